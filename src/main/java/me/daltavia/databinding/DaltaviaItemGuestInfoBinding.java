/*
 * Base binding that stores an EditText, a Button, two BlockListViews, a LinearLayout and a Loading
 * view, each passed in by the subclass.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.base.view.BlockListView;
import com.daltavia.view.common.Loading;

public abstract class DaltaviaItemGuestInfoBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final EditText inputText;
    @NonNull
    public final Loading loadingView;
    @NonNull
    public final BlockListView listView;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final BlockListView secondListView;
    /**
     * Fields take different names from their parameters: addGuestAvatar becomes submitButton,
     * addGuestNickname becomes inputText, listSecond becomes secondListView and mainContent
     * becomes contentLayout.
     */
    public DaltaviaItemGuestInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, BlockListView listView, Button addGuestAvatar,
        EditText addGuestNickname, BlockListView listSecond, LinearLayout mainContent, Loading loading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
        this.submitButton = addGuestAvatar;
        this.inputText = addGuestNickname;
        this.secondListView = listSecond;
        this.contentLayout = mainContent;
        this.loadingView = loading;
    }
}
