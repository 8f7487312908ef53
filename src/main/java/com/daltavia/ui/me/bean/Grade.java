/*
 * Maps five member ranks to a wire key, a display label and a number from 0 to 4, with linear
 * lookups by number or by key.
 */
package com.daltavia.ui.me.bean;

import app.util5.LogHelperKt;

public enum Grade {

    RANK_A("rank_a", "A类", 0),
    RANK_B("rank_b", "B类", 1),
    RANK_C("rank_c", "C类", 2),
    RANK_D("rank_d", "D类", 3),
    RANK_E("rank_e", "E类", 4);

    public String value;
    public String valueName;
    public int grade;

    Grade(String value, String valueName, int grade) {
        this.value = value;
        this.valueName = valueName;
        this.grade = grade;
    }

    /**
     * Scans in declaration order; e.g. 2 returns RANK_C, and any number outside 0 to 4 returns
     * null.
     */
    public static Grade getGrade(int grade) {

        LogHelperKt.logWarning("Grade", "getGrade :: grade = " + grade + ", values.length = " + values().length);

        for (int i = 0; i < values().length; i++) {
            if (values()[i].grade == grade) {
                return values()[i];
            }
        }

        return null;
    }

    /**
     * Matches against value, the "rank_a"-style key, not against valueName. "rank_b" returns
     * RANK_B, while the label "B类" and a null argument both return null.
     */
    public static Grade getGrade(String valueName) {

        LogHelperKt.logWarning("Grade", "getGrade :: valueName = " + valueName + ", values.length = " + values().length);

        for (int i = 0; i < values().length; i++) {
            if (values()[i].value.equals(valueName)) {
                return values()[i];
            }
        }

        return null;
    }
}
