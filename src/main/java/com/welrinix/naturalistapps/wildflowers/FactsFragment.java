/*
 * Shows a species' facts as one block of text in which each word that has a glossary definition
 * becomes a link. onCreateView joins the facts of SpeciesActivity.species and passes them to
 * applyDefinitionLinks. That method scans the text word by word and asks MainActivity.glossary
 * about each word. For each match it attaches a ClickableSpan that, when tapped, pops up a Toast
 * with the definition, the examples and a scaled example image from the app's assets.
 */
package com.welrinix.naturalistapps.wildflowers;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class FactsFragment extends Fragment {
    private void applyDefinitionLinks(String textString, TextView textView) {
        // The extra space ends the last word, so the loop below also looks that word up and spans
        // it.
        textString += " ";

        SpannableString ss = new SpannableString(textString);
        StringBuilder word = new StringBuilder();
        // start marks where the current word began and end counts the characters seen, so at a
        // space end equals that space's index and start to end covers exactly the word; for "a bc
        // " the spans are 0 to 1 and 2 to 4.
        int start = 0, end = 0;
        for (int i = 0; i < textString.length(); i++) {
            Character c = ss.charAt(i);
            // Only a space splits words, so a line break stays inside the following word; the
            // lookup strips it, but that word's span then begins at the break.
            if (c == ' ') {
                // The result holds the definition, then the examples, then the media file name;
                // all three are null when no term matches.
                String[] definition = MainActivity.glossary.lookup(word.toString());
                if (definition[0] != null) {
                    // Turns the examples into an optional second paragraph, so the popup shows the
                    // definition alone when there are none.
                    if (definition[1] == null) definition[1] = "";
                    else definition[1] = "\n\n" + definition[1];
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            // Show Definition Popup
                            LayoutInflater inflater = getLayoutInflater();
                            View popupView = inflater.inflate(R.layout.toast_def, null);
                            // Load Definition / Example Text
                            TextView nameTextView = popupView.findViewById(R.id.tvDef);
                            nameTextView.setText(definition[0] + " " + definition[1]);
                            // Load Example Image
                            ImageView imageView = popupView.findViewById(R.id.ivDef);
                            // With no image name the image view is cleared and the popup shows
                            // only text.
                            if (Objects.equals(definition[2], "null") || definition[2] == null) {
                                imageView.setImageResource(0);
                            } else {
                                try {
                                    InputStream istr;
                                    try {
                                        // Tries the webp version of the asset first and falls back
                                        // to the stored name if that file cannot be opened.
                                        istr = getActivity().getAssets().open("photos/" + definition[2].replace("jpg", "webp"));
                                    } catch (IOException e) {
                                        istr = getActivity().getAssets().open("photos/" + definition[2]);
                                    }
                                    Drawable example = Drawable.createFromStream(istr, null);
                                    istr.close();
                                    Bitmap bitmap = ((BitmapDrawable) example).getBitmap();
                                    // Scales to a fixed 350 by 350 square whatever the source's
                                    // proportions.
                                    bitmap = Bitmap.createScaledBitmap(bitmap, 350, 350, false);
                                    example = new BitmapDrawable(getResources(), bitmap);
                                    imageView.setImageDrawable(example);
                                } catch (IOException ignored) {
                                }
                            }
                            // Show Popup Window
                            Toast toast = new Toast(getContext());
                            toast.setView(popupView);
                            toast.show();
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = end + 1;
                    word = new StringBuilder();
                } else {
                    // No definition: attach a plain marker span to the word
                    ss.setSpan(word, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = end + 1;
                    word = new StringBuilder();
                }
            } else {
                word.append(c);
            }
            end++;
        }
        //Load Text
        textView.setText(ss);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_species_facts, container, false);

        // Each fact is followed by a space, which ends its last word, and a blank line.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < SpeciesActivity.species.facts.length; i++) {
            sb.append(SpeciesActivity.species.facts[i]).append(" \n\n");
        }
        TextView tv_content = view.findViewById(R.id.tvContent);
        applyDefinitionLinks(sb.toString(), tv_content);
        // Without this movement method the spans are drawn, but taps on them are never delivered
        // to onClick.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
