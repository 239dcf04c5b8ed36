/*
 * Robolectric tests for the text-art screens and views. start() launches a screen with the
 * KEY_EDIT extra and drains the main looper. Tests then set text and sliders through views,
 * trigger done or saveAndFinish, and check the result code, the file named in the result intent,
 * the preview's state, or the frame held by the TextArtHolder singleton. hasInk judges rendered
 * art by counting pixels that are not fully transparent.
 */
package com.km.textartfrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.km.textartfrag.strings.TextArtHolder;
import com.km.textartfrag.strings.TextArtKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** The image editor as a caller starts it for a result, and AddTextStylishNameScreen's four pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorTest {

    /**
     * With edit true the screen is expected to restore the previous art's text and curve, as the
     * first test checks.
     */
    private static <T extends Activity> T start(Class<T> type, boolean edit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra(TextArtKeys.KEY_EDIT, edit);
        T screen = Robolectric.buildActivity(type, intent).setup().get();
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

    /** True when the text left at least 100 painted pixels (a few stray ones are not text). */
    private static boolean hasInk(Bitmap bitmap) {
        int ink = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // The top byte is alpha; any pixel that is not fully transparent counts as ink.
                if ((bitmap.getPixel(x, y) >>> 24) != 0) {
                    ink++;
                }
            }
        }
        return ink >= 100;
    }

    @Test
    public void doneReturnsTheFileOfTheRenderedArtAndEditReopensIt() throws Exception {
        AddTextScreen screen = start(AddTextScreen.class, false);
        ((EditText) screen.findViewById(R.id.editTextContent)).setText("Hi art");
        ((SeekBar) screen.findViewById(R.id.seekbar_curve)).setProgress(450);
        TextArtViewFrag preview = screen.findViewById(R.id.txtPreview);
        // Progress 450 gives a curving angle of 90, that is, progress minus 360.
        assertEquals(90, preview.getCurvingAngle());

        shadowOf(screen).clickMenuItem(R.id.action_done);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result carries a file path under the "textimgurl" key; the file decodes to an image
        // the size of the preview, with text drawn on it.
        String path = shadowOf(screen).getResultIntent().getStringExtra("textimgurl");
        assertTrue(path, new File(path).getName().startsWith("MyArt_"));
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        Bitmap art = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(preview.getWidth(), art.getWidth());
        assertEquals(preview.getHeight(), art.getHeight());
        assertTrue(hasInk(art));

        // A second screen opened in edit mode shows the same text and curve progress as the art
        // just saved.
        AddTextScreen again = start(AddTextScreen.class, true);
        assertEquals("Hi art", ((EditText) again.findViewById(R.id.editTextContent)).getText().toString());
        assertEquals(450, ((SeekBar) again.findViewById(R.id.seekbar_curve)).getProgress());
    }

    @Test
    public void curveBarAtMinusSixStillDrawsTheText() {
        TextArtViewFrag view = new TextArtViewFrag(RuntimeEnvironment.getApplication());
        view.setText("Curve");
        view.setTextSize(30);
        // -6 is the angle that progress 354 gives; the text must still leave ink at that angle.
        view.setCurvingAngle(-6);
        view.layout(0, 0, 300, 120);
        Bitmap bitmap = Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertTrue(hasInk(bitmap));
    }

    @Test
    public void tabFactoryGivesEachTabAnEmptyView() {
        View tab = new MyTabFactory(RuntimeEnvironment.getApplication()).createTabContent("fonts");
        // Each tab's content view has a minimum size of zero in both directions.
        assertEquals(0, tab.getMinimumWidth());
        assertEquals(0, tab.getMinimumHeight());
    }

    @Test
    public void stylishNameScreenStylePageIsItsFourthTab() {
        AddTextStylishNameScreen screen = start(AddTextStylishNameScreen.class, false);
        ((EditText) screen.findViewById(R.id.editTextContent)).setText("Hello");
        // Page index 3 is the fourth tab, which holds the style list.
        showPage(screen, 3);
        AbsListView styles = screen.findViewById(R.id.listView_style);
        // Clicks position 2 (the third style) with id 2, then saves; the frame read from
        // TextArtHolder must have that style and a shadow radius of 10.
        styles.performItemClick(styles.getChildAt(2), 2, 2);
        screen.saveAndFinish();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        TextArtViewFrag art = TextArtHolder.getInstance().getFrame();
        assertEquals(2, art.getSelectedStylePosition());
        assertEquals(10f, art.getShadowRadius(), 0f);
    }
}
