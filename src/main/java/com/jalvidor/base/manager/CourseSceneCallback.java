/*
 * CourseSceneManager's answers reach these methods on the main thread. Success is true just when a
 * result was parsed, and the result argument is passed either way.
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.entity.CourseSceneResponse;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.base.ui.entity.SkillMatrixInfo;

import java.util.List;

/** Hears the answers of CourseSceneManager; a listener overrides those it needs. */
public interface CourseSceneCallback {

    default void respPostCourseScene(boolean success, ApiResult<CourseSceneResponse> result) {
    }

    default void respPostSceneUploadPhoto(boolean success, ApiResult<List<UploadPhoto>> result) {
    }

    default void respGetSkillMatrixPersionInfo(boolean success, SkillMatrixInfo info) {
    }
}
