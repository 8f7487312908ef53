/*
 * A request body that wraps one message payload under the meta field.
 */
package com.daltavia.ui.live.pk_dalsano.bean;

import base.BaseBean;

public class PkSendMessageRequestBody extends BaseBean {
    public PkSendMessageBean meta;

    public void setMeta(PkSendMessageBean meta) {
        this.meta = meta;
    }
}
