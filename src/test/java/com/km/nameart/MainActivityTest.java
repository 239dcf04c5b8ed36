/*
 * Clicks the home screen's buttons and checks the Intent each one starts. The poster and frame
 * screens are checked by class, and the two wallpaper buttons as WallpaperActivity with opposite
 * ISNAMES flags. The tattoo test answers its gallery pick with an image written into the
 * MediaStore, then follows through to the editor to check the picture loaded with its proportions.
 */
package com.km.nameart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.net.Uri;

import com.km.nameart.frameselectiontab.FrameSelectionScreen;
import com.km.tattoonamephotoeditor.TattooTextOnPhotoActivity;
import com.km.tattoonamephotoeditor.views.TattooTextOnPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the Intent the click started, or null if none; each read removes it from the
     * shadow's record, so calls are checked in click order.
     */
    private Intent click(MainActivity home, int button) {
        home.findViewById(button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(NamePosterMakerActivity.class.getName(), click(home, R.id.btn_name_poster).getComponent().getClassName());
        assertEquals(FrameSelectionScreen.class.getName(), click(home, R.id.btn_stylish_name).getComponent().getClassName());
        Intent names = click(home, R.id.btn_name_wallpaper);
        assertEquals(WallpaperActivity.class.getName(), names.getComponent().getClassName());
        // Each default is the opposite of the expected value, so a missing extra fails: the name
        // button sends ISNAMES false and the love button sends true.
        assertFalse(names.getBooleanExtra("ISNAMES", true));
        Intent love = click(home, R.id.btn_love_wallpaper);
        assertEquals(WallpaperActivity.class.getName(), love.getComponent().getClassName());
        assertTrue(love.getBooleanExtra("ISNAMES", false));
    }

    /** The gallery's answer, a MediaStore image (its row has the file's path), opens the editor on it. */
    @Test
    public void tattooPicksAPhotoThenOpensTheEditorOnIt() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent pick = click(home, R.id.btn_tattoo);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // Inserts a MediaStore row and writes a real 120 by 80 PNG behind it, so the editor has a
        // decodable image at the returned Uri.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri photo = home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (OutputStream out = home.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the gallery's answer to the pick request, which must make the home screen start
        // the editor with the same Uri as its data.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(TattooTextOnPhotoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo, editor.getData());
        TattooTextOnPhotoActivity tattoo = Robolectric.buildActivity(TattooTextOnPhotoActivity.class, editor).setup().get();
        // Runs the work posted to the main looper so the view's background bitmap is set before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = ((TattooTextOnPhotoView) tattoo.findViewById(R.id.sticker)).backgroundBitmap;
        // Only the aspect ratio is compared, 1.5 within 0.05, so the editor may scale the picture
        // to any size that keeps the 120 by 80 proportions.
        assertEquals(120 / 80f, shown.getWidth() / (float) shown.getHeight(), 0.05f);
    }
}
