/*
 * Walks the name-poster flow through Robolectric activities: opening the poster from the home
 * screen, typing a name in a dialog, editing the words for each letter, choosing a background,
 * moving and turning the sticker by touch, and saving and sharing the picture. Helpers mirror user
 * steps. openPoster keeps the poster's controller in a static so a test can pause and resume it.
 * typeName drives the latest dialog. openEditor and returnTo carry an edit out and its result
 * back. Tests read results through statics of NamePosterMakerActivity and AppState, which outlive
 * any one activity.
 */
package com.km.nameart.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.km.nameart.NamePosterMakerActivity;
import com.km.nameart.R;
import com.km.nameart.Util.TextSticker;
import com.km.nameart.data.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class NamePosterTest {

    @org.junit.Before
    public void freshState() {
        // A static flag, so a value set in one test would otherwise carry into the next.
        AppState.useCustomColor = false;
    }

    /**
     * Replaced on each openPoster; chosenBackgroundStyleIsDrawn resumes the poster through it.
     */
    static org.robolectric.android.controller.ActivityController<NamePosterMakerActivity> posterController;

    /** Opens the poster from the home screen's button, as the user does. */
    static NamePosterMakerActivity openPoster() {
        android.app.Activity home = Robolectric.buildActivity(com.km.nameart.MainActivity.class).setup().get();
        // The click only records the started intent; the poster is then built from that intent, so
        // it gets the same extras as in the app.
        home.findViewById(R.id.btn_name_poster).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        posterController = Robolectric.buildActivity(NamePosterMakerActivity.class, intent).setup();
        NamePosterMakerActivity poster = posterController.get();
        // The first typeName after openPoster finds a dialog without any click, so opening the
        // poster shows the name dialog and idling lets it appear.
        shadowOf(Looper.getMainLooper()).idle();
        return poster;
    }

    /** Types into the name dialog and presses Save; returns whether the dialog closed. */
    static boolean typeName(String name) {
        // A refused save leaves the dialog showing, so the next call types into that same dialog
        // again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.editTextInput1);
        input.setText(name);
        dialog.findViewById(R.id.txtViewSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // True only when Save dismissed the dialog.
        return !dialog.isShowing();
    }

    static TextSticker sticker() {
        // The name sticker is the first image in the sticker view.
        return (TextSticker) NamePosterMakerActivity.stickerView.getImage(0);
    }

    @Test
    public void namePosterHasOneDistinctAdjectiveLinePerLetter() {
        NamePosterMakerActivity poster = openPoster();
        // Spaces alone are refused, and so are "42" once its digits are filtered out; both leave
        // the dialog open.
        assertFalse("blank name refused", typeName("   "));
        assertFalse("digits filtered out, empty refused", typeName("42"));
        assertTrue(typeName("Anna Lee"));

        assertEquals(8, AppState.meanings.size());
        assertEquals(1, NamePosterMakerActivity.stickerView.getImages().size());
        String shown = NamePosterMakerActivity.resultText.getText().toString();
        HashSet<String> words = new HashSet<>();
        for (int i = 0; i < "ANNA LEE".length(); i++) {
            String line = AppState.meanings.get(i);
            assertEquals("ANNA LEE".charAt(i), line.charAt(0));
            assertTrue(shown.contains(line));
            if (!line.trim().isEmpty())
                assertTrue("no word twice: " + line, words.add(line));
        }
        // The sticker is placed and visible: centred in the canvas at scale 1.
        TextSticker sticker = sticker();
        // The pivot must lie within 1 px of half the view's width.
        assertEquals(NamePosterMakerActivity.stickerView.getWidth() / 2f, sticker.getPivotX(), 1);
        assertEquals(1f, sticker.getScaleX(), 0);

        // A second name replaces the poster.
        poster.findViewById(R.id.button_text).performClick();
        assertTrue(typeName("Bob"));
        // "Bob" gives 3 lines starting with 'B', and the old sticker is swapped for a new one
        // rather than added.
        assertEquals(3, AppState.meanings.size());
        assertEquals('B', AppState.meanings.get(0).charAt(0));
        assertEquals(1, NamePosterMakerActivity.stickerView.getImages().size());
        assertNotEquals(sticker, sticker());
    }

    /**
     * Builds a MotionEvent from x, y pairs: pointer ids run 0..n-1 at pressure 1, down and event
     * time are both now, and the trailing arguments set zero meta, button, device, edge, source
     * and flags with a precision of 1.
     */
    public static MotionEvent event(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Records the total turn a sticker gives the canvas while it draws. */
    static class TurnCountingCanvas extends android.graphics.Canvas {
        /**
         * Sum of the degrees passed to rotate(float) while a sticker draws.
         */
        float degrees;

        TurnCountingCanvas() {
            super(android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888));
        }

        @Override
        public void rotate(float degrees) {
            // Adds up and then rotates as usual, so the drawing itself is unchanged.
            this.degrees += degrees;
            super.rotate(degrees);
        }
    }

    @Test
    public void dragMovesAndTwoFingerTurnTurnsTextAndFrameTogether() {
        openPoster();
        assertTrue(typeName("Max"));
        com.km.nameart.view.StickerView view = NamePosterMakerActivity.stickerView;
        TextSticker sticker = sticker();
        float x = sticker.getPivotX(), y = sticker.getPivotY();

        // A drag starting on the pivot and moving by (20, 10) must move the pivot by the same
        // amount.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + 20, y + 10));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x + 20, y + 10));
        assertEquals(x + 20, sticker.getPivotX(), 0.01);
        assertEquals(y + 10, sticker.getPivotY(), 0.01);

        // Two fingers on a horizontal line turned to a vertical one: a quarter turn, no pinch.
        x += 20;
        y += 10;
        // Fingers at (x-30, y) and (x+30, y), 60 px apart on a horizontal line, then moved to (x,
        // y-30) and (x, y+30): still 60 px apart and about the same midpoint, but turned 90° = π/2
        // radians.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x - 30, y));
        // POINTER_DOWN carries pointer index 1, packed into the bits above
        // ACTION_POINTER_INDEX_SHIFT.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 30, y, x + 30, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y - 30, x, y + 30));
        assertEquals(Math.PI / 2, sticker.getRotation(), 0.01);
        assertEquals(x, sticker.getPivotX(), 0.01);
        assertEquals(1f, sticker.getScaleX(), 0.01);

        // A pinch to twice the finger distance doubles the scale.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y - 60, x, y + 60));
        // The fingers are now 120 px apart against 60 at the start, so 120 / 60 = 2.
        assertEquals(2f, sticker.getScaleX(), 0.01);

        TurnCountingCanvas canvas = new TurnCountingCanvas();
        sticker.draw(canvas);
        // A total of 90 means the gesture's turn is applied once, not once for the text and again
        // for its frame.
        assertEquals("text and frame turn once, by the gesture's angle", 90f, canvas.degrees, 0.1);
    }

    static android.widget.Spinner spinner(android.app.Activity editor, int row) {
        // The editor's rows sit two levels inside linear_Layout, one row per letter, and each
        // row's second child is its spinner; any layout change breaks this path.
        android.view.ViewGroup rows = (android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup)
                editor.findViewById(R.id.linear_Layout)).getChildAt(0)).getChildAt(0);
        return (android.widget.Spinner) ((android.view.ViewGroup) rows.getChildAt(row)).getChildAt(1);
    }

    /** Opens the editor from the poster's button as the user would. */
    static com.km.nameart.EditMeaningActivity openEditor(NamePosterMakerActivity poster) {
        poster.findViewById(R.id.edit_meaning_button).performClick();
        // The editor is started for a result, and its intent is reused to build it.
        Intent intent = shadowOf(poster).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(com.km.nameart.EditMeaningActivity.class, intent).setup().get();
    }

    static void returnTo(NamePosterMakerActivity poster, android.app.Activity editor) {
        // Delivers the editor's result code and data to the poster as if the editor had returned,
        // then idles so what the poster posts in response runs.
        shadowOf(poster).receiveResult(new Intent(poster, com.km.nameart.EditMeaningActivity.class),
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editMeaningsChangesAWordAndTheNameColour() {
        NamePosterMakerActivity poster = openPoster();
        assertTrue(typeName("Zoe"));
        com.km.nameart.EditMeaningActivity editor = openEditor(poster);

        android.widget.Spinner first = spinner(editor, 0);
        String word = (String) first.getSelectedItem();
        // Lines store the word followed by " \n", while the spinner shows the bare word.
        assertEquals(AppState.meanings.get(0), word + " \n");
        // Picks the next word, wrapping to the first when the last is selected.
        first.setSelection((first.getSelectedItemPosition() + 1) % first.getCount());
        String chosen = (String) first.getSelectedItem();

        editor.findViewById(R.id.textViewNameColor).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        java.util.List<android.widget.SeekBar> bars = new java.util.ArrayList<>();
        collectSeekBars(picker.getWindow().getDecorView(), bars);
        // Bars are found in tree order, and the blue assert below reads the first three as red,
        // green and blue: 0, 0, 255.
        bars.get(0).setProgress(0);
        bars.get(1).setProgress(0);
        bars.get(2).setProgress(255);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.button_ok).performClick();
        returnTo(poster, editor);

        android.text.Spanned shown = (android.text.Spanned) NamePosterMakerActivity.resultText.getText();
        assertTrue(shown.toString().contains(chosen + " \n"));
        // The colour span must cover the first character of the text.
        android.text.style.ForegroundColorSpan[] colours = shown.getSpans(0, 1, android.text.style.ForegroundColorSpan.class);
        assertEquals(android.graphics.Color.BLUE, colours[0].getForegroundColor());
    }

    @Test
    public void aNameWithAnIKeepsItsEditedWordsInATurkishLocale() {
        java.util.Locale locale = java.util.Locale.getDefault();
        // The JVM-wide default locale is changed, so finally restores it even if an assert fails.
        java.util.Locale.setDefault(new java.util.Locale("tr", "TR"));
        try {
            NamePosterMakerActivity poster = openPoster();
            assertTrue(typeName("Liv"));
            // The I opens on its own words (the locale's dotted capital has none).
            com.km.nameart.EditMeaningActivity editor = openEditor(poster);
            android.widget.Spinner second = spinner(editor, 1);
            second.setSelection((second.getSelectedItemPosition() + 1) % second.getCount());
            editor.findViewById(R.id.button_ok).performClick();
            returnTo(poster, editor);
            java.util.List<String> edited = new java.util.ArrayList<>(AppState.meanings);
            assertEquals(second.getSelectedItem() + " \n", edited.get(1));
            // The same name typed again, in another case, brings the edited words back.
            poster.findViewById(R.id.button_text).performClick();
            assertTrue(typeName("Bo"));
            poster.findViewById(R.id.button_text).performClick();
            assertTrue(typeName("liv"));
            assertEquals(edited, AppState.meanings);
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    static void collectSeekBars(android.view.View v, java.util.List<android.widget.SeekBar> out) {
        // Depth-first, so bars are collected in the dialog's view-tree order.
        if (v instanceof android.widget.SeekBar)
            out.add((android.widget.SeekBar) v);
        else if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                collectSeekBars(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /** Records the bitmaps drawn. */
    static class BitmapRecordingCanvas extends android.graphics.Canvas {
        /**
         * Only bitmaps drawn through the Rect, Rect overload are recorded; other drawBitmap calls
         * go to Canvas as usual.
         */
        final java.util.List<android.graphics.Bitmap> drawn = new java.util.ArrayList<>();

        BitmapRecordingCanvas() {
            super(android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawBitmap(android.graphics.Bitmap bitmap, android.graphics.Rect src, android.graphics.Rect dst, android.graphics.Paint paint) {
            // Records without calling super, so these bitmaps are not painted.
            drawn.add(bitmap);
        }
    }

    @Test
    public void chosenBackgroundStyleIsDrawn() {
        NamePosterMakerActivity poster = openPoster();
        assertTrue(typeName("Ivy"));
        poster.findViewById(R.id.button_background).performClick();
        Intent intent = shadowOf(poster).getNextStartedActivity();
        com.km.nameart.BackgroundSelectionActivity styles =
                Robolectric.buildActivity(com.km.nameart.BackgroundSelectionActivity.class, intent).setup().get();
        // Choosing style 3 and saving must finish the selection screen.
        styles.findViewById(R.id.imageview_style3).performClick();
        styles.findViewById(R.id.btnSave).performClick();
        assertTrue(styles.isFinishing());

        // Back on the poster: onResume reads the saved style.
        posterController.pause().resume();
        // Exactly one bitmap goes through the recorded overload, with the same pixels as bg3.
        BitmapRecordingCanvas canvas = new BitmapRecordingCanvas();
        NamePosterMakerActivity.stickerView.draw(canvas);
        android.graphics.Bitmap expected = android.graphics.BitmapFactory.decodeResource(poster.getResources(), R.drawable.bg3);
        assertEquals(1, canvas.drawn.size());
        assertTrue(expected.sameAs(canvas.drawn.get(0)));
    }

    @Test
    public void aWideBackgroundAfterATallOneIsFittedFromTheLeftEdge() {
        // A new 200 × 200 sticker view, separate from the poster's layout, with the poster as its
        // context.
        com.km.nameart.view.StickerView view = new com.km.nameart.view.StickerView(openPoster());
        view.layout(0, 0, 200, 200);
        view.setDrawMode(com.km.nameart.Util.Constants.FLAG_TWO);
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888));
        // A 50 × 100 picture scaled by 2 to 100 × 200 is centred across: left (200 - 100) / 2 =
        // 50.
        view.applyBitmap(android.graphics.Bitmap.createBitmap(50, 100, android.graphics.Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        assertEquals(new android.graphics.Rect(50, 0, 150, 200), view.getDest());
        // Then a 100 × 50 picture scaled by 2 to 200 × 100 must start at the left edge and be
        // centred down: top 50.
        view.applyBitmap(android.graphics.Bitmap.createBitmap(100, 50, android.graphics.Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        assertEquals(new android.graphics.Rect(0, 50, 200, 150), view.getDest());
    }

    /** The gallery: MediaStore's next picture is written to a file of the given name. */
    static java.io.File gallery(android.app.Activity activity, String name) {
        java.io.File gallery = new java.io.File(activity.getCacheDir(), name);
        // Output opened for the images Uri with id 1 goes to the given file in the cache
        // directory.
        shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(android.content.ContentUris.withAppendedId(
                android.provider.MediaStore.Images.Media.getContentUri("external_primary"), 1), () -> {
            try {
                return new java.io.FileOutputStream(gallery);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
        return gallery;
    }

    @Test
    public void saveWritesThePictureAndOpensSharing() throws Exception {
        NamePosterMakerActivity poster = openPoster();
        assertTrue(typeName("Leo"));
        java.io.File gallery = gallery(poster, "gallery.jpg");
        poster.findViewById(R.id.action_save).performClick();
        // Polls for at most 50 × 100 ms; the real sleeps let background work go on, and idling
        // delivers what it posts back.
        for (int i = 0; i < 50 && shadowOf(poster).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent sharing = shadowOf(poster).getNextStartedActivity();
        assertEquals(com.km.nameart.SharingActivity.class.getName(), sharing.getComponent().getClassName());
        // The whole canvas is opaque, so the crop keeps every row and column.
        android.graphics.Bitmap saved = android.graphics.BitmapFactory.decodeFile(gallery.getPath());
        // The saved picture keeps the sticker view's full width and height.
        assertEquals(NamePosterMakerActivity.stickerView.getWidth(), saved.getWidth());
        assertEquals(NamePosterMakerActivity.stickerView.getHeight(), saved.getHeight());

        // Lets SharingActivity read the shared Uri from the saved file.
        shadowOf(poster.getContentResolver()).registerInputStreamSupplier(sharing.getData(), () -> {
            try {
                return new java.io.FileInputStream(gallery);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
        com.km.nameart.SharingActivity shown = Robolectric.buildActivity(com.km.nameart.SharingActivity.class, sharing).setup().get();
        android.graphics.drawable.BitmapDrawable picture = (android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) shown.findViewById(R.id.imageViewShare)).getDrawable();
        assertEquals(saved.getWidth(), picture.getBitmap().getWidth());

        // Share offers the saved picture's Uri to ACTION_SEND.
        shown.findViewById(R.id.buttonShare).performClick();
        // Share must start a chooser wrapping ACTION_SEND, with the shared Uri as its stream.
        Intent chooser = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(sharing.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aTransparentSaveIsAPngAtThePathTheCallbackGets() throws Exception {
        NamePosterMakerActivity poster = openPoster();
        java.io.File gallery = gallery(poster, "gallery");
        // Red, clear, red: the crop keeps all three, and the clear one must stay clear.
        android.graphics.Bitmap content = android.graphics.Bitmap.createBitmap(3, 1, android.graphics.Bitmap.Config.ARGB_8888);
        // createBitmap starts every pixel fully transparent, so pixel 1 stays clear.
        content.setPixel(0, 0, android.graphics.Color.RED);
        content.setPixel(2, 0, android.graphics.Color.RED);
        String[] path = new String[1];
        // The callback stores the path it receives; the loop below waits for it.
        new com.km.nameart.Util.ImageSaveTask(poster, content, (uri, s) -> path[0] = s,
                com.km.nameart.Util.Constants.FLAG_ONE, 0, null, null).execute();
        for (int i = 0; i < 50 && path[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first insert made on the content resolver describes the saved picture.
        android.content.ContentValues values =
                shadowOf(poster.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/png", values.getAsString(android.provider.MediaStore.Images.Media.MIME_TYPE));
        String name = values.getAsString(android.provider.MediaStore.Images.Media.DISPLAY_NAME);
        assertTrue(name, name.endsWith(".png"));
        android.graphics.Bitmap saved = android.graphics.BitmapFactory.decodeFile(gallery.getPath());
        // The clear middle pixel keeps alpha 0, and the red one keeps alpha 255.
        assertEquals(0, android.graphics.Color.alpha(saved.getPixel(1, 0)));
        assertEquals(255, android.graphics.Color.alpha(saved.getPixel(0, 0)));
        // MediaStore puts the picture at <storage>/<relative path>/<display name>.
        java.io.File storage = android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DCIM).getParentFile();
        // The callback's path must equal storage, then the relative path, then the display name.
        assertEquals(new java.io.File(storage, values.getAsString(
                android.provider.MediaStore.Images.Media.RELATIVE_PATH) + "/" + name).getPath(), path[0]);
    }

    // Slips on the jobs' paths, grouped.

    @Test
    public void aRepeatedLetterNeverGetsTheSameWordTwice() {
        NamePosterMakerActivity poster = openPoster();
        // X has five words: ten X's would repeat some if the check missed.
        assertTrue(typeName("XXXXXXXXXX"));
        // If the set is the same size as the list, no line repeats.
        assertEquals(AppState.meanings.size(), new HashSet<>(AppState.meanings).size());
        // Fewer lines than letters: the editor still opens, one spinner per letter.
        com.km.nameart.EditMeaningActivity editor = openEditor(poster);
        // The tenth spinner, with no stored line behind it, still selects XENIAL.
        assertEquals("XENIAL", spinner(editor, 9).getSelectedItem());
    }

    @Test
    public void aCachedNameOpensTheEditorOnItsWordsAndCancelKeepsThem() {
        NamePosterMakerActivity poster = openPoster();
        assertTrue(typeName("Ada"));
        java.util.List<String> words = new java.util.ArrayList<>(AppState.meanings);
        // The preference stored under the typed name, captured before any edit.
        String saved = com.km.nameart.Util.AppPrefs.getValueForKey(poster, "Ada");
        poster.findViewById(R.id.button_text).performClick();
        assertTrue(typeName("Bo"));
        poster.findViewById(R.id.button_text).performClick();
        // Typing the name again after another name restores the same lines.
        assertTrue(typeName("Ada"));
        assertEquals(words, AppState.meanings);

        com.km.nameart.EditMeaningActivity editor = openEditor(poster);
        for (int i = 0; i < 3; i++)
            assertEquals(words.get(i), spinner(editor, i).getSelectedItem() + " \n");
        // Cancel must leave the stored preference unchanged and must not finish the poster.
        editor.findViewById(R.id.button_cancel).performClick();
        returnTo(poster, editor);
        assertEquals(saved, com.km.nameart.Util.AppPrefs.getValueForKey(poster, "Ada"));
        assertFalse(poster.isFinishing());
    }
}
