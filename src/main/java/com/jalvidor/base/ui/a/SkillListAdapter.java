/*
 * Shows skill matrix rows by name and merges fetched pages into them.
 */
package com.jalvidor.base.ui.a;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.entity.SkillMatrixEntity;

import java.util.List;

public class SkillListAdapter extends ArrayAdapter<SkillMatrixEntity> {

    public SkillListAdapter(Context context, List<SkillMatrixEntity> rows) {
        super(context, android.R.layout.simple_list_item_1, rows);
    }

    /**
     * Merges the result's rows in, each in place of the row of its quiz id, then finishes the
     * list's refresh.
     */
    public void handleResult(Activity activity, ApiResult<List<SkillMatrixEntity>> result, XListView listView) {
        if (result != null && result.data != null) {
            for (SkillMatrixEntity entity : result.data) {
                // Walks backward so removing a row doesn't shift the indexes still to check. Every
                // row with the quiz id is removed and the new one is appended at the end, so rows
                // with quiz ids 5 and 7, merged with a fetched 5, become 7 and then the new 5.
                for (int i = getCount() - 1; i >= 0; i--) {
                    if (getItem(i).getQuizId() == entity.getQuizId()) {
                        remove(getItem(i));
                    }
                }
                add(entity);
            }
        }
        // Runs even for a null result, so the list always leaves its refresh.
        listView.finishRefresh(true);
    }
}
