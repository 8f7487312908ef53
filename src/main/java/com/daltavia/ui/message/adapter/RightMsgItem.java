/*
 * Message row view holder for the right side; at construction it sets the inherited newAudio to
 * Side.Right.
 */
package com.daltavia.ui.message.adapter;

import android.view.View;

import com.daltavia.ui.message.view.MsgItem;

public class RightMsgItem extends MsgItem {

    public RightMsgItem(View itemView) {
        super(itemView);
        newAudio.setType(Side.Right);
    }
}
