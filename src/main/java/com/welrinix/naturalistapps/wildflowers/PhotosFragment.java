/*
 * Fills a vertical layout with one ImageView per image of SpeciesActivity.species, loading each
 * file from the app's assets. Wide images are shrunk to 600 pixels across. Tapping a photo opens
 * PhotoViewActivity with that photo's file name.
 */
package com.welrinix.naturalistapps.wildflowers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

public class PhotosFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragments: res/layout/fragment_species_photos.xml
        View view = inflater.inflate(R.layout.fragment_species_photos, container, false);

        //Photos Section of SpeciesActivity that will contain all Species Images
        LinearLayout photosLinearLayout = view.findViewById(R.id.linearLayout);

        // Width cap in pixels; narrower images are shown at their decoded size.
        Float maxDrawWidth = 600f;
        ImageView[] images = new ImageView[SpeciesActivity.species.images.length];
        if(images.length > 0) {
            for (int i = 0; i < images.length; i++) {
                images[i] = new ImageView(getContext());
                images[i].setPadding(0, 12, 0, 12);
                images[i].setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                images[i].setAdjustViewBounds(true);
                try {
                    InputStream istr;
                    try {
                        // The second column of each image row is the file name; the webp version
                        // is tried first, then the name as stored.
                        istr = super.getContext().getAssets().open("photos/" + SpeciesActivity.species.images[i][1].replace("jpg", "webp"));
                    } catch (IOException e) {
                        istr =  super.getContext().getAssets().open("photos/" + SpeciesActivity.species.images[i][1]);
                    }
                    Drawable drawable = Drawable.createFromStream(istr, null);
                    istr.close();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    // Height scales in proportion: a 1800 by 1200 photo becomes 600 by 400.
                    if(maxDrawWidth < bitmap.getWidth()) {
                        Float maxDrawHeight = bitmap.getHeight() * maxDrawWidth / bitmap.getWidth();
                        bitmap = Bitmap.createScaledBitmap(bitmap, maxDrawWidth.intValue(), maxDrawHeight.intValue(), false);
                        drawable = new BitmapDrawable(getResources(), bitmap);
                    }
                    images[i].setImageDrawable(drawable);
                    // The file name is kept as the content description so the click listener can
                    // read it back from the tapped view.
                    images[i].setContentDescription(SpeciesActivity.species.images[i][1]);
                    images[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Show Image
                            Intent photoView = new Intent(getContext(), PhotoViewActivity.class);
                            // PhotoViewActivity receives the file name under the "fileName" extra.
                            photoView.putExtra("fileName", v.getContentDescription());
                            startActivity(photoView);
                        }
                    });
                } catch (IOException e) {
                    // A file missing in both forms is only logged; its empty ImageView is still
                    // added below.
                    System.out.println("Photo File Not Found In Assets: photos/" + SpeciesActivity.species.images[i][1]);
                }
                // Views are added in the order of the species' image rows.
                photosLinearLayout.addView(images[i]);
            }
        }
        return view;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
