/*
 * Runs SplashScreen against AppPrefs, AdManager and FirstTimeUserTask. Each test checks that the
 * splash opens MainActivity exactly once, carrying the launch count stored before this launch, and
 * that the stored count then rises. A LoopbackServer takes the first-time-user endpoint by
 * overwriting the static URL, which restoreUrl puts back after every test. Tests that wait on the
 * server's answer use waitFor to poll the stored tier or the callback.
 */
package com.km.nameart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.km.nameart.Util.AppPrefs;
import com.km.nameart.Util.FirstTimeUserTask;
import com.km.nameart.Util.TierData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is created, before any test changes the static URL.
     */
    private final String savedUrl = FirstTimeUserTask.firstTimeUserUrl;

    @After
    public void restoreUrl() {
        FirstTimeUserTask.firstTimeUserUrl = savedUrl;
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstLaunchGoesStraightHomeWithLaunchNumberZeroAndStoresTheCount() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();

        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // On a first launch the stored count is 0 and the Intent carries it; afterwards the count
        // is 1 and the first-launch flag is cleared.
        assertEquals(0, home.getIntExtra("launchNumber", -1));
        assertTrue(splash.get().isFinishing());
        assertEquals(1, AppPrefs.getLaunchCount(app));
        assertTrue(!AppPrefs.isFirstTimeLaunch(app));

        // Building MainActivity from that Intent copies the extra into its static launchNumber.
        Robolectric.buildActivity(MainActivity.class, home).setup();
        assertEquals(0, MainActivity.launchNumber);
    }

    @Test
    public void laterLaunchOpensHomeOnceWhetherAdsOrTimerComeFirst() {
        AppPrefs.setLaunchCount(app, 6);
        AppPrefs.setFirstTimeLaunch(app, false);

        Robolectric.buildActivity(SplashScreen.class).setup();
        // After a later launch's setup, the ad delay must read 30000 ms.
        assertEquals(30000, AdManager.adDelayMs);
        // With a stored count of 6, the home screen is opened during setup itself, carrying
        // launchNumber 6.
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(6, home.getIntExtra("launchNumber", -1));

        // The timer still fires after the ads stand-in answered: no second home screen.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(nextStarted());
        // The count is raised only once, from 6 to 7, although both the ads and the timer reached
        // the splash.
        assertEquals(7, AppPrefs.getLaunchCount(app));
    }

    @Test
    public void leavingTheSplashDropsItsTimer() {
        AppPrefs.setLaunchCount(app, 3);
        AppPrefs.setFirstTimeLaunch(app, false);
        // Takes the splash through pause, stop and destroy before its timer is due, then drains
        // the looper.
        Robolectric.buildActivity(SplashScreen.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // No five-second timer is left holding the closed splash.
        assertEquals(java.time.Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void noStoredTierAndStoragePermissionAskTheAdServerAndStoreItsTier() throws Exception {
        // Storage permission is granted and no tier is stored: the two conditions under which the
        // splash asks the server.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        try (LoopbackServer server = new LoopbackServer("/adserver/api/2/firsttimeuser",
                "{\"tier\":\"gold\",\"country\":\"IN\"}")) {
            FirstTimeUserTask.firstTimeUserUrl = server.url("/adserver/api/2/firsttimeuser");

            Robolectric.buildActivity(SplashScreen.class).setup();

            LoopbackServer.Request request = server.take();
            assertNotNull("the splash asked the ad server", request);
            // The query must name the app package and appversion=22.
            assertTrue(request.query, request.query.contains("app=com.km.nameart"));
            assertTrue(request.query, request.query.contains("appversion=22"));
            // The tier is stored only after the server's answer comes back, so the test polls for
            // it.
            waitFor(() -> "gold".equals(AppPrefs.getTier(app)));
            assertEquals("gold", AppPrefs.getTier(app));
            // Both the first-launch path and the answer call launchMain: one home screen.
            assertNotNull(nextStarted());
            // The first read took the only Intent, so a null second read shows no duplicate home
            // screen.
            assertNull(nextStarted());
        }
    }

    @Test
    public void storedTierOrMissingPermissionAsksNothing() throws Exception {
        // The first splash lacks storage permission and the second has it but finds a stored tier,
        // so neither may reach the server.
        try (LoopbackServer server = new LoopbackServer("/", "{\"tier\":\"gold\"}")) {
            FirstTimeUserTask.firstTimeUserUrl = server.url("/");
            Robolectric.buildActivity(SplashScreen.class).setup();

            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            AppPrefs.setTier(app, "silver");
            Robolectric.buildActivity(SplashScreen.class).setup();

            // A second without any request is taken to mean none was made.
            assertNull(server.take(1000));
            assertEquals("silver", AppPrefs.getTier(app));
        }
    }

    @Test
    public void answerWithoutJsonStoresNoTierAndStillCallsBack() throws Exception {
        try (LoopbackServer server = new LoopbackServer("/", "Service Unavailable")) {
            TierData[] answer = new TierData[1];
            // Runs the task directly against a body that is not JSON; the callback must still get
            // a TierData, whose tier is null.
            new FirstTimeUserTask(app, tierData -> answer[0] = tierData).execute(server.url("/"));
            waitFor(() -> answer[0] != null);
            assertNotNull("the splash is called back", answer[0]);
            assertNull(answer[0].getTier());
            // Nothing stored, so the next launch asks again.
            assertEquals("", AppPrefs.getTier(app));
        }
    }

    /** Lets the background task and the main thread run until done() or ten seconds pass. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Sleeping gives the background work time to finish, and idling runs what it posted to the
        // main looper; after ten seconds the loop gives up and the caller's assertions report the
        // failure.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
