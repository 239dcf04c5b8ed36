/*
 * Builds a name-art editor: one or two name texts are placed on a frame image, shaped-text
 * stickers can be added, restyled, deleted, and the result saved. onCreate reads the template's
 * slot positions, rotations and colour from the intent, then waits for the first layout so the
 * frame bitmap can be scaled into the view and the names placed in their slots. StylishNameView
 * reports taps, scale and rotate gestures back through the listener methods, which change
 * selection, offer deletion or launch AddTextScreen. Text-art results return via onActivityResult
 * and TextArtHolder, style changes via applyPaint, and saving goes through SaveImageTask to
 * onSaved.
 */
package com.km.nameart.stylishname;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ads.AdManager;

import com.km.nameart.R;
import com.km.nameart.SharingActivity;
import com.km.nameart.Util.StickerItem;
import com.km.nameart.Util.AppPrefs;
import com.km.nameart.data.AppState;
import com.km.nameart.items.BitmapItem;
import com.km.nameart.items.ShapeSticker;
import com.km.nameart.items.TextArtSticker;
import com.km.nameart.frameselectiontab.Template;
import com.km.nameart.textstyle.TextToolsFragment;
import com.km.nameart.textstyle.font.FontLoader;
import com.km.nameart.view.GestureController;
import com.km.textartfragstylishname.AddTextScreen;
import com.km.textartfrag.TextArtViewFrag;
import com.km.textartfrag.strings.TextArtHolder;
import com.km.textartfrag.strings.TextArtKeys;

import java.util.StringTokenizer;

