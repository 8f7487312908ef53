/*
 * Receives the pressed button's type together with its item.
 */
package callback;

import app.live.listener.DialogButtonType;

/**
 * 列表项按钮的选择回调
 */
public interface SelectListener<T> {
    void onSelect(DialogButtonType type, T item);
}
