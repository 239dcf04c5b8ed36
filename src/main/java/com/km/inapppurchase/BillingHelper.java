/*
 * Wraps the Play Billing client for one in-app product, "name_adfree". It builds the client
 * builder with pending purchases enabled, loads product details into a static map and caches their
 * display prices, checks owned purchases and acknowledges them, and starts the purchase flow.
 * Callers share static state. querySkuDetails fills the details map, which launchPurchaseFlow
 * reads. launchPurchaseFlow sets the chosen product id, processPurchases derives joined order ids
 * from it, and PurchaseReportTask later posts both as JSON. The ownership flag, the last order id
 * and the prices persist in the "launch_prefs" preferences file, and the queries expect a client
 * whose connection has been set up.
 */
package com.km.inapppurchase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.km.nameart.MainActivity;
import com.km.nameart.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import ads.AdManager;

public class BillingHelper {

    /**
     * Keyed by SKU and replaced by a fresh empty map on each querySkuDetails call; until a details
     * response arrives, launchPurchaseFlow finds nothing here and queries the product itself.
     */
    private static HashMap<String, SkuDetails> skuDetailsMap;

    /**
     * Holds the last builder made by initBillingBuilder; it is only stored here.
     */
    private static BillingClient.Builder billingClientBuilder;

    /**
     * Set to the requested SKU by launchPurchaseFlow; processPurchases uses it to choose which
     * purchases' order ids to collect, and PurchaseReportTask sends it.
     */
    public static String productId;

    /**
     * Comma-joined order ids of purchases matching productId, written by processPurchases and read
     * by PurchaseReportTask.
     */
    private static String orderId;

    /**
     * Added to the purchase report only when non-null.
     */
    public static String developerPayload;

    /** The screen whose billing client answers acknowledgements now; set by the screen that builds it. */
    public static String currentScreen;

    /** Where purchase reports are posted; a run points it at another server. */
    public static String purchaseReportUrl = "https://work.example/adserver/api/2/inapppurcase";

    /**
     * Only a purchase in the purchased state that is not yet acknowledged gets a request; pending
     * or already acknowledged ones are skipped. The outcome reaches the listener asynchronously.
     * Google Play refunds purchases left unacknowledged for three days.
     */
    private static void acknowledgePurchase(final BillingClient billingClient, final Purchase purchase, final AcknowledgePurchaseResponseListener purchaseAcknowledgedListener) {
        // purchase state 1: purchased
        if (purchase.getPurchaseState() == 1 && purchase != null && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams.Builder ackParamsBuilder = AcknowledgePurchaseParams.newBuilder();
            ackParamsBuilder.setPurchaseToken(purchase.getPurchaseToken());
            billingClient.acknowledgePurchase(ackParamsBuilder.build(), purchaseAcknowledgedListener);
        }
    }

    /**
     * The billing library refuses to build a client unless pending purchases are enabled. The
     * caller must still set a PurchasesUpdatedListener before build(), as InAppPurchases does.
     */
    public  static BillingClient.Builder initBillingBuilder(Context activity) {
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        builder.enablePendingPurchases();
        billingClientBuilder = builder;
        return builder;
    }

    /**
     * Missing keys return null, except "name_adfree", which falls back to a default text resource
     * so the upgrade button has something to show before any price is cached.
     */
    public static String getStoredString(Context context, String key) {
        String string = context.getSharedPreferences("launch_prefs", Context.MODE_PRIVATE).getString(key, null);
        return (string == null && key.equals("name_adfree")) ? context.getString(R.string.txt_iap_onetime_default) : string;
    }

