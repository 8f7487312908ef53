/*
 * An emoji edit text that notes when input arrives through the context menu's paste item and
 * stores an edit start time; both are exposed through overridden accessors of the parent class.
 */
package com.daltavia.ui.message.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconEditText;

import app.util5.LogHelperKt;

public class CommentEditText extends UiKitEmojiconEditText {

    private String TAG = CommentEditText.class.getSimpleName();
    /**
     * Only ever set to true here, by a paste; it stays true until a caller resets it through
     * setPaste.
     */
    private boolean isPaste = false;
    /**
     * Stored as given and never changed by this class; it is 0 until set.
     */
    private long mStartEditTime = 0;

    public CommentEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        LogHelperKt.logDebug(TAG, "onTextContextMenuItem  =  " + id);
        // 粘贴操作且剪贴板服务可用时，标记为粘贴输入
        if (android.R.id.paste == id) {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                LogHelperKt.logDebug(TAG, "onTextContextMenuItem  ClipboardManager =  " + id);
                isPaste = true;
            }
        }
        // The flag is set before the parent performs the paste, so code reacting to the inserted
        // text can already see it.
        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean isPaste() {
        return isPaste;
    }

    @Override
    public void setPaste(boolean paste) {
        isPaste = paste;
    }

    @Override
    public long getStartEditTime() {
        return mStartEditTime;
    }

    @Override
    public void setStartEditTime(long startEditTime) {
        mStartEditTime = startEditTime;
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
