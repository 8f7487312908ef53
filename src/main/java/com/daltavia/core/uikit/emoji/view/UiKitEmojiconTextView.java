/*
 * Turns emoji keys into image spans each time text is set. setText copies non-empty text into a
 * SpannableStringBuilder, applies spans within the configured start and length, and hands the copy
 * to the base class. Size, alignment, range and the system-default flag are read from XML
 * attributes once, in init. When isUiKitGifEmojiTextView is set, the span pass is skipped
 * entirely.
 */
package com.daltavia.core.uikit.emoji.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import emoji3.EmojiSpanUtils;
import me.daltavia.R;

/**
 * TextView that shows emoji keys in its text as emoji images.
 */
public class UiKitEmojiconTextView extends AppCompatTextView {
    protected int mEmojiconSize;
    protected int mEmojiconAlignment;
    protected int mEmojiconTextSize;
    /**
     * Range passed unchanged to applyEmojiSpans; the length defaults to -1 both here and when the
     * XML attribute is missing.
     */
    protected int mTextStart = 0;
    protected int mTextLength = -1;
    protected boolean mUseSystemDefault = false;
    protected boolean isUiKitGifEmojiTextView = false;

    public UiKitEmojiconTextView(Context context) {
        super(context);
        init(null);
    }

    public UiKitEmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public UiKitEmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mEmojiconTextSize = (int) getTextSize();
        if (attrs == null) {
            mEmojiconSize = (int) getTextSize();
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            mEmojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
            mEmojiconAlignment = a.getInt(R.styleable.Emojicon_emojiconAlignment, 1);
            mTextStart = a.getInteger(R.styleable.Emojicon_emojiconTextStart, 0);
            mTextLength = a.getInteger(R.styleable.Emojicon_emojiconTextLength, -1);
            mUseSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
            a.recycle();
        }
        // Runs the current text back through setText, so text given in XML is spanned with the
        // attribute values just read.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence spanned = text;
        // Null or empty text, and any text while the GIF flag is set, goes to the base class
        // untouched.
        if (!isUiKitGifEmojiTextView && !TextUtils.isEmpty(text)) {
            // Spans go onto a copy, so the caller's CharSequence is not modified.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiSpanUtils.applyEmojiSpans(getContext(), builder, mEmojiconSize, mEmojiconAlignment, mEmojiconTextSize,
                    mTextStart, mTextLength, mUseSystemDefault);
            spanned = builder;
        }
        super.setText(spanned, type);
    }

    public int getEmojiconSize() {
        return mEmojiconSize;
    }

    /**
     * Sets the emoji size in pixels and lays the current text out again at that size.
     */
    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
        // The one-argument TextView setText forwards to the two-argument overload above, so the
        // current text is spanned again at the new size.
        super.setText(getText());
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        // Only stores the flag; it applies from the next setText.
        mUseSystemDefault = useSystemDefault;
    }
}
