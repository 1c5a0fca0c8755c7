/*
 * Makes a smaller, upright JPEG copy of a photo and leaves the original file untouched.
 */
package com.jalvidor.lib.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {

    public static final int MAX_SIDE = 1280;

    /**
     * Writes a new JPEG file of the image, scaled down to at most MAX_SIDE on either side and
     * turned upright by its EXIF orientation.
     */
    public static File scaleAndRotateImage(Context context, File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixels are held.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Halves until the longer side fits. For 4000 by 3000 it tries 4000, 2000, then 1000, and
        // stops at inSampleSize 4 with a 1000 by 750 bitmap.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Can't read the image " + file);
        }
        // Orientations other than the three rotations, such as mirrored ones, leave the image
        // unturned.
        int orientation = new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
        // Uses a filtered rotation; at 90 or 270 degrees the width and height swap.
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Each call makes a new file in the app's private files folder, and this class never
        // deletes it.
        File scaled = File.createTempFile("scene_", ".jpg", context.getFilesDir());
        try (OutputStream out = new FileOutputStream(scaled)) {
            // Quality is 90; compress returning false becomes an IOException.
            if (!upright.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Can't write the image " + scaled);
            }
        }
        return scaled;
    }
}
