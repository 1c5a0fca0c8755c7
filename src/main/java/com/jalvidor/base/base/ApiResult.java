/*
 * Pairs a call's parsed data with a Bundle of extra values.
 */
package com.jalvidor.base.base;

import android.os.Bundle;

public class ApiResult<T> {

    public T data;
    public Bundle extras = new Bundle();

    public ApiResult() {
    }
}
