// Stand-in for ExpandableTextView (com.ctetin.expandabletextviewlibrary), not served: a text view that shows at most ep_max_line lines until it is tapped open, and closes again on the next tap.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;
import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.ctetin.expandabletextviewlibrary.app.StatusType;

public class ExpandableTextView extends TextView {
    private static final int DEFAULT_MAX_LINE = 4;

    private int mWidth;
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
            maxLine = a.getInt(R.styleable.ExpandableTextView_ep_max_line, DEFAULT_MAX_LINE);
            a.recycle();
        }
        setOnClickListener(v -> {
            if (getLineCount() > maxLine || status == StatusType.STATUS_EXPAND) {
                setCurrStatus(status == StatusType.STATUS_EXPAND ? StatusType.STATUS_CONTRACT : StatusType.STATUS_EXPAND);
                if (expandOrContractClickListener != null) {
                    expandOrContractClickListener.onClick(status);
                }
            }
        });
    }

    public void setContent(String content) {
        setText(content);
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

    private void applyStatus() {
        if (status == StatusType.STATUS_EXPAND) {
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
