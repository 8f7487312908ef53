/*
 * Backs a live-room message list by turning each chat-room message into one reusable row, choosing
 * between a plain text line, a gift line, a gift line with a return button, an application line, a
 * welcome line, or a hidden row. getView resets the recycled row, asks enterOrGiftMsg for a
 * numeric display type, and hands the binding to the matching show method. For text-style rows,
 * showTextMsg gathers nickname, avatar, role flags and brand from the message's remote extension
 * and custom payload, then showChatMsg builds one SpannableStringBuilder of inline badges,
 * nickname and content. Colors, background and the follow fields are adapter-wide state that
 * affect every row drawn afterwards.
 */
package com.daltavia.ui.live.base.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.core.account.bean.BaseMemberBean;
import com.daltavia.interfaces.NoDoubleClickListener;
import com.daltavia.model.live.custom.CustomMsg;
import com.daltavia.model.live.custom.CustomMsgType;
import com.daltavia.ui.gift.bean.GiftConsumeRecord;
import com.daltavia.ui.live.audio.seven.bean.AttractionRankBean;
import com.daltavia.ui.live.video.bean.ChatRoomMessageBean;
import com.daltavia.ui.me.bean.MemberBrand;

import com.daltavia.common.utils.DensityUtils;
import com.daltavia.common.utils.StringUtils;
import app.util5.CenteredImageSpan;
import app.util5.ImageLoader;
import com.daltavia.utils.LogUtils;
import app.common.utils.RoomLogUtils;
import callback.ClickCallback;
import app.analytics2.SensorsTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.daltavia.databinding.DaltaviaItemLiveDynamicMsgItemBinding;

/**
 * Only the first maxCount messages of the shared list are shown, and taps on a row or on the
 * return-gift button are passed to the ClickCallback given to the constructor.
 */
public class LiveDynamicMsgAdapter extends BaseAdapter {
    private static final String TAG = LiveDynamicMsgAdapter.class.getSimpleName();
    private Context context;
    private List<ChatRoomMessageBean> msgs;
    private Gson gson = new Gson();
    /**
     * Shared height for every inline badge (host, manager, vip, rank tag, brand bitmap), so badges
     * line up with the text.
     */
    private int lineHeight = DensityUtils.dpToPx(13.0f);
    private int vipWidth = DensityUtils.dpToPx(30.0f);
    private int manageWidth = DensityUtils.dpToPx(18.0f);
    private int hostWidth = DensityUtils.dpToPx(30.0f);
    private int attractionTagWidth = DensityUtils.dpToPx(49.0f);
    /**
     * An empty value in any of these color strings means the append methods fall back to their
     * built-in hex default. Otherwise the string must be parseable by Color.parseColor.
     */
    private String enterMsgColor = "";
    private String adminOrManagerMsgColor = "";
    private String normalMsgColor = "";
    private String nickNameMsgColor = "";
    /**
     * Read as a drawable resource id in getView. Zero or negative selects the default row
     * background.
     */
    private int backgroundColor = 0;
    /**
     * Written by getContent for enter messages and read later by appendContentText to place the
     * highlight span. Because this is per-adapter state, the values come from the most recent
     * enter row that was bound.
     */
    private String followType = "";
    private String followWho = "";
    private ClickCallback<String> listener;
    /**
     * When true, enter messages get the follow or matchmaker wording and the follow-text
     * highlight.
     */
    private final boolean currIsCupid;
    /**
     * Upper bound on rows reported by getCount, whatever the list size.
     */
    private final int maxCount;

    /**
     * The list is held by reference, so later changes to it show up on the next getCount/getView.
     * The caller still has to notify the adapter.
     */
    public LiveDynamicMsgAdapter(Context context, List<ChatRoomMessageBean> msgs, boolean currIsCupid, int maxCount, ClickCallback<String> listener) {
        this.context = context;
        this.msgs = msgs;
        this.currIsCupid = currIsCupid;
        this.maxCount = maxCount;
        this.listener = listener;
    }

