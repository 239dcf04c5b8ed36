/*
 * Draws a live wallpaper that morphs between shapes whose raw-resource names are listed in
 * StyleOptions.SHAPE_NAMES. For each shape, the letters loaded by LetterLoader are merged into one
 * path, scaled about its centre by a factor from the entered text's length and the surface width,
 * sampled into contours and given to AnimatedPathDrawable as start and end points. setupPaths
 * begins with shapes 0 and 1, and animRunnable then steps letterIndex through the list after each
 * morph, wrapping to 0 and picking a random colour. Drawing, preference, surface and visibility
 * handling follow the same two-Handler loop pattern, but here setupPaths starts the animator
 * itself.
 */
package com.km.nameart.namelwp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.km.nameart.R;
import com.km.nameart.Util.AppPrefs;
import com.km.nameart.Util.Constants;
import com.km.nameart.Util.StyleOptions;
import com.km.nameart.letters.Letter;
import com.km.nameart.letters.LetterLoader;
import com.km.nameart.letters.LetterSet;
import com.km.nameart.namelwp.drawing.AnimatedPathDrawable;
import com.km.nameart.namelwp.drawing.PathSample;
import com.km.nameart.namelwp.drawing.PathUtils;

import java.util.List;
import java.util.Random;

/**
 * Live wallpaper that morphs between shapes listed in SHAPE_NAMES, loaded as letter sets from raw
 * resources and scaled by the length of the entered text. These fields live on the service, so
 * every engine it creates shares the paths, paint and index; each engine has its own animator and
 * first-run flag.
 */
public class MyWallpaperService extends WallpaperService {
    /**
     * Latest start and end paths, replaced by setupPaths and by each animRunnable pass.
     */
    private Path pathA;
    private Path pathB;
    private List<List<PathSample>> pointsA;
    private List<List<PathSample>> pointsB;
    /**
     * Set by loadLetters and read right after each call, so every load replaces the previous
     * shape's letters.
     */
    private List<Letter> letters;
    private Typeface typeface;
    private Paint paint;
    private Random random = new Random();

    private int morphDuration = Constants.MORPH_DURATION;
    /**
     * With three shapes, successive passes morph 1 to 2, then 2 to 0, then 0 to 1, and then
     * repeat. setupPaths does not reset this index, so the sequence goes on from where it was.
     */
    private int letterIndex = 1;
    private int pointCount = 280;

