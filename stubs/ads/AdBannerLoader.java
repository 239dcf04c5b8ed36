package ads;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network's banner: it puts no ad into the container, which stays empty.
 */
public final class AdBannerLoader {

    private AdBannerLoader() {
    }

    public static void loadBanner(ViewGroup container, Activity activity) {
        container.removeAllViews();
    }
}
