/*
 * Builds an AlertDialog from one inflated layout and switches its sections on or off by
 * DialogType. The constructor shows the dialog, which makes Android run onCreate, so the public
 * view fields can be used once the constructor returns. Button taps and wheel confirmations report
 * to a DialogCallback, then dismiss. The SELECT_INDEX fields hold the wheel positions for that
 * callback to read. A nonzero updateType blocks dismissal by the back key or by touch.
 */
package com.daltavia.business.moment.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.business.moment.R;

import java.util.List;

import app.moment.core.Analytics;

public class CustomDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Chooses which sections initDialogStyle shows or hides. CONFIRM_WITH_TITLE has no case there,
     * so it keeps the layout as inflated.
     */
    public enum DialogType {
        CONFIRM_WITH_TITLE,     // 确认弹窗，有标题
        CONFIRM_NO_TITLE,       // 确认弹窗，无标题
        CONTENT_WITH_CHECKBOX,  // 有checkbox内容的弹窗
        EDIT,                   // 有文本输入框
        WHEEL_SELECT,           // 使用了WheelView样式
        WHEEL_RANGE_SELECT,     // 使用了两个WheelView组成范围选择
        SELECT,                 // 使用了ListView
        MULTIPLE_SELECT,        // 多项选择
        CONTENT,                // 自定义View显示在Dialog
        NO_BUTTON,                  // 无按钮
        WHEEL_THREE_SELECT            // 三个WheelView选择
    }

    private static final String TAG = CustomDialog.class.getSimpleName();

    private Context context;
    private RelativeLayout layoutBase;
    private LinearLayout layoutRoot;
    private DialogType type;
    /**
     * Never null after construction, because a null argument is replaced by a no-op callback, so
     * onClick and the wheel listeners can call it without checks.
     */
    private DialogCallback callback;
    private View convertView;
    private WheelView wheeListContent2;
    private WheelView wheeListContent3;
    private LinearLayout wheeListLinearLayout;
    private LinearLayout wheeListLinearLayout2;

    private ImageView imgRabbit;
    private LinearLayout layoutMiddle;
    private LinearLayout layoutBottom;
    private ListView listViewContent;
    private TextView textScrollContent;
    private LinearLayout wheeListLinearLayout3;
    public RelativeLayout layoutReportImages;
    public WheelView wheeListContent;
    public GridView gridViewImages;
    public ListView multipleContent;
    public CheckBox btnCheckbox;
    public EditText editTextContent;
    public CustomDialogContentView viewContent;   // 自定义view用于显示在中间内容区域
    public TextView textContent;
    public LinearLayout layoutBtnGroup;
    public LinearLayout layoutTop;
    public View layoutTopBottomLine;
    public Button btnNegative;
    public Button btnPositive;
    public TextView textHeader;
    public View bottomLine;
    public ScrollView textScroll;
    public Button btnPositiveBig;

    /**
     * Wheel selections as data positions, -1 until the matching setWheeSelectItems method runs.
     * They are read by the callback before the dialog is dismissed.
     */
    public int SELECT_INDEX = -1;
    public int SELECT_INDEX2 = -1;
    public int SELECT_INDEX3 = -1;
    /**
     * Zero, the default, lets back presses and touches behave normally. Any other value blocks
     * both.
     */
    private int updateType;

    public CustomDialog(Context context, DialogType type, DialogCallback callback) {
        super(context);
        this.type = type;
        this.context = context;
        this.callback = callback;
        if (callback == null) {
            this.callback = new DialogCallback() {
                @Override
                public void onNegativeClick(CustomDialog dialog) {
                }

                @Override
                public void onPositiveClick(CustomDialog dialog) {
                }
            };
        }
        // Showing here runs onCreate, which inflates and binds every view field before the caller
        // gets the instance.
        super.show();
    }

    /**
     * Depends on the fields bound in onCreate, so it must run after them. The transparent window
     * background lets the layout's own background show. Clearing the two focus flags lets the
     * window take focus and use the soft keyboard, which the EDIT type needs.
     */
    private void initDialogStyle() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        btnNegative.setOnClickListener(this);
        btnPositive.setOnClickListener(this);
        btnPositiveBig.setOnClickListener(this);

        // With a null type the buttons are still wired, but the layout stays as inflated.
        if (type == null) {
            return;
        }

        // 根据 type 配置 dialog
        switch (type) {
            case CONFIRM_NO_TITLE:
                layoutTop.setVisibility(View.GONE);
                break;
            case CONTENT_WITH_CHECKBOX:
                layoutTop.setVisibility(View.GONE);
                btnCheckbox.setVisibility(View.VISIBLE);
                textContent.setPadding(textContent.getPaddingLeft(), textContent.getPaddingTop(), textContent.getPaddingRight(), 12);
                break;
            case EDIT:
                editTextContent.setVisibility(View.VISIBLE);
                textContent.setVisibility(View.GONE);
                break;
            case WHEEL_SELECT:
                textContent.setVisibility(View.GONE);
                wheeListContent.setVisibility(View.VISIBLE);
                // The offset set here is later subtracted from reported wheel positions in the
                // onSelected listeners.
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
            case CONTENT:
                layoutTop.setVisibility(View.GONE);
                layoutMiddle.setVisibility(View.GONE);
                viewContent.setVisibility(View.VISIBLE);
                break;
            case SELECT:
                textContent.setVisibility(View.GONE);
                listViewContent.setVisibility(View.VISIBLE);
                layoutBottom.setVisibility(View.GONE);
                setRootTopMargin0();
                break;
            case MULTIPLE_SELECT:
                textContent.setVisibility(View.GONE);
                multipleContent.setVisibility(View.VISIBLE);
                setRootTopMargin0();
                break;
            case NO_BUTTON:
                layoutTop.setVisibility(View.GONE);
                layoutMiddle.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.GONE);
                viewContent.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }
    /**
     * The cast requires layoutRoot to sit inside a RelativeLayout. Any other parent throws
     * ClassCastException.
     */
    private void setRootTopMargin0() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutRoot.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutRoot.setLayoutParams(layoutParams);
    }

    /**
     * 获取弹框 view
     */
    public View getDialogView() {
        return this.convertView;
    }

    /**
     * 更新弹层不可以自由取消
     */
    @Override
    public void onBackPressed() {
        // Dialogs with a nonzero update type ignore the back key.
        if (updateType == 0) {
            super.onBackPressed();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The callback runs before dismiss, so it can still read the edit text, checkbox and
        // selection indexes while the dialog is showing.
        if (view.getId() == R.id.mi_dialog_btn_negative) {
            callback.onNegativeClick(this);
            this.dismiss();
        } else if (view.getId() == R.id.mi_dialog_btn_positive) {
            callback.onPositiveClick(this);
            this.dismiss();
        } else if (view.getId() == R.id.mi_dialog_big_btn_positive) {
            callback.onPositiveClick(this);
            this.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so layout parameters declared on the root element are not
        // applied. The window's content view sets the size instead.
        convertView = inflater.inflate(R.layout.moment_dialog_custom, null);
        layoutBase = convertView.findViewById(R.id.mi_dialog_base_layout);
        layoutRoot = convertView.findViewById(R.id.mi_dialog_root);
        layoutTop = convertView.findViewById(R.id.mi_dialog_layout_top);
        layoutMiddle = convertView.findViewById(R.id.mi_dialog_layout_middle);
        layoutBottom = convertView.findViewById(R.id.mi_dialog_layout_bottom);
        bottomLine = convertView.findViewById(R.id.mi_dialog_bottom_line);
        layoutBtnGroup = convertView.findViewById(R.id.mi_dialog_btn_group);
        multipleContent = convertView.findViewById(R.id.mi_dialog_multiple_content);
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
        setContentView(convertView);
        // Runs after setContentView, once every field it touches has been bound.
        initDialogStyle();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Consuming every touch stops the base class from cancelling the dialog on an outside tap.
        if (updateType != 0) {
            // 更新弹层不可以自由取消
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    /**
     * Call only after construction, because the wheel view comes from onCreate. The index first
     * stores the given position unchanged.
     */
    public void setWheeSelectItems(List<String> items, int selectedIndex) {
        wheeListContent.setItems(items);
        wheeListContent.setSeletion(selectedIndex);
        SELECT_INDEX = selectedIndex;
        wheeListContent.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Reported positions include the padding offset, so it is subtracted. With the
                // offset of 2 set for WHEEL_SELECT, a reported 5 stores SELECT_INDEX 3.
                SELECT_INDEX = selectedIndex - wheeListContent.getOffset();
                Analytics.getLogger().debug(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
            }

            @Override
            public void onConfirm() {
                super.onConfirm();
                callback.onPositiveClick(CustomDialog.this);
                CustomDialog.this.dismiss();
            }
        });
    }

    /**
     * Same flow as setWheeSelectItems for the second wheel. initDialogStyle sets its offset to 2
     * only for the range and three-wheel types.
     */
    public void setWheeSelectItems2(List<String> items, int selectedIndex) {
        wheeListContent2.setItems(items, 5);
        wheeListContent2.setSeletion(selectedIndex);
        SELECT_INDEX2 = selectedIndex;
        wheeListContent2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                SELECT_INDEX2 = selectedIndex - wheeListContent2.getOffset();
                Analytics.getLogger().debug(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
            }

            @Override
            public void onConfirm() {
                super.onConfirm();
                callback.onPositiveClick(CustomDialog.this);
                CustomDialog.this.dismiss();
            }
        });
    }

    /**
     * Same flow as setWheeSelectItems for the third wheel, storing its position in SELECT_INDEX3.
     */
    public void setWheeSelectItems3(List<String> items, int selectedIndex) {
        wheeListContent3.setItems(items, 3);
        wheeListContent3.setSeletion(selectedIndex);
        SELECT_INDEX3 = selectedIndex;
        wheeListContent3.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                SELECT_INDEX3 = selectedIndex - wheeListContent3.getOffset();
                Analytics.getLogger().debug(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
            }

            @Override
            public void onConfirm() {
                super.onConfirm();
                callback.onPositiveClick(CustomDialog.this);
                CustomDialog.this.dismiss();
            }
        });
    }

    /**
     * Both methods run while the dialog is still showing, just before it dismisses itself.
     */
    public interface DialogCallback {
        void onNegativeClick(CustomDialog dialog);

        void onPositiveClick(CustomDialog dialog);
    }
}
