/*
 * Builds a vertical block of profile rows under an inflated header. Each add method inflates one
 * row, appends it to this layout and returns or keeps its ItemHolder. Most of them, when given a
 * callback, wire a click that opens a picker and write the chosen text back into that row. Rows
 * are tracked in mItemHolders so that adding a row can switch on the divider of every earlier one.
 * Several fields link calls together: holder is the age row used by the show methods,
 * nicknameHolder is the row updateNickname writes to, items is filled by addAgeItemMap for
 * showAgeItemMap, and isChange with heightText supply the height default. Chosen values reach
 * callers through the small callback interfaces declared here.
 */
package com.daltavia.ui.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.SensorsTracker;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.DateUtil;
import com.daltavia.common.utils.ParseUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.interfaces.NoDoubleClickListener;
import com.daltavia.model.config.ModuleConfiguration;
import com.daltavia.ui.base.view.CustomDialog;
import com.daltavia.ui.base.view.CustomDialog.DialogCallback;
import com.daltavia.ui.base.view.CustomDialog.DialogType;
import com.daltavia.ui.login.dialog.AgeBottomFragment;
import com.daltavia.ui.live.pk_dalsano.dialog.BaseBottomDialogFragment;
import com.daltavia.ui.login.dialog.EducationChoiceDialog;
import com.daltavia.ui.login.dialog.EducationChoiceDialogMap;
import com.daltavia.ui.login.dialog.NicknameBottomFragment;
import com.daltavia.ui.me.bean.ItemSelectedData;
import com.daltavia.ui.me.bean.Option;
import com.daltavia.ui.me.view.PickerViewDialog;
import com.daltavia.ui.me.view.PickerViewDialog2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import picker.PickerItemData;

/**
 * As a LinearLayout, it adds the header container and every row as direct children in call order,
 * so rows appear in the order the add methods are called.
 */
public class BaseInfoBlockListView extends LinearLayout {

    // 日志TAG
    final static String TAG = BaseInfoBlockListView.class.getSimpleName();
    /**
     * Left icon in the header; only setLeftImgVisible changes it.
     */
    private ImageView lefImg;
    /**
     * Age row created by addAgeItem or addAgeItemMap. showAgeItem, showAgeItemMap and
     * showNewAgeChoiceDialog act on whichever row was assigned last, and do nothing while it is
     * still null.
     */
    ItemHolder holder;
    /**
     * Nickname row set by addNicknameItemForAb; updateNickname and showNicknameEditDialog write
     * into it.
     */
    private ItemHolder nicknameHolder;
    private LinearLayout mHeaderLayout;
    private RelativeLayout mHeaderLayoutTop;
    private TextView mHeaderTextTitle;
    private TextView mHeaderSecondTitle;
    private LinearLayout mHeaderLine;
    private TextView mHeaderTextRight;
    private TextView mHeaderTextRight2;
    private ImageView mHeaderImgArrow;
    private RecyclerView recycler;
    /**
     * Every row added through addItem or addItemForNewUI, in order. It is used only to switch
     * earlier rows' bottom lines back on when a new row arrives.
     */
    private List<ItemHolder> mItemHolders = new ArrayList<>();
    Context context;
    /**
     * Wheel texts for the map-based age row, one per map entry in options order. addAgeItemMap
     * writes it and showAgeItemMap reuses it.
     */
    List<String> items;
    /**
     * Together with heightText, set by changeHeightDefaultText and read at click time by the
     * addItem overload that takes defaultText.
     */
    boolean isChange = false;
    String heightText;
    /**
     * Shared by all rows added through addItem2Bottom; bottomPickerHolder records which row the
     * current instance was built for.
     */
    PickerViewDialog bottomPickerDialog = null;
    private ItemHolder bottomPickerHolder = null;
    /**
     * One province and city picker for the whole view, created on the first click of any city row.
     */
    private PickerViewDialog2 citySelectPickerDialog = null;
    /**
     * When true, the addItem overload with tracking strings puts a "全国" entry in front of its
     * options.
     */
    private boolean isAtional;
    private boolean uiSwitch;

