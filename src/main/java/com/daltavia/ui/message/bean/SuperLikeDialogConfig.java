package com.daltavia.ui.message.bean;

import base.BaseBean;

/**
 * Texts of the dialog shown when a super-like arrives.
 */
public class SuperLikeDialogConfig extends BaseBean {
    private String content;
    private String accept;
    private String cancel;

    public String getContent() {
        return content;
    }

    public String getAccept() {
        return accept;
    }

    public String getCancel() {
        return cancel;
    }
}
