/*
 * Holds an auto-reply card's title, text, picture, button label, show type and chat id, all read
 * through getters. chat_id is the only field with a setter, so it alone can change after the card
 * is built.
 */
package com.daltavia.ui.message.bean;

import base.BaseBean;

/**
 * Auto-reply card payload: what it says, its button, and the chat it opens.
 */
public class ReplaceSpeak extends BaseBean {
    private String title;
    private String desc;
    private String img;
    private String button_name;
    /**
     * Because the field is boxed, an absent value reads as null rather than 0.
     */
    private Integer show_type;
    private String chat_id;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getButton_name() {
        return button_name;
    }

    public Integer getShow_type() {
        return show_type;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }
}
