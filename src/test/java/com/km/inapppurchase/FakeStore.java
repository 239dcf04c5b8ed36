package com.km.inapppurchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A store double for tests, since the real BillingClient reaches no store here: it sells
 * "name_adfree" at one price, owns what the test puts in, records the flow it opens and the
 * purchases it acknowledges, and answers an acknowledgement later on the main thread, as the store
 * does. A purchase is only ever made by the test that hands one over.
 */
public final class FakeStore extends BillingClient {

    public final List<Purchase> owned = new ArrayList<>();
    public final List<String> acknowledged = new ArrayList<>();
    /** Whether a purchase flow was opened (the only product it sells is "name_adfree"). */
    public boolean flowOpened;

    /** A purchase of "name_adfree" as the store sends it; state 0 is bought, 4 is pending. */
    public static Purchase purchase(int state, String orderId, String token) throws JSONException {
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
        flowOpened = true;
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
