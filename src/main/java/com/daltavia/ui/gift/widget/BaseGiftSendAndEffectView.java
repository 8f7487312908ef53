/*
 * Abstract layout that hosts the gift sending panel and the gift animation views; a subclass
 * inflates its layout and supplies each child view through the abstract getters. Construction runs
 * a once-per-process panel style check, inflates, hides the view and ties the rose effect view's
 * bottom margin to the panel's visibility. The send methods open SendGiftsView for a list of
 * receivers. The show methods make the layout visible and pass incoming CustomMsg or
 * SweetheartMessage data to SuperGiftView, ShowRoseEffectView and the sweetheart or guardian
 * views. getSendGiftsView and getShowRoseEffectView are called from the constructor, so they must
 * return inflated views once inflateGiftSendAndEffect returns.
 */
package com.daltavia.ui.gift.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.model.config.V3Configuration;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.live.custom.CustomMsg;
import com.daltavia.ui.gift.bean.Gift;
import com.daltavia.ui.gift.bean.GiftConsumeRecord;
import com.daltavia.ui.live.base.utils.FirstBuyRoseManager;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.Member;
import com.daltavia.ui.me.bean.SweetheartMessage;
import com.daltavia.ui.me.bean.V2Member;

import java.util.ArrayList;

import app.live2.SendGiftParamHelper;

import app.statistics.GiftReporter;

import app.util5.LogHelperKt;
import app.util5.PrefUtils;

public abstract class BaseGiftSendAndEffectView extends RelativeLayout {

    private final String TAG = BaseGiftSendAndEffectView.class.getSimpleName();
    /**
     * A single params object is shared by the initial setup and the visibility listener; each
     * change mutates it and reassigns it to the rose effect view so the new margin takes effect.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Screen height in pixels, taken from the stored value when display metrics report 0; every
     * margin here is a percentage of it.
     */
    private int height;
    /**
     * Static, so the style check runs once per process across all instances; it is set only after
     * a check reaches its end.
     */
    public static boolean hasCheckGiftPanelStyleTest;

    /**
     * Picks the old or new gift panel style from a remote list of uid last digits. A missing
     * context, configuration or current member, or a negative uid, returns before the flag is set,
     * so a later instance tries again. A null or empty list selects the new style.
     */
    private void checkGiftPanelStyleTest() {
        if (getContext() == null) {
            return;
        }
        if (hasCheckGiftPanelStyleTest) {
            return;
        }
        V3Configuration v3Configuration = PrefUtils.getV3Configuration(getContext());
        CurrentMember currentMember = ExtCurrentMember.mine(getContext());
        if (v3Configuration == null) {
            return;
        }
        if (currentMember == null || currentMember.getUid() < 0) {
            return;
        }

        ArrayList<Integer> array = v3Configuration.getGift_panel_style_test();
        LogHelperKt.logVerbose(TAG, "checkGiftPanelStyleTest :: gift_panel_style_test = " + array);
        boolean ok = false;
        // the last digit of the uid decides which panel style is used
        if (array != null && array.size() > 0) {
            // For example, uid 12347 gives 7, and with a list of [3, 7] the old style is chosen.
            int lastIdNum = currentMember.getUid() % 10;
            LogHelperKt.logVerbose(TAG, "checkGiftPanelStyleTest :: lastIdNum = " + lastIdNum);
            if (array.contains(lastIdNum)) {
                ok = true;
                GiftPanelTabView.Companion.setOldPanelStype(true);
            }
        }
        if (!ok) {
            GiftPanelTabView.Companion.setOldPanelStype(false);
        }
        hasCheckGiftPanelStyleTest = true;
    }

    public BaseGiftSendAndEffectView(Context context) {
        super(context);
        init();
    }

