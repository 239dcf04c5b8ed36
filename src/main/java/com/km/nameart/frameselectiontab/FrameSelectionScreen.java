/*
 * Activity that shows the parsed poster categories as tabs over a ViewPager, with one template
 * grid fragment per category, and opens the name editor when a template is picked. A pro template
 * is opened only when a purchase is recorded; otherwise the purchase screen runs, and its result
 * drives the billing client set up in onCreate, either restoring or starting a purchase. The
 * billing callbacks then lead to an acknowledgement, after which the purchased flag is saved, ads
 * are turned off and this screen restarts. An interstitial is shown on entry, on each page change
 * and on leaving, whenever one is loaded.
 */
package com.km.nameart.frameselectiontab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ads.AdManager;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.tabs.TabLayout;
import com.km.inapppurchase.BillingHelper;
import com.km.inapppurchase.InAppPurchases;
import com.km.inapppurchase.SkuLoadListener;
import com.km.nameart.R;
import com.km.nameart.stylishname.StylishNameActivity;

import java.util.ArrayList;
import java.util.List;

public class FrameSelectionScreen extends AppCompatActivity implements
	TemplateAdapter.OnTemplateClickListener, PurchasesUpdatedListener, AcknowledgePurchaseResponseListener
{
	private ViewPager viewPager;
	private ArrayList<Category> categories;
	private Toolbar toolbar;
	/**
	 * Last code from onPurchasesUpdated, sent later in the purchase report together with the
	 * acknowledgement code.
	 */
	private int responseCode;
	private BillingClient billingClient;
	/**
	 * Set only when onPurchasesUpdated gets OK with a non-empty list; lets a failed
	 * acknowledgement still be treated as a completed purchase.
	 */
	private boolean purchased =false;



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame_selection);
		// Billing starts connecting before the UI is built; SKU details are queried once the
		// connection setup finishes.
		setupBillingClient();
		// Must run before setupTabs, which loops over categories; an unreadable or malformed asset
		// gives an empty list, so no tabs are created.
		loadCategories();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Select Image</font>"));
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageSelected(int position)
			{				
				// Every page selection, including one made by tapping a tab, can show an
				// interstitial.
				if (AdManager.isAdLoaded(getApplication()))
				{
					AdManager.showInterstitial();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
		setupTabs();
		if (AdManager.isAdLoaded(getApplication()))
		{
			AdManager.showInterstitial();
		}
	}

	private void setupTabs()
	{
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		List<Fragment> fragments = new ArrayList<>();
		// One tab and one TemplateListFragment per category, in asset order; each fragment gets
		// its category and this activity as click listener before it goes to the adapter.
		for (int i = 0; i < categories.size(); i++)
		{
			TabLayout.Tab tab = tabLayout.newTab();
			tab.setText(categories.get(i).name);
			tabLayout.addTab(tab);
			// Gravity and mode are set again on each pass, which ends the same as setting them
			// once.
			tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
			tabLayout.setTabMode(TabLayout.MODE_FIXED);
			TemplateListFragment fragment = new TemplateListFragment();
			fragment.setCategory(categories.get(i));
			fragment.setListener(this);
			fragments.add(fragment);
		}
		CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments, categories);
		viewPager.setAdapter(pagerAdapter);
		// setupWithViewPager fills the tabs again from the adapter's page titles and links tab and
		// page selection; the next call fills them once more from the same titles.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabsFromPagerAdapter(pagerAdapter);
	}

	private void loadCategories()
	{
		// Reads templates/posters.txt from the app assets.
		categories = TemplateParser.loadCategories(this, "posters.txt");
	}

	@Override
	public void onTemplateClick(Template template, int position, int index)
	{
		// The template's string fields are passed as they were read; index is the preview slot
		// worked out by the adapter.
		Intent intent = new Intent(this, StylishNameActivity.class);
		intent.putExtra("EXTRA_BG_PATH", template.bgPath);
		intent.putExtra("EXTRA_COLOR", template.color);
		intent.putExtra("EXTRA_INDEX", index);
		intent.putExtra("EXTRA_POSITION_1", template.position1);
		intent.putExtra("EXTRA_POSITION_2", template.position2);
		intent.putExtra("EXTRA_ROTATION_1", template.angle1);
		intent.putExtra("EXTRA_ROTATION_2", template.angle2);

		// Free templates open at once; pro ones open only if BillingHelper reports a purchase,
		// otherwise the purchase screen starts with request code 104 and this template is not
		// opened afterwards.
		if (!template.pro)
		{

			startActivity(intent);
		}
		else
		{
			if (!BillingHelper.isPurchased(this))
			{
				startActivityForResult(new Intent(this, InAppPurchases.class), 104);
			}
			else
			{
				startActivity(intent);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 104 is the request code of the purchase screen
		if (resultCode == Activity.RESULT_OK && requestCode == 104 && data != null)
		{
			// A missing type falls back to name_adfree; nameart.restore checks existing purchases
			// instead of starting a new one.
			String purcaseType = data.getStringExtra("purcaseType");
			if (purcaseType == null)
			{
				purcaseType = "name_adfree";
			}
			if (purcaseType.equals("nameart.restore"))
			{
				BillingHelper.checkAlreadyPurchased(billingClient, this, this);
			}
			else
			{
				BillingHelper.launchPurchaseFlow(billingClient, this, purcaseType, this);
			}
		}
	}

	public void setupBillingClient()
	{
		// Marks this screen as active; onAcknowledgePurchaseResponse drops callbacks once another
		// screen has set this value.
		BillingHelper.currentScreen = FrameSelectionScreen.class.getSimpleName();
		BillingClient.Builder billingClientBuilder = BillingHelper.initBillingBuilder(this);
		billingClientBuilder.setListener(this);
		billingClient = billingClientBuilder.build();
		billingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingSetupFinished(BillingResult billingResult)
				{
					// SKU details are queried whatever result code the setup returned.
					loadSkuDetails();
				}

				@Override
				public void onBillingServiceDisconnected()
				{
				}
			});

	}

	private void loadSkuDetails()
	{
		BillingHelper.querySkuDetails(billingClient, this, new SkuLoadListener() {
				@Override
				public void onSkuLoaded()
				{
					Log.e("KM", "onSkuLoaded : updating IAP charges in UI");

				}
			});
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
	{
		if (billingResult == null)
		{
			Log.wtf("KM", "onPurchasesUpdated: null BillingResult");

			return;
		}
		// Kept in the field so the report sent after acknowledgement can include it.
		responseCode = billingResult.getResponseCode();
		String debugMessage = billingResult.getDebugMessage();
		String log = "onPurchasesUpdated: responseCode:" + responseCode + ",debugMessage" + debugMessage;
		switch (responseCode)
		{
			case BillingResponseCode.OK:
				// A null list is forwarded unchanged; a non-empty list sets purchased before
				// processPurchases is called.
				if (purchases == null)
				{
					BillingHelper.processPurchases(billingClient, null, this);
				}
				else
				{
					if (purchases.size() > 0)
					{
						purchased = true;
					}

					BillingHelper.processPurchases(billingClient, purchases, this);

				}
				break;
			// The remaining cases only log, and codes not listed here are ignored.
			case BillingResponseCode.USER_CANCELED:
				Log.i("KM", "onPurchasesUpdated: User canceled the purchase");
				break;
			case BillingResponseCode.ITEM_ALREADY_OWNED:
				Log.i("KM", "onPurchasesUpdated: The user already owns this item");
				break;
			case BillingResponseCode.DEVELOPER_ERROR:
				Log.e("KM", "onPurchasesUpdated: Developer error means that Google Play " +
					"does not recognize the configuration. If you are just getting started, " +
					"make sure you have configured the application correctly in the " +
					"Google Play Console. The SKU product ID must match and the APK you " +
					"are using must be signed with release keys."
				);
				break;
			case BillingResponseCode.FEATURE_NOT_SUPPORTED:
				Log.i("KM", "onPurchasesUpdated: The feature is not supported");
				break;
			case BillingResponseCode.ITEM_NOT_OWNED:
				Log.i("KM", "onPurchasesUpdated: The user does not own this item");

				break;
		}

	}

	@Override
	public void onAcknowledgePurchaseResponse(BillingResult billingResult)
	{
		// Ignores the result unless this screen was the last to set BillingHelper.currentScreen.
		if (!BillingHelper.currentScreen.equals(FrameSelectionScreen.class.getSimpleName()))
		{
			return;
		}
		int pr = billingResult.getResponseCode();
		String debugMessage = billingResult.getDebugMessage();
		String log = "onAcknowledgePurchaseResponse: responseCode:" + pr + ",debugMessage" + debugMessage;

		// With a non-OK acknowledgement, the outcome depends on purchased: if an OK update had one
		// or more purchases, it is reported as a success, the flag is saved and the screen
		// restarts; otherwise only a failure report is sent.
		if (billingResult.getResponseCode() != BillingResponseCode.OK)
		{
			if (!purchased)
			{
				new BillingHelper.PurchaseReportTask(this, responseCode, pr, false).execute();
			}
			else
			{
				new BillingHelper.PurchaseReportTask(this, responseCode, pr, true).execute();
				BillingHelper.savePurchasedFlag(this, true);
				AdManager.setAdFree(true);
				// Restarting rebuilds the grids, so the cards are bound again with the saved
				// purchase state and ads stay off.
				startActivity(new Intent(this, FrameSelectionScreen.class));
				finish();
			}
		
		}
		else
		{
			new BillingHelper.PurchaseReportTask(this, responseCode, pr, true).execute();
			BillingHelper.savePurchasedFlag(this, true);
			AdManager.setAdFree(true);
			startActivity(new Intent(this, FrameSelectionScreen.class));
			finish();
		}

	}

	@Override
	protected void onDestroy()
	{

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{	
			// The Up arrow offers a loaded interstitial and then finishes the activity.
			showAdAndFinish();
		}

		return super.onOptionsItemSelected(item);
	}

	private void showAdAndFinish()
	{
		if (AdManager.isAdLoaded(getApplication()))
		{
			AdManager.showInterstitial();
		}
		finish();
	}

	@Override
	public void onBackPressed()
	{
		// Back offers an interstitial and finishes, then the default back handling runs as well.
		showAdAndFinish();
		super.onBackPressed();
	}

	
	
	
}
