/*
 * Singleton presenter for live-room actions: mic applications and mic-state changes, removing
 * members from the mic, room trigger actions, the apprentice test list and cover confirmation,
 * contribution lists, single-rose gifts, and the extension maps attached to chat-room messages.
 * Most network methods enqueue a Retrofit call, and most callbacks first check that the context's
 * activity is still valid, then report through a listener or callback or show an error. The
 * failure dialogs loop back: the mic-failure dialog retries changeMemberState and the
 * leave-failure dialog retries removeLivingMember. Three dialog fields are shared across calls and
 * released by clearDialogs. buildCustomMessage relies on buildExtendParams, buildMsgExtension and
 * buildMineParams for its extras.
 */
package app.live.gift;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import cn.iyidui.R;

import api.ApiManager;

import app.AppUtils;
import app.analytics2.RoomTypeTracker;
import app.analytics2.SensorsTracker;
import app.apm.ApmSdk;
import app.util.ToastUtils;
import app.im.chatroom.ChatRoomRequests;
import app.live.listener.DialogButtonType;
import app.source.SourceManager;
import app.statistics.GiftReporter;
import app.statistics.SourceTracker;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;
import brirovia.cache.BriroViaCache;
import gift.apm.PageNameHolder;

import com.daltavia.base.dot.model.BriroViaModel;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.account.bean.BaseMemberBean;
import com.daltavia.core.im.bean.MessageBean;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtRoomKt;
import com.daltavia.model.live.RoomRole;
import com.daltavia.model.live.custom.CustomMsg;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.base.view.CustomTextDialog;
import com.daltavia.ui.base.view.CustomTextHintDialog;
import com.daltavia.ui.gift.bean.Gift;
import com.daltavia.ui.gift.bean.GiftConsumeRecord;
import com.daltavia.ui.gift.widget.GiftRoomType;
import com.daltavia.ui.gift.widget.GiftPageType;
import com.daltavia.ui.live.audio.seven.bean.MicRequests;
import com.daltavia.ui.live.audio.seven.bean.Room;
import com.daltavia.ui.live.audio.seven.bean.RoomContribution;
import com.daltavia.ui.live.video.LiveApprenticeTestListDialog;
import com.daltavia.ui.live.video.bean.ApprenticeTestList;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.ExtendInfo;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.view.common.CustomHintDialog;

import callback.ApiCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stateful singleton: the dialog fields and the Gson instance are shared by every caller of
 * INSTANCE, so a dialog opened from one screen stays referenced here until it is replaced or
 * clearDialogs runs.
 */
public class LivePresenter {

    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    public static final LivePresenter INSTANCE = new LivePresenter();

    public static LivePresenter getInstance() {
        return INSTANCE;
    }

    /**
     * Serializes the brand objects of ExtendInfo and V2Member into JSON strings before they go
     * into extension maps.
     */
    public Gson helper = new Gson();
    /**
     * Set by showApprenticeCoverDialog and dismissed by the response callback of
     * confirmApprenticeCover, so that callback dismisses whichever dialog is stored here when the
     * response arrives.
     */
    public CustomTextDialog confirmDialog;
    /**
     * Reused by spendRosesForGift while it is showing; a new one is built only when this is null
     * or hidden.
     */
    public CustomHintDialog hintDialog;
    /**
     * Reused by showTextDialog; a new dialog is built only when none is currently showing.
     */
    public CustomTextDialog textDialog;
    /**
     * string dialog
     */
    public void showTextDialog(final Context context, String text) {
        // Nothing is shown when the activity behind the context is no longer valid.
        if (!ActivityUtils.isActivityValid(context)) {
            return;
        }

        // A call made while the dialog is visible changes nothing, so that call's text is never
        // shown and the visible dialog keeps its earlier text.
        if (textDialog == null || !textDialog.isShowing()) {
            textDialog = new CustomTextDialog(context, new CustomTextDialog.NoOpCallback() {
                @Override
                public void onNegativeClick(CustomTextDialog dialog) {

                }

                @Override
                public void onPositiveClick(CustomTextDialog dialog) {

                }
            });
            textDialog.show();
            // Appending an empty string turns a null text into the string "null" instead of
            // passing null.
            textDialog.setContentText(text + "");
            textDialog.setNegativeMainText("\u53d6\u6d88");
            textDialog.setPositiveMainText("\u786e\u5b9a");
        }
    }

