/*
 * Converts text to a Path, samples that path into per-contour point lists, and blends two such
 * lists into an intermediate Path. pathToContours() walks each contour with PathMeasure at a fixed
 * spacing and rotates each list to start at its top-left sample, so that interpolatePath() can
 * pair points by index. centroid() supplies the point from which a contour with no partner grows.
 */
package com.km.nameart.namelwp.drawing;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

public class PathUtils {

    /**
     * Averages the sample positions; for example, (0,0), (2,0), (2,2) and (0,2) give (1,1). An
     * empty contour returns null.
     */
    public static PointF centroid(List<PathSample> contour) {
        PointF acc = new PointF(0, 0);
        int n = contour.size();

        if (n > 0) {
            for (int i = 0; i < n; i++) {
                acc.x += contour.get(i).position.x;
                acc.y += contour.get(i).position.y;
            }
        }

        if (n > 0) {
            acc.x /= n;
            acc.y /= n;
            return acc;
        }

        return null;
    }

    public static Path textToPath(String text, float textSize, Typeface font) {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTypeface(font);

        // The layout height is taken before textSize is applied, so it reflects the paint's
        // initial size; the glyph baseline is then placed at half that height.
        int width = (int) DynamicLayout.getDesiredWidth(text, paint) + 1;
        DynamicLayout lt = new DynamicLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 0.0f, 0.0f, true);

        int height = lt.getHeight();
        Path p = new Path();

        paint.setTextSize(textSize);
        paint.getTextPath(text, 0, text.length(), 0, height / 2, p);

        return p;
    }

    public static List<List<PathSample>> pathToContours(Path path, int maxSamplesInContour) {

        List<List<PathSample>> contours = new ArrayList<>();
        PathMeasure measure = new PathMeasure(path, false);
        // The spacing comes from the first contour's length only and is reused for every later
        // contour: a first contour of length 100 with 50 samples gets spacing 2, and a later
        // contour of length 40 then gets 20 samples.
        float increment = measure.getLength() / maxSamplesInContour;
        float[] pos = new float[2];
        float[] tan = new float[2];

        // A do-while reads the first contour before nextContour(), so an empty path still yields
        // one empty contour.
        do {
            List<PathSample> contour = new ArrayList<>();

            for (float distance = 0; distance < measure.getLength(); distance += increment) {

                // Distances where getPosTan fails are skipped, so a contour can have fewer
                // samples.
                if (measure.getPosTan(distance, pos, tan)) {
                    PathSample sample = new PathSample();
                    sample.position.x = pos[0];
                    sample.position.y = pos[1];

                    sample.tangent.x = tan[0];
                    sample.tangent.y = tan[1];

                    contour.add(sample);
                }
            }

            int anchorIndex = 0;

            // Find the topmost, then leftmost sample to start the contour from
            if (contour.size() > 0) {

                PointF point = contour.get(0).position;

                for (int i = 0; i < contour.size(); i++) {
                    if (contour.get(i).position.y < point.y) {
                        point = contour.get(i).position;
                        anchorIndex = i;
                    } else if (contour.get(i).position.y == point.y && contour.get(i).position.x < point.x) {
                        point = contour.get(i).position;
                        anchorIndex = i;
                    }
                }
            }

            // Rotates the list to begin at the anchor while keeping its direction; for example,
            // anchor 3 of 5 gives the order 3, 4, 0, 1, 2.
            List<PathSample> orderedContour = new ArrayList<>();
            for (int i = anchorIndex; i < contour.size(); i++) {
                orderedContour.add(contour.get(i));
            }

            for (int i = 0; i < anchorIndex; i++) {
                orderedContour.add(contour.get(i));
            }

            contours.add(orderedContour);

        } while (measure.nextContour());

        return contours;
    }

    /**
     * Blends a toward b by t: at t = 0 the points are a's, resampled to b's count; at t = 1 they
     * are b's. A null a grows b from its centroid; a null b, or a null a with an empty b, yields
     * null.
     */
    public static Path interpolatePath(List<PathSample> a, List<PathSample> b, float t) {
        Path path = new Path();
        float invT = 1.0f - t;

        if (a == null && b != null && b.size() > 0) {

            PointF c = centroid(b);

            // Starting position
            path.moveTo(c.x * invT + b.get(0).position.x * t, c.y * invT + b.get(0).position.y * t);

            for (int i = 1; i < b.size(); i++) {
                path.lineTo(c.x * invT + b.get(i).position.x * t, c.y * invT + b.get(i).position.y * t);
            }

            path.close();
            return path;
        }

        if (a == null || b == null) {
            return null;
        }

        // Reaching here needs a to hold at least one sample, since a.get(0) is read.
        path.moveTo(a.get(0).position.x * invT + b.get(0).position.x * t, a.get(0).position.y * invT + b.get(0).position.y * t);

        // Resamples a onto b's count: with 10 samples in a and 4 in b the ratio is 2.5, so points
        // 1 to 3 read a[2], a[5] and a[7]; the min with last guards the top end.
        double ratio = (a.size() / (double) b.size());
        int last = a.size() - 1;

        for (int i = 1; i < b.size(); i++) {
            int index = Math.min((int) Math.floor(i * ratio), last);
            path.lineTo(a.get(index).position.x * invT + b.get(i).position.x * t, a.get(index).position.y * invT + b.get(i).position.y * t);
        }

        // close() joins the last blended point back to the first.
        path.close();
        return path;
    }
}
