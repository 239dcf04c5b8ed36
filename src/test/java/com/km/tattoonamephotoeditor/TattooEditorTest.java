/*
 * Robolectric tests drive the tattoo editor activity end to end. open() writes a 200x100 PNG
 * filled with PHOTO to the cache directory and starts the activity with that file's Uri as its
 * data. Helpers then tap buttons, type into the text dialog, select tabs and dispatch touch
 * sequences, draining the main looper after each step so posted work has run before any assertion.
 * Results are read from the view's layer list filtered by class, from text sticker paints, from
 * pixels of an offscreen render of the view, and from the media store row that save writes. The
 * fields a and view are only set by open() or by a test that starts the activity itself.
 */
package com.km.tattoonamephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.km.inapppurchase.BillingHelper;
import com.km.inapppurchase.InAppPurchases;
import com.km.nameart.R;
import com.km.nameart.poster.NamePosterTest;
import com.km.nameart.view.SelectionOverlay;
import com.km.tattoonamephotoeditor.TextStyle.TextToolsFragment;
import com.km.tattoonamephotoeditor.data.BitmapSticker;
import com.km.tattoonamephotoeditor.data.ImageSticker;
import com.km.tattoonamephotoeditor.data.TextSticker;
import com.km.tattoonamephotoeditor.shapes.StickerItem;
import com.km.tattoonamephotoeditor.shapes.SvgPathItem;
import com.km.tattoonamephotoeditor.views.SvgCircularCustomImgView;
import com.km.tattoonamephotoeditor.views.SvgCustomImageView;
import com.km.tattoonamephotoeditor.views.TattooTextOnPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a phone-sized screen: the text tools panel leaves the photo room under it
@Config(qualifiers = "w360dp-h720dp")
public class TattooEditorTest {

    /**
     * The photo's single colour; rendered and saved pixels are compared against it. Its blue
     * channel is 0x32 (50) and its red is 0x2E (46), both below the 200 thresholds that white()
     * and slipsOnTheScreen use, so photo pixels never count as white text.
     */
    static final int PHOTO = 0xFF2E7D32;
    /**
     * The asset path of the font new texts are expected to get; assertFont compares measured
     * widths against a typeface loaded from it.
     */
    static final String TATTOO_FONT = "fonts/MiltonianTattoo-Regular.ttf";

    /**
     * Set by open() or by a test that builds the activity itself; null before that, so helpers
     * that use them need one of those first.
     */
    TattooTextOnPhotoActivity a;
    TattooTextOnPhotoView view;

    /** A 200x100 photo file, started as MainActivity starts the editor: its Uri as the data. */
    void open() throws Exception {
        // A 2:1 photo, so fitting it to the view's width leaves room above and below;
        // photoShowsScaledToTheView checks exactly that ratio.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        // Saved to the cache directory so the activity decodes it through a file Uri, the same
        // path a picked image takes.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TattooTextOnPhotoActivity.class);
        intent.setData(Uri.fromFile(file));
        // setup() runs the activity through its start-up callbacks, and the idle that follows lets
        // anything posted during start-up run before the view is looked up.
        a = Robolectric.buildActivity(TattooTextOnPhotoActivity.class, intent).setup().get();
        idle();
        view = a.findViewById(R.id.sticker);
    }

