/*
 * Edits the signed-in member's profile and match conditions, or, in a filter mode, local city and
 * age filters kept in preferences. onCreate reads the cached member and configuration and calls
 * initView once with no member, which only wires the buttons and disables Save. getMemberInfo then
 * fetches a V2Member and calls initView again to build the rows. Row callbacks record edits in
 * integerParams/stringParams, which apiUpdateMemberInfo sends, or in localParams, which
 * saveLocalParams writes to preferences. Each edit enables Save. Tag rows are sent at once through
 * setTags. The intent action decides which blocks show and which save path runs.
 */
package com.daltavia.ui.me;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.daltavia.common.utils.DensityUtils;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.StatusBarUtils;
import com.daltavia.core.account.bean.BaseMemberBean;
import com.daltavia.event.EventBusManager;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.base.view.BlockListView;
import com.daltavia.ui.base.view.BlockListView.InputValidator;
import com.daltavia.ui.base.view.BlockListView.MultiOptionsCallback;
import com.daltavia.ui.base.view.BlockListView.OptionCallback;
import com.daltavia.ui.base.view.CustomTextHintDialog;
import com.daltavia.ui.location.event.EventLocationChanged;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.home_common.bean.Detail;
import com.daltavia.ui.me.bean.MemberSmall;
import com.daltavia.ui.me.bean.Option;
import com.daltavia.ui.me.bean.RelationshipProposal;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.view.common.Loading;

