/*
 * Binds member rows for list dialogs in the live room, drawing from a plain member list or from a
 * list of mic requests. The member list takes priority whenever it is non-null. ListMode decides
 * which parts of a row show and what a tap does. In SELECT_GUESTS a tap hands the mic request at
 * that position to the SelectListener; otherwise it opens the member's profile, with room extras
 * when setRoom was called. Every tap also sends a mutual click analytics event.
 */
package com.daltavia.ui.live.audio.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.ui.live.audio.seven.bean.MicRequests;
import com.daltavia.ui.live.audio.seven.bean.Room;
import com.daltavia.ui.me.bean.Member;
import com.daltavia.view.common.DialogItem;

import java.util.List;

import me.daltavia.databinding.DaltaviaItemDialogViewBinding;

import callback.SelectListener;

import app.analytics2.SensorsTracker;

import app.util5.ImageLoader;
import app.util5.AppNavigator;

import app.live.listener.DialogButtonType;

/**
 * 弹框中成员列表的 Adapter
 */
public class DialogRecyclerAdapter extends RecyclerView.Adapter<DialogItem> {
    /**
     * Primary data: when non-null it decides both the row count and the member shown, even if
     * micRequests is also set.
     */
    public List<Member> members;
    /**
     * Used for rows only when members is null, and by SELECT_GUESTS taps to pass the request to
     * the listener.
     */
    public List<MicRequests> micRequests;
    public Context context;
    public SelectListener listener;
    public DialogRecyclerAdapter.ListMode mode;
    public Room room;

    /**
     * 设置 item 内容显示
     *
     * @param item
     * @param position
     */
    public final void bindItem(DialogItem item, final int position) {
        if ((null == members || members.size() == 0) && (null == micRequests || micRequests.size() == 0)) {
            return;
        }

        // Takes the member from members when present, else from the mic request at the same
        // position; getItemCount uses the same priority, so the position stays in range.
        final Member member = members != null ? members.get(position) : micRequests.get(position).member;

        // Mode only turns row parts on or off, and APPLY_LIST keeps the layout's defaults.
        switch (mode) {
            case SELECT_GUESTS:
                item.textNumber.setVisibility(View.VISIBLE);
                item.textProvince.setVisibility(View.VISIBLE);
                item.textRosesAmount.setVisibility(View.VISIBLE);
                item.imageRose.setVisibility(View.INVISIBLE);
                break;
            case SELECT_VIP:
                item.layoutCheck.setVisibility(View.VISIBLE);
                item.textProvince.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Row numbers are 1-based, so position 0 shows 1.
        item.textNumber.setText("" + (position + 1));

        ImageLoader.getInstance().loadCircleNoContext(item.imageAvatar, member.avatar_url, R.drawable.daltavia_img_avatar_bg);
        item.textNickname.setText(member.nickname);

        item.imgMatchmaker.setVisibility(member.is_matchmaker ? View.VISIBLE : View.GONE);
        // sex 0 selects the male cupid image and any other value the female one; the image shows
        // only for matchmakers.
        item.imgMatchmaker.setImageResource(member.sex == 0 ? R.drawable.daltavia_img_male_cupid
                : R.drawable.daltavia_img_female_cupid);
        item.ImgVip.setVisibility(member.vip ? View.VISIBLE : View.GONE);
        item.textNickname.setTextColor((Color.parseColor(member.vip ? "#ff0000" : "#474747")));
        // Age and height are each followed by a separator, so age 25 and height 170 read 25岁 | and
        // 170cm | ; a height of 0 or less hides the height text.
        item.textAge.setText(member.age + "岁" + " | ");
        item.textHeight.setVisibility(member.height > 0 ? View.VISIBLE : View.GONE);
        item.textHeight.setText(member.height + "cm" + " | ");

        item.textProvince.setText(!StringUtils.isEmptyString(member.location) ? member.location : "");

        // In SELECT_GUESTS the roses field shows online status instead: online equal to 1 reads
        // online in the gray color, and any other value reads offline in the light color.
        if(mode == ListMode.SELECT_GUESTS) {
            item.textRosesAmount.setText(member.online == 1 ? "在线" : "离线");
            item.textRosesAmount.setTextColor(member.online == 1 ? ContextCompat.getColor(context, R.color.daltavia_text_gray_color) : ContextCompat.getColor(context, R.color.daltavia_text_light_color));
        }
            // 列表点击事件，跳转至个人资料页
        item.layoutItem.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // In SELECT_GUESTS the tap reaches the listener only when micRequests is set,
                // using the position captured at bind time.
                if (mode == ListMode.SELECT_GUESTS) {
                    if (listener != null && micRequests != null) {
                        listener.onSelect(DialogButtonType.PRESENT, micRequests.get(position));
                    }
                } else if (room != null) {
                    AppNavigator.openMemberDetailWithExtra(context, member.member_id, "page_live_love_room",
                            "click_list_member_detail%page_live_love_room", member.convertToV2Member(),
                            room.room_id);
                } else {
                    AppNavigator.openMemberDetailWithSource(context, member.member_id, null,
                            "click_list_member_detail%page_live_love_room");
                }

                // The analytics event fires for every tap, whichever branch ran above.
                SensorsModel sensorsModel = SensorsModel.Companion.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.instance.getCurrentReferPage())
                        .element_content("当前观众列表头像")
                        .mutual_object_ID(member.member_id)
                        .mutual_object_status(member.getOnlineState());
                SensorsTracker.instance.trackSensorsEvent("mutual_click_template", sensorsModel);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 创建 item
     *
     * @param parent
     * @param viewType
     */
    @Override
    public DialogItem onCreateViewHolder(ViewGroup parent, int viewType) {
        DaltaviaItemDialogViewBinding rootView = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.daltavia_item_dialog_view, parent, false);
        return new DialogItem(rootView);
    }

    /**
     * micRequests and room start null and are set later through setMicRequests and setRoom.
     */
    public DialogRecyclerAdapter(Context context, ListMode mode, List<Member> members, SelectListener listener) {
        this.context = context;
        this.mode = mode;
        this.members = members;
        this.listener = listener;
    }

    /**
     * 绑定 item 数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(DialogItem holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        if (members != null) {
            return members.size();
        } else if (micRequests != null) {
            return micRequests.size();
        } else {
            return 0;
        }
    }

    /**
     * Refreshes all rows, but the new requests are shown only while members is null.
     */
    public void setMicRequests(List<MicRequests> micRequests) {
        this.micRequests = micRequests;
        notifyDataSetChanged();
    }

    /**
     * Needs no refresh because room is read when a row is tapped, so the change applies from the
     * next tap.
     */
    public void setRoom(Room room) {
        this.room = room;
    }

    public enum ListMode {
        SELECT_GUESTS, SELECT_VIP, APPLY_LIST
    }
}