    static void idle() {
        // Under Robolectric's paused looper, posted runnables only run when the looper is idled,
        // so every helper that causes UI work ends with this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Bitmap drawView() {
        // Renders at the view's current size, so the view must already be laid out; a zero width
        // or height would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /** Types into the text dialog and presses its Save. */
    void addText(String text) {
        a.findViewById(R.id.tattoo_add_text).performClick();
        // The latest dialog is the one the add-text click just opened; Save runs its handler, and
        // the idle lets the new layer and the tool panel appear.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextInput1)).setText(text);
        dialog.findViewById(R.id.txtViewSave).performClick();
        idle();
    }

    <T> List<T> layers(Class<T> type) {
        // Filtering keeps the view's list order, so index 0 is the earliest added layer of that
        // type, as the tests' get(0) and get(1) assume.
        List<T> out = new ArrayList<>();
        for (Object o : view.getImages()) {
            if (type.isInstance(o)) {
                out.add(type.cast(o));
            }
        }
        return out;
    }

    /** The sticker's paint measures text as the asset font does. */
    void assertFont(String path, TextSticker t) {
        // The copy is changed, not the sticker's paint. Equal widths for the same string under
        // both typefaces, within 0.01, count as the same font, because two typefaces loaded
        // separately from one asset are not the same object.
        Paint p = new Paint(t.getPaint());
        float width = p.measureText("Tattoo");
        p.setTypeface(Typeface.createFromAsset(a.getAssets(), path));
        assertEquals(p.measureText("Tattoo"), width, 0.01f);
    }

    void touch(int action, float x, float y) {
        // Down time and event time are the same instant; each event is followed by an idle so the
        // view's handling of one step finishes before the next.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle();
    }

    void drag(float x, float y, float dx, float dy) {
        // The halfway move is the first movement the view sees, so a sticker that ignored its
        // first move would end 15 px short on a 30 px drag.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Selects a tab as a user's tap does. */
    static void selectTab(View root, int tabLayoutId, int index) {
        ((TabLayout) root.findViewById(tabLayoutId)).getTabAt(index).select();
        idle();
    }

    <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Throwing an AssertionError makes a missing page fail the test with the fragment class in
        // the message, instead of failing later with a null.
        throw new AssertionError(type + " not shown");
    }

    TextToolsFragment tools() {
        // Returns null once Done has removed the text tools fragment;
        // textsAddedInTheTattooFontAndEmptyOneRefused relies on this.
        return (TextToolsFragment) a.getSupportFragmentManager().findFragmentById(R.id.framelayoutTextFragment);
    }

    /** The text-tools page of the given class, after selecting its tab. */
    View toolPage(int tab, Class<? extends Fragment> type) {
        // The tab is selected and the looper idled before the lookup, so the fragment for that
        // page is among the child fragments.
        selectTab(tools().getView(), R.id.tab_layout, tab);
        return fragment(tools().getChildFragmentManager().getFragments(), type).getView();
    }

    /** A Style sub-page after selecting its sub-tab (Space 0, Align 1, Caps 2, Curve 3). */
    View stylePage(int tab, Class<? extends Fragment> type) {
        // The Style page is itself a child of the text tools, and its sub-pages are children of
        // its own manager, so the lookup descends two levels.
        Fragment style = fragment(tools().getChildFragmentManager().getFragments(),
                com.km.tattoonamephotoeditor.TextStyle.StyleFragment.class);
        selectTab(style.getView(), R.id.tab_layout_style, tab);
        return fragment(style.getChildFragmentManager().getFragments(), type).getView();
    }

    /** The icon row of a sticker tab after opening the panel and selecting the tab. */
    LinearLayout stickerTab(int tab, Class<? extends Fragment> type) {
        // The add-sticker button is clicked only while the panel is hidden, so a second call in
        // the same test does not tap it again on an open panel.
        if (a.findViewById(R.id.layout_sticker_selection_container).getVisibility() != View.VISIBLE) {
            a.findViewById(R.id.tattoo_add_sticker).performClick();
        }
        selectTab(a.getWindow().getDecorView(), R.id.tab_layout, tab);
        return fragment(a.getSupportFragmentManager().getFragments(), type).getView().findViewById(R.id.linearlayout_stickers);
    }

    @Test
    public void photoShowsScaledToTheView() throws Exception {
        // With a 200x100 photo fitted to width W, the image rect is W by W/2; for example, a 720
        // px wide view gets a 720x360 rect, and the view's centre pixel lies on the photo.
        open();
        assertNotNull(view.backgroundBitmap);
        Bitmap shot = drawView();
        // 200x100 fitted to the view's width, centred vertically
        assertEquals(view.getWidth(), view.imageBounds.width());
        assertEquals(view.getWidth() / 2, view.imageBounds.height());
        assertEquals(PHOTO, shot.getPixel(view.getWidth() / 2, view.getHeight() / 2));
    }

    @Test
    public void textsAddedInTheTattooFontAndEmptyOneRefused() throws Exception {
        open();
        // A text of spaces only is refused and adds no layer.
        addText("   ");
        assertTrue(layers(TextSticker.class).isEmpty());
        addText("Rose");
        addText("Thorn");
        List<TextSticker> texts = layers(TextSticker.class);
        assertEquals(2, texts.size());
        assertEquals("Thorn", texts.get(1).text);
        for (TextSticker t : texts) {
            assertFont(TATTOO_FONT, t);
            assertEquals(Color.WHITE, t.getPaint().getColor());
        }
        // the text tools open on the new text; Done closes them, moving a text opens them again
        assertTrue(tools().isVisible());
        assertEquals(View.GONE, a.findViewById(R.id.action_save).getVisibility());
        a.findViewById(R.id.action_done).performClick();
        idle();
        assertNull(tools());
        // The drag starts at an offset from the text's centre and moves by 30 by 20; the centre's
        // x follows by the same 30 px, within 1 px.
        float x = texts.get(1).getCenterX();
        drag(x - 45, texts.get(1).getCenterY() - 50, 30, 20);
        assertEquals(x + 30, texts.get(1).getCenterX(), 1f);
        assertTrue(tools().isVisible());
    }

    @Test
    public void textToolsChangeTheSelectedText() throws Exception {
        open();
        addText("Rose");
        addText("thorn");
        TextSticker first = layers(TextSticker.class).get(0);
        TextSticker t = layers(TextSticker.class).get(1);

        View fonts = toolPage(0, com.km.tattoonamephotoeditor.TextStyle.FontFragment.class);
        ((ViewGroup) fonts.findViewById(R.id.font_container)).getChildAt(5).performClick();
        assertFont("fonts/DejaVuSansMono.ttf", t);
        assertFont(TATTOO_FONT, first);

        // All caps rewrites the sticker's text itself, so text reads back as "THORN".
        stylePage(2, com.km.tattoonamephotoeditor.fragments.CapsFragment.class)
                .findViewById(R.id.imageview_all_caps).performClick();
        assertEquals("THORN", t.text);
        ((SeekBar) stylePage(3, com.km.tattoonamephotoeditor.fragments.CurveFragment.class)
                .findViewById(R.id.seekbar_curve_text)).setProgress(450);
        // The curve angle is the progress minus 360: 450 gives 90 here, and 354 gives -6 in
        // slipsOnTheScreen's companion test.
        assertEquals(90, t.getCurveAngle());

        View colors = toolPage(2, com.km.tattoonamephotoeditor.TextStyle.ColorFragment.class);
        // Colour entries are found by view ids used as indexes: ids 2 and 3 set palette colours,
        // and id 0 opens an AlertDialog picker.
        colors.findViewById(2).performClick();
        assertEquals(Color.parseColor("#e91d62"), t.getPaint().getColor());
        colors.findViewById(0).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<SeekBar> bars = new ArrayList<>();
        // The picker's bars are taken in layout order; given the expected 0xFF123456, the first
        // three set red, green and blue.
        collectSeekBars(picker.getWindow().getDecorView(), bars);
        bars.get(0).setProgress(0x12);
        bars.get(1).setProgress(0x34);
        bars.get(2).setProgress(0x56);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0xFF123456, t.getPaint().getColor());

        ((SeekBar) toolPage(3, com.km.tattoonamephotoeditor.TextStyle.OpacityFragment.class)
                .findViewById(R.id.seekbar_opacity)).setProgress(100);
        // Opacity changes only the selected text's alpha; the first text stays fully opaque at
        // 255.
        assertEquals(100, t.getPaint().getAlpha());
        assertEquals(255, first.getPaint().getAlpha());
    }