    /**
     * Row tap handler. The callback and the analytics event both need a non-null listener and
     * carry the sender's account id. The auto-track view click is recorded in every case.
     */
    @SensorsDataInstrumented
    private void onAvatarClick(ChatRoomMessageBean chatRoomMessageBean, View view) {
        ClickCallback<String> returnGiftListener = this.listener;
        if (returnGiftListener != null) {
            returnGiftListener.onNoReturnGiftBtnClick(view, chatRoomMessageBean.getChatRoomMsg().getFromAccount());
            SensorsTracker.instance.trackEvent("mutual_click_template", SensorsModel.Companion.build().mutual_click_type("点击").mutual_object_type("member").element_content("观众头像").mutual_object_ID(chatRoomMessageBean.getChatRoomMsg().getFromAccount()));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Appends prefix and content, then colors the range [start, end). Enter messages take
     * enterMsgColor, admin messages take adminOrManagerMsgColor, and all others take
     * normalMsgColor. Each falls back to its default hex when empty. For enter messages in cupid
     * mode, a second white span covers the follow type or follow name. Offset 3 skips the leading
     * space and the two-character lead-in that getContent puts before that name. Example: start 10
     * and followType "abc" give a highlight over 13..16. Every span is applied only when its range
     * fits inside the builder.
     */
    private void appendContentText(SpannableStringBuilder spannableStringBuilder, String prefix, String text, int start, int end, boolean isAdminMsg, boolean isEnterMsg) {
        spannableStringBuilder.append(prefix);
        spannableStringBuilder.append(text);
        String adminDefaultColor = "#FFD88F";
        String normalDefaultColor = "#DEDEDE";
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(isEnterMsg ? Color.parseColor(StringUtils.isEmpty(this.enterMsgColor) ? "#989898" : this.enterMsgColor) : isAdminMsg ? Color.parseColor(StringUtils.isEmpty(this.adminOrManagerMsgColor) ? adminDefaultColor : this.adminOrManagerMsgColor) : Color.parseColor(StringUtils.isEmpty(this.normalMsgColor) ? normalDefaultColor : this.normalMsgColor));
        if (end <= spannableStringBuilder.length() && start <= end) {
            spannableStringBuilder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (isEnterMsg && this.currIsCupid) {
                ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
                if (!StringUtils.isEmpty(this.followType)) {
                    if (start + 3 + this.followType.length() <= spannableStringBuilder.length()) {
                        spannableStringBuilder.setSpan(highlightSpan, start + 3, start + 3 + this.followType.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else if (!StringUtils.isEmpty(this.followWho)) {
                    if (start + 3 + this.followWho.length() <= spannableStringBuilder.length()) {
                        spannableStringBuilder.setSpan(highlightSpan, start + 3, start + 3 + this.followWho.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
    }

    /**
     * Appends prefix and text, then replaces [start, end) with the host icon scaled to hostWidth
     * by lineHeight. The caller passes 0..4, so the icon covers the leading space plus the three
     * label characters.
     */
    private void appendHostText(SpannableStringBuilder spannableStringBuilder, String prefix, String text, int start, int end) {
        spannableStringBuilder.append(prefix);
        spannableStringBuilder.append(text);
        Drawable drawable = this.context.getResources().getDrawable(R.drawable.icon_make_friend_host);
        drawable.setBounds(0, 0, this.hostWidth, this.lineHeight);
        spannableStringBuilder.setSpan(new CenteredImageSpan(drawable), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Like appendHostText but uses the manager icon at manageWidth. The caller's range covers only
     * the single label character, so the leading space stays visible as a gap.
     */
    private void appendManagerText(SpannableStringBuilder spannableStringBuilder, String prefix, String text, int start, int end) {
        spannableStringBuilder.append(prefix);
        spannableStringBuilder.append(text);
        Drawable drawable = this.context.getResources().getDrawable(R.drawable.daltavia_icon_live_manager);
        drawable.setBounds(0, 0, this.manageWidth, this.lineHeight);
        spannableStringBuilder.setSpan(new CenteredImageSpan(drawable), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Colors [start, end) with nickNameMsgColor, or its default when empty. The span is skipped
     * when the range does not fit the builder.
     */
    private void appendNickText(SpannableStringBuilder spannableStringBuilder, String prefix, String text, int start, int end) {
        spannableStringBuilder.append(prefix);
        spannableStringBuilder.append(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(StringUtils.isEmpty(this.nickNameMsgColor) ? "#A4DFEB" : this.nickNameMsgColor));
        if (end <= spannableStringBuilder.length() && start <= end) {
            spannableStringBuilder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    // Returns the display type of a custom message, or -1 for any other message
    private int enterOrGiftMsg(ChatRoomMessageBean chatRoomMessageBean) {
        // A message counts only if it is of type custom and parses into a CustomMsg. The parsed
        // object is cached on the bean, and the return-gift click handler later reads it through
        // getCustomMsg. A pending return-gift flag wins over the message type and yields 8. The
        // other codes are: 1 enter, 2 rose or video-room gift, 3 set or cancel admin, 4
        // single-team join, 5 welcome, 6 friend apply or became friends, 7 exclusive-room
        // application, 9 exit. Any other custom type falls through to -1. Each call parses again,
        // and getView may call it several times per row.
        CustomMsg customMsg;
        CustomMsgType customMsgType;
        if (chatRoomMessageBean.getChatRoomMsg().getMsgType() == MsgTypeEnum.custom && (customMsg = RoomLogUtils.parseCustomMsg(chatRoomMessageBean.getChatRoomMsg())) != null) {
            chatRoomMessageBean.setCustomMsg(customMsg);
            LogUtils.d(TAG, "customMsgType:" + customMsg.msgType + ", content = " + customMsg.content + " ,showReturnGift = " + chatRoomMessageBean.getShowReturnGift());
            if (chatRoomMessageBean.getShowReturnGift()) {
                return 8;
            }
            CustomMsgType msgType = customMsg.msgType;
            if (msgType == CustomMsgType.ENTER_CHAT_ROOM) {
                return 1;
            }
            if (msgType != CustomMsgType.SEND_GIFT_ROSE && msgType != CustomMsgType.VIDEO_ROOM_GIFT) {
                if (msgType == CustomMsgType.SET_ADMIN || (customMsgType = customMsg.msgType) == CustomMsgType.CANCEL_ADMIN) {
                    return 3;
                }
                if (customMsgType == CustomMsgType.JOIN_SINGLE_TEAM) {
                    return 4;
                }
                if (customMsgType == CustomMsgType.ENTER_VIDEO_WECOME_MSG) {
                    return 5;
                }
                if (customMsgType == CustomMsgType.FRIEND_APPLY || customMsgType == CustomMsgType.BE_FRIEND) {
                    return 6;
                }
                if (customMsgType == CustomMsgType.APPLY_TO_EXCLUSIVE_ROOM) {
                    return 7;
                }
                if (customMsgType == CustomMsgType.EXIT_CHAT_ROOM) {
                    return 9;
                }
            } else {
                return 2;
            }
        }
        return -1;
    }

    /**
     * Fills the three gift views from the parsed payload. The sender nickname from the gift record
     * replaces the extension nickname when present. The target name is appended after the send
     * verb, and a count suffix is added only for counts above one. Example: target "Bo" with count
     * 3 gives the send verb, then "Bo", then "x3". is_persist picks the repeat-send verb over the
     * single-send one. The icon is loaded from the gift URL with the rose drawable as placeholder.
     */
    private void fillGiftMsgTxt(ChatRoomMessageBean chatRoomMessageBean, TextView nicknameView, TextView contentView, ImageView iconView) {
        CustomMsg customMsg = RoomLogUtils.parseCustomMsg(chatRoomMessageBean.getChatRoomMsg());
        String nicknameFromExt = getNicknameFromExt(chatRoomMessageBean);
        GiftConsumeRecord giftConsumeRecord = customMsg.giftConsumeRecord;
        String targetName = "";
        if (!(giftConsumeRecord == null || giftConsumeRecord.target == null)) {
            targetName = targetName + customMsg.giftConsumeRecord.target.nickname;
        }
        GiftConsumeRecord senderRecord = customMsg.giftConsumeRecord;
        if (!(senderRecord == null || senderRecord.member == null)) {
            nicknameFromExt = "" + customMsg.giftConsumeRecord.member.nickname;
        }
        int count = customMsg.gift.count;
        ImageLoader.getInstance().loadPlaceholder(this.context, iconView, customMsg.gift.icon_url, R.drawable.icon_rose);
        String sendText = customMsg.is_persist ? " 连送" : " 送";
        nicknameView.setText(" " + nicknameFromExt);
        String countText = "";
        if (count > 1) {
            countText = "x" + count;
        }
        contentView.setText(sendText + targetName + countText);
    }

    /**
     * On API 24 and above, parses with the compact HTML mode. Older releases use the
     * single-argument overload.
     */
    private CharSequence fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        }
        return Html.fromHtml(html);
    }

    /**
     * Chooses the shown content. Enter messages (type 1) store follow_type and follow_who into the
     * adapter fields first, and appendContentText depends on that order. In cupid mode the text
     * names the follow type, then the follow name, then a bare arrival phrase, and a non-empty
     * matchmaker_content overrides all three. Admin change messages (type 3) use the payload
     * content, falling back to the message type's description when null. Every other type keeps
     * the passed-in content.
     */
    private String getContent(String content, CustomMsg customMsg, ChatRoomMessageBean chatRoomMessageBean) {
        if (enterOrGiftMsg(chatRoomMessageBean) == 1) {
            this.followType = customMsg.follow_type;
            this.followWho = customMsg.follow_who;
            if (this.currIsCupid) {
                if (!StringUtils.isEmpty(this.followType)) {
                    content = "通过" + this.followType + "来了";
                } else if (!StringUtils.isEmpty(this.followWho)) {
                    content = "踩着" + this.followWho + "的脚印进来了";
                } else {
                    content = "来了";
                }
            } else {
                content = "来了";
            }
            LogUtils.d(TAG, "showTextMsg :: currIsCupid = " + this.currIsCupid + ", content for cupid = " + customMsg.matchmaker_content);
            if (this.currIsCupid && !StringUtils.isEmpty(customMsg.matchmaker_content)) {
                content = customMsg.matchmaker_content;
            }
        } else if (enterOrGiftMsg(chatRoomMessageBean) == 3) {
            content = customMsg.content;
            if (content == null) {
                content = customMsg.msgType.description;
            }
        }
        return content;
    }

    /**
     * Builds a nickname by falling back in order: the extension nickname, then the custom
     * message's member nickname, then the brand nickname, with "" when the chosen source is null.
     * For enter messages only, one of two role words is put in front when the payload content
     * mentions it and the nickname contains neither word. The first word is checked first, so it
     * wins when both appear. customMsg is non-null there, because type 1 is only returned after a
     * successful parse.
     */
    private String getFromNick(String nickname, CustomMsg customMsg, MemberBrand memberBrand, ChatRoomMessageBean chatRoomMessageBean) {
        if (StringUtils.isEmpty(nickname) && customMsg != null) {
            BaseMemberBean baseMemberBean = customMsg.member;
            if (baseMemberBean != null) {
                nickname = baseMemberBean.nickname;
            } else {
                nickname = "";
            }
        }
        if (StringUtils.isEmpty(nickname) && memberBrand != null) {
            String brandNickname = memberBrand.nickname;
            if (brandNickname != null) {
                nickname = brandNickname;
            } else {
                nickname = "";
            }
        }
        if (enterOrGiftMsg(chatRoomMessageBean) == 1) {
            if (!StringUtils.isEmpty(customMsg.content) && customMsg.content.contains("月老") && !nickname.contains("月老") && !nickname.contains("红娘")) {
                nickname = "月老" + nickname;
            } else if (!StringUtils.isEmpty(customMsg.content) && customMsg.content.contains("红娘") && !nickname.contains("月老") && !nickname.contains("红娘")) {
                nickname = "红娘" + nickname;
            }
        }
        return nickname;
    }

    /**
     * Rebinds the row tap on every bind, since getView clears it and the row may be recycled for
     * another message.
     */
    private void setItemClickListener(DaltaviaItemLiveDynamicMsgItemBinding daltaviaItemLiveDynamicMsgItemBinding, ChatRoomMessageBean chatRoomMessageBean) {
        daltaviaItemLiveDynamicMsgItemBinding.layoutMsg.setOnClickListener(view -> onAvatarClick(chatRoomMessageBean, view));
    }

    /**
     * Shown only when the payload has a member with a non-empty nickname. Otherwise the row keeps
     * its reset plain-message layout. The nickname is HTML-escaped before it is formatted into the
     * string resource, which is then parsed as HTML.
     */
    private void showApplyFriendMsg(ChatRoomMessageBean chatRoomMessageBean, DaltaviaItemLiveDynamicMsgItemBinding daltaviaItemLiveDynamicMsgItemBinding) {
        CustomMsg customMsg = RoomLogUtils.parseCustomMsg(chatRoomMessageBean.getChatRoomMsg());
        if (customMsg != null) {
            BaseMemberBean baseMemberBean = customMsg.member;
            if (baseMemberBean != null && !StringUtils.isEmpty(baseMemberBean.nickname)) {
                daltaviaItemLiveDynamicMsgItemBinding.layoutApply.setVisibility(View.VISIBLE);
                daltaviaItemLiveDynamicMsgItemBinding.layoutMsg.setVisibility(View.GONE);
                daltaviaItemLiveDynamicMsgItemBinding.textApply.setText(fromHtml(this.context.getString(R.string.daltavia_live_dynamic_request_friend_text, new Object[]{Html.escapeHtml(customMsg.member.nickname) + " ", customMsg.content})));
            }
        }
    }

    /**
     * Same layout switch and string resource as the friend-application row, used for
     * exclusive-room applications (type 7).
     */
    private void showApplyToPtivateMsg(ChatRoomMessageBean chatRoomMessageBean, DaltaviaItemLiveDynamicMsgItemBinding daltaviaItemLiveDynamicMsgItemBinding) {
        CustomMsg customMsg = RoomLogUtils.parseCustomMsg(chatRoomMessageBean.getChatRoomMsg());
        if (customMsg != null) {
            BaseMemberBean baseMemberBean = customMsg.member;
            if (baseMemberBean != null && !StringUtils.isEmpty(baseMemberBean.nickname)) {
                daltaviaItemLiveDynamicMsgItemBinding.layoutApply.setVisibility(View.VISIBLE);
                daltaviaItemLiveDynamicMsgItemBinding.layoutMsg.setVisibility(View.GONE);
                daltaviaItemLiveDynamicMsgItemBinding.textApply.setText(fromHtml(this.context.getString(R.string.daltavia_live_dynamic_request_friend_text, new Object[]{Html.escapeHtml(customMsg.member.nickname) + " ", customMsg.content})));
            }
        }
    }

    /**
     * Builds one styled line in a fixed order: host badge, manager badge, vip badge, rank tag,
     * brand badge, nickname, content. index tracks the builder's end so each span range matches
     * what was just appended. Example with host and admin, nickname "Ann" and content "hi": the
     * host icon covers 0..4, the manager icon 5..6, the nickname 7..10, and content coloring
     * 10..13, which includes its leading space.
     */
    private void showChatMsg(DaltaviaItemLiveDynamicMsgItemBinding daltaviaItemLiveDynamicMsgItemBinding, MemberBrand memberBrand, String content, Map<String, Object> map, boolean isAdmin, ChatRoomMessageBean chatRoomMessageBean, String nickname, boolean isHost) {
        String brandName;
        int index;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (isHost) {
            index = 4;
            appendHostText(spannableStringBuilder, " ", "主持人", 0, 4);
        } else {
            index = 0;
        }
        if (isAdmin) {
            int managerStart = index + 1;
            index += 2;
            appendManagerText(spannableStringBuilder, " ", "管", managerStart, index);
        }
        // Only a "type" value equal to "vip", ignoring case, adds the badge. The span covers the
        // three letters and skips the prefix space.
        if (map.containsKey("type")) {
            String type = (String) map.get("type");
            if (!StringUtils.isEmpty(type) && type.equalsIgnoreCase("vip")) {
                int vipLength = "vip".length();
                int vipStart = index + 1;
                index = vipStart + vipLength;
                appendVipText(spannableStringBuilder, " ", "vip", vipStart, index);
            }
        }
        // A missing or null rank parses as "0", and an unparseable value is caught and becomes 0.
        // Only a positive rank adds the tag, whose image comes from the rank-to-enum mapping.
        if (map.containsKey("rank")) {
            int attractionRank;
            try {
                attractionRank = Integer.parseInt(map.get("rank") != null ? map.get("rank").toString() : "0");
            } catch (Exception e) {
                attractionRank = 0;
            }
            LogUtils.d("GravitaionPresenter", "showChatMsg ,attractionRank = " + attractionRank);
            if (attractionRank > 0) {
                int tagLength = "星晋男神".length();
                int tagStart = index + 1;
                index = tagStart + tagLength;
                appendAttractionTag(spannableStringBuilder, " ", attractionRank, "星晋男神", tagStart, index);
            }
        }
        // Sweetheart and guardian sources each use the brand name, or the brand nickname plus a
        // source-specific suffix when the name is empty. Any other source leaves brandName empty,
        // so no brand badge is drawn.
        if (memberBrand == null || MemberBrand.Source.SWEETHEART != memberBrand.source) {
            brandName = "";
            if (memberBrand != null && MemberBrand.Source.GUARDIAN == memberBrand.source) {
                brandName = StringUtils.isEmpty(memberBrand.name) ? memberBrand.nickname + "的守护" : memberBrand.name;
            }
        } else {
            brandName = StringUtils.isEmpty(memberBrand.name) ? memberBrand.nickname + "的情侣" : memberBrand.name;
        }
        if (!(memberBrand == null || StringUtils.isEmpty(brandName))) {
            int brandStart = index + 1;
            index += brandName.length() + 1;
            appendBrandText(" ", spannableStringBuilder, brandName, brandStart, index);
        }
        int nickLength = nickname.length() + 1;
        int nickStart = index + 1;
        index += nickLength;
        appendNickText(spannableStringBuilder, " ", nickname, nickStart, index);
        // The content range starts at index, so the color also covers the space before the
        // content. The admin style applies to admins and to admin-change messages, and the enter
        // style only to type 1.
        int contentLength = content.length() + 1;
        boolean isEnter = true;
        appendContentText(spannableStringBuilder, " ", content, index, index + contentLength, isAdmin || enterOrGiftMsg(chatRoomMessageBean) == 3, enterOrGiftMsg(chatRoomMessageBean) != 1 ? false : isEnter);
        daltaviaItemLiveDynamicMsgItemBinding.textMsg.setText(spannableStringBuilder);
    }

    /**
     * Used for non-text messages that are not custom types the adapter knows. The raw content is
     * rendered as HTML next to the extension avatar.
     */
    private void showDefaultMsg(ChatRoomMessageBean chatRoomMessageBean, DaltaviaItemLiveDynamicMsgItemBinding daltaviaItemLiveDynamicMsgItemBinding) {
        String avatarFromExt = getAvatarFromExt(chatRoomMessageBean);
        String content = chatRoomMessageBean.getChatRoomMsg().getContent();
        daltaviaItemLiveDynamicMsgItemBinding.avatar.setAvatar(avatarFromExt);
        daltaviaItemLiveDynamicMsgItemBinding.textMsg.setText(fromHtml(content));
    }

    /**
     * Sets the avatar only when the payload member has an avatar URL. The escaped nickname
     * followed by a colon and tab becomes the first format argument, or an empty string when there
     * is no nickname.
     */
    private void showEnterWelcomeMsg(ChatRoomMessageBean chatRoomMessageBean, DaltaviaItemLiveDynamicMsgItemBinding daltaviaItemLiveDynamicMsgItemBinding) {
        CustomMsg customMsg;
        if (chatRoomMessageBean != null && (customMsg = RoomLogUtils.parseCustomMsg(chatRoomMessageBean.getChatRoomMsg())) != null) {
            BaseMemberBean baseMemberBean = customMsg.member;
            if (!(baseMemberBean == null || StringUtils.isEmpty(baseMemberBean.getAvatar_url()))) {
                daltaviaItemLiveDynamicMsgItemBinding.avatar.setAvatar(baseMemberBean.getAvatar_url());
            }
            String nicknamePrefix = "";
            BaseMemberBean member = customMsg.member;
            if (!(member == null || StringUtils.isEmpty(member.nickname))) {
                nicknamePrefix = Html.escapeHtml(member.nickname) + ":\t";
            }
            daltaviaItemLiveDynamicMsgItemBinding.textMsg.setText(fromHtml(this.context.getString(R.string.daltavia_live_dynamic_matchmaker_welcime_msg, new Object[]{nicknamePrefix, customMsg.content})));
        }
    }

    /**
     * Gift rows hide the plain message layout and show the gift layout and icon that getView hid
     * during reset.
     */
    private void showGiftMsg(ChatRoomMessageBean chatRoomMessageBean, DaltaviaItemLiveDynamicMsgItemBinding daltaviaItemLiveDynamicMsgItemBinding) {
        fillGiftMsgTxt(chatRoomMessageBean, daltaviaItemLiveDynamicMsgItemBinding.textGiftNickname, daltaviaItemLiveDynamicMsgItemBinding.textGiftContent, daltaviaItemLiveDynamicMsgItemBinding.imageGift);
        daltaviaItemLiveDynamicMsgItemBinding.layoutMsg.setVisibility(View.GONE);
        daltaviaItemLiveDynamicMsgItemBinding.layoutGift.setVisibility(View.VISIBLE);
        daltaviaItemLiveDynamicMsgItemBinding.imageGift.setVisibility(View.VISIBLE);
    }

    /**
     * Like showGiftMsg but on the return-gift layout, plus a button. Its click reads the CustomMsg
     * that enterOrGiftMsg cached on the bean and passes the gift sender to the listener only when
     * the record and its member exist.
     */
    private void showGiftMsgWithReturn(ChatRoomMessageBean chatRoomMessageBean, DaltaviaItemLiveDynamicMsgItemBinding daltaviaItemLiveDynamicMsgItemBinding) {
        LogUtils.d(TAG, "showGiftMsgWithReturn ");
        fillGiftMsgTxt(chatRoomMessageBean, daltaviaItemLiveDynamicMsgItemBinding.textReturnGiftNickname, daltaviaItemLiveDynamicMsgItemBinding.textReturnGiftContent, daltaviaItemLiveDynamicMsgItemBinding.imageReturnGift);
        daltaviaItemLiveDynamicMsgItemBinding.layoutMsg.setVisibility(View.GONE);
        daltaviaItemLiveDynamicMsgItemBinding.layoutReturnGift.setVisibility(View.VISIBLE);
        daltaviaItemLiveDynamicMsgItemBinding.imageReturnGift.setVisibility(View.VISIBLE);
        daltaviaItemLiveDynamicMsgItemBinding.buttonReturnGift.setVisibility(View.VISIBLE);
        daltaviaItemLiveDynamicMsgItemBinding.buttonReturnGift.setOnClickListener(new NoDoubleClickListener(1000L) {
            @Override
            public void onNoDoubleClick(View view) {
                ChatRoomMessageBean bean = chatRoomMessageBean;
                if (!(bean == null || bean.getCustomMsg() == null || chatRoomMessageBean.getCustomMsg().giftConsumeRecord == null || chatRoomMessageBean.getCustomMsg().giftConsumeRecord.member == null)) {
                    LiveDynamicMsgAdapter.this.listener.onReturnGiftBtnClick(chatRoomMessageBean.getCustomMsg().giftConsumeRecord.member);
                }
            }
        });
    }

    /**
     * Formats the payload content, or the type description when content is null, into the same
     * string resource used for admin text. The avatar is set only when the member has one.
     */
    private void showIntoSingleTeamMsg(ChatRoomMessageBean chatRoomMessageBean, DaltaviaItemLiveDynamicMsgItemBinding daltaviaItemLiveDynamicMsgItemBinding) {
        CustomMsg customMsg;
        if (chatRoomMessageBean != null && (customMsg = RoomLogUtils.parseCustomMsg(chatRoomMessageBean.getChatRoomMsg())) != null) {
            BaseMemberBean baseMemberBean = customMsg.member;
            if (!(baseMemberBean == null || StringUtils.isEmpty(baseMemberBean.getAvatar_url()))) {
                daltaviaItemLiveDynamicMsgItemBinding.avatar.setAvatar(baseMemberBean.getAvatar_url());
            }
            daltaviaItemLiveDynamicMsgItemBinding.textMsg.setText(fromHtml(this.context.getString(R.string.daltavia_live_set_admin_text, new Object[]{customMsg.content != null ? customMsg.content : customMsg.msgType.description})));
        }
    }

    /**
     * Clears the avatar and admin icon first so a recycled row keeps nothing from its previous
     * message. A null remote extension becomes an empty map so the key lookups below still work.
     */
    private void showTextMsg(DaltaviaItemLiveDynamicMsgItemBinding daltaviaItemLiveDynamicMsgItemBinding, ChatRoomMessageBean chatRoomMessageBean) {
        MemberBrand memberBrand;
        daltaviaItemLiveDynamicMsgItemBinding.layoutMsg.setVisibility(View.VISIBLE);
        String decorate = null;
        daltaviaItemLiveDynamicMsgItemBinding.avatar.setAvatar((String) null);
        daltaviaItemLiveDynamicMsgItemBinding.avatar.setAdminIcon("管", 8);
        Map<String, Object> remoteExtension = chatRoomMessageBean.getChatRoomMsg().getRemoteExtension();
        if (remoteExtension == null) {
            remoteExtension = new HashMap<>();
        }
        Map<String, Object> map = remoteExtension;
        String avatarFromExt = getAvatarFromExt(chatRoomMessageBean);
        String nicknameFromExt = getNicknameFromExt(chatRoomMessageBean);
        // The brand arrives as a JSON string under "brand". Any parse or cast failure is caught
        // and treated as no brand, so the row still renders.
        try {
            if (map.containsKey("brand")) {
                LogUtils.d(TAG, "showTextMsg :: contains brand = " + map.get("brand"));
                memberBrand = this.gson.fromJson((String) map.get("brand"), MemberBrand.class);
            } else {
                memberBrand = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            memberBrand = null;
        }
        LogUtils.d(TAG, "showTextMsg :: decorate = " + (memberBrand == null ? "null" : memberBrand.getDecorate()));
        // Only a non-empty decorate value is passed on. Otherwise null resets the avatar role.
        if (!(memberBrand == null || StringUtils.isEmpty(memberBrand.getDecorate()))) {
            decorate = memberBrand.getDecorate();
        }
        daltaviaItemLiveDynamicMsgItemBinding.avatar.setAvatarRole(decorate);
        boolean isAdmin;
        if (map.containsKey("is_admin")) {
            isAdmin = (Boolean) map.get("is_admin");
            LogUtils.d(TAG, "showTextMsg :: isAdmin = " + isAdmin);
        } else {
            isAdmin = false;
        }
        boolean isHost;
        if (map.containsKey("is_host")) {
            isHost = (Boolean) map.get("is_host");
            LogUtils.d(TAG, "showTextMsg :: isHost = " + isHost);
        } else {
            isHost = false;
        }
        // For known custom types, the payload can raise isAdmin but never clear it. It fills the
        // nickname and avatar when the extension lacks them and replaces the content through
        // getContent before the line is built.
        String content = chatRoomMessageBean.getChatRoomMsg().getContent();
        if (enterOrGiftMsg(chatRoomMessageBean) != -1) {
            LogUtils.d(TAG, "显示自定义消息-showTextMsg ::");
            CustomMsg customMsg = RoomLogUtils.parseCustomMsg(chatRoomMessageBean.getChatRoomMsg());
            if (customMsg.isAdmin) {
                isAdmin = true;
            }
            nicknameFromExt = getFromNick(nicknameFromExt, customMsg, memberBrand, chatRoomMessageBean);
            if (StringUtils.isEmpty(avatarFromExt)) {
                BaseMemberBean baseMemberBean = customMsg.member;
                if (baseMemberBean != null) {
                    avatarFromExt = baseMemberBean.getAvatar_url();
                }
            }
            content = getContent(content, customMsg, chatRoomMessageBean);
        }
        daltaviaItemLiveDynamicMsgItemBinding.avatar.setAvatar(avatarFromExt);
        showChatMsg(daltaviaItemLiveDynamicMsgItemBinding, memberBrand, content, map, isAdmin, chatRoomMessageBean, nicknameFromExt, isHost);
        setItemClickListener(daltaviaItemLiveDynamicMsgItemBinding, chatRoomMessageBean);
    }

    /**
     * Appends prefix and label text, then overlays [start, end) with the rank image for rank,
     * sized attractionTagWidth by lineHeight.
     */
    public void appendAttractionTag(SpannableStringBuilder spannableStringBuilder, String prefix, int rank, String text, int start, int end) {
        spannableStringBuilder.append(prefix);
        spannableStringBuilder.append(text);
        Drawable drawable = this.context.getResources().getDrawable(AttractionRankBean.Companion.numToEnum(rank).imgResId());
        drawable.setBounds(0, 0, this.attractionTagWidth, this.lineHeight);
        spannableStringBuilder.setSpan(new CenteredImageSpan(drawable), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Renders the brand label into its own bitmap: 11sp-style text scaled by density and truncated
     * to whole pixels, padded by 8 density units on each side, on a nine-patch background.
     * Example: density 2 and a measured text width of 60 give padding 16 and a bitmap 92 wide. The
     * baseline is the bitmap's vertical centre plus half of (|ascent| − descent), which centres
     * the glyphs. The sweetheart background is picked when the text contains the word used in the
     * sweetheart suffix, and the guard background otherwise. Nothing is appended when the width or
     * lineHeight is not positive.
     */
    public void appendBrandText(String prefix, SpannableStringBuilder spannableStringBuilder, String text, int start, int end) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(this.context.getResources().getColor(R.color.white));
        float density = this.context.getResources().getDisplayMetrics().density;
        paint.setTextSize((float) ((int) (11.0f * density)));
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        int padding = (int) (density * 8.0f);
        int width = rect.width() + (padding * 2);
        if (width > 0) {
            int height = this.lineHeight;
            if (height > 0) {
                spannableStringBuilder.append(prefix);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                NinePatchDrawable ninePatchDrawable = (NinePatchDrawable) this.context.getResources().getDrawable(text.contains("情侣") ? R.drawable.daltavia_img_sweetheart_bg : R.drawable.daltavia_img_guard_bg);
                ninePatchDrawable.setBounds(new Rect(0, 0, rect.width() + (padding * 2), this.lineHeight));
                ninePatchDrawable.draw(canvas);
                canvas.drawText(text, (float) padding, ((((float) canvas.getHeight()) / 2.0f) + ((Math.abs(paint.ascent()) - paint.descent()) / 2.0f)), paint);
                CenteredImageSpan centerImageSpan = new CenteredImageSpan(this.context, bitmap);
                spannableStringBuilder.append(text);
                spannableStringBuilder.setSpan(centerImageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public void appendVipText(SpannableStringBuilder spannableStringBuilder, String prefix, String text, int start, int end) {
        spannableStringBuilder.append(prefix);
        spannableStringBuilder.append(text);
        Drawable drawable = this.context.getResources().getDrawable(R.drawable.ic_new_vip);
        drawable.setBounds(0, 0, this.vipWidth, this.lineHeight);
        spannableStringBuilder.setSpan(new CenteredImageSpan(drawable), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Returns "" for a null bean or a missing extension. Otherwise it returns the raw "avatar"
     * value, which is null when the key is absent.
     */
    public String getAvatarFromExt(ChatRoomMessageBean chatRoomMessageBean) {
        if (chatRoomMessageBean == null) {
            return "";
        }
        Map<String, Object> remoteExtension = chatRoomMessageBean.getChatRoomMsg().getRemoteExtension();
        if (remoteExtension == null) {
            return "";
        }
        return (String) remoteExtension.get("avatar");
    }

    /**
     * Reports min(list size, maxCount). For example, 50 messages with maxCount 30 give 30, so only
     * positions 0..29 are ever bound.
     */
    @Override
    public int getCount() {
        int size = this.msgs.size();
        int count = this.maxCount;
        if (size < count) {
            count = this.msgs.size();
        }
        LogUtils.log(TAG, "getCount:" + count);
        return count;
    }

    /**
     * Positions past the end return "" instead of a message.
     */
    @Override
    public Object getItem(int position) {
        return position < this.msgs.size() ? this.msgs.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Returns "" for a null bean, a missing extension, or a missing "nickname" key, and the stored
     * value otherwise.
     */
    public String getNicknameFromExt(ChatRoomMessageBean chatRoomMessageBean) {
        if (chatRoomMessageBean == null) {
            return "";
        }
        Map<String, Object> remoteExtension = chatRoomMessageBean.getChatRoomMsg().getRemoteExtension();
        if (remoteExtension == null) {
            return "";
        }
        String nickname = "";
        if (remoteExtension.containsKey("nickname")) {
            nickname = (String) remoteExtension.get("nickname");
            LogUtils.d(TAG, "showTextMsg :: nickname = " + nickname);
        }
        return nickname;
    }

    /**
     * The binding is kept as the root view's tag so recycled rows skip inflation. Every optional
     * layout, image, button, avatar and click listener is reset before dispatch. Without that, a
     * row previously used for a gift or application would keep that layout. Each layout gets the
     * configured background resource, or the default when backgroundColor is zero or less.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        DaltaviaItemLiveDynamicMsgItemBinding daltaviaItemLiveDynamicMsgItemBinding;
        if (view == null) {
            daltaviaItemLiveDynamicMsgItemBinding = (DaltaviaItemLiveDynamicMsgItemBinding) DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.daltavia_item_live_dynamic_msg_item, (ViewGroup) null, false);
            daltaviaItemLiveDynamicMsgItemBinding.getRoot().setTag(daltaviaItemLiveDynamicMsgItemBinding);
        } else {
            daltaviaItemLiveDynamicMsgItemBinding = (DaltaviaItemLiveDynamicMsgItemBinding) view.getTag();
        }
        daltaviaItemLiveDynamicMsgItemBinding.layoutMsg.setVisibility(View.VISIBLE);
        daltaviaItemLiveDynamicMsgItemBinding.layoutGift.setVisibility(View.GONE);
        daltaviaItemLiveDynamicMsgItemBinding.layoutReturnGift.setVisibility(View.GONE);
        daltaviaItemLiveDynamicMsgItemBinding.layoutApply.setVisibility(View.GONE);
        daltaviaItemLiveDynamicMsgItemBinding.imageGift.setVisibility(View.GONE);
        daltaviaItemLiveDynamicMsgItemBinding.imageReturnGift.setVisibility(View.GONE);
        daltaviaItemLiveDynamicMsgItemBinding.buttonReturnGift.setVisibility(View.GONE);
        daltaviaItemLiveDynamicMsgItemBinding.avatar.setAvatar((String) null);
        daltaviaItemLiveDynamicMsgItemBinding.layoutMsg.setOnClickListener(null);
        daltaviaItemLiveDynamicMsgItemBinding.layoutMsg.setBackground(this.context.getResources().getDrawable(this.backgroundColor <= 0 ? R.drawable.daltavia_img_live_chat_item_bg : this.backgroundColor));
        daltaviaItemLiveDynamicMsgItemBinding.layoutGift.setBackground(this.context.getResources().getDrawable(this.backgroundColor <= 0 ? R.drawable.daltavia_img_live_chat_item_bg : this.backgroundColor));
        daltaviaItemLiveDynamicMsgItemBinding.layoutReturnGift.setBackground(this.context.getResources().getDrawable(this.backgroundColor <= 0 ? R.drawable.daltavia_img_live_chat_item_bg : this.backgroundColor));
        daltaviaItemLiveDynamicMsgItemBinding.layoutApply.setBackground(this.context.getResources().getDrawable(this.backgroundColor <= 0 ? R.drawable.daltavia_img_live_chat_item_bg : this.backgroundColor));
        ChatRoomMessageBean chatRoomMessageBean = (ChatRoomMessageBean) getItem(position);
        // Dispatch order matters: a pending return gift (8) is checked before the other custom
        // types. Exit messages (9) hide the line entirely. Plain text and the remaining known
        // custom types (1, 3) go to showTextMsg. Anything else goes to showDefaultMsg.
        if (enterOrGiftMsg(chatRoomMessageBean) == 8) {
            showGiftMsgWithReturn(chatRoomMessageBean, daltaviaItemLiveDynamicMsgItemBinding);
        } else if (enterOrGiftMsg(chatRoomMessageBean) == 4) {
            showIntoSingleTeamMsg(chatRoomMessageBean, daltaviaItemLiveDynamicMsgItemBinding);
        } else if (enterOrGiftMsg(chatRoomMessageBean) == 5) {
            showEnterWelcomeMsg(chatRoomMessageBean, daltaviaItemLiveDynamicMsgItemBinding);
        } else if (enterOrGiftMsg(chatRoomMessageBean) == 6) {
            showApplyFriendMsg(chatRoomMessageBean, daltaviaItemLiveDynamicMsgItemBinding);
        } else if (enterOrGiftMsg(chatRoomMessageBean) == 7) {
            showApplyToPtivateMsg(chatRoomMessageBean, daltaviaItemLiveDynamicMsgItemBinding);
        } else if (enterOrGiftMsg(chatRoomMessageBean) == 2) {
            showGiftMsg(chatRoomMessageBean, daltaviaItemLiveDynamicMsgItemBinding);
        } else if (enterOrGiftMsg(chatRoomMessageBean) != 9) {
            if (chatRoomMessageBean.getChatRoomMsg().getMsgType() == MsgTypeEnum.text || enterOrGiftMsg(chatRoomMessageBean) != -1) {
                showTextMsg(daltaviaItemLiveDynamicMsgItemBinding, chatRoomMessageBean);
            } else {
                showDefaultMsg(chatRoomMessageBean, daltaviaItemLiveDynamicMsgItemBinding);
            }
        } else {
            daltaviaItemLiveDynamicMsgItemBinding.layoutMsg.setVisibility(View.GONE);
        }
        return daltaviaItemLiveDynamicMsgItemBinding.getRoot();
    }

    /**
     * Setters return the adapter so configuration can be chained. They only update fields, so rows
     * already on screen change on their next bind.
     */
    public LiveDynamicMsgAdapter setAdminOrManagerMsgColor(String adminOrManagerMsgColor) {
        this.adminOrManagerMsgColor = adminOrManagerMsgColor;
        return this;
    }

    /**
     * The value is passed to getDrawable as a resource id. Zero or negative keeps the default row
     * background.
     */
    public LiveDynamicMsgAdapter setBackground(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Affects only the content span of enter messages. An empty string restores the default.
     */
    public LiveDynamicMsgAdapter setEnterMsgColor(String enterMsgColor) {
        this.enterMsgColor = enterMsgColor;
        return this;
    }

    /**
     * Used by appendNickText for every nickname span. An empty string restores the default.
     */
    public LiveDynamicMsgAdapter setNickNameMsgColor(String nickNameMsgColor) {
        this.nickNameMsgColor = nickNameMsgColor;
        return this;
    }

    /**
     * Applies to content that is neither an enter message nor admin styled. An empty string
     * restores the default.
     */
    public LiveDynamicMsgAdapter setNormalMsgColor(String normalMsgColor) {
        this.normalMsgColor = normalMsgColor;
        return this;
    }
}
