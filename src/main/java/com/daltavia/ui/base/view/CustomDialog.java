/*
 * Builds one pop-up dialog from a single inflated layout and shapes it per DialogType by hiding
 * and showing parts of that layout. The constructor calls show(), which runs onCreate: onCreate
 * binds every view field and then lets initDialogStyle apply the chosen template, so the public
 * view fields are ready once construction returns. Callers then fill content through helpers such
 * as checkUpdateDialog, setMultiChoiceItems or the wheel setters. The three buttons and the
 * wheels' confirm actions report through one DialogCallback and then dismiss. The stored
 * updateType also decides whether Back and screen touches may close the dialog.
 */
package com.daltavia.ui.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.base.service.PushNotifyService;
import com.daltavia.ui.me.bean.Option;
import com.daltavia.business.moment.view.CustomDialogContentView;
import com.daltavia.business.moment.view.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util5.LogHelperKt;

/**
 * Implements View.OnClickListener so that one onClick method serves the negative, positive and big
 * positive buttons.
 */
public class CustomDialog extends AlertDialog implements View.OnClickListener {

    private final static String TAG = CustomDialog.class.getSimpleName();

    /**
     * Never null after the constructor, which substitutes a no-op callback, so onClick and the
     * wheel listeners call it without a check.
     */
    private DialogCallback callback;
    private Context context;
    /**
     * Root of the inflated layout. It stays null until onCreate runs, so getDialogView returns
     * null before then.
     */
    private View convertView;
    private DialogType type;

    // 自定义dialog样式
    private RelativeLayout layoutBase;
    /**
     * These view fields are all assigned in onCreate from the inflated layout. The public ones let
     * callers change text or visibility directly after construction.
     */
    private LinearLayout layoutRoot;
    public LinearLayout layoutTop;
    private LinearLayout layoutMiddle;
    private LinearLayout layoutBottom;
    public View bottomLine;
    public LinearLayout layoutBtnGroup;
    public ListView multipleContent;
    private ImageView imgRabbit;
    // 内容
    public TextView textHeader;
    public TextView textContent;
    public EditText editTextContent;
    public WheelView wheeListContent;
    private ListView listViewContent;
    public CheckBox btnCheckbox;
    public CustomDialogContentView viewContent;

    private LinearLayout wheeListLinearLayout;
    private LinearLayout wheeListLinearLayout2;
    private LinearLayout wheeListLinearLayout3;
    private WheelView wheeListContent2;
    private WheelView wheeListContent3;

    // 自定义 dialog 的按钮
    public Button btnNegative;
    public Button btnPositive;
    public View layoutTopBottomLine; //顶部和内容之间的分割线
    private TextView textScrollContent;
    public ScrollView textScroll;

    public Button btnPositiveBig;

    public GridView gridViewImages;

    public RelativeLayout layoutReportImages;

    /**
     * Each is -1 until its wheel setter runs. After that it holds a zero-based position in the
     * items list given to that wheel, as converted by the wheel's onSelected listener.
     */
    public int SELECT_INDEX = -1;
    public int SELECT_INDEX2 = -1;
    public int SELECT_INDEX3 = -1;

    /**
     * Holds the Option objects under the entry currently chosen on the second wheel.
     * setOneLevelWheeSelectItems refills it in place, so callers holding this reference see the
     * update.
     */
    public List<Option> twoLevelList = new ArrayList<Option>();
    private int updateType;//版本升级类型  0 非强制更新  其他为强制更新

    /**
     * @param context  上下文
     * @param type     选择哪种模板的 CustomDialog
     * @param callback 回调
     */
    public CustomDialog(Context context, DialogType type,
                        DialogCallback callback) {
        // Only a non-null type changes the layout. A null type keeps the layout as inflated,
        // because initDialogStyle returns early.
        super(context);
        this.type = type;
        this.context = context;
        this.callback = callback;
        if (callback == null) {
            this.callback = new DialogCallback() {
                @Override
                public void onConfirm(CustomDialog dialog) {
                }

                @Override
                public void onCancel(CustomDialog dialog) {
                }
            };
        }
        // Showing here runs onCreate for the first time, so every view field exists before any
        // caller uses the dialog. It also means the dialog is on screen as soon as it is built.
        super.show();
    }

    /**
     * Passes the package URL to PushNotifyService as an intent extra and starts it with a fixed
     * action, so the download can continue after the dialog is dismissed.
     */
    private void backgroundDownload(String urlStr) {
        Intent service = new Intent(context, PushNotifyService.class);
        service.setAction("com.daltavia.download_apk");
        service.putExtra("apk_url", urlStr);
        context.startService(service);
    }

