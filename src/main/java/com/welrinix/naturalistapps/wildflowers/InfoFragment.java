/*
 * Builds the species information page: labelled sections for the shared SpeciesActivity.species
 * record, followed by its range map. The short attributes are plain values under bold labels. The
 * four long prose fields go through makeDefinitionLinks, which turns glossary terms into tappable
 * spans that pop up a Toast with the definition and an example image. The map is read from the
 * app's assets and shrunk to at most 600 pixels wide. Everything is built once in onCreateView.
 */
package com.welrinix.naturalistapps.wildflowers;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class InfoFragment extends Fragment {

    /**
     * Returns the text with one trailing space added. A ClickableSpan covers each word whose
     * glossary entry has a definition; tapping it shows that entry in a Toast. The TextView that
     * shows the result needs LinkMovementMethod for taps to reach the spans.
     */
    private SpannableString makeDefinitionLinks(String textString) {
        textString += " ";

        SpannableString ss = new SpannableString(textString);
        StringBuilder term = new StringBuilder();
        // end runs one behind i only until a space, where it equals the space's index, so each
        // span covers just the word; for "red petal " the spans are 0 to 3 and 4 to 9.
        int start = 0, end = 0;
        for (int i = 0; i < textString.length(); i++) {
            Character c = ss.charAt(i);
            // Only a space ends a word, so punctuation stays attached and is removed later by the
            // glossary lookup.
            if(c == ' ') {
                // The array holds the definition, the examples and the media file name, in that
                // order, or three nulls when nothing matches.
                String[] definition = MainActivity.glossary.lookup(term.toString());
                if (definition[0] != null) {
                    // The examples become a second paragraph only when present, so a term without
                    // examples shows its definition alone.
                    if(definition[1] == null) definition[1] = "";
                    else definition[1] = "\n\n" + definition[1];

                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            // Show Pop-up Window
                            LayoutInflater inflater = getLayoutInflater();
                            View popupView = inflater.inflate(R.layout.toast_def, null);
                            // Load Term Definition
                            TextView nameTextView = popupView.findViewById(R.id.tvDef);
                            nameTextView.setText(definition[0] +" "+ definition[1]);
                            // Load Example Image
                            ImageView imageView = popupView.findViewById(R.id.ivDef);
                            // No image name clears the image view, and the popup shows text only.
                            if(Objects.equals(definition[2], "null") || definition[2]==null) imageView.setImageResource(0);
                            else {
                                try {
                                    InputStream istr;
                                    try {
                                        // Tries the webp asset first and falls back to the stored
                                        // file name if that cannot be opened.
                                        istr = getActivity().getAssets().open("photos/" + definition[2].replace("jpg", "webp"));
                                    } catch (IOException e) {
                                        istr =  getActivity().getAssets().open("photos/" + definition[2]);
                                    }
                                    Drawable example = Drawable.createFromStream(istr, null);
                                    istr.close();

                                    Bitmap bitmap = ((BitmapDrawable) example).getBitmap();
                                    // Scales to a fixed 350 by 350 square regardless of the
                                    // source's proportions.
                                    bitmap = Bitmap.createScaledBitmap(bitmap, 350, 350, false);
                                    example = new BitmapDrawable(getResources(), bitmap);
                                    imageView.setImageDrawable(example);
                                } catch (IOException e1) { }
                            }
                            // Show Pop-up
                            Toast toast = new Toast(getContext());
                            toast.setView(popupView);
                            toast.show();
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The next word begins just past the space that ended this one.
                    start = end + 1;
                    term = new StringBuilder();
                } else {
                    // No Definition: attach a plain marker span to the word
                    ss.setSpan(term, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = end + 1;
                    term = new StringBuilder();
                }
            }else {
                term.append(c);
            }
            end++;
        }
        return ss;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate res/layout/fragment_species_info.xml
        View view = inflater.inflate(R.layout.fragment_species_info, container, false);

        // Each section below is added only when its field is non-empty, as a bold label, the value
        // and a blank line, so a missing field leaves no empty heading.
        SpannableStringBuilder text = new SpannableStringBuilder();
        if(SpeciesActivity.species.scientificName.length() > 0) {
            SpannableString temp = new SpannableString(getString(R.string.scientific_name) + ":  ");
            temp.setSpan(new StyleSpan(Typeface.BOLD), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(temp);
            // The scientific name is the only value set in italics, and its italic span also
            // covers the blank line after it.
            temp = new SpannableString(SpeciesActivity.species.scientificName + "\n\n");
            temp.setSpan(new StyleSpan(Typeface.ITALIC), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(temp);
        }
        if(SpeciesActivity.species.family.length() > 0) {
            SpannableString temp = new SpannableString(getString(R.string.species_family) + ":  ");
            temp.setSpan(new StyleSpan(Typeface.BOLD), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(temp);
            text.append(SpeciesActivity.species.family).append("\n\n");
        }
        if(SpeciesActivity.species.lifeForm.length() > 0) {
            SpannableString temp = new SpannableString(getString(R.string.life_form) + ":  ");
            temp.setSpan(new StyleSpan(Typeface.BOLD), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            text.append(temp);
            text.append(SpeciesActivity.species.lifeForm).append("\n\n");
        }
        if(SpeciesActivity.species.flowerColor.length() > 0) {
            SpannableString temp = new SpannableString(getString(R.string.flower_color) + ":  ");
            temp.setSpan(new StyleSpan(Typeface.BOLD), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(temp);
            text.append(SpeciesActivity.species.flowerColor).append("\n\n");
        }
        if(SpeciesActivity.species.flowerSize.length() > 0) {
            SpannableString temp = new SpannableString(getString(R.string.flower_size) + ":  ");
            temp.setSpan(new StyleSpan(Typeface.BOLD), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(temp);
            text.append(SpeciesActivity.species.flowerSize).append("\n\n");
        }
        if(SpeciesActivity.species.floweringPeriod.length() > 0) {
            SpannableString temp = new SpannableString(getString(R.string.flowering_period) + ":  ");
            temp.setSpan(new StyleSpan(Typeface.BOLD), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(temp);
            text.append(SpeciesActivity.species.floweringPeriod).append("\n\n");
        }
        if(SpeciesActivity.species.flowerDescription.length() > 0) {
            SpannableString temp = new SpannableString(getString(R.string.flower_description) + ":  ");
            temp.setSpan(new StyleSpan(Typeface.BOLD), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(temp);
            // The four prose fields from here on get glossary links; each linked value carries the
            // extra trailing space added by makeDefinitionLinks before the blank line.
            text.append(makeDefinitionLinks(SpeciesActivity.species.flowerDescription));
            text.append("\n\n");
        }
        if(SpeciesActivity.species.description.length() > 0) {
            SpannableString temp = new SpannableString(getString(R.string.description) + ":  ");
            temp.setSpan(new StyleSpan(Typeface.BOLD), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(temp);
            text.append(makeDefinitionLinks(SpeciesActivity.species.description));
            text.append("\n\n");
        }
        if(SpeciesActivity.species.ecologyHabitat.length() > 0) {
            SpannableString temp = new SpannableString(getString(R.string.ecology_habitat) + ":  ");
            temp.setSpan(new StyleSpan(Typeface.BOLD), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(temp);
            text.append(makeDefinitionLinks(SpeciesActivity.species.ecologyHabitat));
            text.append("\n\n");
        }
        if(SpeciesActivity.species.distribution.length() > 0) {
            SpannableString temp = new SpannableString(getString(R.string.distribution) + ":  ");
            temp.setSpan(new StyleSpan(Typeface.BOLD), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(temp);
            text.append(makeDefinitionLinks(SpeciesActivity.species.distribution));
            text.append("\n\n");
        }

        TextView tv_content = view.findViewById(R.id.tvContent);
        tv_content.setText(text);
        // Needed so taps on the glossary spans inside the prose sections are delivered.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        //Map (decode map)
        ImageView map = view.findViewById(R.id.ivMap);
        // With no map file name the map view is left as inflated.
        if(SpeciesActivity.species.mapFileName!= null) {
            try {
                // Every png or jpg in the name becomes webp, and only that asset name is tried; if
                // it cannot be opened the exception is swallowed and no map is shown.
                InputStream mapStream = super.getContext().getAssets().open("photos/"+ SpeciesActivity.species.mapFileName.replace("png","webp").replace("jpg","webp"));
                Drawable mapDrawable = Drawable.createFromStream(mapStream, null);
                mapStream.close();

                Bitmap bitmap = ((BitmapDrawable) mapDrawable).getBitmap();
                Float maxDrawWidth = 600f;
                // Only wider images are scaled, keeping the aspect ratio: a 1200 by 800 map
                // becomes 600 by 400, while a 500 pixel wide map is kept as decoded.
                if(maxDrawWidth < bitmap.getWidth()) {
                    Float maxDrawHeight = bitmap.getHeight() * maxDrawWidth / bitmap.getWidth();
                    bitmap = Bitmap.createScaledBitmap(bitmap, maxDrawWidth.intValue(), maxDrawHeight.intValue(), false);
                    mapDrawable = new BitmapDrawable(getResources(), bitmap);
                }
                map.setImageDrawable(mapDrawable);
            } catch (IOException ignored){}

        }

        return view;

    }

    /**
     * Adds nothing beyond the base class behaviour; all of the page is built in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
