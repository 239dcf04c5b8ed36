/*
 * Checks the background picker's result contract. Each row holds one child per entry of its source
 * array. A click on a gradient, a colour swatch or the custom swatch's dialog finishes the picker
 * with RESULT_OK and an Intent carrying "bg" and "isColor". item() finds a row by its section id,
 * then the shared layout_items container inside it. The Up button finishes with RESULT_CANCELED
 * instead.
 */
package com.km.nameart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.km.nameart.Util.ResourceIdGroups;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The background picker as a caller starts it for a result. */
@RunWith(RobolectricTestRunner.class)
public class BGSelectionActivityTest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own freshly started picker.
     */
    private final BGSelectionActivity picker = Robolectric.buildActivity(BGSelectionActivity.class).setup().get();

    private View item(int section, int index) {
        LinearLayout row = picker.findViewById(section).findViewById(R.id.layout_items);
        return row.getChildAt(index);
    }

    /**
     * The defaults passed to the getters are -1 and the opposite of the expected flag, so a
     * missing extra fails the check instead of passing by chance.
     */
    private void assertResult(int bg, boolean isColor) {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        assertEquals(bg, data.getIntExtra("bg", -1));
        assertEquals(isColor, data.getBooleanExtra("isColor", !isColor));
    }

    @Test
    public void everyRowShowsItsEntries() {
        // Each count climbs from child 0 to its row, so every row needs at least one entry for
        // this lookup to work.
        assertEquals(ResourceIdGroups.backgroundIds.length, ((ViewGroup) item(R.id.view_backgrounds, 0).getParent()).getChildCount());
        assertEquals(ResourceIdGroups.gradientIds.length, ((ViewGroup) item(R.id.view_gradients, 0).getParent()).getChildCount());
        assertEquals(ResourceIdGroups.flagIds.length, ((ViewGroup) item(R.id.view_flags, 0).getParent()).getChildCount());
        assertEquals(picker.getResources().getIntArray(R.array.colors_backgrounds).length,
                ((ViewGroup) item(R.id.view_bg_colors, 0).getParent()).getChildCount());
    }

    @Test
    public void aGradientReturnsItsDrawableId() {
        // Child 1 of the gradient row maps to bg_gradient_2 with isColor false: child indices
        // count from 0 while the drawable names count from 1.
        item(R.id.view_gradients, 1).performClick();
        assertResult(R.drawable.bg_gradient_2, false);
    }

    @Test
    public void aColourSwatchReturnsTheColour() {
        // Child 3 returns entry 3 of colors_backgrounds with isColor true. Child count equals the
        // array length, and child 0 is the custom swatch, so each child index matches its array
        // index.
        item(R.id.view_bg_colors, 3).performClick();
        assertResult(picker.getResources().getIntArray(R.array.colors_backgrounds)[3], true);
        assertEquals(0xFFE53935, picker.getResources().getIntArray(R.array.colors_backgrounds)[3]);
    }

    @Test
    public void theCustomSwatchReturnsTheColourPickedInTheDialog() {
        // The custom swatch at child 0 opens a dialog instead of finishing.
        item(R.id.view_bg_colors, 0).performClick();
        assertFalse(picker.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<SeekBar> bars = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), bars);
        // The three seek bars are taken in layout order as red, green and blue: progress 10, 200
        // and 30 must come back as Color.rgb(10, 200, 30).
        bars.get(0).setProgress(10);
        bars.get(1).setProgress(200);
        bars.get(2).setProgress(30);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the positive button posted to the main looper before the result is read.
        ShadowLooper.idleMainLooper();
        assertResult(Color.rgb(10, 200, 30), true);
    }

    @Test
    public void upReturnsCanceled() {
        picker.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    /**
     * Walks the view tree depth first, collecting seek bars in the order they appear in the
     * layout.
     */
    private static void collect(View v, List<SeekBar> out) {
        if (v instanceof SeekBar) out.add((SeekBar) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
