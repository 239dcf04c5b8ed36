/*
 * Runs AddTextScreen under Robolectric, started the way the name screen starts it, and checks it
 * through its views. start builds the intent with a light grey background and, for edits, the edit
 * flag, then runs setup and drains the main looper. The edit test puts a styled frame into
 * TextArtHolder before start, because the restored text is checked right after setup. It then
 * checks the text, colour, spacing slider and shadow offsets, and that Done writes the new text
 * back to the holder. The other tests cover the shadow colour dialog and Done with blank text.
 */
package com.km.textartfragstylishname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.km.nameart.R;
import com.km.textartfrag.TextArtViewFrag;
import com.km.textartfrag.strings.TextArtHolder;
import com.km.textartfrag.strings.TextArtKeys;
import com.km.tattoonamephotoeditor.TattooEditorTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The sticker editor as StylishNameActivity starts it: 1001 for new art, 3000 to edit the touched sticker. */
@RunWith(RobolectricTestRunner.class)
public class StickerEditorTest {

    private static AddTextScreen start(boolean edit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTextScreen.class);
        intent.putExtra(TextArtKeys.KEY_INPUT_BG_COLOR, Color.LTGRAY);
        if (edit) {
            intent.putExtra(TextArtKeys.KEY_EDIT, true);
        }
        AddTextScreen screen = Robolectric.buildActivity(AddTextScreen.class, intent).setup().get();
        // Tasks posted during creation run only when the looper is drained, so views are read
        // after this.
        idle();
        return screen;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void showPage(Activity screen, int page) {
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(page, false);
        idle();
    }

    @Test
    public void editReopensThePreviousArtAndItsStyle() {
        TextArtViewFrag previous = new TextArtViewFrag(RuntimeEnvironment.getApplication());
        previous.setText("Hello");
        previous.setTextColor(Color.BLUE);
        previous.setLetterSpacing(0.7f);
        previous.setShadowLayer(4, 2, 5, Color.RED);
        previous.setmShadowColor(Color.RED);
        previous.setTextSizeSeekBarValue(30);
        // The edit-mode screen loads this frame from the shared holder, and Done replaces it.
        TextArtHolder.getInstance().setFrame(previous);

        AddTextScreen screen = start(true);
        assertEquals("Hello", ((EditText) screen.findViewById(R.id.editTextContent)).getText().toString());
        TextArtViewFrag preview = screen.findViewById(R.id.txtPreview);
        assertEquals(Color.BLUE, preview.getCurrentTextColor());
        // Page 3 is where the tests find the spacing slider, the radius slider and the shadow
        // colour row.
        showPage(screen, 3);
        // The saved spacing 0.7 comes back as 7 tenths, not 0.
        assertEquals(7, ((SeekBar) screen.findViewById(R.id.seekbar_spacing)).getProgress());
        // Moving the radius keeps the saved dx (2), not the saved dy (5).
        ((SeekBar) screen.findViewById(R.id.seekbar_radius)).setProgress(6);
        assertEquals(2f, preview.getShadowDx(), 0f);
        assertEquals(5f, preview.getShadowDy(), 0f);

        ((EditText) screen.findViewById(R.id.editTextContent)).setText("Hello you");
        // Done counts as a menu click. With non-blank text it returns RESULT_OK and stores a frame
        // that keeps the shadow colour given by setmShadowColor.
        shadowOf(screen).clickMenuItem(R.id.action_done);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Hello you", TextArtHolder.getInstance().getFrame().getText().toString());
        assertEquals(Color.RED, TextArtHolder.getInstance().getFrame().getmShadowColor());
    }

    @Test
    public void shadowColourPickedOnTheStylePageReachesThePreview() {
        AddTextScreen screen = start(false);
        showPage(screen, 3);
        ((LinearLayout) screen.findViewById(R.id.linearLayout_color)).getChildAt(0).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<SeekBar> bars = new ArrayList<>();
        TattooEditorTest.collectSeekBars(picker.getWindow().getDecorView(), bars);
        // The three bars are taken in tree order as red, green and blue, so the colour is expected
        // to be rgb(10, 20, 200).
        bars.get(0).setProgress(10);
        bars.get(1).setProgress(20);
        bars.get(2).setProgress(200);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's listener may post work, so the looper is drained before the
        // preview is read.
        idle();
        TextArtViewFrag preview = screen.findViewById(R.id.txtPreview);
        assertEquals(Color.rgb(10, 20, 200), preview.getShadowColor());
    }

    @Test
    public void doneWithBlankTextKeepsTheEditorOpenWithTheMessage() {
        AddTextScreen screen = start(false);
        ((EditText) screen.findViewById(R.id.editTextContent)).setText("   ");
        shadowOf(screen).clickMenuItem(R.id.action_done);
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.msg_selecttext), ShadowToast.getTextOfLatestToast());
        assertNotNull(screen.previewView);
    }
}