    /**
     * Starts two asynchronous detail queries, in-app and subs, and returns before either answers.
     * Each response with code 0 and a non-null list puts every entry into skuDetailsMap and stores
     * its formatted price under its SKU. It then calls onSkuLoaded, so the listener can fire once
     * per query, up to twice. Any other outcome is only logged.
     */
    public static void querySkuDetails(BillingClient billingClient, final Context activity, SkuLoadListener skuLoadListener) {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add("name_adfree");
        // A new map drops details from earlier calls, even if both new queries then fail.
        skuDetailsMap = new HashMap<>();
        SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
        paramsBuilder.setSkusList(skuList);
        paramsBuilder.setType("inapp");
        billingClient.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {

                if (billingResult == null) {
                    Log.wtf("KM", "onSkuDetailsResponse: null BillingResult");
                    return;
                }
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                // These are raw BillingResponseCode values. -1 and 2 to 6 are disconnection,
                // unavailability, developer-error and generic-error cases and are logged as
                // errors. 0 is OK, and 1 is user cancellation, logged as info. Anything else, such
                // as 7 for already owned, goes to Log.wtf.
                switch (responseCode) {
                    case -1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        Log.e("KM", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                        return;
                    case 0:
                        if (list != null) {
                            for (SkuDetails next : list) {
                                skuDetailsMap.put(next.getSku(), next);
                                String sku = next.getSku();
                                String price = next.getPrice();
                                Log.e("KM", "sku:" + sku + ",price:" + price);
                                // Stored under the SKU name, so getStoredString(context,
                                // "name_adfree") returns this formatted price from then on instead
                                // of the default text.
                                saveSkuPrice(activity, sku, price);
                            }
                            // Runs after every entry is stored, so a listener reading prices sees
                            // the new values.
                            skuLoadListener.onSkuLoaded();
                            return;
                        } else {
                            // An OK response with a null list ends without notifying the listener.
                            return;
                        }
                    case 1:
                        Log.i("KM", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                        return;
                    default:
                        Log.wtf("KM", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                        return;
                }
            }
        });

        // subscription products
        ArrayList<String> subsSkuList = new ArrayList<>();
        SkuDetailsParams.Builder subsParamsBuilder = SkuDetailsParams.newBuilder();
        subsParamsBuilder.setSkusList(subsSkuList);
        subsParamsBuilder.setType("subs");
        // Handled the same way as the in-app response, writing into the same map and the same
        // preference keys.
        billingClient.querySkuDetailsAsync(subsParamsBuilder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {

                if (billingResult == null) {
                    Log.wtf("KM", "onSkuDetailsResponse: null BillingResult");
                    return;
                }
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                switch (responseCode) {
                    case -1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        Log.e("KM", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                        return;
                    case 0:
                        if (list != null) {
                            for (SkuDetails next : list) {
                                skuDetailsMap.put(next.getSku(), next);
                                String sku = next.getSku();
                                String price = next.getPrice();
                                Log.e("KM", "sku:" + sku + ",price:" + price);
                                saveSkuPrice(activity, sku, price);
                            }
                            skuLoadListener.onSkuLoaded();
                            return;
                        } else {
                            return;
                        }
                    case 1:
                        Log.i("KM", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                        return;
                    default:
                        Log.wtf("KM", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                        return;
                }
            }
        });
    }

    /**
     * Reads only the cached flag written by savePurchasedFlag; it does not ask the billing
     * service, and it defaults to false.
     */
    public static boolean isPurchased(Context context) {
        return context.getSharedPreferences("launch_prefs", 0).getBoolean("inapppurchase", false);
    }

    /**
     * Runs a synchronous query of Play's local purchase cache. The list goes to processPurchases,
     * which requests acknowledgements. Order ids are then saved while scanning. Returns true at
     * the first purchase whose SKUs include "name_adfree" in the purchased state. Any throwable is
     * printed and yields false.
     */
    public static boolean queryPurchases(BillingClient billingClient, Activity activity, AcknowledgePurchaseResponseListener purchaseAcknowledgedListener) {
        try {
            if (!billingClient.isReady()) {
                Log.e("KM", "queryPurchases: BillingClient is not ready");
            }
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
            if (purchasesResult != null) {
                if(purchasesResult.getPurchasesList() == null){
                    Log.i("KM", "queryPurchases: null purchase list");
                    // A null list still goes through processPurchases, which does nothing with it.
                    processPurchases(billingClient, null,purchaseAcknowledgedListener);
                }else{
                    processPurchases(billingClient,  purchasesResult.getPurchasesList(),purchaseAcknowledgedListener);
                    // The loop stops at the first owned "name_adfree" purchase, so later
                    // purchases' order ids are not saved. Each save overwrites the previous one,
                    // so the last id reached remains.
                    for (Purchase purchase : purchasesResult.getPurchasesList()) {
                        String purchaseOrderId = purchase.getOrderId();
                        if (purchaseOrderId != null) {
                            saveOrderId(activity, purchaseOrderId);
                        }
                        // purchase state 1: purchased
                        if (purchase.getSkus().contains("name_adfree") && purchase.getPurchaseState() == 1) {
                            return true;
                        }
                    }
                }
            } else {
                Log.i("KM", "queryPurchases: null purchase result");
                processPurchases(billingClient, null,purchaseAcknowledgedListener);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return false;
    }

    /**
     * Counts use isAcknowledged as the list reports it, so acknowledgements just requested by
     * processPurchases still count as unacknowledged, because those requests complete
     * asynchronously.
     */
    private static void logAcknowledgementStatus(List<Purchase> list) {
        int acknowledged = 0;
        int unacknowledged = 0;
        for (Purchase next : list) {
            if (next.isAcknowledged()) {
                acknowledged++;
            } else {
                unacknowledged++;
            }
        }
        String status = "logAcknowledgementStatus: acknowledged=" + acknowledged + " unacknowledged=" + unacknowledged;
    }

    public static void savePurchasedFlag(Context context, boolean purchased) {
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences("launch_prefs", 0).edit();
            edit.putBoolean("inapppurchase", purchased);
            // commit writes synchronously; any failure is swallowed, leaving the previous flag
            // value in place.
            edit.commit();
        } catch (Throwable unused) {
        }
    }

    /**
     * Makes a blocking HTTP POST of the JSON report, so it must run off the main thread, as in
     * PurchaseReportTask, where Android permits network access. Returns the parsed reply, or null
     * on any failure, including a body that is not a JSON object.
     */
    private static JSONObject postPurchaseReport(JSONObject report) {
        try {
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
            StringEntity stringEntity = new StringEntity(report.toString());
            HttpPost httpPost = new HttpPost(purchaseReportUrl);
            httpPost.setEntity(stringEntity);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            return new JSONObject(EntityUtils.toString(defaultHttpClient.execute(httpPost).getEntity()));
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Requests acknowledgement for each purchase and joins the order ids of purchases whose SKUs
     * include productId with commas. For example, matching purchases with ids A and B give "A,B".
     * The result overwrites the static orderId, and it becomes null when nothing matches. A null
     * list changes nothing.
     */
    public static void processPurchases(BillingClient billingClient, List<Purchase> purchases, AcknowledgePurchaseResponseListener purchaseAcknowledgedListener) {

        if (purchases != null) {
            String summary = "processPurchases: " + purchases.size() + " purchase(s)";
        }
        if (shouldSkipProcessing(purchases)) {
            return;
        }
        if (purchases != null) {
            // The static productId is null until launchPurchaseFlow sets it; contains(null) is
            // then false, so no order id is collected.
            String productId = BillingHelper.productId;
            String orderId = null;
            for (Purchase next : purchases) {
                acknowledgePurchase(billingClient, next, purchaseAcknowledgedListener);
                if(next.getSkus().contains(productId)) {
                    // isEmpty treats null and "" alike, so the first id gets no leading comma.
                    if (TextUtils.isEmpty(orderId)) {
                        orderId = next.getOrderId();
                    } else {
                        orderId = orderId + "," + next.getOrderId();
                    }
                }
            }
            Log.e("KM", "productId:" + productId + ",orderId:" + orderId);
            BillingHelper.orderId = orderId;
            logAcknowledgementStatus(purchases);
        }
    }

    /**
     * Returns false for every list, so processPurchases always goes on past this check.
     */
    private static boolean shouldSkipProcessing(List<Purchase> list) {
        return false;
    }

    /**
     * Performs the same ownership check as launchPurchaseFlow's first step. When the product is
     * not found, or the query fails, it writes false, clearing a flag that was cached as true.
     */
    public static boolean checkAlreadyPurchased(BillingClient billingClient, Activity activity, AcknowledgePurchaseResponseListener purchaseAcknowledgedListener) {
        if (queryPurchases(billingClient, activity,purchaseAcknowledgedListener)) {
            savePurchasedFlag(activity, true);
            AdManager.setAdFree(true);
            Toast.makeText(activity, activity.getString(R.string.already_purcahsed), Toast.LENGTH_LONG).show();
            return true;
        }
        savePurchasedFlag(activity, false);
        return false;
    }

    /**
     * Keeps one "orderid" value; each call overwrites the last.
     */
    public static void saveOrderId(Context context, String orderId) {
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences("launch_prefs", 0).edit();
            edit.putString("orderid", orderId);
            edit.commit();
        } catch (Throwable unused) {
        }
    }

    /**
     * The key is the SKU itself, which is how getStoredString finds the price later.
     */
    public static void saveSkuPrice(Context context, String sku, String price) {
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences("launch_prefs", 0).edit();
            edit.putString(sku, price);
            edit.commit();
        } catch (Throwable unused) {
        }
    }

    /**
     * If the product is already owned, it persists the flag, enables ad-free mode and shows a
     * toast instead of a flow. Only "name_adfree" continues; other ids do nothing. Cached details
     * launch the flow at once; otherwise details are queried and the flow starts when the matching
     * entry arrives. The purchase result comes through the PurchasesUpdatedListener set on the
     * builder.
     */
    public static void launchPurchaseFlow(final BillingClient billingClient, final Activity activity, String productId, AcknowledgePurchaseResponseListener purchaseAcknowledgedListener) {
        if (queryPurchases(billingClient, activity,purchaseAcknowledgedListener)) {
            savePurchasedFlag(activity, true);
            AdManager.setAdFree(true);
            Toast.makeText(activity, activity.getString(R.string.already_purcahsed), Toast.LENGTH_LONG).show();
            return;
        }
        if ("name_adfree".equals(productId)) {
            String sku = productId;
            // Set before the flow starts, so processPurchases and the report can match this
            // product.
            BillingHelper.productId = sku;
            if (skuDetailsMap != null && skuDetailsMap.size() > 0 && skuDetailsMap.get(sku) != null) {
                BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
                flowParamsBuilder.setSkuDetails(skuDetailsMap.get(sku));
                billingClient.launchBillingFlow(activity, flowParamsBuilder.build());
                return;
            }
            SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();

            ArrayList<String> skuList = new ArrayList<>();
            skuList.add(sku);
            if ("name_adfree".equals(sku)) {
                paramsBuilder.setSkusList(skuList);
                paramsBuilder.setType("inapp");
            }
            final String targetSku = sku;
            billingClient.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                    if (billingResult == null) {
                        return;
                    }
                    int responseCode = billingResult.getResponseCode();
                    String debugMessage = billingResult.getDebugMessage();
                    // A non-zero code ends here with no flow started and nothing shown to the
                    // user.
                    if (responseCode != 0) {
                        String failure = "onSkuDetailsResponse: " + responseCode + " " + debugMessage;
                    } else if (list != null) {
                        Iterator<SkuDetails> it = list.iterator();
                        while (it.hasNext()) {
                            SkuDetails next = it.next();
                            // Only the entry for the requested SKU is used; its price is refreshed
                            // in preferences before the flow opens.
                            if (next.getSku().equals(targetSku)) {
                                String foundSku = next.getSku();
                                String price = next.getPrice();
                                saveSkuPrice(activity, foundSku, price);
                                BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
                                flowParamsBuilder.setSkuDetails(next);
                                BillingFlowParams flowParams = flowParamsBuilder.build();
                                billingClient.launchBillingFlow(activity, flowParams);
                                return;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts a purchase outcome on a worker thread. Static fields supply productId, orderId and
     * developerPayload, so orderId only appears if processPurchases has set it before execute().
     */
    public static class PurchaseReportTask extends AsyncTask<Void, Void, JSONObject> {

        private final int purchaseResponseCode;
        private final int billingResponseCode;
        private final boolean success;
        private final Context context;

        /**
         * Both codes are reported unchanged as given by the caller.
         */
        public PurchaseReportTask(Context context,int purchaseResponseCode, int billingResponseCode, boolean success) {
            this.purchaseResponseCode = purchaseResponseCode;
            this.billingResponseCode = billingResponseCode;
            this.success = success;
            this.context = context;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                JSONObject report = new JSONObject();
                String selectedProductId = BillingHelper.productId;
                if (selectedProductId != null) {
                    report.put("productId", selectedProductId);
                }
                if (BillingHelper.orderId != null) {
                    report.put("orderId", BillingHelper.orderId);
                    // The joined order ids are also saved over the "orderid" preference here.
                    BillingHelper.saveOrderId(context,BillingHelper.orderId);
                }
                String payload = BillingHelper.developerPayload;
                if (payload != null) {
                    report.put("developerPayload", payload);
                }
                // The boolean becomes "SUCCESS" or "FAIL" in the report.
                report.put("RESULT", this.success ? "SUCCESS" : "FAIL");
                report.put("purchaseResponseCode", purchaseResponseCode);
                report.put("billingResponseCode", billingResponseCode);
                report.put("launchNumber", MainActivity.launchNumber);
                return BillingHelper.postPurchaseReport(report);
            } catch (Throwable th) {
                // A failure while building the JSON yields null, the same as a network failure.
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            StringBuilder sb = new StringBuilder();
            sb.append("Server response: ");
            sb.append(response);
            sb.toString();
        }
    }


}
