/*
 * Draws a morph between two sets of sampled contours, either as a path in the given paint or as
 * text laid along the current path. start() marks the drawable running and starts a FrameTimer.
 * Each tick calls advance(), which turns elapsed uptime into a progress value, rebuilds the path
 * through updatePath(), and then calls invalidateSelf() so that draw() paints the new shape. When
 * no path exists yet, draw() falls back to buildPath(), which joins the source contours without
 * blending. sourcePoints, targetPoints, path and startTime are shared by these methods, and
 * setPoints() clears the path so the next draw rebuilds it.
 */
package com.km.nameart.namelwp.drawing;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.km.nameart.Util.Constants;

import java.util.List;

public class AnimatedPathDrawable extends Drawable implements Animatable {
    Path path;
    /**
     * Each inner list is one contour; contour i of sourcePoints is blended with contour i of
     * targetPoints.
     */
    List<List<PathSample>> sourcePoints;
    List<List<PathSample>> targetPoints;
    private PathMeasure measure;
    private boolean reverse = true;
    private long startTime = 0;
    private boolean running = false;
    private float progress = 0;
    /**
     * Morph length in milliseconds; advance() divides elapsed uptime by it, so progress reaches 1
     * after this many ms.
     */
    private int duration = 500;
    private int width;
    private int height;

    private Interpolator interpolator;
    FrameTimer timer;
    Paint paint;
    private String text;

    /**
     * Its countdown span equals the current wall-clock time in ms, so in practice it keeps ticking
     * until stop() cancels it.
     */
    public class FrameTimer extends CountDownTimer {

        public FrameTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            advance();
            invalidateSelf();
        }

        @Override
        public void onFinish() {

        }
    }


    public AnimatedPathDrawable(List<List<PathSample>> sourcePoints, List<List<PathSample>> targetPoints, Paint paint, int width, int height) {

        this.sourcePoints = sourcePoints;
        this.targetPoints = targetPoints;
        this.width = width;
        this.height = height;

        if (interpolator == null) {
            interpolator = new LinearInterpolator();
        }

        // The tick interval is derived from Constants.MORPH_DURATION; this constructor leaves text
        // null and reverse true.
        timer = new FrameTimer(System.currentTimeMillis(), Constants.MORPH_DURATION / 900);
        this.paint = paint;

    }

    public AnimatedPathDrawable(List<List<PathSample>> sourcePoints, List<List<PathSample>> targetPoints, Paint paint, int width, int height, String text, boolean reverse) {
        this.reverse = reverse;
        this.width = width;
        this.height = height;
        this.sourcePoints = sourcePoints;
        this.targetPoints = targetPoints;

        if (interpolator == null) {
            interpolator = new LinearInterpolator();
        }
        // Same setup as the other constructor, but with a different tick divisor and the text that
        // is drawn when reverse is false.
        timer = new FrameTimer(System.currentTimeMillis(), Constants.MORPH_DURATION / 40);
        this.paint = paint;
        this.text = text;


    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * start() calls this only when not already running, so a fresh morph measures elapsed time
     * from now.
     */
    private void resetProgress() {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        progress = 0;
    }

    /**
     * Measures the text at size 48, then scales the size linearly so the bound width equals width;
     * for example, text 200 px wide at 48 against a 400 px path gets size 96.
     */
    private void fitTextSize(Paint paint, float width, String text) {

        paint.setTextSize(48);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        paint.setTextSize(48 * width / bounds.width());
    }


    /**
     * Pairs contours by index over the longer list and passes null for a missing partner. An extra
     * target contour grows out of its centroid. An extra source contour makes interpolatePath
     * return null and is left out, so it is absent for the whole morph; with 3 source and 2 target
     * contours, source contour 2 is dropped.
     */
    void updatePath(float t) {
        Path p = new Path();

        if (sourcePoints.size() >= targetPoints.size()) {
            for (int i = 0, k = targetPoints.size(); i < sourcePoints.size(); i++) {
                Path path = PathUtils.interpolatePath(sourcePoints.get(i), i < k ? targetPoints.get(i) : null, t);

                if (path != null)
                    p.addPath(path);
            }
        } else {
            for (int i = 0, k = sourcePoints.size(); i < targetPoints.size(); i++) {
                Path path = PathUtils.interpolatePath(i < k ? sourcePoints.get(i) : null, targetPoints.get(i), t);

                if (path != null)
                    p.addPath(path);
            }
        }

        this.path = p;
    }

    /**
     * Joins each source contour's samples with straight lines and skips null contours; the single
     * close() after the loop closes only the last contour.
     */
    void buildPath() {
        Path p = new Path();

        for (int i = 0; i < sourcePoints.size(); i++) {

            List<PathSample> contour = sourcePoints.get(i);

            if (contour != null) {
                if (contour.size() > 0)
                    p.moveTo(contour.get(0).position.x, contour.get(0).position.y);

                for (int k = 1; k < contour.size(); k++) {
                    p.lineTo(contour.get(k).position.x, contour.get(k).position.y);
                }

            }
        }

        p.close();

        this.path = p;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();

        // A null path is rebuilt here; the measure always follows the path being drawn.
        if (path == null) {
            buildPath();
        }
        // Built after the null check so that its length, used for the text size, is that of the
        // path being drawn.
        measure = new PathMeasure(path, false);

        if (reverse && path != null) {
            // Reverse mode draws the shape itself, shifted down by half the height.
            canvas.translate(0, height / 2);
            canvas.drawPath(path, paint);
        } else {
            // Center the thumbnail area and draw the text along the path
            canvas.translate(((width - Constants.THUMBNAIL_WIDTH) / 2), ((height - Constants.THUMBNAIL_HEIGHT) / 2));
            if (measure != null) {
                // The whole path length is used as the text width, so the text spans the path.
                fitTextSize(paint, measure.getLength(), text);

                canvas.drawTextOnPath(text, path, 0, 0, paint);
            }
        }
        canvas.restore();
    }

    public void setPoints(List<List<PathSample>> sourcePoints, List<List<PathSample>> targetPoints) {
        this.sourcePoints = sourcePoints;
        this.targetPoints = targetPoints;

        // The next draw() rebuilds the path from the new source points.
        this.path = null;
    }

    void advance() {
        if (running) {
            // With duration 500 and 250 ms elapsed, t is 0.5; past 500 ms, t is clamped to 1 so
            // the shape rests on the target.
            float t = (float) (SystemClock.uptimeMillis() - startTime) / duration;
            t = Math.min(1f, t);
            progress = interpolator.getInterpolation(t);

            try {

                updatePath(progress);
            } catch (Exception e) {

            }

        } else {
            // When not running, the path is the unblended source contours.
            buildPath();
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void start() {
        // The swap runs on every call, even while running, so each start in reverse mode morphs
        // back the other way; a running morph turns back from where it is, its elapsed time
        // mirrored.
        if (reverse) {
            List<List<PathSample>> cache = targetPoints;
            targetPoints = sourcePoints;
            sourcePoints = cache;
            // For example, with duration 500 and 200 ms elapsed, startTime moves to now minus 300,
            // so t resumes at 0.6 toward the former source.
            startTime = SystemClock.uptimeMillis() - Math.max(0, duration - (SystemClock.uptimeMillis() - startTime));
        }

        // A start while running only reverses direction; the timer keeps going and resetProgress()
        // is not called.
        if (!isRunning()) {

            running = true;


            resetProgress();
            timer.start();
        }
    }

    @Override
    public void stop() {
        // The last computed path remains and is what draw() keeps showing.
        if (isRunning()) {
            timer.cancel();
            running = false;
            startTime = 0;
        }
    }
}
