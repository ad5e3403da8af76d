/*
 * Shows the about-app text, an HTML string resource, in the WebView of the shared HTML layout.
 */
package com.welrinix.naturalistapps.wildflowers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

// Display About App text.
public class AboutAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_html);

        String aboutApp = getString(R.string.about_app_html);
        WebView viewHtml = findViewById(R.id.wvMain);
        // The asset folder is the base URL, so relative links and image paths in the markup
        // resolve against the app's bundled assets.
        viewHtml.loadDataWithBaseURL("file:///android_asset/", aboutApp, "text/html", "utf-8", null);
    }

}
