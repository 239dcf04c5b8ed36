package ads;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the ad network's interstitial manager, which is not rebuilt here: it loads and shows
 * nothing. loadAds answers its listener at once, and no ad gate ever opens.
 */
public final class AdManager {

    /** Told when the ad load is over, so a waiting screen can go on. */
    public interface AdListener {
        void onAdFinished();
    }

    /** How long a screen may wait for an ad, set by the splash from the launch count. */
    public static int adDelayMs = 45000;

    private AdManager() {
    }

    public static void loadAds(Activity activity, Application application, boolean purchased, AdListener listener) {
        listener.onAdFinished();
    }

    /** No ad is ever loaded by the stand-in. */
    public static boolean isAdLoaded(Application application) {
        return false;
    }

    public static void showAd() {
    }

    public static void showInterstitial() {
    }

    public static void setAdFree(boolean value) {
    }
}
