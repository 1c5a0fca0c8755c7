/*
 * Opens the camera app to write a full-size photo into a fresh file under the app's external
 * Pictures folder.
 */
package com.jalvidor.base.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class CameraUtil {

    public static final int REQUEST_CAMERA = 21043;

    /**
     * Starts the camera for result under REQUEST_CAMERA, writing into a new image file, and
     * returns that file; null when the file can't be made.
     */
    public static File takePhoto(Activity activity) {
        try {
            // createTempFile adds a unique part between IMG_ and .jpg, so each call gets a new
            // empty file rather than an earlier photo's.
            File file = File.createTempFile("IMG_", ".jpg", activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority is the package name plus .fileprovider, so it must match the provider
            // declared for the app. The write grant lets the camera app fill the file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CAMERA);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