    private void initDialogStyle() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 清除不可聚焦标记，使输入框可以弹出软键盘
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The listeners are attached before the type check, so the buttons work even for a null
        // type or for a type that goes to default.
        btnNegative.setOnClickListener(this);
        btnPositive.setOnClickListener(this);
        btnPositiveBig.setOnClickListener(this);

        if (type == null) {
            return;
        }
        // CONFIRM_WITH_TITLE has no case of its own and falls into default, keeping the full
        // layout with header, text and two buttons.
        switch (type) {
            case CONFIRM_NO_TITLE:
                layoutTop.setVisibility(View.GONE);
                break;
            case CONTENT_WITH_CHECKBOX:
                layoutTop.setVisibility(View.GONE);
                btnCheckbox.setVisibility(View.VISIBLE);
                // Only the bottom padding changes, to 12 raw pixels, which puts the text close to
                // the checkbox shown below it.
                textContent.setPadding(textContent.getPaddingLeft(), textContent.getPaddingTop(), textContent.getPaddingRight(), 12);
                break;
            case EDIT:
                editTextContent.setVisibility(View.VISIBLE);
                textContent.setVisibility(View.GONE);
                break;
            case CONTENT:
                layoutTop.setVisibility(View.GONE);
                layoutMiddle.setVisibility(View.GONE);
                viewContent.setVisibility(View.VISIBLE);
                break;
            case NO_BUTTON:
                layoutTop.setVisibility(View.GONE);
                layoutMiddle.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.GONE);
                viewContent.setVisibility(View.VISIBLE);
                break;
            case SELECT:
                textContent.setVisibility(View.GONE);
                listViewContent.setVisibility(View.VISIBLE);
                // Hiding the bottom section leaves no buttons, so this template has no way to
                // confirm through onClick.
                layoutBottom.setVisibility(View.GONE);

                setRootTopMargin0();
                break;
            case WHEEL_SELECT:
                textContent.setVisibility(View.GONE);
                wheeListContent.setVisibility(View.VISIBLE);
                // The offset of 2 set here is the value that the listener in setWheeSelectItems
                // subtracts, through getOffset, to get back a list position.
                wheeListContent.setOffset(2);

                bottomLine.setVisibility(View.GONE);
                layoutBtnGroup.setVisibility(View.GONE);
                btnPositiveBig.setVisibility(View.VISIBLE);

