/*
 * A posted scene as parsed back: the request's fields plus its id.
 */
package com.jalvidor.base.common.entity;

public class CourseSceneResponse extends CourseSceneRequest {

    public long id;
}
