/*
 * A screen that introduces one of two live wallpapers, chosen by the ISNAMES intent extra: the
 * love wallpaper when it is true, the name wallpaper otherwise. The same flag picks the heading
 * and subject text, the input screen that the settings button opens, and the wallpaper service
 * that the enable button asks the system to preview. A full-screen ad is shown on entry and on
 * back if one has loaded, and a bottom banner loads unless MainActivity.isAdFree is set.
 */
package com.km.nameart;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.km.nameart.namelwp.MyLoveWallpaperService;
import com.km.nameart.namelwp.MyWallpaperService;

import ads.AdBannerLoader;
import ads.AdManager;

public class WallpaperActivity extends AppCompatActivity implements View.OnClickListener {

    private boolean isLoveWallpaper;
    private TextView headingView;
    private TextView subjectView;
    private FloatingActionButton enableButton;
    private FloatingActionButton permissionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is empty, so although title display is enabled only the up arrow shows.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // This is read once in onCreate, and every later branch uses this field.
        isLoveWallpaper = getIntent().getBooleanExtra("ISNAMES", false);

        headingView = (TextView) findViewById(R.id.wallpaper_heading);
        subjectView = (TextView) findViewById(R.id.wallpaper_subject);
        enableButton = (FloatingActionButton) findViewById(R.id.enableWallpaper);
        permissionButton = (FloatingActionButton) findViewById(R.id.wallpapersettings);
        permissionButton.setOnClickListener(this);
        enableButton.setOnClickListener(this);

        if (isLoveWallpaper) {
            headingView.setText(getString(R.string.love_wallpaper));
            subjectView.setText(getString(R.string.love_wallpaper_subject));
        } else {
            headingView.setText(getString(R.string.name_wallpaper));
            subjectView.setText(getString(R.string.name_wallpaper_subject));
        }

        // onCreate runs again on re-creation, such as after a rotation, so a loaded ad can show
        // again then.
        if (AdManager.isAdLoaded(getApplication()))
            AdManager.showAd();

        if (!MainActivity.isAdFree) {
            FrameLayout adContainerView = findViewById(R.id.adViewBottom);
            AdBannerLoader.loadBanner(adContainerView, this);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                // Up goes through onBackPressed, so it gets the same ad check before the screen
                // closes.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        if (AdManager.isAdLoaded(getApplication()))
            AdManager.showAd();

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallpapersettings:
                if (isLoveWallpaper) {
                    startActivity(new Intent(this, InputLoveActivity.class));
                } else {
                    startActivity(new Intent(this, InputActivity.class));
                }
                break;
            case R.id.enableWallpaper:
                startLiveWallpaper();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the system to open the preview for this app's wallpaper service. If no activity handles
     * that, it falls back to the general live-wallpaper chooser, and if that is missing too it
     * shows a short toast.
     */
    private void startLiveWallpaper() {

        WallpaperManager wm = WallpaperManager.getInstance(this);
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            // If wm is null, nothing starts and no message is shown.
            if (wm != null) {
                if (isLoveWallpaper) {
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(this, MyLoveWallpaperService.class));
                } else {
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(this, MyWallpaperService.class));
                }
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(this, R.string.msg_selecttext, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
