/*
 * Drives SpeciesActivity and its four tabs under Robolectric, along with PhotoViewActivity and the
 * glossary pop-up. open() reaches a species through its row in the all-species list, so the screen
 * gets the real intent. It then switches the ViewPager and idles the looper so that the tab's
 * fragment exists. tab() finds that fragment's view, and linkedWords() reads the words under
 * clickable glossary spans. Photos, Info, Notes and Trails are tabs 0 to 3.
 */
package com.welrinix.naturalistapps.wildflowers;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeciesScreenTest {

    /** Opens the species screen from its row in the all-species list, on the given tab. */
    private static SpeciesActivity open(String commonName, int tab) {
        SpeciesListActivity list = Tap.button(Tap.home(), "Species", SpeciesListActivity.class);
        for (View row : Tap.rows((ListView) list.findViewById(R.id.ListViewSpecies))) {
            if (((TextView) row.findViewById(R.id.tvCommonName)).getText().toString().equals(commonName)) row.performClick();
        }
        SpeciesActivity species = Tap.opened(list, SpeciesActivity.class);
        ((ViewPager) species.findViewById(R.id.pager)).setCurrentItem(tab);
        // Idling lets the pager create the selected tab's fragment before tab() looks for it.
        ShadowLooper.idleMainLooper();
        return species;
    }

    /**
     * Returns the view of the first attached fragment of that type, or null when the pager has not
     * built one.
     */
    private static View tab(SpeciesActivity species, Class<? extends Fragment> type) {
        for (Fragment fragment : species.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        return null;
    }

    /**
     * The cast needs styled text, so a plain String would throw here.
     */
    private static List<String> linkedWords(CharSequence text) {
        Spanned spanned = (Spanned) text;
        List<String> words = new ArrayList<>();
        // Collects the text each clickable span covers, including any punctuation inside it.
        for (ClickableSpan span : spanned.getSpans(0, text.length(), ClickableSpan.class)) {
            words.add(text.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
        }
        return words;
    }

    @Test
    public void speciesScreenShowsItsNameFourTabsAndOpensItsMap() {
        SpeciesActivity species = open("Golden Columbine", 0);
        assertEquals("Golden Columbine", ((Toolbar) species.findViewById(R.id.toolbar)).getTitle().toString());
        TabLayout tabs = species.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(Arrays.asList("Photos", "Info", "Notes", "Trails"), titles);

        Tap.find(species.getWindow().getDecorView(), "Map").performClick();
        Intent map = shadowOf(species).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        // Golden Columbine's id 2 is passed as speciesId.
        assertEquals(2, map.getIntExtra("speciesId", 0));
    }

    @Test
    public void speciesScreenKeepsItsSpeciesWhenTheNextSpeciesScreenClosesUnknown() {
        SpeciesActivity species = open("Golden Columbine", 0);
        MapsActivity map = Tap.button(species, "Map", MapsActivity.class);
        // Taking the permission request off the queue makes the species screen the next started
        // intent.
        shadowOf(map).getNextStartedActivity();  // the location permission request
        // Row 0 is the visitor centre, which names no species, so the species screen it opens
        // finishes at once.
        shadowOf((ListView) MapsTest.mapFragment(map).getView()).performItemClick(0);  // the visitor centre's info window
        assertTrue(Tap.opened(map, SpeciesActivity.class).isFinishing());

        // Resumes the first species screen as if the user had come back to it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(species);  // back on Golden Columbine
        ((ViewPager) species.findViewById(R.id.pager)).setCurrentItem(3);
        ((ViewPager) species.findViewById(R.id.pager)).setCurrentItem(0);  // the Photos tab is built again
        ShadowLooper.idleMainLooper();
        assertEquals("aqch_1.jpg", ((LinearLayout) tab(species, PhotosFragment.class).findViewById(R.id.linearLayout)).getChildAt(0).getContentDescription());
        Tap.find(species.getWindow().getDecorView(), "Map").performClick();
        // The Map button still carries id 2 after the other screen has closed.
        assertEquals(2, shadowOf(species).getNextStartedActivity().getIntExtra("speciesId", 0));
    }

    @Test
    public void speciesScreenClosesWithoutAKnownSpecies() {
        Tap.home();
        // Without any extra, the screen finishes.
        assertTrue(Robolectric.buildActivity(SpeciesActivity.class).setup().get().isFinishing());
        Intent unknown = new Intent().putExtra("commonName", "Sego Lily");
        // A commonName extra that matches no species also closes the screen.
        assertTrue(Robolectric.buildActivity(SpeciesActivity.class, unknown).setup().get().isFinishing());
    }

    @Test
    public void photosTabShowsEveryImageInRankOrderAndOpensOneFullScreen() {
        SpeciesActivity species = open("Golden Columbine", 0);
        LinearLayout photos = tab(species, PhotosFragment.class).findViewById(R.id.linearLayout);
        assertEquals(2, photos.getChildCount());
        // Each photo's content description is its file name, and the photos come in rank order.
        assertEquals("aqch_1.jpg", photos.getChildAt(0).getContentDescription());
        assertEquals("aqch_2.jpg", photos.getChildAt(1).getContentDescription());
        // 800x600 is shrunk to 600 wide.
        BitmapDrawable wide = (BitmapDrawable) ((ImageView) photos.getChildAt(1)).getDrawable();
        assertEquals(600, wide.getBitmap().getWidth());
        // 800x600 scaled by 600/800 gives 600x450.
        assertEquals(450, wide.getBitmap().getHeight());

        photos.getChildAt(1).performClick();
        PhotoViewActivity photo = Tap.opened(species, PhotoViewActivity.class);
        assertFalse(photo.isFinishing());
        // The full-screen view hides the action bar and shows the file at its full 800-pixel
        // width.
        assertFalse(photo.getSupportActionBar().isShowing());
        assertEquals(800, ((BitmapDrawable) ((ImageView) photo.findViewById(R.id.ivPhoto)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void photoViewClosesWhenTheFileIsMissing() {
        Intent missing = new Intent().putExtra("fileName", "sego_lily.jpg");
        // A file name with no image file behind it closes the viewer.
        assertTrue(Robolectric.buildActivity(PhotoViewActivity.class, missing).setup().get().isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // decodes the .webp range maps
    public void infoTabShowsTheFilledFieldsUnderBoldLabelsAndTheRangeMap() {
        SpeciesActivity species = open("Cliffrose", 1);
        View info = tab(species, InfoFragment.class);
        Spanned text = (Spanned) ((TextView) info.findViewById(R.id.tvContent)).getText();
        String shown = text.toString();
        // Each field is its label, two spaces and the value, followed by a blank line. Cliffrose's
        // flower size is empty text, so that field is left out entirely.
        assertTrue(shown.startsWith("Scientific Name:  Purshia stansburyana\n\nFamily:  Rosaceae\n\nLife Form:  Shrub\n\n"
                + "Flower Color:  White, Yellow\n\nFlowering Period:  April, May, June\n\n"));  // no flower size
        // Each value ends with a space before the blank line.
        assertTrue(shown.contains("Distribution:  Utah, Nevada, Arizona, New Mexico and California. \n\n"));
        List<Integer> styles = new ArrayList<>();
        for (StyleSpan span : text.getSpans(0, "Scientific Name:  Purshia stansburyana".length(), StyleSpan.class)) {
            styles.add(span.getStyle());
        }
        // On the first line the label is bold and the scientific name italic.
        assertEquals(Arrays.asList(Typeface.BOLD, Typeface.ITALIC), styles);
        // The link covers "stamens." with its full stop, and lookup strips that punctuation.
        assertEquals(Arrays.asList("stamens."), linkedWords(text));
        // A 300-pixel-wide map is shown unscaled.
        assertEquals(300, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.ivMap)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // decodes the .webp range maps
    public void infoTabShrinksAWideRangeMapAndShowsNoneWithoutOne() {
        ImageView map = tab(open("Sacred Datura", 1), InfoFragment.class).findViewById(R.id.ivMap);
        // A map wider than 600 pixels is scaled down to 600 wide with its shape kept, here to
        // 600x400.
        assertEquals(600, ((BitmapDrawable) map.getDrawable()).getBitmap().getWidth());
        assertEquals(400, ((BitmapDrawable) map.getDrawable()).getBitmap().getHeight());
        // A species with no map file gets an empty ImageView.
        assertNull(((ImageView) tab(open("Scarlet Monkeyflower", 1), InfoFragment.class).findViewById(R.id.ivMap)).getDrawable());
    }

    @Test
    public void notesTabShowsTheFactsInOrderWithTheirGlossaryTermsLinked() {
        TextView notes = tab(open("Sacred Datura", 2), FactsFragment.class).findViewById(R.id.tvContent);
        // Each fact is followed by a space and a blank line, and the text ends with one more
        // space.
        assertEquals("Hawkmoths visit the corolla at night for its nectar. \n\n"
                + "Native peoples used it in ceremonies, but every part is toxic. \n\n"
                + "Its spiny capsule splits into four parts when ripe. \n\n ", notes.getText().toString());
        // Only words found in the glossary are linked.
        assertEquals(Arrays.asList("corolla"), linkedWords(notes.getText()));
    }

    @Test
    public void glossaryPopUpShowsTheDefinitionExampleAndImage() {
        TextView notes = tab(open("Golden Columbine", 2), FactsFragment.class).findViewById(R.id.tvContent);
        Spanned text = (Spanned) notes.getText();
        assertEquals(Arrays.asList("spur", "sepals"), linkedWords(text));
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);

        // Clicking a link shows the pop-up as a toast's view.
        links[1].onClick(notes);
        View popUp = ShadowToast.getLatestToast().getView();
        // The pop-up text is the definition, a space, a blank line, then "Example:" and the
        // example.
        assertEquals("One of the outer parts of a flower, usually green, that enclose the bud. \n\n"
                + "Example: the yellow sepals of Golden Columbine.", ((TextView) popUp.findViewById(R.id.tvDef)).getText().toString());
        BitmapDrawable image = (BitmapDrawable) ((ImageView) popUp.findViewById(R.id.ivDef)).getDrawable();
        assertEquals(350, image.getBitmap().getWidth());
        // The glossary image is shown at 350 by 350 pixels.
        assertEquals(350, image.getBitmap().getHeight());

        // The spur entry has no example or image, so the text is just the definition with its
        // trailing space and the ImageView is empty.
        links[0].onClick(notes);
        popUp = ShadowToast.getLatestToast().getView();
        assertEquals("A hollow, tube-like part of a petal or sepal that holds nectar. ", ((TextView) popUp.findViewById(R.id.tvDef)).getText().toString());
        assertNull(((ImageView) popUp.findViewById(R.id.ivDef)).getDrawable());
    }

    @Test
    public void trailsTabListsTheSpeciesTrailsAndOpensTheirMap() {
        SpeciesActivity species = open("Desert Globemallow", 3);
        ListView trails = tab(species, SpeciesTrailsFragment.class).findViewById(R.id.ListViewTrail);
        List<View> rows = Tap.rows(trails);
        assertEquals("Pa'rus Trail", ((TextView) rows.get(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("Watchman Trail", ((TextView) rows.get(1).findViewById(R.id.tvName)).getText().toString());
        // Desert Globemallow is on two trails, listed by name.
        assertEquals(2, rows.size());

        // Row 0, Pa'rus Trail, opens a map filtered by both that trail and this species.
        trails.performItemClick(rows.get(0), 0, trails.getItemIdAtPosition(0));
        MapsActivity map = Tap.opened(species, MapsActivity.class);
        // The visitor centre plus this species' one located record on that trail.
        assertEquals(Arrays.asList("Zion NP Visitor Center", "Desert Globemallow"), MapsTest.titles(map));
    }
}