    public BaseGiftSendAndEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The style check runs before inflation; the getters used below need the inflated views, so
     * the order of these steps cannot change.
     */
    private void init() {
        checkGiftPanelStyleTest();
        inflateGiftSendAndEffect();
        setVisibility(View.GONE);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        height = getResources().getDisplayMetrics().heightPixels;
        if (height == 0) {
            height = PrefUtils.getScreenHeight(getContext());
        }
        // The rose effect view starts 35% of the screen height above the bottom, for example 700
        // px on a 2000 px screen.
        layoutParams.setMargins(0, 0, 0, height * 35 / 100);
        getShowRoseEffectView().setLayoutParams(layoutParams);

        // When the panel reports gone, the margin becomes the larger of its bottom item height and
        // 55% of the screen: 1100 px on a 2000 px screen, or 1200 px if that item is 1200 px tall.
        // Otherwise it returns to 35%, and a missing bottom item counts as height 0.
        getSendGiftsView().setVisibleListener(isGone -> {
            if (isGone) {
                int h;
                if (getSendGiftsView() != null && getSendGiftsView().layout != null && getSendGiftsView().layout.daltaviaItemGiftBottom != null) {
                    h = getSendGiftsView().layout.daltaviaItemGiftBottom.getHeight();
                } else {
                    h = 0;
                }
                if (h < height * 55 / 100) {
                    layoutParams.setMargins(0, 0, 0, height * 55 / 100);
                } else {
                    layoutParams.setMargins(0, 0, 0, h);
                }

            } else {
                layoutParams.setMargins(0, 0, 0, height * 35 / 100);
            }
            getShowRoseEffectView().setLayoutParams(layoutParams);
        });
        // Flash image views are added to this layout when the flash starts, then stopped and
        // removed when it ends.
        getShowRoseEffectView().setFlashEffectLsitener(new ShowRoseEffectView.FlashEffectListener() {
            @Override
            public void onFlashStart(SVGAImageView imageView) {
                showFlashSvgaEffect(imageView);
            }

            @Override
            public void onFlashEnd(SVGAImageView imageView) {
                if (imageView != null) {
                    imageView.stopAnimation();
                    removeView(imageView);
                }
            }
        });

    }

    public abstract void inflateGiftSendAndEffect();

    public abstract SendGiftsView getSendGiftsView();

    public abstract ShowRoseEffectView getShowRoseEffectView();

    public abstract SuperGiftView getSuperGiftView();

    public abstract SweetheartsEffectView getSweetheartsEffectView();

    public abstract SweetheartsSuperEffectView getSweetheartsSuperEffectView();

    public abstract GuardianAngelEffectView getGuardianAngelEffectView();

    public void setCurrentMemberOnStageListener(FirstBuyRoseManager.ShowChecker showChecker) {

    }


    public void setAliasSceneType(String aliasSceneType) {
        getSendGiftsView().setAliasSceneType(aliasSceneType);
    }

    /**
     * Wraps one V2Member into a single-element Member list and delegates with no gift mode. A null
     * member does nothing, and showAvatarAndSvip is forced false below Android 8.0 (API 26).
     */
    public void sendGift(boolean showAvatarAndSvip, V2Member v2Member, Object eventObj, GiftPageType pageType, boolean isNet, SendGiftsView.SendGiftListener sendGiftListener) {
        if (v2Member != null) {
            Member member = new Member();
            member.avatar_url = v2Member.getAvatar_url();
            member.member_id = v2Member.id;
            member.nickname = v2Member.nickname;
            member.sex = v2Member.sex;
            member.is_matchmaker = v2Member.is_matchmaker;
            member.activity = v2Member.getActivity();
            ArrayList<Member> list = new ArrayList<>();
            list.add(member);
            sendGift(list, eventObj, pageType, isNet, SendGiftParamHelper.INSTANCE.getRecommendId(eventObj), sendGiftListener, null, Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? false : showAvatarAndSvip);
        }
    }

    /**
     * Same as the overload above but forwards the given gift mode.
     */
    public void sendGift(boolean showAvatarAndSvip, V2Member v2Member, Object eventObj, GiftPageType pageType, boolean isNet, SendGiftsView.SendGiftListener sendGiftListener, SendGiftsView.GiftMode giftMode) {
        if (v2Member != null) {
            Member member = new Member();
            member.avatar_url = v2Member.getAvatar_url();
            member.member_id = v2Member.id;
            member.nickname = v2Member.nickname;
            member.sex = v2Member.sex;
            member.is_matchmaker = v2Member.is_matchmaker;
            member.activity = v2Member.getActivity();
            ArrayList<Member> list = new ArrayList<>();
            list.add(member);
            sendGift(list, eventObj, pageType, isNet, SendGiftParamHelper.INSTANCE.getRecommendId(eventObj), sendGiftListener, giftMode, Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? false : showAvatarAndSvip);
        }
    }

