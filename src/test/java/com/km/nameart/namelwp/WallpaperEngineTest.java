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
    private static final int W = 360, H = 640;
    private static final int BG1 = 0xFF3F51B5, BG3 = 0xFF2E7D32;
    private final Bitmap screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
    private int frames;
    private WallpaperService service;
    private WallpaperService.Engine engine;

    /** The screen's surface: every frame the engine posts lands in one bitmap. */
    private final Surface surface = new Surface() {
        @Override
        public Canvas lockCanvas(Rect dirty) {
            return new Canvas(screen);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            frames++;
        }
    };

    private void start(Class<? extends WallpaperService> type) {
        service = Robolectric.setupService(type);
        engine = service.onCreateEngine();
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        BaseSurfaceHolder holder = (BaseSurfaceHolder) engine.getSurfaceHolder();
        holder.mSurface = surface;
        holder.setSurfaceFrameSize(W, H);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, W, H);
        engine.onVisibilityChanged(true);
    }

    /** Lets the draw loop and the morph timer run for the given time; returns the last frame. */
    private Bitmap run(int millis, String png) throws Exception {
        int before = frames;
        for (int t = 0; t < millis; t += 100) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            for (int i = 0; i < 4; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue("frames were posted", frames > before);
        try (FileOutputStream out = new FileOutputStream("/tmp/" + png + ".png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return screen;
    }

    /** Pixels in the centre band that are not the background colour. */
    private static int drawn(Bitmap frame, int background) {
        int n = 0;
        for (int y = H / 4; y < H * 3 / 4; y += 2)
            for (int x = 0; x < W; x += 2)
                if (frame.getPixel(x, y) != background) n++;
        return n;
    }

    private AnimatedPathDrawable animator() {
        return ReflectionHelpers.getField(service, "animator");
    }

    @After
    public void tearDown() {
        engine.onVisibilityChanged(false);
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
    }

    @Test
    public void nameWallpaperDrawsTheTextOnTheShapesAndFollowsASettingsChange() throws Exception {
        AppPrefs.setEnteredText(service(), "Happy birthday");
        start(MyWallpaperService.class);
        Bitmap frame = run(1000, "name_wallpaper");
        assertEquals(BG1, frame.getPixel(2, 2));
        assertTrue(drawn(frame, BG1) > 200);

        AnimatedPathDrawable before = animator();
        AppPrefs.setEnteredText(service, "Good morning sunshine");
        AppPrefs.setSelectedStyle(service, 2);
        frame = run(1000, "name_wallpaper_changed");
        assertEquals(BG3, frame.getPixel(2, 2));
        assertTrue(drawn(frame, BG3) > 200);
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
        frame = run(3000, "love_wallpaper_changed");
        assertEquals(BG3, frame.getPixel(2, 2));
        assertTrue(drawn(frame, BG3) > 200);
        assertFalse("the replaced animator's timer is stopped", before.isRunning());
        assertTrue("the morph goes on", animator().isRunning());

        before = animator();
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, W, H);
        assertFalse(before.isRunning());
        assertTrue("the morph goes on after a surface change", animator().isRunning());
    }

    private android.content.Context service() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
