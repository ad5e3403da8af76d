/*
 * Shows the about-park text, an HTML string resource, in the WebView of the shared HTML layout.
 */
package com.welrinix.naturalistapps.wildflowers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

// Display About Park text as an HTML string in a webview.
public class AboutParkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_html);

        String aboutPark = getString(R.string.about_park_html);
        WebView viewHtml = findViewById(R.id.wvMain);
        // A null base URL means relative references in this markup are not resolved against the
        // asset folder, unlike on the about-app screen.
        viewHtml.loadDataWithBaseURL(null, aboutPark, "text/html", "utf-8", null);
    }
}
