/*
 * Draws a live wallpaper in which two names from the app's preferences are turned into outline
 * paths, sampled into point contours and morphed by an AnimatedPathDrawable over a background
 * bitmap picked by the love-style preference. Each engine runs two Handler loops: drawRunnable
 * repaints and reposts itself, and animRunnable restarts the morph in a random colour after each
 * cycle. A preference change, a new surface size or becoming visible rebuilds the background,
 * paths and animator. Hiding removes both loops, and destroying the surface also stops the
 * animator, unregisters the listener and recycles the bitmap.
 */
package com.km.nameart.namelwp;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.km.nameart.R;
import com.km.nameart.Util.AppPrefs;
import com.km.nameart.Util.Constants;
import com.km.nameart.Util.StyleOptions;
import com.km.nameart.namelwp.drawing.AnimatedPathDrawable;
import com.km.nameart.namelwp.drawing.PathSample;
import com.km.nameart.namelwp.drawing.PathUtils;

import java.util.List;
import java.util.Random;

/**
 * Live wallpaper that morphs between two user-entered names, drawn as stroked outlines over a
 * background chosen in preferences. These fields live on the service, so every engine it creates
 * shares the same paint; each engine has its own animator and first-run flag.
 */
public class MyLoveWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new LoveEngine();
    }
    /**
     * Placeholder names, overwritten with the two entered names on every loadTextPaths call.
     */
    String[] texts = new String[]{"Hello", "Cool",};
    private Typeface typeface;

    private Paint paint;
    private Random random = new Random();

    /**
     * Used as milliseconds, both as the animator duration and in the postDelayed delays below.
     */
    private int morphDuration = Constants.MORPH_DURATION;

    private float textSize = 50;
    /**
     * Both names are sampled with this same count when split into contours.
     */
    private int pointCount = 280;
    /**
     * Outer list comes from PathUtils.pathToContours, one inner list of samples per contour of the
     * first name.
     */
    private List<List<PathSample>> letterPointsA;
    private List<List<PathSample>> letterPointsB;

    public MyLoveWallpaperService() {
        paint = new Paint();
    }

    private class LoveEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        private Bitmap background;
        private RectF bounds;
        private AnimatedPathDrawable animator;
        private boolean firstRun = true;

        /**
         * draw() reposts this runnable at its end, so a single post keeps the repaint loop going
         * until it is removed.
         */
        private final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };

        private final Runnable animRunnable = new Runnable() {
            @Override
            public void run() {
                // Reschedules only while the animator runs, so once it has stopped the cycle stays
                // off until the wallpaper is hidden and shown again.
                if (animator.isRunning()) {
                    //randomize the colors
                    paint.setARGB(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
                    // Restarting the animator replays the morph in the new colour; the paint is
                    // the object the animator holds.
                    animator.stop();
                    animator.start();
                    //start some time after the animation is complete
                    animHandler.postDelayed(animRunnable, morphDuration + 200);
                }
            }
        };
        /**
         * Both handlers are made when the engine is built and run their callbacks on that thread's
         * looper.
         */
        private Handler drawHandler = new Handler();
        private Handler animHandler = new Handler();

        private int width;
        int height;

        public LoveEngine() {
            super();
            // The same preferences name is used to unregister in onSurfaceDestroyed.
            SharedPreferences prefs = getSharedPreferences(getString(R.string.app_name), 0);
            prefs.registerOnSharedPreferenceChangeListener(this);
            // Only the bitmap is loaded here; bounds and animator stay null until onSurfaceChanged
            // supplies the size.
            loadBitmap();
        }

        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas can return null when the surface is not ready; that frame is skipped
                // but the loop still reposts.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    if (background != null && !background.isRecycled() && bounds != null) {
                        canvas.drawBitmap(background, null, bounds, null);
                    }
                    animator.draw(canvas);
                }
            } finally {
                if (canvas != null) {
                    try {
                        // An exception while posting is dropped, so the repost after the finally
                        // block still runs.
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                    }
                }
            }
            // No delay, so frames are requested one after another until drawRunnable is removed.
            drawHandler.post(drawRunnable);
        }


        /**
         * Sets up the shared paint, reads both names, sizes them to the surface width and builds a
         * new animator from their contours; it needs width and height set first.
         */
        private void loadTextPaths() {

            paint.setColor(-5494115);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(10);

            // The paint keeps this typeface, but the field is reassigned below, and that later
            // typeface is the one used for measuring and building the paths.
            typeface=(Typeface.createFromAsset(getAssets(),"fonts/Jellee-Roman.otf"));
            paint.setTypeface(typeface);



            paint.setDither(true);
            paint.setPathEffect(new CornerPathEffect(10));


            // The background is stretched into this full-surface rectangle in draw().
            bounds = new RectF(0, 0, width, height);

            typeface=(Typeface.createFromAsset(getAssets(),"fonts/KaushanScript-Regular.otf"));
            texts[0]=AppPrefs.getEnteredTextName1(MyLoveWallpaperService.this);
            texts[1]=AppPrefs.getEnteredTextName2(MyLoveWallpaperService.this);

            // The smaller of the two names' sizes lets both fit the width, then 15 is taken off as
            // margin.
            textSize=Math.min(measureFontScale(width, texts[0]), measureFontScale(width, texts[1]))-15;

            //get text paths
            Path textPathA = PathUtils.textToPath(texts[0], textSize, typeface);
            letterPointsA = PathUtils.pathToContours(textPathA, pointCount);
            paint.setStyle(Paint.Style.STROKE);
            Path textPathB = PathUtils.textToPath(texts[1], textSize, typeface);
            letterPointsB = PathUtils.pathToContours(textPathB, pointCount);



            //create the animator; the one it replaces stops its frame timer first
            if (animator != null) {
                animator.stop();
            }
            // The same paint object is handed over, so colour changes made in animRunnable reach
            // the drawing.
            animator = new AnimatedPathDrawable(letterPointsA, letterPointsB, paint,width,height);
        }

        private void loadBitmap() {
            // The previous bitmap is recycled before a new one is decoded, so rebuilds do not keep
            // two in memory.
            if (background != null && !background.isRecycled()) {
                background.recycle();
            }
            int selectedOption = AppPrefs.getSelectedLoveStyle(MyLoveWallpaperService.this);
            // The stored style index selects the image from StyleOptions.BACKGROUND_IMAGES.
            background = BitmapFactory.decodeResource(getResources(), StyleOptions.BACKGROUND_IMAGES[selectedOption]);
        }

        /**
         * The bitmap is reloaded before the paths; neither step starts the animator, which callers
         * do.
         */
        private void refresh() {
            loadBitmap();
            loadTextPaths();
        }


        /**
         * Measures the text at size 48 in the drawn typeface and scales linearly to the target
         * width. A 1080 px surface and text 432 px wide at 48 gives 1080 * 48 / 432 = 120.
         */
        private float measureFontScale(float targetWidth, String text) {

            Paint p = new Paint();
            p.setTypeface(typeface);
            float testTextSize = 48f;
            p.setTextSize(testTextSize);
            Rect bounds = new Rect();
            p.getTextBounds(text, 0, text.length(), bounds);

            return targetWidth * testTextSize / bounds.width();

        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // New names and background; the new animator starts so the morph goes on.
            refresh();
            animator.setDuration(morphDuration);
            animator.start();
        }

        /**
         * The size is stored first because loadTextPaths reads width and height for the text size
         * and bounds.
         */
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            this.width = width;
            this.height = height;
            loadBitmap();
            loadTextPaths();
            // While shown (firstRun is reset only on hiding), the rebuilt animator starts so the
            // morph goes on.
            if (!firstRun) {
                animator.setDuration(morphDuration);
                animator.start();
            }
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Stops drawing and animation, then drops the listener and bitmap for this engine.
            super.onSurfaceDestroyed(holder);
            drawHandler.removeCallbacks(drawRunnable);
            animator.stop();
            SharedPreferences prefs = getSharedPreferences(getString(R.string.app_name), 0);
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            if (background != null && !background.isRecycled()) {
                background.recycle();
                background = null;
                System.gc();
            }
            System.gc();
        }

        /**
         * On showing, everything is rebuilt and the draw loop restarted. The morph loop is posted
         * only when firstRun is set, so repeated visible calls do not queue duplicates.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                refresh();
                drawHandler.post(drawRunnable);
                //Set the duration of the animation
                animator.setDuration(morphDuration);
                animator.start();
                if (firstRun) {
                    animHandler.postDelayed(animRunnable, morphDuration + 100);
                    firstRun = false;
                }
            } else {
                // Hiding removes both pending loops and sets firstRun so the next showing posts
                // animRunnable again.
                animHandler.removeCallbacks(animRunnable);
                drawHandler.removeCallbacks(drawRunnable);
                firstRun = true;
            }
        }
    }
}
