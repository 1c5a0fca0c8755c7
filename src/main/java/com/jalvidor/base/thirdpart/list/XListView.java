/*
 * A plain ListView with the pull-listener interface its screens implement. finishRefresh and
 * resetState do nothing, so calling them at any time changes nothing on screen.
 */
package com.jalvidor.base.thirdpart.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list whose owner hears pulls; it has no pull header to change. */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onStartPullDown();

        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void finishRefresh(boolean success) {
    }

    public void resetState() {
    }
}