    public MyWallpaperService() {
        paint = new Paint();
    }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    private class WallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        private final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };

        private final Runnable animRunnable = new Runnable() {
            @Override
            public void run() {
                if (animator.isRunning()) {
                    //randomize the colors
                    paint.setARGB(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
                    //pick a new final path
                    if (letterIndex >= StyleOptions.SHAPE_NAMES.length) {
                        letterIndex = 0;
                    }
                    loadLetters(StyleOptions.SHAPE_NAMES[letterIndex]);

                    pathA = new Path();
                    for (Letter l : letters) {
                        pathA.addPath(l.getPath());
                    }
                    pathA = scalePath(pathA);
                    pointsA = (PathUtils.pathToContours(pathA, pointCount));
                    // Advances to the next shape for the end path. The index is left on that
                    // shape, so the next pass starts from the current end shape and each morph
                    // continues from where the last one finished.
                    letterIndex++;

                    if (letterIndex >= StyleOptions.SHAPE_NAMES.length) {
                        letterIndex = 0;
                    }
                    loadLetters(StyleOptions.SHAPE_NAMES[letterIndex]);

                    pathB = new Path();
                    for (Letter l : letters) {
                        pathB.addPath(l.getPath());
                    }
                    pathB = scalePath(pathB);
                    pointsB = (PathUtils.pathToContours(pathB, pointCount));

                    // The animator is stopped, given the new start and end points, and restarted
                    // so the next morph begins from the first sample.
                    animator.stop();
                    animator.setPoints(pointsA, pointsB);
                    animator.start();
                    //Start some time after the animation is complete
                    animHandler.postDelayed(animRunnable, morphDuration + 200);
                }
            }
        };
        private Handler drawHandler = new Handler();
        private Handler animHandler = new Handler();

        private Bitmap background;
        private RectF bounds;
        private AnimatedPathDrawable animator;
        private boolean firstRun = true;
        private int width;
        int height;

        public WallpaperEngine() {
            super();
            SharedPreferences prefs = getSharedPreferences(getString(R.string.app_name), 0);
            prefs.registerOnSharedPreferenceChangeListener(this);
            loadBitmap();
        }

        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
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
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                    }
                }
            }
            drawHandler.post(drawRunnable);
        }


        private void loadLetters(String name) {
            // getIdentifier looks the name up among this package's raw resources and returns 0
            // when there is no match.
            LetterSet set = LetterLoader.load(MyWallpaperService.this,
                    getResources().getIdentifier(name, "raw", MyWallpaperService.this.getPackageName()));
            letters = set.getLetters();
        }

        /**
         * The paint ends up with FILL style because of the later setStyle call, while the stroke
         * width and corner effect set here stay on it. This method always rebuilds from shapes 0
         * and 1 and then replaces the animator.
         */
        private void setupPaths() {

            paint.setColor(-5494115);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(10);

            // The shape paths come from the letter resources, not from this typeface; it is only
            // set on the paint.
            typeface=(Typeface.createFromAsset(getAssets(),"fonts/Jellee-Roman.otf"));
            paint.setTypeface(typeface);



            paint.setDither(true);
            paint.setPathEffect(new CornerPathEffect(10));


            // The background is stretched into this full-surface rectangle in draw().
            bounds = new RectF(0, 0, width, height);

            paint.setStyle(Paint.Style.FILL);



            loadLetters(StyleOptions.SHAPE_NAMES[0]);

            pathA = new Path();
            for (Letter l : letters) {
                pathA.addPath(l.getPath());
            }
            pathA = scalePath(pathA);
            pointsA = (PathUtils.pathToContours(pathA, pointCount));


            loadLetters(StyleOptions.SHAPE_NAMES[1]);

            pathB = new Path();
            for (Letter l : letters) {
                pathB.addPath(l.getPath());
            }
            pathB = scalePath(pathB);
            pointsB = (PathUtils.pathToContours(pathB, pointCount));

            // The animator being replaced stops its frame timer, or it would tick on for good.
            if (animator != null) {
                animator.stop();
            }
            // The shared paint is handed over, so colour changes in animRunnable reach it; the
            // entered text is read from preferences at build time.
            animator = new AnimatedPathDrawable(pointsA, pointsB, paint, width, height, AppPrefs.getEnteredText(MyWallpaperService.this), false);
            animator.setPoints(pointsA, pointsB);
            animator.setDuration(morphDuration);
            // The animator starts here, which is why onSurfaceChanged needs no firstRun check.
            animator.start();
        }

        private void loadBitmap() {
            if (background != null && !background.isRecycled()) {
                background.recycle();
            }
            Context context = MyWallpaperService.this;
            int selectedStyle = AppPrefs.getSelectedStyle(context);
            // Uses the general style index, not the love-style one, to pick from
            // BACKGROUND_IMAGES.
            background = BitmapFactory.decodeResource(getResources() , StyleOptions.BACKGROUND_IMAGES[selectedStyle]);
        }

        private void refresh() {
            loadBitmap();
            setupPaths();
        }


        /**
         * Returns a scaled copy and leaves the input path unchanged. width/2 and width/6 are
         * integer divisions before dividing by the float width of the bounds. With width 1080 and
         * bounds 270 wide, "Jennifer" (8 characters) gives 540 / 270 = 2.0 and "Ann" gives 180 /
         * 270 ≈ 0.67. A null text leaves the scale at 0, which shrinks the path to its centre.
         */
        private Path scalePath(Path input) {
            RectF bounds = new RectF();
            input.computeBounds(bounds, true);
            Path scaled = new Path(input);

            float scale = 0;

            String text=AppPrefs.getEnteredText(MyWallpaperService.this.getBaseContext());

            //longer texts take half the width, short ones a sixth
            if (text!=null && text.length()>5){
                scale=width/2/bounds.width();

            }else if (text!=null && text.length()<=5){
                scale=width/6/bounds.width();

            }

            Matrix matrix = new Matrix();
            // Scaling about the bounds' centre keeps that centre where it was in the letters'
            // coordinates; the path is not moved to the screen centre.
            matrix.setScale(scale, scale, bounds.centerX(), bounds.centerY());
            scaled.transform(matrix);
            return scaled;
        }

        /**
         * Any preference change reloads the background and rebuilds the shapes and animator from
         * shape 0, using the current text length.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

                refresh();

        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The size is stored first because setupPaths and scalePath read width and height.
            this.width = width;
            this.height = height;
            loadBitmap();
            setupPaths();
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

        @Override
        public void onVisibilityChanged(boolean visible) {
            // On showing, everything is rebuilt and the draw loop restarted. The morph loop is
            // posted only when firstRun is set, so repeated visible calls do not queue duplicates.
            if (visible) {
                refresh();
                drawHandler.post(drawRunnable);
                //Set the duration of the animation
                animator.setDuration(morphDuration);
                animator.start();
                //Wait several drawing cycles before starting the next animation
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
