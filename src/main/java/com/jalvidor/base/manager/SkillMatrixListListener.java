/*
 * Receives skill matrix list answers: a whole list, a page with its ApiResult extras, or one item
 * with a showProgress flag. An implementer must supply all three methods.
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.ui.entity.SkillMatrixEntity;

import java.util.ArrayList;
import java.util.List;

public interface SkillMatrixListListener {

    void respGetSkillMatrixList(boolean success, ArrayList<SkillMatrixEntity> list);

    void respGetSkillMatrixPage(boolean success, ApiResult<List<SkillMatrixEntity>> result);

    void respSkillMatrixItem(boolean success, boolean showProgress, SkillMatrixEntity entity);
}
