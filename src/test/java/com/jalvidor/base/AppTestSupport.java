/*
 * Helpers the Robolectric tests share: startServer brings up AppServerStub on the port of the
 * app's server_url resource, waitFor steps the main looper until a condition holds, and writeImage
 * writes a solid-colour JPEG for the screens to load.
 */
package com.jalvidor.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.jalvidor.base.stub.AppServerStub;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** What the tests and the start share. */
public final class AppTestSupport {

    /**
     * AppServerStub keeps a single server per JVM, so calling this before every test only starts
     * it the first time.
     */
    public static void startServer() throws IOException {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        AppServerStub.start(Uri.parse(url).getPort(), AppServerStub.SAMPLE_DATA);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms give the ten seconds of sleep. Idling the main looper each round
        // lets callbacks posted by network responses run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("waited too long", condition.getAsBoolean());
    }

    /**
     * Creates the parent folders first, then writes width by height pixels of the one colour as a
     * quality 90 JPEG.
     */
    public static File writeImage(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
