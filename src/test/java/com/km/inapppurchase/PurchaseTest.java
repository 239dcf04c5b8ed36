package com.km.inapppurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.km.nameart.LoopbackServer;
import com.km.nameart.MainActivity;
import com.km.nameart.R;
import com.km.nameart.frameselectiontab.FrameSelectionScreen;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private final String savedUrl = BillingHelper.purchaseReportUrl;

    @After
    public void restore() {
        BillingHelper.purchaseReportUrl = savedUrl;
        BillingHelper.productId = null;
    }

    @Test
    public void upgradeScreenShowsStoredPriceOrDefaultAndAnswersItsButtons() {
        ActivityController<InAppPurchases> screen = Robolectric.buildActivity(InAppPurchases.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Button upgrade = screen.get().findViewById(R.id.btn_upgrade);
        assertEquals("Upgrade now for a one-time payment", upgrade.getText().toString());

        screen.get().getSharedPreferences("launch_prefs", 0).edit().putString("name_adfree", "₹99.00").commit();
        screen = Robolectric.buildActivity(InAppPurchases.class).setup();
        upgrade = screen.get().findViewById(R.id.btn_upgrade);
        assertEquals("Upgrade now for ₹99.00", upgrade.getText().toString());
        upgrade.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        assertTrue(screen.get().isFinishing());

        InAppPurchases closed = Robolectric.buildActivity(InAppPurchases.class).setup().get();
        closed.onClickInAppClose(null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
        // The real store cannot connect here: it answers unpaid and nothing is bought.
        assertFalse(BillingHelper.isPurchased(closed));
    }

    @Test
    public void deliveredPurchaseIsAcknowledgedReportedStoredAndTurnsAdsOff() throws Exception {
        Intent start = new Intent().putExtra("launchNumber", 3);
        start.setClassName("com.km.nameart", MainActivity.class.getName());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, start).setup();
        assertFalse(MainActivity.isAdFree);
        home.get().findViewById(R.id.btn_stylish_name).performClick();
        FrameSelectionScreen picker = Robolectric.buildActivity(FrameSelectionScreen.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        FakeStore store = new FakeStore();
        ReflectionHelpers.setField(picker, "billingClient", store);

        try (LoopbackServer server = new LoopbackServer("/adserver/api/2/inapppurcase", "{\"status\":\"ok\"}")) {
            BillingHelper.purchaseReportUrl = server.url("/adserver/api/2/inapppurcase");
            // Upgrade on the upgrade screen (104): the picker opens the flow, and the store answers unpaid.
            picker.onActivityResult(104, Activity.RESULT_OK, new Intent());
            assertTrue(store.flowOpened);
            assertFalse(BillingHelper.isPurchased(picker));

            // The store delivers the purchase to the picker: acknowledged, reported, stored, ads off.
            picker.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                    Collections.singletonList(FakeStore.purchase(0, "GPA.1", "token-1")));
            assertEquals(Collections.singletonList("token-1"), store.acknowledged);
            shadowOf(Looper.getMainLooper()).idle();

            LoopbackServer.Request report = server.take();
            assertNotNull("the purchase was reported", report);
            assertEquals("POST", report.method);
            JSONObject body = new JSONObject(report.body);
            assertEquals("name_adfree", body.getString("productId"));
            assertEquals("GPA.1", body.getString("orderId"));
            assertEquals("SUCCESS", body.getString("RESULT"));
            assertEquals(0, body.getInt("billingResponseCode"));
            assertEquals(3, body.getInt("launchNumber"));
        }
        assertTrue(BillingHelper.isPurchased(picker));
        home.pause().resume();
        assertTrue(MainActivity.isAdFree);
    }

    @Test
    public void pendingPurchaseIsNotAcknowledged() throws Exception {
        FakeStore store = new FakeStore();
        BillingHelper.processPurchases(store, Collections.singletonList(FakeStore.purchase(4, "GPA.2", "token-2")), ignored -> { });
        assertTrue(store.acknowledged.isEmpty());
    }

    @Test
    public void ownedProductFoundByItsSkusStopsTheFlowAndStoresThePurchase() throws Exception {
        Activity picker = Robolectric.buildActivity(MainActivity.class).setup().get();
        FakeStore store = new FakeStore();
        store.owned.add(FakeStore.purchase(0, "GPA.3", "token-3"));

        BillingHelper.launchPurchaseFlow(store, picker, "name_adfree", ignored -> { });

        assertFalse(store.flowOpened);
        assertTrue(BillingHelper.isPurchased(picker));
        assertEquals("GPA.3", picker.getSharedPreferences("launch_prefs", 0).getString("orderid", null));
        assertEquals(picker.getString(R.string.already_purcahsed), ShadowToast.getTextOfLatestToast());
    }
}
