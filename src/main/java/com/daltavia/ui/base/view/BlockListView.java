/*
 * A vertical LinearLayout that stacks a header (title, right-side texts, arrow, left image and a
 * RecyclerView) above rows added at runtime, each showing a title and a right-hand value. The add
 * methods inflate a row and keep its ItemHolder in order so that earlier rows show their divider.
 * They then attach a click handler that opens a picker: a wheel, range, three-level, multi-choice,
 * edit-box, education or city dialog. Each handler seeds the dialog from the row's current text,
 * and on confirm writes the choice back to the row and hands it to a callback. Some state carries
 * across calls: holder and items from addAgeItem feed showAgeItem, isChange and heightText steer
 * the height default, and isAtional changes the options of later addItem calls.
 */
package com.daltavia.ui.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import app.analytics2.SensorsTracker;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.common.utils.DateUtil;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.model.config.ModuleConfiguration;
import com.daltavia.ui.login.dialog.EducationChoiceDialog;
import com.daltavia.ui.me.bean.ItemSelectedData;
import com.daltavia.ui.me.bean.Option;
import com.daltavia.ui.me.view.PickerViewDialog;
import com.daltavia.ui.me.view.PickerViewDialog2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import picker.PickerItemData;

public class BlockListView extends LinearLayout {
    /**
     * Tag for the warning logs written when option lists are attached to a row.
     */
    static final String TAG = BlockListView.class.getSimpleName();

    /**
     * Rows in the order they were added; each new row turns on the divider of every earlier row,
     * so in the old style only the last row lacks one.
     */
    private List<ItemHolder> mItemHolders = new ArrayList<>();
    Context context;
    private RelativeLayout mHeaderLayoutTop;
    private LinearLayout mHeaderLayout;
    private TextView mHeaderTextTitle;
    private TextView mHeaderTextRight;
    private TextView mHeaderTextRight2;
    private TextView mHeaderSecondTitle;
    private LinearLayout mHeaderLine;
    private ImageView mHeaderImgArrow;
    /**
     * Set through changeHeightDefaultText; when true, a row titled "身高" seeds its wheel from
     * heightText instead of the caller's default value. It is read at click time, so a change
     * takes effect on the next open.
     */
    boolean isChange = false;
    private ImageView lefImg;
    private RecyclerView recycler;
    /**
     * Wheel labels and row last stored by addAgeItem; showAgeItem reuses both, so it needs a prior
     * addAgeItem call whose options line up with the ones it is given.
     */
    List<String> items;
    ItemHolder holder;
    /**
     * Row created by addNicknameItemForAb, kept so updateNickname can change its text later; a
     * later call replaces it.
     */
    private ItemHolder nicknameHolder;
    /**
     * Dialog of the range row most recently clicked in addItem2Bottom; each row keeps its own
     * instance and this field is pointed at it on every click.
     */
    PickerViewDialog bottomPickerDialog = null;
    /**
     * City dialog built lazily on the first click in addItemCitySelect and then reused, so region
     * data and the starting selection are read only once.
     */
    private PickerViewDialog2 citySelectPickerDialog = null;
    /**
     * When true, the 6-argument addItem inserts an option "全国" with value 0 at the front of the
     * caller's list.
     */
    private boolean isAtional;

