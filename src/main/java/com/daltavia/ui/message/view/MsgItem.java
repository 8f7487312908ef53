/*
 * Holds the child views of one chat message row so a RecyclerView adapter can reuse the row for
 * different message kinds. The constructor runs findViewById once per id and keeps most results in
 * public fields; code outside the holder then shows, fills and hides those views directly.
 * Children of the hind card, garden, invite-again and risk hint layouts are searched inside their
 * own parent layout, because several of their ids, such as tv_content and tv_title, are generic.
 * The constructor also gives the date hint and the hot topic hint a fixed background and grey
 * text. hideAll is the reset step to call before a recycled row is bound to its next message.
 */
package com.daltavia.ui.message.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.ui.member_detail.view.BaseFlowLayout;
import com.daltavia.view.common.CustomAvatarWithRole;
import com.daltavia.view.common.CustomTextWithGuard;
import com.daltavia.view.stateview.StateConstraintLayout;
import com.daltavia.core.uikit.view.stateview.StateTextView;

/**
 * The fields are public and are assigned only in the constructor. Any of them can be null when its
 * id is missing from the inflated layout, because findViewById returns null for an unknown id.
 */
public class MsgItem extends RecyclerView.ViewHolder {
    public TextView agreeText;
    public CustomAvatarWithRole avatar;
    public ImageView avatarImage;
    public AudioView audio;
    /**
     * Found inside hindCardLayout rather than the whole row. It is the only child of that layout
     * kept in a field; the other hind card children are read into locals and dropped.
     */
    public View bgBottom;
    public TextView bottomBlankText;
    public MsgButtonCardView buttonCard;
    public LinearLayout cardLayout;
    public TextView cardInfoText;
    public ImageView certImage;
    public ChatAssistantView chatAssistantView;
    public TextView clickUnlockText;
    public FrameLayout consumeRecord;
    public ConstraintLayout contentGroup;
    public LinearLayout contentLayout;
    public TextView femaleGiftBackText;
    public ImageView femaleGiftImage;
    public RelativeLayout femaleGiftLayout;
    /**
     * Together with gardenImage, gardenSubtitleText and gardenButtonText, this is found inside
     * gardenLayout, so the generic ids tv_title, iv_content, tv_button and tv_little_title resolve
     * to that layout's children.
     */
    public TextView gardenButtonText;
    public ImageView gardenImage;
    public ConstraintLayout gardenLayout;
    public TextView gardenSubtitleText;
    public TextView gardenTitleText;
    public MsgCardView card;
    public LiveShareCardView liveShareCard;
    public TextView giftContent;
    public TextView giftCountContent;
    public TextView giftGetButton;
    public ImageView giftIcon;
    public ImageView giftImage;
    public TextView giftTitleText;
    public TextView hintText;
    public LinearLayout hotTopicLayout;
    /**
     * The constructor dereferences this field right after the lookup, so every layout this holder
     * is built from must contain layout_hind_card_style.
     */
    public ConstraintLayout hindCardLayout;
    public StateConstraintLayout helpBlindLayout;
    public LinearLayout hintArea;
    public ImageView image;
    public Button inviteAgainButton;
    /**
     * Its title, button and tips children are searched inside this layout, so it must be present
     * when the holder is constructed.
     */
    public ConstraintLayout inviteAgainLayout;
    public TextView inviteAgainTipsText;
    public TextView inviteAgainTitleText;
    public ConstraintLayout lockLayout;
    public HintCardView hintCard;
    public TextView lockText;
    public ImageView medalGiftIcon;
    public RelativeLayout medalGiftLayout;
    public TextView medalGetButton;
    public TextView medalTitle;
    public MsgSTPrivateCardView msgPrivateCard;
    public NewAudioView newAudio;
    public LinearLayout nicknameLayout;
    public TextView nicknameText;
    public CustomTextWithGuard nicknameView;
    public ImageView sexIcon;
    public TextView roleTag;
    /**
     * The same view type as buttonCard, bound to a different id. hideAll assigns it to a
     * LinearLayout local without a cast, which shows that MsgButtonCardView is a LinearLayout
     * subtype.
     */
    public MsgButtonCardView applyHeadCard;
    public QuestCardView questCard;
    public QuestCardMsgView questCardMsg;
    public TagsQuestionTextView question1Text;
    public TagsQuestionTextView question2Text;
    public LinearLayout readedGuideLayout;
    public TextView refuseText;
    public RelativeLayout replaceGiftLayout;
    public TextView retreatHintText;
    public LinearLayout retreatLayout;
    public TextView retreatText;
    /**
     * Layout with id layout_risk_hint. riskPositiveButton and riskContentText are looked up inside
     * it, so it must exist in the inflated layout.
     */
    public ConstraintLayout talnoDorLayout;
    public StateTextView riskPositiveButton;
    public TextView riskContentText;
    public LinearLayout scoreRemindLayout;
    public LinearLayout realScoreRemindLayout;
    public TextView realScoreRemindText;
    public LinearLayout realGiftSendLayout;
    public TextView realGiftDescText;
    public TextView sendGiftToOtherText;
    public STPrivateCardView stPrivateCardView;
    public ConstraintLayout tagsQuestionLayout;
    public TextView tagText;
    public TextView text;
    public TextView timeText;
    public ImageView transhipImage;
    public LinearLayout unlockLayout;
    public ImageView videoShowImage;
    public LinearLayout videoShowLayout;
    public TextView videoShowText;
    public ImageView videoTypeIcon;
    public LinearLayout videoLayout;
    public TextView videoText;
    public TextView wishText;
    /**
     * hideAll stores this in a RelativeLayout local without a cast, so FriendshipUnlockCardMsg is
     * a RelativeLayout subtype.
     */
    public FriendshipUnlockCardMsg friendshipUnlockCard;
    /**
     * Kept as a plain View because the shown code only changes its visibility.
     */
    public View cursorLayout;
    public View policeMarkView;
    public TextView returnGiftButton;
    public TextView tipsText;
    public View postCardDivider;
    public TextView postCardButton;

