/*
 * Dialog that loads one member's profile and lets the user edit profile fields and partner
 * requirements, then submits only the values that were changed. The caller shows the dialog first,
 * so that onCreate has bound the views, and then calls getMemberInfo. That call fetches the
 * member. It builds the rows at once if a configuration is cached, or fetches the configuration
 * first. Each picker callback writes its choice into params (integer values) or stringParams
 * (string values). The submit button sends both maps with the member id, and the remarks text is
 * always added.
 */
package com.daltavia.ui.live.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.daltavia.base.dot.model.BriroViaModel;
import com.daltavia.common.utils.DateUtil;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.ext.ExtDateUtils;
import com.daltavia.ui.base.view.BlockListView;
import com.daltavia.ui.me.bean.Grade;
import com.daltavia.ui.me.bean.Option;
import com.daltavia.ui.me.bean.V2Member;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common2.ToastUtil;

import me.daltavia.databinding.DaltaviaItemGuestInfoBinding;

import brirovia.cache.BriroViaCache;

import retrofit2.Response;

import app.util5.PrefUtils;

import com.daltavia.common.utils.ActivityUtils;

import api.ApiManager;

import app.AppUtils;

public class GuestInfoDialog extends Dialog {

    private static String TAG = GuestInfoDialog.class.getSimpleName();
    /**
     * Supplies the option lists for every picker. It is seeded from preferences in onCreate and
     * fetched from the network only when it is still null when the member arrives.
     */
    private ConfigurationModel configuration;
    private Context context;
    /**
     * Null until onCreate runs, so getMemberInfo and every view access must come after the dialog
     * has been created.
     */
    private DaltaviaItemGuestInfoBinding self;
    private String roomId;
    private String videoRoomId;
    private V2Member member;
    /**
     * Integer form values keyed by server parameter name. A key appears only after its picker is
     * used, and entries are never cleared, so every change made while the dialog lives is sent.
     */
    private Map<String, Integer> params = new HashMap<>();
    /**
     * String form values, filled the same way as params. Remarks and any room ids are also added
     * here.
     */
    private Map<String, String> stringParams = new HashMap<>();
    private String birthday;
    private InputMethodManager inputMethodManager;

    /**
     * Must be set before the view is refreshed, or the avatar comparison row is left out.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setVideoRoomId(String videoRoomId) {
        this.videoRoomId = videoRoomId;
    }

    /**
     * Every constructor stores context, which the configuration callback's ActivityUtils.isAlive
     * check receives.
     */
    public GuestInfoDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public GuestInfoDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public GuestInfoDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Fetches the configuration and then builds the rows for the given member. A network failure
     * is ignored, so the rows are never built in that case.
     */
    private void getConfiguration(V2Member member) {
        ApiManager.getInstance().getConfigurationModel().enqueue(new retrofit2.Callback<ConfigurationModel>() {
            @Override
            public void onResponse(retrofit2.Call<ConfigurationModel> call, Response<ConfigurationModel> response) {
                // The host activity may have finished while the request was in flight. A non-2xx
                // response is dropped as well.
                if (!ActivityUtils.isAlive(context) || !response.isSuccessful()) return;
                configuration = response.body();
                if (configuration != null) refreshView(member);
            }

            @Override
            public void onFailure(retrofit2.Call<ConfigurationModel> call, Throwable t) {

            }
        });
    }

