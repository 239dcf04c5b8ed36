package com.km.nameart;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.km.inapppurchase.BillingHelper;

/**
 * Home screen: one button per feature. Keeps the launch number the splash passes, which purchase
 * reports carry, and whether the user is ad-free.
 */
public class MainActivity extends AppCompatActivity {

    public static int requestCount;
    public static boolean isAdFree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        requestCount = getIntent().getIntExtra("launchNumber", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isAdFree = BillingHelper.isPurchased(this);
    }
}
