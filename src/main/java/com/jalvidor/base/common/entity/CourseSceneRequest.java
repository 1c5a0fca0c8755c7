/*
 * Sent as a scene post's JSON body; Gson uses these field names as keys.
 */
package com.jalvidor.base.common.entity;

import java.util.List;

public class CourseSceneRequest {

    public long course_id;
    public String content;
    public List<String> imgs;
}
