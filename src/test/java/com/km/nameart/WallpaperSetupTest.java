/*
 * Reaches the wallpaper set-up screen through MainActivity's buttons and opens its settings screen
 * from the Intent it starts. Each variant test types into the settings screen and presses Save,
 * found by its visible text. It checks one refused input by its toast, then a valid save into
 * AppPrefs, then the live-wallpaper preview Intent that names the variant's service. A third test
 * registers only the chooser, so the enable button must start that instead.
 */
package com.km.nameart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.km.nameart.Util.AppPrefs;
import com.km.nameart.namelwp.MyLoveWallpaperService;
import com.km.nameart.namelwp.MyWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The wallpaper set-up screen as MainActivity opens it, and the two settings screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperSetupTest.PlainWallpaperManager.class)
public class WallpaperSetupTest {
    /**
     * Robolectric 4.18.1's own WallpaperManager shadow names an SDK 36 class and fails to load on
     * SDK 35; this empty shadow lets the real WallpaperManager run instead.
     */
    @Implements(WallpaperManager.class)
    public static class PlainWallpaperManager {
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** The home screen's button for the variant, and the set-up screen its Intent opens. */
    private WallpaperActivity setUp(boolean love) {
        // Goes through the real home button so the set-up screen receives the same extras the home
        // screen sends.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(love ? R.id.btn_love_wallpaper : R.id.btn_name_wallpaper).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
    }

    /**
     * Asserts the settings button opened the expected class before building it, so a wrong target
     * fails here and not later as a bad cast.
     */
    private <T extends android.app.Activity> T openSettings(WallpaperActivity screen, Class<T> type) {
        screen.findViewById(R.id.wallpapersettings).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void nameVariantSavesALongEnoughTextAndAStyleThenOffersItsService() {
        WallpaperActivity screen = setUp(false);
        assertEquals(app.getString(R.string.name_wallpaper), ((TextView) screen.findViewById(R.id.wallpaper_heading)).getText().toString());

        InputActivity settings = openSettings(screen, InputActivity.class);
        // Save refuses this text with the length toast and the screen stays open, while the
        // eight-letter "Sunshine" is accepted.
        type(settings, R.id.inputText, " abcde ");
        // Clicking style 3's image stores 2, so styles are saved counting from 0.
        settings.findViewById(R.id.imageview_style3).performClick();
        clickSave(settings);
        assertEquals(app.getString(R.string.lbl_length_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());

        type(settings, R.id.inputText, "Sunshine");
        clickSave(settings);
        assertTrue(settings.isFinishing());
        assertEquals("Sunshine", AppPrefs.getEnteredText(app));
        assertEquals(2, AppPrefs.getSelectedStyle(app));

        // For the name variant, the preview Intent must name MyWallpaperService as its component.
        screen.findViewById(R.id.enableWallpaper).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(app, MyWallpaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void loveVariantRefusesABlankNameAndSavesTwoNamesThenOffersItsService() {
        WallpaperActivity screen = setUp(true);
        assertEquals(app.getString(R.string.love_wallpaper), ((TextView) screen.findViewById(R.id.wallpaper_heading)).getText().toString());

        InputLoveActivity settings = openSettings(screen, InputLoveActivity.class);
        type(settings, R.id.inputTextNameOne, "Anna");
        // A second name of only spaces counts as blank and brings the enter_text toast.
        type(settings, R.id.inputTextNameTwo, "   ");
        // radio_button_style4 is saved as 3, counting from 0 again, while the name style stays 0,
        // so the love screen writes its own key.
        settings.findViewById(R.id.radio_button_style4).performClick();
        clickSave(settings);
        assertEquals(app.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());

        type(settings, R.id.inputTextNameTwo, "Ben");
        clickSave(settings);
        assertTrue(settings.isFinishing());
        assertEquals("Anna", AppPrefs.getEnteredTextName1(app));
        assertEquals("Ben", AppPrefs.getEnteredTextName2(app));
        assertEquals(3, AppPrefs.getSelectedLoveStyle(app));
        assertEquals(0, AppPrefs.getSelectedStyle(app));

        screen.findViewById(R.id.enableWallpaper).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(new ComponentName(app, MyLoveWallpaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void withoutThePreviewScreenTheEnableButtonFallsBackToTheChooser() {
        // With activity checks on, starting an Intent that nothing resolves fails, so only the
        // chooser registered below can be started.
        shadowOf(app).checkActivities(true);
        Intent chooser = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        android.content.pm.ResolveInfo picker = new android.content.pm.ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "com.android.wallpaper.livepicker";
        picker.activityInfo.name = "com.android.wallpaper.livepicker.LiveWallpaperActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(chooser, picker);
        WallpaperActivity screen = setUp(false);
        screen.findViewById(R.id.enableWallpaper).performClick();
        // The preview action resolves to no activity here, so the click must end by starting the
        // chooser action.
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    private static void clickSave(android.app.Activity a) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // Finds Save by its text, so no view id is needed; get(0) takes the first matching view.
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(R.string.save), android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
