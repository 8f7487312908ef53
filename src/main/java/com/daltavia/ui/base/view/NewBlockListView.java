/*
 * Builds a vertical settings-style block: a header inflated at construction, then rows appended
 * one by one, each showing a title and a right-hand value text. Every add method goes through the
 * two-argument addItem to create and register the row. When a callback is given, it then attaches
 * a click listener that opens a CustomDialog preset from the row's current right text. On confirm
 * the dialog's indices are bounds-checked, mapped back to Option values, passed to the callback
 * and written into that same right text, which the next click parses again. setAtional is read
 * when a list picker is added, while setIsOpenLimit and changeHeightDefaultText are read at tap
 * time.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.daltavia.common.utils.DateUtil;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.ui.me.bean.Option;
import com.daltavia.ui.me.bean.V2Member;

import app.util5.AppNavigator;
import app.util5.LogHelperKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The header view is always child 0; rows follow in the order they were added.
 */
public class NewBlockListView extends LinearLayout {
    private static final String TAG = NewBlockListView.class.getSimpleName();

    /**
     * Rows in insertion order; addItem walks this list to re-show the separator on every earlier
     * row.
     */
    private List<ItemHolder> mItemHolders = new ArrayList<>();
    private LinearLayout mHeaderLayout;
    private RelativeLayout mHeaderLayoutTop;
    private TextView mHeaderTextTitle;
    private TextView mHeaderTextRight, mHeaderTextRight2;
    private TextView mHeaderSecondTitle;
    private ImageView mHeaderImgArrow;
    /**
     * When true, the single-list addItem inserts Option(0, "全国") at the head of the caller's
     * options list before building the wheel texts.
     */
    private boolean isAtional;
    /**
     * Read at tap time; when true, tapping add on a recycler member does not open the member
     * detail.
     */
    private boolean mIsOpenLimit;
    private RecyclerView recycler;
    /**
     * isChange and heightText stay false and null until changeHeightDefaultText is called.
     */
    boolean isChange = false;
    String heightText;
    Context context;

