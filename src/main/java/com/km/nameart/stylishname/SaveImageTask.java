/*
 * Saves a bitmap as a PNG on a background thread, showing a progress dialog meanwhile and
 * reporting the outcome with a toast and, on success, a listener call. onPreExecute builds the
 * dialog and needs the context to be an Activity. doInBackground optionally crops away fully zero
 * pixels and writes the image. onPostExecute closes the dialog and reads the saved flag, uri and
 * file fields that the background step filled in. A null bitmap skips the write, so saved stays
 * false and the failure toast appears.
 */
package com.km.nameart.stylishname;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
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
import java.io.IOException;
import java.io.OutputStream;

public class SaveImageTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private Bitmap bitmap;
    private OnSaveListener callback;
    private ProcessDialog progressDialog;
    private File savedFile;
    private Uri savedUri;
    /**
     * Set on the worker thread and read in onPostExecute, which AsyncTask runs only after
     * doInBackground returns.
     */
    private boolean saved;
    /**
     * The constructor overwrites this default, and the value must be non-null because saveBitmap
     * unboxes it before its try block.
     */
    private Boolean trimEdges = true;

    public SaveImageTask(Context context, Bitmap bitmap, Boolean trimEdges, OnSaveListener callback) {
        this.context = context;
        this.bitmap = bitmap;
        this.callback = callback;
        this.trimEdges = trimEdges;
    }

    /**
     * Crops to the bounding box of pixels whose value is not exactly 0. A fully zero bitmap is
     * returned unchanged. Each pixel is read with getPixel, so a mostly empty bitmap is scanned
     * close to four times.
     */
    private static Bitmap trimTransparent(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = 0;
        int largeX = 0;
        int smallY = 0;
        int largeY = 0;
        // Reused by all four scans; after the last one it is true only if some pixel is non-zero,
        // which decides between cropping and returning the input.
        boolean firstWhites = false;
        //"Scan Top Y";
        for (int i = 0; i < imgHeight; i++) {
            firstWhites = false;
            for (int j = 0; j < imgWidth; j++) {
                int pixle = bmp.getPixel(j, i);
                if (pixle != 0) {
                    firstWhites = true;
                    smallY = i;
                    break;
                }
            }
            if (firstWhites) {
                break;
            }
        }
        //"Scan Bottom Y";
        for (int i = imgHeight - 1; i >= 0; i--) {
            firstWhites = false;
            for (int j = 0; j < imgWidth; j++) {
                int pixle = bmp.getPixel(j, i);
                if (pixle != 0) {
                    firstWhites = true;
                    largeY = i;
                    break;
                }
            }
            if (firstWhites) {
                break;
            }
        }
        //"Scan left X";
        for (int i = 0; i < imgWidth; i++) {
            firstWhites = false;
            for (int j = 0; j < imgHeight; j++) {
                int pixle = bmp.getPixel(i, j);
                if (pixle != 0) {
                    firstWhites = true;
                    smallX = i;
                    break;
                }
            }
            if (firstWhites) {
                break;
            }
        }
        //"Scan right X";
        for (int i = imgWidth - 1; i >= 0; i--) {
            firstWhites = false;
            for (int j = 0; j < imgHeight; j++) {
                int pixle = bmp.getPixel(i, j);
                if (pixle != 0) {
                    firstWhites = true;
                    largeX = i;
                    break;
                }
            }
            if (firstWhites) {
                break;
            }
        }
        // A 100x50 bitmap whose only non-zero pixels are at (10,5) and (19,24) gives smallX 10,
        // largeX 19, smallY 5 and largeY 24, so a 10x20 crop at (10,5); the +1 makes both bounds
        // inclusive.
        int width = largeX - smallX + 1;
        int height = largeY - smallY + 1;
        if (firstWhites) {
            return Bitmap.createBitmap(bmp, smallX, smallY, width, height);
        }
        return bmp;
    }



    /**
     * Prefers DCIM/Camera if it exists. Otherwise it picks the DCIM subfolder with the most
     * entries, leaving out two excluded names compared case-insensitively. Failing both, it falls
     * back to the public Pictures folder.
     */
    public static File getSaveDirectory() {
        File parent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDir = new File(parent, "Camera");
        if (cameraDir.exists() && cameraDir.isDirectory()) {
            return cameraDir;
        }

        // listFiles returns null when DCIM is missing or unreadable, which the null check covers.
        File[] files = parent.listFiles();
        File directory = null;
        if (files != null && files.length > 0) {
            int count = 0;
            for (File file : files) {
                // The strict comparison keeps the first folder listed on a tie; with A (3 entries)
                // then B (7 entries), count goes 0 to 3 to 7 and B is chosen.
                if (file.isDirectory() && file.listFiles().length > count
                        && !file.getName().equalsIgnoreCase(".thumbnails")
                        && !file.getName().equalsIgnoreCase("Facebook")) {
                    count = file.listFiles().length;
                    directory = file;
                }
            }
        }
        if (directory != null) {
            return directory;
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /**
     * On Android Q and above the image goes through MediaStore into DCIM/<app_name>, and savedFile
     * is set to name it there. Below Q the file is written directly and registered. Any
     * exception makes the save report failure.
     */
    private boolean saveBitmap(Boolean trimEdges) {
        if (trimEdges) {
            bitmap = trimTransparent(bitmap);
        }
        // Below Q this is where the file is written; on Q and above the directory is still
        // created, but the bytes go through MediaStore.
        File dir = getSaveDirectory();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The millisecond timestamp keeps names distinct between saves made at different times.
        String fileName = context.getString(R.string.app_name) + System.currentTimeMillis() + ".png";
        savedFile = new File(dir, fileName);

        OutputStream fOut = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, savedFile.getName());
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.ALBUM, context.getString(R.string.app_name));
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getString(R.string.app_name));
                savedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), context.getString(R.string.app_name) + File.separator + fileName);

                // The row is inserted first so its uri can be opened for writing; the PNG bytes
                // then go through that stream.
                savedUri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);
                fOut = resolver.openOutputStream(savedUri);
            } else {
                // The file is opened before the media row is inserted, so lastModified reads the
                // time of the just-created file.
                fOut = new FileOutputStream(savedFile);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, savedFile.getPath());
                values.put(MediaStore.Images.Media.DATE_TAKEN, savedFile.lastModified());
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                // The authority is the package name plus .FileProvider; it must match a provider
                // declared for the app, or getUriForFile throws and the save counts as failed.
                savedUri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", savedFile);
            }

            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

            fOut.flush();
            // The finally block closes the stream again on every path, including when compress or
            // flush throws.
            fOut.close();
            // Notifies content observers registered on savedUri that it changed.
            context.getContentResolver().notifyChange(savedUri, null);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    protected Void doInBackground(Void... param) {
        if (bitmap != null) {
            saved = saveBitmap(trimEdges);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (saved) {
            if (callback != null) {
                // savedUri is the MediaStore uri on Q and above and a FileProvider uri below it;
                // the path is the absolute file path built in saveBitmap.
                callback.onSaved(savedUri, savedFile != null ? savedFile.getAbsolutePath() : null);
            }
            Toast.makeText(context, R.string.msg_saved, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.msg_savefailed, Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(aVoid);
    }

    @Override
    protected void onPreExecute() {
        //show progress dialog.
        progressDialog = new ProcessDialog((Activity) context);
        progressDialog.setMessage(context.getString(R.string.save_progress_msg));
        super.onPreExecute();
    }

    /**
     * Called on the main thread, and only after a successful save.
     */
    public interface OnSaveListener {
        void onSaved(Uri uri, String savedPath);
    }
}