    /**
     * Depth-first in child order, so the list follows the layout order the colour test indexes
     * into.
     */
    public static void collectSeekBars(View v, List<SeekBar> out) {
        if (v instanceof SeekBar) {
            out.add((SeekBar) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectSeekBars(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void freeStickersFromTwoTabsAddedMovedAndDeleted() throws Exception {
        // The purchased flag is stored before the activity starts, so the sticker tabs are built
        // with their entries usable.
        BillingHelper.savePurchasedFlag(RuntimeEnvironment.getApplication(), true);
        open();
        // Clicking an icon adds a sticker; the newest one shows its border and the earlier one
        // loses it.
        stickerTab(0, com.km.tattoonamephotoeditor.stickers.StickersFragmentFour.class).getChildAt(1).performClick();
        stickerTab(1, com.km.tattoonamephotoeditor.stickers.StickersFragmentFive.class).getChildAt(0).performClick();
        List<ImageSticker> stickers = layers(ImageSticker.class);
        assertEquals(2, stickers.size());
        ImageSticker s = stickers.get(1);
        assertTrue(s.isBorderVisible());
        assertFalse(stickers.get(0).isBorderVisible());
        // placed at the view's centre at the icon's own size (96 px), not stretched
        assertEquals(view.getWidth() / 2f, s.getCenterX(), 1f);
        Bitmap shot = drawView();
        int cx = view.getWidth() / 2, cy = view.getHeight() / 2;
        assertEquals(0xFFE53935, shot.getPixel(cx, cy));
        assertEquals(PHOTO, shot.getPixel(cx, cy - 60));

        // The drag starts on the sticker's centre and moves it by 40 by 30.
        drag(cx, cy, 40, 30);
        assertEquals(cx + 40, s.getCenterX(), 1f);
        assertEquals(cy + 30, s.getCenterY(), 1f);

        // the close handle on the top-left corner opens the delete menu
        touch(MotionEvent.ACTION_DOWN, cx + 40 - 48, cy + 30 - 48);
        touch(MotionEvent.ACTION_UP, cx + 40 - 48, cy + 30 - 48);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.delete), shadowOf(menu).getItems()[0]);
        // Item 0 is Delete; only the tapped sticker is removed and the other one stays.
        shadowOf(menu).clickOnItem(0);
        idle();
        assertEquals(1, layers(ImageSticker.class).size());
        assertFalse(view.getImages().contains(s));
    }

    @Test
    public void proStickerOpensTheUpgradeScreenAndStaysLockedUnpaid() throws Exception {
        // No purchased flag is stored, so the Love tab's first entry is locked; its clickable view
        // is one level deeper than in the purchased case in slipsOnTheScreen.
        open();
        LinearLayout love = stickerTab(1, com.km.tattoonamephotoeditor.stickers.StickersFragmentFive.class);
        ((ViewGroup) love.getChildAt(0)).getChildAt(0).performClick();
        // The upgrade screen is started for a result, which lets the test answer it with
        // receiveResult below.
        Intent upgrade = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(InAppPurchases.class.getName(), upgrade.getComponent().getClassName());
        assertTrue(layers(ImageSticker.class).isEmpty());

        // the upgrade screen answers OK; no purchase arrives from the store
        shadowOf(a).receiveResult(upgrade, android.app.Activity.RESULT_OK, new Intent());
        idle();
        // Answering OK without a store purchase leaves the flag unset, so a second tap starts the
        // upgrade screen again and still adds no sticker.
        assertFalse(BillingHelper.isPurchased(a));
        love = stickerTab(1, com.km.tattoonamephotoeditor.stickers.StickersFragmentFive.class);
        ((ViewGroup) love.getChildAt(0)).getChildAt(0).performClick();
        assertNotNull(shadowOf(a).getNextStartedActivityForResult());
        assertTrue(layers(ImageSticker.class).isEmpty());
    }

    @Test
    public void saveWritesThePictureTheSizeOfThePhoto() throws Exception {
        open();
        a.findViewById(R.id.action_save).performClick();
        // Saving with no sticker or text shows this toast instead of writing a picture.
        assertEquals(a.getString(R.string.please_add_sticker_or_text), ShadowToast.getTextOfLatestToast());

        addText("Rose");
        // moved with the tools open, the text is saved where it was placed on the photo
        TextSticker t = layers(TextSticker.class).get(0);
        drag(t.getCenterX() - 45, t.getCenterY() - 50, 0, 60);
        // The height is recorded to check that closing the tools with Done leaves the view's size,
        // and so the image rect, unchanged.
        int height = view.getHeight();
        Rect placed = white(drawView());
        // Shifting by the image rect's corner gives the text's place in the photo's own
        // coordinates, the frame the saved picture uses.
        placed.offset(-view.imageBounds.left, -view.imageBounds.top);
        a.findViewById(R.id.action_done).performClick();
        idle();
        assertEquals(height, view.getHeight());
        // The AsyncTask executor runs tasks on the calling thread, so the save finishes before the
        // idle and the toast check.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        a.findViewById(R.id.action_save).performClick();
        idle();
        assertEquals(a.getString(R.string.photo_saved), ShadowToast.getTextOfLatestToast());
        // The shadow content resolver holds the inserted image under the external_primary volume;
        // exactly one row is expected.
        Uri images = MediaStore.Images.Media.getContentUri("external_primary");
        Bitmap out;
        try (android.database.Cursor c = a.getContentResolver().query(images, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            Uri uri = android.content.ContentUris.withAppendedId(images, c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
            out = BitmapFactory.decodeStream(a.getContentResolver().openInputStream(uri));
        }
        // The saved picture has the size of the photo as shown in the view, not the 200x100 file's
        // size.
        assertEquals(view.imageBounds.width(), out.getWidth());
        assertEquals(view.imageBounds.height(), out.getHeight());
        // Only the green channel is compared, with a tolerance of 8, at a corner pixel away from
        // the text.
        assertEquals(Color.green(PHOTO), Color.green(out.getPixel(2, 2)), 8);
        Rect saved = white(out);
        // The text's top-left in the saved picture must match where it was placed, within 3 px.
        assertEquals(placed.top, saved.top, 3);
        assertEquals(placed.left, saved.left, 3);
    }

    /** The bounds of the white pixels (texts) in a picture. */
    static Rect white(Bitmap picture) {
        // Scans column by column, widening the rect to every pixel whose blue exceeds 200. It
        // returns null when there is none, so callers assume at least one text pixel is drawn.
        Rect r = null;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                if (Color.blue(picture.getPixel(x, y)) > 200) {
                    if (r == null) r = new Rect(x, y, x, y);
                    else r.union(x, y);
                }
            }
        }
        return r;
    }

    /** A placed text follows the finger from its first move, and two fingers size it. */
    @Test
    public void aTextFollowsTheFingerAndThePinch() throws Exception {
        open();
        addText("Leo 1987");
        TextSticker t = layers(TextSticker.class).get(0);
        // The touch starts at an offset from the centre; after a drag of -20 by 60, the text's
        // white bounds move left by 20 and down by 60, within 1 px.
        float x = t.getCenterX() - 45, y = t.getCenterY() - 50;
        Rect before = white(drawView());
        drag(x, y, -20, 60);
        Rect after = white(drawView());
        assertEquals(before.left - 20, after.left, 1);
        assertEquals(before.bottom + 60, after.bottom, 1);

        float size = t.getPaint().getTextSize();
        // The touch point is moved to where the drag ended, so the pinch starts on the text.
        x -= 20;
        y += 60;
        view.dispatchTouchEvent(NamePosterTest.event(MotionEvent.ACTION_DOWN, x, y));
        // The second finger goes down 50 px to the right, with pointer index 1 encoded in the
        // action.
        view.dispatchTouchEvent(NamePosterTest.event(MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 50, y));
        // The fingers move to 100 px apart, from x-25 to x+75; the distance doubles from 50 to
        // 100, so the text size is expected to double, within 0.5.
        view.dispatchTouchEvent(NamePosterTest.event(MotionEvent.ACTION_MOVE, x - 25, y, x + 75, y));
        assertEquals(2 * size, t.getPaint().getTextSize(), 0.5f);
    }

    static SeekBar.OnSeekBarChangeListener listener(SeekBar bar) {
        // Reads the bar's private listener by reflection so a test can call onStartTrackingTouch
        // as a touch start would, without moving the bar.
        return ReflectionHelpers.getField(bar, "mOnSeekBarChangeListener");
    }

    @Test
    public void slipsOnTheTextTools() throws Exception {
        open();
        addText("Rose");
        TextSticker t = layers(TextSticker.class).get(0);
        // font list: one sample per font_path entry, no empty slots
        View fonts = toolPage(0, com.km.tattoonamephotoeditor.TextStyle.FontFragment.class);
        assertEquals(a.getResources().getStringArray(R.array.font_path).length,
                ((ViewGroup) fonts.findViewById(R.id.font_container)).getChildCount());
        // a touch starting on a slider leaves its value: opacity 255, spacing 0.7
        SeekBar opacity = toolPage(3, com.km.tattoonamephotoeditor.TextStyle.OpacityFragment.class)
                .findViewById(R.id.seekbar_opacity);
        // Starting a touch on a bar already at 255 must leave both the progress and the text's
        // alpha at 255.
        listener(opacity).onStartTrackingTouch(opacity);
        assertEquals(255, opacity.getProgress());
        assertEquals(255, t.getPaint().getAlpha());
        SeekBar space = stylePage(0, com.km.tattoonamephotoeditor.fragments.SpacingFragment.class)
                .findViewById(R.id.seekbar_spacing);
        // Spacing is the progress divided by 10: 7 gives 0.7.
        space.setProgress(7);
        listener(space).onStartTrackingTouch(space);
        assertEquals(7, space.getProgress());
        assertEquals(0.7f, t.getLetterSpacing(), 0.001f);
        // curve -6 (a zero sweep) still shows the text
        ((SeekBar) stylePage(3, com.km.tattoonamephotoeditor.fragments.CurveFragment.class)
                .findViewById(R.id.seekbar_curve_text)).setProgress(354);
        // 354 minus 360 gives -6.
        assertEquals(-6, t.getCurveAngle());
        Bitmap shot = drawView();
        // Counts pixels whose red exceeds 200; the photo's red is 46, so only text pixels count.
        int white = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                white += Color.red(shot.getPixel(x, y)) > 200 ? 1 : 0;
            }
        }
        assertTrue(white > 0);
        // a colour picked after the opacity keeps the opacity
        opacity = toolPage(3, com.km.tattoonamephotoeditor.TextStyle.OpacityFragment.class)
                .findViewById(R.id.seekbar_opacity);
        opacity.setProgress(80);
        toolPage(2, com.km.tattoonamephotoeditor.TextStyle.ColorFragment.class).findViewById(3).performClick();
        assertEquals(80, t.getPaint().getAlpha());
        // Only RGB is compared, with alpha masked off, since the alpha is expected to stay at the
        // opacity's 80.
        assertEquals(Color.parseColor("#9b27b0") & 0xFFFFFF, t.getPaint().getColor() & 0xFFFFFF);
    }

