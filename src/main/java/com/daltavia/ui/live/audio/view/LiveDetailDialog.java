/*
 * Shows a bottom-sheet profile card for one member inside a live room and turns its buttons into
 * follow, chat, gift, report and video-invite actions. The host calls setMember and
 * setButtonCallBack, and may pass a Room and GiftPageType in the arguments, before calling show.
 * The lifecycle then runs in order: onCreate reads the arguments and config, onCreateDialog builds
 * the sheet and keeps its behavior, onCreateView inflates the binding, and onViewCreated wires the
 * buttons and calls initView. initView fills the static profile and gift wall, then starts two
 * asynchronous loads whose callbacks fill the follow/chat buttons and the team row later. Most
 * actions report to the host through the ActionCallback, log an analytics event and then close the
 * card through the overridden dismiss.
 */
package com.daltavia.ui.live.audio.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.iyidui.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.common.utils.DensityUtils;
import com.daltavia.common.utils.FileUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.common.api.ResponseBaseBean;
import com.daltavia.interfaces.NoDoubleClickListener;
import com.daltavia.model.config.V3Configuration;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtRelationshipStatus;
import com.daltavia.model.ext.ExtRoomKt;
import com.daltavia.ui.gift.widget.GridDividerItemDecoration;
import com.daltavia.ui.gift.widget.GiftPageType;
import com.daltavia.ui.live.audio.seven.bean.GravitationRankBean;
import com.daltavia.ui.live.audio.seven.bean.Room;
import com.daltavia.ui.live.audio.seven.manager.GravitationRankIconHelper;
import com.daltavia.ui.live.group.model.SyriVelInfo;
import com.daltavia.ui.live.pk_dalsano.dialog.BaseBottomDialogFragment;
import com.daltavia.ui.live.video.adapter.ItemGiftWallAdapter;
import com.daltavia.ui.live.video.bean.GiftWallBean;
import com.daltavia.ui.live.video.widget.view.VideoGiftWallDialog;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.FriendRequest;
import com.daltavia.ui.me.bean.MemberBrand;
import com.daltavia.ui.me.bean.NobleVipClientBean;
import com.daltavia.ui.me.bean.RelationshipStatus;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.ui.me.view.LiveCardRelationStatusView;
import com.daltavia.ui.menu.adapter.PopupMenuListAdapter;
import com.daltavia.ui.menu.model.PopupMenuModel;
import com.daltavia.view.common.CustomLoadingButton;

import abtest.ABTestHelper;
import app.analytics2.RoomTypeTracker;
import app.analytics2.SensorsTracker;
import api.ApiService;
import gift.apm.PageNameHolder;
import callback.ApiCallback;
import app.live.floating.GravityIconUtils;
import app.image.GlideImageLoader;
import app.misc.VideoInviteManager;
import app.live.listener.ActionCallback;
import app.live.listener.DialogButtonType;
import app.message.ConversationHelper;
import network.ApiClientManager;
import app.popup.PopupWindows;
import app.account.FollowHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.statistics.PageTracker;
import app.common2.ToastUtil;
import app.util5.AppNavigator;
import app.util5.LiveRoomHelper;
import app.util5.PrefUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import me.daltavia.databinding.DaltaviaLiveDialogManageViewGravitationBinding;