import app.gray.GrayPageEvent;
import app.location.UserLocationManager;
import app.api.member.SayHiDialogHelper;
import app.api.member.RegionsDbLoader;
import app.permission5.PermissionCallbacks;
import api.ApiManager;
import cache.CacheStore;
import permission.PermissionRequest;
import app.common2.ToastUtil;
import permission2.PermissionModule;
import app.analytics.Analytics;
import app.analytics3.AnalyticsSdk;
import app.analytics2.SensorsTracker;
import location.LocationManager;
import location.api.LocationOptions;
import app.util5.DebugFlags;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;
import app.util5.RegionLoaderKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditInfoActivity extends Activity {
    /**
     * Used as the log prefix in receiveLocationChangedMsg and requestLocationPermissions.
     */
    private final String TAG = EditInfoActivity.class.getSimpleName();
    private Loading mLoadingLayout;
    private BlockListView mListMogolue, mListHobbies, mListBasic, mListDetail, mListCondition;
    private ImageButton mImageBack;
    private TextView mBtnSave, conditionDesc;
    private CurrentMember currentMember;
    private Context context;
    private V2Member member;
    private ConfigurationModel configuration;
    /**
     * Pending numeric edits keyed by server form field names; sent whole by apiUpdateMemberInfo
     * together with stringParams.
     */
    private Map<String, Integer> integerParams = new HashMap<>();
    /**
     * Pending text edits (monologue, nickname, wechat); onInfoReverted removes keys from this map
     * only.
     */
    private Map<String, String> stringParams = new HashMap<>();
    /**
     * Filter values for the same-city mode, keyed by the same names as their preferences; seeded
     * by receiveLocalParams and written back by saveLocalParams.
     */
    private Map<String, String> localParams = new HashMap<>();
    private CustomTextHintDialog exitDialog;
    /**
     * Set by the condition rows when a pick differs from the loaded proposal; read only after a
     * successful server save outside home-page mode.
     */
    private boolean locaConditionChanged = false;
    private boolean ageConditionChanged = false;
    private boolean heightConditionChanged = false;
    private boolean educationConditionChanged = false;
    private boolean incomeConditionChanged = false;
    /**
     * True only between opening the system settings page on a permanent denial and the next
     * onResume, which checks it and clears it.
     */
    private boolean onPermissionSetting = false;

    /**
     * hasPermissions must pass for the whole set before the location hint is hidden and before
     * onResume fetches a location.
     */
    private String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mi_activity_edit_info);
        StatusBarUtils.initStatusBar(this);
        context = this;
        currentMember = ExtCurrentMember.mine(this);
        configuration = PrefUtils.getConfigurationModel(context);

        // view
        mImageBack = findViewById(R.id.mi_navi_left_img);
        mBtnSave = findViewById(R.id.btn_save);
        mLoadingLayout = findViewById(R.id.mi_loading_data);
        // Starts hidden; getMemberInfo shows it again for the fetch.
        mLoadingLayout.hide();
        mListCondition = findViewById(R.id.list_condition);
        mListMogolue = findViewById(R.id.list_monologue);
        mListHobbies = findViewById(R.id.list_hobbies);
        mListBasic = findViewById(R.id.list_basic);
        mListDetail = findViewById(R.id.list_detail);
        conditionDesc = findViewById(R.id.condition_desc);

        RegionLoaderKt.loadRegions(RegionsDbLoader.RegionsDbCopier, this);

        // Subscribes only in home-page mode; onDestroy unregisters under the same check, so
        // registration and unregistration stay paired.
        if (isFromHomePage())
            EventBusManager.register(this);

        // Runs before initView, so every preference key already has an entry and saveLocalParams
        // writes untouched filters back unchanged.
        if (isFromSameCitySelect())
            receiveLocalParams();

        // On this first pass member is still null, so initView returns after setting visibility
        // and listeners; the rows are built when getMemberInfo calls it again.
        initView();
        getMemberInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isFromHomePage())
            EventBusManager.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; showExitDialog decides whether to ask about unsaved edits.
        showExitDialog();
    }

    /**
     * Returns without a request if the member hasn't loaded. Sends both pending maps with the
     * member id and token. Only a successful response with a body finishes the screen; a null body
     * just hides the loading view and leaves the form open.
     */
    private void apiUpdateMemberInfo() {
        if (member == null) return;
        mLoadingLayout.show();
        Call<MemberSmall> call = ApiManager.getInstance().updateMemberWithToken(member.id, currentMember.token, integerParams, stringParams);
        call.enqueue(new Callback<MemberSmall>() {
            @Override
            public void onResponse(Call<MemberSmall> call, Response<MemberSmall> response) {
                if (response.isSuccessful()) {
                    MemberSmall memberSmall = response.body();
                    if (memberSmall != null) {
                        Intent intent = new Intent();
                        // Copies the returned proposal into the cached member and persists it, so
                        // later reads of ExtCurrentMember see the new conditions; the caller gets
                        // its location as the "province" extra.
                        if (memberSmall.relationship_proposal != null) {
                            currentMember.relationshipProposal = memberSmall.relationship_proposal;
                            ExtCurrentMember.save(context, currentMember);
                            intent.putExtra("province", memberSmall.relationship_proposal.getLocation());
                        }
                        // Prefers the server message over the default success toast.
                        if (TextUtils.isEmpty(memberSmall.msg)) {
                            ToastUtil.showText("保存成功");
                        } else {
                            ToastUtil.showText(memberSmall.msg);
                        }

                        if (!isFromHomePage()) {
                            // Any single changed condition sets all three UserLocationManager
                            // refresh flags; home-page mode never sets them.
                            if (locaConditionChanged || ageConditionChanged || heightConditionChanged
                                    || educationConditionChanged || incomeConditionChanged) {
                                UserLocationManager.isNeedRefresh = true;
                                UserLocationManager.provinceRefreshPending = true;
                                UserLocationManager.cityRefreshPending = true;
                            }
                        }
                        intent.putExtra("base_info", "base_info");
                        setResult(Activity.RESULT_OK, intent);
                        DensityUtils.hideSoftInput(EditInfoActivity.this);
                        finish();
                    }
                } else {
                    ApiManager.handleResponseSimple(context, response);
                }
                // Runs for both success and error responses, after finish() on a successful save.
                mLoadingLayout.hide();
            }

            @Override
            public void onFailure(Call<MemberSmall> call, Throwable throwable) {
                ApiManager.showNetworkError(context, "请求失败：", throwable);
                mLoadingLayout.hide();
            }
        });
    }

    /**
     * Save's clickability is the only pending-edit marker: when it is not clickable the screen
     * closes without asking. The isShowing check stops a second tap from stacking another dialog.
     * The positive button follows the same two save paths as the Save button.
     */
    public void showExitDialog() {

        SensorsTracker.INSTANCE.trackDefaultEvent();
        if (!mBtnSave.isClickable()) {
            DensityUtils.hideSoftInput(this);
            finish();
            return;
        }
        if (exitDialog != null && exitDialog.isShowing()) return;
        exitDialog = new CustomTextHintDialog(context)
                .setTitleText("是否保存当前修改")
                .setOnClickListener(new CustomTextHintDialog.ClickListener() {
                    @Override
                    public void onPositiveClick(CustomTextHintDialog dialog) {
                        if (isFromSameCitySelect()) {
                            saveLocalParams();
                            finish();
                        } else {
                            apiUpdateMemberInfo();
                        }
                    }

                    @Override
                    public void onNegativeClick(CustomTextHintDialog dialog) {
                        DensityUtils.hideSoftInput(EditInfoActivity.this);
                        finish();
                    }
                });
        exitDialog.show();
    }

    /**
     * Keeps the first child and removes all the rest, so initView can rebuild rows without
     * duplicates; e.g. 5 children removes indexes 1 to 4. With one child or none it does nothing.
     */
    private void clearBlockListChildViews(BlockListView blockListView) {
        if (blockListView.getChildCount() > 1) {
            blockListView.removeViews(1, blockListView.getChildCount() - 1);
        }
    }

    /**
     * Also called on each location-change event, so the form is rebuilt from fresh server data. A
     * successful response with a null body leaves the old member and rows in place.
     */
    private void getMemberInfo() {
        mLoadingLayout.show();
        SayHiDialogHelper.fetchCurrentMember(context, new SayHiDialogHelper.MemberCallback() {

            @Override
            public void onFailure(Call<V2Member> call, Throwable t) {
                ApiManager.showNetworkError(context, "请求失败", t);
                mLoadingLayout.hide();
            }

            @Override
            public void onResponse(Call<V2Member> call, Response<V2Member> response) {
                if (response.isSuccessful()) {
                    V2Member member = response.body();
                    if (member != null) {
                        // The local variable shadows the field, so the qualified assignment is
                        // what stores it for initView and apiUpdateMemberInfo.
                        EditInfoActivity.this.member = member;
                        initView();
                    }
                } else {
                    ApiManager.handleResponseSimple(context, response);
                }
                mLoadingLayout.hide();
            }
        });
    }

    /**
     * Runs once per onCreate and again after each member fetch. Listeners are reassigned and Save
     * is reset to disabled each time, but the pending maps are not cleared here.
     */
    private void initView() {
        // clear view before add view.
        clearBlockListChildViews(mListMogolue);
        clearBlockListChildViews(mListHobbies);
        clearBlockListChildViews(mListBasic);
        clearBlockListChildViews(mListDetail);
        clearBlockListChildViews(mListCondition);
        conditionDesc.setVisibility(View.GONE);


        // Relation-proposal, home-page and same-city actions show only the condition block and its
        // description; the basic action hides hobbies and conditions; any other action shows every
        // block.
        if ("edit.member.relationProposal".equals(getIntent().getAction()) || "edit.member.select".equals(getIntent().getAction())
                || isFromSameCitySelect()) {
            mListMogolue.setVisibility(View.GONE);
            mListHobbies.setVisibility(View.GONE);
            mListBasic.setVisibility(View.GONE);
            mListDetail.setVisibility(View.GONE);

            conditionDesc.setVisibility(View.VISIBLE);
            conditionDesc.setText(getString(R.string.edit_info_condition_desc, "异性"));

        } else if ("edit.member.basic".equals(getIntent().getAction())) {
            mListHobbies.setVisibility(View.GONE);
            mListCondition.setVisibility(View.GONE);
        }

        mImageBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        mBtnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SensorsTracker.INSTANCE.trackViewWithTitle(getCurrTitle(), "保存");
                if (isFromSameCitySelect()) {
                    saveLocalParams();
                    finish();
                } else
                    apiUpdateMemberInfo();
            }
        });
        onInfoNoChanged();

        // The first call from onCreate stops here, leaving only the listeners and the disabled
        // Save button.
        if (member == null || configuration == null) return;
        Detail detail = member.detail;
        // Empty beans stand in for missing detail and proposal, so the getters below need no null
        // checks.
        if (detail == null)
            detail = new Detail();

        RelationshipProposal relationship_proposal = member.relationship_proposal;
        if (relationship_proposal == null)
            relationship_proposal = new RelationshipProposal();

        mListMogolue.getHeaderLine().setVisibility(View.GONE);
        mListMogolue.addItem("交友心声", member.monologue, "在此输入您的交友心声（140个字以内）", new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text over 140 characters only shows a toast and leaves any earlier value in
                // stringParams; the comparison below still runs either way.
                String text = s.toString();
                if (text != null && text.length() > 140) {
                    ToastUtil.showText("交友心声不能超过140个字");
                } else {
                    stringParams.put("member_monologue[title]", text);
                }
                // Matching the loaded monologue again drops the key, and Save turns off if nothing
                // else is pending.
                if (text != null && !text.equals(member.monologue)) {
                    onInfoChanged();
                } else {
                    onInfoReverted("member_monologue[title]");
                }
            }
        });

        // The three tag rows (flags 1, 2 and 3 in setTags) post their choices right away and never
        // touch the pending maps or Save.
        mListHobbies.getHeaderSecondTitle().setVisibility(View.VISIBLE);
        mListHobbies.getHeaderSecondTitle().setText("*让更多人匹配你");
        mListHobbies.addItem("性格", member.getTags("性格特点", "、"), "、", configuration.getCharacter(), new MultiOptionsCallback() {

            @Override
            public void onSelected(List<Option> optionList) {
                setTags(1, optionList);
            }
        });
        mListHobbies.addItem("爱好", member.getTags("个人爱好", "、"), "、", configuration.getInterest(), new MultiOptionsCallback() {

            @Override
            public void onSelected(List<Option> optionList) {
                setTags(2, optionList);
            }
        });

        mListBasic.addItem("昵称", member.nickname, new InputValidator() {

            @Override
            public boolean validate(String input) {
                // Accepts 1 to 8 characters, each from the basic CJK Unified Ideographs block or
                // Extension A; "张三" passes, while Latin letters, digits, spaces or a ninth
                // character fail.
                Pattern patternNickName = Pattern.compile("^[\\u4e00-\\u9fff\\u3400-\\u4DBF]{1,8}$");
                Matcher matcherNickName = patternNickName.matcher(input);
                boolean isMatchNickname = matcherNickName.matches();
                if (!isMatchNickname) {
                    ToastUtil.showText("请输入8个字以内的中文");
                    return false;
                }
                stringParams.put("member_info[nickname]", input);
                // Typing back the original nickname drops it from the pending edits. Save is
                // disabled only when no other edit is still pending in the maps.
                if (input != null && !input.equals(member.nickname)) {
                    onInfoChanged();
                } else {
                    onInfoReverted("member_info[nickname]");
                }
                return true;
            }
        });
        mListBasic.addItem("微信", member.wechat, new InputValidator() {

            @Override
            public boolean validate(String input) {
                // Returns true whether or not the id is valid; an invalid one only shows a toast
                // and adds nothing to stringParams.
                if (DebugFlags.isValidWechat(input.trim())) {
                    stringParams.put("member[wechat]", input.trim());
                    onInfoChanged();
                } else {
                    ToastUtil.showResId(R.string.daltavia_wechatno_error_desc);
                }
                return true;
            }
        });
        // The age shows as text; a pick stores the option's integer value.
        mListBasic.addItem("年龄", member.age + "", configuration.getAge(), new OptionCallback() {

            @Override
            public void onSelected(Option optionObj) {
                integerParams.put("member_info[age]", optionObj.getValue());
                onInfoChanged();
            }
        }, getCurrTitle(), "年龄");

        // The placeholder is the first education option's text only when the list has more than
        // one entry; with one entry or none it stays empty.
        String mListBasic2Bottomeducation = "";
        if (null != configuration && null != configuration.getEducations() && configuration.getEducations().size() > 1)
            mListBasic2Bottomeducation = configuration.getEducations().get(0).getText();
        mListBasic.addItem("学历", detail.getEducation(), mListBasic2Bottomeducation, configuration.getEducations(),
                new OptionCallback() {

                    @Override
                    public void onSelected(Option optionObj) {
                        integerParams.put("member_detail[education]", optionObj.getValue());
                        onInfoChanged();
                    }
                });
        mListBasic.addItem("婚姻状况", detail.getMarriage(), configuration.getMarriages(), new OptionCallback() {

            @Override
            public void onSelected(Option optionObj) {
                integerParams.put("member_detail[marriage]", optionObj.getValue());
                onInfoChanged();
            }
        });
        // 云端身高非正值，单独补偿，交给用户修复
        String mListBasic2topHeightSelected = "请选择";
        // Both branches use the same callback; a non-positive stored height shows the placeholder
        // so the user can pick a real value.
        if (member.height > 0) {
            mListBasic.addItem("身高", member.height + "", configuration.getHeights(), new OptionCallback() {

                @Override
                public void onSelected(Option optionObj) {
                    integerParams.put("member_info[height]", optionObj.getValue());
                    onInfoChanged();
                }
            });
        } else if (member.height <= 0) {
            mListBasic.addItem("身高", mListBasic2topHeightSelected, configuration.getHeights(), new OptionCallback() {

                @Override
                public void onSelected(Option optionObj) {
                    integerParams.put("member_info[height]", optionObj.getValue());
                    onInfoChanged();
                }
            });
        }
        mListBasic.addItem("月收入", detail.getSalary(), configuration.getSalarys(), new OptionCallback() {

            @Override
            public void onSelected(Option optionObj) {
                integerParams.put("member_detail[salary]", optionObj.getValue());
                onInfoChanged();
            }
        });

        // 职业支持二级更新
        if (configuration.getNewProfession().size() > 0) {
            mListBasic.addTwinStageItem("职业", detail.getProfession(), detail.getProfession_id(), configuration.getNewProfession(),
                    new OptionCallback() {
                        @Override
                        public void onSelected(Option optionObj) {
                            integerParams.put("member_detail[profession]", optionObj.getValue());
                            onInfoChanged();
                        }
                    });
        }

        mListDetail.addItem("住房情况", detail.getLiving_condition(), configuration.getLivingConditions(),
                new OptionCallback() {

                    @Override
                    public void onSelected(Option optionObj) {
                        integerParams.put("member_detail[living_condition]", optionObj.getValue());
                        onInfoChanged();
                    }
                });
        mListDetail.addItem("魅力部位", member.getTags("魅力部位", "、"), "、", configuration.getCharmingParts(),
                new MultiOptionsCallback() {

                    @Override
                    public void onSelected(List<Option> optionList) {
                        setTags(3, optionList);
                    }
                });
        mListDetail.addItem("血型", detail.getBlood_type(), configuration.getBloodTypes(), new OptionCallback() {

            @Override
            public void onSelected(Option optionObj) {
                integerParams.put("member_detail[blood_type]", optionObj.getValue());
                onInfoChanged();
            }
        });
        mListDetail.addItem("婚后与父母同居", detail.getLive_with_parent(), configuration.getLiveWithParent(),
                new OptionCallback() {

                    @Override
                    public void onSelected(Option optionObj) {
                        integerParams.put("member_detail[live_with_parent]", optionObj.getValue());
                        onInfoChanged();
                    }
                });
        mListDetail.addItem("婚前同居", detail.getTwo_place_love(), configuration.getTwoPlaceLoves(),
                new OptionCallback() {

                    @Override
                    public void onSelected(Option optionObj) {
                        integerParams.put("member_detail[two_place_love]", optionObj.getValue());
                        onInfoChanged();
                    }
                });


        // Outside the same-city mode the location picker offers a leading option with value 0
        // ahead of every province.
        List<Option> list = new ArrayList<>();
        list.add(0, new Option(0, "不限"));
        list.addAll(configuration.getProvince());

        if (isFromSameCitySelect()) {
            // The saved location shows as "province city" only when both parts are non-empty;
            // otherwise the placeholder shows.
            String mListCondition2TopSelectCity = PrefUtils.getString(context, "local_key_city_name");
            String mListCondition2toProvinceName = PrefUtils.getString(context, "local_key_province_name");
            String mListCondition2Top = "请选择";
            if (!TextUtils.isEmpty(mListCondition2TopSelectCity) && !TextUtils.isEmpty(mListCondition2toProvinceName)) {
                mListCondition2Top = mListCondition2toProvinceName + " " + mListCondition2TopSelectCity;
            }
            mListCondition.setLeftImgVisible(false);
            mListCondition.setTitle("想优先看到的用户");
            mListCondition.getHeaderTextTitle().setTextSize(12);
            mListCondition.getHeaderTextTitle().setTextColor(Color.parseColor("#7E7E7E"));
            mListCondition.getHeaderTopLayout().setBackgroundColor(Color.parseColor("#F3F3F3"));
            mListCondition.addItemCitySelect("所在地", mListCondition2Top,
                    mListCondition2toProvinceName, mListCondition2TopSelectCity,
                    new OptionCallback() {

                        @Override
                        public void onSelected(Option optionObj) {
                            // In this mode the picked option's three text fields carry location
                            // id, province name and city name; nothing goes to integerParams, so
                            // only saveLocalParams stores them.
                            onInfoChanged();
                            String locationIdLocal = optionObj.getText();
                            String provinceNameLocal = optionObj.getText2();
                            String cityNameLocal = optionObj.getText3();
                            localParams.put("local_key_location_id", locationIdLocal);
                            localParams.put("local_key_province_name", provinceNameLocal);
                            localParams.put("local_key_city_name", cityNameLocal);

                        }
                    }, getCurrTitle(), "所在地");
        } else {
            // relationship_proposal may be reassigned above, so it is not effectively final; the
            // anonymous class needs this copy.
            RelationshipProposal proposalSnapshot = relationship_proposal;
            mListCondition.addItem("所在地", relationship_proposal.getLocation(), list, new OptionCallback() {

                @Override
                public void onSelected(Option optionObj) {
                    integerParams.put("member_relation_proposal[location_id]", optionObj.getValue());
                    onInfoChanged();
                    // Compares the option's text with the loaded location name; a null text counts
                    // as unchanged.
                    locaConditionChanged = optionObj.getText() != null
                            && !optionObj.getText().equals(proposalSnapshot.getLocation());
                }
            }, getCurrTitle(), "所在地");
        }

        String topOptionSelectedAge = relationship_proposal.getAge();
        String mListCondition2TopStarAge = "";
        String mListCondition2Bottom = "";
        // The same-city mode shows saved bounds: prefs "20" and "30" give "20-30"; if either is
        // empty it shows the no-limit label. In the other modes both bounds stay empty, so their
        // labels become just the unit suffix.
        if (isFromSameCitySelect()) {
            mListCondition2TopStarAge = PrefUtils.getString(context, "local_key_age_start");
            mListCondition2Bottom = PrefUtils.getString(context, "local_key_age_end");
            topOptionSelectedAge = "不限";
            if (!TextUtils.isEmpty(mListCondition2TopStarAge) && !TextUtils.isEmpty(mListCondition2Bottom)) {
                topOptionSelectedAge = mListCondition2TopStarAge + "-" + mListCondition2Bottom;
            }
        }
        // A fresh effectively-final copy, since the earlier one is scoped to the else block.
        RelationshipProposal proposalSnapshot = relationship_proposal;
        String finalMListCondition2TopStarAge = mListCondition2TopStarAge;
        String finalMListCondition2Bottom = mListCondition2Bottom;
        mListCondition.addItem2Bottom("年龄", topOptionSelectedAge, getCurrTitle(), "年龄", configuration.getAge(),
                configuration.getAge(),
                finalMListCondition2TopStarAge + "岁",
                finalMListCondition2Bottom + "岁",
                new OptionCallback() {
                    @Override
                    public void onSelected(Option optionObj) {
                        onInfoChanged();
                        // The option's value is the start age and its text the end age;
                        // Integer.valueOf throws NumberFormatException if the text is not a whole
                        // number. Both ages go into integerParams in every mode.
                        if (isFromSameCitySelect()) {
                            localParams.put("local_key_age_start", optionObj.getValue() + "");
                            localParams.put("local_key_age_end", optionObj.getText());
                        }
                        integerParams.put("member_relation_proposal[start_age]", optionObj.getValue());
                        integerParams.put("member_relation_proposal[end_age]", Integer.valueOf(optionObj.getText()));

                        // Rebuilt in the proposal's "start-end" form for comparison; value 22 with
                        // text "28" gives "22-28", and an equal proposal age leaves the flag
                        // false.
                        String tempStr = optionObj.getValue() + "-" + Integer.valueOf(optionObj.getText());
                        ageConditionChanged = !tempStr.equals(proposalSnapshot.getAge());
                    }
                });

        // Height, education and income conditions appear only in the full edit modes, not in
        // either filter mode.
        if (!isFromHomePage() && !isFromSameCitySelect()) {
            mListCondition.addItem2("身高", relationship_proposal.getHeight(), configuration.getHeights(),
                    configuration.getHeights(),
                    new OptionCallback() {
                        @Override
                        public void onSelected(Option optionObj) {
                            integerParams.put("member_relation_proposal[start_height]", optionObj.getValue());
                            integerParams.put("member_relation_proposal[end_height]", Integer.valueOf(optionObj.getText()));
                            onInfoChanged();
                            String tempStr = optionObj.getValue() + "-" + Integer.valueOf(optionObj.getText());
                            // Same "start-end" comparison as the age row, against the loaded
                            // height range.
                            heightConditionChanged = !tempStr.equals(proposalSnapshot.getHeight());
                        }
                    });
            mListCondition.addItem("最低学历", relationship_proposal.getEducation(), configuration.getEducations(),
                    new OptionCallback() {

                        @Override
                        public void onSelected(Option optionObj) {
                            integerParams.put("member_relation_proposal[lowest_education]", optionObj.getValue());
                            onInfoChanged();
                            educationConditionChanged = optionObj.getText() != null
                                    && !optionObj.getText().equals(proposalSnapshot.getEducation());

                        }
                    });
            mListCondition.addItem("最低收入", relationship_proposal.getSalary(), configuration.getSalarys(),
                    new OptionCallback() {

                        @Override
                        public void onSelected(Option optionObj) {
                            integerParams.put("member_relation_proposal[lowest_salary]", optionObj.getValue());
                            onInfoChanged();
                            incomeConditionChanged = optionObj.getText() != null
                                    && !optionObj.getText().equals(proposalSnapshot.getSalary());

                        }
                    });
        }

        // Both filter modes retitle the screen and add a read-only current-location row; its hint
        // shows whenever any permission in the set is missing, and tapping it starts the
        // permission request.
        if (isFromHomePage() || isFromSameCitySelect()) {
            TextView title = findViewById(R.id.mi_navi_title);
            title.setText("筛选");

            BlockListView.ItemHolder addItem = mListCondition.addItem("当前位置", member.getLocationWithProvince());
            addItem.rightText.setTextColor(Color.parseColor("#BFBFBF"));

            // 用户未给权限时显示提示设置文案
            if (!ActivityUtils.hasPermissions(this, locationPermissions)) {
                addItem.hintText.setText(R.string.edit_info_location_hint_text);
                addItem.hintText.setVisibility(View.VISIBLE);
                addItem.hintBottomLine.setVisibility(View.VISIBLE);
                addItem.hintText.setOnClickListener(v -> {
                    requestLocationPermissions();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                addItem.hintText.setVisibility(View.GONE);
                addItem.hintBottomLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The title feeds every analytics call on this screen; the same-city action falls through to
     * the default.
     */
    private String getCurrTitle() {
        String currTitle = "完善个人资料";
        if (getIntent() != null) {
            if ("edit.member.relationProposal".equals(getIntent().getAction()))
                currTitle = "完善个人征友条件";
            else if (isFromHomePage())
                currTitle = "首页筛选地区";
        }
        return currTitle;
    }

    /**
     * Enabling Save also marks unsaved edits for showExitDialog.
     */
    private void onInfoChanged() {
        mBtnSave.setAlpha(1.0f);
        mBtnSave.setClickable(true);
    }

    private void onInfoNoChanged() {
        mBtnSave.setAlpha(0.5f);
        mBtnSave.setClickable(false);
    }

    /**
     * Only stringParams is trimmed, so any numeric edit keeps Save on: after changing nickname and
     * age and then restoring the nickname, age is still pending.
     */
    private void onInfoReverted(String key) {
        stringParams.remove(key);
        if (stringParams.isEmpty() && integerParams.isEmpty()) {
            onInfoNoChanged();
        }
    }

    /**
     * flag is 1, 2 or 3 by the callers above; ids go in the order of the selected options. The
     * member id and token are read fresh from the cache on each call.
     */
    private void setTags(int flag, List<Option> optionList) {
        mLoadingLayout.show();
        BaseMemberBean baseMemberBean = ExtCurrentMember.mine(this);
        int[] tagIdArray = new int[optionList.size()];
        for (int i = 0; i < optionList.size(); i++) {
            tagIdArray[i] = optionList.get(i).getValue();
        }
        ApiManager.getInstance().updateUserTags(baseMemberBean.id, baseMemberBean.token, flag, tagIdArray).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    ToastUtil.showText("修改成功");
                } else {
                    ApiManager.handleResponseSimple(context, response);
                }
                mLoadingLayout.hide();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
                ApiManager.showNetworkError(context, "请求失败", throwable);
                mLoadingLayout.hide();
            }
        });
    }

    /**
     * Delivered on the main thread and only in home-page mode, where the subscription is
     * registered; it refetches the member so the current-location row is rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLocationChangedMsg(EventLocationChanged event) {
        LogHelperKt.logWarning(UserLocationManager.TAG, TAG + " -> receiveLocationChangedMsg ::\nevent = " + event);
        if (null != event) {
            // 更新定位等信息
            getMemberInfo();
        }
    }

    /**
     * One location request with default options; its result is handed to
     * uploadLocationAfterChanged with this screen's source tag.
     */
    private void getSingleTimeAddress() {
        LocationManager.getLocationService().requestLocation(LocationOptions.DEFAULT,
                model -> UserLocationManager.uploadLocationAfterChanged(context, model, false, "editinfoactivity"));
    }

    private boolean isFromHomePage() {
        return "edit.member.select".equals(getIntent().getAction());
    }

    private boolean isFromSameCitySelect() {
        return "edit.same.city.select".equals(getIntent().getAction());
    }

    /**
     * Copies the five filter preferences as stored, so keys the user never touches are written
     * back unchanged on save.
     */
    private void receiveLocalParams() {
        localParams.put("local_key_location_id", PrefUtils.getString(context, "local_key_location_id"));
        localParams.put("local_key_province_name", PrefUtils.getString(context, "local_key_province_name"));
        localParams.put("local_key_city_name", PrefUtils.getString(context, "local_key_city_name"));

        localParams.put("local_key_age_start", PrefUtils.getString(context, "local_key_age_start"));
        localParams.put("local_key_age_end", PrefUtils.getString(context, "local_key_age_end"));
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onPause(this);
        }
        // Reports the stay duration under the current title's event count.
        SensorsTracker.INSTANCE.trackScreenStayDuration(SensorsTracker.INSTANCE.getEventCount(getCurrTitle()));
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onResumeContext(this);
        }
        SensorsTracker.INSTANCE.trackPage(getCurrTitle());
        SensorsTracker.INSTANCE.trackEvent(getCurrTitle());

        // Fetches a location only after returning from the settings page opened by
        // requestLocationPermissions and only once every permission is granted; the flag is
        // cleared either way.
        if (onPermissionSetting)
            if (ActivityUtils.hasPermissions(this, locationPermissions))
                getSingleTimeAddress();
        onPermissionSetting = false;
    }

    /**
     * firstRefuse is read before the request and defaults to true, and any denial stores false. So
     * settings open only on a permanent FINE denial that follows an earlier refusal: the first
     * refusal ever just records it, and a later permanent one opens settings and sets
     * onPermissionSetting.
     */
    private void requestLocationPermissions() {
        boolean firstRefuse = CacheStore.getNotClearCache().getBoolean("is_first_refuse_location_permission", true);
        PermissionModule.getLogger().requestPermissions(this, locationPermissions, new app.permission5.PermissionCallback() {
            @Override
            public boolean onDenied(List<String> deniedList) {
                // false: select not any more
                CacheStore.getNotClearCache().putBoolean("is_first_refuse_location_permission", false);

                // Check for FINE location permission only to determine whether it is permanently denied or not
                if (PermissionModule.getLogger().isPermanentlyDenied(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    LogHelperKt.logWarning(TAG, "requestLocationPermissions :: onDenied : show hint dialog");
                    if (!firstRefuse) {
                        PermissionRequest.with(context).setting().start(0);
                        onPermissionSetting = true;
                    }
                } else {
                    LogHelperKt.logDebug(TAG, "requestLocationPermissions :: onDenied : error, this code should never be reached");
                }
                return true;
            }

            @Override
            public boolean onGranted(List<String> grantedList) {
                // A grant fetches the location right away, with no trip through onResume.
                getSingleTimeAddress();
                return super.onGranted(grantedList);
            }
        });
    }

    /**
     * Writes all five keys, even untouched ones, then posts GrayPageEvent after the preferences
     * are committed.
     */
    private void saveLocalParams() {
        String locationIdLocal = localParams.get("local_key_location_id");
        String provinceNameLocal = localParams.get("local_key_province_name");
        String cityNameLocal = localParams.get("local_key_city_name");

        String startAgeLocal = localParams.get("local_key_age_start");
        String endAgeLocal = localParams.get("local_key_age_end");

        PrefUtils.commitString(context, "local_key_location_id", locationIdLocal);
        PrefUtils.commitString(context, "local_key_province_name", provinceNameLocal);
        PrefUtils.commitString(context, "local_key_city_name", cityNameLocal);

        PrefUtils.commitString(context, "local_key_age_start", startAgeLocal);
        PrefUtils.commitString(context, "local_key_age_end", endAgeLocal);

        EventBusManager.post(new GrayPageEvent());
    }
}
