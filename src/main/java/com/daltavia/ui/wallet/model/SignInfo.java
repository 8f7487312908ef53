package com.daltavia.ui.wallet.model;

import base.BaseBean;

/**
 * Whether the matchmaker has signed the contract.
 */
public class SignInfo extends BaseBean {
    private boolean is_sign;

    public boolean isSign() {
        return is_sign;
    }
}