public class LiveDetailDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Argument key for the serializable Room; onCreate reads it and ignores the value unless it is
     * a Room instance.
     */
    public static String BUNDLE_KEY_ROOM = "bundle_key_room";
    /**
     * Argument key for the GiftPageType scene; initGravitationTag draws the rank icon only for the
     * two seven-seat scenes.
     */
    public static String BUNDLE_KEY_SCENE_TYPE = "bundle_scene_type";

    /**
     * Null when no Room argument was given, so every room-dependent branch below checks for null
     * or falls back to the default page name.
     */
    private Room room;
    /**
     * Posts the delayed hiding of the gift-wall tip bubble; onDestroy clears its queue so the
     * runnable cannot touch the binding after the fragment is gone.
     */
    private Handler handler = new Handler();
    private V3Configuration v3Config;
    private CurrentMember currentMember;
    private String memberId;
    private V2Member member;
    /**
     * Taken from the dialog in onCreateDialog, so it is only set once the dialog exists;
     * setBottomSheet uses it to expand and pin the sheet.
     */
    private BottomSheetBehavior<FrameLayout> mBehavior;
    /**
     * Default source page, replaced by whatever setMember passes; also used as the page tag when a
     * video invite is started.
     */
    private String pageFrom = "page_live_love_room";
    private String actionFrom;
    /**
     * Backing list for the 10-column gift wall; setGiftWallView pads it to at least 10 entries, so
     * index 0 always exists when the tip text is chosen.
     */
    private ArrayList<GiftWallBean> giftWallList = new ArrayList<>(10);
    private GridLayoutManager manager;
    /**
     * Read from preferences; it makes the gift-wall tip bubble appear at most once per install for
     * cards of other members.
     */
    private Boolean hasShowTips = false;
    private GiftPageType sceneType;
    private DaltaviaLiveDialogManageViewGravitationBinding manageBinding;
    /**
     * Host-supplied receiver for button actions; setButtonCallBack must be called before any
     * button that forwards to it can be tapped.
     */
    private ActionCallback callBack;
    private FollowHelper relationshipButtonManager;

    /**
     * Requests the viewer's relationship with the shown member and, when it arrives, builds the
     * chat button text and calls setFollowButton; the callback always returns the parent's result.
     */
    private void getRelationship() {
        relationshipButtonManager.loadRelationship(memberId, new FollowHelper.NoOpCallback() {
            @Override
            public boolean onRelationResolved(RelationshipStatus st, CustomLoadingButton button, int position) {
                // Skips the UI work when there is no status or the fragment is detached, since
                // getContext is needed to resolve the button text.
                if (st == null || getContext() == null) {
                    return super.onRelationResolved(st, button, position);
                }

                // Multi-video rooms and audio blind-date rooms count as this flag, which changes
                // the text ExtRelationshipStatus returns.
                boolean isSoulRoom = false;
                if (room != null && ((room.isMoreVideoMode() || room.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE)))) {
                    isSoulRoom = true;
                }
                String text = ExtRelationshipStatus.getButtonText(st, getContext(), true, member, isSoulRoom, false);

                // The answer can arrive after the user has paused or closed the card; views are
                // only touched while the fragment is at least RESUMED.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    return super.onRelationResolved(st, button, position);
                }

                setFollowButton(text, st);
                return super.onRelationResolved(st, button, position);
            }
        });
    }

    /**
     * 获取小队信息
     */
    private void getSyriVelInfo() {
        // Stops before the request when the fragment is detached; the response itself is handled
        // by showSyriVelInfo, which checks the binding.
        if (getContext() == null) {
            return;
        }

        ApiService apiService = ApiClientManager.INSTANCE.getService(ApiService.class);
        Call<ResponseBaseBean<SyriVelInfo>> call = apiService.getTeamSimpleInfo(memberId);
        call.enqueue(new Callback<ResponseBaseBean<SyriVelInfo>>() {
            @Override
            public void onResponse(Call<ResponseBaseBean<SyriVelInfo>> b, Response<ResponseBaseBean<SyriVelInfo>> r) {
                // Only an HTTP success whose body has code 0 shows the team row; a null body, a
                // non-zero code or a network failure all call showSyriVelInfo(null), which hides
                // the row.
                if (r != null && r.isSuccessful()) {
                    if (r.body() != null && r.body().getCode() == 0) {
                        SyriVelInfo info = r.body().getData();
                        showSyriVelInfo(info);
                        return;
                    }
                }
                showSyriVelInfo(null);
            }

            @Override
            public void onFailure(Call<ResponseBaseBean<SyriVelInfo>> b, Throwable t) {
                showSyriVelInfo(null);
            }
        });
    }

    /**
     * The null check covers a layout without the progress view; LoadingCallback calls this when a
     * video invite finishes.
     */
    private void hideProgressBar() {
        if (manageBinding.progressBar != null)
            manageBinding.progressBar.hide();
    }

    /**
     * Builds a menu with a single item of id 1, whose label is the longer report text when the
     * shown member is a matchmaker, and opens it 100dp wide below the more button.
     */
    private void openPopupMenu() {
        ArrayList<PopupMenuModel> list = new ArrayList<>();
        list.add(new PopupMenuModel(1, member != null && member.is_matchmaker ? "举报违规" : "举报"));
        PopupMenuListAdapter.PopupItemClickListener listener = new PopupMenuListAdapter.PopupItemClickListener() {
            @Override
            public void onItemClick(int position, PopupMenuModel item) {
                // Reporting is forwarded to the host with the member; the menu has no other
                // action.
                if (item.getItemId() == 1) {
                    callBack.onAction(DialogButtonType.REPORT, null, member, 0);
                }
            }
        };
        PopupWindows.createMenuPopupWindow(requireContext(), list, DensityUtils.dp2px(100.0f), listener)
                .showAsDropDown(manageBinding.moreManage, 0, 0);
    }

    /**
     * Follows the shown member through FollowHelper and logs a click event; the flag only selects
     * the dot source, "follow_in_live" when true and an empty string when false.
     */
    private void postFollow(boolean preventDuplicateClick) {
        String dotPage = room != null ? ExtRoomKt.getdotPage(room) : "";
        String dotSource = preventDuplicateClick ? "follow_in_live" : "";
        // The follow view is held weakly so the late callback does not keep the card's views alive
        // after dismissal, and is skipped if already collected.
        final WeakReference<LiveCardRelationStatusView> liveCardRelationStatusViewWeakReference = new WeakReference<>(manageBinding.lcrsvFollow);
        relationshipButtonManager.postFollow(memberId, dotSource, PageTracker.PageSource.MEMBER_INFO_CARD, "", new FollowHelper.NoOpCallback() {
            @Override
            public boolean shouldProceed(int code, Object o, int from) {
                // Only the pair of result codes checked here plays the follow-success animation on
                // the status view; every result is still passed to the parent.
                if (from == FollowHelper.codes.getOtherCode()
                        && code == FollowHelper.codes.getLikeCode()) {
                    LiveCardRelationStatusView view = liveCardRelationStatusViewWeakReference.get();
                    if (view != null) {
                        view.onPostFollowSuccess();
                    }
                }
                return super.shouldProceed(code, o, from);
            }
        }, dotPage);

        // The click event is logged right after the request is queued, without waiting for its
        // result, and records the member's online state or an empty string.
        SensorsTracker tracker = SensorsTracker.INSTANCE;
        tracker.trackSensorsEvent("mutual_click_template",
                SensorsModel.Companion.build()
                        .mutual_click_type("like")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(tracker.getCurrentReferPage())
                        .title(tracker.getCurrentPageName())
                        .element_content("关注")
                        .mutual_object_ID(memberId)
                        .mutual_object_status(member != null ? member.getOnlineState() : ""));
    }

    //打招呼/好友请求
    private void postSuperLike() {
        // Stores the tracker's last value as the add-friend click event joined with the viewer's
        // role in this room, before the request is sent.
        RoomTypeTracker.INSTANCE.setLastValue(RoomTypeTracker.ClickEvent.INFO_CARD_ADD_FRIEND.getValue() + ExtRoomKt.getSensorsRole(room, memberId));
        relationshipButtonManager.postSuperLikeFromConversation(memberId, "click_request_friend%page_live_love_room", new FollowHelper.NoOpCallback() {
            @Override
            public boolean shouldProceed(int code, Object o, int from) {
                // When the add-friend request returns the expected codes with a FriendRequest
                // payload, the viewer is taken straight into its conversation.
                if (from == FollowHelper.codes.getAddCode()
                        && code == FollowHelper.codes.getLikeCode()
                        && o instanceof FriendRequest) {
                    FriendRequest fr = (FriendRequest) o;
                    ConversationHelper.jumpToChat(getContext(), fr.getConversation_id());
                }
                return super.shouldProceed(code, o, from);
            }
        });
    }

    /**
     * Sizes the sheet to its content and locks it open; it runs in onStart and again after
     * setFollowButton changes which buttons are visible.
     */
    private void setBottomSheet() {
        // Without a dialog there is no sheet container to resize.
        if (!isDialogShowing()) return;

        try {
            FrameLayout bottomSheet = null;
            BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
            if (dialog != null) {
                // Looks up the Material bottom sheet container inside the dialog window to give it
                // a transparent background and an explicit height.
                bottomSheet = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
            }
            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(Color.TRANSPARENT);
                // Measuring with 0 gives both dimensions an unspecified spec, so the measured
                // height is the content's natural height rather than a height clipped by the
                // screen.
                getView().measure(0, 0);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                params.height = getView().getMeasuredHeight();
                bottomSheet.setLayoutParams(params);
                // Non-hideable plus expanded means the sheet opens at full content height and
                // cannot be dragged away; closing goes through outside taps, the root view or
                // dismiss.
                mBehavior.setHideable(false);
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills the static profile views from the member and wires the avatar, gift-wall and detail
     * links; with a null member nothing is shown or wired.
     */
    private void setDetail(final V2Member member, final String detailFrom, final String source) {
        if (member == null) {
            return;
        }

        if (!StringUtils.isEmptyString(member.getAvatar_url())) {
            manageBinding.dialogManageAvatar.setAvatar(member.getAvatar_url());
        }

        // The decoration ring follows an order: the brand's decorate path first, then a sweetheart
        // or guardian ring when no path is set, otherwise none.
        final MemberBrand brand = member.brand;
        String decoratePath = null;
        if (brand != null && !StringUtils.isEmptyString(brand.getDecorate())) {
            decoratePath = brand.getDecorate();
        }

        manageBinding.dialogManageAvatar.setAvatarRole(decoratePath);

        if (StringUtils.isEmptyString(decoratePath)) {
            if (brand != null && brand.source == MemberBrand.Source.SWEETHEART) {
                manageBinding.dialogManageAvatar.setAvatarRole(R.drawable.daltavia_img_sweethearts_avatar_ring);
            } else if (brand != null && brand.source == MemberBrand.Source.GUARDIAN) {
                manageBinding.dialogManageAvatar.setAvatarRole(R.drawable.daltavia_img_guard_avatar_ring);
            }
        }

        // The animation file is resolved under "svga_res/" in local files and applied only when
        // FileUtils returns a non-empty path.
        if (brand != null && !StringUtils.isEmptyString(brand.svga_name)) {
            String svgafilePath = FileUtils.getFilePath(getContext(), "svga_res/" + member.brand.svga_name);
            if (!StringUtils.isEmptyString(svgafilePath)) {
                manageBinding.dialogManageAvatar.setStartSvgIcon(svgafilePath, member.brand.decorate);
            }
        }
        // Page name passed to the detail screens, chosen by room mode: video gives the seven-live
        // page, seven blind date and audio blind date give their own pages, and no room or any
        // other mode keeps the love-room page.
        String toDetailFrom = "page_live_love_room";
        if (room != null) {
            if (room.isCurrentMode(Room.Mode.VIDEO)) {
                toDetailFrom = "page_audio_seven_live";
            } else if (room.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE)) {
                toDetailFrom = "page_audio_seven_blind_date";
            } else if (room.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE)) {
                toDetailFrom = "page_audio_blind_date";
            }
        }
        // Copied to a final local so the click lambdas below can capture it.
        final String finalToDetailFrom = toDetailFrom;
        manageBinding.dialogManageAvatar.setOnClickListener(v -> {
            AppNavigator.openMemberDetailWithExtra(getContext(), member.id, finalToDetailFrom, source, member, room != null ? room.room_id : "");
            if (room != null) {
                // Seat 0 is logged as the host's card, and any other seat n as the card of guest
                // number n.
                String content = ExtRoomKt.getStageMemberSeat(room, memberId) == 0 ? "头像_主持人资料卡" : "头像_" + ExtRoomKt.getStageMemberSeat(room, memberId) + "号嘉宾资料卡";
                SensorsTracker tracker = SensorsTracker.INSTANCE;
                tracker.trackSensorsEvent("mutual_click_template",
                        SensorsModel.Companion.build()
                                .mutual_click_type("点击")
                                .mutual_object_type("member")
                                .element_content(content)
                                .mutual_click_refer_page(tracker.getCurrentReferPage())
                                .mutual_object_ID(member.id)
                                .mutual_object_status(member.getOnlineState()));
            }
            dismiss();
        });

        manageBinding.tvDialogManageGiftWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gift wall as a separate bottom dialog taking 78% of the screen height;
                // this card stays open.
                BaseBottomDialogFragment fragment = new VideoGiftWallDialog(memberId, finalToDetailFrom);
                fragment.setHeightPercent(0.78f);
                fragment.show(getFragmentManager(), "showVideoGiftWallDialog");
                SensorsTracker tracker = SensorsTracker.INSTANCE;
                tracker.trackSensorsEvent("mutual_click_template",
                        SensorsModel.Companion.build()
                                .element_content("礼物墙")
                                .mutual_object_ID(memberId));
            }
        });

        //查看详情
        manageBinding.tvDialogManageFriendWall.setOnClickListener(v -> {
            // Opens the same member detail page as the avatar, with the extra relation flag set to
            // true, then closes the card.
            AppNavigator.openMemberDetailWithExtraAndRelation(getContext(), member.id, finalToDetailFrom, source, member, room != null ? room.room_id : "", true);
            dismiss();
        });

        manageBinding.tvDialogManageName.setText(StringUtils.isEmptyString(member.nickname) ? "" : member.nickname);
        manageBinding.ivDialogManageVip.setVisibility(member.vip ? View.VISIBLE : View.GONE);
        // VIP members get a red name and a visible VIP badge; other members get the black name
        // colour.
        manageBinding.tvDialogManageName.setTextColor(ContextCompat.getColor(requireContext(), member.vip ? R.color.mi_text_red_color : R.color.mi_text_black_color));
        // The badge shows only for matchmakers; teach and trump flags share one icon, and
        // otherwise the icon follows sex, where 0 selects the male image.
        if (member.is_matchmaker) {
            if (member.is_teach) {
                manageBinding.authIcon.setImageResource(R.drawable.icon_dialog_live_member_cupid3);
            } else if (member.is_trump) {
                manageBinding.authIcon.setImageResource(R.drawable.icon_dialog_live_member_cupid3);
            } else if (member.is_matchmaker) {
                manageBinding.authIcon.setImageResource(member.sex == 0 ? R.drawable.daltavia_img_male_cupid2 : R.drawable.daltavia_img_female_cupid2);
            } else {
                manageBinding.authIcon.setImageResource(member.sex == 0 ? R.drawable.daltavia_img_small_team_male_cupid : R.drawable.daltavia_img_small_team_female_cupid);
            }
            manageBinding.authIcon.setVisibility(View.VISIBLE);
        }

        // Sex 0 gives the blue badge and male icon, and any other value gives the pink badge and
        // female icon.
        manageBinding.llDialogManageSex.setNormalBackgroundColor(member.sex == 0 ? ContextCompat.getColor(requireContext(), R.color.blue_color3) : ContextCompat.getColor(requireContext(), R.color.pink_color));
        manageBinding.ivDialogManageSex.setImageResource(member.sex == 0 ? R.drawable.daltavia_icon_sex_male : R.drawable.daltavia_icon_sex_female);
        manageBinding.tvDialogManageAge.setText(member.age + "");
        // A height of 0 is treated as unknown and hides the height label instead of showing "0cm".
        if (member.height == 0) {
            manageBinding.tvDialogManageHeight.setVisibility(View.GONE);
        } else {
            manageBinding.tvDialogManageHeight.setText(member.height + "cm");
        }

        String location = member.getLocationWithCity();
        if (StringUtils.isEmptyString(location)) {
            manageBinding.tvDialogManageProvince.setVisibility(View.GONE);
        } else {
            // Longer locations are cut to 7 characters plus "...", so a 10-character location
            // shows its first 7 followed by "...".
            location = location.length() > 7 ? location.substring(0, 7) + "..." : location;
            manageBinding.tvDialogManageProvince.setText(location);
        }

        String job = member.detail != null ? member.detail.getSalary() : "";
        if (StringUtils.isEmptyString(job)) {
            manageBinding.tvDialogManageIncome.setVisibility(View.GONE);
        } else {
            // Shortens the salary text, for example "3000-5000" becomes "3K-5K", while text
            // containing "0000", such as "10000-20000", becomes "1W-2W".
            if (job.contains("000") && !job.contains("0000")) {
                job = job.replace("000", "K");
            } else if (job.contains("0000")) {
                job = job.replace("0000", "W");
            }
        }
        // Set even when the label was hidden above, in which case the text is empty.
        manageBinding.tvDialogManageIncome.setText(job);

        // The personal statement is shown only when it is non-empty and its status is 0.
        if (!StringUtils.isEmptyString(member.monologue) && member.monologue_status == 0) {
            manageBinding.tvDialogManageXuanyan.setVisibility(View.VISIBLE);
            manageBinding.tvDialogManageXuanyan.setText("交友心声： " + member.monologue);
        } else {
            manageBinding.tvDialogManageXuanyan.setVisibility(View.GONE);
        }

        //贵族
        if (member.getMember_privilege() != null) {
            NobleVipClientBean.NobleVipBean noblevip = NobleVipClientBean
                    .obtainNobleVipIcon(member.getMember_privilege().getName(), getContext());
            // The privilege picture and icon are loaded only when the resolved privilege entry has
            // a live-info URL.
            if (noblevip != null && !StringUtils.isEmptyString(noblevip.getLive_info_url())) {
                GlideImageLoader.loadUrlIntoView(manageBinding.noblePicture, noblevip.getLive_info_url());
                manageBinding.nobleIcon.setVisibility(View.VISIBLE);
                GlideImageLoader.loadUrlIntoView(manageBinding.nobleIcon, noblevip.getInfo_icon());
            }
        }

        //新春活动
        if (member.getExtend_brand() != null && !StringUtils.isEmptyString(member.getExtend_brand().getMedal())) {
            // The medal needs both the member's extended brand medal and the remote config's
            // new-year challenge switch.
            if (v3Config != null && v3Config.getNew_year_challenge() != null && v3Config.getNew_year_challenge().getMedal()) {
                manageBinding.ivLuckStar.setVisibility(View.VISIBLE);
                GlideImageLoader.loadUrlIntoView(manageBinding.ivLuckStar, member.getExtend_brand().getMedal());
            }
        }

        // 引力值等级显示
        if (member.getGravity() == null || member.getGravity().getLevel() < 0) {
            manageBinding.rlGravityLevel.setVisibility(View.GONE);
        } else {
            manageBinding.rlGravityLevel.setVisibility(View.VISIBLE);
            manageBinding.ivGravityLevel.setImageResource(GravityIconUtils.getGravityIcon(member.getGravity().getLevel()));
            manageBinding.tvGravityLevel.setText("LV." + member.getGravity().getLevel());
        }
    }

    //关注/ 私信
    private void setFollowButton(final String text, final RelationshipStatus st) {
        // Viewing your own card hides both the follow view and the chat button.
        final boolean showSendText = !TextUtils.equals(currentMember.id, memberId);
        // The separate follow view exists only for viewers in group "B" of this AB experiment.
        if (showSendText && ABTestHelper.isInGroup("f6c32fc922", "B")) {
            manageBinding.lcrsvFollow.setVisibility(View.VISIBLE);
            manageBinding.lcrsvFollow.setOnClickListener(new NoDoubleClickListener(1000L) {
                @Override
                public void onNoDoubleClick(@Nullable View v) {
                    // The debounced tap only follows when the relation is NONE or FOLLOWED; other
                    // states leave the view as a status display.
                    if (st.checkRelation(RelationshipStatus.Relation.NONE) || st.checkRelation(RelationshipStatus.Relation.FOLLOWED)) {
                        postFollow(true);
                    }
                }
            });

            manageBinding.lcrsvFollow.updateOnlyFollowStatus(st);
        } else {
            manageBinding.lcrsvFollow.setVisibility(View.GONE);
        }

        final String conversation_id = st.getConversation_id();
        if (showSendText) {
            manageBinding.tvDialogManageChat.setVisibility(View.VISIBLE);
        }

        // When the label is the send-gift/add-friend text in a video room, a non-trump viewer
        // looking at a male non-matchmaker who forbids friend requests loses the chat button, and
        // the video-invite button, if visible, widens to 220dp with 15dp top and 10dp bottom
        // margins.
        if (requireContext().getString(R.string.daltavia_detail_send_gift_add_friend).equals(text)) {
            if (room != null && (room.isCurrentMode(Room.Mode.VIDEO)) &&
                    !currentMember.isTrumpCupid && !member.is_matchmaker
                    && member.getForbidden_request_friend() && member.isMale()) {
                manageBinding.tvDialogManageChat.setVisibility(View.GONE);
                if (manageBinding.tvDialogManageLive.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) manageBinding.tvDialogManageLive.getLayoutParams();
                    manageBinding.tvDialogManageLive.getLayoutParams().width = DensityUtils.dp2px(220.0f);
                    layoutParams.setMargins(0, DensityUtils.dp2px(15.0f), 0, DensityUtils.dp2px(10.0f));
                }
            }
        }
        manageBinding.tvDialogManageChat.setText(text);
        // Re-measures the sheet now that the chat button may have become visible.
        setBottomSheet();
        manageBinding.tvDialogManageChat.setOnClickListener(v -> {
            // The tap action is chosen by comparing the label with string resources: send message
            // jumps to the conversation, send-gift/add-friend goes to the host, follow posts a
            // follow, and any other label sends a friend request; every branch closes the card.
            if (requireContext().getString(R.string.daltavia_detail_send_msg).equals(text)) {
                callBack.onAction(DialogButtonType.SENDMSG, null, member, 0);
                ConversationHelper.jumpToChat(getContext(), conversation_id);
            } else if (requireContext().getString(R.string.daltavia_detail_send_gift_add_friend).equals(text)) {
                callBack.onAction(DialogButtonType.GIVE_GIFT_CHAT, null, member, 0);
            } else if (requireContext().getString(R.string.follow_text).equals(text)) {
                postFollow(ABTestHelper.isInGroup("f6c32fc922", "B"));
            } else {
                postSuperLike();
            }
            dismiss();
        });
    }

    /**
     * Builds the 10-column gift wall only when the member's flag allows it, and shows a one-time
     * tip bubble for other members' walls.
     */
    private void setGiftWallView() {
        if (!member.getFlag()) return;

        hasShowTips = PrefUtils.getBooleanWithDefault(getContext(), "show_gift_wall_tips", false);
        manageBinding.giftWallSv.setVisibility(View.VISIBLE);
        manager = new GridLayoutManager(requireContext(), 10);
        manageBinding.giftWallRv.setLayoutManager(manager);
        // Without a received-gift list the field keeps whatever it held before this call.
        if (member.getReceive_gift_list() != null) {
            giftWallList.clear();
            giftWallList.addAll(member.getReceive_gift_list());
        }
        // Pads the wall with empty entries up to 10 cells; 3 received gifts get 7 placeholders and
        // no list gets 10, while a list of 10 or more is left as is.
        if (giftWallList.size() < 10) {
            for (int i = 0; i < 11; i++) {
                giftWallList.add(new GiftWallBean());
                if (giftWallList.size() >= 10) {
                    break;
                }
            }
        }
        final ItemGiftWallAdapter adapter = new ItemGiftWallAdapter(requireContext(), giftWallList);
        int significance = DensityUtils.dp2px(8.0f);
        manageBinding.giftWallRv.addItemDecoration(new GridDividerItemDecoration(significance, 0, 0, 0));
        manageBinding.giftWallRv.setAdapter(adapter);
        // The tip is saved as shown as soon as it appears, so it never shows on a later card.
        if (!currentMember.id.equals(memberId) && !hasShowTips) {
            manageBinding.imageBubble.setVisibility(View.VISIBLE);
            PrefUtils.saveBoolean("show_gift_wall_tips", true);
            PrefUtils.commit();
        }
        // The bubble is hidden after 5 seconds whether or not it was shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                manageBinding.imageBubble.setVisibility(View.GONE);
            }
        }, 5000);
        // An empty first cell means the wall has no gifts, so the tip explains the minimum gift to
        // get on the wall; otherwise it explains replacing an entry with a pricier gift.
        if (giftWallList.get(0).getGift() == null) {
            manageBinding.imageBubble.setContentText("点击送出不低于52玫瑰的礼物即可上墙");
        } else {
            manageBinding.imageBubble.setContentText("点击送出高于该礼物单价的礼物,可将对方位置替换");
        }

        adapter.setOnItemClickListener(new ItemGiftWallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                manageBinding.imageBubble.setVisibility(View.GONE);
                callBack.onAction(DialogButtonType.GIVE_GIFT, null, member, 0);
                // Records the gift-wall entry point for the tracker and the page holder before the
                // host opens the gift panel.
                RoomTypeTracker.INSTANCE.setLastValue(RoomTypeTracker.ClickEvent.INFO_CARD_GIFT_WALL.getValue() + ExtRoomKt.getSensorsRole(room, memberId));
                PageNameHolder.INSTANCE.setCurrentPage(PageNameHolder.ApmPageType.INFO_CARD_GIFT_WALL.getValue());

                SensorsTracker tracker = SensorsTracker.INSTANCE;
                tracker.trackSensorsEvent("mutual_click_template",
                        SensorsModel.Companion.build()
                                .mutual_click_type("点击")
                                .mutual_object_type("member")
                                .mutual_click_refer_page(tracker.getCurrentReferPage())
                                .element_content(ExtRoomKt.getStageMemberSeat(room, memberId) == 0 ? "礼物墙_主持人资料卡" : "礼物墙_" + ExtRoomKt.getStageMemberSeat(room, memberId) + "号嘉宾资料卡")
                                .mutual_object_ID(memberId)
                                .mutual_object_status(member.getOnlineState()));
                dismiss();
            }
        });
        // Hides the tip as soon as the user scrolls the wall; returning false keeps the scroll
        // view's own touch handling.
        manageBinding.giftWallSv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    manageBinding.imageBubble.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    private void showProgressBar() {
        if (manageBinding.progressBar != null)
            manageBinding.progressBar.show();
    }

    /**
     * 渲染小队信息
     */
    private void showSyriVelInfo(SyriVelInfo syriVelInfo) {
        if (manageBinding != null) {
            if (syriVelInfo != null) {
                if (manageBinding.ivTeamAvatar != null) {
                    GlideImageLoader.loadUrlIntoViewWithRes(
                        manageBinding.ivTeamAvatar, syriVelInfo.getTeam_cover(), -1, true);
                }
                if (manageBinding.tvTeamName != null) {
                    if (syriVelInfo.getTeam_name() != null) {
                        // Newlines are removed so the team name stays on one line.
                        manageBinding.tvTeamName.setText(syriVelInfo.getTeam_name().replace("\n", ""));
                    }
                }

                if (manageBinding.tvTeamContent != null) {
                    // Builds "count人" plus " | role" for each non-empty role, for example count
                    // 12, team role "A" and no family role give "12人 | A"; an empty count shows
                    // "0人".
                    StringBuilder buffer = new StringBuilder();
                    if (StringUtils.isEmptyObject(syriVelInfo.getTotal_count())) {
                        buffer.append("0" + "人");
                    } else {
                        buffer.append(syriVelInfo.getTotal_count() + "人");
                    }

                    if (StringUtils.isEmptyString(syriVelInfo.getTeam_role())) {
                        buffer.append("");
                    } else {
                        buffer.append(" | " + syriVelInfo.getTeam_role());
                    }

                    if (StringUtils.isEmptyString(syriVelInfo.getFamily_role())) {
                        buffer.append("");
                    } else {
                        buffer.append(" | " + syriVelInfo.getFamily_role());
                    }

                    manageBinding.tvTeamContent.setText(buffer.toString());
                }

                if (manageBinding.tvMyTeam != null && getContext() != null) {
                    // The "my team" title is only set when the card shows the current user.
                    if (member != null && member.id != null && member.id.equals(ExtCurrentMember.mine(getContext()).id)) {
                        manageBinding.tvMyTeam.setText("我的小队");
                    }
                }

                if (manageBinding.rlManageTeamInfo != null) {
                    String teamId = syriVelInfo.getId();
                    manageBinding.rlManageTeamInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping opens the team only when it has a non-empty id.
                            if (getContext() != null && !StringUtils.isEmptyString(teamId)) {
                                LiveRoomHelper.startSyriVel(getContext(), teamId, "");
                            }
                        }
                    });
                    manageBinding.rlManageTeamInfo.setVisibility(View.VISIBLE);
                }
            } else {
                if (manageBinding.rlManageTeamInfo != null) {
                    manageBinding.rlManageTeamInfo.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().setOnDismissListener(null);
            getDialog().dismiss();
        }
        if (isAdded()) {
            FragmentManager manager = requireFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Draws the gravitation rank icon; it may be called by the host at any time, so it acts only
     * in the two seven-seat scenes and when member, bean, context and binding are all present.
     */
    public void initGravitationTag(Context context, GravitationRankBean bean) {
        if ((sceneType == GiftPageType.AUDIO_SEVEN || sceneType == GiftPageType.AUDIO_SEVEN_BLIND_DATE)
                && member != null
                && bean != null
                && context != null
                && manageBinding != null
                && manageBinding.ivGravitationRank != null) {
            GravitationRankIconHelper.showRankIcon(manageBinding.ivGravitationRank, context, bean, member);
        }
    }

    /**
     * Fills the card for the member given by setMember; without a member id the view stays as laid
     * out.
     */
    public void initView() {
        if (StringUtils.isEmptyString(memberId)) return;
        // On your own card the chat, video, bottom action row and more menu are hidden and the
        // wreath-buying area is shown instead.
        if (memberId.equals(currentMember.id)) {
            manageBinding.tvDialogManageChat.setVisibility(View.GONE);
            manageBinding.tvDialogManageLive.setVisibility(View.GONE);
            manageBinding.dialogManageDivider.setVisibility(View.GONE);
            manageBinding.dialogManageBottomLayout.setVisibility(View.GONE);
            manageBinding.moreManage.setVisibility(View.GONE);
            manageBinding.elopeLayout.setVisibility(View.VISIBLE);
            SensorsTracker.INSTANCE.trackAppEvent("购买花环");
        } else {
            manageBinding.moreManage.setVisibility(View.VISIBLE);
            manageBinding.moreManage.setOnClickListener(this);
        }
        // Tapping outside the card area closes the sheet, while setting a null listener on the
        // card itself still marks it clickable, so taps on the card stop there instead of reaching
        // the root.
        manageBinding.rootLayout.setOnClickListener(v -> dismiss());
        manageBinding.dialogManageLayout.setOnClickListener(null);
        manageBinding.dialogManageAvatar.setAvatarBackground(R.drawable.video_room_avatar_circle_ring);
        // The static profile comes first, then the relationship and team requests, whose callbacks
        // update buttons and rows later.
        setDetail(member, pageFrom, actionFrom);
        getRelationship();
        setGiftWallView();
        getSyriVelInfo();
    }

    /**
     * False when no dialog exists; otherwise true when the dialog is showing or the fragment is
     * still added.
     */
    public boolean isDialogShowing() {
        if (getDialog() == null) {
            return false;
        }

        return getDialog().isShowing()|| isAdded();
    }

    @Override
    public void onClick(View v) {
        // Handles every button registered with this listener; apart from the more button, each tap
        // also closes the card after the switch.
        switch (v.getId()) {
            case R.id.moreManage:
                openPopupMenu();
                break;
            case R.id.send_wreath_tv:
                //购买花环
                SensorsTracker tracker = SensorsTracker.INSTANCE;
                tracker.trackSensorsEvent("mutual_click_template",
                        SensorsModel.Companion.build()
                                .mutual_click_type("点击")
                                .mutual_object_type("member")
                                .element_content("购买花环"));
                callBack.onAction(DialogButtonType.GIVE_GIFT_WREATH, null, member, 0);
                break;
            case R.id.send_wreath_tv_update:
                //更新花环
                tracker = SensorsTracker.INSTANCE;
                tracker.trackSensorsEvent("mutual_click_template",
                        SensorsModel.Companion.build()
                                .mutual_click_type("点击")
                                .mutual_object_type("member")
                                .element_content("更新花环"));
                callBack.onAction(DialogButtonType.GIVE_GIFT_WREATH_UPDATE, null, member, 0);
                break;

            case R.id.daltavia_dialog_manage_live:
                if (member != null) {
                    // Cupids and same-sex pairs cannot be video-invited; they get a toast, and
                    // others go through the permission-checked invite whose progress
                    // LoadingCallback shows.
                    boolean isCupidOrIsSameSex = member.allIsCupidOrSameSex(getContext(), ExtCurrentMember.mine(getContext()));
                    if (isCupidOrIsSameSex) {
                        ToastUtil.showResId(R.string.daltavia_live_toast_member_detail);
                    } else {
                        //视频邀请
                        VideoInviteManager videoInviteManager = new VideoInviteManager(requireContext(), pageFrom);
                        videoInviteManager.inviteWithPermission(member, null, "room", null, new LoadingCallback());
                    }
                }
                break;
            case R.id.daltavia_dialog_manage_guard:
                //守护
                callBack.onAction(DialogButtonType.GUARD, null, member, 0);
                break;
            case R.id.daltavia_dialog_manage_gift:
                RoomTypeTracker.INSTANCE.setLastValue(RoomTypeTracker.ClickEvent.INFO_CARD_GIFT.getValue() + ExtRoomKt.getSensorsRole(room, memberId));
                PageNameHolder.INSTANCE.setCurrentPage(PageNameHolder.ApmPageType.INFO_CARD_SEND_GIFT.getValue());
                tracker = SensorsTracker.INSTANCE;
                tracker.trackSensorsEvent("mutual_click_template",
                        SensorsModel.Companion.build()
                                .mutual_click_type("点击")
                                .mutual_object_type("member")
                                .mutual_click_refer_page(tracker.getCurrentReferPage())
                                .element_content(ExtRoomKt.getStageMemberSeat(room, memberId) == 0 ? "送TA礼物_主持人资料卡" : "送TA礼物_" + ExtRoomKt.getStageMemberSeat(room, memberId) + "号嘉宾资料卡")
                                .mutual_object_ID(memberId)
                                .mutual_object_status(member.getOnlineState()));

                callBack.onAction(DialogButtonType.GIVE_GIFT, null, member, 0);
                break;
            case R.id.daltavia_dialog_manage_at:
                callBack.onAction(DialogButtonType.AT, null, member, 0);
                break;
            case R.id.daltavia_dialog_manage_vip:

                // The VIP purchase source defaults to the angle-room index and switches to the
                // audio index for audio blind-date or sweetheart rooms and to the seven index for
                // seven blind-date rooms.
                String current = RoomTypeTracker.ClickEvent.CLICK_ANGLE_ROOM_INFO_CARD_VIP_FLAG.getIndex();
                if (room != null && (room.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE)
                        || room.isCurrentMode(Room.Mode.SWEET_HEART))) {
                    current = RoomTypeTracker.ClickEvent.CLICK_AUDIO_ROOM_INFO_CARD_VIP_FLAG.getIndex();
                } else if (room != null && room.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE)) {
                    current = RoomTypeTracker.ClickEvent.CLICK_SEVEN_ROOM_INFO_CARD_VIP_FLAG.getIndex();
                }

                AppNavigator.gotoBuyVipWithLaunch(getContext(), null, current, 0);

                tracker = SensorsTracker.INSTANCE;
                tracker.trackViewWithTitle(tracker.getCurrentPageName(), "vip标识");
                break;
        }
        // The more button keeps the card open because its menu is anchored to it.
        if (v.getId() != R.id.moreManage) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here because setDetail uses it to decide whether the new-year medal is shown.
        v3Config = PrefUtils.getV3Configuration(getContext());

        Bundle arguments = getArguments();
        if (arguments != null) {
            Object roomObj = arguments.getSerializable(BUNDLE_KEY_ROOM);
            if (roomObj instanceof Room) {
                this.room = (Room) roomObj;
            }
            Object sceneTypeObj = arguments.getSerializable(BUNDLE_KEY_SCENE_TYPE);
            if (sceneTypeObj instanceof GiftPageType) {
                this.sceneType = (GiftPageType) sceneTypeObj;
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Outside taps cancel the sheet; the behavior is kept for setBottomSheet, which runs later
        // in onStart.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext(), R.style.BottomLivingDialog);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        mBehavior = bottomSheetDialog.getBehavior();
        return bottomSheetDialog;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The binding is created here and used by every view method; before this point
        // manageBinding is null.
        manageBinding = DataBindingUtil.inflate(LayoutInflater.from(requireContext()), R.layout.daltavia_live_dialog_manage_view_gravitation, container, false);
        return manageBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending bubble-hiding runnable so it cannot run after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is shown by onStart, so sizing and expanding the sheet can happen now.
        setBottomSheet();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resolved here, before initView, because own-card checks and button setup compare against
        // it.
        currentMember = ExtCurrentMember.mine(getContext());
        relationshipButtonManager = new FollowHelper(requireContext());
        manageBinding.tvDialogManageLive.setOnClickListener(this);
        manageBinding.btnDialogManageGift.setOnClickListener(this);
        manageBinding.btnDialogManageAt.setOnClickListener(this);
        manageBinding.tvDialogManageGuard.setOnClickListener(this);
        manageBinding.ivDialogManageVip.setOnClickListener(this);
        manageBinding.sendWreathTv.setOnClickListener(this);
        manageBinding.sendWreathTvUpdate.setOnClickListener(this);

        // The chat button stays hidden until the relationship callback decides its label and
        // visibility.
        manageBinding.tvDialogManageChat.setVisibility(View.GONE);//RelationshipStatusCallback回调后做显示
        // For a non-matchmaker viewer, the video button is hidden and the chat button becomes a
        // 220dp bold large button.
        if (currentMember != null && !currentMember.isMatchmaker) {
            //普通用户私信按钮大一点
            manageBinding.tvDialogManageLive.setVisibility(View.GONE);
            manageBinding.tvDialogManageChat.setBackgroundResource(R.drawable.daltavia_selector_large_btn);
            manageBinding.tvDialogManageChat.getLayoutParams().width = DensityUtils.dp2px(220.0f);
            manageBinding.tvDialogManageChat.setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_black_text_color));
            manageBinding.tvDialogManageChat.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        initView();
    }

    public void setButtonCallBack(ActionCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Must be called before show, since initView and the requests read these values once the view
     * is created.
     */
    public void setMember(String memberId, String pageFrom, String actionFrom, V2Member member) {
        this.memberId = memberId;
        this.member = member;
        this.pageFrom = pageFrom;
        this.actionFrom = actionFrom;
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        dismiss();
        if (!isAdded() && getDialog() == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Drives the progress indicator during a video invite: shown on start, hidden on finish, and
     * the card is closed if it is still showing.
     */
    public class LoadingCallback implements ApiCallback<Object> {

        @Override
        public void onFinish() {
            hideProgressBar();
            if (isDialogShowing()) dismiss();
        }

        @Override
        public void onStart() {
            showProgressBar();
        }

        @Override
        public void onError(final String message) {
        }

        @Override
        public void onSuccess(final Object object) {
        }
    }
}
