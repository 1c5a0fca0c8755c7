/*
 * One skill row as Gson parses it. Gson fills the fields by reflection, so there are no setters.
 */
package com.jalvidor.base.ui.entity;

public class SkillMatrixEntity {

    private String name;
    private String examinationName;
    /** A whole number as text, or empty while the skill is not finished. */
    private String percentage;
    private long quizId;

    public String getName() {
        return name;
    }

    public String getExaminationName() {
        return examinationName;
    }

    public String getPercentage() {
        return percentage;
    }

    public long getQuizId() {
        return quizId;
    }

    @Override
    public String toString() {
        // ArrayAdapter rows, as in SkillListAdapter, show this value as their text.
        return name;
    }
}