    public NewBlockListView(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public NewBlockListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    /**
     * Returns the index of the first option whose text equals the trimmed text, or 0 when text is
     * null or nothing matches, so a miss looks the same as a match on the first option. Example:
     * option texts ["150","160","170"] with " 160 " give 1; with "175" they give 0.
     */
    final int getSelectedOptionIndex(List<Option> options, String text) {
        int index = 0;
        for (int i = 0; i < options.size(); i++) {
            if (text != null && text.trim().equals(options.get(i).getText())) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void initView(AttributeSet attrs) {
        // Inflated without a parent and then added as the first child, so every row added later
        // sits below the header.
        LinearLayout rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mi_block_listview_header_new, null);
        mHeaderLayout = (LinearLayout) rootLayout.findViewById(R.id.header_layout);
        mHeaderLayoutTop = (RelativeLayout) rootLayout.findViewById(R.id.top_layout);
        mHeaderTextTitle = (TextView) rootLayout.findViewById(R.id.title);
        mHeaderSecondTitle = (TextView) rootLayout.findViewById(R.id.header_second_title);
        mHeaderTextRight2 = (TextView) rootLayout.findViewById(R.id.right_text2);
        mHeaderImgArrow = (ImageView) rootLayout.findViewById(R.id.arrow_right);
        recycler = rootLayout.findViewById(R.id.recycler);
        addView(rootLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // With no XML attributes, as from the one-argument constructor, the title keeps whatever
        // the layout sets.
        if (attrs == null) {
            return;
        }
        // The one-element attribute array puts blockTitle at index 0 of the TypedArray, which is
        // recycled once the title is read.
        int[] mAttrs = new int[]{
                R.attr.blockTitle
        };
        TypedArray array = context.obtainStyledAttributes(
                attrs, mAttrs);
        String title = array.getString(
                0
        );
        mHeaderTextTitle.setText(title);
        array.recycle();
    }

    /**
     * Creates, styles and appends one row and returns its holder, which every other add method
     * builds on. A null, empty or "保密" value is shown as the "请选择" placeholder in the light color;
     * any other value gets the highlight color that the confirm handlers also apply. The row
     * starts with its arrow and bottom line hidden, so without a callback it stays a plain display
     * row.
     */
    public ItemHolder addItem(String title, String rightText) {
        RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mi_block_listview_item, null);
        ItemHolder holder = new ItemHolder(itemLayout);
        holder.titleView.setText(title);
        if (StringUtils.isEmptyString(rightText) || "保密".equals(rightText)) rightText = "请选择";
        holder.rightTextView.setText(rightText);
        holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.mi_text_gray_color));
        if (StringUtils.isEmptyString(rightText) || rightText.equals("保密") || rightText.equals("请选择")) {
            holder.rightTextView.setTextColor(ContextCompat.getColor(context, R.color.mi_text_light_dark_color));
        } else {
            holder.rightTextView.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
        }
        holder.bottomLine.setPadding(0, 0, 0, 0);
        holder.bottomLine.setVisibility(View.INVISIBLE);
        holder.arrowView.setVisibility(View.INVISIBLE);
        // Showing the separator on every earlier row while the new one stays hidden leaves only
        // the last row without a bottom line: after three adds, rows 1 and 2 show it and row 3
        // does not.
        for (ItemHolder itemHolder : mItemHolders)
            itemHolder.bottomLine.setVisibility(View.VISIBLE);
        mItemHolders.add(holder);
        addView(itemLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return holder;
    }

    /**
     * 年龄，身高
     */
    public void addItem2(String title, String rightText, List<Option> option1s, List<Option> option2s, OptionCallback callback) {
        final ItemHolder holder = addItem(title, rightText);
        // A null callback still leaves the row added; it only skips the arrow and the click
        // listener.
        if (callback == null) return;
        String defText;
        String unit;
        // The unit and fallback default come from the length of the first option's text: a
        // two-character text such as "18" selects "25" and "岁", anything else, such as "150",
        // selects "160" and "cm". option1s must be non-empty, or get(0) throws.
        if (option1s.get(0).getText().length() == 2) {
            defText = "25";
            unit = "岁";
        } else {
            defText = "160";
            unit = "cm";
        }
        final List<String> texts1 = new ArrayList<>();
        final List<Option> options = option1s;
        // Wheel labels carry the unit, while getSelectedOptionIndex matches against the bare
        // option texts.
        for (Option opt : option1s) texts1.add(opt.getText() + unit);
        final List<String> texts2 = new ArrayList<>();
        final List<Option> options2 = option2s;
        for (Option opt : option2s) texts2.add(opt.getText() + unit);

        holder.arrowView.setVisibility(View.VISIBLE);
        holder.itemLayout.setOnClickListener((View v) -> {
            CustomDialog dialog = new CustomDialog(context, CustomDialog.DialogType.WHEEL_RANGE_SELECT, new CustomDialog.DialogCallback() {
                @Override
                public void onConfirm(CustomDialog dialog) {
                    // SELECT_INDEX2 and SELECT_INDEX3 are the two wheels of the range dialog; an
                    // out-of-range index on either ends confirm with no change.
                    int index1 = dialog.SELECT_INDEX2;
                    int index2 = dialog.SELECT_INDEX3;
                    if (!(index1 >= 0 && index1 < options.size())) return;
                    if (!(index2 >= 0 && index2 < options2.size())) return;
                    Option opt1 = options.get(dialog.SELECT_INDEX2);
                    Option opt2 = options2.get(dialog.SELECT_INDEX3);
                    Option option;
                    // Orders the pair so the smaller value comes first: picks with values 30 and
                    // 20 build Option(20, "30"), shown as "20-30". Equal values take the else
                    // branch and give the same result.
                    if (opt1.getValue() < opt2.getValue()) {
                        option = new Option(opt1.getValue(), opt2.getValue() + "");
                    } else {
                        option = new Option(opt2.getValue(), opt1.getValue() + "");
                    }
                    callback.onOptionSelected(option);
                    holder.rightTextView.setText(option.getValue() + "-" + option.getText());
                    holder.rightTextView.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                }

                @Override
                public void onCancel(CustomDialog dialog) {

                }
            });
            // When the dialog has no view the click is still tracked but nothing is preset; every
            // picker in this class repeats this guard.
            if (dialog.getDialogView() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            dialog.textHeader.setText("修改" + title + "范围");
            String defaultText = "" + holder.rightTextView.getText();
            // The byte-length check passes only when every character encodes to one byte in the
            // default charset. A range such as "20-30" is therefore parsed, while the non-ASCII
            // placeholder "请选择" falls back to defText on both wheels.
            if (defaultText.getBytes().length == defaultText.length()) {
                // The second wheel reads the last part, so a pure-ASCII text without a "-" (split
                // gives one element) sets both wheels from that single value.
                String[] splitTexts = defaultText.split("-");
                dialog.setWheeSelectItems2(texts1, getSelectedOptionIndex(options, splitTexts[0]));
                dialog.setWheeSelectItems3(texts2, getSelectedOptionIndex(options2, splitTexts[splitTexts.length - 1]));
            } else {
                dialog.setWheeSelectItems2(texts1, getSelectedOptionIndex(options, defText));
                dialog.setWheeSelectItems3(texts2, getSelectedOptionIndex(options2, defText));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Does nothing for a null or empty list, leaving the recycler as the layout defines it;
     * otherwise each call installs a fresh layout manager and adapter and makes the recycler
     * visible.
     */
    public void addRecyclerList(List<V2Member> list) {
        if (list == null || list.size() == 0) return;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        FriendsAdapter adapter = new FriendsAdapter(context, list, false);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        recycler.setVisibility(VISIBLE);
        //添加监听
        adapter.setListener(new FriendsAdapter.OnMemberClickListener() {
            @Override
            public void onAddClick(V2Member v2Member) {
                // mIsOpenLimit is read on each tap, so changing it after the list is built still
                // takes effect.
                if (!mIsOpenLimit) {
                    AppNavigator.openMemberDetailWithRelation(context, v2Member.id, "member_detail", null, v2Member, null);
                }
            }

            @Override
            public void onItemClick(V2Member v2Member) {

            }
        });
    }

    /**
     * Single-wheel picker over options: confirm passes the chosen Option to the callback and shows
     * its text, and on opening the wheel starts at the row's current text, or at index 0 when that
     * text is not found.
     */
    public void addItem(String title, String rightText, final List<Option> options, final OptionCallback callback) {
        LogHelperKt.logWarning(TAG, "addItem,options:" + options);
        final ItemHolder holder = addItem(title, rightText);
        if (callback == null) return;

        final List<String> texts = new ArrayList<>();
        // The insert goes into the caller's list, so every later index shifts by one, and the
        // confirm handler below, which indexes the same list, maps index 0 to this entry.
        if (isAtional) {
            options.add(0, new Option(0, "全国"));
        }
        for (Option opt : options) texts.add(opt.getText());

        holder.arrowView.setVisibility(View.VISIBLE);
        holder.itemLayout.setOnClickListener((View v) -> {
            CustomDialog dialog = new CustomDialog(context, CustomDialog.DialogType.WHEEL_SELECT, new CustomDialog.DialogCallback() {
                @Override
                public void onConfirm(CustomDialog dialog) {
                    int index = dialog.SELECT_INDEX;
                    if (!(index >= 0 && index < options.size())) return;
                    Option option = options.get(dialog.SELECT_INDEX);
                    callback.onOptionSelected(option);
                    holder.rightTextView.setText(option.getText());
                    holder.rightTextView.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                }

                @Override
                public void onCancel(CustomDialog dialog) {

                }
            });
            if (dialog.getDialogView() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The row text is re-read on every click, so after a confirm the wheel reopens on the
            // newly chosen entry.
            String rText = "" + holder.rightTextView.getText();
            String tips = title;
            dialog.textHeader.setText("修改" + tips);
            dialog.setWheeSelectItems(texts, getSelectedOptionIndex(options, rText));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Same single-wheel picker as the previous overload but without the isAtional entry, and with
     * defText as the start position when the current text is not one of the options.
     */
    public void addItem(String title, String rightText, String defText, final List<Option> options, final OptionCallback callback) {
        LogHelperKt.logWarning(TAG, "addItem,options:" + options);
        final ItemHolder holder = addItem(title, rightText);
        if (callback == null) return;

        final List<String> texts = new ArrayList<>();
        for (Option opt : options) texts.add(opt.getText());

        holder.arrowView.setVisibility(View.VISIBLE);
        holder.itemLayout.setOnClickListener((View v) -> {
            CustomDialog dialog = new CustomDialog(context, CustomDialog.DialogType.WHEEL_SELECT, new CustomDialog.DialogCallback() {
                @Override
                public void onConfirm(CustomDialog dialog) {
                    int index = dialog.SELECT_INDEX;
                    if (!(index >= 0 && index < options.size())) return;
                    Option option = options.get(dialog.SELECT_INDEX);
                    callback.onOptionSelected(option);
                    holder.rightTextView.setText(option.getText());
                    holder.rightTextView.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                }

                @Override
                public void onCancel(CustomDialog dialog) {

                }
            });
            String rText = "" + holder.rightTextView.getText();
            // Example: options ["150","160"] with current text "请选择" give 0, which is not a real
            // match, so defText "160" is looked up and gives 1; if defText is also missing the
            // wheel stays at 0.
            int def = getSelectedOptionIndex(options, rText);
            // Because 0 also means "not found", a 0 that is not a real match on the first option
            // is re-resolved against the fallback; the fallback is heightText only when the title is
            // "身高" and changeHeightDefaultText set isChange, otherwise defText.
            if (def == 0 && (options.isEmpty() || !rText.trim().equals(options.get(0).getText()))) {
                def = getSelectedOptionIndex(options, "身高".equals(title) && isChange ? heightText : defText);
            }
            if (dialog.getDialogView() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String tips = title;
            dialog.textHeader.setText("修改" + tips);
            dialog.setWheeSelectItems(texts, def);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Multi-choice picker whose row text is the selected option texts joined by rule; each click
     * splits that text back apart to pre-check the boxes.
     */
    public void addItem(String title, String rightText, String rule, List<Option> options, MultiSelectCallback callback) {
        LogHelperKt.logWarning(TAG, "addItem,options:" + options);
        final ItemHolder holder = addItem(title, rightText);
        if (callback == null) return;

        holder.arrowView.setVisibility(View.VISIBLE);
        holder.itemLayout.setOnClickListener((View v) -> {
            String rText = String.valueOf(holder.rightTextView.getText());
            // split takes rule as a regular expression. Example: rule "," with text "A,C"
            // pre-checks the options titled A and C, and a placeholder text matching no title
            // leaves every box unchecked.
            String[] splitTitles = rText.split(rule);
            // One flag per option, in option order. The confirm handler builds its result only
            // from this list, which is the same object passed to setMultiChoiceItems.
            final List<Boolean> checks = new ArrayList<>();
            final String[] titles = new String[options.size()];
            for (int i = 0; i < options.size(); i++) {
                titles[i] = options.get(i).getText();
                checks.add(false);
                for (int j = 0; j < splitTitles.length; j++) {
                    if (titles[i].equals(splitTitles[j])) {
                        checks.set(i, true);
                        break;
                    }
                }
            }
            CustomDialog dialog = new CustomDialog(context, CustomDialog.DialogType.MULTIPLE_SELECT, new CustomDialog.DialogCallback() {
                @Override
                public void onConfirm(CustomDialog dialog) {
                    final List<Option> selects = new ArrayList<>();
                    for (int j = 0; j < checks.size(); j++) {
                        if (checks.get(j)) selects.add(options.get(j));
                    }
                    // Joins the texts with rule and no trailing separator; an empty selection
                    // gives empty row text and an empty list to the callback.
                    StringBuffer sb = new StringBuffer();
                    for (int j = 0; j < selects.size(); j++) {
                        sb.append(selects.get(j).getText());
                        if (j != selects.size() - 1) sb.append(rule);
                    }
                    callback.onMultiSelected(selects);
                    holder.rightTextView.setText(sb);
                    holder.rightTextView.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                    // This confirm dismisses the dialog itself; the confirms of the other pickers
                    // here do not.
                    dialog.dismiss();
                }

                @Override
                public void onCancel(CustomDialog dialog) {

                }
            });
            if (dialog.getDialogView() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            dialog.setMultiChoiceItems(Arrays.asList(titles), checks);
            String tips = title;
            dialog.textHeader.setText("修改" + tips);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Free-text row edited in an EDIT dialog: the validator decides whether the typed text
     * replaces the row's value, and rejected text leaves the row unchanged.
     */
    public void addItem(String title, String rightText, InputValidator validator) {
        final ItemHolder holder = addItem(title, rightText);
        if (validator == null) return;

        holder.arrowView.setVisibility(View.VISIBLE);
        holder.itemLayout.setOnClickListener((View v) -> {
            CustomDialog dialog = new CustomDialog(context, CustomDialog.DialogType.EDIT, new CustomDialog.DialogCallback() {
                @Override
                public void onConfirm(CustomDialog dialog) {
                    String text = dialog.editTextContent.getText().toString();
                    if (validator.validate(text)) {
                        holder.rightTextView.setText(text);
                        holder.rightTextView.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                    }
                }

                @Override
                public void onCancel(CustomDialog dialog) {

                }


            });
            if (dialog.getDialogView() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The header is built from the row's displayed title, read from the view at click
            // time.
            String tips = "" + holder.titleView.getText();
            dialog.textHeader.setText("修改" + tips);
            dialog.editTextContent.setText(holder.rightTextView.getText());
            // Places the cursor after the prefilled text.
            dialog.editTextContent.setSelection(holder.rightTextView.getText().length());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Three-wheel picker for a year, a first-level key of professions and a second-level Option
     * under that key; the row text takes the form year-key or year-key-option.
     */
    public void addThreeStageItem(String title, String rightText, int age, List<String> list_year, LinkedHashMap<String, List<Option>>
            professions, StringCallback callback) {
        final ItemHolder holder = addItem(title, rightText);
        if (callback == null) return;

        holder.arrowView.setVisibility(View.VISIBLE);
        holder.itemLayout.setOnClickListener((View v) -> {
            String rText = "" + holder.rightTextView.getText();
            // Splits the current text on "-": "1990-A-B" gives curProfession "A" and defPosition
            // "B", while text with no "-", such as the placeholder, gives empty strings for both.
            // The year part is not parsed.
            String[] split = rText.split("-");
            String data = "";
            String defProfession = "";
            String defPosition = "";

            // The year default comes from age via DateUtil.getYearOfAge, or "1995" when age is
            // zero or negative; if list_year lacks that text, indexOf passes -1 as the start
            // index.
            if (age > 0) {
                int year = DateUtil.getYearOfAge(age);
                data = String.valueOf(year);
            } else {
                data = "1995";
            }
            String curProfession = split.length > 1 ? split[1] : "";
            defPosition = split.length > 1 ? split[split.length - 1] : "";

            List<String> listProfession = new ArrayList<>();
            List<String> listPosition = new ArrayList<>();
            List<String> list_data = new ArrayList<>();
            list_data.addAll(list_year);
            List<Option> listOption = new ArrayList<>();

            // First pass: collects every key in map order and, if one equals curProfession, takes
            // that key as the default and its option list for the second wheel.
            for (String key : professions.keySet()) {
                listProfession.add(key);
                if (curProfession.equals(key)) {
                    List<Option> list = professions.get(key);
                    if (list != null) {
                        listOption.clear();
                        listOption.addAll(list);
                    }
                    defProfession = key;
                }
            }

            // Second pass, run only when no key matched: rebuilds the same key list and picks the
            // first key, in map order, whose options contain an entry with text defPosition.
            if (StringUtils.isEmptyString(defProfession)) {//职位
                listProfession.clear();
                for (String key : professions.keySet()) {
                    listProfession.add(key);
                    List<Option> list = professions.get(key);
                    if (list != null && StringUtils.isEmptyString(defProfession)) {
                        for (Option opt : list) {
                            if (defPosition.equals(opt.getText())) {
                                listOption.clear();
                                listOption.addAll(list);
                                defProfession = key;
                            }
                        }
                    }
                }
            }
            // Fallback, also taken when the matched key's list was null or empty: uses the second
            // key when there are at least two, otherwise the first, replacing defProfession.
            // professions must be non-empty here.
            if (listOption.size() == 0) {//专业
                listOption.clear();
                int index;
                if (listProfession.size() > 1) index = 1;
                else index = 0;
                defProfession = listProfession.get(index);
                listOption.addAll(professions.get(defProfession));
            }
            for (Option opt : listOption) listPosition.add(opt.getText());

            CustomDialog dialog = new CustomDialog(context, CustomDialog.DialogType.WHEEL_THREE_SELECT, new CustomDialog.DialogCallback() {
                @Override
                public void onConfirm(CustomDialog dialog) {
                    // Wheels map to SELECT_INDEX for year, SELECT_INDEX2 for key and SELECT_INDEX3
                    // for the second level; any empty list or out-of-range index ends confirm with
                    // no change.
                    if (!(list_data.size() > 0)) return;
                    if (!(dialog.SELECT_INDEX >= 0 && dialog.SELECT_INDEX < list_data.size())) return;
                    String selectData = list_data.get(dialog.SELECT_INDEX);

                    if (!(listProfession.size() > 0)) return;
                    if (!(dialog.SELECT_INDEX2 >= 0 && dialog.SELECT_INDEX2 < listProfession.size())) return;
                    String selectProfession = listProfession.get(dialog.SELECT_INDEX2);

                    if (!(dialog.twoLevelList.size() > 0)) return;
                    if (!(dialog.SELECT_INDEX3 >= 0 && dialog.SELECT_INDEX3 < dialog.twoLevelList.size())) return;
                    // The second-level option is read from the dialog's twoLevelList, so it
                    // follows whatever list the dialog holds at confirm time, not the listOption
                    // prepared on opening.
                    Option opt = dialog.twoLevelList.get(dialog.SELECT_INDEX3);

                    String rightTxt = selectData + "-" + selectProfession;
                    // An empty or "不限" second-level text is left out, giving "1990-A" instead of
                    // "1990-A-不限".
                    if (!StringUtils.isEmptyString(opt.getText()) && !opt.getText().equals("不限")) {
                        rightTxt += "-" + opt.getText();
                    }
                    callback.onValueSelected(rightTxt);
                    holder.rightTextView.setText(rightTxt);
                    holder.rightTextView.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                }

                @Override
                public void onCancel(CustomDialog dialog) {

                }
            });
            if (dialog.getDialogView() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            dialog.textHeader.setText("修改" + title);
            // The key wheel receives the whole professions map along with the key list and the
            // default key's index.
            dialog.setOneLevelWheeSelectItems(listProfession, listProfession.indexOf(defProfession), professions);
            dialog.setWheeSelectItems3(listPosition, getSelectedOptionIndex(listOption, defPosition));
            dialog.setWheeSelectItems(list_data, list_data.indexOf(data));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Two-wheel version without a year: the row text is the key alone or the key and option text
     * separated by a space, and the callback gets only the second-level Option.
     */
    public void addTwinStageItem(String title, String rightText, LinkedHashMap<String, List<Option>> professions, OptionCallback
            callback) {
        final ItemHolder holder = addItem(title, rightText);
        if (callback == null) return;

        holder.arrowView.setVisibility(View.VISIBLE);
        holder.itemLayout.setOnClickListener((View v) -> {
            String rText = "" + holder.rightTextView.getText();
            // Splits on a space: "A B" gives curProfession "A" and defPosition "B". A single word,
            // such as the placeholder, is used for both, so it can match either as a key or as an
            // option text.
            String[] split = rText.split(" ");
            String curProfession = split[0];
            String defProfession = "";
            String defPosition = split[split.length - 1];

            List<String> listProfession = new ArrayList<>();
            List<String> listPosition = new ArrayList<>();
            List<Option> listOption = new ArrayList<>();

            for (String key : professions.keySet()) {
                listProfession.add(key);
                if (curProfession.equals(key)) {
                    List<Option> list = professions.get(key);
                    if (list != null) {
                        listOption.clear();
                        listOption.addAll(list);
                    }
                    defProfession = key;
                }
            }

            if (StringUtils.isEmptyString(defProfession)) {//职位
                listProfession.clear();
                for (String key : professions.keySet()) {
                    listProfession.add(key);
                    List<Option> list = professions.get(key);
                    if (list != null && StringUtils.isEmptyString(defProfession)) {
                        for (Option opt : list) {
                            if (defPosition.equals(opt.getText())) {
                                listOption.clear();
                                listOption.addAll(list);
                                defProfession = key;
                            }
                        }
                    }
                }
            }
            if (listOption.size() == 0) {//专业
                listOption.clear();
                int index;
                if (listProfession.size() > 1) index = 1;
                else index = 0;
                defProfession = listProfession.get(index);
                listOption.addAll(professions.get(defProfession));
            }
            for (Option opt : listOption) listPosition.add(opt.getText());

            // The range dialog type supplies the two wheels used here; confirm reads SELECT_INDEX2
            // and SELECT_INDEX3 but not SELECT_INDEX.
            CustomDialog dialog = new CustomDialog(context, CustomDialog.DialogType.WHEEL_RANGE_SELECT, new CustomDialog.DialogCallback() {
                @Override
                public void onConfirm(CustomDialog dialog) {
                    if (!(listProfession.size() > 0)) return;
                    if (!(dialog.SELECT_INDEX2 >= 0 && dialog.SELECT_INDEX2 < listProfession.size())) return;
                    String selectProfession = listProfession.get(dialog.SELECT_INDEX2);

                    if (!(dialog.twoLevelList.size() > 0)) return;
                    if (!(dialog.SELECT_INDEX3 >= 0 && dialog.SELECT_INDEX3 < dialog.twoLevelList.size())) return;
                    Option opt = dialog.twoLevelList.get(dialog.SELECT_INDEX3);

                    String rightTxt = selectProfession;
                    if (!StringUtils.isEmptyString(opt.getText()) && !opt.getText().equals("不限")) {
                        rightTxt += " " + opt.getText();
                    }
                    // The callback receives opt alone; the chosen key shows up only in the row
                    // text.
                    callback.onOptionSelected(opt);
                    holder.rightTextView.setText(rightTxt);
                    holder.rightTextView.setTextColor(ContextCompat.getColor(context, R.color.mi_text_yellow_color));
                }

                @Override
                public void onCancel(CustomDialog dialog) {

                }
            });
            if (dialog.getDialogView() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            dialog.textHeader.setText("修改" + title);
            dialog.setOneLevelWheeSelectItems(listProfession, listProfession.indexOf(defProfession), professions);
            dialog.setWheeSelectItems3(listPosition, getSelectedOptionIndex(listOption, defPosition));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Builds a separate alert header and returns it unattached; it is neither added to this view
     * nor tracked in mItemHolders.
     */
    public View inflateAlertHeader(String title) {
        LinearLayout rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mi_block_listview_alert_header, null);
        TextView textTitle = (TextView) rootLayout.findViewById(R.id.title);
        textTitle.setText(title);
        return rootLayout;
    }

    /**
     * Only affects the height picker's fallback default when the current value is not found.
     */
    public void changeHeightDefaultText(boolean isChange, String text) {
        this.isChange = isChange;
        this.heightText = text;
    }

    public ImageView getHeaderImgArrow() {
        return mHeaderImgArrow;
    }

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public TextView getHeaderSecondTitle() {
        return mHeaderSecondTitle;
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

    public RecyclerView getRecyclerView() {
        return recycler;
    }

    /**
     * Read only when the list-picker addItem runs, so it must be set before that call.
     */
    public void setAtional(boolean isAtional) {
        this.isAtional = isAtional;
    }

    public void setIsOpenLimit(boolean isOpenLimit) {
        this.mIsOpenLimit = isOpenLimit;
    }

    public void setTitle(String title) {
        mHeaderTextTitle.setText(title);
    }

    /**
     * Looks up the row's child views by id once; rightEditText is cast to EditText, so the row
     * layout must provide one under right_edittext.
     */
    public class ItemHolder {
        public RelativeLayout itemLayout;
        public TextView titleView;
        public TextView rightTextView;
        public TextView rightEditText;
        public ImageView arrowView;
        public LinearLayout bottomLine;

        public ItemHolder(RelativeLayout itemLayout) {
            this.itemLayout = itemLayout;
            titleView = (TextView) itemLayout.findViewById(R.id.title);
            rightTextView = (TextView) itemLayout.findViewById(R.id.right_text);
            rightEditText = (EditText) itemLayout.findViewById(R.id.right_edittext);
            arrowView = (ImageView) itemLayout.findViewById(R.id.arrow_right);
            bottomLine = (LinearLayout) itemLayout.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Turns the row into an inline text field whose watcher receives edits directly, hiding the
     * title, value text and arrow. With a null watcher the row stays a plain display row.
     */
    public void addItem(String title, String rightText, String hint, TextWatcher textwatcher) {
        final ItemHolder holder = addItem(title, rightText);
        if (textwatcher == null) return;

        // Filled from the raw argument, trimmed, not from the placeholder-substituted text, so an
        // empty value leaves the hint showing.
        if (!StringUtils.isEmptyString(rightText)) holder.rightEditText.setText(rightText.trim());
        holder.rightEditText.setHint(hint);
        holder.rightEditText.addTextChangedListener(textwatcher);
        holder.rightEditText.setVisibility(VISIBLE);
        holder.rightTextView.setVisibility(GONE);
        holder.arrowView.setVisibility(GONE);
        holder.titleView.setVisibility(GONE);
    }

    public interface InputValidator {
        /**
         * Returns true if the edited text should be applied to the item
         */
        boolean validate(String input);
    }

    public interface OptionCallback {
        public void onOptionSelected(Option option);
    }

    /**
     * Receives the composed row text, such as "1990-A-B".
     */
    public interface StringCallback {
        public void onValueSelected(String value);
    }

    /**
     * Receives the checked options in option order, possibly an empty list.
     */
    public interface MultiSelectCallback {
        public void onMultiSelected(List<Option> options);
    }
}
