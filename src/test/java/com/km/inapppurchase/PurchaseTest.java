/*
 * Drives BillingHelper and the upgrade screen under Robolectric, with FakeStore wherever a store
 * answer is needed. The first test reads the upgrade button's text with and without a stored
 * price, then checks the result code each button leaves. The other two hand FakeStore purchases to
 * BillingHelper and inspect what the store recorded. BillingHelper.productId is a static field, so
 * restore clears it after each test to keep one test's product from reaching the next.
 */
package com.km.inapppurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;

import com.km.nameart.MainActivity;
import com.km.nameart.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @After
    public void restore() {
        BillingHelper.productId = null;
    }

    @Test
    public void upgradeScreenShowsStoredPriceOrDefaultAndAnswersItsButtons() {
        ActivityController<InAppPurchases> screen = Robolectric.buildActivity(InAppPurchases.class).setup();
        // Runs the tasks queued on the main looper during setup, so the button text is read after
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        Button upgrade = screen.get().findViewById(R.id.btn_upgrade);
        assertEquals("Upgrade now for a one-time payment", upgrade.getText().toString());

        // Stores the price under the product id in launch_prefs, then builds a second screen that
        // reads it, turning the default wording into "Upgrade now for ₹99.00".
        screen.get().getSharedPreferences("launch_prefs", 0).edit().putString("name_adfree", "₹99.00").commit();
        screen = Robolectric.buildActivity(InAppPurchases.class).setup();
        upgrade = screen.get().findViewById(R.id.btn_upgrade);
        assertEquals("Upgrade now for ₹99.00", upgrade.getText().toString());
        // The upgrade button ends the screen with RESULT_OK, while onClickInAppClose below ends
        // its screen with RESULT_CANCELED.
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
    public void pendingPurchaseIsNotAcknowledged() throws Exception {
        FakeStore store = new FakeStore();
        // State 4 marks the purchase pending, so processPurchases must leave the store's
        // acknowledged list empty; the listener does nothing because only the store's record is
        // checked.
        BillingHelper.processPurchases(store, Collections.singletonList(FakeStore.purchase(4, "GPA.2", "token-2")), ignored -> { });
        assertTrue(store.acknowledged.isEmpty());
    }

    @Test
    public void ownedProductFoundByItsSkusStopsTheFlowAndStoresThePurchase() throws Exception {
        Activity picker = Robolectric.buildActivity(MainActivity.class).setup().get();
        FakeStore store = new FakeStore();
        store.owned.add(FakeStore.purchase(0, "GPA.3", "token-3"));

        // The store already owns a bought (state 0) name_adfree purchase, so the launch must not
        // open a flow; instead order id GPA.3 is saved under "orderid" and the already-purchased
        // toast shows.
        BillingHelper.launchPurchaseFlow(store, picker, "name_adfree", ignored -> { });

        assertFalse(store.flowOpened);
        assertTrue(BillingHelper.isPurchased(picker));
        assertEquals("GPA.3", picker.getSharedPreferences("launch_prefs", 0).getString("orderid", null));
        assertEquals(picker.getString(R.string.already_purcahsed), ShadowToast.getTextOfLatestToast());
    }
}
