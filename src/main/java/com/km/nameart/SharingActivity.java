/*
 * Loads a picture for display and sharing. The data Uri is tried first, and the "imageUrl" file
 * path is used only if that yields no bitmap. When the path is used, imageUri is replaced by a
 * FileProvider content Uri, so onClickShare always sends the Uri that actually produced the shown
 * image.
 */
package com.km.nameart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;

/**
 * Shows a saved picture, given as the data Uri and/or the "imageUrl" file path, and offers it to
 * other apps through ACTION_SEND.
 */
public class SharingActivity extends AppCompatActivity {

    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing);
        imageUri = getIntent().getData();
        String path = getIntent().getStringExtra("imageUrl");
        Bitmap bitmap = null;
        if (imageUri != null) {
            // The stream is closed by try-with-resources, and any failure leaves bitmap null so
            // the path fallback below can run.
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        // The path serves only when the Uri cannot be read.
        if (bitmap == null && path != null && new File(path).exists()) {
            bitmap = BitmapFactory.decodeFile(path);
            // The authority is the package name plus ".FileProvider". FileProvider throws if no
            // provider with that authority covers the file.
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", new File(path));
        }
        ((ImageView) findViewById(R.id.imageViewShare)).setImageBitmap(bitmap);
    }

    public void onClickShare(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Lets the receiving app read the content Uri without holding storage permission of its
        // own.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.share_via)));
    }
}