    /**
     * Two values for the side of the row. In the shown code no field stores a Side.
     */
    public enum Side {
        Left,
        Right
    }

    /**
     * Lookups that the constructor only stores in locals (tagLayout, contactText, baseFlowLayout,
     * the hind card children, scoreRemindText, realGiftImage) keep no reference after the
     * constructor returns. The local side is set to Left and then never read.
     */
    public MsgItem(View view) {
        super(view);
        Side side = Side.Left;
        // Each cast assumes the view type declared in the row layout. A mismatch throws
        // ClassCastException at construction, not later during binding.
        this.timeText = (TextView) view.findViewById(cn.iyidui.R.id.msg_item_time);
        this.hintArea = (LinearLayout) view.findViewById(cn.iyidui.R.id.msg_item_hint_area);
        this.hintText = (TextView) view.findViewById(cn.iyidui.R.id.msg_item_hint);
        this.avatar = (CustomAvatarWithRole) view.findViewById(cn.iyidui.R.id.customAvatarWithRole);
        this.nicknameLayout = (LinearLayout) view.findViewById(cn.iyidui.R.id.nicknameLayout);
        this.nicknameView = (CustomTextWithGuard) view.findViewById(cn.iyidui.R.id.customTextWithGuard);
        this.sexIcon = (ImageView) view.findViewById(cn.iyidui.R.id.sexIcon);
        this.roleTag = (TextView) view.findViewById(cn.iyidui.R.id.role);
        this.contentGroup = (ConstraintLayout) view.findViewById(cn.iyidui.R.id.msg_item_content_group);
        this.contentLayout = (LinearLayout) view.findViewById(cn.iyidui.R.id.msg_item_content);
        this.lockLayout = (ConstraintLayout) view.findViewById(cn.iyidui.R.id.msg_item_lock_layout);
        this.unlockLayout = (LinearLayout) view.findViewById(cn.iyidui.R.id.ll_msg_unlock);
        this.lockText = (TextView) view.findViewById(cn.iyidui.R.id.tv_msg_lock_text);
        this.clickUnlockText = (TextView) view.findViewById(cn.iyidui.R.id.tv_click_unlock);
        this.text = (TextView) view.findViewById(cn.iyidui.R.id.msg_item_text);
        this.videoLayout = (LinearLayout) view.findViewById(cn.iyidui.R.id.msg_item_video_layout);
        this.videoText = (TextView) view.findViewById(cn.iyidui.R.id.tv_msg_item_video);
        this.videoShowLayout = (LinearLayout) view.findViewById(cn.iyidui.R.id.msg_item_video_show);
        this.videoShowText = (TextView) view.findViewById(cn.iyidui.R.id.tv_msg_item_show);
        this.videoShowImage = (ImageView) view.findViewById(cn.iyidui.R.id.iv_msg_item_show);
        this.image = (ImageView) view.findViewById(cn.iyidui.R.id.msg_item_image);
        this.audio = (AudioView) view.findViewById(cn.iyidui.R.id.msg_item_audio);
        this.newAudio = (NewAudioView) view.findViewById(cn.iyidui.R.id.msg_item_audio_new);
        // buttonCard and applyHeadCard share the MsgButtonCardView type but have different ids, so
        // each row holds two separate instances.
        this.buttonCard = (MsgButtonCardView) view.findViewById(cn.iyidui.R.id.ll_msg_item_button_card);
        this.consumeRecord = (FrameLayout) view.findViewById(cn.iyidui.R.id.consume_record);
        this.giftContent = (TextView) view.findViewById(cn.iyidui.R.id.gift_content);
        this.giftIcon = (ImageView) view.findViewById(cn.iyidui.R.id.gift_icon);
        this.giftCountContent = (TextView) view.findViewById(cn.iyidui.R.id.gift_count_content);
        this.sendGiftToOtherText = (TextView) view.findViewById(cn.iyidui.R.id.tvSendGiftToOtherSide);
        this.medalGiftLayout = (RelativeLayout) view.findViewById(cn.iyidui.R.id.rl_medal_gift);
        this.medalTitle = (TextView) view.findViewById(cn.iyidui.R.id.tv_medal_title);
        this.medalGiftIcon = (ImageView) view.findViewById(cn.iyidui.R.id.iv_medal_gift);
        this.medalGetButton = (TextView) view.findViewById(cn.iyidui.R.id.btn_medal_get);
        this.card = (MsgCardView) view.findViewById(cn.iyidui.R.id.ll_msg_item_card);
        this.liveShareCard = (LiveShareCardView) view.findViewById(cn.iyidui.R.id.ll_live_share_card);
        // msgPrivateCard and stPrivateCardView are separate views with separate ids and types.
        // hideAll hides both on every reset.
        this.msgPrivateCard = (MsgSTPrivateCardView) view.findViewById(cn.iyidui.R.id.msg_item_private_card);
        this.stPrivateCardView = (STPrivateCardView) view.findViewById(cn.iyidui.R.id.msg_st_private_card);
        RelativeLayout tagLayout = (RelativeLayout) view.findViewById(cn.iyidui.R.id.msg_item_content_tag);
        this.tagText = (TextView) view.findViewById(cn.iyidui.R.id.tv_msg_item_tag);
        this.bottomBlankText = (TextView) view.findViewById(cn.iyidui.R.id.tv_msg_item_bottom_blank);
        this.helpBlindLayout = (StateConstraintLayout) view.findViewById(cn.iyidui.R.id.sc_apply_help_blind);
        this.avatarImage = (ImageView) view.findViewById(cn.iyidui.R.id.iv_avatar);
        this.cardInfoText = (TextView) view.findViewById(cn.iyidui.R.id.tv_card_info);
        this.nicknameText = (TextView) view.findViewById(cn.iyidui.R.id.tv_nickname);
        this.wishText = (TextView) view.findViewById(cn.iyidui.R.id.tv_wish);
        this.videoTypeIcon = (ImageView) view.findViewById(cn.iyidui.R.id.iv_video_type);
        this.agreeText = (TextView) view.findViewById(cn.iyidui.R.id.tv_agree);
        this.refuseText = (TextView) view.findViewById(cn.iyidui.R.id.tv_refuse);
        TextView contactText = (TextView) view.findViewById(cn.iyidui.R.id.tv_contact);
        this.hintCard = (HintCardView) view.findViewById(cn.iyidui.R.id.msg_hint3);
        this.cardLayout = (LinearLayout) view.findViewById(cn.iyidui.R.id.layout_card);
        this.retreatLayout = (LinearLayout) view.findViewById(cn.iyidui.R.id.ll_retreat);
        this.retreatText = (TextView) view.findViewById(cn.iyidui.R.id.tv_retreat);
        this.retreatHintText = (TextView) view.findViewById(cn.iyidui.R.id.tv_retreat_hint);
        this.certImage = (ImageView) view.findViewById(cn.iyidui.R.id.iv_cert);
        this.readedGuideLayout = (LinearLayout) view.findViewById(cn.iyidui.R.id.layout_readed_guide);
        this.questCard = (QuestCardView) view.findViewById(cn.iyidui.R.id.msg_quest_card);
        this.questCardMsg = (QuestCardMsgView) view.findViewById(cn.iyidui.R.id.quest_card);
        this.replaceGiftLayout = (RelativeLayout) view.findViewById(cn.iyidui.R.id.rl_replace_gift);
        this.giftGetButton = (TextView) view.findViewById(cn.iyidui.R.id.btn_gift_get);
        this.giftTitleText = (TextView) view.findViewById(cn.iyidui.R.id.tv_gift_title);
        this.giftImage = (ImageView) view.findViewById(cn.iyidui.R.id.iv_gift);
        this.femaleGiftLayout = (RelativeLayout) view.findViewById(cn.iyidui.R.id.rl_female_gift);
        this.femaleGiftImage = (ImageView) view.findViewById(cn.iyidui.R.id.iv_female_gift);
        this.femaleGiftBackText = (TextView) view.findViewById(cn.iyidui.R.id.tv_female_gift_back);
        this.hindCardLayout = (ConstraintLayout) view.findViewById(cn.iyidui.R.id.layout_hind_card_style);
        BaseFlowLayout baseFlowLayout = (BaseFlowLayout) view.findViewById(cn.iyidui.R.id.interesting_tags);
        // These lookups search inside hindCardLayout, not the whole row, so an id such as
        // tv_content resolves to the child of this layout. Searching the row instead could return
        // a view with the same id elsewhere, as talnoDorLayout also has a tv_content. If
        // layout_hind_card_style is absent, hindCardLayout is null and this call throws.
        ImageView imageView2 = (ImageView) this.hindCardLayout.findViewById(cn.iyidui.R.id.iv_head);
        TextView textView2 = (TextView) this.hindCardLayout.findViewById(cn.iyidui.R.id.tv_content);
        TextView textView3 = (TextView) this.hindCardLayout.findViewById(cn.iyidui.R.id.tv_match_percent);
        this.bgBottom = this.hindCardLayout.findViewById(cn.iyidui.R.id.bg_bottom);
        TextView textView4 = (TextView) this.hindCardLayout.findViewById(cn.iyidui.R.id.tv_tags);
        ImageView imageView3 = (ImageView) this.hindCardLayout.findViewById(cn.iyidui.R.id.bg_top);
        this.tagsQuestionLayout = (ConstraintLayout) view.findViewById(cn.iyidui.R.id.layout_tags_question);
        this.question1Text = (TagsQuestionTextView) view.findViewById(cn.iyidui.R.id.tv_question1);
        this.question2Text = (TagsQuestionTextView) view.findViewById(cn.iyidui.R.id.tv_question2);
        this.gardenLayout = (ConstraintLayout) view.findViewById(cn.iyidui.R.id.layout_garden);
        // As with the hind card, this lookup goes through gardenLayout. If layout_garden is
        // absent, gardenLayout is null and this line throws.
        this.gardenImage = (ImageView) this.gardenLayout.findViewById(cn.iyidui.R.id.iv_content);
        this.gardenTitleText = (TextView) this.gardenLayout.findViewById(cn.iyidui.R.id.tv_title);
        this.gardenSubtitleText = (TextView) this.gardenLayout.findViewById(cn.iyidui.R.id.tv_little_title);
        this.gardenButtonText = (TextView) this.gardenLayout.findViewById(cn.iyidui.R.id.tv_button);
        this.inviteAgainLayout = (ConstraintLayout) view.findViewById(cn.iyidui.R.id.cl_invite_again);
        // The search is scoped to inviteAgainLayout. A layout without cl_invite_again fails here
        // with a null dereference.
        this.inviteAgainTitleText = (TextView) this.inviteAgainLayout.findViewById(cn.iyidui.R.id.tv_title_invite_again);
        this.inviteAgainButton = (Button) this.inviteAgainLayout.findViewById(cn.iyidui.R.id.btn_invite_again);
        this.inviteAgainTipsText = (TextView) this.inviteAgainLayout.findViewById(cn.iyidui.R.id.tv_consume_tips_invite_again);
        this.talnoDorLayout = (ConstraintLayout) view.findViewById(cn.iyidui.R.id.layout_risk_hint);
        // The risk hint children are looked up inside talnoDorLayout. Its tv_content is a
        // different view from the tv_content inside hindCardLayout.
        this.riskPositiveButton = (StateTextView) this.talnoDorLayout.findViewById(cn.iyidui.R.id.bt_positive);
        this.riskContentText = (TextView) this.talnoDorLayout.findViewById(cn.iyidui.R.id.tv_content);
        // Only the layout is kept; the text view inside it is read into the local below and not
        // stored.
        this.scoreRemindLayout = (LinearLayout) view.findViewById(cn.iyidui.R.id.layout_score_reply_remind);
        TextView scoreRemindText = (TextView) view.findViewById(cn.iyidui.R.id.tv_score_reply_remind);
        this.hotTopicLayout = (LinearLayout) view.findViewById(cn.iyidui.R.id.layout_hot_topic);
        // The styling is set once per holder, not in hideAll. Any change a binder makes to this
        // background or color stays on the row when it is reused.
        this.hintText.setBackgroundResource(cn.iyidui.R.drawable.conversation_msg_item_date_bg2);
        // Color.parseColor turns the six-digit hex form into an ARGB int with full alpha. The same
        // grey is applied to the hot topic hint below, so both hints match.
        this.hintText.setTextColor(Color.parseColor("#989898"));
        // The same drawable as the date hint gives hot topic rows the same look.
        this.hotTopicLayout.setBackgroundResource(cn.iyidui.R.drawable.conversation_msg_item_date_bg2);
        // Held only as a local, since its color is set now and no field keeps it.
        TextView hotTopicHintText = (TextView) view.findViewById(cn.iyidui.R.id.tv_hot_topic);
        hotTopicHintText.setTextColor(Color.parseColor("#989898"));
        this.realScoreRemindLayout = (LinearLayout) view.findViewById(cn.iyidui.R.id.layout_msg_item_real_score_gift_send_remind);
        this.realScoreRemindText = (TextView) view.findViewById(cn.iyidui.R.id.tv_real_score_gift_info_send_remind);
        this.realGiftSendLayout = (LinearLayout) view.findViewById(cn.iyidui.R.id.layout_real_gift_send_out);
        this.realGiftDescText = (TextView) view.findViewById(cn.iyidui.R.id.tv_real_gift_descrip);
        // The real gift image is only looked up. No reference survives, so binders reach it only
        // through realGiftSendLayout.
        ImageView realGiftImage = (ImageView) view.findViewById(cn.iyidui.R.id.iv_real_gift);
        this.applyHeadCard = (MsgButtonCardView) view.findViewById(cn.iyidui.R.id.layout_apply_head);
        this.transhipImage = (ImageView) view.findViewById(cn.iyidui.R.id.iv_tranship);
        this.chatAssistantView = (ChatAssistantView) view.findViewById(cn.iyidui.R.id.msg_chat_assistant);
        this.friendshipUnlockCard = (FriendshipUnlockCardMsg) view.findViewById(cn.iyidui.R.id.msg_friendship_unlock_card);
        this.cursorLayout = view.findViewById(cn.iyidui.R.id.msg_item_cursor);
        // hideAll does not change policeMarkView, returnGiftButton, tipsText, postCardDivider or
        // postCardButton. Their visibility carries over from the row's previous binding unless the
        // next binder sets it.
        this.policeMarkView = view.findViewById(cn.iyidui.R.id.iv_police_mark);
        this.returnGiftButton = (TextView) view.findViewById(cn.iyidui.R.id.tv_return_gift);
        this.tipsText = (TextView) view.findViewById(cn.iyidui.R.id.tv_post_card_tips);
        this.postCardDivider = view.findViewById(cn.iyidui.R.id.post_card_divider);
        this.postCardButton = (TextView) view.findViewById(cn.iyidui.R.id.tv_post_card_button);
    }

