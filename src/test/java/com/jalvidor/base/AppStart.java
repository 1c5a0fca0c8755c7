/*
 * Runs the app under Robolectric against the test server that AppTestSupport starts. It writes two
 * 320 by 240 images, opens the course scene create screen with them, then opens the skill matrix
 * screen. Each screen is saved as a PNG once it is ready. NATIVE graphics mode makes drawing
 * produce real pixels for those pictures.
 */
package com.jalvidor.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalvidor.base.ui.activity.CourseSceneCreateActivity;
import com.jalvidor.base.ui.activity.SkillMatrixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Starts the app on its host, here Robolectric, with a picture of each screen under target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppTestSupport.startServer();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> images = new ArrayList<>();
        for (int color : new int[] {0xFF43A047, 0xFFFB8C00}) {
            images.add(AppTestSupport.writeImage(new File(host.getFilesDir(), color + ".jpg"), 320, 240, color).getPath());
        }
        CourseSceneCreateActivity.launch(host, images, 1, 2, 3);
        // The intent that launch started from the host is taken back and used to build the screen,
        // so the screen sees the extras launch packed.
        save(Robolectric.buildActivity(CourseSceneCreateActivity.class, shadowOf(host).getNextStartedActivity()).setup().get());
        SkillMatrixActivity.launch(host, "1", "radar-1", "Barista skills", 1);
        Activity matrix = Robolectric.buildActivity(SkillMatrixActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The picture waits until the radar layout has become visible.
        AppTestSupport.waitFor(() -> matrix.findViewById(R.id.layout_radar).getVisibility() == View.VISIBLE);
        save(matrix);
    }

    private static void save(Activity screen) throws Exception {
        View window = screen.getWindow().getDecorView();
        // Sized to the window's laid-out size, which setup has produced.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target/ doesn't exist there,
        // FileOutputStream throws.
        String picture = "target/" + screen.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Opened " + screen.getClass().getSimpleName() + "; its picture is " + picture);
    }
}
