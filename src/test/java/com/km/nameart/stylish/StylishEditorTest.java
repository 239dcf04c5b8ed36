/*
 * Robolectric tests drive the stylish-name editor from end to end. Each test opens the template
 * picker through StylishTestSupport, taps the first template of the first tab, builds
 * StylishNameActivity from the Intent the picker started, and idles the main looper before
 * asserting. The tests then work on the StylishNameView with id sticker and its list of
 * StickerItem names, using clicks, dialogs, pager pages and synthetic touch events. They check
 * text, position, paint and stored preferences. The save test registers MediaStandIn under the
 * authority "media" and routes the streams for its Uri to a cache file, so the written bytes can
 * be read back.
 */
package com.km.nameart.stylish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.km.nameart.SharingActivity;
import com.km.nameart.Util.AppPrefs;

import com.km.nameart.R;
import com.km.nameart.Util.StickerItem;
import com.km.nameart.stylishname.StylishNameActivity;
import com.km.nameart.stylishname.StylishNameView;

import org.junit.Test;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class StylishEditorTest {

    /**
     * setup() takes the activity through creation to resumed and visible. The idle afterwards runs
     * the tasks those steps queued on the main looper, so callers find the views with their final
     * sizes and state.
     */
    private StylishNameActivity openEditor(Intent intent) {
        StylishNameActivity editor = Robolectric.buildActivity(StylishNameActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** A free template opens the editor with both names in the template's slots (at any density). */
    @Test
    @Config(qualifiers = "xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void freeTemplateOpensTheEditorWithBothNamesInTheirSlots() {
        // Tab 0, position 0 is the free template; the picker test shows its PRO badge is hidden.
        // The test expects the tap to start StylishNameActivity directly rather than the upgrade
        // screen.
        Intent intent = StylishTestSupport.tapTemplate(StylishTestSupport.openPicker(), 0, 0);
        assertEquals(StylishNameActivity.class.getName(), intent.getComponent().getClassName());
        StylishNameActivity editor = openEditor(intent);
        StylishNameView view = editor.findViewById(R.id.sticker);
        // The template has two slots, so the view holds exactly two name stickers, in slot order.
        assertEquals(2, view.getImages().size());
        StickerItem first = (StickerItem) view.getImages().get(0);
        StickerItem second = (StickerItem) view.getImages().get(1);
        assertEquals("Romeo", first.getText());
        assertEquals("Juliet", second.getText());
        // slots "10 20 70 25" and "10 75 70 25" of the 90x120 frame, fitted and centred in the view
        float scale = Math.min(view.getWidth() / 90f, view.getHeight() / 120f);
        float left = (view.getWidth() - 90 * scale) / 2, top = (view.getHeight() - 120 * scale) / 2;
        // A tolerance of 1 px absorbs rounding in the view's own layout maths. The second name's x
        // is not checked because both slots share the same left and width.
        assertEquals(left + 45 * scale, first.getCenterX(), 1f);
        assertEquals(top + 32.5f * scale, first.getCenterY(), 1f);
        assertEquals(top + 87.5f * scale, second.getCenterY(), 1f);
    }

    /**
     * Reads name i from the editor's sticker view; index 0 is the first slot and index 1 the
     * second. The cast assumes the item at that index is a StickerItem.
     */
    private static StickerItem name(StylishNameActivity editor, int i) {
        return (StickerItem) ((StylishNameView) editor.findViewById(R.id.sticker)).getImages().get(i);
    }

    private StylishNameActivity openFreeTemplate() {
        return openEditor(StylishTestSupport.tapTemplate(StylishTestSupport.openPicker(), 0, 0));
    }

    /** The names dialog edits both names; each is stored under its own key and comes back next time. */
    @Test
    public void namesDialogEditsBothNamesAndTheyComeBack() {
        StylishNameActivity editor = openFreeTemplate();
        editor.findViewById(R.id.button_text).performClick();
        // Clicking button_text is expected to show the names dialog, and ShadowDialog hands back
        // the most recently shown dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextInput1)).setText("Anna");
        ((EditText) dialog.findViewById(R.id.editTextInput2)).setText("Ben");
        // Save pushes both inputs into the two stickers and writes them to AppPrefs, which the
        // assertions below read directly.
        dialog.findViewById(R.id.txtViewSave).performClick();
        assertEquals("Anna", name(editor, 0).getText());
        assertEquals("Ben", name(editor, 1).getText());
        // the slip: name 2 was stored under name 1's key
        assertEquals("Anna", AppPrefs.getSelectedNameDefault(editor));
        assertEquals("Ben", AppPrefs.getSelectedName2(editor));

        // A second editor, built from a fresh picker tap, must read the stored names back into the
        // slots instead of the defaults "Romeo" and "Juliet" seen in the first test.
        StylishNameActivity again = openFreeTemplate();
        assertEquals("Anna", name(again, 0).getText());
        assertEquals("Ben", name(again, 1).getText());
    }

    /** A wide picture set after a tall one is fitted by width from the view's left edge. */
    @Test
    public void wideImageAfterATallOneFillsTheWidth() {
        StylishNameView view = openFreeTemplate().findViewById(R.id.sticker);
        // An off-screen canvas the size of the view. Drawing into it is what makes the view
        // compute cropRect for the current picture.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // A 10x100 picture is taller than it is wide. Fitting it by height leaves side margins, so
        // the crop starts right of the left edge.
        view.setImage(Bitmap.createBitmap(10, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        assertTrue(view.cropRect.left > 0);
        // The 100x10 picture must be fitted by width on the next draw, so cropRect is recomputed
        // to span 0 to the view's width rather than keeping the tall picture's margins.
        view.setImage(Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        assertEquals(0, view.cropRect.left);
        assertEquals(view.getWidth(), view.cropRect.right);
    }

    /** One finger drags a name. */
    @Test
    public void dragMovesAName() {
        StylishNameActivity editor = openFreeTemplate();
        StylishNameView view = editor.findViewById(R.id.sticker);
        StickerItem first = name(editor, 0);
        float x = first.getCenterX(), y = first.getCenterY();
        // All three events share t as their down time, so the view sees them as one gesture; only
        // the event times advance.
        long t = SystemClock.uptimeMillis();
        // The touch lands on the first name's centre, so that name is the one picked up and
        // dragged.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 30, y + 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + 30, y + 10, 0));
        // The centre must move by exactly the finger's offset of (30, 10), within half a pixel.
        assertEquals(x + 30, first.getCenterX(), 0.5f);
        assertEquals(y + 10, first.getCenterY(), 0.5f);
    }

    /**
     * Switches the pager, then idles so the page's fragment view is created before the lookup. The
     * id is searched across the whole activity, so it must be unique among the pages that have
     * been created.
     */
    private static View page(StylishNameActivity editor, int page, int id) {
        ((ViewPager) editor.findViewById(R.id.pager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        return editor.findViewById(id);
    }

    /** Presets, fonts, textures and colours of the text-effect panel restyle both names. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textEffectPanelRestylesBothNames() {
        StylishNameActivity editor = openFreeTemplate();
        // button_style opens the text-effect panel, whose pager holds four pages: presets, fonts,
        // textures and colours.
        editor.findViewById(R.id.button_style).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView presets = (ListView) page(editor, 0, R.id.listView_style);
        // getView(2, null, …) inflates a new row for preset 2. Clicking its textViewFont child
        // fires that row's own listener, which applies the preset to the names.
        presets.getAdapter().getView(2, null, presets).findViewById(R.id.textViewFont).performClick();
        for (int i = 0; i < 2; i++) {
            // Preset 2 sets a shadow radius of 10 on each name; the loop checks that both names
            // were restyled, not just the selected one.
            assertEquals(10f, name(editor, i).getPaint().getShadowLayerRadius(), 0f);
        }
        ((ViewGroup) editor.findViewById(R.id.linearLayout_color)).getChildAt(3).performClick();
        ((SeekBar) editor.findViewById(R.id.seekBar_spacing)).setProgress(5);
        for (int i = 0; i < 2; i++) {
            // Swatch 3 of linearLayout_color sets the shadow colour and keeps the preset's shadow.
            // The spacing set just before is checked as well, so neither change undid the other.
            assertEquals(Color.parseColor("#9b27b0"), name(editor, i).getPaint().getShadowLayerColor());
            assertEquals(0.5f, name(editor, i).getPaint().getLetterSpacing(), 0.001f);
        }

        // The typeface is captured first so the font click can be shown to change it. Comparing
        // against name 0 afterwards proves both names got the same font.
        Typeface before = name(editor, 1).getPaint().getTypeface();
        ((ViewGroup) page(editor, 1, R.id.font_list_stylish)).getChildAt(3).performClick();
        assertNotSame(before, name(editor, 1).getPaint().getTypeface());
        assertEquals(name(editor, 0).getPaint().getTypeface(), name(editor, 1).getPaint().getTypeface());

        GridView textures = (GridView) page(editor, 2, R.id.grid_texture);
        // Position 1 is used as both the item position and the id. Choosing a texture puts a
        // BitmapShader on each name's paint.
        textures.performItemClick(textures.getAdapter().getView(1, null, textures), 1, 1);
        assertTrue(name(editor, 0).getPaint().getShader() instanceof BitmapShader);
        assertTrue(name(editor, 1).getPaint().getShader() instanceof BitmapShader);

        ViewGroup colours = (ViewGroup) page(editor, 3, R.id.linearLayout_text_color);
        colours.getChildAt(0).performClick();
        // Swatch 0 of the colour page opens an AlertDialog colour picker with sliders.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar[] bars = new SeekBar[3];
        // The dialog's custom view wraps one container. Its SeekBar children are collected in
        // layout order; the first three are taken as red, green and blue.
        ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        for (int i = 0, n = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SeekBar) bars[n++] = (SeekBar) content.getChildAt(i);
        }
        // Red 0, green 128, blue 0: the positive button should then give Color.rgb(0, 128, 0).
        bars[0].setProgress(0);
        bars[1].setProgress(128);
        bars[2].setProgress(0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            Paint paint = name(editor, i).getPaint();
            assertEquals(Color.rgb(0, 128, 0), paint.getColor());
            // A plain colour replaces the texture, so the BitmapShader set on the textures page is
            // cleared from both names.
            assertEquals(null, paint.getShader());
        }
    }

    /**
     * On a phone, with the text-effect panel open, both names stay in the frame as drawn; after a
     * style and Done, Save writes the picture and SharingActivity shows it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void saveWritesThePictureAndSharingShowsIt() throws Exception {
        StylishNameActivity editor = openFreeTemplate();
        StylishNameView view = editor.findViewById(R.id.sticker);
        // The height is recorded before the panel opens. The check after drawing proves that
        // opening the panel does not shrink the view on a 360x640 dp phone.
        int height = view.getHeight();
        editor.findViewById(R.id.button_style).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        assertEquals(height, view.getHeight());
        for (int i = 0; i < 2; i++) {
            // Each name's centre, truncated to int, must fall inside the crop that the draw just
            // computed.
            assertTrue("name " + i + " in the frame", view.cropRect.contains(
                    (int) name(editor, i).getCenterX(), (int) name(editor, i).getCenterY()));
        }
        ListView presets = (ListView) page(editor, 0, R.id.listView_style);
        presets.getAdapter().getView(2, null, presets).findViewById(R.id.textViewFont).performClick();
        // Done closes the panel after preset 2 is applied, so the saved picture carries the style.
        editor.findViewById(R.id.action_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "saved.jpg");
        Robolectric.setupContentProvider(MediaStandIn.class, "media");
        // Robolectric's content resolver returns this supplier's stream when anything opens an
        // output stream on SAVED. The picture bytes therefore land in the cache file.
        // UncheckedIOException is needed because the supplier cannot throw a checked exception.
        shadowOf(context.getContentResolver()).registerOutputStreamSupplier(MediaStandIn.SAVED, () -> {
            try {
                return new FileOutputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // Reading SAVED back, as SharingActivity does later, is served from the same file.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(MediaStandIn.SAVED, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        editor.findViewById(R.id.action_save).performClick();
        Intent sharing = null;
        // Polls up to 100 times, 50 ms apart (about 5 s in all), idling the main looper each
        // round. Save work that completes later can therefore still post its start of
        // SharingActivity before the test gives up.
        for (int i = 0; i < 100 && sharing == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            sharing = shadowOf(editor).getNextStartedActivity();
        }
        assertNotNull(sharing);
        assertEquals(SharingActivity.class.getName(), sharing.getComponent().getClassName());
        // The Intent's data is the Uri returned by MediaStandIn.insert, which shows the saver
        // passes on the Uri it was given.
        assertEquals(MediaStandIn.SAVED, sharing.getData());
        assertTrue(file.length() > 0);
        // The file's first four bytes are compared with the constant that the assertion message
        // describes.
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            assertEquals("PNG data, as the .png name says", 0x89504e47, in.readInt());
        }
        // Building SharingActivity from that Intent loads the picture through the input stream
        // registered above.
        SharingActivity shown = Robolectric.buildActivity(SharingActivity.class, sharing).setup().get();
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) shown.findViewById(R.id.imageViewShare)).getDrawable();
        assertNotNull(picture);
        // The shared bitmap has the crop's width, so only the framed area of the view was saved,
        // not the whole view.
        assertEquals(view.cropRect.width(), picture.getBitmap().getWidth());
    }

    /** The media store as a test stand-in: an insert answers one fixed Uri, whose bytes go to a file. */
    public static class MediaStandIn extends ContentProvider {
        /**
         * Each insert returns this Uri, and the stream suppliers in the save test are keyed by it.
         */
        static final Uri SAVED = Uri.parse("content://media/external_primary/images/media/41");

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded.
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The target Uri and values are ignored, so whatever the saver passes, it gets back
            // the same Uri.
            return SAVED;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Querying, typing, deleting and updating have nothing to report here: they answer
            // null or 0 rows.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