    public BaseInfoBlockListView(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public BaseInfoBlockListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    /**
     * 从items里得到一个值，与value对应，用于默认选中
     */
    final int getSelectedOptionIndex(List<Option> items, String value) {
        // Returns the index of the first option whose text equals the trimmed value. When value is
        // null or nothing matches it returns 0, so 0 also serves as the fallback position.
        // Example: texts [18, 19, 20] with value " 19 " give 1, while value "21" gives 0.
        int pos = 0;
        for (int i = 0; i < items.size(); i++) {
            if (value != null && value.trim().equals(items.get(i).getText())) {
                pos = i;
                break;
            }
        }
        return pos;
    }


    /**
     * 从items里得到一个值，与value对应，用于默认选中
     */
    final int getSelectedOptionIndexMap(List<Map<Integer, String>> items, String value) {
        // Checks every entry of every map. The break leaves only the inner loop, so when several
        // maps hold the value, pos ends at the last of them. A null value or no match returns 0.
        // Example: [{1:"25"},{2:"26"}] with "26" gives 1.
        int pos = 0;

        for (int i = 0; i < items.size(); i++) {
            for (Map.Entry<Integer, String> entry : items.get(i).entrySet()) {
                if (value != null && value.trim().equals(entry.getValue())) {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }

    /**
     * Inflates the header with no parent and adds it as the first child, so later rows sit below
     * it. The title is read from attributes only when the view comes from XML; a view built in
     * code gets no title here until setTitle is called.
     */
    private void initView(AttributeSet attrs) {
        LinearLayout containerLayout =
                (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mi_block_listview_header, null);
        mHeaderLayout = containerLayout.findViewById(R.id.header_layout);
        mHeaderLayoutTop = containerLayout.findViewById(R.id.top_layout);
        mHeaderTextTitle = containerLayout.findViewById(R.id.title);
        mHeaderSecondTitle = containerLayout.findViewById(R.id.header_second_title);
        mHeaderLine = containerLayout.findViewById(R.id.header_line);
        mHeaderTextRight = containerLayout.findViewById(R.id.right_text);
        mHeaderTextRight2 = containerLayout.findViewById(R.id.right_text2);
        mHeaderImgArrow = containerLayout.findViewById(R.id.arrow_right);
        lefImg = containerLayout.findViewById(R.id.img_left);
        recycler = containerLayout.findViewById(R.id.recycler);
        addView(containerLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (attrs == null) {
            return;
        }
        // The array holds a single attribute, so index 0 of the TypedArray is blockTitle. recycle
        // releases the array once the string has been read.
        int[] age = {R.attr.blockTitle};
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, age);
        mHeaderTextTitle.setText(mTypedArray.getString(0));
        mTypedArray.recycle();
    }

    /**
     * Opens a text-edit dialog for the nickname row, so addNicknameItemForAb must already have set
     * nicknameHolder. The edited text replaces the row value only when the validator accepts it.
     */
    private void showNicknameEditDialog(NicknameValidator callback) {

        CustomDialog customDialog = new CustomDialog(context, DialogType.EDIT, new DialogCallback() {
            @Override
            public void onConfirm(CustomDialog dialog) {
                String textString = dialog.editTextContent.getText().toString();
                if (callback.isValid(textString)) {
                    nicknameHolder.valueText.setText(textString);
                    nicknameHolder.valueText.setTextColor(ContextCompat.getColor(context, R.color.commont_black_30));
                }
            }

            @Override
            public void onCancel(CustomDialog dialog) {

            }
        });

        // A dialog without a view gets no header and no prefilled text.
        if (customDialog.getDialogView() == null) {
            return;
        }

        customDialog.textHeader.setText("修改" + nicknameHolder.titleText.getText());
        // The "请选择" prompt written by the add methods is not a real nickname, so the editor starts
        // empty with the cursor at 0. Otherwise the cursor goes to the end of the existing text.
        customDialog.editTextContent.setText(nicknameHolder.valueText.getText().equals("请选择") ? "" : nicknameHolder.valueText.getText());
        customDialog.editTextContent.setSelection(nicknameHolder.valueText.getText().equals("请选择") ? 0 : (nicknameHolder.valueText.getText().length()));
    }

    /**
     * Adds a new-style row titled "年龄" that shows the title argument as its value, and stores the
     * row in holder. Without a callback the row stays static with its arrow hidden. With one,
     * clicks open showNewAgeChoiceDialog through a NoDoubleClickListener built with 500L.
     */
    public void addAgeItem(String title, AgeChangeCallback callback) {
        holder = addItemForNewUI("年龄", title);
        if (callback == null) {
            return;
        }
        holder.arrowImage.setVisibility(VISIBLE);
        holder.container.setOnClickListener(new NoDoubleClickListener(500L) {
            @Override
            public void onNoDoubleClick(View v) {
                showNewAgeChoiceDialog(callback);
            }
        });
    }

    /**
     * Adds the age row in either style and stores it in holder. Each options map is flattened into
     * the shared items field, one wheel text per entry. When every map holds one entry, wheel
     * index i lines up with options index i, which onConfirm depends on.
     */
    public void addAgeItemMap(boolean userNewUi, String title, String value, List<Map<Integer, String>> options, MapSelectCallback callback, AgeProvider ageListener) {
        LogHelperKt.logWarning(TAG, "addItem,options:" + options);

        holder = userNewUi ? addItemForNewUI(title, value) : addItem(title, value);

        if (callback == null) {
            return;
        }

        // Assigned only when a callback is given. showAgeItemMap reads this field, so it keeps its
        // earlier value if this method returned early.
        items = new ArrayList<String>();
        for (Map<Integer, String> item : options) {
            for (Map.Entry<Integer, String> entry : item.entrySet()) {
                items.add(entry.getValue());
            }
        }
        holder.arrowImage.setVisibility(VISIBLE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {

                // Start age used when the row has no real value: 26, or the provider's age when
                // that is non-empty. Example: the row shows "请选择" and the provider returns "31",
                // so the wheel opens on the map whose value is "31", or on index 0 if no map holds
                // it.
                String ageDefaultValue = "26";
                if (ageListener != null) {
                    final String age = ageListener.getAge();
                    if (!StringUtils.isEmptyString(age)) ageDefaultValue = age;
                }

                CustomDialog customDialog = new CustomDialog(context, DialogType.WHEEL_SELECT, new DialogCallback() {
                    @Override
                    public void onConfirm(CustomDialog dialog) {
                        // An index outside options leaves the row unchanged. For the chosen map,
                        // the callback fires once per entry and the row ends up showing the last
                        // entry's value. The colour depends on userNewUi.
                        if (dialog.SELECT_INDEX >= 0 && dialog.SELECT_INDEX < options.size()) {
                            for (Map.Entry<Integer, String> entry : options.get(dialog.SELECT_INDEX).entrySet()) {
                                callback.onSelected(entry.getKey(), entry.getValue());
                                holder.valueText.setText(entry.getValue());
                            }
                            holder.valueText.setTextColor(ContextCompat.getColor(context, userNewUi ? R.color.commont_black_30 : R.color.mi_text_yellow_color));
                        }
                    }

                    @Override
                    public void onCancel(CustomDialog dialog) {
                    }
                });

                // Prefers the shown text unless it is empty or the "请选择" prompt.
                String value = !StringUtils.isEmptyString(holder.valueText.getText()) && !"请选择".equals(holder.valueText.getText().toString()) ? holder.valueText.getText().toString() : ageDefaultValue;

                int pos = getSelectedOptionIndexMap(options, value);
                // The start index is computed before this check, and the click is still reported
                // to tracking when the method exits early.
                if (customDialog.getDialogView() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                customDialog.textHeader.setText("修改" + title);
                customDialog.setWheeSelectItems(items, pos);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Adds a new-style row titled "学历" that shows the title argument. With a callback, clicks open
     * EducationChoiceDialog preselected from the row's current text. The chosen Option goes to the
     * callback and its text is shown in the row.
     */
    public void addEducationItemForAb(String title, String value, List<Option> options, OptionSelectCallback callback) {
        final ItemHolder holder = addItemForNewUI("学历", title);
        if (callback == null) {
            return;
        }
        List<String> items = new ArrayList<>();
        for (Option option : options) {
            items.add(option.getText());
        }
        holder.arrowImage.setVisibility(VISIBLE);
        holder.container.setOnClickListener(new NoDoubleClickListener(500L) {
            @Override
            public void onNoDoubleClick(View v) {
                // 显示学历弹窗
                final String defaultEducation = holder.valueText.getText().toString();
                // An empty shown text becomes "" before it is handed to the dialog as the
                // preselection. The "请选择" prompt passes through unchanged.
                final String education = StringUtils.isEmptyString(defaultEducation) ? "" : defaultEducation;
                final DialogFragment educationChoiceDialog = EducationChoiceDialog.newInstance(options, education, new EducationChoiceDialog.EducationChoiceListener() {

                    @Override
                    public void onEducationChosen(EducationChoiceDialog dialog, Option option) {
                        // The dialog is dismissed before the callback runs and before the row is
                        // updated.
                        if (dialog != null) {
                            dialog.dismissAllowingStateLoss();
                        }
                        callback.onSelected(option);
                        holder.valueText.setText(option.getText());
                        holder.valueText.setTextColor(ContextCompat.getColor(context, R.color.commont_black_30));

                    }
                });
                // 学历选择弹窗显示
                if (getContext() instanceof FragmentActivity) {
                    // The dialog needs a FragmentActivity's fragment manager. With any other
                    // context nothing is shown and no exposure event is sent.
                    educationChoiceDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "");
                    SensorsTracker.instance.trackSensorsEvent("common_popup_expose", SensorsModel.Companion
                            .build()
                            .common_popup_position("bottom")
                            .common_popup_type("学历弹窗")
                            .title(SensorsTracker.instance.getCurrentPageName()));
                }
            }
        });
    }

    /**
     * Map-based counterpart of addEducationItemForAb. Each entry of the chosen map goes to the
     * callback as a key and value pair, and the row shows the last entry's value. Every click is
     * reported to tracking, even when no dialog could be shown.
     */
    public void addEducationItemForAbMap(String title, String value, List<Map<Integer, String>> options, MapSelectCallback callback) {
        final ItemHolder holder = addItemForNewUI("学历", title);
        if (callback == null) {
            return;
        }
        List<String> items = new ArrayList<>();
        for (Map<Integer, String> map : options) {
            for (Map.Entry<Integer, String> entry : map.entrySet()) {
                items.add(entry.getValue());
            }
        }
        holder.arrowImage.setVisibility(VISIBLE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // 显示学历弹窗
                final String defaultEducation = holder.valueText.getText().toString();
                final String education = StringUtils.isEmptyString(defaultEducation) ? "" : defaultEducation;
                final BaseBottomDialogFragment educationChoiceDialog = EducationChoiceDialogMap.newInstance(options, education, new EducationChoiceDialogMap.EducationChoiceCallback() {

                    @Override
                    public void onChoiceSelected(EducationChoiceDialogMap dialog, Map<Integer, String> options) {
                        if (dialog != null) {
                            // Uses plain dismiss here, while the Option version uses
                            // dismissAllowingStateLoss.
                            dialog.dismiss();
                        }
                        for (Map.Entry<Integer, String> entry : options.entrySet()) {
                            callback.onSelected(entry.getKey(), entry.getValue());
                            holder.valueText.setText(entry.getValue());
                        }
                        holder.valueText.setTextColor(ContextCompat.getColor(context, R.color.commont_black_30));
                    }
                });
                // 学历选择弹窗显示
                if (getContext() instanceof FragmentActivity) {
                    educationChoiceDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "");
                    SensorsTracker.instance.trackSensorsEvent("common_popup_expose", SensorsModel.Companion
                            .build()
                            .common_popup_position("bottom")
                            .common_popup_type("学历弹窗")
                            .title(SensorsTracker.instance.getCurrentPageName()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Base row builder used by the other old-style add methods. It shows "请选择" when value is empty
     * or "保密", hides the arrow and its own bottom line, and switches on the bottom line of every
     * earlier row. After a run of these calls, only the last row has no divider. The row is
     * appended to this layout and returned so the caller can wire it.
     */
    public ItemHolder addItem(String title, String value) {
        RelativeLayout container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mi_block_listview_item, null);
        ItemHolder holder = new ItemHolder(container);
        holder.titleText.setText(title);
        holder.valueText.setText(StringUtils.isEmptyString(value) || "保密".equals(value) ? "请选择" : value);
        holder.bottomLine.setPadding(0, 0, 0, 0);
        holder.bottomLine.setVisibility(INVISIBLE);
        holder.arrowImage.setVisibility(INVISIBLE);
        for (ItemHolder itemHolder : mItemHolders) {
            itemHolder.bottomLine.setVisibility(VISIBLE);
        }
        mItemHolders.add(holder);
        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return holder;
    }

    /**
     * Delegates with empty tracking strings, so a click never sends a titled tracking event.
     */
    public void addItem2(final String title, final String value,
                         final List<Option> options,
                         final List<Option> options2,
                         final OptionSelectCallback callback) {
        addItem2(title, value, "", "", options, options2, callback);
    }

    /**
     * Range row backed by the reusable two-column PickerViewDialog. options must hold at least one
     * entry, because its first text decides the unit.
     */
    public void addItem2Bottom(final String title, final String value, final String sensorTitle,
                               final String sensorContent,
                               final List<Option> options,
                               final List<Option> options2,
                               final String selectData1,
                               final String selectData2,
                               final OptionSelectCallback callback) {
        final ItemHolder holder = addItem(title, value);
        if (callback == null) {
            return;
        }
        String unit = "";
        // A first text two characters long is treated as an age; anything else is treated as a
        // height. Example: "18" becomes the wheel text "18岁", and "150" becomes "150cm".
        if (options.get(0).getText().length() == 2) {
            // 年龄 单位“岁”
            unit = "岁";
        } else {
            // 身高 单位“cm”
            unit = "cm";
        }

        // Wheel texts carry the unit while options keep the bare text, so picker positions map
        // back to options by index.
        final ArrayList<String> items = new ArrayList<>();
        for (Option option : options) {
            items.add(option.getText() + unit);
        }
        final ArrayList<String> items2 = new ArrayList<>();
        for (Option option : options2) {
            items2.add(option.getText() + unit);
        }

        holder.arrowImage.setVisibility(VISIBLE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmptyString(sensorTitle) && !StringUtils.isEmptyString(sensorContent)) {
                    SensorsTracker.instance.trackViewWithTitle(sensorTitle, sensorContent);
                }
                // The picker is built once and reused on later clicks of the same row.
                // selectData1/selectData2 and the listener are set only when it is built, and the
                // shared field is rebuilt when another item added through addItem2Bottom is clicked.
                if (bottomPickerDialog == null || bottomPickerHolder != holder) {
                    bottomPickerHolder = holder;
                    bottomPickerDialog = new PickerViewDialog(context);
                    bottomPickerDialog.setIsAddNotSelect(false);
                    bottomPickerDialog.setData(items, items2);
                    bottomPickerDialog.setSelectData(selectData1, selectData2);
                    bottomPickerDialog.setSelectedItemListener(new PickerViewDialog.SelectedItemListener() {
                        @Override
                        public void onItemsSelected(ItemSelectedData oneSelectData, ItemSelectedData twoSelectData, ItemSelectedData threeSelectData) {

                            LogHelperKt.logWarning(TAG, "selectItem oneItem->" + oneSelectData.getContent()
                                    + ",pos->" + options.get(oneSelectData.getPosition()).getText()
                                    + ",twoItem->" + twoSelectData.getContent()
                                    + ",pos2->" + options2.get(twoSelectData.getPosition()).getText());
                            // The picker is dismissed whether or not the reported positions are in
                            // range.
                            bottomPickerDialog.dismiss();
                            if (oneSelectData.getPosition() >= 0 && oneSelectData.getPosition() < options.size() && twoSelectData.getPosition() >= 0 && twoSelectData.getPosition() < options2.size()) {
                                int minValue = options.get(oneSelectData.getPosition()).getValue();
                                int maxValue = options2.get(twoSelectData.getPosition()).getValue();
                                Option selectApply;
                                // Orders the pair so the smaller value becomes the Option value
                                // and the larger goes into its text. Example: picks 30 and 25 give
                                // Option(25, "30"), shown as "25-30". Equal picks of 28 give
                                // "28-28".
                                if (minValue < maxValue) {
                                    selectApply = new Option(minValue, maxValue + "");
                                } else {
                                    selectApply = new Option(maxValue, minValue + "");
                                }
                                callback.onSelected(selectApply);
                                holder.valueText.setText(selectApply.getValue() + "-" + selectApply.getText());
                                holder.valueText.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                            }
                        }
                    });
                }

                // Shown on every click, whether it was just built or is being reused.
                bottomPickerDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Province and city row. Unlike the other add methods, the click is wired even without a
     * callback. selectProvince, selectCity and the selection listener, which writes to the row
     * that built the picker, are fixed when the shared picker is first built; later clicks only
     * show it again.
     */
    public void addItemCitySelect(final String title, final String value,
                                  final String selectProvince,
                                  final String selectCity,
                                  final OptionSelectCallback callback) {

        final ItemHolder holder = addItem(title, value);
        holder.arrowImage.setVisibility(VISIBLE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (citySelectPickerDialog == null) {
                    citySelectPickerDialog = new PickerViewDialog2(context);
                    // Regions come from the stored module configuration, and the list returned
                    // there is changed in place below.
                    ArrayList<ModuleConfiguration.Me.Region> region = PrefUtils.getModuleConfiguration(context).getMe().getRegion();
                    // Appends a "不选" province with id "-2" and one child that also has id "-2" and
                    // an empty name. Checking the last entry first keeps repeated builds from
                    // adding a second one to a list that already ends with it.
                    if (region != null && !region.isEmpty() && !"不选".equals(region.get(region.size() - 1).getName())) {
                        ModuleConfiguration.Me.Region notSelect = new ModuleConfiguration.Me.Region();
                        notSelect.setId("-2");
                        notSelect.setName("不选");

                        ModuleConfiguration.Me.Childen city = new ModuleConfiguration.Me.Childen();
                        city.setId("-2");
                        city.setName("");
                        notSelect.setChilden(new ArrayList<ModuleConfiguration.Me.Childen>() {{
                            add(city);
                        }});

                        region.add(notSelect);
                    }
                    // Column data is set only when the first province has cities; the second
                    // column then starts with that province's cities.
                    if (region != null && region.size() > 0 && region.get(0).getChilden() != null && region.get(0).getChilden().size() > 0) {
                        citySelectPickerDialog.setData(region, region.get(0).getChilden());
                    }
                    // Preselection needs both names. The province is found by name, then the city
                    // by name inside that province. If either is not found, no preselection is
                    // applied.
                    if (region != null && !StringUtils.isEmptyString(selectProvince) && !StringUtils.isEmptyString(selectCity)) {
                        ModuleConfiguration.Me.Region oldRegion = null;
                        ModuleConfiguration.Me.Childen oldCity = null;
                        // This loop is reached only with a non-null region list.
                        for (int i = 0; i < region.size(); i++) {
                            if (selectProvince.equals(region.get(i).getName())) {
                                oldRegion = region.get(i);
                                break;
                            }
                        }
                        if (oldRegion != null && oldRegion.getChilden() != null) {
                            ArrayList<ModuleConfiguration.Me.Childen> cityList = oldRegion.getChilden();
                            for (int i = 0; i < cityList.size(); i++) {
                                if (selectCity.equals(cityList.get(i).getName())) {
                                    oldCity = cityList.get(i);
                                    break;
                                }
                            }
                        }
                        if (oldRegion != null && oldCity != null) {
                            // Refills the city column with the stored province's cities before
                            // selecting both, so the preselected city is in the second column.
                            citySelectPickerDialog.notifyTwo(oldRegion.getChilden());
                            citySelectPickerDialog.setSelectData(oldRegion, oldCity);
                        }
                    }

                    citySelectPickerDialog.setOneSelectListener(new PickerViewDialog2.OneSelectListener<ModuleConfiguration.Me.Region>() {
                        @Override
                        public void onOneSelected(ModuleConfiguration.Me.Region selectData, int selectPosition) {
                            // Refreshes the city column whenever the province changes, so the
                            // second wheel lists the cities of the province now selected.
                            citySelectPickerDialog.notifyTwo(selectData.getChilden());
                        }
                    });

                    citySelectPickerDialog.setSelectedItemListener(new PickerViewDialog2.SelectedItemListener<ModuleConfiguration.Me.Region, ModuleConfiguration.Me.Childen, PickerItemData>() {
                        @Override
                        public void onItemsSelected(ModuleConfiguration.Me.Region oneSelectData, ModuleConfiguration.Me.Childen twoSelectData, PickerItemData pickerItemData) {
                            // Rejects a null side, or a city that is not among the province's
                            // children; in that case the picker stays open and nothing is
                            // reported.
                            if (oneSelectData == null || twoSelectData == null || !oneSelectData.getChilden().contains(twoSelectData)) {
                                return;
                            }
                            citySelectPickerDialog.dismiss();
                            String cityCode = oneSelectData.getId();
                            String cityName = oneSelectData.getName();
                            String towerName = twoSelectData.getName();
                            // The Option carries the province id as its text, the province name as
                            // text2 and the city name as text3.
                            final Option selectApply = new Option(0, cityCode);
                            selectApply.setText(cityCode);
                            selectApply.setText2(cityName);
                            selectApply.setText3(towerName);
                            // The "不选" child has an empty name, so choosing it shows only the
                            // province name. Example: province "A" with city "B" shows "A B", and
                            // "不选" shows "不选".
                            if (StringUtils.isEmptyString(towerName)) {
                                holder.valueText.setText(cityName);
                            } else {
                                holder.valueText.setText(cityName + " " + towerName);
                            }

                            callback.onSelected(selectApply);
                        }
                    });
                }
                citySelectPickerDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * New-style row that applies the same "请选择" rule as addItem. The value text is grey for an
     * empty, "保密" or "请选择" value and dark otherwise. Its own bottom line is visible, so unlike
     * addItem it leaves every row with a divider.
     */
    public ItemHolder addItemForNewUI(String title, String value) {
        RelativeLayout container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mi_block_listview_item_new_ui, null);
        ItemHolder holder = new ItemHolder(container);
        holder.titleText.setText(title);
        holder.valueText.setText(StringUtils.isEmptyString(value) || "保密".equals(value) ? "请选择" : value);
        holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.commont_black_30));
        holder.valueText.setTextColor(ContextCompat.getColor(context,
                StringUtils.isEmptyString(value) || value.equals("保密") || (value.equals("请选择")) ? R.color.common_989898 : R.color.commont_black_30));
        holder.bottomLine.setPadding(0, 0, 0, 0);
        holder.bottomLine.setVisibility(VISIBLE);
        holder.arrowImage.setVisibility(INVISIBLE);
        for (ItemHolder itemHolder : mItemHolders) {
            itemHolder.bottomLine.setVisibility(VISIBLE);
        }
        mItemHolders.add(holder);
        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return holder;
    }

    /**
     * Adds the nickname row and stores it for updateNickname. Clicks open NicknameBottomFragment
     * with the current text under "nickname"; that text is "请选择" when no nickname was given.
     */
    public void addNicknameItemForAb(String value, NicknameValidator callback) {
        nicknameHolder = addItemForNewUI("昵称", value);
        if (callback == null) {
            return;
        }
        nicknameHolder.arrowImage.setVisibility(VISIBLE);
        nicknameHolder.container.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // 昵称逻辑
                NicknameBottomFragment bottomDialogFragment = new NicknameBottomFragment();
                Bundle bundle = new Bundle();
                bundle.putString("nickname", nicknameHolder.valueText.getText().toString());
                bottomDialogFragment.setArguments(bundle);
                // The cast requires this view's context to be an AppCompatActivity. The result
                // callback is attached right after show, and a name the validator rejects leaves
                // the row unchanged.
                bottomDialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "NicknameEditDialog");
                bottomDialogFragment.setCallBack((newNickName) -> {
                    if (callback.isValid(newNickName)) {
                        nicknameHolder.valueText.setText(newNickName);
                        nicknameHolder.valueText.setTextColor(ContextCompat.getColor(context, R.color.commont_black_30));
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Old-style editable text row. On confirm, the typed text replaces the value only when the
     * validator accepts it, and it is shown in the yellow accent colour.
     */
    public void addItem(final String title, final String value, NicknameValidator callback) {
        final ItemHolder holder = addItem(title, value);
        if (callback == null) {
            return;
        }
        holder.arrowImage.setVisibility(VISIBLE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                CustomDialog customDialog = new CustomDialog(context, DialogType.EDIT, new DialogCallback() {
                    @Override
                    public void onConfirm(CustomDialog dialog) {
                        String textString = dialog.editTextContent.getText().toString();
                        if (callback.isValid(textString)) {
                            holder.valueText.setText(textString);
                            holder.valueText.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                        }
                    }

                    @Override
                    public void onCancel(CustomDialog dialog) {

                    }
                });

                if (customDialog.getDialogView() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                customDialog.textHeader.setText("修改" + holder.titleText.getText());
                // The "请选择" prompt is cleared from the editor and the cursor set to 0. Otherwise
                // the cursor goes after the current text.
                customDialog.editTextContent.setText(holder.valueText.getText().equals("请选择") ? "" : holder.valueText.getText());
                customDialog.editTextContent.setSelection(holder.valueText.getText().equals("请选择") ? 0 : (holder.valueText.getText().length()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Turns a row into an inline input field; without a watcher it stays a plain row with no
     * click. The value text, arrow and title are hidden so only the input shows, and every later
     * edit reaches the watcher.
     */
    public void addItem(String title, String value, String hint, TextWatcher watcher) {
        ItemHolder holder = addItem(title, value);
        if (watcher == null) {
            return;
        }
        // The trimmed value is loaded into the field before the watcher is attached, so this
        // initial text does not reach the watcher.
        if (!StringUtils.isEmptyString(value)) {
            holder.inputEdit.setText(value.trim());
        }
        holder.inputEdit.setHint(hint);
        holder.inputEdit.addTextChangedListener(watcher);
        holder.inputEdit.setVisibility(VISIBLE);
        holder.valueText.setVisibility(GONE);
        holder.arrowImage.setVisibility(GONE);
        holder.titleText.setVisibility(GONE);
    }

    /**
     * Delegates with empty tracking strings, so no titled tracking event is sent on click.
     */
    public void addItem(String title, String value, List<Option> options, OptionSelectCallback callback) {
        addItem(title, value, options, callback, "", "");
    }

    /**
     * Single-wheel picker row. After setAtional(true), a "全国" option with value 0 is inserted at
     * index 0 of the caller's own list, so wheel index i and options index i still refer to the
     * same entry.
     */
    public void addItem(final String title, final String value, final List<Option> options, final OptionSelectCallback callback, final String sensorTitle, final String sensorContent) {
        LogHelperKt.logWarning(TAG, "addItem,options:" + options);

        final ItemHolder holder = addItem(title, value);
        if (callback == null) {
            return;
        }
        List<String> items = new ArrayList<>();

        // One entry is inserted per call, so passing the same list to a second call inserts
        // another.
        if (isAtional) {
            options.add(0, new Option(0, "全国"));
        }

        for (Option option : options) {
            items.add(option.getText());
        }
        holder.arrowImage.setVisibility(VISIBLE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmptyString(sensorTitle) && !StringUtils.isEmptyString(sensorContent)) {
                    SensorsTracker.instance.trackViewWithTitle(sensorTitle, sensorContent);
                }
                CustomDialog customDialog = new CustomDialog(context, DialogType.WHEEL_SELECT, new DialogCallback() {
                    @Override
                    public void onConfirm(CustomDialog dialog) {
                        // An index out of range leaves the row unchanged. Otherwise the Option at
                        // that index goes to the callback and its text is shown in the accent
                        // colour.
                        if (dialog.SELECT_INDEX >= 0 && dialog.SELECT_INDEX < options.size()) {
                            Option selectApply = options.get(dialog.SELECT_INDEX);
                            callback.onSelected(selectApply);
                            holder.valueText.setText(selectApply.getText());
                            holder.valueText.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                        }
                    }

                    @Override
                    public void onCancel(CustomDialog dialog) {
                    }
                });

                if (customDialog.getDialogView() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The wheel opens on the option that matches the shown text, or on index 0 for
                // "请选择" or when nothing matches.
                String value = "" + holder.valueText.getText();
                customDialog.textHeader.setText("修改" + title);
                customDialog.setWheeSelectItems(items, getSelectedOptionIndex(options, value));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Single-wheel row with a fallback start position; defaultText is consulted only when the
     * shown text gives index 0.
     */
    public void addItem(final String title, final String value, String defaultText, final List<Option> options, final OptionSelectCallback callback) {
        LogHelperKt.logWarning(TAG, "addItem,options:" + options);

        final ItemHolder holder = addItem(title, value);
        if (callback == null) {
            return;
        }
        List<String> items = new ArrayList<>();
        for (Option option : options) {
            items.add(option.getText());
        }
        holder.arrowImage.setVisibility(VISIBLE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                CustomDialog customDialog = new CustomDialog(context, DialogType.WHEEL_SELECT, new DialogCallback() {
                    @Override
                    public void onConfirm(CustomDialog dialog) {
                        if (dialog.SELECT_INDEX >= 0 && dialog.SELECT_INDEX < options.size()) {
                            Option selectApply = options.get(dialog.SELECT_INDEX);
                            callback.onSelected(selectApply);
                            holder.valueText.setText(selectApply.getText());
                            holder.valueText.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                        }
                    }

                    @Override
                    public void onCancel(CustomDialog dialog) {
                    }
                });

                String value = "" + holder.valueText.getText();
                int pos = getSelectedOptionIndex(options, value);
                // 0 means either no match or a match on the first option, and both cases look up
                // the default. For a row titled "身高", heightText replaces defaultText once
                // changeHeightDefaultText(true, ...) has been called. Example: the row shows
                // "请选择", options hold "170" at index 12 and heightText is "170", so the wheel
                // opens at 12.
                if (pos == 0) {
                    final String defaultHeight = "身高".equals(title) && isChange ? heightText : defaultText;
                    pos = getSelectedOptionIndex(options, defaultHeight);
                }
                if (customDialog.getDialogView() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                customDialog.textHeader.setText("修改" + title);
                customDialog.setWheeSelectItems(items, pos);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Multi-choice row whose value is the chosen option texts joined by split. Each click rebuilds
     * the checked states from the shown text.
     */
    public void addItem(final String title, final String value, String split, final List<Option> options, final MultiSelectCallback callback) {
        LogHelperKt.logWarning(TAG, "addItem,options:" + options);

        final ItemHolder holder = addItem(title, value);
        if (callback == null) {
            return;
        }
        holder.arrowImage.setVisibility(VISIBLE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                String text = String.valueOf(holder.valueText.getText());
                // String.split reads split as a regular expression, while the join below appends
                // it as literal text.
                final String[] choiceValue = text.split(split);
                List<Boolean> checkedItems = new ArrayList<>();
                String[] items = new String[options.size()];
                // An option is marked checked when its text equals any piece of the shown value.
                // Example: options A, B and C with shown text "A,C" and split "," give [true,
                // false, true]. The "请选择" prompt matches nothing.
                for (int i = 0; i < options.size(); i++) {
                    // 设置item名字
                    items[i] = options.get(i).getText();
                    // 设置默认状态
                    checkedItems.add(false);
                    for (int j = 0; j < choiceValue.length; j++) {
                        if (items[i].equals(choiceValue[j])) {
                            checkedItems.set(i, true);
                            break;
                        }
                    }
                }

                CustomDialog customDialog = new CustomDialog(context, DialogType.MULTIPLE_SELECT, new DialogCallback() {
                    @Override
                    public void onConfirm(CustomDialog dialog) {
                        // Reads the same checkedItems list that was handed to setMultiChoiceItems,
                        // so only changes the dialog makes to that list reach the result. Selected
                        // options keep their order in options. An empty selection sends an empty
                        // list and leaves the row text empty.
                        List<Option> selectApply = new ArrayList<>();
                        for (int i = 0; i < checkedItems.size(); i++) {
                            if (checkedItems.get(i)) {
                                selectApply.add(options.get(i));
                            }
                        }
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int j = 0; j < selectApply.size(); j++) {
                            stringBuffer.append(selectApply.get(j).getText());
                            if (j != selectApply.size() - 1) {
                                stringBuffer.append(split);
                            }
                        }
                        callback.onSelected(selectApply);
                        holder.valueText.setText(stringBuffer);
                        holder.valueText.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                        // This dialog is dismissed explicitly, after the row has been updated.
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(CustomDialog dialog) {

                    }
                });

                if (customDialog.getDialogView() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                customDialog.setMultiChoiceItems(Arrays.asList(items), checkedItems);

                customDialog.textHeader.setText("修改" + title);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Three-wheel row whose value reads "year-category-item", with the item part left out when it
     * is empty or "不限". The wheels are a year list copied from tempList, the keys of profession in
     * insertion order, and the options under the chosen key.
     */
    public void addThreeStageItem(String title, String defaultValue, int age, List<String> tempList, LinkedHashMap<String, List<Option>> profession, StringSelectCallback callback) {
        final ItemHolder holder = addItem(title, defaultValue);
        if (callback == null) {
            return;
        }
        holder.arrowImage.setVisibility(VISIBLE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                String fetishStr = "";
                // From the shown text, defaultArray[1] goes into yearValue and the last piece into
                // moatValue; with fewer than two pieces both stay empty. Example:
                // "1990-Design-Art" gives "Design" and "Art", and "1990-Design" gives "Design" for
                // both.
                String[] defaultArray = ("" + holder.valueText.getText()).split("-");
                // 年龄取值
                String defaultYear = age > 0 ? String.valueOf(DateUtil.getYearOfAge(age)) : "1995";
                // 年份取值
                String yearValue = defaultArray.length > 1 ? defaultArray[1] : "";
                // 门槛取值
                String moatValue = defaultArray.length > 1 ? defaultArray[defaultArray.length - 1] : "";
                // The year wheel opens on DateUtil.getYearOfAge(age), or on "1995" when age is 0
                // or less, rather than on the year in the shown text. indexOf returns -1 when that
                // year is not in tempList.
                List<String> yearListCopy = new ArrayList<>(tempList);
                List<String> categories = new ArrayList<>();
                List<Option> subList = new ArrayList<>();
                List<String> categoriesObjects = new ArrayList<>();
                // First pass: collects every key, and when yearValue equals a key, takes that
                // key's options for the third wheel.
                for (String key : profession.keySet()) {
                    categories.add(key);
                    if (yearValue.equals(key)) {
                        List<Option> list = profession.get(key);
                        if (list != null) {
                            subList.clear();
                            subList.addAll(list);
                        }
                        fetishStr = key;
                    }
                }

                // 根据门槛取年份父标签
                if (StringUtils.isEmptyString(fetishStr)) {
                    // Second pass, run when no key matched. Clearing first keeps each key only
                    // once. The first key whose options contain an option with text equal to
                    // moatValue is then chosen.
                    categories.clear();
                    for (String key : profession.keySet()) {
                        categories.add(key);
                        List<Option> list = profession.get(key);
                        if (list != null && StringUtils.isEmptyString(fetishStr)) {
                            for (Option option : list) {
                                if (moatValue.equals(option.getText())) {
                                    subList.clear();
                                    subList.addAll(list);
                                    fetishStr = key;
                                }
                            }
                        }
                    }
                }

                // Last fallback: the options come from the second key, or from the first key if
                // there is only one. profession needs at least one key at this point.
                if (subList.size() == 0) {
                    subList.clear();
                    fetishStr = categories.get(categories.size() > 1 ? 1 : 0);
                    subList.addAll(profession.get(fetishStr));
                }

                for (Option option : subList) {
                    categoriesObjects.add(option.getText());
                }

                CustomDialog customDialog = new CustomDialog(context, DialogType.WHEEL_THREE_SELECT, new DialogCallback() {
                    @Override
                    public void onConfirm(CustomDialog dialog) {

                        // Each index is range-checked against its own list, and
                        // dialog.twoLevelList supplies the item list for the key the dialog
                        // currently shows. Example: year "1990", category "Design" and item "Art"
                        // give "1990-Design-Art"; item "不限" gives "1990-Design".
                        if (yearListCopy.size() > 0 && dialog.SELECT_INDEX >= 0 && dialog.SELECT_INDEX < yearListCopy.size()) {
                            String year = yearListCopy.get(dialog.SELECT_INDEX);

                            if (categories.size() > 0 && dialog.SELECT_INDEX2 >= 0 && dialog.SELECT_INDEX2 < categories.size()) {
                                String category = categories.get(dialog.SELECT_INDEX2);

                                List<Option> list = dialog.twoLevelList;
                                if (list.size() > 0 && dialog.SELECT_INDEX3 >= 0 && dialog.SELECT_INDEX3 < list.size()) {
                                    Option item = list.get(dialog.SELECT_INDEX3);
                                    String finalResult = year + "-" + category + (StringUtils.isEmptyString(item.getText()) ||
                                            item.getText().equals("不限") ? "" : ("-" + item.getText()));
                                    callback.onSelected(finalResult);
                                    holder.valueText.setText(finalResult);
                                    holder.valueText.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                                }
                            }

                        }
                    }

                    @Override
                    public void onCancel(CustomDialog dialog) {

                    }
                });

                if (customDialog.getDialogView() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                customDialog.textHeader.setText("修改" + title);
                // The category wheel opens on the chosen key, and the item wheel opens on the
                // option matching moatValue, or on 0.
                customDialog.setOneLevelWheeSelectItems(categories, categories.indexOf(fetishStr), profession);
                customDialog.setWheeSelectItems3(categoriesObjects, getSelectedOptionIndex(subList, moatValue));
                customDialog.setWheeSelectItems(yearListCopy, yearListCopy.indexOf(defaultYear));

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Two-wheel row whose value reads "category item", with the two parts separated by one space
     * and the item dropped when it is empty or "不限". Only the chosen item Option reaches the
     * callback; the category appears only in the row text.
     */
    public void addTwinStageItem(String title, String defaultValue, LinkedHashMap<String, List<Option>> profession, OptionSelectCallback callback) {

        final ItemHolder holder = addItem(title, defaultValue);
        if (callback == null) {
            return;
        }
        holder.arrowImage.setVisibility(VISIBLE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                String fetishStr = "";
                String yearValue = "" + holder.valueText.getText();
                // Splits the shown text on spaces, taking the first piece as the key and the last
                // as the item. Example: "Design Art" gives "Design" and "Art", and "Design" alone
                // gives "Design" for both.
                String[] defaultArray = yearValue.split(" ");
                yearValue = defaultArray[0];
                String moatValue = defaultArray[defaultArray.length - 1];
                List<String> categories = new ArrayList<>();
                List<Option> subList = new ArrayList<>();
                List<String> categoriesObjects = new ArrayList<>();
                for (String key : profession.keySet()) {
                    categories.add(key);
                    if (yearValue.equals(key)) {
                        List<Option> list = profession.get(key);
                        if (list != null) {
                            subList.clear();
                            subList.addAll(list);
                        }
                        fetishStr = key;
                    }
                }

                // 根据门槛取年份父标签
                if (StringUtils.isEmptyString(fetishStr)) {
                    // Runs when no key matched: rebuilds the key list once and picks the first key
                    // whose options hold moatValue.
                    categories.clear();
                    for (String key : profession.keySet()) {
                        categories.add(key);
                        List<Option> list = profession.get(key);
                        if (list != null && StringUtils.isEmptyString(fetishStr)) {
                            for (Option option : list) {
                                if (moatValue.equals(option.getText())) {
                                    subList.clear();
                                    subList.addAll(list);
                                    fetishStr = key;
                                }
                            }
                        }
                    }
                }

                // If nothing was found, the options of the second key, or of the only key, are
                // used.
                if (subList.size() == 0) {
                    subList.clear();
                    fetishStr = categories.get(categories.size() > 1 ? 1 : 0);
                    subList.addAll(profession.get(fetishStr));
                }

                for (Option option : subList) {
                    categoriesObjects.add(option.getText());
                }

                CustomDialog customDialog = new CustomDialog(context, DialogType.WHEEL_RANGE_SELECT, new DialogCallback() {
                    @Override
                    public void onConfirm(CustomDialog dialog) {

                        // Category and item indices are each checked against their own list.
                        // Example: "Design" with "Art" shows "Design Art" and sends the Art option
                        // to the callback.
                        if (categories.size() > 0 && dialog.SELECT_INDEX2 >= 0 && dialog.SELECT_INDEX2 < categories.size()) {
                            String category = categories.get(dialog.SELECT_INDEX2);

                            List<Option> list = dialog.twoLevelList;
                            if (list.size() > 0 && dialog.SELECT_INDEX3 >= 0 && dialog.SELECT_INDEX3 < list.size()) {
                                Option item = list.get(dialog.SELECT_INDEX3);
                                String finalResult = category + (StringUtils.isEmptyString(item.getText()) ||
                                        item.getText().equals("不限") ? "" : (" " + item.getText()));
                                callback.onSelected(item);
                                holder.valueText.setText(finalResult);
                                holder.valueText.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                            }
                        }
                    }

                    @Override
                    public void onCancel(CustomDialog dialog) {

                    }
                });

                if (customDialog.getDialogView() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                customDialog.textHeader.setText("修改" + title);
                customDialog.setOneLevelWheeSelectItems(categories, categories.indexOf(fetishStr), profession);
                customDialog.setWheeSelectItems3(categoriesObjects, getSelectedOptionIndex(subList, moatValue));

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Stores the height fallback that the defaultText overload of addItem reads at click time for
     * a row titled "身高", so calling this at any point before the click takes effect.
     */
    public void changeHeightDefaultText(boolean isChange, String heightText) {
        this.isChange = isChange;
        this.heightText = heightText;
    }

    /**
     * Looks up the row's views once by id; it is used for both the old and the new row layout.
     */
    public class ItemHolder {
        public RelativeLayout container;
        public TextView titleText;
        public TextView valueText;
        public View dividerView;
        public TextView inputEdit;
        public ImageView arrowImage;
        public LinearLayout bottomLine;

        public ItemHolder(RelativeLayout container) {
            this.container = container;
            this.titleText = container.findViewById(R.id.title);
            this.valueText = container.findViewById(R.id.right_text);
            TextView hintText = container.findViewById(R.id.tv_hint_content);
            this.dividerView = container.findViewById(R.id.v_hint_bottom_line);
            this.inputEdit = container.findViewById(R.id.right_edittext);
            this.arrowImage = container.findViewById(R.id.arrow_right);
            this.bottomLine = container.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Header views are exposed so callers can restyle or hide parts of the header. This class
     * itself changes only the title and the left icon.
     */
    public ImageView getHeaderImgArrow() {
        return mHeaderImgArrow;
    }

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public LinearLayout getHeaderLine() {
        return mHeaderLine;
    }

    public TextView getHeaderSecondTitle() {
        return mHeaderSecondTitle;
    }

    public TextView getHeaderTextRight() {
        return mHeaderTextRight;
    }

    public TextView getHeaderTextRight2() {
        return mHeaderTextRight2;
    }

    public TextView getHeaderTextTitle() {
        return mHeaderTextTitle;
    }

    public RelativeLayout getHeaderTopLayout() {
        return mHeaderLayoutTop;
    }

    /**
     * The RecyclerView sits in the header layout and is only handed out here; this class sets no
     * adapter on it.
     */
    public RecyclerView getRecyclerView() {
        return recycler;
    }

    /**
     * Read when the addItem overload with an OptionSelectCallback runs, so it must be set before
     * that call for "全国" to be inserted.
     */
    public void setAtional(boolean isAtional) {
        this.isAtional = isAtional;
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden icon takes up no space.
     */
    public void setLeftImgVisible(boolean isVisible) {
        lefImg.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Replaces any title read from the blockTitle attribute.
     */
    public void setTitle(String title) {
        mHeaderTextTitle.setText(title);
    }

    /**
     * Opens the single-wheel age picker for the row in holder directly, without waiting for a
     * click. Nothing happens when options is null or empty or when no age row has been added. The
     * wheel opens on the shown text, or on defaultValue when the row is empty or shows "请选择".
     */
    public void showAgeItem(boolean userNewUi, String title, String value, String defaultValue, List<Option> options, OptionSelectCallback callback) {
        if (options != null && options.size() != 0) {
            if (holder != null && holder.valueText != null) {
                CustomDialog customDialog = new CustomDialog(context, DialogType.WHEEL_SELECT, new DialogCallback() {
                    @Override
                    public void onConfirm(CustomDialog dialog) {
                        if (dialog.SELECT_INDEX >= 0 && dialog.SELECT_INDEX < options.size()) {
                            Option selectApply = options.get(dialog.SELECT_INDEX);
                            // The callback receives the Option at the wheel index, and the colour
                            // follows userNewUi as in addAgeItemMap.
                            callback.onSelected(selectApply);
                            holder.valueText.setText(selectApply.getText());
                            holder.valueText.setTextColor(ContextCompat.getColor(context, userNewUi ? R.color.commont_black_30 : R.color.mi_text_yellow_color));
                        }
                    }

                    @Override
                    public void onCancel(CustomDialog dialog) {
                    }
                });

                String selectValue = !StringUtils.isEmptyString(holder.valueText.getText()) && !"请选择".equals(holder.valueText.getText().toString()) ? holder.valueText.getText().toString() : defaultValue;
                int pos = getSelectedOptionIndex(options, selectValue);
                if (customDialog.getDialogView() == null) {
                    return;
                }
                customDialog.textHeader.setText("修改" + title);
                // Uses a list built from options, so wheel positions match options indices.
                List<String> optionTexts = new ArrayList<>();
                for (Option option : options) {
                    optionTexts.add(option.getText());
                }
                // Wheel positions are taken from this freshly built list rather than the shared
                // items field.
                customDialog.setWheeSelectItems(optionTexts, pos);
            }
        }
    }

    /**
     * Map-based direct opener. The wheel texts come from the items field filled by addAgeItemMap,
     * while onConfirm indexes the options passed here, so wheel index i means options.get(i) only
     * when both lists line up.
     */
    public void showAgeItemMap(boolean userNewUi, String title, String value, String defaultValue, List<Map<Integer, String>> options, MapSelectCallback callback) {
        if (options != null && options.size() != 0) {
            if (holder != null && holder.valueText != null) {
                CustomDialog customDialog = new CustomDialog(context, DialogType.WHEEL_SELECT, new DialogCallback() {
                    @Override
                    public void onConfirm(CustomDialog dialog) {
                        if (dialog.SELECT_INDEX >= 0 && dialog.SELECT_INDEX < options.size()) {
                            for (Map.Entry<Integer, String> entry : options.get(dialog.SELECT_INDEX).entrySet()) {
                                callback.onSelected(entry.getKey(), entry.getValue());
                                holder.valueText.setText(entry.getValue());
                            }
                            holder.valueText.setTextColor(ContextCompat.getColor(context, userNewUi ? R.color.commont_black_30 : R.color.mi_text_yellow_color));
                        }
                    }

                    @Override
                    public void onCancel(CustomDialog dialog) {
                    }
                });

                String selectValue = !StringUtils.isEmptyString(holder.valueText.getText()) && !"请选择".equals(holder.valueText.getText().toString()) ? holder.valueText.getText().toString() : defaultValue;
                int pos = getSelectedOptionIndexMap(options, selectValue);
                if (customDialog.getDialogView() == null) {
                    return;
                }
                customDialog.textHeader.setText("修改" + title);
                customDialog.setWheeSelectItems(items, pos);
            }
        }
    }

    /**
     * Receives the age picked in AgeBottomFragment; the same age is also written to the row as
     * text.
     */
    public interface AgeChangeCallback {
        void onChanged(int age);
    }

    /**
     * show dialog for ab config
     */
    public void showNewAgeChoiceDialog(AgeChangeCallback callbackAge) {
        // Needs the age row created by addAgeItem. An activity that is no longer alive gets no
        // dialog.
        if (holder == null) return;

        if (getContext() instanceof FragmentActivity && !ActivityUtils.isActivityAlive(getContext())) {
            return;
        }

        final String yearText = holder.valueText.getText() != null
                ? holder.valueText.getText().toString() : "";
        // Empty text or the "请选择" prompt is sent as age 0. Otherwise the shown text is parsed, and
        // this flow writes plain numbers such as "27" into the row.
        final int age = StringUtils.isEmptyString(yearText) || "请选择".equals(yearText) ? 0
                : ParseUtils.parseInt(yearText);

        AgeBottomFragment ageBottomSheetFragment = new AgeBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("choiceAge", age);
        ageBottomSheetFragment.setArguments(bundle);
        // Runs the callback first, then sets the row text and the dark colour.
        ageBottomSheetFragment.setCallback(choiceAge -> {
            callbackAge.onChanged(choiceAge);
            holder.valueText.setText(choiceAge + "");
            holder.valueText.setTextColor(ContextCompat.getColor(context, R.color.commont_black_30));
        });

        // The cast requires a FragmentActivity context, and the exposure event is sent right after
        // show.
        ageBottomSheetFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "AgeBottomFragment");
        SensorsTracker.instance.trackSensorsEvent("common_popup_expose", SensorsModel.Companion
                .build()
                .common_popup_position("bottom")
                .common_popup_type("年龄弹窗")
                .title(SensorsTracker.instance.getCurrentPageName()));
    }


    /**
     * Receives one Option. For range rows its value is the lower bound and its text the upper
     * bound; for city rows its text is the province id.
     */
    public interface OptionSelectCallback {
        void onSelected(Option selectApply);
    }

    /**
     * Receives the chosen options in list order; the list may be empty.
     */
    public interface MultiSelectCallback {
        void onSelected(List<Option> selectApply);
    }

    /**
     * Receives the assembled "year-category" string, with "-item" appended when an item is shown.
     */
    public interface StringSelectCallback {
        void onSelected(String selectApply);
    }

    /**
     * Supplies the start age for addAgeItemMap; an empty result keeps the default of 26.
     */
    public interface AgeProvider {
        String getAge();
    }

    /**
     * Sets the nickname row from outside, without validation, in the dark colour. It does nothing
     * before addNicknameItemForAb has run.
     */
    public void updateNickname(String nickname) {
        if (nicknameHolder != null && nicknameHolder.valueText != null) {
            nicknameHolder.valueText.setText(nickname);
            nicknameHolder.valueText.setTextColor(ContextCompat.getColor(context, R.color.commont_black_30));
        }
    }

    /**
     * Checks an edited name before it is shown; returning false leaves the row as it was.
     */
    public interface NicknameValidator {
        boolean isValid(String name);
    }

    /**
     * Called once for each entry of the chosen map, with that entry's key and value.
     */
    public interface MapSelectCallback {
        void onSelected(int key, String value);
    }

    /**
     * Range row on a two-wheel CustomDialog that is built fresh on every click, unlike the reused
     * picker in addItem2Bottom. options must hold at least one entry, because its first text
     * decides the unit and the start value.
     */
    public void addItem2(final String title, final String value, final String sensorTitle,
                         final String sensorContent,
                         final List<Option> options,
                         final List<Option> options2,
                         final OptionSelectCallback callback) {
        final ItemHolder holder = addItem(title, value);
        if (callback == null) {
            return;
        }

        String unit;
        String finalJumpName;
        // A two-character first text means age, with unit "岁" and start "25"; otherwise height,
        // with unit "cm" and start "160".
        if (options.get(0).getText().length() == 2) {
            // 年龄 单位“岁”
            unit = "岁";
            finalJumpName = "25";
        } else {
            // 身高 单位“cm”
            unit = "cm";
            finalJumpName = "160";
        }

        final List<String> items = new ArrayList<String>();
        for (Option option : options) {
            items.add(option.getText() + unit);
        }
        final List<String> items2 = new ArrayList<String>();
        for (Option option : options2) {
            items2.add(option.getText() + unit);
        }

        holder.arrowImage.setVisibility(VISIBLE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmptyString(sensorTitle) && !StringUtils.isEmptyString(sensorContent)) {
                    SensorsTracker.instance.trackViewWithTitle(sensorTitle, sensorContent);
                }
                CustomDialog customDialog = new CustomDialog(context, DialogType.WHEEL_RANGE_SELECT, new DialogCallback() {
                    @Override
                    public void onConfirm(CustomDialog dialog) {
                        // SELECT_INDEX2 indexes options and SELECT_INDEX3 indexes options2. The
                        // pair is ordered as in addItem2Bottom, so picks of 170 and 160 give
                        // "160-170".
                        if (dialog.SELECT_INDEX2 >= 0 && dialog.SELECT_INDEX2 < options.size() && dialog.SELECT_INDEX3 >= 0 && dialog.SELECT_INDEX3 < options2.size()) {
                            Option minOption = options.get(dialog.SELECT_INDEX2);
                            Option maxOption = options2.get(dialog.SELECT_INDEX3);
                            Option selectApply;
                            if (minOption.getValue() < maxOption.getValue()) {
                                selectApply = new Option(minOption.getValue(), maxOption.getValue() + "");
                            } else {
                                selectApply = new Option(maxOption.getValue(), minOption.getValue() + "");
                            }
                            callback.onSelected(selectApply);
                            holder.valueText.setText(selectApply.getValue() + "-" + selectApply.getText());
                            holder.valueText.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                        }
                    }

                    @Override
                    public void onCancel(CustomDialog dialog) {
                    }
                });

                if (customDialog.getDialogView() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                customDialog.textHeader.setText("修改" + title + "范围");
                String value = "" + holder.valueText.getText();
                // Android encodes getBytes in UTF-8, so any non-ASCII character, such as those in
                // "请选择", makes the byte count exceed the length. Such text opens both wheels at
                // the start value.
                final boolean isChinese = value.getBytes().length != value.length();
                if (!isChinese) {
                    // Reads a "min-max" shape. A stored ASCII value without a hyphen leaves a
                    // single element, which then sets both wheels.
                    String[] choiceValues = value.split("-");
                    customDialog.setWheeSelectItems2(items, getSelectedOptionIndex(options, choiceValues[0]));
                    customDialog.setWheeSelectItems3(items2, getSelectedOptionIndex(options2, choiceValues[choiceValues.length - 1]));
                } else {
                    customDialog.setWheeSelectItems2(items, getSelectedOptionIndex(options, finalJumpName));
                    customDialog.setWheeSelectItems3(items2, getSelectedOptionIndex(options2, finalJumpName));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
