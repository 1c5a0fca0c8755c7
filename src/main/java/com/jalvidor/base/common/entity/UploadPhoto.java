/*
 * Gson fills one of these from each image upload's answer.
 */
package com.jalvidor.base.common.entity;

public class UploadPhoto {

    /** The image's path on the server. */
    public String filepath;
}
