/*
 * Holds the two answer texts of a hobby question and which of them was picked. Only
 * selectedQuestion has a setter, so the answer texts stay as received.
 */
package com.daltavia.ui.message.bean;

import base.BaseBean;

/**
 * A two-answer hobby question card; selectedQuestion is 1 or 2 once answered.
 */
public class HobbyQuestionBean extends BaseBean {
    public String question_a;
    public String question_b;
    /**
     * Because the field is boxed, it starts as null.
     */
    public Integer selectedQuestion;

    public String getQuestion_a() {
        return question_a;
    }

    public String getQuestion_b() {
        return question_b;
    }

    public Integer getSelectedQuestion() {
        return selectedQuestion;
    }

    public void setSelectedQuestion(Integer selectedQuestion) {
        this.selectedQuestion = selectedQuestion;
    }
}