    /**
     * Makes the layout visible, then opens the panel either with a network request (the only path
     * that uses giftMode) or with data it already holds. Only the first receiver is bound to the
     * report event, and a null or empty list skips that binding.
     */
    public void sendGift(ArrayList<Member> list, Object eventObj, GiftPageType pageType, boolean isNet, String recommendId, SendGiftsView.SendGiftListener sendGiftListener, SendGiftsView.GiftMode giftMode, boolean showAvatarAndSvip) {
        setVisibility(View.VISIBLE);
        if (isNet) {
            getSendGiftsView().open(list, pageType, giftMode, showAvatarAndSvip);
        } else {
            getSendGiftsView().openWithNoRequestData(list, pageType, showAvatarAndSvip);
        }
        getSendGiftsView().setRecomId(recommendId);
        getSendGiftsView().setSendGiftListener(sendGiftListener);
        if (list != null && list.size() > 0) {
            GiftReporter.Companion.getInstance().bindMember(eventObj, list.get(0));
        }
    }

    public void setViewTypeWithInitData(SendGiftsView.PageScene pageScene, GiftPageType pageType, String sceneId) {
        setViewTypeWithInitData(pageScene, pageType, sceneId, null, null, false);
    }

    public void setViewTypeWithInitData(SendGiftsView.PageScene pageScene, GiftPageType pageType, String sceneId, boolean isShowTaskGifts) {
        setViewTypeWithInitData(pageScene, pageType, sceneId, null, null, isShowTaskGifts);
    }

    /**
     * The public overloads pass a null member and list, so initData receives null receivers from
     * them. The scene is recorded in GiftSceneManager only after the panel is set up.
     */
    private void setViewTypeWithInitData(SendGiftsView.PageScene pageScene, GiftPageType pageType, String sceneId, Member member, ArrayList<Member> list, boolean isShowTaskGifts) {
        getSendGiftsView().setIsNotInRoom(isShowTaskGifts);
        getSendGiftsView().setViewType(pageScene, sceneId);
        ArrayList<Member> members = list;
        if (members == null && member != null) {
            members = new ArrayList<>();
            members.add(member);
        }
        getSendGiftsView().initData(members, pageType, false, true);
        com.daltavia.ui.gift.GiftSceneManager.INSTANCE.setCurrentScene(pageType);
    }

    public void setSendGifView(ArrayList<Member> list) {
        getSendGiftsView().setSendGifView(list);
    }

    /**
     * Stops the super gift, both sweetheart animations and the panel's gift timer; the rose effect
     * and guardian angel views are not touched.
     */
    public void stopGiftEffect() {
        getSuperGiftView().stopAllEffect();
        getSweetheartsEffectView().stopEffect();
        getSweetheartsSuperEffectView().stopEffect();
        getSendGiftsView().setGiftTimerStop();
    }

    public void showGiftEffect(CustomMsg customMsg, boolean effect) {
        showGiftEffect(customMsg, effect, false);
    }

    /**
     * Needs a message that carries a gift either directly or inside its consume record; otherwise
     * it logs and returns null.
     */
    public Gift showGiftEffect(CustomMsg customMsg, boolean effect, boolean forbidEffectMusic) {
        if (customMsg != null && (customMsg.giftConsumeRecord != null && customMsg.giftConsumeRecord.gift != null || customMsg.gift != null)) {
            setVisibility(View.VISIBLE);
            Gift gift = customMsg.gift;
            GiftConsumeRecord record = customMsg.giftConsumeRecord;
            // A record replaces customMsg.gift with a copy carrying the record's full count, which
            // the rose effect view reads. The animated and returned gift has count 1 plus sender,
            // receiver and the record date. A fresh liveGift has no created_at, so the date is
            // taken whenever the record has one.
            if (record != null && record.gift != null) {
                customMsg.gift = record.gift.liveGift(record.count);
                gift = record.gift.liveGift(1);
                gift.setMember(record.member);
                gift.setTarget(record.target);
                if (StringUtils.isEmptyString(gift.created_at) && !StringUtils.isEmptyString(record.created_at_date)) {
                    gift.created_at = record.created_at_date;
                }
            }

            // bosom_friend is set only on the animated gift, not on customMsg.gift when a record
            // has replaced it.
            if (customMsg.bosom_friend != null) {
                gift.bosom_friend = customMsg.bosom_friend;
            }

            showSVGAEffect(gift, effect, forbidEffectMusic);
            GiftConsumeRecord giftConsumeRecord = customMsg.giftConsumeRecord;
            // Only the sender's own client stops the gift-set timer; this path needs the current
            // member and the record's target to be non-null.
            if (giftConsumeRecord != null && giftConsumeRecord.set_gift_id > 0 && customMsg.account != null && customMsg.account.equals(ExtCurrentMember.mine(getContext()).id)) {
                getSendGiftsView().onStopGiftSetTime(customMsg.giftConsumeRecord.set_gift_id, customMsg.giftConsumeRecord.target.member_id);
            }

            // Video invite scenes, and records with special_effect false, return after the SVGA
            // step, so no rose effect is shown for them.
            if (customMsg.giftConsumeRecord != null && "VideoInvite".equals(customMsg.giftConsumeRecord.sceneType)) {
                return gift;
            }

            if (customMsg.giftConsumeRecord != null && !customMsg.giftConsumeRecord.special_effect) {
                return gift;
            }

            getShowRoseEffectView().showGiftEffect(getContext(), customMsg);
            return gift;
        } else {
            LogHelperKt.logDebug(TAG, "showGiftEffect :: some params is null. return");
        }
        return null;
    }

