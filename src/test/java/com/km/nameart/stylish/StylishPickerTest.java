/*
 * Robolectric tests of the template picker FrameSelectionScreen. They cover the tabs and grids
 * built from the category list, the PRO badges, and the purchase path that unlocks the pro
 * template. A FakeStore is written into the picker's billingClient field by reflection, so upgrade
 * results and delivered purchases go through it. BillingHelper's report URL and product id are
 * static and outlive a test, so restoreUrl puts the URL back and clears productId after each test.
 * The purchase test points the report URL at a LoopbackServer and checks the posted JSON, the
 * stored purchase and MainActivity's ad-free flag.
 */
package com.km.nameart.stylish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.google.android.material.tabs.TabLayout;
import com.km.inapppurchase.BillingHelper;
import com.km.inapppurchase.FakeStore;
import com.km.inapppurchase.InAppPurchases;
import com.km.nameart.LoopbackServer;
import com.km.nameart.MainActivity;
import com.km.nameart.R;
import com.km.nameart.frameselectiontab.FrameSelectionScreen;
import com.km.nameart.stylishname.StylishNameActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StylishPickerTest {
    /**
     * JUnit builds a new instance for each test, so this captures the URL before that test changes
     * it.
     */
    private final String savedUrl = BillingHelper.purchaseReportUrl;
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restoreUrl() {
        BillingHelper.purchaseReportUrl = savedUrl;
        BillingHelper.productId = null;
    }

    private static int badge(RecyclerView grid, int position) {
        // The holder exists only for laid-out positions, which is why callers pass a grid from
        // StylishTestSupport.grid.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_pro).getVisibility();
    }

    /** One tab per category of posters.txt, a grid of its previews, PRO only on the pro template. */
    @Test
    public void showsTheCategoriesWithPreviewsAndAProBadge() {
        FrameSelectionScreen picker = StylishTestSupport.openPicker();
        TabLayout tabs = picker.findViewById(R.id.tab_layout);
        // One tab per category: Love first, then Regular.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Love", tabs.getTabAt(0).getText().toString());
        assertEquals("Regular", tabs.getTabAt(1).getText().toString());
        RecyclerView love = StylishTestSupport.grid(picker, 0);
        assertEquals(3, love.getAdapter().getItemCount());
        assertNotNull(((android.widget.ImageView) love.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.img_preview)).getDrawable());
        // Position 0 is free and hides the badge; position 2 is the pro template and shows it.
        assertEquals(View.GONE, badge(love, 0));
        assertEquals(View.VISIBLE, badge(love, 2));
        Intent regular = StylishTestSupport.tapTemplate(picker, 1, 0);
        // The started Intent carries the template's index and its first name slot as four numbers
        // in text.
        assertEquals(6, regular.getIntExtra("EXTRA_INDEX", -1));
        assertEquals("10 45 70 30", regular.getStringExtra("EXTRA_POSITION_1"));
    }

    /** A pro template opens the upgrade screen (104); Upgrade launches the flow; unpaid, it stays locked. */
    @Test
    public void proTemplateOpensTheUpgradeScreenAndStaysLockedWhileUnpaid() {
        FrameSelectionScreen picker = StylishTestSupport.openPicker();
        // Tapping the pro template is expected to start InAppPurchases for a result rather than
        // open the editor.
        StylishTestSupport.grid(picker, 0).findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowActivity.IntentForResult upgrade = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(InAppPurchases.class.getName(), upgrade.intent.getComponent().getClassName());
        assertEquals(104, upgrade.requestCode);

        FakeStore store = new FakeStore();
        // The store is swapped in before the result arrives, so the Upgrade handling opens its
        // flow on FakeStore.
        ReflectionHelpers.setField(picker, "billingClient", store);
        // RESULT_OK stands for the user pressing Upgrade on that screen.
        shadowOf(picker).receiveResult(upgrade.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.flowOpened);
        // No purchase has been delivered, so nothing is stored as purchased.
        assertFalse(BillingHelper.isPurchased(picker));

        // A second tap still leads to the upgrade screen, and the grid still shows the PRO badge.
        StylishTestSupport.grid(picker, 0).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(InAppPurchases.class.getName(),
                shadowOf(picker).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(View.VISIBLE, badge(StylishTestSupport.grid(picker, 0), 2));
    }

    /** A purchase the store delivers is reported to the ad server, stored, and opens the pro template. */
    @Test
    public void deliveredPurchaseIsReportedStoredAndOpensTheProTemplate() throws Exception {
        // MainActivity is started with launchNumber 3. The report body later carries the same
        // value, which shows it reaches the purchase report.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("launchNumber", 3)).setup();
        assertFalse(MainActivity.isAdFree);
        // The server answers "{}" on the report path; try-with-resources stops it before the
        // activity checks that follow.
        try (LoopbackServer server = new LoopbackServer("/adserver/api/2/inapppurcase", "{}")) {
            BillingHelper.purchaseReportUrl = server.url("/adserver/api/2/inapppurcase");
            FrameSelectionScreen picker = StylishTestSupport.openPicker();
            FakeStore store = new FakeStore();
            ReflectionHelpers.setField(picker, "billingClient", store);
            // Upgrade on the upgrade screen (104) opens the flow; the store delivers the purchase.
            picker.onActivityResult(104, Activity.RESULT_OK, new Intent());
            assertTrue(store.flowOpened);
            BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
            // A successful update with one purchase, order "GPA.7" and token "token-7", as
            // FakeStore builds it.
            picker.onPurchasesUpdated(ok, Collections.singletonList(FakeStore.purchase(0, "GPA.7", "token-7")));
            shadowOf(Looper.getMainLooper()).idle();
            // The purchase must be acknowledged by its token before anything else is checked.
            assertEquals(Collections.singletonList("token-7"), store.acknowledged);

            // take() hands back the request the picker's report sent, so the body can be parsed as
            // JSON.
            LoopbackServer.Request report = server.take();
            assertNotNull(report);
            assertEquals("POST", report.method);
            JSONObject body = new JSONObject(report.body);
            assertEquals("name_adfree", body.getString("productId"));
            assertEquals("GPA.7", body.getString("orderId"));
            assertEquals("SUCCESS", body.getString("RESULT"));
            assertEquals(0, body.getInt("billingResponseCode"));
            assertEquals(3, body.getInt("launchNumber"));
            assertTrue(BillingHelper.isPurchased(context));
            // After a purchase the picker finishes and starts a fresh FrameSelectionScreen, so the
            // grid is rebuilt without locks.
            assertTrue(picker.isFinishing());
            assertEquals(FrameSelectionScreen.class.getName(),
                    shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        }
        // Pausing and resuming makes MainActivity read the stored purchase again and set its
        // ad-free flag.
        home.pause().resume();
        assertTrue(MainActivity.isAdFree);
        FrameSelectionScreen reopened = StylishTestSupport.openPicker();
        // The reopened picker hides the pro badge, and tapping the template opens
        // StylishNameActivity directly.
        assertEquals(View.GONE, badge(StylishTestSupport.grid(reopened, 0), 2));
        assertEquals(StylishNameActivity.class.getName(),
                StylishTestSupport.tapTemplate(reopened, 0, 2).getComponent().getClassName());
    }
}
