/*
 * Emoji-capable text field that remembers whether the user pasted through the context menu. It
 * also stores an edit start time supplied by its owner. A paste action sets the flag before the
 * base class performs the paste, and callers read and reset it through isPaste and setPaste.
 */
package com.daltavia.ui.moment.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconEditText;

import com.daltavia.utils.LogUtils;

public class CommentEditText extends UiKitEmojiconEditText {

    private String TAG = CommentEditText.class.getSimpleName();

    private boolean isPaste = false;
    /**
     * Stays 0 until setStartEditTime is called, because this class never writes it itself.
     */
    private long mStartEditTime = 0;

    public CommentEditText(Context context) {
        super(context);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public long getStartEditTime() {
        return mStartEditTime;
    }

    @Override
    public boolean isPaste() {
        return isPaste;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        LogUtils.d(TAG, "onTextContextMenuItem  =  " + id);
        // The flag is set only when the clipboard service exists. It stays true until
        // setPaste(false) is called, so text typed after a paste still reports as pasted until the
        // owner resets it.
        if (id == android.R.id.paste) {//粘贴
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                LogUtils.d(TAG, "onTextContextMenuItem  ClipboardManager =  " + id);

                isPaste = true;
            }
        }
        // Always delegates, so the paste or any other menu action still takes effect after the
        // flag is recorded.
        return super.onTextContextMenuItem(id);
    }

    @Override
    public void setPaste(boolean paste) {
        isPaste = paste;
    }

    @Override
    public void setStartEditTime(long startEditTime) {
        this.mStartEditTime = startEditTime;
    }

}
