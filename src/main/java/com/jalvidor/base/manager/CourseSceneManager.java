/*
 * Sends the app's course scene and image requests to the server named by server_url, and fetches
 * skill matrix info. Each public method queues one job on a single worker thread, so jobs run one
 * at a time in the order called. Each job goes through call for the HTTP exchange, parses the JSON
 * answer with Gson, and reports through AppRuntime.notifyCallbacks to every registered
 * CourseSceneCallback on the main thread. Paths are appended straight after server_url, so it must
 * end with its own slash.
 */
package com.jalvidor.base.manager;

import android.net.Uri;

import com.google.gson.Gson;
import com.jalvidor.base.R;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.base.AppRuntime;
import com.jalvidor.base.common.entity.CourseSceneRequest;
import com.jalvidor.base.common.entity.CourseSceneResponse;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.base.ui.entity.SkillMatrixInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Talks to the app's server off the main thread; each answer goes to the registered listeners. */
public class CourseSceneManager {

    private final AppRuntime runtime;
    private final String serverUrl;
    /**
     * One worker thread: an upload queued before a scene post finishes, and is reported, first.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Gson gson = new Gson();

    public CourseSceneManager(AppRuntime runtime) {
        this.runtime = runtime;
        this.serverUrl = runtime.getString(R.string.server_url);
    }

    /** Uploads each image's bytes, in order. Any failure answers false. */
    public void postSceneUploadPhoto(Set<Uri> uris) {
        // Copied on the caller's thread, so later changes to the caller's set don't reach the job.
        List<Uri> images = new ArrayList<>(uris);
        executor.execute(() -> {
            ApiResult<List<UploadPhoto>> result = new ApiResult<>();
            List<UploadPhoto> photos = new ArrayList<>();
            try {
                for (Uri uri : images) {
                    try (InputStream in = runtime.getContentResolver().openInputStream(uri)) {
                        photos.add(gson.fromJson(call("upload", "image/jpeg", readAll(in)), UploadPhoto.class));
                    }
                }
                // Set only after every image succeeds; one failed upload leaves data null and the
                // listeners get false.
                result.data = photos;
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            runtime.notifyCallbacks(CourseSceneCallback.class, callback -> callback.respPostSceneUploadPhoto(result.data != null, result));
        });
    }

    /** The extras always tell which scene is answered; a failure adds the HTTP status and body. */
    public void postCourseScene(long planId, long solutionId, long courseId, CourseSceneRequest request) {
        executor.execute(() -> {
            ApiResult<CourseSceneResponse> result = new ApiResult<>();
            result.extras.putLong("planId", planId);
            result.extras.putLong("solutionId", solutionId);
            result.extras.putLong("courseId", courseId);
            result.extras.putString("content", request.content);
            try {
                // courseId travels only in the extras; the body is the request as UTF-8 JSON.
                String body = call("scenes/" + planId + "/" + solutionId, "application/json", gson.toJson(request).getBytes(StandardCharsets.UTF_8));
                result.data = gson.fromJson(body, CourseSceneResponse.class);
            } catch (StatusException e) {
                result.extras.putInt("statusCode", e.status);
                result.extras.putString("errorData", e.body);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            runtime.notifyCallbacks(CourseSceneCallback.class, callback -> callback.respPostCourseScene(result.data != null, result));
        });
    }

    public void requestSkillMatrixInfo(String skillMatrixId) {
        executor.execute(() -> {
            SkillMatrixInfo info = null;
            try {
                // A null type and body make call do a GET. Uri.encode turns a slash in the id into
                // %2F, which keeps it one path segment.
                info = gson.fromJson(call("skillmatrix/" + Uri.encode(skillMatrixId), null, null), SkillMatrixInfo.class);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            SkillMatrixInfo found = info;
            runtime.notifyCallbacks(CourseSceneCallback.class, callback -> callback.respGetSkillMatrixPersionInfo(found != null, found));
        });
    }

    /**
     * An IOException carrying a non-200 status and the answer's body, so callers that catch only
     * IOException still handle it.
     */
    private static class StatusException extends IOException {
        final int status;
        final String body;

        StatusException(int status, String body) {
            super("HTTP " + status);
            this.status = status;
            this.body = body;
        }
    }

    /** GETs the path, or POSTs the body there; returns the answer's body. */
    private String call(String path, String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            // Without a body nothing is written and the request stays a GET.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            // For 400 and up the body is in the error stream, which may be null; in that case the
            // answer is empty.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String answer = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            // Any status but 200 throws, so even 201 or 204 counts as a failure; a 204 gives
            // StatusException(204, "").
            if (status != HttpURLConnection.HTTP_OK) {
                throw new StatusException(status, answer);
            }
            return answer;
        } finally {
            // Disconnect runs on every path, including the throw above.
            connection.disconnect();
        }
    }

    /**
     * Reads to the end in 8 KB chunks and leaves closing the stream to the caller.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
