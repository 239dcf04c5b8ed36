/*
 * Renders a bitmap over a background and saves it as an image in shared storage, off the UI
 * thread. onPreExecute shows a ProcessDialog. doInBackground crops the input to its non-zero
 * pixels, paints a solid color, transparency or a background bitmap beneath it according to
 * backgroundMode, and calls saveBitmap. saveBitmap records the outcome in saveSucceeded, imageFile
 * and imageUri. onPostExecute reads those fields on the UI thread to dismiss the dialog, pass the
 * URI and path to the UriListener, and show a success or failure toast.
 */
package com.km.nameart.Util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.km.nameart.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageSaveTask extends AsyncTask<Void, Void, Void>
{
    private int backgroundColor;
    private Bitmap backgroundBitmap;
    private Bitmap bitmap;
    private Context context;
    private UriListener callback;
    private int viewWidth;
    private int viewHeight;
    private int backgroundMode;
    private File imageFile;
    private Uri imageUri;
    private ProcessDialog progressDialog;
    /**
     * Written only by doInBackground and read by onPostExecute. It stays false when the task
     * returns early on a zero-sized bitmap, which produces the failure toast.
     */
    private boolean saveSucceeded;
    
    public ImageSaveTask(Context context, Bitmap bitmap, UriListener callback, int backgroundMode, int backgroundColor, Bitmap backgroundBitmap, Rect clipRect)
    {
        this.context = context;
        this.viewWidth = bitmap.getWidth();
        this.viewHeight = bitmap.getHeight();
        this.bitmap = bitmap;
        this.callback = callback;
        this.backgroundMode = backgroundMode;
        this.backgroundColor = backgroundColor;
        this.backgroundBitmap = backgroundBitmap;
    }

    /**
     * Leaves backgroundMode at 0 and backgroundBitmap null.
     */
    public ImageSaveTask(Context context, Bitmap bitmap, UriListener callback)
    {
        this.context = context;
        this.viewWidth = bitmap.getWidth();
        this.viewHeight = bitmap.getHeight();
        this.bitmap = bitmap;
        this.callback = callback;
    }
    
    /**
     * Finds the box around every pixel whose ARGB value is non-zero and scans all width*height
     * pixels. If no pixel qualifies, maxX stays 0 and minX stays the width, so w is not positive
     * and the input is returned unchanged.
     */
    private Bitmap cropToContent(Bitmap bitmap) {
        int minX = bitmap.getWidth();
        int minY = bitmap.getHeight();
        int maxX = 0;
        int maxY = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    if (minY > y) minY = y;
                    if (maxY < y) maxY = y;
                    if (minX > x) minX = x;
                    if (maxX < x) maxX = x;
                }
            }
        }
        int w = maxX - minX + 1;
        int h = maxY - minY + 1;
        if (w > 0 && h > 0) {
            return Bitmap.createBitmap(bitmap, minX, minY, w, h);
        }
        return bitmap;
    }

    /**
     * Any exception while inserting, opening, compressing or closing is caught and turned into
     * false, so callers see only a boolean.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        File folder = getSaveDirectory();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The name is app_name plus the current milliseconds. Two saves in the same millisecond
        // get the same name. The transparent background is written as PNG, which keeps its alpha.
        boolean png = this.backgroundMode == Constants.FLAG_ONE;
        String name = this.context.getString(R.string.app_name) + System.currentTimeMillis() + (png ? ".png" : ".jpg");
        this.imageFile = new File(folder, name);
        OutputStream output;
        try {
            // On API 29 and above the image goes through MediaStore into DCIM/<app_name>, and
            // imageFile is set to name it there instead of in the folder from getSaveDirectory.
            if (Build.VERSION.SDK_INT >= 29) {
                ContentResolver res = this.context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
                values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
                values.put(MediaStore.Images.Media.ALBUM, this.context.getString(R.string.app_name));
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + this.context.getString(R.string.app_name));
                this.imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), this.context.getString(R.string.app_name) + File.separator + name);
                Uri uri = res.insert(MediaStore.Images.Media.getContentUri("external_primary"), values);
                this.imageUri = uri;
                output = res.openOutputStream(uri);
            } else {
                // Below API 29 the file is created directly in the folder from getSaveDirectory
                // and then registered with MediaStore by its path. DATE_TAKEN reads the
                // modification time of the file just opened.
                output = new FileOutputStream(this.imageFile);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imageFile.getPath());
                values.put(MediaStore.Images.Media.DATE_TAKEN, imageFile.lastModified());
                this.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // getUriForFile throws if no provider with this authority covers the file's path,
                // and that exception ends in the catch below.
                this.imageUri = FileProvider.getUriForFile(this.context, this.context.getPackageName() + ".FileProvider", this.imageFile);
            }
            // Quality 100 matters only for JPEG, since PNG is lossless and ignores it.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            output.close();
            this.context.getContentResolver().notifyChange(this.imageUri, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected Void doInBackground(Void... params)
    {
        // A zero dimension would make createBitmap throw, so the task stops here and onPostExecute
        // reports failure.
        if ((this.viewWidth == 0) || (this.viewHeight == 0)) {
            return null;
        }
        
        // Crop transparent pixels from the input bitmap
        Bitmap croppedBitmap = cropToContent(this.bitmap);
        
        // The canvas is exactly the cropped size. A larger background bitmap is clipped at the
        // right and bottom, and a smaller one leaves the rest transparent.
        Bitmap b = Bitmap.createBitmap(croppedBitmap.getWidth(), croppedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c =  new Canvas(b);

        if(backgroundMode == Constants.FLAG_THREE) {
            c.drawColor(backgroundColor);
        } else if( backgroundMode == Constants.FLAG_ONE) {
            c.drawColor(Color.TRANSPARENT);
        } else if( backgroundMode == Constants.FLAG_TWO ) { 
            // The background bitmap is drawn at its own size from the top-left corner, not scaled
            // to the canvas, and must be non-null in this mode.
            c.drawBitmap(backgroundBitmap, 0, 0, null);
        }
        
        c.drawBitmap(croppedBitmap, 0, 0, null);

        this.saveSucceeded = saveBitmap(b);

        return null;
    }
    
    /**
     * saveBitmap calls this on every API level, but the file is written into the returned folder
     * only below API 29.
     */
    public File getSaveDirectory() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File dcimCamera = new File(dcim, "Camera");
        if (dcimCamera.exists() && dcimCamera.isDirectory()) {
            return dcimCamera;
        }
        // Otherwise, pick the folder with the most files in DCIM
        File[] files = dcim.listFiles();
        File bestFolder = null;
        int maxCount = 0;
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // A folder wins only with strictly more entries than the current best. Of
                    // equal-sized folders the first is kept, and empty folders are never chosen
                    // because maxCount starts at 0. Two folder names are skipped.
                    if(      
                            file.listFiles() != null &&
                            file.listFiles().length > maxCount &&
                            !file.getName().equalsIgnoreCase(".thumbnails") &&
                            !file.getName().equalsIgnoreCase("Facebook")
                        ) {                        
                        maxCount = file.listFiles().length;
                        bestFolder = file;
                    }
                }
            }
        }
        // Fallback
        if (bestFolder != null) {
            return bestFolder;
        } else {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
    }
    
    protected void onPostExecute(Void result)
    {
        if (this.progressDialog != null) {
            this.progressDialog.stopAndDismiss();
        }
        // On API 29 and above, the path passed on is the DCIM/app_name path built in saveBitmap,
        // not one read back from MediaStore.
        if (this.saveSucceeded) {
            if (this.callback != null) {
                this.callback.onUriSelected(this.imageUri, this.imageFile != null ? this.imageFile.getAbsolutePath() : null);
            }
            Toast.makeText(this.context, R.string.photo_saved, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.context, R.string.saving_fail, Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(result);
    }
    
    protected void onPreExecute()
    {
        // The cast requires the task to be built with an Activity context. A plain Context throws
        // ClassCastException here, before doInBackground runs.
        this.progressDialog = new ProcessDialog((Activity) this.context);
        super.onPreExecute();
    }
}
