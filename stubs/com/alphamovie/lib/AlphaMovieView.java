package com.alphamovie.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the alpha-movie library's video view, which no registry serves: it opens the asset
 * it is given, to show a missing file the way the real view would, but plays nothing and draws
 * nothing.
 */
public class AlphaMovieView extends View {

    public AlphaMovieView(Context context) {
        super(context);
    }

    public AlphaMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoFromAssets(String assetsFileName) {
        try (InputStream in = getContext().getAssets().open(assetsFileName)) {
            Log.i("AlphaMovieView", "video " + assetsFileName + " is there; the stand-in plays nothing");
        } catch (IOException e) {
            Log.e("AlphaMovieView", "cannot open " + assetsFileName, e);
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