    @Test
    public void slipsOnTheScreen() throws Exception {
        open();
        // Each bounds assertion follows a render, since the rects are read after the view has
        // drawn.
        drawView();
        // the photo's rect, not a line
        assertEquals(new RectF(view.imageBounds), view.imageRect);
        // a wide photo after a tall one fills the width from the left edge
        view.setBackgroundBitmap(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888));
        drawView();
        view.setBackgroundBitmap(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        drawView();
        assertEquals(new Rect(0, view.imageBounds.top, view.getWidth(), view.imageBounds.bottom), view.imageBounds);
        // a purchase rebuilds the five sticker tabs, now free, instead of adding five more
        BillingHelper.purchaseReportUrl = "http://127.0.0.1:9/";
        a.onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult.newBuilder()
                .setResponseCode(com.android.billingclient.api.BillingClient.BillingResponseCode.OK).build());
        idle();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // After the acknowledgement there are still five tabs and five pages, not ten.
        assertEquals(5, tabs.getTabCount());
        assertEquals(5, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
        assertTrue(BillingHelper.isPurchased(a));
        LinearLayout love = stickerTab(1, com.km.tattoonamephotoeditor.stickers.StickersFragmentFive.class);
        // With the purchase stored, the row's first child is clicked directly and adds a sticker.
        love.getChildAt(0).performClick();
        assertEquals(1, layers(ImageSticker.class).size());
    }