    /**
     * Mic failed - Apply or disconnect failed
     */
    public final void showMicFailDialog(final Context context, final Room room, final CustomMsg msg, final int micAction,
            final RoomCallback<Room> callback, String errorMessage, final boolean isLoop) {
        // No dialog is built and no retry is offered when the activity is gone.
        if (!ActivityUtils.isActivityValid(context)) {
            return;
        }

        // The title depends only on micAction and isLoop, and the incoming errorMessage value is
        // replaced. Action 0 selects the first prefix and any other value the second; the retry
        // question is appended only when isLoop is true.
        errorMessage = (micAction == 0 ? "\u5173\u9ea6" : "\u5f00\u9ea6")
                + "\u5931\u8d25\n\u8bf7\u68c0\u67e5\u7f51\u7edc\u6b63\u5e38\u540e\u518d\u91cd\u8bd5\uff01"
                + (isLoop ? "\n\u662f\u5426\u91cd\u8bd5?" : "");

        final CustomTextHintDialog dialog = new CustomTextHintDialog(context);
        dialog.setTitleText(errorMessage);
        dialog.setOnClickListener(new CustomTextHintDialog.ClickListener() {
            @Override
            public void onNegativeClick(CustomTextHintDialog dialog) {
            }

            @Override
            public void onPositiveClick(CustomTextHintDialog dialog) {
                // A retry repeats changeMemberState with the same room, message and action. Both
                // of its failure paths call this dialog again with isLoop true, so the user can
                // retry until the call succeeds or they press the negative button, which does
                // nothing.
                if (isLoop) {
                    changeMemberState(context, room, msg, micAction, callback);
                }
            }
        });
        dialog.show();
    }

    /**
     * Leave failure
     */
    public final void showLeaveFailDialog(final Context context, final Room room, final String userId,
            final RoomCallback<Room> callback, String error) {
        // When the activity is gone, no dialog is shown and the caller is not notified again; the
        // caller has already received onError.
        if (!ActivityUtils.isActivityValid(context)) {
            return;
        }
        final CustomTextHintDialog dialog = new CustomTextHintDialog(context);
        // The title puts the server or network error text between two fixed strings.
        dialog.setTitleText("\u4e0b\u573a\u5931\u8d25\n" + error + "\n\u662f\u5426\u91cd\u8bd5\uff1f");
        dialog.setOnClickListener(new CustomTextHintDialog.ClickListener() {
            @Override
            public void onNegativeClick(CustomTextHintDialog dialog) {

            }

            @Override
            public void onPositiveClick(CustomTextHintDialog dialog) {
                // Retrying calls removeLivingMember again, which shows this dialog again on a
                // further failure.
                removeLivingMember(context, room, userId, callback);
            }
        });
        dialog.show();
    }

    /**
     * get apprentice test list
     */
    public void loadApprenticeTestList(final Context context, String userId) {
        // An empty or null userId shows a toast and sends no request.
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showText("\u5185\u90e8\u5f02\u5e38");
            return;
        }

        ApiManager.getInstance().getCupidCheckItems(userId).enqueue(new Callback<ApprenticeTestList>() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onResponse(Call<ApprenticeTestList> call, Response<ApprenticeTestList> response) {
                if (!ActivityUtils.isActivityValid(context)) {
                    return;
                }

                if (response.isSuccessful()) {
                    ApprenticeTestList list = response.body();
                    // A successful response with a null body, a null item list or zero items only
                    // shows a toast. The dialog opens only when at least one item exists.
                    if (list == null || list.getItems() == null || list.getItems().size() <= 0) {
                        ToastUtils.showText("\u6682\u65e0\u8003\u6838");
                    } else {
                        new LiveApprenticeTestListDialog(context, list).show();
                    }
                } else {
                    // Non-success responses are shown through ApiManager's standard result
                    // handling.
                    ApiManager.showResponseResult(context, response);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onFailure(Call<ApprenticeTestList> call, Throwable t) {
                ApiManager.showNetworkError(context, "\u8bf7\u6c42\u5931\u8d25", t);
            }
        });

    }

