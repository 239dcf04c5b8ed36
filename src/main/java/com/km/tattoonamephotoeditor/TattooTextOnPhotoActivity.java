/*
 * Lets the user place text and image stickers over a photo and save the result. The photo arrives
 * as the intent's data URI and is loaded once the drawing view has been laid out, scaled to the
 * view's size. Moving a text sticker makes it the selected item and opens a text tools panel. That
 * panel's fragments call back into the style methods, each of which changes the selected sticker
 * and redraws. Tapping a pro sticker opens a purchase screen, whose result starts a purchase or a
 * restore through the billing client. A successful acknowledgement turns ads off and rebuilds the
 * sticker tabs.
 */
package com.km.tattoonamephotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.tabs.TabLayout;
import com.km.inapppurchase.BillingHelper;
import com.km.inapppurchase.InAppPurchases;
import com.km.inapppurchase.SkuLoadListener;
import com.km.nameart.R;
import com.km.nameart.Util.ImageSaveTask;
import ads.AdManager;
import com.km.tattoonamephotoeditor.TextStyle.ColorFragment;
import com.km.tattoonamephotoeditor.TextStyle.FontFragment;
import com.km.tattoonamephotoeditor.TextStyle.OpacityFragment;
import com.km.tattoonamephotoeditor.TextStyle.TextToolsFragment;
import com.km.tattoonamephotoeditor.TextStyle.listeners.AlignListener;
import com.km.tattoonamephotoeditor.TextStyle.listeners.CapsListener;
import com.km.tattoonamephotoeditor.TextStyle.listeners.CurveListener;
import com.km.tattoonamephotoeditor.TextStyle.util.FontLoader;
import com.km.tattoonamephotoeditor.data.ImageSticker;
import com.km.tattoonamephotoeditor.data.TextSticker;
import com.km.nameart.view.GestureController;
import com.km.tattoonamephotoeditor.fragments.SpacingFragment;
import com.km.tattoonamephotoeditor.iconids.IconIdArrays;
import com.km.tattoonamephotoeditor.shapes.StickerItem;
import com.km.tattoonamephotoeditor.stickers.StickerPagerAdapter;
import com.km.tattoonamephotoeditor.stickers.StickersFragmentFive;
import com.km.tattoonamephotoeditor.stickers.StickersFragmentFour;
import com.km.tattoonamephotoeditor.stickers.StickersFragmentOne;
import com.km.tattoonamephotoeditor.stickers.StickersFragmentThree;
import com.km.tattoonamephotoeditor.stickers.StickersFragmentTwo;
import com.km.tattoonamephotoeditor.utils.BitmapUtils;
import com.km.tattoonamephotoeditor.views.TattooTextOnPhotoView;

import java.util.List;

/**
 * Implements the listener interfaces of the drawing view, the text style fragments, the five
 * sticker fragments and the billing client. All their events therefore arrive at this one object
 * and act on its shared fields.
 */
