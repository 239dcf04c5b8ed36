/*
 * Robolectric tests with native graphics cover the text-art sticker flow. The poster,
 * StylishNameActivity, starts AddTextScreen for a result; the test builds that screen from the
 * started Intent, fills it in, and hands its result code back to the poster. Touch helpers send
 * down and up pairs to the poster's view, then compute the sticker's top handle corners from its
 * centre, its TextArtViewFrag size and its scale. The second test fills TextArtHolder with a
 * prepared TextArtViewFrag and opens AddTextScreen in edit mode to check that the style page reads
 * the frame's settings.
 */
package com.km.nameart.stylish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.km.nameart.R;
import com.km.nameart.items.TextArtSticker;
import com.km.nameart.stylishname.StylishNameActivity;
import com.km.nameart.stylishname.StylishNameView;
import com.km.textartfrag.TextArtViewFrag;
import com.km.textartfrag.strings.TextArtHolder;
import com.km.textartfrag.strings.TextArtKeys;
import com.km.textartfragstylishname.AddTextScreen;
import com.km.textartfragstylishname.MyTabFactory;
import com.km.textartfragstylishname.TextStyleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

/** A text-art sticker on the stylish-name poster: added, edited through its handle, deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextArtStickerTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the sticker editor the poster started: text, another font, a colour and a texture, then Done. */
    private static void runTextArtEditor(StylishNameActivity poster, int requestCode, String text, int font) {
        // Consumes the next for-result start; the caller passes the request code the poster is
        // expected to have used.
        ShadowActivity.IntentForResult started = shadowOf(poster).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        AddTextScreen editor = Robolectric.buildActivity(AddTextScreen.class, started.intent).setup().get();
        idle();
        ((EditText) editor.findViewById(R.id.editTextContent)).setText(text);
        TextView preview = editor.findViewById(R.id.txtPreview);
        Typeface before = preview.getTypeface();
        AbsListView fonts = editor.findViewById(R.id.listView_fonts);
        // The font index is used as the child, the position and the id, so the fonts list must
        // already be laid out after the idle above.
        fonts.performItemClick(fonts.getChildAt(font), font, font);
        assertNotSame(before, preview.getTypeface());
        ((ViewPager) editor.findViewById(R.id.pager)).setCurrentItem(2, false);
        idle();
        ((LinearLayout) editor.findViewById(R.id.linearLayout_color)).getChildAt(4).performClick();
        ((ViewPager) editor.findViewById(R.id.pager)).setCurrentItem(1, false);
        idle();
        AbsListView textures = editor.findViewById(R.id.gridView_textures);
        // Texture 2 on page 1; the assertion later expects a BitmapShader on the sticker's paint.
        textures.performItemClick(textures.getChildAt(2), 2, 2);
        // Done sets the editor's result code. The next line delivers that code back to the poster
        // as the result of the same request.
        shadowOf(editor).clickMenuItem(R.id.action_done);
        shadowOf(poster).receiveResult(started.intent, shadowOf(editor).getResultCode(), null);
        idle();
    }

    /**
     * Walks the view's items and fails if more than one TextArtSticker is present. It returns null
     * when there is none.
     */
    private static TextArtSticker onlySticker(StylishNameView view) {
        TextArtSticker found = null;
        for (Object item : view.getImages()) {
            if (item instanceof TextArtSticker) {
                assertEquals(null, found);
                found = (TextArtSticker) item;
            }
        }
        return found;
    }

    private static void tap(StylishNameView view, float x, float y) {
        // A down and an up at the same point, 10 ms apart, count as a tap. Idling afterwards lets
        // anything the tap posted, such as a dialog or an activity start, take place.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Selects the sticker, draws the poster so its handles are placed, and returns its top corners. */
    private static float[] selectAndFindHandles(StylishNameView view, TextArtSticker sticker) {
        // Tapping the centre selects the sticker. The draw that follows is what places its handles
        // for the current position.
        tap(view, sticker.getCenterX(), sticker.getCenterY());
        assertTrue(sticker.isSelected());
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // Half the drawn size is the view size times the sticker's scale. For example, a width of
        // 200 at scale 1.5 gives hw = 150, so the corners sit at centreX − 150 and centreX + 150,
        // both at centreY − hh.
        float hw = sticker.getTextArtView().getWidth() * sticker.getScaleX() / 2f;
        float hh = sticker.getTextArtView().getHeight() * sticker.getScaleY() / 2f;
        return new float[]{sticker.getCenterX() - hw, sticker.getCenterX() + hw, sticker.getCenterY() - hh};
    }

    @Test
    public void textArtIsAddedEditedThroughItsHandleAndDeleted() {
        Intent intent = StylishTestSupport.tapTemplate(StylishTestSupport.openPicker(), 0, 0);
        StylishNameActivity poster = Robolectric.buildActivity(StylishNameActivity.class, intent).setup().get();
        idle();
        StylishNameView view = poster.findViewById(R.id.sticker);
        int names = view.getImages().size();

        // button_shape_text starts the editor for a new sticker with request code 1001.
        poster.findViewById(R.id.button_shape_text).performClick();
        runTextArtEditor(poster, 1001, "Hello", 1);
        TextArtSticker sticker = onlySticker(view);
        assertEquals("Hello", sticker.getTextArtView().getText().toString());
        // The choices from runTextArtEditor come back: font 1, swatch 4's colour and a texture
        // shader.
        assertEquals(1, sticker.getTextArtView().getSelectedFontPosition());
        assertEquals(Color.parseColor("#e91d62"), sticker.getTextArtView().getCurrentTextColor());
        assertTrue(sticker.getTextArtView().getPaint().getShader() instanceof BitmapShader);

        float[] handles = selectAndFindHandles(view, sticker);
        // The top-right handle opens the editor again for this sticker.
        tap(view, handles[1], handles[2]);
        // peek leaves the start in the queue, so runTextArtEditor can still consume it with code
        // 3000.
        ShadowActivity.IntentForResult edit = shadowOf(poster).peekNextStartedActivityForResult();
        AddTextScreen reopened = Robolectric.buildActivity(AddTextScreen.class, edit.intent).setup().get();
        assertEquals("Hello", ((EditText) reopened.findViewById(R.id.editTextContent)).getText().toString());
        // This copy only checks that the existing text is prefilled; it is finished before the
        // real edit runs.
        reopened.finish();
        runTextArtEditor(poster, 3000, "Hello again", 2);
        TextArtSticker edited = onlySticker(view);
        assertEquals("Hello again", edited.getTextArtView().getText().toString());
        // Editing replaces the sticker instead of adding another, so the item count stays at the
        // names plus one.
        assertEquals(names + 1, view.getImages().size());

        handles = selectAndFindHandles(view, edited);
        // The top-left handle opens a menu dialog, and its first item deletes the sticker.
        tap(view, handles[0], handles[2]);
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(0);
        idle();
        assertFalse(view.getImages().contains(edited));
        // Only the sticker was removed; both names remain.
        assertEquals(names, view.getImages().size());
    }

    /**
     * Editing a saved sticker, the style page starts from its spacing and shadow offsets, and a
     * new shadow colour keeps its style's shadow.
     */
    @Test
    public void styleOfASavedStickerComesBackOnTheStylePage() {
        Context context = RuntimeEnvironment.getApplication();
        // A prepared frame with style 2, shadow radius 10, offsets 4 and 7, red shadow and letter
        // spacing 0.7.
        TextArtViewFrag saved = new TextArtViewFrag(context);
        saved.setText("Hi");
        saved.setSelectedStylePosition(2);
        saved.setShadowLayer(10, 4, 7, Color.RED);
        saved.setmShadowColor(Color.RED);
        saved.setLetterSpacing(0.7f);
        // AddTextScreen in edit mode takes its starting frame from the TextArtHolder instance.
        TextArtHolder.getInstance().setFrame(saved);
        AddTextScreen editor = Robolectric.buildActivity(AddTextScreen.class,
                new Intent(context, AddTextScreen.class).putExtra(TextArtKeys.KEY_EDIT, true)).setup().get();
        ((ViewPager) editor.findViewById(R.id.pager)).setCurrentItem(3, false);
        idle();
        View page = null;
        // The style page is found by fragment type, not by position, among the screen's fragments.
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof TextStyleFragment) page = f.getView();
        }
        SeekBar spacing = page.findViewById(R.id.seekbar_spacing);
        // Spacing is shown at ten steps per unit, so 0.7 becomes progress 7.
        assertEquals(7, spacing.getProgress());
        shadowOf(spacing).getOnSeekBarChangeListener().onStartTrackingTouch(spacing);
        // Starting a drag must not reset the bar from the frame's value.
        assertEquals(7, spacing.getProgress());
        ((SeekBar) page.findViewById(R.id.seekbar_distance_y)).setProgress(9);
        TextView preview = editor.findViewById(R.id.txtPreview);
        // Changing the y offset to 9 leaves the x offset at the frame's 4.
        assertEquals(4f, preview.getShadowDx(), 0f);
        ((LinearLayout) page.findViewById(R.id.linearLayout_color)).getChildAt(3).performClick();
        // Swatch 3 changes only the shadow colour; the radius of 10 from style 2 is kept.
        assertEquals(10f, preview.getShadowRadius(), 0f);
        assertEquals(Color.parseColor("#9b27b0"), preview.getShadowColor());
        // The tab content that MyTabFactory creates is built on the context it was given.
        assertSame(context, new MyTabFactory(context).createTabContent("style").getContext());
    }
}