    /** A picked image the media store has no row for opens the editor without a photo. */
    @Test
    public void aPickedImageWithoutAMediaRowOpensNoPhoto() {
        // The Uri is given an empty cursor, so the media lookup finds no row; the activity still
        // starts, with no background bitmap.
        Uri picked = Uri.parse("content://media/external/images/media/404");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(picked,
                new org.robolectric.fakes.RoboCursor());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TattooTextOnPhotoActivity.class).setData(picked);
        a = Robolectric.buildActivity(TattooTextOnPhotoActivity.class, intent).setup().get();
        idle();
        assertNull(((TattooTextOnPhotoView) a.findViewById(R.id.sticker)).backgroundBitmap);
    }

    /** The shape layers and views draw on their own: svg paths, sticker items, a sticker without a bitmap. */
    @Test
    public void shapesDrawAndMove() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // a square path added to either svg view shows around its centre, inside the round one's circle
        SvgPathItem square = new SvgPathItem();
        // A 60x60 square centred on the origin; white at the view's centre (50, 50) shows each
        // view draws the path around its own centre.
        square.getPath().addRect(-30, -30, 30, 30, Path.Direction.CW);
        SvgCustomImageView plain = new SvgCustomImageView(c);
        plain.getSVGPathList().add(square);
        SvgCircularCustomImgView round = new SvgCircularCustomImgView(c);
        round.getSVGPathList().add(square);
        for (View v : new View[] {plain, round}) {
            v.layout(0, 0, 100, 100);
            Bitmap shot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(shot));
            assertEquals(Color.WHITE, shot.getPixel(50, 50));
        }
        // a sticker item draws and then moves within its canvas
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        StickerItem item = new StickerItem();
        item.draw(canvas);
        SelectionOverlay move = new SelectionOverlay();
        // The overlay carries a position of (200, 150); setFromSticker reports a change and the
        // item's centre x becomes 200.
        move.setPositionAndScale(200, 150, true, 1, false, 1, 1, false, 0);
        assertTrue(item.setFromSticker(move));
        assertEquals(200, item.getCenterX(), 0);
        // a sticker without a bitmap leaves the canvas drawing into its own bitmap
        Bitmap target = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(target);
        new BitmapSticker(null, c.getResources()).draw(canvas);
        // Drawing a sticker with no bitmap leaves the save count at 1, and the canvas still paints
        // into its target, as the red pixel shows.
        assertEquals(1, canvas.getSaveCount());
        canvas.drawColor(Color.RED);
        assertEquals(Color.RED, target.getPixel(5, 5));
    }
}
