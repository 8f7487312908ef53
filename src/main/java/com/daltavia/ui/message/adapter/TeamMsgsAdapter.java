/*
 * Binds a list of IM team messages to chat rows, with incoming messages using the left layout and
 * all others the right. bindMessage resets each recycled holder and dispatches on message type:
 * notifications and custom gift or gag messages become a single hint line, while text, image and
 * audio messages get a sender header plus their content. Member-change notices, some gift notices
 * and undownloaded audio finish asynchronously through RequestCallback, and each callback writes
 * to the holder only if isBoundTo shows it still displays the same message. The message list is
 * held as passed, and one RingtonePlayer is handed to every audio view until releasePlayer clears
 * it.
 */
package com.daltavia.ui.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.MuteMemberAttachment;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.daltavia.common.utils.ImageUrlUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.interfaces.MsgClickListener;
import com.daltavia.model.live.LiveMember;
import com.daltavia.model.live.custom.CustomMsg;
import com.daltavia.model.live.custom.CustomMsgType;
import com.daltavia.ui.me.bean.MemberBrand;
import com.daltavia.ui.me.bean.TeamMembers;
import com.daltavia.ui.message.view.AudioView;
import com.daltavia.ui.message.view.MsgItem;
import com.daltavia.ui.picture_viewer.ImageViewerActivity;
import app.analytics2.EventLogger;
import app.common.utils.RoomLogUtils;
import app.fennoria.TimeFormatter;
import app.misc.RingtonePlayer;
import app.util5.ImageLoader;
import app.util5.PrefUtils;
import com.daltavia.utils.LogUtils;
import com.daltavia.utils.CallNotificationUtils;
import com.daltavia.view.common.CustomTextWithGuard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.daltavia.R;

/**
 * 群聊消息
 */
public class TeamMsgsAdapter extends RecyclerView.Adapter<MsgItem> {

   private final String TAG = TeamMsgsAdapter.class.getSimpleName();
   /**
    * getItemViewType returns one of these two codes, and onCreateViewHolder treats any code other
    * than TYPE_LEFT as a right-hand row.
    */
   private final int TYPE_LEFT = 0;
   private final int TYPE_RIGHT = 1;
   private Context context;
   /**
    * Stored as passed, not copied, so bind, needShowTime and isBoundTo always read the caller's
    * current contents.
    */
   private List<IMMessage> messages;
   /**
    * One player is shared by every audio view; onBindViewHolder hands it out on each bind, and it
    * becomes null after releasePlayer.
    */
   private RingtonePlayer mediaPlayer = new RingtonePlayer();
   private MsgClickListener listener;
   /**
    * Reused for every brand JSON parse in setUserInfoView.
    */
   private Gson gson = new Gson();

   public TeamMsgsAdapter(Context context, @NonNull List<IMMessage> messages, MsgClickListener listener) {
      this.context = context;
      this.listener = listener;
      this.messages = messages;
      // Each new adapter stores false under the "audio_playing" preference key, so a flag left
      // over from an earlier screen does not carry into this one.
      PrefUtils.commitBoolean(context, "audio_playing", false);
   }

   public void releasePlayer() {
      // The null check makes repeated calls harmless; binds after release pass null to
      // setMediaPlayer.
      if (mediaPlayer != null) {
         mediaPlayer.release();
         mediaPlayer = null;
      }
   }

