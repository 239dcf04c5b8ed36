package com.km.nameart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.km.nameart.frameselectiontab.FrameSelectionScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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
        assertFalse(names.getBooleanExtra("ISNAMES", true));
        Intent love = click(home, R.id.btn_love_wallpaper);
        assertEquals(WallpaperActivity.class.getName(), love.getComponent().getClassName());
        assertTrue(love.getBooleanExtra("ISNAMES", false));
    }
}
