/*
 * Home screen that sends each button to a feature screen. The two wallpaper buttons open the same
 * screen and differ only in the ISNAMES extra. The tattoo button first opens the system image
 * picker, and only a successful pick starts the tattoo editor. The static launchNumber and
 * isAdFree fields are read by other screens: launchNumber is set once in onCreate, and isAdFree is
 * refreshed from BillingHelper on every resume.
 */
package com.km.nameart;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.km.inapppurchase.BillingHelper;
import com.km.nameart.frameselectiontab.FrameSelectionScreen;
import com.km.tattoonamephotoeditor.TattooTextOnPhotoActivity;

/**
 * Home screen: one button per feature. Keeps the launch number the splash passes, which purchase
 * reports carry, and whether the user is ad-free.
 */
public class MainActivity extends AppCompatActivity {

    public static int launchNumber;
    public static boolean isAdFree;

    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Defaults to 0 when the launching intent has no "launchNumber" extra.
        launchNumber = getIntent().getIntExtra("launchNumber", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume, so a purchase made on another screen counts as soon as the user
        // comes back here.
        isAdFree = BillingHelper.isPurchased(this);
    }

    public void onClickNamePoster(View view) {
        startActivity(new Intent(this, NamePosterMakerActivity.class));
    }

    public void onClickStylishName(View view) {
        startActivity(new Intent(this, FrameSelectionScreen.class));
    }

    public void onClickNameWallpaper(View view) {
        startActivity(new Intent(this, WallpaperActivity.class).putExtra("ISNAMES", false));
    }

    public void onClickLoveWallpaper(View view) {
        startActivity(new Intent(this, WallpaperActivity.class).putExtra("ISNAMES", true));
    }

    public void onClickTattoo(View view) {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result comes back through onActivityResult under PICK_PHOTO.
        startActivityForResult(pick, PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no Uri, starts nothing.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent tattoo = new Intent(this, TattooTextOnPhotoActivity.class);
            // The picked image's Uri is handed on as the intent data, not as an extra.
            tattoo.setData(data.getData());
            startActivity(tattoo);
        }
    }
}