@SuppressWarnings ("deprecation")
public class TattooTextOnPhotoActivity extends AppCompatActivity
        implements TattooTextOnPhotoView.ActionListener,
        SpacingFragment.SpacingListener,
        AlignListener, CapsListener, CurveListener,
        ColorFragment.ColorListener, OpacityFragment.OpacityChangeListener,
        FontFragment.FontChangeListener, StickersFragmentTwo.StickerListener,
        StickersFragmentThree.StickerListener,
        StickersFragmentOne.StickerListener, StickersFragmentFive.StickerListener,
        StickersFragmentFour.StickerListener, PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
    // Rebuilt by setupTabsAndPager, both at creation and after a purchase is acknowledged.
    private TabLayout tabLayout;

    private ProgressDialog progressDialog;
    // Host of the text tools fragment; showTextEditor makes it visible, and closing the tools
    // removes the fragment rather than hiding this layout.
    private LinearLayout textFragmentLayout;
    // Created once and reused while visible; onBackPressed and the back and done buttons all check
    // isVisible before removing it.
    private TextToolsFragment textFragment;
    // Sticker tab panel; the add-sticker button toggles it, and starting text entry hides it.
    private FrameLayout stickerSelectionContainer;
    private TattooTextOnPhotoView tattooView;

    // Scaled copy of the intent's photo, owned by this activity and recycled in onDestroy.
    private Bitmap sourceBitmap;

    // The text sticker that every align, caps, curve, color, opacity, font and spacing callback
    // changes. It stays null until a text sticker is added or moved, so those callbacks do nothing
    // before then.
    private TextSticker selectedItem;

    private TextView titleView;
    private ImageView saveButton;
    private ImageView doneButton;
    // Becomes true when an OK purchase update carries at least one purchase, and nothing here
    // resets it. onAcknowledgePurchaseResponse treats it as success even if the acknowledgement
    // fails.
    private boolean purchaseFound;
    private BillingClient billingClient;
    // Last response code from onPurchasesUpdated, sent later alongside the acknowledgement code in
    // the purchase report; it stays 0 until an update arrives.
    private int billingResponseCode;

    // Returns the display size in pixels by calling getSize. If that method is missing at run
    // time, the call raises NoSuchMethodError, and the code falls back to the older getWidth and
    // getHeight.
    @Deprecated
    @SuppressLint("NewApi")
    private static Point getScreenSize(Display d) {

        Point p = new Point();
        try {
            d.getSize(p);
        } catch (NoSuchMethodError e2) {
            p.x = d.getWidth();
            p.y = d.getHeight();
        }

        return p;
    }


    // Builds the five sticker tabs and a fresh pager adapter, then links the two both ways: pager
    // swipes select the matching tab, and tab taps move the pager.
    private void setupTabsAndPager() {
        /****************************** Setup Tabs and viewpager **Start *******************************/

        stickerSelectionContainer = (FrameLayout) findViewById(R.id.layout_sticker_selection_container);

        // Initializing Tab Layout and Pager
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Clearing first lets this method run again after a purchase without leaving duplicate
        // tabs.
        tabLayout.removeAllTabs();

        TabLayout.Tab floral = tabLayout.newTab();
        floral.setText(R.string.flowers);
        tabLayout.addTab(floral);


        TabLayout.Tab loveTab = tabLayout.newTab();
        loveTab.setText(R.string.love);
        tabLayout.addTab(loveTab);

        TabLayout.Tab artTab = tabLayout.newTab();
        artTab.setText(R.string.art);
        tabLayout.addTab(artTab);

        TabLayout.Tab animalTab = tabLayout.newTab();
        animalTab.setText(R.string.animal);
        tabLayout.addTab(animalTab);


        TabLayout.Tab birdTab = tabLayout.newTab();
        birdTab.setText(R.string.bird);
        tabLayout.addTab(birdTab);



        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Adding adapter to pager
        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The adapter takes its page count from the tab count, 5 here, so adding or removing a tab
        // also changes how many pages exist.
        pager.setAdapter(new StickerPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));

        // Keeping the selected tab in sync with pager swipes
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab p) {
                        pager.setCurrentItem(p.getPosition());
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab p) {

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab p) {

                    }
                }
        );

        /****************************** Setup Tabs and viewpager **End *********************************/
    }

    // Decodes the icon at position from the given array; a position past the array's end throws
    // ArrayIndexOutOfBoundsException, and a null position fails on unboxing. Every other border is
    // cleared before the new sticker is added with its border showing. The sticker is centred on
    // the view: half the bitmap width on each side, but the full bitmap height above and below the
    // centre. For a 1080 by 1200 view and a 200 by 150 bitmap, x = 540, y = 600, sw = 100 and sh =
    // 150, giving the rectangle 440, 450, 640, 750.
    private void addStickerFromResource(Integer position,int[] iconIds) {
        Bitmap emojiBmp = BitmapFactory.decodeResource(this.getResources(), iconIds[position]);

        clearImageSelection();
        final ImageSticker emoji = new ImageSticker(emojiBmp, this.getResources());

        emoji.setNeedsCentering(false);
        emoji.setFixedAspect(true);
        tattooView.addImage(emoji);
        int x = tattooView.getWidth() / 2;
        int y = tattooView.getHeight() / 2;
        int sw = emojiBmp.getWidth() / 2;
        int sh = emojiBmp.getHeight() / 1;
        RectF emojiPos = new RectF(x - sw, y - sh, x + sw, y + sh);
        emoji.setShowBorder(true);
        emoji.setBorderColor(Color.BLACK);
        emoji.setCloseBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.close_ic));
        // Runs after addImage, so the new sticker is already in the view's list when the rectangle
        // is applied.
        tattooView.applyRectToLast(this, emojiPos);
        tattooView.invalidate();
    }


    // Handles purchase results from the billing client. A null result is logged and ignored;
    // otherwise the response code is stored for the later acknowledgement report. Only OK passes
    // the purchases to BillingHelper.processPurchases, even when the list is null, and a non-empty
    // list also sets purchaseFound. Each other listed code is only logged, and an unlisted code
    // takes no action.
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        if ((null == billingResult)) {
            Log.wtf("KM", "onPurchasesUpdated: null BillingResult");
            return;
        }

        billingResponseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        String sb = "onPurchasesUpdated: responseCode:" + billingResponseCode +
                ",debugMessage" + debugMessage;

        switch (billingResponseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases == null) {
                    BillingHelper.processPurchases(billingClient, null, this);
                } else {
                    if (purchases.size() > 0) {
                        purchaseFound = true;
                    }
                    BillingHelper.processPurchases(billingClient, purchases, this);
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i("KM", "onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i("KM", "onPurchasesUpdated: The user already owns this item");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e("KM",
                        "onPurchasesUpdated: Developer error means that Google Play " +
                                "does not recognize the configuration. If you are just getting started, " +
                                "make sure you have configured the application correctly in the " +
                                "Google Play Console. The SKU product ID must match and the APK you " +
                                "are using must be signed with release keys."
                );
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                Log.i("KM", "onPurchasesUpdated: The user does not own this item");
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                Log.i("KM", "onPurchasesUpdated: The feature is not supported");
                break;
        }
    }


    // Removes the fragment in its own committed transaction. The animations are set before remove
    // because a transaction applies them only to operations added after the call.
    private void removeFragment(Fragment fragment, int animIn, int animOut) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(animIn, animOut);
        fragmentTransaction
                .remove(fragment);
        fragmentTransaction.commit();
    }


    // Replaces whatever fragment sits in container resId and adds to the back stack only when
    // asked. With FALSE, the back key does not undo the change, so onBackPressed must remove the
    // fragment itself. A null addToBackStack throws on unboxing.
    private void showFragment(int resId, Fragment fragment, Boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction
                .replace(resId, fragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.
                setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.commit();
    }


    // Shows a text entry dialog whose save button turns the trimmed input into a new text sticker
    // and opens the text tools for it.
    private void showTextInputDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_input_text_dialog);
        final EditText mainEditText1 = (EditText) dialog.findViewById(R.id.editTextInput1);

        TextView txtSave = (TextView) dialog.findViewById(R.id.txtViewSave);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtViewCancel);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Overrides the earlier setCancelable(false), so the back key can dismiss the dialog.
        dialog.setCancelable(true);
        dialog.show();

        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty or only spaces trims to an empty string and adds nothing,
                // but the dialog still closes.
                String text = mainEditText1.getText().toString().trim();
                if (!TextUtils.isEmpty(text) && text.length() > 0) {
                    addTextSticker(text);
                    // addTextSticker has just set selectedItem, which showTextEditor reads.
                    showTextEditor(null);
                }
                tattooView.invalidate();
                dialog.dismiss();
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    // Creates a white, anti-aliased text sticker in a font from the app's assets and makes it
    // selectedItem, so style callbacks act on it. The sticker starts in a 100 by 100 rectangle
    // centred in the view; for a 1080 by 1200 view that is 490, 550, 590, 650.
    private void addTextSticker(String text) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTypeface(FontLoader.loadTypeface(this, "fonts/MiltonianTattoo-Regular.ttf"));
        paint.setDither(true);

        selectedItem = new TextSticker(text, this.getResources());
        selectedItem.setPaint(paint);

        tattooView.addImage(selectedItem);
        int x = tattooView.getWidth() / 2;
        int y = tattooView.getHeight() / 2;
        Point textPos = new Point(x, y);
        int sw = 50;
        int sh = 50;
        RectF emojiPos = new RectF(textPos.x - sw, textPos.y - sh, textPos.x + sw, textPos.y + sh);
        tattooView.applyLayout(this, null, emojiPos);
        tattooView.invalidate();
    }


    // Shows the text tools for selectedItem. selectedItem must be non-null on entry, because its
    // alpha, curve angle and letter spacing are read before the null check; both callers set it
    // first. The toolbar then swaps from save to done, and onBackPressed and onClick later swap it
    // back.
    private void showTextEditor(Object selectedItemObj) {
        // When isVisible() holds, the existing fragment is reused and refreshed with the sticker's
        // values. Otherwise a new one is created from them.
        if (textFragment != null && textFragment.isVisible()) {
            int alpha = selectedItem.getAlpha();
            int curveAngle = selectedItem.getCurveAngle();
            float letterSpacing = selectedItem.getLetterSpacing();
            textFragment.setCurveAngle(curveAngle);
            textFragment.setAlpha(alpha);
            textFragment.setSpace(letterSpacing);
        } else {
            textFragment = TextToolsFragment.newInstance(selectedItem.getAlpha(), selectedItem.getCurveAngle(), selectedItem.getLetterSpacing());
        }
        textFragmentLayout.setVisibility(View.VISIBLE);
        showFragment(R.id.framelayoutTextFragment, textFragment, Boolean.FALSE);
        if (selectedItem != null) {
            textFragment.applyPaint(selectedItem.getPaint());
        }
        titleView.setText(getString(R.string.text_effect));
        saveButton.setVisibility(View.GONE);
        doneButton.setVisibility(View.VISIBLE);
    }


    @Override
    public void onRotateHandleTouched(Object selected, boolean touched) {

    }

    // Clears the border from every image sticker, then shows it only on the touched one; a touch
    // that hits nothing leaves all borders cleared. Text stickers are left alone.
    // onCloseHandleTouched requires a visible border before it offers delete.
    @Override
    public void onTouchDown(Object selected, GestureController.PointInfo touchPoint) {
        if (selected != null) {

            for (int i = 0; i < tattooView.getImages().size(); i++) {
                if (tattooView.getImages().get(i) instanceof ImageSticker) {
                    ((ImageSticker) tattooView.getImages().get(i)).setShowBorder(false);
                }
            }

            if (selected instanceof ImageSticker) {
                ImageSticker isticker = (ImageSticker) selected;
                if (!isticker.isBorderVisible()) {
                    isticker.setShowBorder(true);
                }
            }
        } else {
            for (int i = 0; i < tattooView.getImages().size(); i++) {
                if (tattooView.getImages().get(i) instanceof ImageSticker) {
                    ((ImageSticker) tattooView.getImages().get(i)).setShowBorder(false);
                }
            }
        }
        tattooView.invalidate();
    }

    @Override
    public void onCloseHandleTouched(final Object selected, boolean touched) {
        // The delete menu appears only for a touch on the close handle of an ImageSticker that
        // shows its border.
        if (touched) {
            if (selected instanceof ImageSticker) {
                if (((ImageSticker) selected).isBorderVisible()) {
                    // The menu has one entry, so index 0 in the click handler below means delete.
                    String[] names = new String[1];
                    names[0] = getString(R.string.delete);
                    if (selected != null) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        tattooView.removeImage(selected);
                                        tattooView.invalidate();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        builder.create().show();
                    }

                }
            }
        }
    }

    // Hides the border of every image sticker, deselects every StickerItem, then redraws. It is
    // called before adding a sticker, before text entry, and before a save renders the final
    // bitmap.
    public void clearImageSelection() {
        for (int i = 0; i < tattooView.getImages().size(); i++) {
            if (tattooView.getImages().get(i) instanceof ImageSticker) {
                ((ImageSticker) tattooView.getImages().get(i)).setShowBorder(false);
                tattooView.invalidate();
            } else if (tattooView.getImages().get(i) instanceof StickerItem) {
                ((StickerItem) tattooView.getImages().get(i)).setSelected(false);
            }
        }
        tattooView.invalidate();
    }

    // Each move of a text sticker makes it selectedItem and opens or refreshes the text tools with
    // its values; moves of other items do nothing here.
    @Override
    public void onMove(Object selected, GestureController.PointInfo p) {
        if (selected != null) {
            if (selected instanceof TextSticker) {
                selectedItem = (TextSticker) selected;
                showTextEditor(selected);
            }
        }
    }

    // Clears selection borders, closes the sticker panel if it is showing, then opens the text
    // dialog.
    public void onClickTattooText(View v) {
        clearImageSelection();

        if (stickerSelectionContainer.isShown()) {
            stickerSelectionContainer.setVisibility(View.INVISIBLE);
        }

        showTextInputDialog();
    }

    // isShown is false when any ancestor is hidden, so in that case this call makes the panel
    // visible rather than hiding it.
    public void onClickAddTattooSticker(View v) {

        if (stickerSelectionContainer.isShown()) {
            stickerSelectionContainer.setVisibility(View.INVISIBLE);
        } else {
            stickerSelectionContainer.setVisibility(View.VISIBLE);
        }
    }

    // Each fragment callback maps to its own icon array. Keep each pair matched to its fragment.
    @Override
    public void onFirstStickerSelected(int position) {
        addStickerFromResource(position,IconIdArrays.firstIconIds);

    }

    @Override
    public void onThirdStickerSelected(int position) {
        addStickerFromResource(position,IconIdArrays.thirdIconIds);
    }

    @Override
    public void onFourthStickerSelected(int position) {
        addStickerFromResource(position,IconIdArrays.fourthIconIds);
    }

    @Override
    public void onSecondStickerSelected(int position) {
        addStickerFromResource(position,IconIdArrays.secondIconIds);

    }


    @Override
    public void onFifthStickerSelected(int position) {
        addStickerFromResource(position,IconIdArrays.fifthIconIds);
    }

    // Like each style callback below, this does nothing until a text sticker has been selected;
    // otherwise it changes that sticker and redraws.
    @Override
    public void onLeftAlign() {
        if (selectedItem != null) {
            selectedItem.alignLeft();
            tattooView.invalidate();
        }
    }

    @Override
    public void onRightAlign() {
        if (selectedItem != null) {
            selectedItem.alignRight();
            tattooView.invalidate();
        }
    }

    @Override
    public void onCenterAlign() {
        if (selectedItem != null) {
            selectedItem.alignCenter();
            tattooView.invalidate();
        }
    }

    @Override
    public void onTitleCaps() {
        if (selectedItem != null) {
            selectedItem.capitalizeWords();
            tattooView.invalidate();
        }
    }

    @Override
    public void onAllCaps() {
        if (selectedItem != null) {
            selectedItem.toUpperCase();
            tattooView.invalidate();
        }
    }

    @Override
    public void onNoneCaps() {
        if (selectedItem != null) {
            selectedItem.restoreOriginalText();
            tattooView.invalidate();
        }
    }

    @Override
    public void onSmallCaps() {
        if (selectedItem != null) {
            selectedItem.toLowerCase();
            tattooView.invalidate();
        }
    }

    @Override
    public void onCurveChanged(int curveValue) {
        if (selectedItem != null) {
            selectedItem.setCurveAngle(curveValue);
            tattooView.invalidate();
        }
    }

    @Override
    public void onColorSelected(int color) {
        if (selectedItem != null) {
            selectedItem.setColor(color);
            tattooView.invalidate();
        }
    }

    @Override
    public void onOpacityChanged(int opacity) {
        if (selectedItem != null) {
            selectedItem.setAlpha(opacity);
            tattooView.invalidate();
        }
    }

    @Override
    public void applyTypeface(Typeface typeface) {
        if (selectedItem != null) {
            selectedItem.setTypeface(typeface);
            tattooView.invalidate();
        }
    }

    @Override
    public void onSpacingChanged(float letterSpacing) {

        if (selectedItem != null) {
            selectedItem.setLetterSpacing(letterSpacing);
            tattooView.invalidate();
        }
    }

    // The first back press only closes an open text tools panel and restores the title and save
    // button. The next press shows an ad if one is loaded, then leaves. The back button in onClick
    // repeats this logic, so keep the two in step.
    @Override
    public void onBackPressed() {
        if (textFragment != null && textFragment.isVisible()) {
            removeFragment(textFragment, android.R.anim.fade_in, android.R.anim.fade_out);
            titleView.setText(getString(R.string.tattoo_text_on_n_photo));
            saveButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
        } else {
            if (AdManager.isAdLoaded(getApplication()))
                AdManager.showAd();
            super.onBackPressed();
        }
    }


    // Dispatches the custom toolbar buttons by view id.
    public void onClick(View v) {
        switch (v.getId()) {
            // Saving needs at least one sticker or a non-empty path from the view; otherwise a
            // toast asks the user to add one. Borders are cleared first because the final bitmap
            // is rendered right after.
            case R.id.action_save:
                //save view as image
                if (tattooView.getImages().size() > 0 || (tattooView.getPath() != null && !tattooView.getPath().isEmpty())) {
                    clearImageSelection();
                    Bitmap bmp = tattooView.getFinalBitmap();
                    new ImageSaveTask(this, bmp, null).execute();
                } else {
                    Toast.makeText(this, R.string.please_add_sticker_or_text, Toast.LENGTH_SHORT).show();
                }
                break;
            // Unlike onBackPressed, this calls finish directly instead of super.onBackPressed.
            case R.id.action_back:
                if (textFragment != null && textFragment.isVisible()) {
                    removeFragment(textFragment, android.R.anim.fade_in, android.R.anim.fade_out);
                    titleView.setText(getString(R.string.tattoo_text_on_n_photo));
                    saveButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.GONE);
                } else {
                    if (AdManager.isAdLoaded(this.getApplication()))
                        AdManager.showAd();
                    this.finish();
                }
                break;
            // Done only closes the text tools; each edit was already applied to the sticker when
            // its callback fired.
            case R.id.action_done:
                if (textFragment != null && textFragment.isVisible()) {
                    removeFragment(textFragment, android.R.anim.fade_in, android.R.anim.fade_out);
                    titleView.setText(getString(R.string.tattoo_text_on_n_photo));
                    saveButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    // Request code 104 must match the check in onActivityResult.
    private void openInAppPurchase() {
        Intent inappIntent = new Intent(this, InAppPurchases.class);
        this.startActivityForResult(inappIntent, 104);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for request 104 with a non-null intent. The product id comes
        // from the "purcaseType" extra, whose key must match the purchase screen's exactly,
        // spelling included; a missing extra defaults to "name_adfree". The id "nameart.restore"
        // checks existing purchases, and any other id starts a purchase flow for that product.
        if (resultCode == Activity.RESULT_OK && requestCode == 104) {
            if (data != null) {
                String productId = data.getStringExtra("purcaseType");
                if (null == productId) {
                    productId = "name_adfree";
                }
                if (productId.equals("nameart.restore")) {
                    BillingHelper.checkAlreadyPurchased(billingClient, this, TattooTextOnPhotoActivity.this);
                } else {
                    BillingHelper.launchPurchaseFlow(billingClient, this, productId, TattooTextOnPhotoActivity.this);
                }
            }
        }

    }

    // Each pro sticker tap ignores its position and opens the same purchase screen.
    @Override
    public void onFirstProStickerSelected(int stickerPos) {
        openInAppPurchase();
    }

    @Override
    public void onSecondProStickerSelected(int stickerPos) {
        openInAppPurchase();
    }

    @Override
    public void onThirdProStickerSelected(int stickerPos) {
        openInAppPurchase();
    }

    @Override
    public void onFifthProStickerSelected(int stickerPos) {
        openInAppPurchase();
    }

    // Order matters here. The content view is set before any lookup, and billing starts early so
    // purchase callbacks have a client. The custom action bar is installed before its title and
    // buttons are looked up.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tattoo_text_on_photo);

        setupBilling();

        setSupportActionBar(
                (Toolbar) findViewById(R.id.Sticker_action_bar)
        );
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar_layout);
        View viewActionBar = getSupportActionBar().getCustomView();

        titleView = (TextView) viewActionBar.findViewById(R.id.textview_title);
        doneButton = (ImageView) viewActionBar.findViewById(R.id.action_done);
        saveButton = (ImageView) viewActionBar.findViewById(R.id.action_save);
        titleView.setText(getString(R.string.tattoo_text_on_n_photo));

        textFragmentLayout = (LinearLayout) findViewById(R.id.linearLayoutTextFragment);

        tattooView = (TattooTextOnPhotoView) findViewById(R.id.sticker);
        tattooView.setOnActionListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Saving Image...");
        progressDialog.setCancelable(false);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        getScreenSize(display);

        // Width and height are 0 until layout, so the photo is loaded in a global layout listener.
        // The listener removes itself first, so the photo is loaded only on the first layout pass
        // rather than on every later one. A null bitmap leaves the background unset.
        tattooView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tattooView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                sourceBitmap = BitmapUtils.loadScaledBitmap(TattooTextOnPhotoActivity.this, getIntent().getData(), tattooView.getWidth(), tattooView.getHeight());
                if (sourceBitmap != null) {
                    tattooView.setBackgroundBitmap(sourceBitmap);
                }
            }
        });

        setupTabsAndPager();

        // An ad is shown on entry if one is already loaded.
        if (AdManager.isAdLoaded(getApplication()))
            AdManager.showAd();
    }


    // Recycles the photo before calling super; afterwards the bitmap must not be drawn, and
    // nulling the field makes a repeat call skip the recycle.
    @Override
    protected void onDestroy() {

        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        super.onDestroy();
    }


    // Records this screen's name in BillingHelper.currentScreen, so onAcknowledgePurchaseResponse
    // can ignore results meant for other screens. It then registers this activity for purchase
    // updates and connects. Once setup finishes, SKU details are queried whatever the result code,
    // and a disconnect takes no action.
    public void setupBilling() {

        BillingHelper.currentScreen = TattooTextOnPhotoActivity.class.getSimpleName();

        BillingClient.Builder builder = BillingHelper.initBillingBuilder(this);
        builder.setListener(this);
        billingClient = builder.build();
        billingClient.startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingServiceDisconnected() {
                    }

                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        refreshPurchaseState();
                    }
                }
        );
    }

    // Loads SKU details through BillingHelper; the listener only logs when they arrive.
    private void refreshPurchaseState() {

        BillingHelper.querySkuDetails(
                billingClient, this, new SkuLoadListener() {
                    @Override
                    public void onSkuLoaded() {
                        Log.e("KM", "onSkuLoaded : updating IAP charges in UI");
                    }
                }
        );
    }

    // Ignores the response unless this screen is still the one recorded in currentScreen. The
    // failure report is sent only when the acknowledgement failed and no purchase was found.
    // Otherwise success is reported, the purchase flag is saved, ads are turned off, and the tabs
    // are rebuilt with a new pager adapter. A failed acknowledgement with purchaseFound true
    // therefore still counts as success.
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

        if (!BillingHelper.currentScreen.equals(TattooTextOnPhotoActivity.class.getSimpleName()))
            return;

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        String sb = "onAcknowledgePurchaseResponse: responseCode:" + responseCode +
                ",debugMessage" + debugMessage;

        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK && !purchaseFound) {
            new BillingHelper.PurchaseReportTask(TattooTextOnPhotoActivity.this,
                    billingResponseCode,
                    responseCode,
                    false).execute();
        } else {
            new BillingHelper.PurchaseReportTask(TattooTextOnPhotoActivity.this,
                    billingResponseCode,
                    responseCode,
                    true).execute();
            BillingHelper.savePurchasedFlag(this, true);
            AdManager.setAdFree(true);

            setupTabsAndPager();
        }
    }
}
