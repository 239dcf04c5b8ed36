/*
 * Drives each live-wallpaper service's engine under Robolectric with native graphics, sending each
 * frame it draws into a bitmap. It checks background colours, the count of drawn pixels, and the
 * animator that replaces the old one after a settings change, a surface change or a preview
 * engine's teardown. start sets up a service and shows one engine on the shared screen bitmap.
 * show hands the engine a Surface whose canvas wraps a given bitmap and whose post counts frames.
 * run advances the clock in 100 ms steps and runs main-looper tasks. The service, the engine and
 * the frame count are shared fields, and tearDown hides and destroys whichever engine is current.
 */
package com.km.nameart.namelwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Surface;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;
import com.km.nameart.Util.AppPrefs;
import com.km.nameart.namelwp.drawing.AnimatedPathDrawable;
import com.km.nameart.namelwp.drawing.PathSample;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;

/** Each wallpaper engine on a surface, drawing frames as the system would show them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperEngineTest {
    /**
     * W by H is the default surface size and the area that drawn scans.
     */
    private static final int W = 360, H = 640;
    /**
     * Pixel colours expected at the corner with the default settings, and after the style setting
     * is changed to 2.
     */
    private static final int BG1 = 0xFF3F51B5, BG3 = 0xFF2E7D32;
    /**
     * run always saves and returns this bitmap, so frames an engine draws into another bitmap
     * never appear in it.
     */
    private final Bitmap screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
    /**
     * Counts posts from every engine's surface, so run's frame check passes if any shown engine
     * posted.
     */
    private int frames;
    private WallpaperService service;
    private WallpaperService.Engine engine;

    private void start(Class<? extends WallpaperService> type) {
        service = Robolectric.setupService(type);
        engine = show(screen, W);
    }

    /** A new engine of the service, shown on a surface whose every frame lands in the bitmap. */
    private WallpaperService.Engine show(Bitmap bitmap, int width) {
        WallpaperService.Engine shown = service.onCreateEngine();
        // The engine is never attached through the system here, so its private drawing flag is set
        // directly.
        ReflectionHelpers.setField(shown, "mDrawingAllowed", true);
        BaseSurfaceHolder holder = (BaseSurfaceHolder) shown.getSurfaceHolder();
        // Each lockCanvas wraps the same bitmap and ignores the dirty rect, so every frame paints
        // over the last; posting only counts the frame.
        holder.mSurface = new Surface() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                return new Canvas(bitmap);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                frames++;
            }
        };
        // The holder reports the same width by H size that the callback passes, before the engine
        // first sees the surface.
        holder.setSurfaceFrameSize(width, H);
        shown.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, H);
        // Shown last, once the surface and its size are in place.
        shown.onVisibilityChanged(true);
        return shown;
    }

    /** Lets the draw loop and the morph timer run for the given time; returns the last frame. */
    private Bitmap run(int millis, String png) throws Exception {
        int before = frames;
        // For example, run(1000, ...) makes ten steps, and each step advances the clock by 100 ms
        // and then runs the next main-looper task four times.
        for (int t = 0; t < millis; t += 100) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            for (int i = 0; i < 4; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Fails if no shown engine posted a frame during this interval.
        assertTrue("frames were posted", frames > before);
        // The frame is also written as a PNG of the given name under /tmp; a write error fails the
        // test.
        try (FileOutputStream out = new FileOutputStream("/tmp/" + png + ".png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return screen;
    }

    /** Pixels in the centre band that are not the background colour. */
    private static int drawn(Bitmap frame, int background) {
        int n = 0;
        // Samples every second pixel of rows 160 to 478 and columns 0 to 358, which is 160 × 180 =
        // 28800 samples, so a threshold of 200 is under one percent of them.
        for (int y = H / 4; y < H * 3 / 4; y += 2)
            for (int x = 0; x < W; x += 2)
                if (frame.getPixel(x, y) != background) n++;
        return n;
    }

    /**
     * Reads the current engine's private animator; after a change the engine holds a new one, so
     * read it again after each run.
     */
    private AnimatedPathDrawable animator() {
        return ReflectionHelpers.getField(engine, "animator");
    }

    @After
    public void tearDown() {
        // Hides, then destroys the surface, of whichever engine the field holds at the time.
        engine.onVisibilityChanged(false);
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
    }

    @Test
    public void nameWallpaperDrawsTheTextOnTheShapesAndFollowsASettingsChange() throws Exception {
        // service() is the application context, used because the service field is not yet set; the
        // text is stored before start, so the first frames use it.
        AppPrefs.setEnteredText(service(), "Happy birthday");
        start(MyWallpaperService.class);
        Bitmap frame = run(1000, "name_wallpaper");
        // The corner at (2, 2) must show the background.
        assertEquals(BG1, frame.getPixel(2, 2));
        assertTrue(drawn(frame, BG1) > 200);

        AnimatedPathDrawable before = animator();
        // Written through the service, then picked up during the next run.
        AppPrefs.setEnteredText(service, "Good morning sunshine");
        AppPrefs.setSelectedStyle(service, 2);
        frame = run(1000, "name_wallpaper_changed");
        assertEquals(BG3, frame.getPixel(2, 2));
        assertTrue(drawn(frame, BG3) > 200);
        // The change must install a new animator and stop the old one's timer, and the new one's
        // private duration must be 2400.
        assertNotSame(before, animator());
        assertFalse("the replaced animator's timer is stopped", before.isRunning());
        assertTrue(animator().isRunning());
        assertEquals(2400, (int) ReflectionHelpers.getField(animator(), "duration"));
    }

    @Test
    public void loveWallpaperDrawsTheNamesAndKeepsMorphingAfterASettingsChange() throws Exception {
        AppPrefs.setEnteredTextName1(service(), "Romeo");
        AppPrefs.setEnteredTextName2(service(), "Juliet");
        start(MyLoveWallpaperService.class);
        Bitmap frame = run(1000, "love_wallpaper");
        assertEquals(BG1, frame.getPixel(2, 2));
        assertTrue(drawn(frame, BG1) > 200);

        AnimatedPathDrawable before = animator();
        AppPrefs.setEnteredTextName1(service, "Anna");
        AppPrefs.setEnteredTextName2(service, "Ben");
        AppPrefs.setSelectedLoveStyle(service, 2);
        // Runs 3000 ms, longer than the first change, and then requires the new animator to still
        // be running.
        frame = run(3000, "love_wallpaper_changed");
        assertEquals(BG3, frame.getPixel(2, 2));
        assertTrue(drawn(frame, BG3) > 200);
        assertFalse("the replaced animator's timer is stopped", before.isRunning());
        assertTrue("the morph goes on", animator().isRunning());

        before = animator();
        // A surface change at the same size also replaces the animator, and the replacement must
        // keep running.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, W, H);
        assertFalse(before.isRunning());
        assertTrue("the morph goes on after a surface change", animator().isRunning());
    }

    /**
     * The system's order when a live wallpaper is set: the preview engine shown, then the home
     * engine shown, then the preview hidden, its surface and engine destroyed. The home engine's
     * frames go on changing over several morph cycles.
     */
    private void homeMorphsOnAfterThePreviewGoes(Class<? extends WallpaperService> type) throws Exception {
        service = Robolectric.setupService(type);
        // The preview draws into its own throwaway bitmap, so screen only receives the home
        // engine's frames.
        WallpaperService.Engine preview = show(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888), W);
        // Here screen is still empty; run's frame check passes on the preview's posts alone.
        run(500, "preview");
        engine = show(screen, W);
        // Preview is hidden, its surface destroyed and the engine destroyed only after the home
        // engine is shown.
        preview.onVisibilityChanged(false);
        preview.onSurfaceDestroyed(preview.getSurfaceHolder());
        preview.onDestroy();
        // Copied because run returns the live screen bitmap, which later frames overwrite; without
        // the copy, sameAs would compare the bitmap with itself.
        Bitmap last = run(300, "home").copy(Bitmap.Config.ARGB_8888, false);
        // Four 2000 ms intervals, and each must end on a frame that differs from the one before.
        for (int i = 0; i < 4; i++) {
            Bitmap frame = run(2000, "home").copy(Bitmap.Config.ARGB_8888, false);
            assertFalse("the home morph goes on, step " + i, frame.sameAs(last));
            last = frame;
        }
    }

    @Test
    public void eachEngineMorphsOnItsOwn() throws Exception {
        AppPrefs.setEnteredText(service(), "Happy birthday");
        homeMorphsOnAfterThePreviewGoes(MyWallpaperService.class);
        // Stops the first service's home engine before the fields point to the second service;
        // JUnit's @After then tears down the second.
        tearDown();
        AppPrefs.setEnteredTextName1(service(), "Romeo");
        AppPrefs.setEnteredTextName2(service(), "Juliet");
        homeMorphsOnAfterThePreviewGoes(MyLoveWallpaperService.class);
    }

    /** Both names, as drawn, fit a narrow surface: the larger one sets no size the other overflows. */
    @Test
    public void loveWallpaperFitsBothNamesInTheWidth() {
        AppPrefs.setEnteredTextName1(service(), "Samuel");
        AppPrefs.setEnteredTextName2(service(), "Olivia");
        service = Robolectric.setupService(MyLoveWallpaperService.class);
        // Only shown, never run: the letter points read below must already exist once show
        // returns.
        engine = show(Bitmap.createBitmap(540, H, Bitmap.Config.ARGB_8888), 540);
        for (String name : new String[]{"letterPointsA", "letterPointsB"}) {
            // Reads each name's contours from the service by reflection; every sample must have x
            // in 0..540, and the rightmost must pass 270, half the width.
            java.util.List<java.util.List<PathSample>> contours = ReflectionHelpers.getField(service, name);
            float right = 0;
            for (java.util.List<PathSample> contour : contours)
                for (PathSample p : contour) {
                    assertTrue(name + " starts inside", p.position.x >= 0);
                    right = Math.max(right, p.position.x);
                }
            assertTrue(name + " ends at " + right, right <= 540);
            assertTrue(name + " fills the width, " + right, right > 270);
        }
    }

    /**
     * The application context, where the preferences are written and read.
     */
    private android.content.Context service() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
