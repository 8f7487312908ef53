/*
 * Shows recommended Members in a RecyclerView as checkable rows and collects the ids of the
 * checked ones. Check state lives in checkStates, keyed by adapter position rather than stored in
 * the views, so bindItem restores it when a holder is reused. Tapping the row toggles the box, and
 * the box's listener writes the new state into the map. getCheckedMemberIds then walks the map and
 * maps each checked position back to a member id.
 */
package com.daltavia.ui.live.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.ui.me.bean.Member;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.daltavia.databinding.DaltaviaItemSelfChooseDialogBinding;

import app.util5.ImageLoader;
import app.util5.LogHelperKt;

public class VideoInviteRecommendsAdapter extends RecyclerView.Adapter {

    public final String logTag = VideoInviteRecommendsAdapter.class.getSimpleName();
    public Context context;
    public List<Member> members;
    //存放选择状态
    public Map<Integer, Boolean> checkStates = new HashMap<>();

    public VideoInviteRecommendsAdapter(Context context, List<Member> members) {
        this.context = context;
        this.members = members;
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView nicknameView;
        public TextView infoView;
        public ImageView avatarView;
        public LinearLayout itemLayout;

        /**
         * infoView takes the binding's nicknameText and nicknameView takes baseInfoText, so the
         * nickname appears in baseInfoText and the info line in nicknameText.
         */
        public RecommendViewHolder(DaltaviaItemSelfChooseDialogBinding chooseYidouDialogItemBinding) {
            super(chooseYidouDialogItemBinding.getRoot());
            infoView = chooseYidouDialogItemBinding.nicknameText;
            avatarView = chooseYidouDialogItemBinding.avatarImage;
            nicknameView = chooseYidouDialogItemBinding.baseInfoText;
            checkBox = chooseYidouDialogItemBinding.selectCheckBox;
            itemLayout = chooseYidouDialogItemBinding.itemLayout;
        }

    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public final void bindItem(RecommendViewHolder holder, final Member member, final int index) {
        ImageLoader.getInstance().loadCircle(context, holder.avatarView, member.avatar_url, R.drawable.daltavia_img_avatar_bg);
        holder.nicknameView.setText(StringUtils.isEmptyString(member.nickname) ? "" : member.nickname);
        // Each part is dropped when empty, and every part after the age carries its own separator.
        // Age 28, height 170, location Chengdu and no salary give 28 | 170 | Chengdu; with age 0
        // the line starts with the separator.
        String age = member.age == 0 ? "" : member.age + "";
        String height = member.height == 0 ? "" : " | " + member.height;
        String location = StringUtils.isEmptyString(member.location) ? "" : " | " + member.location;
        String salary = StringUtils.isEmptyString(member.salary) ? "" : " | " + member.salary;
        holder.infoView.setText(age.concat(height).concat(location).concat(salary));

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Toggling the box in code fires its change listener, and that listener is what
                // records the state.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // This is set before the state is restored below, so the listener left from the holder's
        // previous position is already replaced and cannot write to that old key.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkStates.put(index, isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // Positions with no stored entry are shown unchecked.
        holder.checkBox.setChecked(checkStates.containsKey(index) && checkStates.get(index));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        Member member = members.get(position);
        bindItem(viewHolder, member, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DaltaviaItemSelfChooseDialogBinding chooseYidouDialogItemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.daltavia_item_self_choose_dialog, parent, false);
        return new RecommendViewHolder(chooseYidouDialogItemBinding);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, matching the keys used for check state.
        return position;
    }

    /**
     * The ids come out in HashMap iteration order, not list order. Keys at or beyond the current
     * list size are skipped, and an empty map gives an empty list.
     */
    public List<String> getCheckedMemberIds() {
        List<String> checkList = new ArrayList<>();
        for (Integer key : checkStates.keySet()) {
            LogHelperKt.logWarning(logTag, "getCheckList :: key = " + key + ", checked = " + checkStates.get(key));
            if (checkStates.get(key)) {
                int index = key;
                LogHelperKt.logWarning(logTag, "getCheckList :: index = " + index);
                if (members.size() > index) {
                    checkList.add(members.get(index).member_id);
                }
            }
        }
        LogHelperKt.logWarning(logTag, "getCheckList :: checkList size = " + checkList.size());
        return checkList;
    }
}
