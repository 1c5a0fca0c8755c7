/*
 * Hears title-bar item clicks; TitlebarActivity drops the returned boolean.
 */
package com.jalvidor.base.common.util;

import android.view.View;

public interface TitlebarClickListener {

    boolean onFeedbackClick(View view);
}