    /**
     * Resets every part of a message row before it is bound again. Every part a binder can show
     * should be hidden here, or a recycled row can show the previous message's content.
     */
    public void hideAll() {
        // Everything here is set to GONE rather than INVISIBLE, so hidden parts take no space and
        // the row collapses to whatever the next binder shows.
        this.timeText.setVisibility(View.GONE);
        this.hintArea.setVisibility(View.GONE);
        this.avatar.setVisibility(View.GONE);
        // Besides visibility, the avatar gets setStopSvgIcon and a null role, so the previous
        // message's role is not carried into the next binding.
        this.avatar.setStopSvgIcon();
        this.avatar.setAvatarRole(null);
        this.certImage.setVisibility(View.GONE);
        this.nicknameLayout.setVisibility(View.GONE);
        this.contentGroup.setVisibility(View.GONE);
        // A binder may give contentLayout a fixed size for one message type, and this restores
        // wrap sizing for the next. The new params are not requested with
        // requestLayout here; they take effect on the next layout pass.
        this.contentLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Only the lock container is hidden. Its children, such as lockText and unlockLayout, keep
        // their own state and show again when the layout is made visible.
        this.lockLayout.setVisibility(View.GONE);
        this.text.setVisibility(View.GONE);
        // Removing the listener stops a tap on a recycled row from running the handler that was
        // set for the previous message.
        this.text.setOnClickListener(null);
        this.videoLayout.setVisibility(View.GONE);
        this.videoShowLayout.setVisibility(View.GONE);
        this.image.setVisibility(View.GONE);
        this.audio.setVisibility(View.GONE);
        this.newAudio.setVisibility(View.GONE);
        this.buttonCard.setVisibility(View.GONE);
        this.consumeRecord.setVisibility(View.GONE);
        this.medalGiftLayout.setVisibility(View.GONE);
        this.card.setVisibility(View.GONE);
        this.liveShareCard.setVisibility(View.GONE);
        this.msgPrivateCard.setVisibility(View.GONE);
        this.stPrivateCardView.setVisibility(View.GONE);
        this.tagText.setVisibility(View.GONE);
        this.bottomBlankText.setVisibility(View.GONE);
        this.helpBlindLayout.setVisibility(View.GONE);
        this.hintCard.setVisibility(View.GONE);
        this.retreatLayout.setVisibility(View.GONE);
        this.femaleGiftLayout.setVisibility(View.GONE);
        this.scoreRemindLayout.setVisibility(View.GONE);
        this.hotTopicLayout.setVisibility(View.GONE);
        this.realScoreRemindLayout.setVisibility(View.GONE);
        this.realGiftSendLayout.setVisibility(View.GONE);
        // Some fields are null-checked before use and others are not. The checked ones may be
        // missing from a row layout, while the unchecked ones, such as text, questCard and
        // chatAssistantView, must be present or hideAll throws.
        LinearLayout linearLayout = this.cardLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        // contentLayout is the one view this method makes visible, after the calls above collapsed
        // the rest. Binders can then fill it without first un-hiding it.
        this.contentLayout.setVisibility(View.VISIBLE);
        View view = this.readedGuideLayout;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // questCard and questCardMsg are different views with different types and ids. Both are
        // hidden, so neither card survives a rebind.
        this.questCard.setVisibility(View.GONE);
        this.questCardMsg.setVisibility(View.GONE);
        RelativeLayout relativeLayout = this.replaceGiftLayout;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.GONE);
        }
        TextView textView = this.giftTitleText;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        TextView textView2 = this.giftGetButton;
        if (textView2 != null) {
            textView2.setVisibility(View.GONE);
        }
        ImageView imageView = this.giftImage;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        if (this.cursorLayout != null) {
            this.cursorLayout.setVisibility(View.GONE);
        }
        // The ConstraintLayout fields are read through ViewGroup locals because only setVisibility
        // is called on them.
        ViewGroup viewGroup = this.hindCardLayout;
        if (viewGroup != null) {
            viewGroup.setVisibility(View.GONE);
        }
        ViewGroup viewGroup2 = this.tagsQuestionLayout;
        if (viewGroup2 != null) {
            viewGroup2.setVisibility(View.GONE);
        }
        ViewGroup viewGroup3 = this.gardenLayout;
        if (viewGroup3 != null) {
            viewGroup3.setVisibility(View.GONE);
        }
        ViewGroup viewGroup4 = this.inviteAgainLayout;
        if (viewGroup4 != null) {
            viewGroup4.setVisibility(View.GONE);
        }
        ViewGroup viewGroup5 = this.talnoDorLayout;
        if (viewGroup5 != null) {
            viewGroup5.setVisibility(View.GONE);
        }
        // The assignment needs no cast, so applyHeadCard is a LinearLayout subtype. It is hidden
        // here along with its parent-independent siblings.
        LinearLayout linearLayout2 = this.applyHeadCard;
        if (linearLayout2 != null) {
            linearLayout2.setVisibility(View.GONE);
        }
        ImageView imageView2 = this.transhipImage;
        if (imageView2 != null) {
            imageView2.setVisibility(View.GONE);
        }
        // Used without a null check, unlike its neighbours, so msg_chat_assistant must exist in
        // every layout this holder is built from.
        this.chatAssistantView.setVisibility(View.GONE);
        // The last reset step. A view added to the row later needs its own line here to be hidden
        // on reuse.
        RelativeLayout relativeLayout3 = this.friendshipUnlockCard;
        if (relativeLayout3 != null) {
            relativeLayout3.setVisibility(View.GONE);
        }
    }
}
