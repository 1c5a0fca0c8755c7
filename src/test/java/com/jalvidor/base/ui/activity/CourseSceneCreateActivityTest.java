/*
 * Robolectric tests of the scene-posting screen: each test launches it from a plain host activity
 * with image paths, drives its buttons and text field, and checks what reaches AppServerStub,
 * which toast was shown and whether the screen finishes. setUp starts the server before every
 * test, and open must run before any helper that reads screen. Camera and gallery flows are faked
 * by granting permissions on the shadow application, pausing and resuming the screen so the
 * permission answer arrives, and handing results back with receiveResult.
 */
package com.jalvidor.base.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.*;
import android.app.*;
import android.content.*;
import android.graphics.*;
import android.media.*;
import android.net.*;
import android.os.*;
import android.provider.*;
import android.widget.*;
import com.google.gson.*;
import com.jalvidor.base.AppTestSupport;
import com.jalvidor.base.R;
import com.jalvidor.base.stub.*;
import com.jalvidor.base.thirdpart.layout.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;
import java.io.*;
import java.time.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseSceneCreateActivityTest {

    /**
     * Plain activity that starts the screen for a result; the started intent is read back from its
     * shadow.
     */
    private Activity host;
    private ActivityController<CourseSceneCreateActivity> controller;
    private CourseSceneCreateActivity screen;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Goes through the screen's own launch method, then builds the screen from the intent that
     * call started, so the test sees exactly the extras launch puts in.
     */
    private void open(String... images) {
        CourseSceneCreateActivity.launch(host, new ArrayList<>(Arrays.asList(images)), 7, 8, 9);
        controller = Robolectric.buildActivity(CourseSceneCreateActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup();
        screen = controller.get();
    }

    /**
     * Writes a 64 by 48 blue JPEG under the host's files folder and returns its path.
     */
    private String image(String name) throws Exception {
        return AppTestSupport.writeImage(new File(host.getFilesDir(), name), 64, 48, Color.BLUE).getPath();
    }

    /**
     * Copies the selection into a fresh list before the test reads it.
     */
    private List<Uri> images() {
        return new ArrayList<>(((DynImageLayout) screen.findViewById(R.id.dil_image)).getSelectedImages());
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Sets the text, then presses the title bar's right button, which sends the scene.
     */
    private void send(String text) {
        ((EditText) screen.findViewById(R.id.et_content)).setText(text);
        click(R.id.titlebar_right);
    }

    /**
     * Compares with the latest toast only, so an earlier toast with the same text does not count.
     */
    private boolean toasted(int resId) {
        return screen.getString(resId).equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * The path launched twice is listed once and the first path stays first: three paths give two
     * images.
     */
    @Test
    public void opensWithTheLaunchedImages() throws Exception {
        String first = image("a.jpg");
        open(first, image("b.jpg"), first);
        assertEquals(Uri.fromFile(new File(first)), images().get(0));
        assertEquals(2, images().size());
    }

    /**
     * Each image is uploaded before the scene is posted, since the second entry of imgs is an
     * upload path from AppServerStub, and the spaces around the text are trimmed. AppServerStub
     * appends scenes in arrival order, so the new scene sits at index stored.
     */
    @Test
    public void sendPostsTheUploadedPathsAndTrimmedTextOnceThenCloses() throws Exception {
        open(image("a.jpg"), image("b.jpg"));
        int stored = AppServerStub.SCENES.size();
        send("  Fresh beans  ");
        // A second press while the first send is in flight; the count grows by exactly one, so
        // this press posts nothing.
        click(R.id.titlebar_right);
        AppTestSupport.waitFor(screen::isFinishing);
        assertEquals(stored + 1, AppServerStub.SCENES.size());
        JsonObject scene = AppServerStub.SCENES.get(stored);
        assertEquals("Fresh beans", scene.get("content").getAsString());
        assertTrue(scene.getAsJsonArray("imgs").get(1).getAsString().startsWith("/uploads/"));
    }

    /**
     * AppServerStub answers 400 with the blocked words it found; the screen masks each occurrence
     * with one asterisk per letter, so idiot becomes five asterisks and stupid six, and the screen
     * stays open.
     */
    @Test
    public void blockedWordsComeBackMasked() throws Exception {
        open(image("a.jpg"));
        send("You idiot, stupid idiot");
        EditText content = screen.findViewById(R.id.et_content);
        AppTestSupport.waitFor(() -> content.getText().toString().equals("You *****, ****** *****"));
        assertFalse(screen.isFinishing());
    }

    /**
     * With no image the screen refuses before any request and only toasts.
     */
    @Test
    public void sendWithoutImageSendsNothing() {
        open();
        send("Text only");
        assertTrue(toasted(R.string.scene_submit_at_least_one_pic));
    }

    /**
     * The launched path does not exist, so the upload fails. Back pressed while sending is
     * ignored, as the screen is still open a second after the failure toast; a back press after
     * the failure closes it after more than 400 and at most 500 ms.
     */
    @Test
    public void failedUploadToastsAndBackClosesLaterButNotWhileSending() throws Exception {
        open(new File(host.getFilesDir(), "missing.jpg").getPath());
        send("Lost image");
        screen.onBackPressed();
        AppTestSupport.waitFor(() -> toasted(R.string.commit_fail));
        assertFalse(waitedFinishing(1000));
        screen.onBackPressed();
        assertFalse(waitedFinishing(400));
        assertTrue(waitedFinishing(100));
    }

    /**
     * Advances the main looper's clock by millis, running what is due in that span; calls add up,
     * so 400 then 100 reach 500 ms.
     */
    private boolean waitedFinishing(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return screen.isFinishing();
    }

    /**
     * Take photo asks for CAMERA, and granting it and then pausing and resuming delivers the
     * answer, after which the camera is started. The photo is 2000 by 1000 and tagged as rotated
     * 90 degrees; upright that is 1000 by 2000, and the added image of 500 by 1000 is that halved.
     */
    @Test
    public void takePhotoAsksForTheCameraThenAddsTheUprightScaledPhoto() throws Exception {
        open();
        click(R.id.take_photo);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller.pause().resume();
        File photo = AppTestSupport.writeImage(capture(), 2000, 1000, 0xFF00FF00);
        ExifInterface exif = new ExifInterface(photo);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        shadowOf(screen).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        Bitmap added = BitmapFactory.decodeFile(images().get(0).getPath());
        assertEquals("500x1000", added.getWidth() + "x" + added.getHeight());

        // Nothing is written to the second output file, and after the result that file must not
        // exist, so no image comes from it.
        click(R.id.take_photo);
        File empty = capture();
        shadowOf(screen).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        assertFalse(empty.exists());
    }

    /**
     * Checks the camera's request code, then maps the EXTRA_OUTPUT uri to a file of the same last
     * path segment in the app's external pictures folder, where the test writes the photo.
     */
    private File capture() {
        IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(21043, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        return new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
    }

    /**
     * Neither permission is granted. For the camera, whose rationale is to be shown, the refusal
     * gives a toast; for storage, with no rationale set, it opens a dialog with the storage tips.
     */
    @Test
    public void refusedPermissionsToastOrExplain() {
        open();
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        click(R.id.take_photo);
        controller.pause().resume();
        assertTrue(toasted(R.string.toast_permission_camera));

        click(R.id.choose_image);
        controller.pause().resume();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertEquals(screen.getString(R.string.permission_storage_tips), message.getText().toString());
    }

    /**
     * Storage is granted on the host's application, which the screen shares, and external storage
     * is marked mounted. The picker lists images as folder / name; the image already on the screen
     * comes back selected, so tapping position 1 adds the second and the result holds both paths
     * in that order.
     */
    @Test
    public void chooseImageAddsWhatThePickerReturns() throws Exception {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String shown = AppTestSupport.writeImage(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/a.jpg"), 64, 48, Color.RED).getPath();
        String picked = AppTestSupport.writeImage(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "b.jpg"), 64, 48, Color.RED).getPath();
        open(shown);
        click(R.id.choose_image);
        IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(257, started.requestCode);
        PhotoClassifyActivity picker = Robolectric.buildActivity(PhotoClassifyActivity.class, started.intent).setup().get();
        ListView list = picker.findViewById(android.R.id.list);
        assertEquals("Camera / a.jpg", list.getItemAtPosition(0));
        list.performItemClick(null, 1, 1);
        picker.findViewById(R.id.titlebar_right).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList(shown, picked), result.getStringArrayListExtra("image_urls"));
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(), result);
        assertEquals(2, images().size());

        // With storage unmounted the choose button only toasts and starts no picker.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(R.id.choose_image);
        assertTrue(toasted(R.string.sdcard_no_space));
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }
}
