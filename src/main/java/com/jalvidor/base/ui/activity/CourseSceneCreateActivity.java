/*
 * Screen for writing a course scene record from photos and text, then sending it in two steps. The
 * send button uploads the images chosen in imageLayout through the CourseSceneManager.
 * respPostSceneUploadPhoto takes the server file paths it gets back and posts the record.
 * respPostCourseScene ends the request and either closes the screen or masks words the server
 * rejected. The submitting flag is shared by every click handler and by back press, and it blocks
 * them from the upload until a callback clears it. The listener registered in initViews is
 * unregistered in onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import io.reactivex.rxjava3.functions.Consumer;

import com.jalvidor.base.R;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.util.CommonDialog;
import com.jalvidor.base.common.util.TitlebarClickListener;
import com.jalvidor.base.common.util.CameraUtil;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.base.common.entity.CourseSceneRequest;
import com.jalvidor.base.common.entity.CourseSceneResponse;
import com.jalvidor.base.manager.CourseSceneCallback;
import com.jalvidor.base.manager.CourseSceneManager;
import com.jalvidor.base.thirdpart.layout.DynImageLayout;
import com.jalvidor.base.ui.permission.PermissionUtil;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.lib.util.image.ImageUtil;
import com.jalvidor.lib.util.sdCard.StorageUtil;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseSceneCreateActivity extends TitlebarActivity {

    /**
     * Holds the chosen image URIs; whatever it holds when send is pressed is what gets uploaded.
     */
    private DynImageLayout imageLayout;
    private EditText contentEdit;

    /**
     * These three ids come from the launch intent and default to 0; isSameScene checks them
     * against the ids in each post response.
     */
    private long courseId = 0;
    private long planId = 0;
    private long solutionId = 0;

    /**
     * Compared with requestCode in onActivityResult to tell a camera result from a picker result.
     */
    private static final int GLOBAL_CAMERA_CODE = 21043;  //相机拍照

    /**
     * Set by CameraUtil.takePhoto before the camera opens and read back in onActivityResult; it is
     * then replaced by the scaled and rotated file.
     */
    private File cameraPhotoFile ;

    /**
     * Set true when the upload starts and cleared by whichever callback ends the request, so taps
     * on send, camera, picker and back are ignored while a request is pending.
     */
    private boolean submitting = false;

    /**
     * A null activity is ignored; the extras are read by key, so the argument order does not
     * matter, and the images list is read in initViews.
     */
    public static void launch(Activity activity, ArrayList<String> images, long courseId, long solutionId, long planId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CourseSceneCreateActivity.class);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("scene_course_id", courseId);
        intent.putExtra("scene_plan_id", planId);
        intent.putExtra("scene_solution_id", solutionId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_scene_create);
        initViews();
    }

    /**
     * Missing extras leave an id at 0.
     */
    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        courseId = intent.getLongExtra("scene_course_id", 0);
        planId = intent.getLongExtra("scene_plan_id", 0);
        solutionId = intent.getLongExtra("scene_solution_id", 0);
    }

    private void initViews() {
        this.setTitle(R.string.scene_record);
        this.setTitlebarShowTextOrDrawable(2, 1);
        this.setTitlebarText(2, R.string.send);
        // Always returns true; with no images selected it only shows a toast, so text alone is
        // never sent.
        this.setTitlebarClickListener(2, new TitlebarClickListener() {
            @Override
            public boolean onFeedbackClick(View v) {
                if (submitting) { //防连点
                    return true;
                }

                closeInputMethod(CourseSceneCreateActivity.this);
                Set<Uri> uris = imageLayout.getSelectedImages();
                if (null == uris || uris.size() == 0) {
                    ToastUtil.showToast(CourseSceneCreateActivity.this, getString(R.string.scene_submit_at_least_one_pic));
                } else {
                    submitting = true;
                    // The progress dialog and the submitting flag stay until one of the two
                    // callbacks clears them.
                    showProgress();
                    ((CourseSceneManager) mAppRuntime.getManager(3)).postSceneUploadPhoto(uris);
                }
                return true;
            }
        });
        contentEdit = findViewById(R.id.et_content);
        findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitting) {
                    return;
                }
                // With permission already granted the photo is taken at once; otherwise
                // RxPermissions asks first and the same code runs on approval.
                if (PermissionUtil.hasCameraPermission()) {
                    closeInputMethod(CourseSceneCreateActivity.this);
                    cameraPhotoFile = CameraUtil.takePhoto(mActivity);
                } else {
                    new RxPermissions(mActivity).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) throws Throwable {
                            if (result) {
                                closeInputMethod(CourseSceneCreateActivity.this);
                                cameraPhotoFile = CameraUtil.takePhoto(mActivity);
                            } else {
                                // After a denial, Android returns false here when the user chose
                                // not to be asked again, so a dialog replaces the toast in that
                                // case.
                                boolean bShow = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA);
                                if (bShow) {
                                    ToastUtil.showToast(mActivity, R.string.toast_permission_camera);
                                } else {
                                    CommonDialog.show(mActivity, mActivity.getString(R.string.dlg_title), mActivity.getString(R.string.permission_camera_tips), mActivity.getString(R.string.okay));
                                }
                            }

                        }
                    });
                }
            }
        });
        findViewById(R.id.choose_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitting) {
                    return;
                }
                // The storage flow works like the camera flow, but on approval it opens the picker
                // through getLocalImage.
                RxPermissions rxPermissions = new RxPermissions(mActivity);
                // Determine whether there are external storage permissions
                if (PermissionUtil.hasStoragePermission()) {
                    closeInputMethod(CourseSceneCreateActivity.this);
                    getLocalImage();
                } else {
                    rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) throws Throwable {
                            if (result) {
                                closeInputMethod(CourseSceneCreateActivity.this);
                                getLocalImage();
                            } else {
                                boolean bShow = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
                                if (bShow) {
                                    ToastUtil.showToast(mActivity, R.string.toast_permission_storage);
                                } else {
                                    CommonDialog.show(mActivity, mActivity.getString(R.string.dlg_title), mActivity.getString(R.string.permission_storage_tips), mActivity.getString(R.string.okay));
                                }
                            }
                        }
                    });

                }
            }
        });
        this.imageLayout = findViewById(R.id.dil_image);
        // Images passed in through launch seed the layout before the user adds any.
        ArrayList<String> list = getIntent().getStringArrayListExtra("images");
        if (list != null && list.size() > 0) {
            imageLayout.addImages(list);
        }
        // Responses arrive through this app-wide callback, which is why respPostCourseScene
        // filters them with isSameScene.
        mAppRuntime.registerCallback(courseSceneListener);
    }

    /**
     * When the StorageUtil check returns true the picker is not opened and false is returned;
     * callers ignore the result.
     */
    public boolean getLocalImage() {
        if (StorageUtil.isSDCardSapceForWriteWithTip(this, 2, 0, true)) {
            ToastUtil.showToast(this, R.string.sdcard_no_space);
            return false;
        }

        ToastUtil.showToast(this, getString(R.string.wait_for_image_local));
        try {
            // The paths already chosen are handed to the picker so it can show them; its result is
            // matched by request code 257 in onActivityResult.
            Set<Uri> selected = imageLayout.getSelectedImages();
            ArrayList<String> paths = new ArrayList<>();
            for (Uri uri : selected) {
                // For file URIs getPath gives the filesystem path the picker expects.
                paths.add(uri.getPath());
            }
            PhotoClassifyActivity.launch(this, paths, 257, 9);
        } catch (Exception e) {
            ToastUtil.showToast(this, R.string.get_local_image_error);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both the picker and the camera.
        if (resultCode == RESULT_OK) {
            if (requestCode == 257) {
                if (data != null) {
                    // The picker returns its paths under "image_urls"; a missing intent or list
                    // adds nothing.
                    ArrayList<String> paths = data.getStringArrayListExtra("image_urls");
                    if (paths != null) {
                        imageLayout.addImages(paths);
                    }
                }

            } else if (requestCode == GLOBAL_CAMERA_CODE) {
                // A zero-byte file is deleted and not added. If scaling fails with an IOException,
                // no image is added.
                if (cameraPhotoFile != null && cameraPhotoFile.exists()) {
                    if (cameraPhotoFile.length() > 0) {
                        try {
                            cameraPhotoFile = ImageUtil.scaleAndRotateImage(this, cameraPhotoFile);   //保存和旋转
                            imageLayout.addImage(cameraPhotoFile.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        cameraPhotoFile.delete();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishDelayed();
    }

    /**
     * Back presses are ignored during a submit; otherwise the keyboard is closed and finish runs
     * 500 ms later on the UI handler.
     */
    private void finishDelayed() {
        if (submitting) { //防连点
            return;
        }
        closeInputMethod(CourseSceneCreateActivity.this);
        ThreadPool.getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    private CourseSceneCallback courseSceneListener = new CourseSceneCallback() {

        // The progress dialog is dismissed and submitting is cleared before the scene check, so a
        // response meant for another screen also unlocks this one.
        @Override
        public void respPostCourseScene(boolean success, ApiResult<CourseSceneResponse> result) {
            long planId = result.extras.getLong("planId", 0);
            long solutionId = result.extras.getLong("solutionId", 0);
            long courseId = result.extras.getLong("courseId", 0);
            // content is the text that was sent, read from extras, not the current EditText text.
            String content = result.extras.getString("content", "");
            CourseSceneCreateActivity.this.dismissProgress();    //请求结束则关闭dialog
            submitting = false;
            if (!isSameScene(planId, solutionId, courseId)) {
                return;
            }
            if (success) {
                CourseSceneResponse courseSceneResponse = result.data;
                if (courseSceneResponse != null) {  //请求成功
                    finish();
                } else {
                    ToastUtil.showToast(CourseSceneCreateActivity.this, R.string.commit_fail);
                }
            } else {
                int statusCode = result.extras.getInt("statusCode", 0);
                String errorData = result.extras.getString("errorData", "");
                // A 400 reply with errorCode 10 lists the rejected words in "data". For example,
                // content "a bad day" with data ["bad"] becomes "a *** day", which is written back
                // so the user can edit it and send again. Other error codes under 400 change
                // nothing and show no toast.
                if (statusCode == 400) {
                    if (errorData != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(errorData);
                            int code = jsonObject.optInt("errorCode", 0);
                            if (code == 10) {
                                JSONArray array = jsonObject.optJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        String word = array.optString(i, "");
                                        // String.replace masks every occurrence of the word.
                                        content = content.replace(word, maskContent(word));
                                    }
                                    contentEdit.setText(content);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtil.showToast(CourseSceneCreateActivity.this, R.string.commit_fail);
                }
            }
        }

        @Override
        public void respPostSceneUploadPhoto(boolean success, ApiResult<List<UploadPhoto>> result) {
            // Each uploaded photo's filepath goes into imgs in server order; a null result or null
            // data still posts the record with an empty list.
            if (success) {
                List<String> imgs = new ArrayList<>();
                if (null != result && null != result.data) {
                    for (UploadPhoto photo : result.data) {
                        imgs.add(photo.filepath);
                    }
                }

                // The text is read now, after the upload finishes, so edits made during the upload
                // are included.
                String content = contentEdit.getText().toString().trim();

                CourseSceneRequest courseSceneRequest = new CourseSceneRequest();
                courseSceneRequest.course_id = courseId;
                courseSceneRequest.content = content;
                courseSceneRequest.imgs = imgs;
                ((CourseSceneManager) mAppRuntime.getManager(3)).postCourseScene(planId, solutionId, courseId, courseSceneRequest);
            } else {
                ToastUtil.showToast(CourseSceneCreateActivity.this, R.string.commit_fail);
                CourseSceneCreateActivity.this.dismissProgress();    //请求结束则关闭dialog
                // An upload failure ends the submit here, so postCourseScene is never called.
                submitting = false;
            }
        }
    };

    /**
     * Builds one asterisk per char, so "abc" gives "***" and an empty word gives "".
     */
    private String maskContent(String word) {
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < word.length(); i++) {
            stringBuilder.append("*");
        }
        return stringBuilder.toString();
    }


    /**
     * All three ids must match; a response that differs in any one of them is ignored.
     */
    private boolean isSameScene(long planId, long solutionId, long courseId) {
        return this.planId == planId && this.courseId == courseId && this.solutionId == solutionId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerCallback in initViews.
        mAppRuntime.unregisterCallback(courseSceneListener);
    }

}
