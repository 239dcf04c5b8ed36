package com.km.inapppurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.km.nameart.LoopbackServer;
import com.km.nameart.MainActivity;
import com.km.nameart.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private final String savedUrl = BillingHelper.purchaseReportUrl;

    @After
    public void restore() {
        BillingHelper.purchaseReportUrl = savedUrl;
        BillingHelper.productId = null;
        AdManager.setAdFree(false);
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
        Activity picker = home.get();
        Store store = new Store();

        try (LoopbackServer server = new LoopbackServer("/adserver/api/2/inapppurcase", "{\"status\":\"ok\"}")) {
            BillingHelper.purchaseReportUrl = server.url("/adserver/api/2/inapppurcase");
            // The picker's path: the flow opens for the product, and the store answers unpaid.
            BillingHelper.launchPurchaseFlow(store, picker, "name_adfree", store);
            assertEquals("name_adfree", store.flowSku);
            assertFalse(BillingHelper.isPurchased(picker));

            // The store delivers the purchase; the acknowledgement answer reports, stores, turns ads off.
            store.reportTo = picker;
            BillingHelper.processPurchases(store, Collections.singletonList(purchase(0, "GPA.1", "token-1")), store);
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
        Store store = new Store();
        BillingHelper.processPurchases(store, Collections.singletonList(purchase(4, "GPA.2", "token-2")), store);
        assertTrue(store.acknowledged.isEmpty());
    }

    @Test
    public void ownedProductFoundByItsSkusStopsTheFlowAndStoresThePurchase() throws Exception {
        Activity picker = Robolectric.buildActivity(MainActivity.class).setup().get();
        Store store = new Store();
        store.owned.add(purchase(0, "GPA.3", "token-3"));

        BillingHelper.launchPurchaseFlow(store, picker, "name_adfree", store);

        assertNull(store.flowSku);
        assertTrue(BillingHelper.isPurchased(picker));
        assertEquals("GPA.3", picker.getSharedPreferences("launch_prefs", 0).getString("orderid", null));
        assertEquals(picker.getString(R.string.already_purcahsed), ShadowToast.getTextOfLatestToast());
    }

    private static Purchase purchase(int state, String orderId, String token) throws Exception {
        JSONObject json = new JSONObject()
                .put("orderId", orderId)
                .put("packageName", "com.km.nameart")
                .put("productId", "name_adfree")
                .put("purchaseTime", 1)
                .put("purchaseState", state)
                .put("purchaseToken", token)
                .put("acknowledged", false);
        return new Purchase(json.toString(), "signature");
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /**
     * A store double: it sells "name_adfree" at one price, owns what the test puts in, records the
     * flow it opens and the purchases it acknowledges, and answers an acknowledgement later. Its acknowledgement answer does what the
     * picker does with one (report, store, ads off) when reportTo is set.
     */
    private static final class Store extends BillingClient implements AcknowledgePurchaseResponseListener {

        final List<Purchase> owned = new ArrayList<>();
        final List<String> acknowledged = new ArrayList<>();
        String flowSku;
        Activity reportTo;

        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (reportTo != null && billingResult.getResponseCode() == BillingResponseCode.OK) {
                new BillingHelper.PurchaseReportTask(reportTo, BillingResponseCode.OK, billingResult.getResponseCode(), true).execute();
                BillingHelper.savePurchasedFlag(reportTo, true);
                AdManager.setAdFree(true);
            }
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK), new ArrayList<>(owned));
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            List<SkuDetails> list = new ArrayList<>();
            try {
                if (params.getSkusList().contains("name_adfree")) {
                    list.add(new SkuDetails("{\"productId\":\"name_adfree\",\"type\":\"inapp\",\"price\":\"₹99.00\"}"));
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            listener.onSkuDetailsResponse(result(BillingResponseCode.OK), list);
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            flowSku = "name_adfree";
            return result(BillingResponseCode.OK);
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            acknowledged.add(params.getPurchaseToken());
            // Like the real store, the answer comes later on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public int getConnectionState() {
            return ConnectionState.CONNECTED;
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            return result(BillingResponseCode.OK);
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        }

        @Override
        public void endConnection() {
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        }

        @Override
        public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params,
                PriceChangeConfirmationListener listener) {
        }

        @Override
        public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        }

        @Override
        public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        }
    }
}