    /**
     * face_res always plays. Otherwise the caller's flag must be true and the gift must cost at
     * least 10, be an against gift, match the name check, or cost under 10 with its file missing.
     * For example, price 5 with the flag true, the file present and no other trait gives false.
     */
    private boolean isPlaySvga(Gift gift, boolean isShowFreeGift) {
        if (gift == null) {
            return false;
        }
        return gift.face_res || (isShowFreeGift && (gift.price >= 10 || gift.against || gift.isEvvaNixGift() || gift.needShowLowPriceEffect(getContext(), 10)));
    }

    private void showSVGAEffect(Gift gift, boolean isShowFreeGift, boolean forbidEffectMusic) {
        if (gift == null) {
            return;
        }
        if (isPlaySvga(gift, isShowFreeGift)) {
            getSuperGiftView().setForbidEffectMusic(forbidEffectMusic);
            getSuperGiftView().startEffect(gift);
        }
    }

    public void showCustomSuperEffect(Gift gift) {
        if (gift != null) {
            setVisibility(View.VISIBLE);
            // Overwrites every status bit with EFFECT before starting, so a status of 2048 becomes
            // 1.
            gift.status = Gift.EFFECT;
            getSuperGiftView().startEffect(gift);
        }
    }

    /**
     * Stretches the given view over this layout and parses the flash.svga asset asynchronously; if
     * parsing fails, the view stays added until onFlashEnd removes it.
     */
    public void showFlashSvgaEffect(SVGAImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(imageView);
        new SVGAParser(getContext()).parse("flash.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoEntity) {
                SVGADrawable drawable = new SVGADrawable(videoEntity);
                imageView.setImageDrawable(drawable);
                imageView.startAnimation();
                imageView.setLoops(1000);
                imageView.setClearsAfterStop(true);
            }

            @Override
            public void onError() {
            }
        });
    }

    public void showSweetheartsEffect(SweetheartMessage sweetheartMessage) {
        if (sweetheartMessage == null) {
            return;
        }
        setVisibility(View.VISIBLE);
        // 18888 roses or more use the super effect, while 18887 uses the normal one.
        if (sweetheartMessage.rose_count >= 18888) {
            getSweetheartsSuperEffectView().showEffect(sweetheartMessage);
        } else {
            getSweetheartsEffectView().showEffect(sweetheartMessage);
        }
    }

    public void showGuardianAngelEffect(SweetheartMessage sweetheartMessage) {
        if (sweetheartMessage == null) {
            return;
        }
        setVisibility(View.VISIBLE);
        getGuardianAngelEffectView().showEffect(sweetheartMessage);
    }

    /**
     * Builds an express-heart gift with count 0 from the message's sender and receiver. It
     * overwrites the message's gift, account and toAccount with them before showing the rose
     * effect.
     */
    public void showCustomSideEffect(CustomMsg customMsg) {
        if (customMsg == null || customMsg.member == null || customMsg.target == null) {
            return;
        }
        setVisibility(View.VISIBLE);
        Gift gift = new Gift();
        gift.member = customMsg.member;
        gift.target = customMsg.target;
        gift.count = 0;
        gift.express_heart = true;
        customMsg.gift = gift;
        customMsg.account = gift.member.id;
        customMsg.toAccount = gift.target.id;
        getShowRoseEffectView().showGiftEffect(getContext(), customMsg);

    }

    /**
     * Only this method checks for a missing panel; the other delegating methods call
     * getSendGiftsView without a null check.
     */
    public void hideTopBanner() {
        if (getSendGiftsView() != null) {
            getSendGiftsView().hideTopBanner();
        }
    }

    public void hideMemberInfo() {
        getSendGiftsView().hideMemberInfo();
    }

    public void setSendGiftCannable(SendGiftsView.GiftSendChecker sendChecker) {
        getSendGiftsView().setSendGiftCannable(sendChecker);
    }

}
