/*
 * Helpers that let tests walk the app the way a user does. A click on a button found by its label
 * is followed by a check of which activity that click started, and that activity is then built
 * from the same intent. Every screen these helpers return is already set up, so the calls chain
 * from home onward. rows and buttons expose the current views, so a test can choose what to tap
 * next.
 */
package com.welrinix.naturalistapps.wildflowers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Taps through the app as a user does, starting from the home screen. */
final class Tap {
    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the button labelled so on the screen and opens the screen it starts. */
    static <T extends Activity> T button(Activity screen, String label, Class<T> next) {
        // find gives null when no button carries the label, so a wrong label fails here with a
        // NullPointerException.
        find(screen.getWindow().getDecorView(), label).performClick();
        return opened(screen, next);
    }

    /** Opens the screen that the last tap on this one started. */
    static <T extends Activity> T opened(Activity screen, Class<T> next) {
        // getNextStartedActivity removes the intent from the queue, so each start is opened only
        // once. If the tap started nothing, the intent is null and the next line throws.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    static List<View> rows(ListView list) {
        // populateItems lays out the adapter's rows as children of the list, so getChildCount
        // counts them.
        shadowOf(list).populateItems();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    static Button find(View view, String label) {
        for (Button button : buttons(view)) {
            // The label must match exactly, case included. When two buttons share a label, the
            // first one in layout order wins.
            if (button.getText().toString().equals(label)) return button;
        }
        return null;
    }

    /** Every button within the view, in layout order. */
    static List<Button> buttons(View view) {
        List<Button> buttons = new ArrayList<>();
        if (view instanceof Button) buttons.add((Button) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) buttons.addAll(buttons(((ViewGroup) view).getChildAt(i)));
        }
        return buttons;
    }
}
