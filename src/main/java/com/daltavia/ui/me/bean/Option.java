package com.daltavia.ui.me.bean;

import base.BaseBean;

/**
 * One choice of a profile picker: its value, its text, and two more texts for region choices.
 */
public class Option extends BaseBean {
    private int value;
    private String text;
    private String text2;
    private String text3;

    public Option(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getText3() {
        return text3;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }
}