public class StylishNameActivity extends AppCompatActivity implements
    StylishNameView.OnActionListener,
    PaintStyler,
    SaveImageTask.OnSaveListener {

  /**
   * Request code for creating a new shaped-text sticker; its result adds a sticker.
   */
  private static final int SHAPE_TEXT_EDITOR_ACTIVITY_REQ_CODE = 1001;
  /**
   * Request code for editing an existing shaped-text sticker; its result replaces pendingSticker.
   */
  private static final int SHAPE_TEXT_EDIT_REQ_CODE = 3000;
  private StylishNameView stylishView;
  private ProgressDialog savingDialog;
  private StickerItem firstNameText;
  private StickerItem secondNameText;
  /**
   * Static, so shared by every instance of this screen; onDestroy puts it back to 5.
   */
  public static int maxItems = 5;
  /**
   * Static like maxItems; onDestroy resets it to 0 so the next screen starts from the beginning.
   */
  public static int currentIndex = 0;
  /**
   * Template fields stay as raw strings until setupFirstName and setupSecondName parse them.
   */
  private Template params;
  private int index;
  private Bitmap backgroundBitmap;
  private TextToolsFragment styleFragment;
  private TextView titleView;
  private ImageView doneButton;
  private ImageView saveButton;
  /**
   * Last item reported by onItemScale; removed from the view when an edit result comes back.
   */
  private Object pendingSticker;
  private int frameId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_stylish_name);
    Toolbar toolbar = findViewById(R.id.Sticker_action_bar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setCustomView(R.layout.custom_action_bar_stylish_names);
    final View customNav = getSupportActionBar().getCustomView();
    titleView = customNav.findViewById(R.id.textview_title);
    doneButton = customNav.findViewById(R.id.action_done);
    saveButton = customNav.findViewById(R.id.action_save);
    stylishView = findViewById(R.id.sticker);
    stylishView.setOnActionListener(this);
    savingDialog = new ProgressDialog(this);
    savingDialog.setMessage("Saving Image...");
    savingDialog.setCancelable(false);

    params = new Template();
    index = getIntent().getIntExtra("EXTRA_INDEX", 0);
    params.angle1 = getIntent().getStringExtra("EXTRA_ROTATION_1");
    params.angle2 = getIntent().getStringExtra("EXTRA_ROTATION_2");
    params.position1 = getIntent().getStringExtra("EXTRA_POSITION_1");
    params.position2 = getIntent().getStringExtra("EXTRA_POSITION_2");
    params.color = getIntent().getStringExtra("EXTRA_COLOR");

    // The frame resource comes from the intent's index, so EXTRA_INDEX must lie within
    // AppState.frameIds; a missing extra selects entry 0.
    frameId = AppState.frameIds[index];

    final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

    // The view is zero-sized until laid out, and placing the names needs its real width and
    // height, so setup waits for the first layout pass.
    stylishView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Removed at once so setup runs only once; later layout passes would otherwise add the
        // names again.
        stylishView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Resource id 0 is never a valid Android resource, so no frame and no names are shown.
        if (frameId != 0) {
          backgroundBitmap = loadBitmap(frameId, true);
          stylishView.setImage(backgroundBitmap);
          // A blank or missing slot position means the template has no first name; the second slot
          // is checked the same way.
          if (!TextUtils.isEmpty(params.position1) && params.position1
              .trim().length() > 0) {
            setupFirstName(AppPrefs.getSelectedNameDefault(getBaseContext()));
          }
          if (!TextUtils.isEmpty(params.position2) && params.position2
              .trim().length() > 0) {
            setupSecondName(AppPrefs.getSelectedName2(getBaseContext()));
          }
        }
      }
    });

    if (AdManager.isAdLoaded(getApplication())) {
      AdManager.showAd();
    }
  }

  @Override
  protected void onDestroy() {
    // Reset here because the static values would otherwise carry over into the next instance.
    currentIndex = 0;
    maxItems = 5;
    // The bitmap is recycled and dropped so its pixel memory is freed with the screen.
    if (backgroundBitmap != null) {
      backgroundBitmap.recycle();
      backgroundBitmap = null;
    }
    super.onDestroy();
  }

  /**
   * Needs backgroundBitmap and a laid-out stylishView; Color.parseColor throws
   * IllegalArgumentException if params.color is not a valid colour string.
   */
  private void setupFirstName(String name) {
    Paint textPaint = new Paint();
    textPaint.setColor(Color.parseColor(params.color));
    textPaint.setTextSize(spToPx(40));
    textPaint.setAntiAlias(true);
    textPaint.setTypeface(FontLoader.loadTypeface(this, "fonts/KaushanScript-Regular.otf"));
    textPaint.setDither(true);

    firstNameText = new StickerItem(name, getResources());
    firstNameText.setPaint(textPaint);
    firstNameText.setTextSize(spToPx(40));
    stylishView.addItem(firstNameText);

    // Slot positions are in frame-bitmap pixels, so a matrix is built to take them into view
    // pixels.
    RectF defaultRect = new RectF(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
    Log.e("AD", "defaultRect: " + defaultRect);
    RectF viewRect = new RectF(0, 0, stylishView.getWidth(), stylishView.getHeight());
    Log.e("AD", "viewRect: " + viewRect);
    Matrix m = new Matrix();
    // CENTER fit uses one scale, min(viewW/bmpW, viewH/bmpH), and centres the result. Bitmap
    // 1000x800 in view 500x600 gives scale 0.5 and a 100 px top offset; slot "100 200 300 50"
    // becomes 100,200,400,250 and maps to 50,200,200,225.
    m.setRectToRect(defaultRect, viewRect, Matrix.ScaleToFit.CENTER);
    RectF slotRect = parseRect(params.position1);
    Log.e("AD", "slotRect: " + slotRect);
    mapRect(slotRect, m);
    Log.e("AD", "slotRect: " + slotRect);
    // Called after addItem, so the name sticker is already in the view's list when the slot bounds
    // are applied.
    stylishView.applyImageBounds(this, null, slotRect);
    // The template gives degrees and the sticker takes radians: 90 becomes about 1.5708; a
    // non-numeric value makes Float.parseFloat throw NumberFormatException.
    if (!TextUtils.isEmpty(params.angle1.trim())) {
      double angleVal = Float.parseFloat(params.angle1);
      firstNameText.setAngle((float) (angleVal * Math.PI / 180.0));
    }
    stylishView.invalidate();
  }

  /**
   * Same placement as setupFirstName, but with fixed black, a different font, and a size of 60 raw
   * pixels set only on the paint, not converted from sp.
   */
  private void setupSecondName(String name) {
    Paint textPaint = new Paint();
    textPaint.setColor(Color.parseColor("#000000"));
    textPaint.setTextSize(60);
    textPaint.setAntiAlias(true);
    textPaint.setTypeface(FontLoader.loadTypeface(this, "fonts/Chunkfive.otf"));
    textPaint.setDither(true);

    secondNameText = new StickerItem(name, getResources());
    secondNameText.setPaint(textPaint);
    stylishView.addItem(secondNameText);

    RectF defaultRect = new RectF(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
    RectF viewRect = new RectF(0, 0, stylishView.getWidth(), stylishView.getHeight());
    Matrix m = new Matrix();
    m.setRectToRect(defaultRect, viewRect, Matrix.ScaleToFit.CENTER);
    RectF slotRect = parseRect(params.position2);
    mapRect(slotRect, m);
    stylishView.applyImageBounds(this, null, slotRect);
    if (!TextUtils.isEmpty(params.angle2.trim())) {
      double angleVal = Float.parseFloat(params.angle2);
      secondNameText.setAngle((float) (angleVal * Math.PI / 180.0));
    }
    stylishView.invalidate();
  }

  /**
   * Builds a sticker from the view AddTextScreen leaves in TextArtHolder; if the holder has none,
   * nothing is added.
   */
  private void addTextArtSticker() {
    // Deselects everything first so no earlier item stays selected beside the new sticker.
    clearSelections();
    TextArtViewFrag textArtViewFrag = TextArtHolder.getInstance().getFrame();
    if (textArtViewFrag != null) {
      int width = textArtViewFrag.getWidth();
      int height = textArtViewFrag.getHeight();
      TextArtSticker textArtSticker = new TextArtSticker(width, height, textArtViewFrag, getResources());
      textArtSticker.setEditIcon(BitmapFactory.decodeResource(getResources(), R.drawable.edit_ic));
      textArtSticker.setCloseIcon(BitmapFactory.decodeResource(getResources(), R.drawable.close_ic));
      textArtSticker.setBorderColor(Color.BLACK);
      stylishView.addItem(textArtSticker);

      // Centres the sticker in the view: a 1080x1500 view and a 400x200 sticker give x = 340, y =
      // 650.
      int x = (stylishView.getWidth() / 2) - (width / 2);
      int y = (stylishView.getHeight() / 2) - (height / 2);
      int[] location = new int[]{x, y};
      stylishView.initTextArtPosition(this, location);
      stylishView.invalidate();
    }
  }

  /**
   * Called by the style fragment; each name gets its own copy of the paint, so later changes to
   * the fragment's paint or to one name do not affect the other. Text-art stickers keep their own
   * styling.
   */
  @Override
  public void applyPaint(Paint paint) {
    if (firstNameText != null) {
      Paint newPaint = new Paint(paint);
      firstNameText.setPaint(newPaint);
    }
    if (secondNameText != null) {
      Paint newPaint = new Paint(paint);
      secondNameText.setPaint(newPaint);
    }
    stylishView.invalidate();
  }

  @Override
  public void onItemScale(final Object item, boolean isSelected) {
    // Stored for every item, but an edit is launched only for a selected text-art sticker.
    pendingSticker = item;
    if (isSelected && item instanceof TextArtSticker) {
      TextArtSticker textArtSticker = (TextArtSticker) item;
      if (textArtSticker.isSelected()) {
        // Closes an open style panel first and restores the toolbar, as onBackPressed does.
        if (styleFragment != null && styleFragment.isVisible()) {
          removeFragment(styleFragment, android.R.anim.fade_in, android.R.anim.fade_out);
          titleView.setText(getString(R.string.app_name));
          saveButton.setVisibility(View.VISIBLE);
          doneButton.setVisibility(View.GONE);
        }
        Intent intent = new Intent(StylishNameActivity.this, AddTextScreen.class);
        // The sticker's view is put into TextArtHolder, and KEY_EDIT tells AddTextScreen to edit
        // that view instead of starting a new one.
        TextArtHolder.getInstance().setFrame(textArtSticker.getTextArtView());
        intent.putExtra(TextArtKeys.KEY_EDIT, true);
        startActivityForResult(intent, SHAPE_TEXT_EDIT_REQ_CODE);
      }
    }
  }

  @Override
  public void onItemRotate(final Object item, boolean isSelected) {
    // Only a selected shape, bitmap or text-art sticker gets the menu; the name texts and
    // unselected items are ignored.
    if ((isSelected && item instanceof ShapeSticker && ((ShapeSticker) item).isSelected())
        || (isSelected && item instanceof BitmapItem && ((BitmapItem) item).isSelected())
        || (isSelected && item instanceof TextArtSticker && ((TextArtSticker) item).isSelected())) {

      String deleteText = getString(R.string.delete);
      final String options[] = {deleteText};

      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setItems(options, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int option) {
          // The menu has only one entry, so index 0 is delete.
          if (option == 0) {
            stylishView.removeItem(item);
            stylishView.invalidate();
          }
        }
      });

      AlertDialog dialog = builder.create();
      dialog.show();
    }
  }

  @Override
  public void onCanvasTap(Object item, GestureController.PointInfo optionsCallback) {
    // Every item is deselected first so at most one is selected after the tap; a tap on empty
    // canvas (null) only clears selection.
    if (item != null) {
      for (int i = 0; i < stylishView.getImages().size(); i++) {
        if (stylishView.getImages().get(i) instanceof BitmapItem) {
          ((BitmapItem) stylishView.getImages().get(i)).setSelected(false);
        } else if (stylishView.getImages().get(i) instanceof ShapeSticker) {
          ((ShapeSticker) stylishView.getImages().get(i)).setSelected(false);
        } else if (stylishView.getImages().get(i) instanceof TextArtSticker) {
          ((TextArtSticker) stylishView.getImages().get(i)).setSelected(false);
        }
      }

      // After the clearing loop the isSelected checks pass for any tapped item in the view's list;
      // an item of another type, such as a name text, stays unselected.
      if (item instanceof BitmapItem && !((BitmapItem) item).isSelected()) {
        BitmapItem bItem = (BitmapItem) item;
        bItem.setSelected(true);
      } else if (item instanceof ShapeSticker && !((ShapeSticker) item).isSelected()) {
        ShapeSticker shapeSticker = (ShapeSticker) item;
        shapeSticker.setSelected(true);
      } else if (item instanceof TextArtSticker) {
        TextArtSticker textArtSticker = (TextArtSticker) item;
        if (!textArtSticker.isSelected()) {
          textArtSticker.setSelected(true);
        }
      }
    } else {
      for (int i = 0; i < stylishView.getImages().size(); i++) {
        if (stylishView.getImages().get(i) instanceof BitmapItem) {
          ((BitmapItem) stylishView.getImages().get(i)).setSelected(false);
        } else if (stylishView.getImages().get(i) instanceof ShapeSticker) {
          ((ShapeSticker) stylishView.getImages().get(i)).setSelected(false);
        } else if (stylishView.getImages().get(i) instanceof TextArtSticker) {
          ((TextArtSticker) stylishView.getImages().get(i)).setSelected(false);
        }
      }
    }
    stylishView.invalidate();
  }

  @Override
  public void onSaved(Uri contentUri, String path) {
    // SharingActivity gets both the content URI as intent data and the file path as the "imageUrl"
    // extra.
    Intent intent = new Intent(this, SharingActivity.class);
    intent.setData(contentUri);
    intent.putExtra("imageUrl", path);
    startActivity(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled or failed results do nothing; pendingSticker then keeps its value until the next
    // onItemScale replaces it.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case SHAPE_TEXT_EDITOR_ACTIVITY_REQ_CODE:
          addTextArtSticker();
          break;

        case SHAPE_TEXT_EDIT_REQ_CODE:
          // An edit result replaces the sticker that was tapped: the old one is removed and a new
          // one is built from the view now held by TextArtHolder. Clearing pendingSticker
          // afterwards stops a later result from removing it again.
          if (pendingSticker != null) {
            stylishView.removeItem(pendingSticker);
          }
          addTextArtSticker();
          pendingSticker = null;
          break;
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // The first back press only closes the style panel and restores the toolbar; the screen is
    // left only when no panel is open.
    boolean intercepted = false;
    if (styleFragment != null && styleFragment.isVisible()) {
      intercepted = true;
      removeFragment(styleFragment, android.R.anim.fade_in, android.R.anim.fade_out);
      titleView.setText(getString(R.string.app_name));
      // Show save back buttons
      saveButton.setVisibility(View.VISIBLE);
      doneButton.setVisibility(View.GONE);
    }

    if (!intercepted) {
      if (AdManager.isAdLoaded(getApplication())) {
        AdManager.showAd();
      }

      super.onBackPressed();
    }
  }

  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.action_back:
        if (AdManager.isAdLoaded(getApplication())) {
          AdManager.showAd();
        }

        finish();
        break;

      // Closes the style panel and restores the toolbar, like the first back press.
      case R.id.action_done:
        if (styleFragment.isAdded()) {
          removeFragment(styleFragment, android.R.anim.fade_in, android.R.anim.fade_out);
          titleView.setText(getString(R.string.app_name));
          // Show save back buttons
          saveButton.setVisibility(View.VISIBLE);
          doneButton.setVisibility(View.GONE);
        }
        break;

      case R.id.action_save:
        // Saves only when the view has at least one item or a non-empty path.
        if (stylishView.getImages().size() > 0 || (stylishView.getPath() != null && !stylishView.getPath().isEmpty())) {
          // Selection is cleared before capturing so no item is rendered in its selected state in
          // the saved image.
          clearSelections();
          Bitmap bmp = stylishView.getFinalBitmapForSaving();
          (new SaveImageTask(this, bmp, false, this)).execute();
        }
        break;
    }
  }

  public void onClickText(View view) {
    showTextInputDialog();
  }

  public void onClickStyle(View view) {
    // The style panel opens only when the view holds at least one item.
    if (stylishView.getImages().size() > 0) {
      showStyleFragment();
    }
  }

  public void onClickShapeText(View view) {
    // The colour extras theme AddTextScreen; the result comes back under
    // SHAPE_TEXT_EDITOR_ACTIVITY_REQ_CODE.
    Intent intent = new Intent(this, AddTextScreen.class);
    intent.putExtra(TextArtKeys.KEY_TITLE_BAR_DONE_COLOR, getResources().getColor(R.color.white));
    intent.putExtra(TextArtKeys.KEY_INPUT_TEXT_COLOR, getResources().getColor(R.color.black));
    intent.putExtra(TextArtKeys.KEY_INPUT_BG_COLOR, getResources().getColor(R.color.text_art_edit_text_bg));
    startActivityForResult(intent, SHAPE_TEXT_EDITOR_ACTIVITY_REQ_CODE);
  }

  /**
   * Returns null if decoding throws; with scalable true the resource is scaled for screen density.
   */
  private Bitmap loadBitmap(int resId, boolean scalable) {
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inDither = true;
      // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and has no alpha channel.
      options.inPreferredConfig = Bitmap.Config.RGB_565;
      options.inScaled = scalable;
      return BitmapFactory.decodeResource(getResources(), resId, options);
    } catch (Exception e) {
      // a failed decode yields no bitmap
    }
    return null;
  }

  /**
   * Reads "left top width height" separated by spaces and returns left, top, right, bottom: "10 20
   * 30 40" gives 10,20,40,60. Any other token count gives an all-zero rect, and a non-integer
   * token makes Integer.valueOf throw NumberFormatException.
   */
  private RectF parseRect(String args) {
    RectF rectF = new RectF();
    StringTokenizer st = new StringTokenizer(args, " ");
    if (st.countTokens() == 4) {
      rectF.left = Integer.valueOf(st.nextToken());
      rectF.top = Integer.valueOf(st.nextToken());
      rectF.right = rectF.left + Integer.valueOf(st.nextToken());
      rectF.bottom = rectF.top + Integer.valueOf(st.nextToken());
    }
    return rectF;
  }

  /**
   * Same deselection as in onCanvasTap, used before adding a sticker and before saving.
   */
  private void clearSelections() {
    for (int i = 0; i < stylishView.getImages().size(); i++) {
      if (stylishView.getImages().get(i) instanceof BitmapItem) {
        ((BitmapItem) stylishView.getImages().get(i)).setSelected(false);
      } else if (stylishView.getImages().get(i) instanceof ShapeSticker) {
        ((ShapeSticker) stylishView.getImages().get(i)).setSelected(false);
      } else if (stylishView.getImages().get(i) instanceof TextArtSticker) {
        ((TextArtSticker) stylishView.getImages().get(i)).setSelected(false);
      }
    }
    stylishView.invalidate();
  }

  private void removeFragment(Fragment fragment, int enterAnim, int exitAnim) {
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.setCustomAnimations(enterAnim, exitAnim);
    fragmentTransaction.remove(fragment);
    fragmentTransaction.commit();
  }

  /**
   * Replaces whatever is in the container; with addToBackStack false, back presses are handled by
   * onBackPressed instead of the fragment back stack.
   */
  private void showFragment(int containerId, Fragment fragment, Boolean addToBackStack) {
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.replace(containerId, fragment);
    if (addToBackStack) {
      fragmentTransaction.addToBackStack(null);
    }
    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
    fragmentTransaction.commit();
  }

  private void showTextInputDialog() {
    final Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setCancelable(false);
    dialog.setContentView(R.layout.layout_input_text_dialog_stylish);
    final EditText input1 = dialog.findViewById(R.id.editTextInput1);
    final EditText input2 = dialog.findViewById(R.id.editTextInput2);
    LinearLayout layoutSecond = dialog.findViewById(R.id.linear_layout_second_name);
    LinearLayout layoutFirst = dialog.findViewById(R.id.linear_layout_first_name);

    // Rows for names the template did not place are hidden; present names are filled in with the
    // cursor at the end.
    if (secondNameText == null) {
      layoutSecond.setVisibility(View.GONE);
    } else {
      input2.setText(secondNameText.getText());
      input2.setSelection(secondNameText.getText().length());
    }

    if (firstNameText == null) {
      layoutFirst.setVisibility(View.GONE);
    } else {
      input1.setText(firstNameText.getText());
      input1.setSelection(firstNameText.getText().length());
    }

    TextView save = dialog.findViewById(R.id.txtViewSave);
    TextView cancel = dialog.findViewById(R.id.txtViewCancel);

    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    dialog.setCancelable(true);
    dialog.show();

    save.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        String name1 = input1.getText().toString().trim();
        // A blank input leaves the current name unchanged; a new name is both shown and stored in
        // AppPrefs for later screens.
        if (!TextUtils.isEmpty(name1) && name1.length() > 0) {
          firstNameText.setText(name1);
          AppPrefs.setSelectedName(getBaseContext(), name1);
        }
        // The second name is read only if the template placed it, so its hidden row is never used.
        if (secondNameText != null) {
          String name2 = input2.getText().toString().trim();
          if (!TextUtils.isEmpty(name2) && name2.length() > 0) {
            secondNameText.setText(name2);
            AppPrefs.setSelectedName2(getBaseContext(), name2);
          }
        }
        stylishView.invalidate();
        dialog.dismiss();
      }
    });
    cancel.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
  }

  private void showStyleFragment() {
    // A visible panel is reused; otherwise a fresh fragment is created.
    if (styleFragment == null || !styleFragment.isVisible()) {
      styleFragment = TextToolsFragment.newInstance();
    }

    showFragment(R.id.layout_fragment, styleFragment, false);
    if (firstNameText != null) {
      // The panel starts from the first name's paint, and applyPaint later copies its result onto
      // both names.
      styleFragment.setPaint(firstNameText.getPaint());
    }
    titleView.setText(getString(R.string.text_effect));
    // Hide save back buttons
    saveButton.setVisibility(View.GONE);
    doneButton.setVisibility(View.VISIBLE);
  }

  /**
   * Converts using the display's scaled density: 40 sp at a density of 2.0 gives 80 px, truncated
   * to int.
   */
  private int spToPx(int sp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
  }

  /**
   * Maps only two opposite corners, which is enough because the setRectToRect matrix only scales
   * and translates, so the corners stay opposite and aligned to the axes.
   */
  private void mapRect(RectF r, Matrix m) {
    float[] p0 = new float[]{r.left, r.top};
    m.mapPoints(p0);
    float[] p1 = new float[]{r.right, r.bottom};
    m.mapPoints(p1);
    r.set(p0[0], p0[1], p1[0], p1[1]);
  }

}
