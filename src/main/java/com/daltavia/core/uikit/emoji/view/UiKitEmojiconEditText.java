/*
 * Keeps emoji images in editable text by running the emoji span pass over the whole current text
 * on every text change. The pass uses a size, alignment, text size and system-default flag that
 * are read from XML attributes once, in init. The view also remembers whether a context-menu paste
 * happened and keeps a start-of-edit time. It only stores these two values for callers to read and
 * reset.
 */
package com.daltavia.core.uikit.emoji.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import emoji3.EmojiSpanUtils;
import me.daltavia.R;

/**
 * EditText that turns emoji keys into emoji images as the text changes.
 */
public class UiKitEmojiconEditText extends AppCompatEditText {
    protected int mEmojiconSize;
    protected int mEmojiconAlignment;
    protected int mEmojiconTextSize;
    protected boolean mUseSystemDefault = false;
    private boolean isPaste = false;
    private long mStartEditTime = 0;

    public UiKitEmojiconEditText(Context context) {
        super(context);
        init(null);
    }

    public UiKitEmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public UiKitEmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mEmojiconTextSize = (int) getTextSize();
        // Without attributes, alignment keeps its field default of 0. With attributes, a missing
        // alignment becomes 1, so the same XML-free and XML-built views can align emoji
        // differently.
        if (attrs == null) {
            mEmojiconSize = (int) getTextSize();
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            mEmojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
            mEmojiconAlignment = a.getInt(R.styleable.Emojicon_emojiconAlignment, 1);
            mUseSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
            a.recycle();
        }
        // Setting the text to itself fires onTextChanged, so emoji keys in text given in XML get
        // spans using the values just read.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        updateText();
    }

    protected void updateText() {
        if (getText() != null) {
            // Spans are applied to the Editable in place, so they show without another setText.
            EmojiSpanUtils.applyEmojiSpansDefault(getContext(), getText(), mEmojiconSize, mEmojiconAlignment,
                    mEmojiconTextSize, mUseSystemDefault);
        }
    }

    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
        updateText();
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        // Only stores the flag, unlike setEmojiconSize: existing spans keep the old setting until
        // the text next changes.
        mUseSystemDefault = useSystemDefault;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Only paste sets the flag and nothing here clears it, so it stays true until
        // setPaste(false) is called.
        if (id == android.R.id.paste) {
            isPaste = true;
        }
        return super.onTextContextMenuItem(id);
    }

    public boolean isPaste() {
        return isPaste;
    }

    public void setPaste(boolean paste) {
        isPaste = paste;
    }

    public long getStartEditTime() {
        return mStartEditTime;
    }

    public void setStartEditTime(long startEditTime) {
        mStartEditTime = startEditTime;
    }
}
