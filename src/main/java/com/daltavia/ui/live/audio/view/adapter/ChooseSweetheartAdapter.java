/*
 * Shows a list of V2Member rows, each with an avatar, a name, an info line and a checkbox, and
 * tracks which rows are checked. onCreateViewHolder inflates the data-bound row into a
 * ChooseViewHolder, and onBindViewHolder passes it to bindItem, which fills the views and wires
 * the click and check listeners. The listeners share two pieces of state: checkedStates, which
 * holds a flag per position, and checkedBox, which is the last CheckBox that changed.
 * getCheckedIds later turns the true flags back into member ids.
 */
package com.daltavia.ui.live.audio.view.adapter;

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
import com.daltavia.home_common.bean.Detail;
import com.daltavia.ui.me.bean.V2Member;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.daltavia.databinding.DaltaviaItemSelfChooseDialogBinding;

import app.util5.ImageLoader;
import app.util5.LogHelperKt;

public class ChooseSweetheartAdapter extends RecyclerView.Adapter {
    public final String tag = ChooseSweetheartAdapter.class.getSimpleName();
    public Context context;
    /**
     * The CheckBox whose state changed most recently. The check listener compares against it to
     * find and uncheck the previous choice.
     */
    public CheckBox checkedBox;
    /**
     * Keyed by adapter position, not by member id. Values are only ever put as primitive booleans,
     * so the unboxing in getCheckedIds and bindItem never sees null.
     */
    public Map<Integer, Boolean> checkedStates = new HashMap<>();
    public List<V2Member> members;

    public ChooseSweetheartAdapter(Context context, List<V2Member> members) {
        this.context = context;
        this.members = members;
    }

    /**
     * Collects the id of each member whose position is flagged true, skipping positions at or
     * beyond the current list size. Example: with {2:true, 4:false} and 5 members it returns
     * [members.get(2).id]; if the list has shrunk to 2 members, it returns an empty list.
     */
    public List<String> getCheckedIds() {
        List<String> checkList = new ArrayList<>();
        for (Integer key : this.checkedStates.keySet()) {
            LogHelperKt.logWarning(this.tag, "getCheckList :: key = " + key + ", checked = " + this.checkedStates.get(key));
            if (this.checkedStates.get(key)) {
                int index = key;
                LogHelperKt.logWarning(this.tag, "getCheckList :: index = " + index);
                if (this.members.size() > index) {
                    checkList.add(this.members.get(index).id);
                }
            }
        }
        LogHelperKt.logWarning(this.tag, "getCheckList :: checkList size = " + checkList.size());
        return checkList;
    }


    /**
     * 绑定 item 控件
     */
    public final void bindItem(final ChooseViewHolder holder, V2Member member, final int index) {
        ImageLoader.getInstance().loadCircle(this.context, holder.avatarView, member.getAvatar_url(), R.drawable.daltavia_img_avatar_bg);
        holder.nameView.setText(StringUtils.isEmptyString(member.nickname) ? "" : member.nickname);
        // Builds the info line from the non-empty parts, each after the first piece prefixed with
        // " | ". Example: age 25, height 170, empty location and salary "10k" give "25 | 170 |
        // 10k".
        String age = member.age == 0 ? "" : member.age + "";
        String height = member.height == 0 ? "" : " | " + member.height;
        String location = StringUtils.isEmptyString(member.location) ? "" : " | " + member.location;
        Detail detail = member.detail;
        String salary = detail != null && !StringUtils.isEmptyString(detail.getSalary()) ? " | " + member.detail.getSalary() : "";
        holder.infoView.setText(age.concat(height).concat(location).concat(salary));

        // A tap anywhere on the row toggles the checkbox, so the check listener below does the
        // state bookkeeping for row taps too.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
             @Override
             @SensorsDataInstrumented
             public void onClick(View v) {
                 holder.checkBox.setChecked(!holder.checkBox.isChecked());
                 SensorsDataAutoTrackHelper.trackViewOnClick(v);
             }
        });

        // Only one item can be checked at a time: checking another one unchecks the previous
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkedBox != null && holder.checkBox != checkedBox) {
                    // This fires the previous box's own listener, which stores false for its
                    // position. The clear on the next line then wipes that entry, so only the new
                    // position remains.
                    checkedBox.setChecked(false);
                    checkedStates.clear();
                }
                checkedStates.put(index, isChecked);
                checkedBox = holder.checkBox;
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // Rows are recycled, so the stored state must be restored on every bind. The listener is
        // already attached, and CompoundButton calls it only when the state actually changes.
        if (this.checkedStates.containsKey(index)) {
            holder.checkBox.setChecked(this.checkedStates.get(index));
        } else {
            holder.checkBox.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return this.members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever creates ChooseViewHolder.
        final ChooseViewHolder groupHolder = (ChooseViewHolder) holder;
        final V2Member member = this.members.get(i);
        bindItem(groupHolder, member, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        DaltaviaItemSelfChooseDialogBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.daltavia_item_self_choose_dialog, viewGroup, false);
        return new ChooseViewHolder(binding);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ChooseViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, infoView;
        public ImageView avatarView;
        public CheckBox checkBox;
        public LinearLayout itemLayout;

        public ChooseViewHolder(DaltaviaItemSelfChooseDialogBinding binding) {
            super(binding.getRoot());
            infoView = binding.nicknameText;
            avatarView = binding.avatarImage;
            nameView = binding.baseInfoText;
            checkBox = binding.selectCheckBox;
            itemLayout = binding.itemLayout;
        }
    }
}
