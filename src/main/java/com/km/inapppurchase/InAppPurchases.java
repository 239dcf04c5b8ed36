/*
 * Shows the upgrade screen. On creation it fills the upgrade button with the cached or default
 * price text. It then connects a billing client whose setup callback loads product details through
 * BillingHelper, and the button is refreshed each time details arrive. The close and upgrade
 * buttons both just finish the screen, returning cancelled or OK to the caller.
 */
package com.km.inapppurchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.km.nameart.R;

import java.util.List;

public class InAppPurchases extends Activity implements PurchasesUpdatedListener {

    /**
     * Built anew by each startBillingConnection call, with this activity as its purchase listener.
     */
    private BillingClient billingClient;

    private void loadSkuDetails() {
        BillingHelper.querySkuDetails(billingClient, this, new SkuLoadListener() {
            @Override
            public void onSkuLoaded() {
                Log.e("KM", "onSkuLoaded : updating IAP charges in UI");
                updateUpgradeButton();
            }
        });
    }

    /**
     * Formats upgrade_now with the stored "name_adfree" price, or with the default text before any
     * price is saved.
     */
    private void updateUpgradeButton() {
        Button button = (Button) findViewById(R.id.btn_upgrade);
        button.setText(String.format(getString(R.string.upgrade_now), BillingHelper.getStoredString(this, "name_adfree")));
    }

    public void startBillingConnection() {
        BillingClient.Builder billingClientBuilder = BillingHelper.initBillingBuilder(this);
        // PurchasesUpdatedListener
        billingClientBuilder.setListener(this);
        billingClient = billingClientBuilder.build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Runs whatever the setup result is; after a failed setup, the detail queries only
                // log their error codes.
                loadSkuDetails();
            }
        });
    }

    public void onClickInAppClose(View view) {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_in_app_purchases);
        // Filled from the cache first, so the button is not blank while the connection is pending.
        updateUpgradeButton();
        startBillingConnection();
    }

    public void onUpgrade(View view) {
        // Returns OK without starting a purchase, so the caller decides what to do next.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

    }
}
