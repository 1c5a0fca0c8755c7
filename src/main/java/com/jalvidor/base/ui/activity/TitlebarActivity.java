/*
 * Wraps each screen's content in the titlebar layout and keeps the bar's title text in step with
 * the activity title. Both setContentView forms end in the View one. The position-2 setters need
 * setContentView to have run, because rightItem is found only then.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.base.R;
import com.jalvidor.base.common.util.TitlebarClickListener;

/** Puts a title bar above the screen's layout: the title, and at position 2 a right-hand item. */
public class TitlebarActivity extends BaseActivity {

    private TextView titleText;
    private TextView rightItem;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.titlebar, null);
        // A height of 0 with weight 1 lets the content fill the space the bar leaves.
        root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        titleText = findViewById(R.id.titlebar_title);
        rightItem = findViewById(R.id.titlebar_right);
        // Copies a title set before setContentView, which onTitleChanged couldn't show while
        // titleText was null.
        titleText.setText(getTitle());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /** Type 1 shows the item's text; no screen gives it a drawable, so others hide it. */
    public void setTitlebarShowTextOrDrawable(int position, int type) {
        // This setter and the others ignore every position but 2.
        if (position == 2) {
            rightItem.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitlebarText(int position, int resId) {
        setTitlebarText(position, getString(resId));
    }

    public void setTitlebarText(int position, String text) {
        if (position == 2) {
            rightItem.setText(text);
        }
    }

    public void setTitlebarTextColorStateList(int position, int colorResId) {
        if (position == 2) {
            rightItem.setTextColor(getResources().getColorStateList(colorResId, getTheme()));
        }
    }

    public void setTitlebarClickListener(int position, final TitlebarClickListener listener) {
        if (position == 2) {
            // The method reference adapts the listener to a click listener and drops its boolean.
            rightItem.setOnClickListener(listener::onFeedbackClick);
        }
    }
}