    /**
     * Expects configuration to be non-null. Both callers ensure this before calling.
     */
    private void refreshView(V2Member member) {
        if (member == null) return;

        self.secondListView.setVisibility(View.VISIBLE);
        self.listView.setVisibility(View.VISIBLE);

        birthday = DateUtil.format2(member.birthday, "yyyy-MM-dd");
        // The current profession is used as the label and its id as the preselection. Both are
        // empty or null when the member has no detail.
        self.listView.addTwinStageItem("职业", member.detail != null ? member.detail.getProfession() : "", member.detail != null ? member.detail.getProfession_id() : null, configuration.getNewProfession(), new BlockListView.OptionCallback() {
            @Override
            public void onSelected(Option option) {
                params.put("member_detail[profession]", option.getValue());
            }
        });
        // Each Grade's ordinal index is the option value. On selection, getGrade maps that index
        // back, and the grade's value string is what gets sent.
        List<Option> list = new ArrayList<>();
        for (int i = 0; i < Grade.values().length; i++) {
            list.add(new Option(i, Grade.getGrade(i).valueName));
        }
        // An unknown grade gives a null result, so the row shows an empty label.
        Grade grade = Grade.getGrade(member.grade);
        self.listView.addItem("评分", grade != null ? grade.valueName : "", list, new BlockListView.OptionCallback() {
            @Override
            public void onSelected(Option option) {
                Grade grade = Grade.getGrade(option.getValue());
                stringParams.put("member[grade]", grade != null ? grade.value : "");
            }
        });
        // The avatar row appears only when the dialog was opened for a room. Choosing it also
        // records the room ids, so the result is sent along with the room it came from.
        if (!TextUtils.isEmpty(videoRoomId) || !TextUtils.isEmpty(roomId)) {
            List<Option> list1 = new ArrayList<>();
            list1.add(new Option(0, "未认证"));
            list1.add(new Option(1, "相同"));
            list1.add(new Option(2, "不同"));
            // The starting label comes only from video_auth_success, so it is either 相同 or 未认证 and
            // never 不同.
            self.listView.addItem("头像与本人", member.video_auth_success ? "相同" : "未认证", list1, new BlockListView.OptionCallback() {
                @Override
                public void onSelected(Option option) {
                    params.put("avatar_result", option.getValue());
                    if (!TextUtils.isEmpty(videoRoomId)) {
                        stringParams.put("video_room_id", videoRoomId);
                    }
                    if (!TextUtils.isEmpty(roomId)) {
                        stringParams.put("room_id", roomId);
                    }
                }
            });
        }
        self.listView.addItem("月收入", member.detail != null ? member.detail.getSalary() : "", configuration.getSalarys(), new BlockListView.OptionCallback() {
            @Override
            public void onSelected(Option option) {
                params.put("member_detail[salary]", option.getValue());
            }
        });
        self.listView.addItem("家乡", !TextUtils.isEmpty(member.hometown) ? member.hometown : "", configuration.getProvince(), new BlockListView.OptionCallback() {
            @Override
            public void onSelected(Option option) {
                params.put("member[hometown_id]", option.getValue());
            }
        });
        self.listView.addItem("婚姻状况", member.detail != null ? member.detail.getMarriage() : "", configuration.getMarriages(), new BlockListView.OptionCallback() {
            @Override
            public void onSelected(Option option) {
                params.put("member_detail[marriage]", option.getValue());
            }
        });
        // The year list is fixed. The month and day options are derived from the year implied by
        // the member's age.
        self.listView.addThreeStageItem("生日",DateUtil.format2(member.birthday, "yyyy-MM-dd"), member.age, DateUtil.getYearOptions(), ExtDateUtils.getMonthAndDay(DateUtil.getYearOfAge(member.age)), new BlockListView.StringCallback() {
            @Override
            public void onSelected(String value) {
                birthday = value;
                stringParams.put("member[birthday]", birthday);
            }
        });

        // Every requirement field defaults to empty when the member has no relationship proposal.
        String age = "", location = "", height = "", salary = "", remarks = "";
        if (member.relationship_proposal != null) {
            age = member.relationship_proposal.getAge();
            location = member.relationship_proposal.getLocation();
            height = member.relationship_proposal.getHeight();
            salary = member.relationship_proposal.getSalary();
            remarks = !TextUtils.isEmpty(member.relationship_proposal.remarks) ? member.relationship_proposal.remarks : "";
        }
        self.inputText.setText(remarks);
        // Puts the cursor after the existing remarks.
        if (!TextUtils.isEmpty(remarks)) self.inputText.setSelection(remarks.length());
        // The same list is passed for both ends of the range. The callback takes the option value
        // as the start and parses the option text as the end. For example, value 25 with text "30"
        // sends start_age 25 and end_age 30. Text that is not numeric makes Integer.valueOf throw.
        self.secondListView.addItem2("年龄要求", age, configuration.getAge(), configuration.getAge(), new BlockListView.OptionCallback() {
            @Override
            public void onSelected(Option option) {
                params.put("member_relation_proposal[start_age]", option.getValue());
                params.put("member_relation_proposal[end_age]", Integer.valueOf(option.getText()));
            }
        });
        // A new list is built so that the 不限 entry, with value 0, is put ahead of the provinces
        // without changing the configuration's own list.
        List<Option> options = new ArrayList<>();
        options.add(0, new Option(0, "不限"));
        options.addAll(configuration.getProvince());
        self.secondListView.addItem("地域要求", location, options, new BlockListView.OptionCallback() {
            @Override
            public void onSelected(Option option) {
                params.put("member_relation_proposal[location_id]", option.getValue());
            }
        });
        self.secondListView.addItem2("身高要求", height, configuration.getHeights(), configuration.getHeights(), new BlockListView.OptionCallback() {
            @Override
            public void onSelected(Option option) {
                params.put("member_relation_proposal[start_height]", option.getValue());
                params.put("member_relation_proposal[end_height]", Integer.valueOf(option.getText()));
            }
        });
        self.secondListView.addItem("最低收入", salary, configuration.getSalarys(), new BlockListView.OptionCallback() {
            @Override
            public void onSelected(Option option) {
                params.put("member_relation_proposal[lowest_salary]", option.getValue());
            }
        });

        self.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMemberInfo();
            }
        });

        // Tapping the content area focuses the remarks box and toggles the soft keyboard. Nothing
        // happens if no input service was obtained.
        self.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputMethodManager != null) {
                    self.inputText.setFocusable(true);
                    self.inputText.requestFocus();
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    /**
     * Sends everything collected for the loaded member. On a response, good or bad, the loader is
     * hidden and the dialog dismissed. On a network failure the dialog stays open, so the user can
     * submit again.
     */
    private void updateMemberInfo() {
        self.loadingView.show();
        // Whitespace-only remarks are sent as empty. Any other text is sent untrimmed.
        String remarks = !TextUtils.isEmpty(self.inputText.getText().toString().trim()) ? self.inputText.getText().toString() : "";
        stringParams.put("member_relation_proposal[remarks]", remarks);
        ApiManager.getInstance().updateMemberInfo(member.id, params, stringParams).enqueue(new retrofit2.Callback<V2Member>() {
            @Override
            public void onResponse(retrofit2.Call<V2Member> call, Response<V2Member> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) ToastUtil.showText("信息保存成功");
                } else {
                    ApiManager.handleResponseSimple(getContext(), response);
                }
                self.loadingView.hide();
                dismiss();
            }

            @Override
            public void onFailure(retrofit2.Call<V2Member> call, Throwable t) {
                ApiManager.showNetworkError(getContext(), "请求失败：", t);
                self.loadingView.hide();
            }
        });
    }

    /**
     * Does nothing for an empty id. Before the request it caches a tracking model for the
     * member-info path.
     */
    public void getMemberInfo(String memberId) {
        if (TextUtils.isEmpty(memberId)) return;
        self.loadingView.show();
        BriroViaModel model = new BriroViaModel().page("ucard");
        BriroViaCache.Companion.getInstance().cacheBriroVia("/members/info", model);

        ApiManager.getInstance().getMemberInfoByScene(memberId, "default", null, null).enqueue(new retrofit2.Callback<V2Member>() {
            @Override
            public void onResponse(retrofit2.Call<V2Member> call, Response<V2Member> response) {
                if (response.isSuccessful()) {
                    // The body may be null. refreshView then returns early and the rows stay
                    // empty.
                    member = response.body();
                    if (configuration != null) {
                        refreshView(member);
                    } else {
                        getConfiguration(member);
                    }
                }
                // The loader is hidden here, even while a configuration fetch may still be
                // pending.
                self.loadingView.hide();
            }

            @Override
            public void onFailure(retrofit2.Call<V2Member> call, Throwable t) {
                self.loadingView.hide();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent and then set as the whole content view.
        self = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_item_guest_info, null, false);
        setContentView(self.getRoot());
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        AppUtils.setVideoInviteDialogSize(this, 0.8, 0.8);
        // With a cached configuration, getMemberInfo can build the rows without a second request.
        configuration = PrefUtils.getConfigurationModel(getContext());

        self.listView.setLeftImgVisible(false);
        self.secondListView.setLeftImgVisible(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
