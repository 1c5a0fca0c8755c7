/*
 * A skill matrix's details as Gson parses them. Any field missing from the JSON stays null or 0,
 * so smdList may be null.
 */
package com.jalvidor.base.ui.entity;

import java.util.List;

public class SkillMatrixInfo {

    /** 0 shows a radar chart, 1 a trend of progress bars. */
    private int showType;
    private String name;
    private String desc;
    private List<SkillMatrixEntity> smdList;

    public int getShowType() {
        return showType;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public List<SkillMatrixEntity> getSmdList() {
        return smdList;
    }
}
