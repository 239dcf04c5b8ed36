/*
 * Loads an image file scaled down toward a requested size and turned upright by its EXIF
 * orientation. decodeSampledBitmap resolves a file path (given directly, looked up through the
 * media content provider, or taken from the Uri's path), reads only the image bounds, picks a
 * power-of-two sample factor with calculateInSampleSize, decodes at that factor and passes the
 * result to rotateBitmapByExif. The EXIF tag is read twice, once to choose which bounds to compare
 * against and once to rotate.
 */
package com.km.nameart.Util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

public class BitmapUtils {

    /**
     * Takes the smaller of the two rounded size ratios, so neither side ends up much below its
     * target, then lowers it to a power of two. Example: a 4000 wide by 3000 high image with
     * 1000x1000 bounds and normal orientation gives height ratio 3 and width ratio 4, so 3, which
     * the final step drops to 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, int orientation) {
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize;

        // Images rotated by 90 or 270 degrees are compared against swapped bounds
        if ((height > reqWidth || width > reqHeight) && ((orientation == ExifInterface.ORIENTATION_ROTATE_270) || (orientation == ExifInterface.ORIENTATION_ROTATE_90))) {
            // After a quarter turn the stored height becomes the displayed width, so height is
            // divided by the requested width and width by the requested height.
            int heightRatio = Math.round((float) height / (float) reqWidth);
            int widthRatio = Math.round((float) width / (float) reqHeight);
            if (heightRatio < widthRatio)
                inSampleSize = heightRatio;
            else {
                inSampleSize = widthRatio;
            }
        } else {

            if (height > reqHeight || width > reqWidth) {
                int heightRatio = Math.round((float) height / (float) reqHeight);
                int widthRatio = Math.round((float) width / (float) reqWidth);

                if (heightRatio < widthRatio)
                    inSampleSize = heightRatio;
                else{
                    inSampleSize = widthRatio;
                }
            } else {

                // The image already fits inside the bounds, so it is decoded at full size.
                inSampleSize = 1;
            }
        }

            // Sample in powers of 2, at most 16
            if (inSampleSize > 16) {
                // A result of 0, possible when one side is far below its bound so its ratio rounds
                // down, passes through unchanged; BitmapFactory treats any value of 1 or less as
                // 1.
                inSampleSize = 16;
            } else if (inSampleSize > 8) {
                inSampleSize = 8;
            } else if (inSampleSize > 4) {
                inSampleSize = 4;
            } else if (inSampleSize > 2) {
                inSampleSize = 2;
            }

        return inSampleSize;
    }


    /**
     * width and height are the requested bounds. A non-null imageUrl is used as the file path as
     * given, and uri_file is consulted only when it is null.
     */
    public static Bitmap decodeSampledBitmap(Context ctxt, int width, int height, boolean isInSdCard, Uri uri_file, String imageUrl) {

        String file_path = imageUrl;

        if (file_path == null) {

            if (isInSdCard) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // With isInSdCard set, the Uri is treated as a media content Uri and its DATA
                // column is read for the path; if the query returns no row, file_path stays null.
                Cursor cursor = ctxt.getContentResolver().query(uri_file, filePathColumn, null, null, null);
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                    file_path = cursor.getString(columnIndex);
                }
                cursor.close();
            } else {
                file_path = uri_file.getPath();
            }
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        int orientation = 0;
        // This first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(file_path, options);
        try {
            // If EXIF cannot be read, or no path was found, orientation stays 0 and the unswapped
            // bounds are used.
            ExifInterface exif = new ExifInterface(file_path);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        options.inSampleSize = calculateInSampleSize(options, width, height, orientation);

        options.inJustDecodeBounds = false;
        // If decoding fails and returns null, the rotation step's exception handler returns that
        // null unchanged.
        return rotateBitmapByExif(BitmapFactory.decodeFile(file_path, options), file_path);
    }

    /**
     * Turns the bitmap by 90, 180 or 270 degrees when the EXIF tag says so. Any other orientation
     * value, including the mirrored ones, returns the input as it is.
     */
    public static Bitmap rotateBitmapByExif(Bitmap bmp, String filePath) {

        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            float angle = 0;

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }

            if (angle != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(angle);

                // The filter flag smooths the resampled pixels. The source is recycled once the
                // rotated copy exists, so a caller must not use the bitmap it passed in after a
                // rotation.
                Bitmap bm = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                bmp.recycle();
                return bm;
            }

        } catch (Exception e) {

            return bmp;
        }

        return bmp;
    }

}
