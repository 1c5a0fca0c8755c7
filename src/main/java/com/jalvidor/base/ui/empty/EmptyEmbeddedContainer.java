/*
 * Overlays a progress bar, a no-data text and a retry button, all made here, on the content views
 * the layout adds. setType shows one group at a time, and until it is called all children are
 * visible together.
 */
package com.jalvidor.base.ui.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvidor.base.R;

import java.util.Arrays;
import java.util.List;

/** Shows a screen's content, or in its place progress, a no-data view or a retry button. */
public class EmptyEmbeddedContainer extends FrameLayout {

    public enum EmptyStyle {
        EmptyStyle_NORMAL, EmptyStyle_LOADING, EmptyStyle_NODATA, EmptyStyle_RETRY
    }

    public interface RetryListener {
        void doRetry();
    }

    private final TextView noDataView;
    /** The view of each style, by its ordinal; the content stands for NORMAL. */
    private final List<View> styleViews;
    private RetryListener retryListener;

    public EmptyEmbeddedContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        noDataView = new TextView(context);
        noDataView.setGravity(Gravity.CENTER);
        Button retryButton = new Button(context);
        retryButton.setText(R.string.retry);
        retryButton.setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.doRetry();
            }
        });
        // The slot order must match the EmptyStyle order. Slot 0 is null because NORMAL has no
        // view of its own.
        styleViews = Arrays.asList(null, new ProgressBar(context), noDataView, retryButton);
        for (View view : styleViews.subList(1, 4)) {
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void setEmptyInterface(RetryListener listener) {
        retryListener = listener;
    }

    public void setNoDataView(int drawableResId, String text) {
        // The drawable goes above the text; a value of 0 shows none.
        noDataView.setCompoundDrawablesWithIntrinsicBounds(0, drawableResId, 0, 0);
        noDataView.setText(text);
    }

    public void setType(EmptyStyle style) {
        for (int i = 0; i < getChildCount(); i++) {
            // Content views aren't in the list, so indexOf gives -1 and max turns it into 0, which
            // is NORMAL. For LOADING, ordinal 1, only the progress bar shows.
            int shownFor = Math.max(0, styleViews.indexOf(getChildAt(i)));
            getChildAt(i).setVisibility(shownFor == style.ordinal() ? VISIBLE : GONE);
        }
    }
}
