/*
 * Bean carrying a single text field, content, and nothing else.
 */
package com.daltavia.ui.wallet.model;

import base.BaseBean;

public class CashInstruction extends BaseBean {
    public String content;

}