   @NonNull
   @Override
   public MsgItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      if (TYPE_LEFT == viewType) {
         View view = LayoutInflater.from(context).inflate(R.layout.daltavia_item_msg_left, parent, false);
         return new HyperlinkCardLeftItem(view);
      } else {
         View view = LayoutInflater.from(context).inflate(R.layout.daltavia_item_msg_right, parent, false);
         return new RightMsgItem(view);
      }
   }

   @Override
   public void onBindViewHolder(@NonNull MsgItem item, int position) {
      IMMessage msg = messages.get(position);
      // Set on every bind because holders are recycled and may have been created before the player
      // changed.
      item.audio.setMediaPlayer(mediaPlayer);
      bindMessage(item, msg, position);
   }

   @Override
   public int getItemViewType(int position) {
      // Only MsgDirectionEnum.In gives the left layout; outgoing messages and any other direction
      // give the right one.
      return (messages.get(position).getDirect() == MsgDirectionEnum.In) ?
              TYPE_LEFT : TYPE_RIGHT;
   }

   @Override
   public int getItemCount() {
      return messages.size();
   }

   /**
    * 根据消息和类型设置对应的View
    *
    * @param item
    * @param msg
    * @param position
    */
   private void bindMessage(MsgItem item, IMMessage msg, int position) {
      // Holders are reused across positions, and the setters below mostly only switch their own
      // views to VISIBLE, so the reset runs first; tip messages get nothing after it.
      item.hideAll();
      if (msg.getMsgType() == MsgTypeEnum.notification) {//通知消息
         setNotificationView(item, msg);
      } else if (msg.getMsgType() != MsgTypeEnum.tip) {
         setMsgViewByType(item, msg, position);
      }
   }

   /**
    * 全体禁言
    *
    * @param item
    * @param customMsg
    */
   private void setGagView(MsgItem item, CustomMsg customMsg) {
      // A null message or empty content leaves the row as reset, with no visible hint.
      if (customMsg != null && !StringUtils.isEmpty(customMsg.content)) {
         item.hintArea.setVisibility(View.VISIBLE);
         item.hintText.setText(customMsg.content);
      }
   }

   /**
    * 设置群聊通知消息
    *
    * @param item
    * @param msg
    */
   private void setNotificationView(MsgItem item, IMMessage msg) {
      // The cast relies on notification messages carrying a NotificationAttachment; any other
      // attachment class would throw ClassCastException here.
      NotificationAttachment attachment = (NotificationAttachment) msg.getAttachment();
      LogUtils.d(TAG, "setNotificationView :: notification type = "
              + attachment.getType().getValue() + ", fromNick = " + msg.getFromNick());

      // getTime is treated as milliseconds, as needShowTime also does, so dividing by 1000 gives
      // seconds for the formatter, e.g. 90,500 ms becomes 90; the trailing space separates the
      // time from the text after it.
      String time = TimeFormatter.INSTANCE.formatRelativeTime(msg.getTime() / 1000) + " ";

      // Values 2 and 3 and any value not listed leave the row empty. Case 4 is written at once
      // from the sender's nick, without a user lookup.
      switch (attachment.getType().getValue()) {
         case 0://邀请加入群
            // The case value is passed on unchanged as the type code, so setMemberChangeView's
            // checks use the same numbers as this switch.
            setMemberChangeView(item, msg, 0, time);
            break;
         case 1://踢出群
            setMemberChangeView(item, msg, 1, time);
            break;
         case 2:
         case 3:
            break;
         case 4://解散群
            item.hintArea.setVisibility(View.VISIBLE);
            item.hintText.setText(time + msg.getFromNick() + "已解散群");
            break;
         case 7://授予管理员身份
            setMemberChangeView(item, msg, 7, time);
            break;
         case 8://取消管理员身份
            setMemberChangeView(item, msg, 8, time);
            break;
      }
   }

   /**
    * 群成员变更视图设置
    *
    * @param item
    * @param msg
    * @param type 0-邀请加群、1-踢出群，7-授予群管，8-取消群管
    */
   private void setMemberChangeView(MsgItem item, IMMessage msg, int type, final String time) {
      MemberChangeAttachment memberAttachment = (MemberChangeAttachment) msg.getAttachment();
      List<String> targets = new ArrayList<>(memberAttachment.getTargets());
      // This adds the sender's account to a copy of the attachment's target list, so the sender's
      // name is fetched with the targets.
      targets.add(msg.getFromAccount()); //把发送者加上

      // Failure and exception are ignored, so a failed lookup leaves the row with no hint text.
      CallNotificationUtils.getUserInfos(targets, true, new RequestCallback() {
         @Override
         public void onSuccess(Object param) {
            // The unchecked cast assumes onSuccess delivers a List of NimUserInfo; anything else
            // would throw ClassCastException.
            handleUserInfos((List<NimUserInfo>) param);
         }

         @Override
         public void onFailed(int code) {

         }

         @Override
         public void onException(Throwable exception) {

         }

         // This runs when the user-info callback returns, possibly after the holder has been
         // rebound to another message. The text is written only if this holder still shows the
         // same message.
         public void handleUserInfos(List<NimUserInfo> param) {
            // A null or empty result also leaves the row blank.
            if (param != null && param.size() > 0 && isBoundTo(item, msg)) {
               item.hintArea.setVisibility(View.VISIBLE);
               String fromNick = "";
               String targetNick = "";
               // Example: targets a and b, sender s, results A(a), B(b), S(s) give fromNick "S"
               // and targetNick "A、B"; two targets both named "Li" give just "Li". If the sender
               // is also a target, both of its entries go to fromNick.
               for (int i = 0; i < param.size(); i++) {
                  NimUserInfo info = param.get(i);
                  // The sender's name is taken from the entry whose account matches the sender.
                  // Every other entry is a target, and a name already in targetNick is skipped.
                  // The test compares whole names separated by "、".
                  if (info.getAccount().equals(msg.getFromAccount())) {//取出管理者名字
                     fromNick = info.getName();
                  } else {//取出被操作者名字
                     String name = info.getName();
                     // With targetNick "Ann、Bob" the test string is "、Ann、Bob、", so "Bo" is not
                     // taken as a duplicate but "Bob" is.
                     if (!("、" + targetNick + "、").contains("、" + name + "、")) {
                        // The first name is added with no separator and later names with a leading
                        // "、", so the list never starts with one.
                        targetNick = StringUtils.isEmpty(targetNick)
                                ? targetNick.concat(name) : targetNick.concat("、" + name);
                     }
                  }
               }
               // Joining requires at least one target name, while the other types write their text
               // even when fromNick or targetNick is empty.
               if (type == 0 && !StringUtils.isEmpty(targetNick)) {
                  item.hintText.setText(time + targetNick + "已加入群");
               } else if (type == 1) {
                  item.hintText.setText(time + fromNick + "已将" + targetNick + "移出群");
               } else if (type == 7) {
                  item.hintText.setText(time + fromNick + "将" + targetNick + "设为管理员");
               } else if (type == 8) {
                  item.hintText.setText(time + fromNick + "已取消" + targetNick + "管理员身份");
               } else if (type == 10) {
                  boolean mute = ((MuteMemberAttachment) msg.getAttachment()).isMute();//true-禁言 false-取消禁言
                  if (mute) {
                     item.hintText.setText(time + fromNick + "将" + targetNick + "禁言");
                  } else {
                     item.hintText.setText(time + fromNick + "已取消" + targetNick + "禁言");
                  }
               }
            }
         }
      });
   }

   /**
    * 根据消息类型进行对应的视图设置
    *
    * @param item
    * @param msg
    * @param position
    */
   private void setMsgViewByType(MsgItem item, IMMessage msg, int position) {
      // Custom messages never call setUserInfoView, so they show no avatar or header. A parse
      // result of null, or a custom type other than gift or gag, leaves the row blank.
      if (msg.getMsgType() == MsgTypeEnum.custom) {
         CustomMsg customMsg = RoomLogUtils.parseCustomMsg(msg);
         if (customMsg == null) return;
         if (customMsg.msgType == CustomMsgType.TEAM_GIFT) {
            setGiftView(item, msg, customMsg);
         } else if (customMsg.msgType == CustomMsgType.GAG_MSG) {
            setGagView(item, customMsg);
         }
      } else if (msg.getMsgType() == MsgTypeEnum.text) {
         setUserInfoView(item, msg, position);
         setTextView(item, msg);
      } else if (msg.getMsgType() == MsgTypeEnum.image) {
         setUserInfoView(item, msg, position);
         setImageView(item, msg);
      } else if (msg.getMsgType() == MsgTypeEnum.audio) {
         setUserInfoView(item, msg, position);
         setAudioView(item, msg);
      } else {
         // Any other type is only logged, and the row stays as reset.
         LogUtils.d(TAG, "setMsgViewByType :: msgType = " + msg.getMsgType().getSendMessageTip());
      }
   }

   /**
    * 送礼消息视图
    *
    * @param item
    * @param msg
    * @param customMsg
    */
   private void setGiftView(MsgItem item, IMMessage msg, CustomMsg customMsg) {
      String time = TimeFormatter.INSTANCE.formatRelativeTime(msg.getTime() / 1000) + " ";
      //根据送礼记录做展示
      if (customMsg.giftConsumeRecord != null && customMsg.giftConsumeRecord.gift != null) {
         customMsg.gift = customMsg.giftConsumeRecord.gift.liveGift(customMsg.giftConsumeRecord.count);
         LiveMember member = customMsg.giftConsumeRecord.target;
         if (member != null) {
            item.hintArea.setVisibility(View.VISIBLE);
            String txt = customMsg.giftConsumeRecord.gift.name;
            // The count suffix appears only above one: "Rose" with count 3 becomes "Rosex3", and
            // with count 1 stays "Rose".
            if (customMsg.giftConsumeRecord.count > 1) {
               txt = txt + "x" + customMsg.giftConsumeRecord.count;
            }
            item.hintText.setText(time + msg.getFromNick() + "@送" + member.nickname + "【" + txt + "】");
         }
      } else if (customMsg.gift != null) {//从网易云获取被送礼者昵称
         CallNotificationUtils.getUserInfo(customMsg.toAccount, true, new RequestCallback() {
            @Override
            public void onSuccess(Object param) {
               handleUserInfos((List<NimUserInfo>) param);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }

            public void handleUserInfos(List<NimUserInfo> param) {
               if (param != null && param.size() > 0 && isBoundTo(item, msg)) {
                  item.hintArea.setVisibility(View.VISIBLE);
                  String txt = customMsg.gift.name;
                  if (customMsg.gift.count > 1) {
                     txt = txt + "x" + customMsg.gift.count;
                  }
                  item.hintText.setText(time + msg.getFromNick() + "@送" + param.get(0).getName() + "【" + txt + "】");
               }
            }
         });
      }
   }

   /**
    * 设置头像、昵称、性别、标签等信息
    *
    * @param item
    * @param msg
    * @param position
    */
   private void setUserInfoView(MsgItem item, IMMessage msg, int position) {
      // Only text, image and audio messages reach this method, so only they show avatar, nickname
      // and content areas.
      item.avatar.setVisibility(View.VISIBLE);
      item.nicknameLayout.setVisibility(View.VISIBLE);
      item.contentLayout.setVisibility(View.VISIBLE);

      // The time label is filled in every case but shown only when needShowTime says so, which
      // keeps recycled rows from showing a stale time.
      if (needShowTime(msg, position)) {
         item.timeText.setVisibility(View.VISIBLE);
      } else {
         item.timeText.setVisibility(View.GONE);
      }
      item.timeText.setText(TimeFormatter.INSTANCE.formatRelativeTime(msg.getTime() / 1000));
      Map<String, Object> mapExtension = msg.getRemoteExtension();
      // Concatenating with "" turns a null result into the string "null". The avatar URL can
      // therefore be the text "null", and the role check compares against "null" instead of null.
      String avatarUrl = "" + getExtensionValue(mapExtension, "avatar");
      // The avatar URL is sized from the avatar image's current layout width and height.
      String src = ImageUrlUtils.getImageUrlWithSize(avatarUrl,
              item.avatar.getBinding().imgAvatar.getLayoutParams().width,
              item.avatar.getBinding().imgAvatar.getLayoutParams().height);
      item.avatar.setAvatar(src);
      MemberBrand brand = null;
      // Brand data is optional JSON. A parse error is printed and leaves brand null, which falls
      // through to the plain nickname branch.
      String brandJson = getExtensionValue(mapExtension, "brand");
      try {
         if (!StringUtils.isEmpty(brandJson)) {
            brand = gson.fromJson(brandJson, MemberBrand.class);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      // For the sweetheart and guardian branches the nickname is cleared and the guard text shows
      // brand.name; when that is empty it shows brand.nickname plus a suffix, e.g. nickname "Kai"
      // gives "Kai" followed by the sweetheart suffix.
      if (brand != null && MemberBrand.Source.SWEETHEART == brand.source) {
         //情侣
         item.nicknameView.setNickname("")
                 .setGuardTheme(CustomTextWithGuard.Theme.SWEETHEART_THEME)
                 .setGuardText(StringUtils.isEmpty(brand.name) ? brand.nickname + "的情侣" : brand.name);
         item.avatar.setAvatarRole(R.drawable.daltavia_img_sweethearts_avatar_ring);
      } else if (brand != null && MemberBrand.Source.GUARDIAN == brand.source) {
         //守护
         item.nicknameView.setNickname("")
                 .setGuardTheme(CustomTextWithGuard.Theme.GUARD_THEME)
                 .setGuardText(StringUtils.isEmpty(brand.name) ? brand.nickname + "的守护" : brand.name);
         item.avatar.setAvatarRole(R.drawable.daltavia_img_guard_avatar_ring);
      } else {
         // An absent nickname key gives null, which is shown as an empty nickname; any guard text
         // from an earlier bind is cleared.
         String nickname = getExtensionValue(mapExtension, "nickname");
         item.nicknameView.setNickname(nickname == null ? "" : nickname).setGuardText("");
      }
      // A new click listener is set on each bind so it carries this message's sender account; with
      // no listener the click does nothing.
      item.avatar.setOnClickListener(v -> {
         if (listener != null) {
            listener.onAvatarClick(v, msg.getFromAccount());
         }
      });

      String sex = getExtensionValue(mapExtension, "sex");
      // Only the exact string "0" selects the male icon and light blue circle; every other value,
      // including "1" or "null", selects the female icon and pink circle.
      item.sexIcon.setImageResource("0".equals(sex) ? R.drawable.daltavia_icon_popup_sex_male
              : R.drawable.daltavia_icon_popup_sex_female);
      item.sexIcon.setBackgroundResource("0".equals(sex) ? R.drawable.daltavia_shape_circle_light_blue
              : R.drawable.daltavia_shape_circle_pink);
      // An absent sex key gives null, so the icon is hidden. Any value other than "0" shows the
      // female icon.
      item.sexIcon.setVisibility(StringUtils.isEmpty(sex) ? View.GONE : View.VISIBLE);

      String role = "" + getExtensionValue(mapExtension, "role");
      // Only the owner and manager values get a tag. Every other value hides it, so a recycled row
      // does not keep an earlier tag.
      if (TeamMembers.Role.OWNER.getValue().equals(role)) {
         item.roleTag.setVisibility(View.VISIBLE);
         item.roleTag.setText("群主");
         item.roleTag.setBackgroundResource(R.drawable.daltavia_shape_rectangle_yellow);
      } else if (TeamMembers.Role.MANAGER.getValue().equals(role)) {
         item.roleTag.setVisibility(View.VISIBLE);
         item.roleTag.setText("管理员");
         item.roleTag.setBackgroundResource(R.drawable.daltavia_shape_rectangle_green);
      } else {
         item.roleTag.setVisibility(View.GONE);
      }
   }

   /**
    * 获取自定的内容
    *
    * @param mapExtension
    * @param key
    * @return
    */
   private String getExtensionValue(Map<String, Object> mapExtension, String key) {
      // Values are turned into strings with +"", so Integer 0 becomes "0" and matches the sex
      // check. A key that is present but maps to null gives the string "null", not null.
      if (mapExtension != null && !StringUtils.isEmpty(key) && mapExtension.containsKey(key)) {
         return mapExtension.get(key) + "";
      }
      return null;
   }

   private boolean isBoundTo(MsgItem item, IMMessage msg) {
      // NO_POSITION means the holder is not tied to an item right now. The size bound prevents an
      // index error after the list shrinks, and == requires the very same message object, not an
      // equal one.
      int pos = item.getAdapterPosition();
      return pos != RecyclerView.NO_POSITION && pos < messages.size() && messages.get(pos) == msg;
   }

   /**
    * 与下一条消息间隔超过5分钟时显示时间
    *
    * @param msg
    * @param index
    * @return
    */
   private boolean needShowTime(IMMessage msg, int index) {
      long curMsgTime = msg.getTime();
      // The comparison is with the item at index + 1, and the absolute difference makes the order
      // of the two times irrelevant. Example: 0 and 360,000 ms differ by more than 300,000, so the
      // time is shown; exactly 300,000 is not. The last item always shows it.
      if (index + 1 < messages.size()) {
         long lastTime = messages.get(index + 1).getTime();
         return Math.abs(lastTime - curMsgTime) > 5 * 60 * 1000;
      }
      return true;
   }

   /**
    * 设置图片视图内容
    *
    * @param item
    * @param msg
    */
   private void setImageView(MsgItem item, IMMessage msg) {
      // The image view is shown even when the URL is empty; then nothing is loaded and clicks do
      // nothing.
      item.image.setVisibility(View.VISIBLE);
      ImageAttachment imageAttachment = (ImageAttachment) msg.getAttachment();
      LogUtils.d(TAG, "setImageView :: url = " + imageAttachment.getUrl());
      if (!StringUtils.isEmpty(imageAttachment.getUrl())) {
         ImageLoader.getInstance().loadRoundedCorners(context, item.image, imageAttachment.getUrl(), 10);
      }
      // The URL is read again at click time and passed to the viewer as a one-element list under
      // the "imgList" extra.
      item.image.setOnClickListener(v -> {
         String imgUrl = imageAttachment.getUrl();
         if (!StringUtils.isEmpty(imgUrl)) {
            ArrayList<String> imgList = new ArrayList<>();
            imgList.add(imgUrl);
            Intent intent = new Intent(context, ImageViewerActivity.class);
            intent.putStringArrayListExtra("imgList", imgList);
            context.startActivity(intent);
         }
      });
   }

   /**
    * 设置语音消息视图
    *
    * @param item
    * @param msg
    */
   private void setAudioView(MsgItem item, IMMessage msg) {
      item.audio.setVisibility(View.VISIBLE);
      // The listener is replaced on each bind so progress and stop updates go to this holder's
      // audio view; stop resets the shown duration to 0.
      item.audio.setAudioPlayerListener(new AudioView.PlayerListener() {
         public void onProgress(int duration) {
            item.audio.setAudioDuration(duration);
         }

         @Override
         public void onStop() {
            item.audio.setAudioDuration(0);
         }
      });
      AudioAttachment audioAttachment = (AudioAttachment) msg.getAttachment();
      // A transferred attachment with a non-empty local path plays at once. Otherwise a download
      // starts, and on success the path is read again from the same attachment object.
      if (msg.getAttachStatus() == AttachStatusEnum.transferred && !StringUtils.isEmpty(audioAttachment.getPath())) {
         item.audio.setUrl(audioAttachment.getPath());
      } else {
         CallNotificationUtils.downloadAttachment(msg, true, new RequestCallback() {
            @Override
            public void onSuccess(Object param) {
               // The URL is set only if the holder still shows this message, but the download
               // event is logged in all three outcomes either way.
               if (isBoundTo(item, msg)) {
                  item.audio.setUrl(audioAttachment.getPath());
               }
               EventLogger.INSTANCE.newEvent("android_im_action")
                       .putString("android_im_action_name", "download_attachment")
                       .putString("android_im_action_type", "end")
                       .putBoolean("android_im_action_is_modular", false)
                       .putString("android_im_action_result", "success")
                       .commit();
            }

            @Override
            public void onFailed(int code) {
               EventLogger.INSTANCE.newEvent("android_im_action")
                       .putString("android_im_action_name", "download_attachment")
                       .putString("android_im_action_type", "end")
                       .putBoolean("android_im_action_is_modular", false)
                       .putString("android_im_action_result", "failed")
                       .commit();
            }

            @Override
            public void onException(Throwable exception) {
               EventLogger.INSTANCE.newEvent("android_im_action")
                       .putString("android_im_action_name", "download_attachment")
                       .putString("android_im_action_type", "end")
                       .putBoolean("android_im_action_is_modular", false)
                       .putString("android_im_action_result", "exception : " + exception.getMessage())
                       .commit();
            }
         });
      }
   }

   /**
    * 设置文字视图
    *
    * @param item
    * @param msg
    */
   private void setTextView(MsgItem item, IMMessage msg) {
      String txt = msg.getContent();
      // Empty content returns before the text view is made visible, so the row shows only the
      // header.
      if (StringUtils.isEmpty(txt)) {
         return;
      }
      item.text.setVisibility(View.VISIBLE);
      // The movement method is what lets taps reach the link spans that setHtmlText puts in place.
      item.text.setMovementMethod(LinkMovementMethod.getInstance());//设置可以点击
      setHtmlText(item.text, txt);
      item.text.setAutoLinkMask(Linkify.WEB_URLS);
      item.text.setLinksClickable(true);
      item.text.setTextIsSelectable(true);
   }

   /**
    * 为 TextView 设置文本，使用 Html.fromHtml
    * 将其中的 URLSpan 替换为自定义样式的链接
    *
    * @param textView
    * @param html
    */
   private void setHtmlText(TextView textView, String html) {
      // On any exception the stack trace is printed and setText is skipped, so the view keeps
      // whatever text it had before.
      try {
         CharSequence markdown = Html.fromHtml(html);
         SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(markdown);
         // The span array is collected before the loop, so removing and adding spans inside
         // replaceLinkSpan does not change what is iterated.
         URLSpan[] urls = spannableStringBuilder.getSpans(0, markdown.length(), URLSpan.class);
         for (URLSpan span : urls) {
            replaceLinkSpan(spannableStringBuilder, span);
         }
         textView.setText(spannableStringBuilder);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * 将原有的UrlSpan替换为自定义的ClickableSpan
    *
    * @param spannableStringBuilder
    * @param span
    */
   private void replaceLinkSpan(SpannableStringBuilder spannableStringBuilder, URLSpan span) {
      try {
         // Start, end and flags are read before removeSpan, because a span that is no longer
         // attached reports -1 for its start and end.
         int start = spannableStringBuilder.getSpanStart(span);
         int end = spannableStringBuilder.getSpanEnd(span);
         int flags = spannableStringBuilder.getSpanFlags(span);
         // The replacement keeps the original link's range and flags, and applyDrawState draws it
         // in blue with an underline.
         ThrottledClickableSpan clickSpan = new ThrottledClickableSpan(1000) {
            @Override
            public void applyDrawState(TextPaint ds) {
               ds.setColor(ContextCompat.getColor(context, R.color.mi_color_text_blue));
               ds.setUnderlineText(true);
            }

            @Override
            public void onSpanClick(View widget) {

            }
         };
         // This removes only this URLSpan, so spans set on earlier links are kept.
         spannableStringBuilder.removeSpan(span);
         // The new span is attached only when the saved range is valid, so a negative or reversed
         // range leaves that text with no link span at all.
         if (start >= 0 && end >= 0 && start <= end) {
            spannableStringBuilder.setSpan(clickSpan, start, end, flags);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
