/*
 * Plays the logo animation while deciding when to open MainActivity. A first launch or a purchased
 * copy starts ad loading and opens the main screen at once. Otherwise a five-second timer and the
 * ad listener's onAdFinished race to open it, and AdManager.adDelayMs is set from how often the
 * app has been launched. The launched flag guards launchMain, so among the direct calls, the
 * timer, the ad callback and the config task, only the first caller counts the launch and starts
 * MainActivity.
 */
package com.km.nameart;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;

import com.alphamovie.lib.AlphaMovieView;
import com.km.gallerywithstickerlibrary.gallery.PermissionHelper;
import com.km.inapppurchase.BillingHelper;
import com.km.nameart.Util.AppPrefs;
import com.km.nameart.Util.TierData;
import com.km.nameart.Util.FirstTimeUserTask;

public class SplashScreen extends AppCompatActivity implements AdManager.AdListener {

    private AlphaMovieView videoView;
    /**
     * Count read in onCreate before launchMain increments the stored value.
     */
    private int launchCount;
    private boolean launched = false;
    private final Handler handler = new Handler();

    private void incrementLaunchCount() {
        AppPrefs.setLaunchCount(this, AppPrefs.getLaunchCount(this) + 1);
    }

    private void setupVideo() {
        videoView = findViewById(R.id.video_player);

        videoView.setVideoFromAssets("video/logo_animation1_1.webm");

    }

    /**
     * Fetches tier data only when none is stored and storage permission is granted. Its callback
     * also calls launchMain, which does nothing if another path has already run it.
     */
    private void loadConfig() {
        String tier = AppPrefs.getTier(this);
        boolean shouldUpdate = TextUtils.isEmpty(tier);
        if (shouldUpdate && PermissionHelper.hasStoragePermission(this)) {
            FirstTimeUserTask task = new FirstTimeUserTask(this, new FirstTimeUserTask.ResultCallback() {
                @Override
                public void onResult(TierData result) {
                    launchMain();
                }
            });
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, FirstTimeUserTask.firstTimeUserUrl);
        }
    }

    public void launchMain() {
        if (launched) {
            return;
        }
        launched = true;

        incrementLaunchCount();
        Intent mainIntent = new Intent(this, MainActivity.class);
        // The extra carries the count from before this launch: with 2 stored, MainActivity gets 2
        // and the stored count becomes 3.
        mainIntent.putExtra("launchNumber", launchCount);
        startActivity(mainIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        setupVideo();

        loadConfig();

        boolean hasPurchased = BillingHelper.isPurchased(this);
        launchCount = AppPrefs.getLaunchCount(this);
        // A first launch, or a copy with the purchase, skips the wait; loadAds still receives the
        // purchase flag.
        if (launchCount == 0 || AppPrefs.isFirstTimeLaunch(this)) {
            AppPrefs.setFirstTimeLaunch(this, false);
            AdManager.loadAds(this, getApplication(), hasPurchased, this);

            launchMain();
        }
        else if(hasPurchased) {
            AdManager.loadAds(this, getApplication(), hasPurchased, this);

            launchMain();
        }
        else {
            // Fallback that opens the main screen after five seconds even if the ad never
            // finishes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!launched) {
                        launchMain();
                    }
                }

            }, 5000);

            // Launches past the fifth set AdManager.adDelayMs to 30000 ms, and earlier ones to
            // 45000 ms.
            if(launchCount > 5) {
                AdManager.adDelayMs = 30000;
            }
            else {
                AdManager.adDelayMs = 45000;
            }

            AdManager.loadAds(this, getApplication(), false, this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer must not hold or relaunch from a splash the user has left.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAdFinished() {
        if(!launched) {
            launchMain();
        }
    }
}
