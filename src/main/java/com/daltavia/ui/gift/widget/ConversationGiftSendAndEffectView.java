/*
 * Hosts the gift panels and effect views of a conversation screen by inflating one layout into
 * itself and handing its child views to the base class through the overridden getters. Besides the
 * regular send panel it holds a second panel for calls. sendCallGift shows this view, hides the
 * regular panel and opens the call panel for one recipient, then sets the listener and ties the
 * recipient to the gift reporter. The getters and the call methods all read binding, so
 * inflateGiftSendAndEffect must have run first.
 */
package com.daltavia.ui.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.daltavia.ui.me.bean.Member;
import com.daltavia.ui.me.bean.V2Member;

import java.util.ArrayList;

import me.daltavia.databinding.DaltaviaViewConversationGiftSendEffectBinding;

import app.statistics.GiftReporter;

public class ConversationGiftSendAndEffectView extends BaseGiftSendAndEffectView {
    private DaltaviaViewConversationGiftSendEffectBinding binding;

    public ConversationGiftSendAndEffectView(Context context) {
        super(context);
    }

    public ConversationGiftSendAndEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateGiftSendAndEffect() {
        // The attach flag is true, so the inflated children become children of this container
        // directly.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_view_conversation_gift_send_effect, this, true);
    }

    @Override
    public GuardianAngelEffectView getGuardianAngelEffectView() {
        return binding.guardianAngelEffectView;
    }

    @Override
    public SendGiftsView getSendGiftsView() {
        return binding.sendGiftsView;
    }

    @Override
    public ShowRoseEffectView getShowRoseEffectView() {
        return binding.showRoseEffectView;
    }

    @Override
    public SuperGiftView getSuperGiftView() {
        return binding.superGiftView;
    }

    @Override
    public SweetheartsEffectView getSweetheartsEffectView() {
        return binding.sweetheartsEffectView;
    }

    @Override
    public SweetheartsSuperEffectView getSweetheartsSuperEffectView() {
        return binding.sweetheartsSuperEffectView;
    }

    public SendGiftsView getCallSendGiftsView() {
        return binding.callSendGiftsView;
    }

    /**
     * Configures the call panel without opening it. A null member gives an empty recipient list
     * rather than a list holding null.
     */
    public void setViewTypeWithInitDataWithCallGift(SendGiftsView.PageScene viewType, GiftPageType giftPageType, String sceneId, Member member) {
        binding.callSendGiftsView.setViewType(viewType, sceneId);
        ArrayList<Member> list = new ArrayList<>();
        if (member != null) {
            list.add(member);
        }
        binding.callSendGiftsView.initData(list, giftPageType, false, true);
    }

    /**
     * Same as the method above with no member, so the call panel is initialised with an empty
     * list.
     */
    public void setViewTypeWithInitDataWithCallGfit(SendGiftsView.PageScene viewType, GiftPageType giftPageType, String sceneId) {
        setViewTypeWithInitDataWithCallGift(viewType, giftPageType, sceneId, null);
    }

    public void sendCallGift(V2Member member, Object referrerBody, GiftPageType giftPageType, boolean loadData, SendGiftsView.SendGiftListener sendGiftListener) {
        if (member == null) {
            return;
        }
        // Copies the five fields the call panel uses from the V2Member into a Member. A null
        // member returns before this view is made visible, so nothing is shown.
        Member m = new Member();
        m.avatar_url = member.getAvatar_url();
        m.member_id = member.id;
        m.nickname = member.nickname;
        m.sex = member.sex;
        m.is_matchmaker = member.is_matchmaker;
        sendCallGift(m, referrerBody, giftPageType, loadData, sendGiftListener);
    }

    public void sendCallGift(Member member, Object referrerBody, GiftPageType giftPageType, boolean loadData, SendGiftsView.SendGiftListener sendGiftListener) {
        setVisibility(VISIBLE);
        // Hides the regular send panel so that only the call panel shows in this container.
        if (binding.sendGiftsView.getVisibility() == VISIBLE) {
            binding.sendGiftsView.setVisibility(GONE);
        }
        ArrayList<Member> list = new ArrayList<>();
        if (member != null) {
            list.add(member);
        }
        // loadData chooses between open, which gets null as its third argument, and
        // openWithNoRequestData. Both receive the same one-item or empty list.
        if (loadData) {
            binding.callSendGiftsView.open(list, giftPageType, null, false);
        } else {
            binding.callSendGiftsView.openWithNoRequestData(list, giftPageType, false);
        }
        binding.callSendGiftsView.setSendGiftListener(sendGiftListener);
        GiftReporter.Companion.getInstance().bindMember(referrerBody, member);
    }

}
