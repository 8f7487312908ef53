/*
 * Extends the live video room manager with WeChat send requests, gift-sent analytics and
 * single-rose gift handling. The constructor fills the inherited fields, then loads the rose gift
 * list through GiftRepository. The repository callback stores that response in the room state and
 * passes its rose to the view's button. Gifts are sent through the room request module, and only
 * while a room is present.
 */
package app.live;

import android.content.Context;
import android.os.Handler;

import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtVideoRoomKt;
import com.daltavia.model.live.LiveMember;
import com.daltavia.ui.gift.bean.Gift;
import com.daltavia.ui.gift.bean.GiftResponse;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.message.bean.v1.V1HttpConversationBean;

import api.ApiManager;
import app.AppUtils;
import app.analytics2.RoomTypeTracker;
import app.analytics2.SensorsTracker;
import app.common2.ToastUtil;
import gift.apm.PageNameHolder;
import app.gift.repository.GiftRepository;
import app.obtenix.LiveRoomCallbacks;
import app.lyrics.BuyRosePrefs;
import app.source.SourceManager;
import cache.CacheStore;
import callback.ApiCallback;
import live.LiveKeys;
import kotlin.Unit;
import ktv.KtvSongService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveVideoManager2 extends LiveVideoManager{

    public LiveVideoManager2(LiveRoomCallbacks adapter, Context context, String fromPage, Handler handler, int roomMode, boolean isPrivateRoom, String roomId) {
        this.view = adapter;
        this.roomState = new VideoRoomHolder();
        this.context = context;
        this.currentMember = ExtCurrentMember.mine(context);
        this.videoRequest = new VideoRoomRequestModule(context);
        // The gift list is fetched when the user has never bought a rose or the cached effect
        // count has reached 5; for example, a buyer with count 3 passes false and one with count 5
        // passes true. view and roomState are set above this line because the response handler
        // writes to both.
        fetchSingleRoseInfo(!BuyRosePrefs.INSTANCE.hasBoughtRose() || CacheStore.getCache().getInt("single_rose_effect_counts", 0) >= 5);

        this.fromPage = fromPage;

        this.handler = handler;
        this.roomMode = roomMode;
        this.isPrivateRoom = isPrivateRoom;
        // Looked up or created for the current live key.
        ktvService = KtvSongService.getOrCreateInstance(LiveKeys.INSTANCE.getKey());

        singleTeamInfo = null;

    }



    /**
     * 发送微信信息
     */
    public void sendWeChatMessage(String recomId) {
        // Asks the server to send a WeChat message for the recommendation id. Success shows a
        // toast, any other reply goes to the generic response handler, and nothing happens once
        // the context is invalid.
        ApiManager.getInstance().getChatWechat(recomId).enqueue(new Callback<V1HttpConversationBean>() {
            @Override
            public void onResponse(Call<V1HttpConversationBean> call, Response<V1HttpConversationBean> response) {
                if (!ActivityUtils.isValid(context)) return;
                if (response.isSuccessful()) {
                    ToastUtil.showText("微信发送成功");
                } else {
                    ApiManager.handleResponseSimple(context, response);
                }
            }

            @Override
            public void onFailure(Call<V1HttpConversationBean> call, Throwable t) {
                if (!ActivityUtils.isValid(context)) return;
                ApiManager.showNetworkError(context, "请求失败", t);
            }
        });
    }

    /**
     * 发送礼物成功的神策
     */
    public void trackGiftSent(Gift gift, LiveMember targetUser, Boolean isCheersGift) {
        // isCheersGift is unboxed, so it must not be null. A cheers gift is always reported as 10
        // units under a fixed name, whatever gift.count holds.
        int amount = gift.count;
        String giftName = gift.name;
        if (isCheersGift) {
            amount = 10;
            giftName = "庆祝一下";
        }

        // The room must already be set, because its fields are read without a null check.
        VideoRoom videoRoom = getRoomState().getVideoRoom();
        // Rose cost is price times the reported amount: a 20-rose gift sent 3 times gives 60,
        // while as a cheers gift it gives 200.
        SensorsTracker.INSTANCE.trackSensorsEvent("gift_sent_success", SensorsModel.Companion.build()
                .rose_consume_amount(gift.price * amount)
                .situation_type(RoomTypeTracker.INSTANCE.getRoomType() != null ? RoomTypeTracker.INSTANCE.getRoomType().getValue() : "")
                .room_ID(videoRoom.room_id)
                .target_ID(targetUser.member_id)
                .gift_name(giftName)
                .gift_amount(amount)
                .gift_price(gift.price)
                .guest_list(ExtVideoRoomKt.getSensorsGuestList(videoRoom, currentMember))
                .gift_ID(gift.gift_id + "")
                .recom_id(videoRoom.recom_id)
                .hongniang_ID(ExtVideoRoomKt.getMatchmakerId(videoRoom))
                .guest_ID(ExtVideoRoomKt.getSourceUid(videoRoom, context))
                .target_user_state(AppUtils.getMemberSeatState(context, targetUser.member_id))
                .user_state(AppUtils.getMemberSeatState(context, ExtCurrentMember.mine(context).id))
                .enter_type(SourceManager.INSTANCE.getSource())
                .gift_sent_success_refer_event(PageNameHolder.instance.getCurrentPage()));
    }

    /**
     * Returns true only when the url contains the half-screen defending page path; null or empty
     * input yields false.
     */
    public Boolean isDefendingUrl(String url) {
        Boolean isUrl = false;
        if (StringUtils.isEmptyString(url)) return isUrl;
        if (url.contains("/cupid/view/defending/defendingHalf-male/index.html"))
            isUrl = true;
        return isUrl;
    }


    //********************************Rose Feature********************************

    /**
     * 初始化玫瑰亲呢能量接口
     */

    public void fetchSingleRoseInfo(boolean needFetch) {
        // needFetch tells GiftRepository whether to go past its cache, and the resulting response
        // is handed to onSingleRoseResponse.
        GiftRepository.getGiftListWithCache(needFetch, "video", "", 0, "", "", response -> onSingleRoseResponse(response));
    }

    /**
     * Returns null as the Unit result the repository callback expects; a null response leaves the
     * room state and the button untouched.
     */
    private Unit onSingleRoseResponse(GiftResponse giftResponse) {
        if (giftResponse != null) {
            roomState.setGiftResponse(giftResponse);
            view.initSingleRoseBtn(giftResponse.rose);
        }
        return null;
    }

    /**
     * 按指定数量赠送礼物
     */

    public void sendGiftWithCount(Gift rose, String type, int count, ApiCallback callback) {
        // With no room set nothing is sent and callback is never called; otherwise the count and
        // type go to the room request module.
        if (roomState.getVideoRoom() != null) {
            videoRequest.spendRosesForGift(roomState.getVideoRoom(), rose,count,type, null, callback);
        }
    }

}