    public BlockListView(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    /**
     * Inflation from XML passes the attributes so initView can read the blockTitle header text;
     * the code-only constructor skips that step.
     */
    public BlockListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    /**
     * Returns the index of the first option whose text equals name after trimming; no match, a
     * null name or an empty list give 0. Example: texts ["160","170"] and name " 170 " give 1.
     * Callers cannot tell a miss from a match at index 0, and the height row uses 0 as its cue to
     * try a default.
     */
    final int getSelectedOptionIndex(List<Option> options, String name) {
        int selectedIndex = 0;
        for (int i = 0; i < options.size(); i++) {
            if (name != null && name.trim().equals(options.get(i).getText())) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    private void initView(AttributeSet attrs) {
        // Inflating with a null parent drops the root's XML layout params, so addView below
        // supplies match-parent width and wrap-content height explicitly. The header is the first
        // child, so rows added later stack under it.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout
                .mi_block_listview_header, null);
        mHeaderLayout = (LinearLayout) layout.findViewById(R.id.header_layout);
        mHeaderLayoutTop = (RelativeLayout) layout.findViewById(R.id.top_layout);
        mHeaderTextTitle = (TextView) layout.findViewById(R.id.title);
        mHeaderSecondTitle = (TextView) layout.findViewById(R.id.header_second_title);
        mHeaderLine = (LinearLayout) layout.findViewById(R.id.header_line);
        mHeaderTextRight = (TextView) layout.findViewById(R.id.right_text);
        mHeaderTextRight2 = (TextView) layout.findViewById(R.id.right_text2);
        mHeaderImgArrow = (ImageView) layout.findViewById(R.id.arrow_right);
        lefImg = (ImageView) layout.findViewById(R.id.img_left);

        recycler = (RecyclerView) layout.findViewById(R.id.recycler);
        addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Code-only construction has no attributes, so the title keeps whatever the layout sets
        // until setTitle is called.
        if (attrs == null) {
            return;
        }
        // Requesting a single attribute makes it index 0 of the TypedArray; recycle releases the
        // array once the string has been read.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.blockTitle});
        mHeaderTextTitle.setText(ta.getString(0));
        ta.recycle();
    }

    /**
     * Adds an old-style row and returns its holder for callers to wire up. A null or empty
     * content, or "保密", shows "请选择" instead. The new row's divider and arrow start invisible but
     * keep their space, while all earlier rows get a visible divider, so only the last row lacks
     * one.
     */
    public ItemHolder addItem(String title, String content) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout
                .mi_block_listview_item, null);
        ItemHolder holder = new ItemHolder(layout);
        holder.title.setText(title);
        holder.rightText.setText(StringUtils
                .isEmptyString(content) || "保密".equals(content) ? "请选择" : content);
        holder.bottomLine.setPadding(0, 0, 0, 0);
        holder.bottomLine.setVisibility(View.INVISIBLE);
        holder.arrowImage.setVisibility(View.INVISIBLE);

        for (ItemHolder h : mItemHolders) {
            h.bottomLine.setVisibility(View.VISIBLE);
        }
        mItemHolders.add(holder);
        addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return holder;
    }
    /**
     * Adds a province and city row whose click opens a two-column picker fed from the
     * ModuleConfiguration stored in preferences. The chosen province id, province name and city
     * name reach callback as text, text2 and text3 of an Option with value 0.
     */
    public void addItemCitySelect(String title, String content,String starSelectProvince,String startSelectCity, final OptionCallback callback,String sensorTitle,String sensorContent) {
        final ItemHolder holder = addItem(title, content);
        holder.arrowImage.setVisibility(View.VISIBLE);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The title event is sent only when both analytics strings are non-empty;
                // overloads that pass "" skip it.
                if(!StringUtils.isEmptyString(sensorTitle) && !StringUtils.isEmptyString(sensorContent)){
                    SensorsTracker.INSTANCE.trackViewWithTitle(sensorTitle,sensorContent);
                }
                // Only the first click builds and configures the dialog; later clicks skip
                // straight to show.
                if(citySelectPickerDialog==null){
                    citySelectPickerDialog = new PickerViewDialog2(context);
                    // Any level of the configuration may be null; a missing level leaves region
                    // null, and the dialog is then shown without setData.
                    ModuleConfiguration moduleConfiguration = PrefUtils.getModuleConfiguration(context);
                    ModuleConfiguration.Me me=null;
                    if(moduleConfiguration!=null){
                        me = moduleConfiguration.getMe();
                    }
                    ArrayList<ModuleConfiguration.Me.Region> region=null;
                    if(me!=null){
                        region = me.getRegion();
                    }
                    // Appends a "不选" province with id "-2" holding one city with id "-2" and an
                    // empty name. The check on the last entry stops it being appended again to a
                    // list that already ends with it. The empty city name later makes the row show
                    // just "不选".
                    if(region!=null && !region.isEmpty() && !"不选".equals(region.get(region.size()-1).getName())){
                        ModuleConfiguration.Me.Region not=new ModuleConfiguration.Me.Region();
                        not.setId("-2");
                        not.setName("不选");
                        final ModuleConfiguration.Me.Childen notChilden=new ModuleConfiguration.Me.Childen();
                        notChilden.setId("-2");
                        notChilden.setName("");
                        not.setChilden(new ArrayList<ModuleConfiguration.Me.Childen>(){{
                            add(notChilden);
                        }});
                        region.add(not);
                    }
                    // The second column starts with the first province's cities; data is set only
                    // when that province has at least one city.
                    if(region!=null && region.size()>0 && region.get(0).getChilden()!=null && region.get(0).getChilden().size()>0){
                        citySelectPickerDialog.setData(region,region.get(0).getChilden());
                    }

                    ModuleConfiguration.Me.Region selectOne=null;
                    ModuleConfiguration.Me.Childen selectTwo=null;
                    // Preselection needs both names: the province is matched by name first, then
                    // the city among that province's cities, and nothing is preselected unless
                    // both match.
                    if(!StringUtils.isEmptyString(starSelectProvince) && !StringUtils.isEmptyString(startSelectCity)){
                        if(region!=null){
                            for(int i=0;i<region.size();i++){
                                if(starSelectProvince.equals(region.get(i).getName())){
                                    selectOne=region.get(i);
                                    break;
                                }
                            }
                        }
                        if(selectOne!=null && selectOne.getChilden()!=null){
                            ArrayList<ModuleConfiguration.Me.Childen> childen = selectOne.getChilden();
                            for(int i=0;i<childen.size();i++){
                                if(startSelectCity.equals(childen.get(i).getName())){
                                    selectTwo=childen.get(i);
                                    break;
                                }
                            }
                        }
                        if(selectOne!=null && selectTwo!=null){
                            // The second column is switched to the matched province's cities
                            // before selecting, because setData loaded the first province's
                            // cities.
                            citySelectPickerDialog.notifyTwo(selectOne.getChilden());
                            citySelectPickerDialog.setSelectData(selectOne,selectTwo);
                        }
                    }


                    // Scrolling the first column reloads the second with the chosen province's
                    // cities.
                    citySelectPickerDialog.setOneSelectListener(new PickerViewDialog2.OneSelectListener<ModuleConfiguration.Me.Region>() {
                        @Override
                        public void onOneSelected(ModuleConfiguration.Me.Region item, int pos) {
                            citySelectPickerDialog.notifyTwo(item.getChilden());
                        }
                    });
                    citySelectPickerDialog.setSelectedItemListener(new PickerViewDialog2.SelectedItemListener<ModuleConfiguration.Me.Region,ModuleConfiguration.Me.Childen,PickerItemData>() {
                        @Override
                        public void onItemsSelected(ModuleConfiguration.Me.Region oneItem, ModuleConfiguration.Me.Childen twoItem, PickerItemData threeItem) {
                            // A null side, or a city that is not among the chosen province's
                            // cities, returns before dismiss, so nothing is reported and the row
                            // keeps its text.
                            if(oneItem==null || twoItem==null){
                                return;
                            }
                            if(!oneItem.getChilden().contains(twoItem)){
                                return;
                            }
                            citySelectPickerDialog.dismiss();
                            String provinceId = oneItem.getId();
                            String provinceName = oneItem.getName();
                            String cityName = twoItem.getName();
                            Option option =new Option(0,provinceId);
                            option.setText(provinceId);
                            option.setText2(provinceName);
                            option.setText3(cityName);
                            // An empty city name, as in the added "不选" entry, shows just the
                            // province; otherwise province and city are joined by one space, e.g.
                            // "A B".
                            if(StringUtils.isEmptyString(cityName)){
                                holder.rightText.setText(provinceName);
                            }else{
                                holder.rightText.setText(provinceName + " " + cityName);
                            }
                            callback.onSelected(option);
                        }
                    });

                }
                citySelectPickerDialog.show();
                // Reported on every path so the analytics SDK records the click; the early-return
                // paths in the other handlers call it too.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Adds the "学历" row in the new style; with a null callback the row stays display-only with a
     * hidden arrow. A click opens EducationChoiceDialog with the options and the row's current
     * text, which may be "请选择".
     */
    public void addEducationItemForAb(String content, String sensorsTitle,
                                      final List<Option> options, final OptionCallback callback) {
        final ItemHolder holder = addItemForNewUI("学历", content);
        if (callback == null)
            return;
        final List<String> items = new ArrayList<>();
        for (Option option : options) {
            items.add(option.getText());
        }
        holder.arrowImage.setVisibility(View.VISIBLE);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String content = holder.rightText.getText().toString();
                if (StringUtils.isEmptyString(content)) {
                    content = "";
                }

                EducationChoiceDialog dialog =
                        EducationChoiceDialog.newInstance(options,
                                content,
                                new EducationChoiceDialog.EducationChoiceListener() {
                                    @Override
                                    public void onEducationChosen(EducationChoiceDialog dialog,
                                                                  Option option) {
                                        // The chosen Option goes to callback first, then the row
                                        // shows its text in commont_black_30.
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        callback.onSelected(option);
                                        holder.rightText.setText(option.getText());
                                        holder.rightText.setTextColor(ContextCompat.getColor(context, R.color.commont_black_30));
                                    }
                                });

                // The dialog is shown through a fragment manager, so it opens, and the popup
                // exposure event is sent, only when the view's context is a FragmentActivity;
                // otherwise the click only reports analytics.
                if (getContext() instanceof FragmentActivity) {
                    dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "");

                    /**
                     * 神策事件
                     */
                    SensorsTracker.INSTANCE.trackSensorsEvent("common_popup_expose",
                            SensorsModel.Companion.build().common_popup_position("bottom").common_popup_type("学历弹窗").title(
                                    SensorsTracker.INSTANCE.getCurrentPageName()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

    }

    /**
     * New-style counterpart of the two-argument addItem with the same "请选择" rule. The title uses
     * commont_black_30, and the value is grey (common_989898) while it is a placeholder, meaning
     * empty, "保密" or "请选择", and dark otherwise. Unlike the old style, the new row's own divider
     * starts visible.
     */
    public ItemHolder addItemForNewUI(String title, String content) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout
                .mi_block_listview_item_new_ui, null);
        ItemHolder holder = new ItemHolder(layout);
        holder.title.setText(title);
        holder.rightText.setText(StringUtils
                .isEmptyString(content) || "保密".equals(content) ? "请选择" : content);
        holder.title.setTextColor(ContextCompat.getColor(context, R.color.commont_black_30));
        holder.rightText.setTextColor(ContextCompat.getColor(context, StringUtils
                .isEmptyString(content) || content.equals("保密") || content.equals("请选择") ? R.color.common_989898 : R.color.commont_black_30));
        holder.bottomLine.setPadding(0, 0, 0, 0);
        holder.bottomLine.setVisibility(View.VISIBLE);
        holder.arrowImage.setVisibility(View.INVISIBLE);

        for (ItemHolder h : mItemHolders) {
            h.bottomLine.setVisibility(View.VISIBLE);
        }
        mItemHolders.add(holder);
        addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return holder;
    }

    /**
     * Shorthand for the 6-argument addItem with empty analytics strings, so no title event is sent
     * on click.
     */
    public void addItem(String title, String content, List<Option> options,
                        final OptionCallback callback) {
        addItem(title, content, options, callback, "", "");
    }

    /**
     * Adds an age row in the old or new style and stores it in holder, with its labels in items,
     * for showAgeItem. A click seeds the wheel from the row's text or, while it reads "请选择", from
     * the provider's age or "26". Example: labels ["25","26","27"], an empty row and a null
     * provider give index 1.
     */
    public void addAgeItem(final boolean isNewUI, final String title, String content, final List<Option> options, final OptionCallback callback, final AgeProvider provider) {
        LogHelperKt.logWarning(TAG, "addItem,options:" + options);
        holder = isNewUI ? addItemForNewUI(title, content) : addItem(title, content);
        if (callback == null) {
            return;
        }
        items = new ArrayList<>();
        for (Option option : options) {
            items.add(option.getText());
        }
        holder.arrowImage.setVisibility(View.VISIBLE);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Fallback order is row text, then a non-empty provider age, then "26"; a value
                // missing from the options lands on index 0.
                String defAge = "26";
                if (provider != null) {
                    String age = provider.getAge();
                    if (!StringUtils.isEmptyString(age)) defAge = age;
                }
                CustomDialog dialog = new CustomDialog(context, CustomDialog.DialogType.WHEEL_SELECT, new CustomDialog.DialogCallback() {
                    @Override
                    public void onCancel(CustomDialog customDialog) {
                    }

                    @Override
                    public void onConfirm(CustomDialog customDialog1) {
                        // A wheel index outside the options returns before callback runs, so the
                        // row keeps its old text.
                        if (customDialog1.SELECT_INDEX < 0 || customDialog1.SELECT_INDEX >= options.size())
                            return;
                        final Option option = options.get(customDialog1.SELECT_INDEX);
                        callback.onSelected(option);
                        holder.rightText.setText(option.getText());
                        // Confirmed colour follows the style: commont_black_30 for new rows,
                        // mi_text_yellow_color for old ones.
                        holder.rightText.setTextColor(ContextCompat.getColor(context, isNewUI ? R.color.commont_black_30 : R.color.mi_text_yellow_color));
                    }
                });
                String content1 = !StringUtils.isEmptyString(holder.rightText.getText()) && !"请选择".equals(holder.rightText.getText().toString())? holder.rightText.getText().toString() : defAge;
                int selectedIndex1 = getSelectedOptionIndex(options, content1);
                // Without a dialog view the header and wheel are not set up; the click is still
                // reported before returning.
                if (dialog.getDialogView() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                dialog.textHeader.setText("修改" + title);
                dialog.setWheeSelectItems(items, selectedIndex1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Single-wheel picker row whose labels are the option texts. A click preselects the option
     * equal to the row's text, or index 0 while the row shows "请选择". Confirm passes the option at
     * the wheel index to callback and shows its text in mi_text_yellow_color.
     */
    public void addItem(String title, String content, List<Option> options,
                        final OptionCallback callback, String sensorTitle, String sensorsContent) {
        LogHelperKt.logWarning(TAG, "addItem,options:" + options);
        final ItemHolder holder = addItem(title, content);
        if (callback == null) {
            return;
        }
        final List<String> items = new ArrayList<>();
        // The insert goes into the caller's own list, so the caller also sees "全国" at index 0, and
        // the confirm step indexes that same list so wheel positions and options stay aligned.
        if (isAtional){
            options.add(0, new Option(0,"全国"));
        }
        for (Option option : options) {
            items.add(option.getText());
        }
        holder.arrowImage.setVisibility(View.VISIBLE);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(!StringUtils.isEmptyString(sensorTitle) && !StringUtils.isEmptyString(sensorsContent)){
                    SensorsTracker.INSTANCE.trackViewWithTitle(sensorTitle,sensorsContent);
                }

                CustomDialog dialog = new CustomDialog(context, CustomDialog.DialogType.WHEEL_SELECT, new CustomDialog.DialogCallback() {
                    @Override
                    public void onCancel(CustomDialog customDialog) {

                    }

                    @Override
                    public void onConfirm(CustomDialog customDialog1) {
                        if (customDialog1.SELECT_INDEX < 0 || customDialog1.SELECT_INDEX >= options.size())
                            return;
                        final Option option = options.get(customDialog1.SELECT_INDEX);
                        callback.onSelected(option);
                        holder.rightText.setText(option.getText());
                        holder.rightText.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                    }
                });
                if (dialog.getDialogView() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Appending "" turns the CharSequence into a String for matching.
                String content = holder.rightText.getText() + "";
                int selectedIndex = getSelectedOptionIndex(options, content);
                dialog.textHeader.setText("修改" + title);
                dialog.setWheeSelectItems(items, selectedIndex);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Wheel row with a fallback default, used for height when titled "身高". If the row's text
     * matches no option, or matches index 0, the wheel starts at defaultValue, or at heightText
     * after changeHeightDefaultText(true, …). Example: options ["150","160","170"], row "请选择" and
     * defaultValue "160" give index 1.
     */
    public void addItem(String title, String content, String defaultValue,
                        List<Option> options, final OptionCallback callback) {
        LogHelperKt.logWarning(TAG, "addItem,options:" + options);
        final ItemHolder holder = addItem(title, content);
        if (callback == null) {
            return;
        }
        final List<String> items = new ArrayList<>();
        for (Option option : options) {
            items.add(option.getText());
        }
        holder.arrowImage.setVisibility(View.VISIBLE);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CustomDialog dialog = new CustomDialog(context, CustomDialog.DialogType.WHEEL_SELECT, new CustomDialog.DialogCallback() {
                    @Override
                    public void onCancel(CustomDialog customDialog) {

                    }

                    @Override
                    public void onConfirm(CustomDialog customDialog1) {
                        if (customDialog1.SELECT_INDEX < 0 || customDialog1.SELECT_INDEX >= options.size())
                            return;
                        final Option option = options.get(customDialog1.SELECT_INDEX);
                        callback.onSelected(option);
                        holder.rightText.setText(option.getText());
                        holder.rightText.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                    }
                });

                String content = holder.rightText.getText() + "";
                int selectedIndex = getSelectedOptionIndex(options, content);
                // Because 0 also means no match, a row already on the first option is reseeded
                // from the default as well.
                String heightDefault = "身高".equals(title) && isChange ? heightText : defaultValue;
                if (selectedIndex == 0) {
                    selectedIndex = getSelectedOptionIndex(options, heightDefault);
                }
                if (dialog.getDialogView() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                dialog.textHeader.setText("修改" + title);
                dialog.setWheeSelectItems(items, selectedIndex);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Range row without analytics titles; the empty strings make the click skip the title event.
     */
    public void addItem2(String title, String content, List<Option> maleOptions,
                         List<Option> femaleOptions, final OptionCallback callback) {
        addItem2(title, content,"","", maleOptions, femaleOptions, callback);
    }

    /**
     * Adds a min–max range row: maleOptions fill the left wheel and femaleOptions the right. The
     * unit suffix and fallback come from the length of the first left option's text: two
     * characters, e.g. "25", give "岁" and "25"; any other length, e.g. "160", gives "cm" and
     * "160". maleOptions must be non-empty when a callback is given.
     */
    public void addItem2(final String title, String content,String sensorsTitle,String sensorsContent,
                         final List<Option> maleOptions, final List<Option> femaleOptions, final OptionCallback callback) {
        final ItemHolder holder = addItem(title, content);
        if (callback == null)
            return;
        String unit = "岁";
        String defaultMin = "25";
        if (maleOptions.get(0).getText().length()!=2){
            unit = "cm";
            defaultMin = "160";
        }
        // Wheel labels carry the unit, as in "25岁", while the row text written on confirm does not
        // ("25-30"), so seeding matches the row's text against the bare option texts.
        final List<String> minList = new ArrayList<>();
        for (Option option : maleOptions) {
            minList.add(option.getText() + unit);
        }
        final List<String> maxList = new ArrayList<>();
        for (Option option : femaleOptions) {
            maxList.add(option.getText() + unit);
        }

        holder.arrowImage.setVisibility(View.VISIBLE);
        final String finalDefaultMin = defaultMin;
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(!StringUtils.isEmptyString(sensorsTitle) && !StringUtils.isEmptyString(sensorsContent)){
                    SensorsTracker.INSTANCE.trackViewWithTitle(sensorsTitle,sensorsContent);
                }
                CustomDialog dialog = new CustomDialog(context, CustomDialog.DialogType.WHEEL_RANGE_SELECT, new CustomDialog.DialogCallback() {
                    @Override
                    public void onCancel(CustomDialog customDialog) {

                    }

                    @Override
                    public void onConfirm(CustomDialog customDialog1) {
                        // SELECT_INDEX2 is the left wheel and SELECT_INDEX3 the right; either one
                        // out of range cancels the confirm.
                        if (customDialog1.SELECT_INDEX2 < 0 || customDialog1.SELECT_INDEX2 >= maleOptions.size())
                            return;
                        if (customDialog1.SELECT_INDEX3 < 0 || customDialog1.SELECT_INDEX3 >= femaleOptions.size())
                            return;
                        Option managerMin = maleOptions.get(customDialog1.SELECT_INDEX2);
                        Option managerMax = femaleOptions.get(customDialog1.SELECT_INDEX3);
                        Option option;
                        // The pair is ordered so the result's value is the smaller and its text
                        // the larger, whichever wheel held it. Example: options valued 30 on the
                        // left and 25 on the right give Option(25, "30"), and the row shows
                        // "25-30". Equal values take the else branch with the same result.
                        if (managerMin.getValue() < managerMax.getValue()) {
                            option = new Option(managerMin.getValue(), managerMax.getValue() + "");
                        } else  {
                            option = new Option(managerMax.getValue(), managerMin.getValue() + "");
                        }
                        callback.onSelected(option);
                        holder.rightText.setText(option.getValue() + "-" + option.getText());
                        holder.rightText.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                    }
                });
                if (dialog.getDialogView() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                dialog.textHeader.setText("修改" + title + "范围");
                String content = holder.rightText.getText() + "";
                // Byte count equals character count only when every character takes one byte in
                // the default charset, as with "25-30"; a placeholder such as "请选择" fails the
                // test, and both wheels start at the unit's default.
                if (content.getBytes().length == content.length()) {
                    // For "25-30" the wheels start on the options whose text is "25" and "30";
                    // a text without a '-' sets both wheels from its single value, and a value
                    // with no match starts at index 0.
                    String[] contentList = content.split("-");
                    int minIndex = getSelectedOptionIndex(maleOptions, contentList[0]);
                    dialog.setWheeSelectItems2(minList, minIndex);
                    int maxLength = getSelectedOptionIndex(femaleOptions, contentList[contentList.length - 1]);
                    dialog.setWheeSelectItems3(maxList, maxLength);
                } else {
                    // Both wheels start on the same default, e.g. "25" on each side for ages.
                    int minIndex = getSelectedOptionIndex(maleOptions, finalDefaultMin);
                    dialog.setWheeSelectItems2(minList, minIndex);
                    int maxLength = getSelectedOptionIndex(femaleOptions, finalDefaultMin);
                    dialog.setWheeSelectItems3(maxList, maxLength);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Bottom-sheet version of the range row built on PickerViewDialog, with the same two-character
     * unit rule as addItem2. startSlectMale and startSelectFemal are handed to setSelectData when
     * the dialog is first built.
     */
    public void addItem2Bottom(final String title, String content,String sensorsTitle,String sensorsContent,
                         final List<Option> maleOptions, final List<Option> femaleOptions,final String startSlectMale,final String startSelectFemal, final OptionCallback callback) {
        final ItemHolder holder = addItem(title, content);
        if (callback == null)
            return;
        String unit = "岁";
        if (maleOptions.get(0).getText().length()!=2){
            unit = "cm";
        }
        final ArrayList<String> minList = new ArrayList<>();
        for (Option option : maleOptions) {
            minList.add(option.getText() + unit);
        }
        final ArrayList<String> maxList = new ArrayList<>();
        for (Option option : femaleOptions) {
            maxList.add(option.getText() + unit);
        }
        // A one-element array lets the anonymous listener create and later reach the row's dialog,
        // since captured locals must be effectively final.
        final PickerViewDialog[] rowPickerDialog = new PickerViewDialog[1];

        holder.arrowImage.setVisibility(View.VISIBLE);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(!StringUtils.isEmptyString(sensorsTitle) && !StringUtils.isEmptyString(sensorsContent)){
                    SensorsTracker.INSTANCE.trackViewWithTitle(sensorsTitle,sensorsContent);
                }
                // Like the city picker, this row's dialog is created once. The lists and the starting
                // selection are captured from the first click only.
                if(rowPickerDialog[0] ==null){
                    rowPickerDialog[0] = new PickerViewDialog(context);
                    bottomPickerDialog = rowPickerDialog[0];
                    // Configured once per row; bottomPickerDialog is also pointed at this instance
                    // so the field tracks the most recently clicked row's dialog.
                    bottomPickerDialog.setIsAddNotSelect(false);
                    bottomPickerDialog.setData(minList,maxList);
                    bottomPickerDialog.setSelectData(startSlectMale,startSelectFemal);
                    bottomPickerDialog.setSelectedItemListener(new PickerViewDialog.SelectedItemListener() {
                        @Override
                        public void onItemsSelected(ItemSelectedData oneItem, ItemSelectedData twoItem, ItemSelectedData threeItem) {
                            LogHelperKt.logWarning(TAG, "selectItem oneItem->"+oneItem.getContent() +",pos->"+ maleOptions.get(oneItem.getPosition()).getText()
                                    + ",twoItem->"+ twoItem.getContent() + ",pos2->"+  femaleOptions.get(twoItem.getPosition()).getText());
                            rowPickerDialog[0].dismiss();
                            if(oneItem.getPosition()<0 || oneItem.getPosition()>=maleOptions.size())return;
                            if(twoItem.getPosition()<0 || twoItem.getPosition() >=femaleOptions.size())return;
                            // Values come from the option lists at the picker positions and are
                            // ordered as in addItem2, e.g. 170 and 160 give Option(160, "170"),
                            // shown as "160-170".
                            int managerMin = maleOptions.get(oneItem.getPosition()).getValue();
                            int managerMax = femaleOptions.get(twoItem.getPosition()).getValue();
                            Option option;
                            if (managerMin < managerMax) {
                                option = new Option(managerMin ,managerMax + "");
                            } else  {
                                option = new Option(managerMax, managerMin + "");
                            }
                            callback.onSelected(option);
                            holder.rightText.setText(option.getValue() + "-" + option.getText());
                            holder.rightText.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                        }
                    });
                }
                bottomPickerDialog = rowPickerDialog[0];
                rowPickerDialog[0].show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Free-text row: a click opens an edit dialog prefilled with the row's text, empty while it
     * reads "请选择". The text is stored only if validator accepts it; a rejected value leaves the
     * row unchanged.
     */
    public void addItem(String title, String content, InputValidator validator) {
        final ItemHolder holder = addItem(title, content);
        if (validator == null)
            return;
        holder.arrowImage.setVisibility(View.VISIBLE);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CustomDialog dialog = new CustomDialog(context, CustomDialog.DialogType.EDIT,
                        new CustomDialog.DialogCallback() {
                            @Override
                            public void onCancel(CustomDialog customDialog) {
                            }

                            @Override
                            public void onConfirm(CustomDialog customDialog) {
                                String value = customDialog.editTextContent.getText().toString();
                                if (validator.validate(value)) {
                                    holder.rightText.setText(value);
                                    holder.rightText.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                                }
                            }
                        });
                if (dialog.getDialogView() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                dialog.textHeader.setText("修改" + holder.title.getText());
                dialog.editTextContent.setText(holder.rightText.getText().equals("请选择") ? "" : holder.rightText.getText());
                // The cursor goes to the end of the prefilled text, or to 0 when the box starts
                // empty.
                dialog.editTextContent.setSelection(holder.rightText.getText().equals("请选择") ? 0 : holder.rightText.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Turns the row into an inline text field. With a watcher, the EditText shows the trimmed
     * content and the hint, and every edit goes to textWatcher, while the value text, arrow and
     * title are removed from layout (GONE). A null watcher leaves a plain old-style row.
     */
    public void addItem(String title, String content, String hintString, TextWatcher textWatcher) {
        final ItemHolder holder = addItem(title, content);
        if (textWatcher == null)
            return;
        if (!StringUtils.isEmptyString(content))
            holder.editText.setText(content.trim());
        holder.editText.setHint(hintString);
        holder.editText.addTextChangedListener(textWatcher);
        holder.editText.setVisibility(View.VISIBLE);
        holder.rightText.setVisibility(View.GONE);
        holder.arrowImage.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);
    }


    /**
     * New-style "昵称" row with the same edit-and-validate flow as the free-text row; the holder is
     * kept in nicknameHolder so updateNickname can overwrite the value later.
     */
    public void addNicknameItemForAb(String content,
                                     final InputValidator validator) {
        nicknameHolder = addItemForNewUI("昵称", content);
        if (validator == null)
            return;
        nicknameHolder.arrowImage.setVisibility(View.VISIBLE);
        nicknameHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CustomDialog dialog = new CustomDialog(context, CustomDialog.DialogType.EDIT,
                        new CustomDialog.DialogCallback() {
                            @Override
                            public void onCancel(CustomDialog customDialog) {
                            }

                            @Override
                            public void onConfirm(CustomDialog customDialog) {
                                String value = customDialog.editTextContent.getText().toString();
                                if (validator.validate(value)) {
                                    nicknameHolder.rightText.setText(value);
                                    nicknameHolder.rightText.setTextColor(ContextCompat.getColor(context, R.color.commont_black_30));
                                }
                            }
                        });
                if (dialog.getDialogView() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                dialog.textHeader.setText("修改" + nicknameHolder.title.getText());
                dialog.editTextContent.setText(nicknameHolder.rightText.getText().equals("请选择") ? "" : nicknameHolder.rightText.getText());
                dialog.editTextContent.setSelection(nicknameHolder.rightText.getText().equals("请选择") ? 0 : nicknameHolder.rightText.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Three-wheel row for text of the form "year-group-item": ages fill the first wheel,
     * optionsMap keys the second, and the chosen key's options the third. The click parses the
     * row's text to seed the wheels, and confirm sends the rebuilt string to callback. optionsMap
     * must hold at least one key, since the fallback takes one from it.
     */
    public void addThreeStageItem(String title, final String content, final int age, final List<String> ages,
                                  final LinkedHashMap<String, List<Option>> optionsMap, final StringCallback callback) {
        final ItemHolder holder = addItem(title, content);
        if (callback == null) return;
        holder.arrowImage.setVisibility(View.VISIBLE);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Splitting "1990-A-B" on '-' gives group "A" and item "B", and the first part is
                // not read. "1990-A" yields "A" for both group and item, and a placeholder such as
                // "请选择" has one part, leaving both empty.
                String c = holder.rightText.getText() + "";
                String[] cc = c.split("-");
                String cName = "", cAge = "1995", cConstellation = "";
                // name of the matched first-level group, empty until one is found
                String matchedName = "";
                // A positive age is passed through DateUtil.getYearOfAge to get the value looked
                // up in ages; otherwise "1995" is used. A value missing from ages gives -1 from
                // indexOf.
                if (age > 0) cAge = DateUtil.getYearOfAge(age) + "";
                if (cc.length > 1) cName = cc[1];
                if (cc.length > 1) cConstellation = cc[cc.length - 1];
                // Fresh lists are built on each click, so the confirm handler reads the lists from
                // its own click.
                final List<String> ages1 = new ArrayList<>(ages);
                final List<String> names = new ArrayList<>();
                final List<String> constellations = new ArrayList<>();
                final List<Option> optionList = new ArrayList<>();
                // First pass: collect every key and, when one equals the parsed group, take its
                // options.
                for (String key : optionsMap.keySet()) {
                    names.add(key);
                    if (cName.equals(key)) {
                        List<Option> optionList1 = optionsMap.get(key);
                        if (optionList1 != null) {
                            optionList.clear();
                            optionList.addAll(optionList1);
                        }
                        matchedName = key;
                    }
                }
                // Second pass, used when no key matched by name: the first group holding an option
                // whose text equals the parsed item is used, and once a group is found the later
                // groups are only listed, not searched.
                if (StringUtils.isEmptyString(matchedName)) {
                    names.clear();
                    for (String key : optionsMap.keySet()) {
                        names.add(key);
                        List<Option> optionList1 = optionsMap.get(key);
                        if (optionList1 != null && StringUtils.isEmptyString(matchedName)) {
                            for (Option option1 : optionList1) {
                                if (cConstellation.equals(option1.getText())) {
                                    optionList.clear();
                                    optionList.addAll(optionList1);
                                    matchedName = key;
                                }
                            }
                        }
                    }
                }
                // When nothing matched, the fallback is the second key if there are at least two,
                // else the first. Example: keys [X, Y, Z] pick Y.
                if (optionList.size() == 0) {
                    optionList.clear();
                    matchedName = names.get(names.size() > 1 ? 1 : 0);
                    List<Option> optionList1 = optionsMap.get(matchedName);
                    optionList.addAll(optionList1);
                }
                for (Option option : optionList) {
                    constellations.add(option.getText());
                }
                CustomDialog dialog = new CustomDialog(context, CustomDialog.DialogType.WHEEL_THREE_SELECT, new CustomDialog.DialogCallback() {
                    @Override
                    public void onCancel(CustomDialog customDialog) {

                    }

                    @Override
                    public void onConfirm(CustomDialog customDialog1) {
                        if (ages1.size() <= 0 || customDialog1.SELECT_INDEX < 0 || customDialog1.SELECT_INDEX >= ages1.size())
                            return;
                        String age = ages1.get(customDialog1.SELECT_INDEX);
                        if (names.size() <= 0 || customDialog1.SELECT_INDEX2 < 0 || customDialog1.SELECT_INDEX2 >= names.size())
                            return;
                        String name = names.get(customDialog1.SELECT_INDEX2);
                        // The third wheel's options are taken from the dialog's twoLevelList, not
                        // from optionList built here.
                        List<Option> options = customDialog1.twoLevelList;
                        if (options.size() <= 0 || customDialog1.SELECT_INDEX3 < 0 || customDialog1.SELECT_INDEX3 >= options.size())
                            return;
                        Option option = options.get(customDialog1.SELECT_INDEX3);
                        // An empty item text or "不限" drops the last part, e.g. "1990-A" instead of
                        // "1990-A-不限".
                        String content = age + "-" + name + (StringUtils.isEmptyString(option.getText()) || option.getText().equals("不限") ? "" : "-" + option.getText());
                        callback.onSelected(content);
                        holder.rightText.setText(content);
                        holder.rightText.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                    }
                });
                if (dialog.getDialogView() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                dialog.textHeader.setText("修改" + title);
                // The group wheel starts on the matched key and the item wheel on the matching
                // item, or 0 if none; the year wheel starts at the year's index in ages.
                dialog.setOneLevelWheeSelectItems(names, names.indexOf(matchedName), optionsMap);
                dialog.setWheeSelectItems3(constellations, getSelectedOptionIndex(optionList, cConstellation));
                dialog.setWheeSelectItems(ages1, ages1.indexOf(cAge));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Two-wheel row for text of the form "group item": optionsMap keys fill the first wheel and
     * the chosen key's options the second. When allCountryId is non-empty, the item search only
     * matches options whose value, as a string, equals it. Confirm sends the chosen Option, not
     * the row text, to callback.
     */
    public void addTwinStageItem(String title, String content, final String allCountryId,
                                 final LinkedHashMap<String, List<Option>> optionsMap, final OptionCallback callback) {
        final ItemHolder holder = addItem(title, content);
        if (callback == null) return;
        holder.arrowImage.setVisibility(View.VISIBLE);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String c = holder.rightText.getText() + "";
                // Splitting on a space turns "A B" into group "A" and item "B"; text without a
                // space, such as "请选择", uses the whole text for both.
                String[] cc = c.split(" ");
                String cName = cc[0];
                String cTxt = cc[cc.length - 1];
                // name of the matched first-level group, empty until one is found
                String matchedName = "";
                final List<String> names = new ArrayList<>();
                final List<String> txts = new ArrayList<>();
                final List<Option> optionList = new ArrayList<>();
                for (String key : optionsMap.keySet()) {
                    names.add(key);
                    if (cName.equals(key)) {
                        List<Option> optionList1 = optionsMap.get(key);
                        if (optionList1 != null) {
                            optionList.clear();
                            optionList.addAll(optionList1);
                        }
                        matchedName = key;
                    }
                }
                // Same search order as the three-stage row: by group name, then by item text
                // within groups, then a fallback key.
                if (StringUtils.isEmptyString(matchedName)) {
                    names.clear();
                    for (String key : optionsMap.keySet()) {
                        names.add(key);
                        List<Option> optionList1 = optionsMap.get(key);
                        if (optionList1 != null && StringUtils.isEmptyString(matchedName)) {
                            for (Option option1 : optionList1) {
                                if ((StringUtils.isEmptyString(allCountryId) || (option1.getValue() + "").equals(allCountryId)) &&
                                        (cTxt.equals(option1.getText()))) {
                                    optionList.clear();
                                    optionList.addAll(optionList1);
                                    matchedName = key;
                                }
                            }
                        }
                    }
                }
                if (optionList.size() == 0) {
                    optionList.clear();
                    // The fallback picks the second key when there are two or more, otherwise the
                    // first, so the map must not be empty.
                    matchedName = names.get(names.size() > 1 ? 1 : 0);
                    List<Option> optionList1 = optionsMap.get(matchedName);
                    optionList.addAll(optionList1);
                }
                for (Option option : optionList) {
                    txts.add(option.getText());
                }
                // Reads SELECT_INDEX2 for the group and SELECT_INDEX3 for the item from this
                // range-type dialog.
                CustomDialog dialog = new CustomDialog(context, CustomDialog.DialogType.WHEEL_RANGE_SELECT, new CustomDialog.DialogCallback() {
                    @Override
                    public void onCancel(CustomDialog customDialog) {

                    }

                    @Override
                    public void onConfirm(CustomDialog customDialog1) {
                        if (names.size() <= 0 || customDialog1.SELECT_INDEX2 < 0 || customDialog1.SELECT_INDEX2 >= names.size())
                            return;
                        String name = names.get(customDialog1.SELECT_INDEX2);
                        List<Option> options = customDialog1.twoLevelList;
                        if (options.size() <= 0 || customDialog1.SELECT_INDEX3 < 0 || customDialog1.SELECT_INDEX3 >= options.size())
                            return;
                        Option option = options.get(customDialog1.SELECT_INDEX3);
                        // Row text drops the item when it is empty or "不限", e.g. "A" rather than
                        // "A 不限".
                        String content = name + (StringUtils.isEmptyString(option.getText()) || option.getText().equals("不限") ? "" : " " + option.getText());
                        callback.onSelected(option);
                        holder.rightText.setText(content);
                        holder.rightText.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                    }
                });
                if (dialog.getDialogView() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                dialog.textHeader.setText("修改" + title);
                dialog.setOneLevelWheeSelectItems(names, names.indexOf(matchedName), optionsMap);
                dialog.setWheeSelectItems3(txts, getSelectedOptionIndex(optionList, cTxt));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Multi-choice row: the row's text, split on separator, decides which options start checked.
     * Confirm gathers the checked options in option order, joins their texts with separator for
     * the row, and passes the list to callback.
     */
    public void addItem(String title, String content, final String separator, List<Option> options,
                        final MultiOptionsCallback callback) {
        LogHelperKt.logWarning(TAG, "addItem,options:" + options);
        final ItemHolder holder = addItem(title, content);
        if (callback == null)
            return;

        holder.arrowImage.setVisibility(View.VISIBLE);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String selectContent = String.valueOf(holder.rightText.getText());
                // Here separator is read as a regular expression, while confirm appends it as
                // literal text; the two agree only for separators with no regex meaning, such as
                // "," or "、".
                String[] sContentList = selectContent.split(separator);
                final List<Boolean> mMultiSelectItemStatus = new ArrayList<>();
                String[] mMultiItems = new String[options.size()];
                // Each option starts unchecked and is checked if its text equals any part.
                // Example: row "A,C" with separator "," and options A, B, C gives true, false,
                // true.
                for (int i = 0; i < options.size(); i++) {
                    mMultiItems[i] = options.get(i).getText();
                    mMultiSelectItemStatus.add(false);
                    for (int i1 = 0; i1 < sContentList.length; i1++) {
                        if (mMultiItems[i].equals(sContentList[i1])) {
                            mMultiSelectItemStatus.set(i, true);
                            break;
                        }
                    }
                }
                CustomDialog dialog =
                        new CustomDialog(context, CustomDialog.DialogType.MULTIPLE_SELECT, new CustomDialog.DialogCallback() {
                            @Override
                            public void onCancel(CustomDialog customDialog) {

                            }

                            @Override
                            public void onConfirm(CustomDialog customDialog) {
                                List<Option> mSelectedMultiData = new ArrayList<>();
                                // The flags are read from the same list handed to
                                // setMultiChoiceItems, so the result reflects whatever that list
                                // holds at confirm time.
                                for (int i = 0; i < mMultiSelectItemStatus.size(); i++) {
                                    if (mMultiSelectItemStatus.get(i)) {
                                        mSelectedMultiData.add(options.get(i));
                                    }
                                }
                                StringBuffer buffer = new StringBuffer();
                                for (int i = 0; i < mSelectedMultiData.size(); i++) {
                                    buffer.append(mSelectedMultiData.get(i).getText());
                                    if (i != mSelectedMultiData.size() - 1) {
                                        buffer.append(separator);
                                    }
                                }
                                callback.onSelected(mSelectedMultiData);
                                holder.rightText.setText(buffer);
                                holder.rightText.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                                customDialog.dismiss();
                            }
                        });
                if (dialog.getDialogView() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                dialog.setMultiChoiceItems(Arrays.asList(mMultiItems), mMultiSelectItemStatus);
                dialog.textHeader.setText("修改" + title);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Stores the height override that the default-value addItem reads at click time; it applies
     * only to rows titled "身高".
     */
    public void changeHeightDefaultText(boolean isChange, String heightText) {
        this.isChange = isChange;
        this.heightText = heightText;
    }

    String heightText;


    /**
     * Header views found in initView, handed out so callers can set text, visibility or styling
     * directly.
     */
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

    public ImageView getHeaderImgArrow() {
        return mHeaderImgArrow;
    }

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public LinearLayout getHeaderLine() {
        return mHeaderLine;
    }

    public RelativeLayout getHeaderTopLayout() {
        return mHeaderLayoutTop;
    }

    /**
     * RecyclerView inside the header layout; this view only hands it out and sets no adapter on
     * it.
     */
    public RecyclerView getRecyclerView() {
        return recycler;
    }

    /**
     * GONE removes the left image from layout rather than just hiding it.
     */
    public void setLeftImgVisible(boolean isVisible) {
        lefImg.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Replaces any blockTitle attribute text read in initView.
     */
    public void setTitle(String title) {
        mHeaderTextTitle.setText(title);
    }

    /**
     * Must be set before the 6-argument addItem to take effect; rows already added keep their
     * options.
     */
    public void setAtional(boolean isAtional) {
        this.isAtional = isAtional;
    }

    /**
     * Opens the age wheel directly, without a click, for the row that addAgeItem last stored; it
     * returns when options are empty or no age row exists. The wheel labels come from items built
     * by addAgeItem, while confirm indexes the options given here, so both lists must be in the
     * same order. defAge seeds the wheel while the row reads "请选择".
     */
    public void showAgeItem(boolean isNewUI, String title, String content, String defAge, final List<Option> options, final OptionCallback callback) {
        if (options == null || options.size() == 0)
            return;
        if (holder == null || holder.rightText == null)
            return;
        CustomDialog dialog = new CustomDialog(context, CustomDialog.DialogType.WHEEL_SELECT, new CustomDialog.DialogCallback() {
            @Override
            public void onCancel(CustomDialog customDialog) {
            }

            @Override
            public void onConfirm(CustomDialog customDialog1) {
                if (customDialog1.SELECT_INDEX < 0 || customDialog1.SELECT_INDEX >= options.size())
                    return;
                final Option option = options.get(customDialog1.SELECT_INDEX);
                callback.onSelected(option);
                holder.rightText.setText(option.getText());
                holder.rightText.setTextColor(ContextCompat.getColor(context, isNewUI ? R.color.commont_black_30 : R.color.mi_text_yellow_color));
            }
        });
        String content1 = !StringUtils.isEmptyString(holder.rightText.getText()) && !"请选择".equals(holder.rightText.getText().toString())? holder.rightText.getText().toString() : defAge;
        int selectedIndex1 = getSelectedOptionIndex(options, content1);
        // Unlike the click handlers, nothing is reported to analytics here, since no view was
        // clicked.
        if (dialog.getDialogView() == null) {
            return;
        }
        dialog.textHeader.setText("修改" + title);
        dialog.setWheeSelectItems(items, selectedIndex1);
    }

    /**
     * View references for one inflated row; both row layouts are read with the same ids. editText
     * is typed as TextView but holds the EditText from the layout.
     */
    public class ItemHolder {
        public RelativeLayout root;
        public TextView title;
        public TextView rightText;
        public TextView hintText;
        public View hintBottomLine;
        public TextView editText;
        public ImageView arrowImage;
        public LinearLayout bottomLine;

        public ItemHolder(RelativeLayout layout) {
            this.root = layout;
            this.title = (TextView) layout.findViewById(R.id.title);
            this.rightText = (TextView) layout.findViewById(R.id.right_text);
            this.hintText = (TextView) layout.findViewById(R.id.tv_hint_content);
            this.hintBottomLine = layout.findViewById(R.id.v_hint_bottom_line);
            this.editText = (EditText) layout.findViewById(R.id.right_edittext);
            this.arrowImage = (ImageView) layout.findViewById(R.id.arrow_right);
            this.bottomLine = (LinearLayout) layout.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Acts only after addNicknameItemForAb has created the nickname row; the value is shown
     * without validation, in the new-style colour.
     */
    public void updateNickname(String tempText) {
        if (nicknameHolder != null && nicknameHolder.rightText != null) {
            nicknameHolder.rightText.setText(tempText);
            nicknameHolder.rightText.setTextColor(ContextCompat.getColor(context, R.color.commont_black_30));
        }
    }

    /**
     * Receives the chosen Option. Range rows pass one whose value is the lower bound and whose
     * text is the upper; city rows pass one that carries id, province and city in text, text2 and
     * text3.
     */
    public interface OptionCallback {
        void onSelected(Option option);
    }

    /**
     * Receives the rebuilt "year-group" text, with "-item" appended unless the item is empty or
     * "不限".
     */
    public interface StringCallback {
        void onSelected(String content);
    }

    /**
     * Receives the checked options in option-list order, an empty list when nothing is checked.
     */
    public interface MultiOptionsCallback {
        void onSelected(List<Option> options);
    }

    /**
     * Returning false keeps the row's old value; the check runs on the raw text from the edit box.
     */
    public interface InputValidator {
        boolean validate(String content);
    }

    /**
     * An empty result makes the age wheel fall back to "26".
     */
    public interface AgeProvider {
        String getAge();
    }
}
