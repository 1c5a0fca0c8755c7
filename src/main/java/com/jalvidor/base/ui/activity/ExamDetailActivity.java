/*
 * Shows an exam's id, type and activity id as one line of text under the title bar.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvidor.base.R;

public class ExamDetailActivity extends TitlebarActivity {

    /**
     * Packs the three values under the keys that onCreate reads back.
     */
    public static void launch(Activity activity, String examId, String type, long activityId) {
        Intent intent = new Intent(activity, ExamDetailActivity.class);
        intent.putExtra("exam_id", examId);
        intent.putExtra("type", type);
        intent.putExtra("activity_id", activityId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        // A missing exam_id or type reads as null, and a missing activity_id as 0.
        text.setText(getString(R.string.exam_detail_info, getIntent().getStringExtra("exam_id"),
                getIntent().getStringExtra("type"), getIntent().getLongExtra("activity_id", 0)));
        // Goes through TitlebarActivity, so the text sits below the title bar.
        setContentView(text);
        setTitle(R.string.exam_detail);
    }
}