                setRootTopMargin0();
                break;
            case WHEEL_RANGE_SELECT:
                textContent.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
                layoutBtnGroup.setVisibility(View.GONE);
                btnPositiveBig.setVisibility(View.VISIBLE);
                // The range template uses only the second and third wheels; the first wheel's
                // container is hidden.
                wheeListLinearLayout.setVisibility(View.GONE);
                wheeListLinearLayout2.setVisibility(View.VISIBLE);
                wheeListLinearLayout3.setVisibility(View.VISIBLE);
                wheeListContent2.setOffset(2);
                wheeListContent3.setOffset(2);
                setRootTopMargin0();
                break;
            case WHEEL_THREE_SELECT:
                textContent.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
                layoutBtnGroup.setVisibility(View.GONE);
                btnPositiveBig.setVisibility(View.VISIBLE);
                wheeListLinearLayout.setVisibility(View.VISIBLE);
                wheeListLinearLayout2.setVisibility(View.VISIBLE);
                wheeListLinearLayout3.setVisibility(View.VISIBLE);
                wheeListContent.setOffset(2);
                wheeListContent2.setOffset(2);
                wheeListContent3.setOffset(2);
                setRootTopMargin0();
                break;
            case MULTIPLE_SELECT:
                textContent.setVisibility(View.GONE);
                multipleContent.setVisibility(View.VISIBLE);
                setRootTopMargin0();
                break;
            default:
                break;
        }
    }

    /**
     * 把头部的margin重置为0
     */
    private void setRootTopMargin0() {
        // The cast requires layoutRoot's parent to be a RelativeLayout; any other parent type
        // would throw ClassCastException. Setting the params again makes the view lay out with the
        // zero top margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutRoot.getLayoutParams();
        lp.topMargin = 0;
        layoutRoot.setLayoutParams(lp);
    }


    /**
     * 版本升级dialog
     *
     * @param updateType 版本升级类型
     * @param content    更新说明
     * @param urlStr     安装包下载地址
     */
    public void checkUpdateDialog(final int updateType, String content, final String urlStr) {
        // Stored here as well as used below, because onBackPressed and onTouchEvent read this
        // field to decide whether the dialog may close.
        this.updateType = updateType;
        textContent.setVisibility(View.GONE);
        textHeader.setText(R.string.mi_check_update_version);
        textScroll.setVisibility(View.VISIBLE);
        textScrollContent.setText(content);
        layoutTopBottomLine.setVisibility(View.GONE);
        btnPositive.setText(R.string.mi_check_update_right_away);
        // This replaces the class-level listener set in initDialogStyle, so for this dialog the
        // positive button skips onClick's switch. It starts the download first, then calls
        // onConfirm, then dismisses.
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                backgroundDownload(urlStr);
                if (callback != null) {
                    callback.onConfirm(CustomDialog.this);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // With 0 the user may postpone the update. Any other value hides the negative button, so
        // the update button is the only way out.
        if (updateType == 0) {
            btnNegative.setText(R.string.mi_check_update_exit_later);
        } else {
            btnNegative.setVisibility(View.GONE);
        }
        // The constructor has already shown the dialog, so this only re-shows one that was
        // dismissed earlier.
        if (!isShowing()) {
            show();
        }

    }

    public View getDialogView() {
        return convertView;
    }

    @Override
    public void onBackPressed() {
        // For any non-zero updateType, Back is swallowed and the dialog stays open.
        if (updateType == 0) {
            super.onBackPressed();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The negative button reports onCancel; both positive buttons report onConfirm. Every
        // button dismisses after the callback, so the callback still sees a showing dialog. A
        // click with any other id is only tracked.
        switch (v.getId()) {
            case R.id.mi_dialog_btn_negative:
                callback.onCancel(CustomDialog.this);
                dismiss();
                break;
            case R.id.mi_dialog_btn_positive:
                callback.onConfirm(CustomDialog.this);
                dismiss();
                break;
            case R.id.mi_dialog_big_btn_positive:
                callback.onConfirm(CustomDialog.this);
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating from the stored context with a null parent means the root's own layout params
        // come from setContentView below.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.mi_dialog_custom, null);
        layoutBase = convertView.findViewById(R.id.mi_dialog_base_layout);
        layoutRoot = convertView.findViewById(R.id.mi_dialog_root);
        layoutTop = convertView.findViewById(R.id.mi_dialog_layout_top);
        layoutMiddle = convertView.findViewById(R.id.mi_dialog_layout_middle);
        layoutBottom = convertView.findViewById(R.id.mi_dialog_layout_bottom);
        bottomLine = convertView.findViewById(R.id.mi_dialog_bottom_line);
        layoutBtnGroup = convertView.findViewById(R.id.mi_dialog_btn_group);
        multipleContent = convertView.findViewById(R.id.mi_dialog_multiple_content);
        imgRabbit = convertView.findViewById(R.id.mi_dialog_img_rabbit);
        textHeader = convertView.findViewById(R.id.mi_dialog_text_header);
        textContent = convertView.findViewById(R.id.mi_dialog_text_content);
        editTextContent = convertView.findViewById(R.id.mi_dialog_edit_content);
        wheeListContent = convertView.findViewById(R.id.mi_dialog_wheellist_content);
        listViewContent = convertView.findViewById(R.id.mi_dialog_listview_content);
        btnCheckbox = convertView.findViewById(R.id.mi_dialog_check_btn);

        wheeListLinearLayout = convertView.findViewById(R.id.mi_dialog_wheellist_linearLayout);
        wheeListLinearLayout2 = convertView.findViewById(R.id.mi_dialog_wheellist_linearLayout2);
        wheeListLinearLayout3 = convertView.findViewById(R.id.mi_dialog_wheellist_linearLayout3);
        wheeListContent2 = convertView.findViewById(R.id.mi_dialog_wheellist_content2);
        wheeListContent3 = convertView.findViewById(R.id.mi_dialog_wheellist_content3);

        layoutTopBottomLine = convertView.findViewById(R.id.mi_dialog_layout_top_bottom_line);
        textScroll = convertView.findViewById(R.id.mi_dialog_scroll);
        textScrollContent = convertView.findViewById(R.id.mi_dialog_text_scroll);
        btnNegative = convertView.findViewById(R.id.mi_dialog_btn_negative);
        btnPositive = convertView.findViewById(R.id.mi_dialog_btn_positive);

        btnPositiveBig = convertView.findViewById(R.id.mi_dialog_big_btn_positive);
        viewContent = convertView.findViewById(R.id.mi_dialog_custom_content);

        gridViewImages = convertView.findViewById(R.id.gridView_images);
        layoutReportImages = convertView.findViewById(R.id.layout_report_image);
        // setContentView must come before initDialogStyle, which reads the fields found above and
        // changes their visibility and layout params.
        setContentView(convertView);
        initDialogStyle();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // 强制更新时禁止点击屏幕使对话框消失
        if (updateType == 0) {
            // updateType 0 keeps the default handling, so a touch outside can still close the
            // dialog. Returning true otherwise consumes the touch so nothing closes it.
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

    /**
     * 设置多项选择的列表内容
     *
     * @param items             选择内容的列表
     * @param selectionPositions 选中状态列表
     */
    public void setMultiChoiceItems(List<String> items, List<Boolean> selectionPositions) {
        // The adapter and the click listener share the caller's selectionPositions list, so the
        // toggles made here appear in that same list. It must support set and be at least as long
        // as items.
        MultipleSelectAdapter adapter = new MultipleSelectAdapter(items, selectionPositions);
        multipleContent.setAdapter(adapter);
        multipleContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the flag at the tapped position, for example false becomes true.
                // notifyDataSetChanged then redraws the checkbox from the list.
                selectionPositions.set(position, !selectionPositions.get(position));
                adapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // The multiply runs before the cast, so a fractional density is kept: at density
        // 2.75 the height becomes 400 × 2.75 = 1100 px.
        int height = (int) (400 * context.getResources().getDisplayMetrics().density);
        // Replacing layoutMiddle's params sets a full-width, fixed-height area, so long option
        // lists scroll inside it instead of growing the dialog.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        layoutMiddle.setLayoutParams(layoutParams);
    }

    /**
     * @param items         下拉列表内容
     * @param selectedIndex 默认选择项
     */
    public void setOneLevelWheeSelectItems(final List<String> items, int selectedIndex, HashMap<String, List<Option>> twoLevelMap) {
        // Fills the second wheel with the first-level keys. The third wheel is not filled here;
        // only a later scroll on this wheel calls setWheeSelectItems3.
        wheeListContent2.setItems(items, 5);
        wheeListContent2.setSeletion(selectedIndex);
        SELECT_INDEX2 = selectedIndex;

        twoLevelList.clear();
        // The starting selectedIndex must name an existing position, and its text must be a key in
        // twoLevelMap; items.get throws for an index out of range.
        twoLevelList.addAll(twoLevelMap.get(items.get(SELECT_INDEX2)));

        wheeListContent2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Turns the wheel's reported index into a list position by subtracting the offset.
                // With offset 2, a reported 4 gives position 2.
                SELECT_INDEX2 = selectedIndex - wheeListContent2.getOffset();
                LogHelperKt.logVerbose(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                // Positions outside the list, such as the -2 given by a reported 0 with offset 2,
                // are ignored, so twoLevelList and the third wheel keep their old content.
                if (SELECT_INDEX2 >= 0 && SELECT_INDEX2 < items.size()) {
                    List<Option> list = twoLevelMap.get(items.get(SELECT_INDEX2));
                    twoLevelList.clear();
                    twoLevelList.addAll(list);
                    // This new list shadows the items parameter only from here on; the lookups
                    // above still use the parameter.
                    List<String> items = new ArrayList<>();
                    for (Option o : list) {
                        items.add(o.getText());
                    }
                    // Rebuilds the third wheel from the new options' texts with its first entry
                    // selected. This also resets SELECT_INDEX3 to 0 and attaches a fresh listener.
                    setWheeSelectItems3(items, 0);
                }
            }

            @Override
            public void onConfirm() {
                // Unlike the other wheel setters, confirming on this wheel neither calls the
                // callback nor dismisses.
                super.onConfirm();
            }
        });
    }

    /**
     * @param items         下拉列表内容
     * @param selectedIndex 默认选择项
     */
    public void setWheeSelectItems(List<String> items, int selectedIndex) {
        wheeListContent.setItems(items);
        wheeListContent.setSeletion(selectedIndex);
        SELECT_INDEX = selectedIndex;

        wheeListContent
                .setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        // SELECT_INDEX changes only while the user scrolls. Confirming without
                        // scrolling leaves the selectedIndex passed in.
                        SELECT_INDEX = selectedIndex - wheeListContent.getOffset();
                        LogHelperKt.logVerbose(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                    }

                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        // Confirming on the wheel works like the big positive button: it calls
                        // onConfirm and then dismisses, so the callback can read SELECT_INDEX.
                        callback.onConfirm(CustomDialog.this);
                        dismiss();
                    }
                });
    }

    /**
     * @param items         下拉列表内容
     * @param selectedIndex 默认选择项
     */
    public void setWheeSelectItems2(List<String> items, int selectedIndex) {
        // Replaces any listener set by setOneLevelWheeSelectItems on the same wheel, so the
        // cascade to the third wheel stops after this call.
        wheeListContent2.setItems(items, 5);
        wheeListContent2.setSeletion(selectedIndex);
        SELECT_INDEX2 = selectedIndex;

        wheeListContent2
                .setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        SELECT_INDEX2 = selectedIndex - wheeListContent2.getOffset();
                        LogHelperKt.logVerbose(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                    }

                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        callback.onConfirm(CustomDialog.this);
                        dismiss();
                    }
                });
    }

    /**
     * @param items         下拉列表内容
     * @param selectedIndex 默认选择项
     */
    public void setWheeSelectItems3(List<String> items, int selectedIndex) {
        // Each call attaches a new listener, so every rebuild from the second wheel confirms and
        // dismisses when this wheel is confirmed.
        wheeListContent3.setItems(items, 3);
        wheeListContent3.setSeletion(selectedIndex);
        SELECT_INDEX3 = selectedIndex;

        wheeListContent3
                .setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        SELECT_INDEX3 = selectedIndex - wheeListContent3.getOffset();
                        LogHelperKt.logVerbose(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                    }

                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        callback.onConfirm(CustomDialog.this);
                        dismiss();
                    }
                });
    }

    /**
     * initDialogStyle reads these constants to decide which layout sections are visible.
     */
    public enum DialogType {
        CONFIRM_WITH_TITLE, // 顶部标题栏带确定和取消按钮
        CONFIRM_NO_TITLE, // 无标题栏带确定和取消按钮
        CONTENT_WITH_CHECKBOX,// 带复选框的提示
        EDIT, // 带用户输入编辑框
        WHEEL_SELECT, //单个滚轮选择弹框
        WHEEL_RANGE_SELECT, //范围选择弹框
        SELECT,    // 列表选项选择器
        MULTIPLE_SELECT,  // 多项选择器
        CONTENT,//自定义布局
        /**
         * Hides the top, middle and bottom sections, leaving only the custom content view and no
         * buttons.
         */
        NO_BUTTON,
        WHEEL_THREE_SELECT; //三个滚轮选择
    }

    /**
     * 回调
     */
    public static interface DialogCallback {
        // 确定回调
        public void onConfirm(CustomDialog dialog);

        // 取消回调
        public void onCancel(CustomDialog dialog);
    }

    public void showTitleImageRabbit() {
        imgRabbit.setVisibility(View.VISIBLE);
        // Adding 0.5 before the int cast rounds a positive dimension to the nearest pixel; for
        // example, 20.6 becomes 21.1 and then 21.
        float dimension = context.getResources().getDimension(R.dimen.daltavia_dialog_base_layout_top) + 0.5f;
        int top = (int) dimension;
        // The top padding on the base layout makes space above the dialog body for the image shown
        // above.
        layoutBase.setPadding(0, top, 0, 0);
    }

    /**
     * The default of 0 allows Back and touches to close the dialog. A non-zero value set here
     * blocks both, even without checkUpdateDialog.
     */
    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    /**
     * An inner, non-static class, so getView can use the enclosing dialog's getContext.
     */
    public class MultipleSelectAdapter extends BaseAdapter {
        private List<String> items;
        private List<Boolean> selections;

        public MultipleSelectAdapter(List<String> items, List<Boolean> selections) {
            this.items = items;
            this.selections = selections;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ItemViewHolder holder;
            if (view == null) {
                // A new row is inflated only when there is no recycled view. Its holder is stored
                // in the tag so that reused rows skip the findViewById lookups.
                view = LayoutInflater.from(getContext()).inflate(R.layout.mi_dialog_custom_multiple_select_item, null);
                holder = new ItemViewHolder();
                holder.checkBox = view.findViewById(R.id.select_checkbox);
                holder.text = view.findViewById(R.id.select_text);
                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) view.getTag();
            }
            // Each row's checkbox is set from the shared selections list on every bind, so a
            // recycled row never keeps the previous row's state.
            holder.checkBox.setChecked(selections.get(position));
            holder.text.setText(items.get(position));
            return view;
        }

        public class ItemViewHolder {
            public CheckBox checkBox;
            public TextView text;
        }
    }
}