    /**
     * trigger request
     */
    public void requestRoomAction(final Context context, String triggerType) {
        // An empty trigger type sends nothing and shows nothing.
        if (!StringUtils.isEmptyString(triggerType)) {
            ApiManager.getInstance().roomAction(triggerType).enqueue(new Callback<ApiResult>() {
                @Override
                public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                    if (!ActivityUtils.isActivityValid(context)) {
                        return;
                    }

                    // Only a failed response is surfaced. A successful response needs no further
                    // handling, so its body is ignored.
                    if (!response.isSuccessful()) {
                        ApiManager.handleResponseSimple(context, response);
                    }
                }

                @Override
                public void onFailure(Call<ApiResult> call, Throwable t) {
                    if (!ActivityUtils.isActivityValid(context)) {
                        return;
                    }

                    ApiManager.showNetworkError(context, "\u8bf7\u6c42\u5931\u8d25", t);
                }
            });
        }
    }

    /**
     * Works like requestRoomAction, except that the target goes to roomActionWithTarget first and
     * the trigger type second. The check applies only to triggerType, so a null or empty
     * triggerTarget is still sent.
     */
    public void requestRoomActionWithTarget(final Context context, String triggerType, String triggerTarget) {
        if (!StringUtils.isEmptyString(triggerType)) {
            ApiManager.getInstance().roomActionWithTarget(triggerTarget, triggerType)
                    .enqueue(new Callback<ApiResult>() {
                        @Override
                        public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                            if (!ActivityUtils.isActivityValid(context)) {
                                return;
                            }

                            if (!response.isSuccessful()) {
                                ApiManager.handleResponseSimple(context, response);
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResult> call, Throwable t) {
                            if (!ActivityUtils.isActivityValid(context)) {
                                return;
                            }

                            ApiManager.showNetworkError(context, "\u8bf7\u6c42\u5931\u8d25", t);
                        }
                    });
        }
    }


    /**
     * Apply for microphone interface
     */
    public void applyForMic(final Context context, final Room room, final ApplyMicListener listener) {
        // A null room returns before any preference write or request, and the listener receives no
        // event.
        if (room == null) {
            return;
        }

        // Stores the apply-mic button as the entry source for this room id before the request is
        // made, so the source is recorded even if the request fails.
        PrefUtils.saveEntryMapItem(context, "pref_key_save_apply_mic_scene", room.room_id, SourceTracker.ClickEntry.APPLY_MIC_BUTTON_CLICK);
        final CurrentMember member = ExtCurrentMember.mine(context);

        HashMap<String, String> params = new HashMap<>();
        params.put("tag", "LiveManager");
        // Records the apply action in the APM cache, tagged with a fixed source tag.
        ApmSdk.getCache()
                .recordAction("/action/apply_mic", params);

        // Requests the mic application for the current member. member comes from
        // ExtCurrentMember.mine and its id is read without a null check.
        ApiManager.getInstance().getRoomMicRequests(room.room_id, member.id).enqueue(new Callback<MicRequests>() {
            @Override
            public void onResponse(Call<MicRequests> call, Response<MicRequests> response) {
                if (response.isSuccessful()) {
                    // Interface returns success
                    int status = PrefUtils.getBooleanWithDefault(context, "apply_mic", false) ? 1 : 0;

                    // status starts from the stored apply_mic flag (1 when true, 0 when false).
                    // Only the body status can move it.
                    MicRequests body = response.body();
                    if (body != null) {
                        // "checking" forces status 1 and "cancel" forces 0. Any other status, or a
                        // null body, keeps the stored value. Example: stored true and body status
                        // "done" gives status 1, so the flag stays true.
                        if ("checking".equals(body.status)) {
                            ConfigurationModel configModel = PrefUtils.getConfigurationModel(context);
                            int applyRose = 0;
                            if (configModel != null) {
                                // The rose count comes from the cached configuration for this
                                // room's mode. It stays 0 when no configuration is cached, and
                                // then no rose gift is produced.
                                applyRose = configModel.getApplyRoseCountWithRoomMode(room);
                            }
                            status = 1;
                            // A rose gift is handed over only when member.sex is 0 and the
                            // configured count is positive. Example: applyRose 3 produces a gift
                            // with count 3 and price 1, sent toward the presenter's id, or null
                            // when the room has no presenter.
                            if (member.sex == 0
                                    && applyRose > 0) {
                                // Hand a rose gift to the listener
                                if (listener != null) {
                                    Gift gift = createRoseGift(applyRose);
                                    listener.onGiftSend(gift, room.presenter != null ? room.presenter.id : null);
                                }
                            }
                        } else if ("cancel".equals(body.status)) {
                            status = 0;
                        }
                    }

                    // The flag is written on every successful response, and the listener receives
                    // APPLY_MIC even when a rose gift was also handed over.
                    PrefUtils.commitBoolean(context, "apply_mic", status == 1);
                    if (listener != null) {
                        listener.onApplyEvent(DialogButtonType.APPLY_MIC);
                    }
                } else {
                    // On a failed response the rose-aware handler receives a fixed source string,
                    // the no-roses hint and the room id. The listener gets no event and the flag
                    // is not touched.
                    ApiManager.handleRoseResponseWithSource(context, "click_apply_live_mic%page_live_love_room",
                            context.getString(R.string.video_call_send_invite_no_roses), response, room.room_id);
                }
            }

            // Network failures show an error: the listener gets no event and the apply_mic flag is
            // left unchanged.
            @Override
            public void onFailure(Call<MicRequests> call, Throwable t) {
                if (!ActivityUtils.isActivityValid(context)) {
                    return;
                }

                ApiManager.showNetworkError(context, "\u8bf7\u6c42\u5931\u8d25", t);
            }
        });
    }


    /**
     * Create a rose object
     */
    public final Gift createRoseGift(int applyRose) {
        // Only the name, price and count are set here; the other fields keep the Gift constructor
        // defaults. With price 1 the total cost equals applyRose.
        Gift gift = new Gift();
        gift.name = "\u73ab\u7470\u82b1";
        gift.price = 1;
        gift.count = applyRose;
        return gift;
    }



    /**
     * onGiftSend may fire before onApplyEvent within one successful response, when a rose is
     * needed for the application.
     */
    public interface ApplyMicListener {

        void onApplyEvent(DialogButtonType buttonType);

        void onGiftSend(Gift gift, String memberId);
    }

    /**
     * Only drops the references and does not dismiss dialogs; a dialog that is still showing stays
     * on screen.
     */
    public void clearDialogs() {
        hintDialog = null;
        confirmDialog = null;
        textDialog = null;
    }

    /**
     * Submit the result returned by the dialog
     */
    public void submitDialogAction(final CustomTextHintDialog dialog, String dialogId, int action, Boolean checkbox_selected) {
        // Without a dialog or a context, no request is sent.
        if (dialog == null || dialog.getContext() == null) {
            return;
        }
        ApiManager.getInstance().dialogAction(dialogId, action, checkbox_selected).enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                // When the activity is no longer valid the dialog is left as is. Otherwise a
                // failed response shows its result and the dialog is dismissed either way.
                if (dialog != null && ActivityUtils.isActivityValid(dialog.getContext())) {
                    if (!response.isSuccessful()) {
                        ApiManager.showResponseResult(dialog.getContext(), response);
                    }
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ApiResult> call, Throwable t) {
                // A network failure shows the error and dismisses the dialog without checking
                // activity validity.
                if (dialog != null) {
                    ApiManager.showNetworkError(dialog.getContext(), "\u8bf7\u6c42\u5931\u8d25", t);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Changes a member's mic state; action 0 turns the mic off, other values turn it on
     */
    public void changeMemberState(final Context context, final Room room, final CustomMsg msg, final int action,
            final RoomCallback<Room> callback) {
        // Only action 1 checks whether the target is offline. An offline target gets onCancel and
        // a toast and no request is sent; other non-zero actions skip this check.
        if (action == 1 && room.isMemberOffLine(msg.account)) {
            callback.onCancel();
            ToastUtils.showResId(R.string.live_error_user_offline);
            return;
        }
        BaseMemberBean mine = ExtCurrentMember.mine(context);
        // The request carries the room id, the current member's id as operator, the target account
        // from the message, and the action unchanged.
        ApiManager.getInstance().switchRoom(room.room_id, mine.id, msg.account, action)
                .enqueue(new Callback<Room>() {
                    @Override
                    public void onResponse(Call<Room> call, Response<Room> response) {
                        // On success the returned room is stored on msg.room and passed to
                        // callback.onSuccess, and a null body counts as an
                        // error.
                        if (response.isSuccessful()) {
                            Room room = response.body();
                            if (room != null) {
                                msg.room = room;
                                callback.onSuccess(room);
                            } else {
                                callback.onError();
                            }

                        } else {
                            // onError runs before the retry dialog. The error text prefers the
                            // parsed server error and falls back to text for the HTTP code, but
                            // showMicFailDialog builds its own title.
                            callback.onError();
                            ApiResult errorResult = ApiManager.parseResponse(response);
                            String error = errorResult != null && !StringUtils.isEmptyString(errorResult.error) ? errorResult.error : ApiManager.getErrorCodeText(response.code());
                            showMicFailDialog(context, room, msg, action, callback, error, true);
                        }
                    }

                    @Override
                    public void onFailure(Call<Room> call, Throwable t) {
                        // A network failure behaves like a failed response, using the throwable's
                        // message as the error.
                        callback.onError();
                        showMicFailDialog(context, room, msg, action, callback, t.getMessage(), true);
                    }
                });
    }

    /**
     * Removes a living member from the mic
     */
    public void removeLivingMember(final Context context, final Room room, final String userId, final RoomCallback<Room> callback) {
        // When the user is not among the living members, the method returns without any callback,
        // so the caller receives neither onSuccess nor onError.
        if (ExtRoomKt.getLivingMemberById(room, userId) == null) {
            return;
        }
        ApiManager.getInstance().operateRoom(room.room_id, userId).enqueue(new Callback<Room>() {
            @Override
            public void onResponse(Call<Room> call, Response<Room> response) {
                // A successful response invokes nothing on callback. Only failures report, through
                // a toast or the retry dialog followed by onError.
                if (!response.isSuccessful()) {
                    ApiResult errorResult = ApiManager.parseResponse(response);
                    if (errorResult != null) {
                        // error 501000 is only shown as a toast
                        if (errorResult.code == 501000) {
                            ToastUtils.showText(errorResult.error);
                        } else {
                            showLeaveFailDialog(context, room, userId, callback, errorResult.error);
                        }
                    } else {
                        // When the error body cannot be parsed, the retry dialog shows text
                        // derived from the HTTP status code.
                        showLeaveFailDialog(context, room, userId, callback, ApiManager.getErrorCodeText(response.code()));
                    }
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<Room> call, Throwable t) {
                callback.onError();
                showLeaveFailDialog(context, room, userId, callback, t.getMessage());
            }
        });
    }

    /**
     * Callback for room requests
     */
    public interface RoomCallback<T> {

        void onSuccess(T t);

        boolean onError();

        void onCancel();
    }

    public interface ResultCallback<T> {

        void onResult(T data);
    }

    /**
     * Confirm dialog for covering an apprentice test
     */
    public void showApprenticeCoverDialog(final Context context, final String roomId, final String userId, String matchContent, String times,
            String createAt, final int type) {
        // The dialog is replaced on every call, even when a previous one is showing. Only the
        // positive button acts: it sends the cover confirmation for roomId and type.
        confirmDialog = new CustomTextDialog(context, new CustomTextDialog.NoOpCallback() {
            @Override
            public void onPositiveClick(CustomTextDialog dialog) {
                confirmApprenticeCover(context, roomId, type);
            }

            @Override
            public void onNegativeClick(CustomTextDialog dialog) {

            }
        });
        confirmDialog.show();
        // Content is formatted from three values: matchContent joined with userId, times and
        // createAt. userId appears only in this text and is not sent.
        confirmDialog.setContentText(context.getResources().getString(R.string.apprentice_test_cover_confirm, matchContent + userId, times, createAt));
        confirmDialog.setNegativeMainText("\u53d6\u6d88");
        confirmDialog.setPositiveMainText("\u786e\u5b9a");
    }

    /**
     * Confirms the apprentice test cover
     */
    public void confirmApprenticeCover(final Context context, String roomId, final int type) {
        ApiManager.getInstance().confirmCover(roomId, type).enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                if (!ActivityUtils.isActivityValid(context)) {
                    return;
                }
                // The result is handled only while confirmDialog is non-null, so nothing is shown
                // if clearDialogs ran before the response arrived.
                if (confirmDialog != null) {
                    if (!response.isSuccessful()) {
                        ApiManager.showResponseResult(context, response);
                    }
                    confirmDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ApiResult> call, Throwable t) {
                ApiManager.showNetworkError(context, "\u8bf7\u6c42\u5931\u8d25", t);
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
    }

    /**
     * Loads the extend info of a member in the room
     */
    public void loadExtendInfo(Context context, String memberId, String roomId, ResultCallback<ExtendInfo> resultCallback, String roomScene) {
        // The scene is logged before the member id is validated, so calls with an empty id are
        // still logged.
        LogHelperKt.logWarning("GravitaionPresenter", "getExtendInfo ,roomMode = " + roomScene);
        if (StringUtils.isEmptyString(memberId)) {
            return;
        }
        // The current member is the viewer, the target is memberId, and the context type is fixed
        // to "Room" for roomId and the given scene.
        ApiManager.getInstance().getMemberExt(ExtCurrentMember.mine(context).id, memberId, "Room", roomId, roomScene)
                .enqueue(new Callback<ExtendInfo>() {
                    @Override
                    public void onResponse(Call<ExtendInfo> call, Response<ExtendInfo> response) {
                        if (!ActivityUtils.isActivityValid(context)) {
                            return;
                        }

                        if (response.isSuccessful()) {
                            ExtendInfo extendInfo = response.body();
                            // A null body or a null callback drops the result silently; no error
                            // is shown for a successful response.
                            if (extendInfo != null && resultCallback != null) {
                                resultCallback.onResult(extendInfo);
                            }
                        } else {
                            ApiManager.handleResponseSimple(context, response);
                        }
                    }

                    @Override
                    public void onFailure(Call<ExtendInfo> call, Throwable t) {
                        if (!ActivityUtils.isActivityValid(context)) {
                            return;
                        }

                        ApiManager.showNetworkError(context, "\u8bf7\u6c42\u5931\u8d25:", t);
                    }
                });

    }

    /**
     * Builds message extension data from the current member
     */
    public Map<String, Object> buildMineParams(Context context) {
        // account, nickname, sex and is_admin are always present, even when null. avatar is added
        // only when non-empty, and type is "vip" only for VIP members.
        CurrentMember member = ExtCurrentMember.mine(context);
        Map<String, Object> extension = new HashMap<>();
        extension.put("account", member.id);
        extension.put("nickname", member.nickname);
        if (!StringUtils.isEmptyString(member.getAvatar_url())) {
            extension.put("avatar", member.getAvatar_url());
        }
        extension.put("sex", member.sex);
        if (member.vip) {
            extension.put("type", "vip");
        }
        extension.put("is_admin", member.is_room_admin);
        return extension;
    }

    /**
     * Uses the current member as the base, with extendInfo values layered on top.
     */
    public Map<String, Object> buildExtendParams(Context context, ExtendInfo extendInfo) {
        return buildMsgExtension(context, null, extendInfo);
    }

    /**
     * This method is used to convert data
     * extendInfo: values from extendInfo take priority over those of member
     */
    public Map<String, Object> buildMsgExtension(Context context, V2Member member, ExtendInfo extendInfo) {
        // Merge rules: the string fields override the base only when non-empty, and sex only when
        // positive, so a base sex 2 with extendInfo.sex 0 stays 2. is_admin always overwrites.
        // rank and gravity_level need values above 0. consume_grade and is_fee_single_group accept
        // 0, and strict_guest is added only when true.
        Map<String, Object> extension;
        if (member == null) {// When member=null, use the current member
            extension = buildMineParams(context);
        } else {
            extension = buildMemberParams(member);
        }

        if (extendInfo != null) {

            if (!StringUtils.isEmptyString(extendInfo.account)) {
                extension.put("account", extendInfo.account);
            }
            if (!StringUtils.isEmptyString(extendInfo.nickname)) {
                extension.put("nickname", extendInfo.nickname);
            }
            if (!StringUtils.isEmptyString(extendInfo.avatar)) {
                extension.put("avatar", extendInfo.avatar);
            }
            if (extendInfo.sex > 0) {
                extension.put("sex", extendInfo.sex);
            }
            if (!StringUtils.isEmptyString(extendInfo.type)) {
                extension.put("type", extendInfo.type);
            }
            extension.put("is_admin", extendInfo.is_admin);

            if (extendInfo.brand != null) {
                // The brand is stored as a JSON string from Gson, while nameplate, noble and the
                // other object fields go in as objects.
                extension.put("brand", helper.toJson(extendInfo.brand));
            }
            if (!StringUtils.isEmptyString(extendInfo.role)) {
                extension.put("role", extendInfo.role);
            }
            if (!StringUtils.isEmptyString(extendInfo.family_small_team_sign)) {
                extension.put("family_small_team_sign", extendInfo.family_small_team_sign);
            }
            if (!StringUtils.isEmptyString(extendInfo.family_small_team_id)) {
                extension.put("family_small_team_id", extendInfo.family_small_team_id);
            }
            if (extendInfo.peach != null) {
                extension.put("peach", extendInfo.peach);
            }
            LogHelperKt
                    .logWarning("GravitaionPresenter", "getMsgExtension ,attraction_rank_name = " + extendInfo.rank_name + "\uff0crank = " +
                            extendInfo.rank);
            if (extendInfo.rank > 0) {
                extension.put("rank", extendInfo.rank);
            }
            if (extendInfo.consume_grade >= 0) {
                extension.put("consume_grade", extendInfo.consume_grade);
            }

            CurrentMember mine = ExtCurrentMember.mine(context);
            // The birthday flag is read from the current member, not from extendInfo, and is added
            // only when true, even when the map describes another member.
            if (mine != null && mine.blind_date != null && mine.blind_date.is_happy_take()) {
                extension.put("is_birthday", mine.blind_date.is_happy_take());
            }
            if (extendInfo.nameplate != null) {
                extension.put("nameplate", extendInfo.nameplate);
            }

            if (extendInfo.noble != null) {
                extension.put("noble", extendInfo.noble);
            }
            if (extendInfo.nobel != null) {
                extension.put("nobel", extendInfo.nobel);
            }
            if (extendInfo.extend_brand != null) {
                extension.put("extend_brand", extendInfo.extend_brand);
            }

            if (extendInfo.extend_brand_v2 != null) {
                extension.put("extend_brand_v2", extendInfo.extend_brand_v2);
            }

            if (extendInfo.gravity_level > 0) {
                extension.put("gravity_level", extendInfo.gravity_level);
            }
            if (extendInfo.is_fee_single_group >= 0) {
                extension.put("is_fee_single_group", extendInfo.is_fee_single_group);
            }
            if (extendInfo.strict_guest) {
                extension.put("strict_guest", extendInfo.strict_guest);
            }
            if (extendInfo.gift_set_brand != null) {
                // Builds a nested map holding only the non-null brand entries. It is still added,
                // empty, when all three entries are null.
                Map<String, Object> giftSetBrand = new HashMap<>();
                if (extendInfo.gift_set_brand.getBrand_heart() != null) {
                    giftSetBrand.put("brand_heart", extendInfo.gift_set_brand.getBrand_heart());
                }
                if (extendInfo.gift_set_brand.getBrand_love() != null) {
                    giftSetBrand.put("brand_love", extendInfo.gift_set_brand.getBrand_love());
                }
                if (extendInfo.gift_set_brand.getBrand_luxury() != null) {
                    giftSetBrand.put("brand_luxury", extendInfo.gift_set_brand.getBrand_luxury());
                }
                extension.put("gift_set_brand", giftSetBrand);
            }
        }
        return extension;
    }

    /**
     * From member converted data
     */
    public Map<String, Object> buildMemberParams(V2Member member) {
        // A null member yields an empty map. The role comes only from the first room_role entry
        // and is skipped when that entry has no role.
        Map<String, Object> extension = new HashMap<>();
        if (member != null) {
            extension.put("account", member.id);
            extension.put("nickname", member.nickname);
            if (!StringUtils.isEmptyString(member.getAvatar_url())) {
                extension.put("avatar", member.getAvatar_url());
            }
            extension.put("sex", member.sex);
            if (member.vip) {
                extension.put("type", "vip");
            }
            if (member.brand != null) {
                extension.put("brand", helper.toJson(member.brand));
            }
            if (member.room_role != null && member.room_role.size() > 0) {
                RoomRole.Role role = member.room_role.get(0).role;
                if (role != null) {
                    extension.put("role", role.value);
                }
            }
        }
        return extension;
    }


    /**
     * Contribution List
     *
     */
    public void loadContributions(final Context context, String roomId, int pageSize, int page, final RoomCallback callback) {
        // A page size of 0 becomes 5 and a page of 0 becomes 1; negative values pass through
        // unchanged. Example: (0, 0) requests page 1 with 5 entries.
        ApiManager.getInstance().getRoomContribution(roomId, pageSize == 0 ? 5 : pageSize, page == 0 ? 1 : page)
                .enqueue(new Callback<List<RoomContribution>>() {
                    @Override
                    public void onResponse(Call<List<RoomContribution>> call, Response<List<RoomContribution>> response) {
                        if (!ActivityUtils.isActivityValid(context)) {
                            return;
                        }

                        List<RoomContribution> result = response.body();
                        // An empty list, a null body and a failed response all count as errors, so
                        // onSuccess always receives a list with at least one entry.
                        if (response.isSuccessful() && result != null && result.size() > 0) {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<RoomContribution>> call, Throwable t) {
                        if (!ActivityUtils.isActivityValid(context)) {
                            return;
                        }

                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
    }

    public void spendRosesForGift(final Context context, final Room room, final V2Member member, final Gift gift, final GiftPageType pageType, final ApiCallback callback) {
        // Invalid input returns without calling the callback, so onStart and onFinish never fire.
        if (room == null || StringUtils.isEmptyString(room.room_id)
                || member == null || StringUtils.isEmptyString(member.id)
                || gift == null) {
            return;
        }
        ExtCurrentMember.mine(context);
        // The dialog's callbacks capture the arguments of the call that created the dialog. If it
        // is still showing, a later call reuses it, and a positive click sends the gift from that
        // earlier call.
        if (hintDialog == null || !hintDialog.isShowing()) {
            hintDialog = new CustomHintDialog(context, new CustomHintDialog.CustomHintDialogCallback() {
                @Override
                public void onPositiveBtnClick(CustomHintDialog dialog) {
                    // The checkbox state is saved under the same preference key that is passed to
                    // showSpendRosesDialog, then a single rose is sent.
                    PrefUtils.commitBoolean(context, "no_show_spend_gift_dialog", hintDialog.getCheckBox().isChecked());
                    sendSingleRose(context, room, member, gift, pageType, callback);
                }

                @Override
                public void onNegativeBtnClick(CustomHintDialog dialog) {
                    // A negative click sends no gift and only tracks an unsuccessful click for
                    // this member.
                    if (member != null) {
                        //Trigger Mutual Click Event
                        SensorsTracker sensorsTracker = SensorsTracker.instance;
                        sensorsTracker.trackSensorsEvent("mutual_click_template",
                                SensorsModel.Companion.build()
                                        .mutual_click_type("\u70b9\u51fb")
                                        .mutual_object_type("member")
                                        .mutual_click_refer_page(sensorsTracker.getCurrentReferPage())
                                        .element_content("\u73ab\u7470_\u76f4\u64ad\u5ba4\u5e95\u90e8")
                                        .mutual_click_is_success(false)
                                        .mutual_object_ID(member.id)
                                        .mutual_object_status(member.getOnlineState())
                        );
                    }
                }
            });
        }
        String content = context.getString(R.string.spend_roses_hint_dialog_content, gift.price);
        // When showSpendRosesDialog returns false, the rose is sent at once without waiting for a
        // click.
        if (!hintDialog.showSpendRosesDialog(content, true, "no_show_spend_gift_dialog")) {
            sendSingleRose(context, room, member, gift, pageType, callback);
        }
    }

    /**
     * Order of steps: onStart first, then the gift reporter is bound to this room and member, and
     * the page model is cached under "/gift/". Only then is the request sent, with count 1, the
     * audio room type, the page type value and the room's recom id.
     */
    public final void sendSingleRose(final Context context, final Room room, final V2Member member, final Gift gift, final GiftPageType pageType, final ApiCallback callback) {
        if (callback != null) {
            callback.onStart();
        }

        GiftReporter.Companion.getInstance().bindV2Member(room, member);

        BriroViaModel model = new BriroViaModel().page(ExtRoomKt.getdotPage(room)).recom_id(room.recom_id);
        BriroViaCache.Companion.getInstance().cacheBriroVia("/gift/", model);

        ApiManager.getInstance().sendGift(gift.gift_id,
                member.id,
                GiftRoomType.Audio.getValue(),
                room.room_id, 1, pageType.value,
                0,
                0L,
                room.recom_id)
                .enqueue(new Callback<GiftConsumeRecord>() {
                    // Tracks a click event for the target member, using member_id as the object id
                    // and the given success flag.
                    public final void trackGiftClick(String element_content, boolean mutual_click_is_success, V2Member member) {
                        SensorsTracker sensorsTracker = SensorsTracker.instance;
                        sensorsTracker.trackSensorsEvent("mutual_click_template",
                                SensorsModel.Companion.build()
                                        .mutual_click_type("\u70b9\u51fb")
                                        .mutual_object_type("member")
                                        .mutual_click_refer_page(sensorsTracker.getCurrentReferPage())
                                        .element_content(element_content)
                                        .mutual_click_is_success(mutual_click_is_success)
                                        .mutual_object_ID(member.member_id)
                                        .mutual_object_status(member.getOnlineState())
                        );
                    }

                    @Override
                    public void onResponse(Call<GiftConsumeRecord> call, Response<GiftConsumeRecord> response) {
                        if (!ActivityUtils.isActivityValid(context)) {
                            return;
                        }

                        // onFinish runs before the result is handled, on both the success and the
                        // error path.
                        if (callback != null) {
                            callback.onFinish();
                        }

                        if (response.isSuccessful()) {
                            if (callback != null) {
                                GiftConsumeRecord giftConsumeRecord = response.body();
                                callback.onSuccess(giftConsumeRecord);
                            }
                            // After success, single_rose_effect_stop is set to true and a
                            // sent-gift event is tracked.
                            PrefUtils.commitBoolean(context, "single_rose_effect_stop", true);
                            SensorsTracker sensorsTracker = SensorsTracker.instance;
                            sensorsTracker.trackSensorsEvent("gift_sent_success",
                                    SensorsModel.Companion.build()
                                            .rose_consume_amount(gift.count * gift.price)
                                            .situation_type(RoomTypeTracker.instance.getRoomType().getValue())
                                            .room_ID(room.room_id)
                                            .target_ID(member.id)
                                            .gift_name(gift.name)
                                            .gift_price(gift.price)
                                            .gift_amount(gift.count)
                                            .gift_ID(gift.gift_id + "")
                                            .recom_id(room.recom_id)
                                            .target_user_state(AppUtils.getMemberSeatState(context, member.id))
                                            .user_state(AppUtils.getMemberSeatState(context, ExtCurrentMember.mine(context).id))
                                            .gift_sent_success_refer_event(PageNameHolder.INSTANCE.getCurrentPage())
                                            .enter_type(SourceManager.INSTANCE.getSource())
                                            .gift_sent_is_onface(gift.face_res)
                            );
                        } else {
                            // A failed response goes to the rose-aware handler with a fixed source
                            // string and the buy-roses hint.
                            ApiManager.handleRoseResponseWithSource(context, "click_send_single_rose%page_live_love_room",
                                    context.getString(R.string.buy_roses_hint), response, room.room_id);
                        }
                        // The click is tracked and the gift reported after every response,
                        // successful or not. A network failure only tracks an unsuccessful click.
                        trackGiftClick("\u73ab\u7470_\u76f4\u64ad\u5ba4\u5e95\u90e8", response.isSuccessful(), member);
                        GiftReporter.Companion.getInstance().reportGift(context, gift);
                    }

                    @Override
                    public void onFailure(Call<GiftConsumeRecord> call, Throwable t) {
                        // When the activity is gone, the failure is dropped and the callback never
                        // receives onFinish.
                        if (!ActivityUtils.isActivityValid(context)) {
                            return;
                        }

                        if (callback != null) {
                            callback.onFinish();
                        }

                        ApiManager.showNetworkError(context, "\u8d60\u9001\u5931\u8d25", t);
                        trackGiftClick("\u73ab\u7470_\u76f4\u64ad\u5ba4\u5e95\u90e8", false, member);
                    }
                });
    }

    /**
     * build CustomMsg/to the dataBean
     *
     * @param context
     * @param room
     * @param customMsg
     */
    public MessageBean<CustomMsg> buildCustomMessage(ExtendInfo extendInfo, Context context, Room room, CustomMsg customMsg,
            boolean needCheckBlackList, app.callback.Callback<Unit> callback) {
        // Builds a custom MessageBean whose id is customMsg.toString(), whose description is the
        // current member's id, and whose extras come from extendInfo layered over the current
        // member. It also sends the message to the room's chat room, passing extendInfo as JSON or
        // an empty string when it is null. The bean is returned without waiting for the send; the
        // outcome reaches callback.
        BaseMemberBean mine = ExtCurrentMember.mine(context);
        MessageBean<CustomMsg> result = new MessageBean<>();
        result.setMsgType(MessageBean.MsgType.CUSTOM);
        result.setPayload(customMsg);
        result.setMessageId(customMsg.toString());
        result.setDescription(mine.id);
        result.setExtras(buildExtendParams(context, extendInfo));
        ChatRoomRequests.sendMsg(mine.id, 2, room.chat_room_id,
                100, extendInfo != null ? extendInfo.toJson() : "",
                customMsg.toJson(), callback);
        return result;
    }
}
