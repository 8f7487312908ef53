// Stand-in for ExpandableTextView (com.ctetin.expandabletextviewlibrary), not served: a text view that shows at most ep_max_line lines until it is tapped open, and closes again on the next tap; with needSelf, [text](url) links show their text in the self colour and report taps as SELF links.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.ctetin.expandabletextviewlibrary.app.StatusType;

public class ExpandableTextView extends TextView {
    private static final int DEFAULT_MAX_LINE = 4;

    private static final Pattern SELF_LINK = Pattern.compile("\\[([^\\]]*)\\]\\(([^)]*)\\)");

    private int mWidth;
    private boolean needExpend = true;
    private boolean needSelf = false;
    private int selfTextColor = Color.BLUE;
    private int maxLine = DEFAULT_MAX_LINE;
    private StatusType status = StatusType.STATUS_CONTRACT;
    private OnLinkClickListener linkClickListener;
    private OnGetLineCountListener lineCountListener;
    private OnExpandOrContractClickListener expandOrContractClickListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView, defStyleAttr, 0);
            // Only ep_max_line is read here; the library's other ep_ attributes in layout XML,
            // such as its self-link and expand settings, are ignored by this stub.
            maxLine = a.getInt(R.styleable.ExpandableTextView_ep_max_line, DEFAULT_MAX_LINE);
            a.recycle();
        }
        setOnClickListener(v -> {
            if (needExpend && (getLineCount() > maxLine || status == StatusType.STATUS_EXPAND)) {
                setCurrStatus(status == StatusType.STATUS_EXPAND ? StatusType.STATUS_CONTRACT : StatusType.STATUS_EXPAND);
                if (expandOrContractClickListener != null) {
                    expandOrContractClickListener.onClick(status);
                }
            }
        });
    }

    public void setContent(String content) {
        setText(needSelf && content != null ? selfLinks(content) : content);
        applyStatus();
        post(() -> {
            if (lineCountListener != null) {
                lineCountListener.onGetLineCount(getLineCount(), getLineCount() > maxLine);
            }
        });
    }

    public void setCurrStatus(StatusType type) {
        status = type;
        applyStatus();
    }

    public void setLinkClickListener(OnLinkClickListener listener) {
        linkClickListener = listener;
    }

    public void setOnGetLineCountListener(OnGetLineCountListener listener) {
        lineCountListener = listener;
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener) {
        expandOrContractClickListener = listener;
    }

    public void setNeedExpend(boolean needExpend) {
        this.needExpend = needExpend;
        applyStatus();
    }

    public void setNeedSelf(boolean needSelf) {
        this.needSelf = needSelf;
    }

    public void setSelfTextColor(int selfTextColor) {
        this.selfTextColor = selfTextColor;
    }

    private CharSequence selfLinks(String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher matcher = SELF_LINK.matcher(content);
        int last = 0;
        while (matcher.find()) {
            builder.append(content, last, matcher.start());
            final String text = matcher.group(1);
            final String url = matcher.group(2);
            int start = builder.length();
            builder.append(text);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (linkClickListener != null) {
                        linkClickListener.onLinkClickListener(LinkType.SELF, url, text);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(selfTextColor);
                    ds.setUnderlineText(false);
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
        }
        builder.append(content, last, content.length());
        if (last > 0) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        return builder;
    }

    private void applyStatus() {
        if (!needExpend || status == StatusType.STATUS_EXPAND) {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            setMaxLines(maxLine);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public interface OnLinkClickListener {
        void onLinkClickListener(LinkType type, String content, String selfContent);
    }

    public interface OnGetLineCountListener {
        void onGetLineCount(int lineCount, boolean canExpand);
    }

    public interface OnExpandOrContractClickListener {
        void onClick(StatusType type);
    }
}
