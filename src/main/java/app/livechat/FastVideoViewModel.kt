/*
 * Drives a one-to-one fast video invitation flow. Each request method starts an RxJava chain
 * through LiveStatusRepository on the io scheduler and posts its outcome to nullable LiveData
 * fields that the owner must assign; most failures go to the inherited mErrorHandler. Incoming
 * block and video events arrive through the EventBus registration made in init, and
 * unregisterEventBus must be called to stop the countdown and drop that registration. The invite
 * requests differ only by the numeric type passed to inviteObservable.
 */
package app.livechat

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import app.friend.LiveStatusRepository
import app.message.SharedClientHolder
import com.daltavia.common.utils.AesUtil
import com.daltavia.event.EventBusManager
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.message.bean.v2.event.EventBlock
import com.daltavia.ui.message.bean.v2.event.EventFastVideo
import com.daltavia.ui.message.lifecycle.WrapLivedata
import java.io.Serializable
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.ObservableSource
import org.greenrobot.eventbus.Subscribe
import io.reactivex.disposables.Disposable

@SuppressLint("CheckResult")
class FastVideoViewModel : ApiResultViewModel() {

    private var repository: LiveStatusRepository = LiveStatusRepository()

    /**
     * Gets 10001 when the service status request succeeds and 10002 when it fails.
     */
    val resultWrapper: WrapLivedata<Int> = WrapLivedata()

    /**
     * These outputs start null and every post uses ?., so results and events are silently dropped
     * until the owning screen assigns them.
     */
    var blocked: MutableLiveData<Boolean>? = null
    var inviteVideo: MutableLiveData<EventFastVideo>? = null
    var cancelVideo: MutableLiveData<EventFastVideo>? = null
    var countdown: MutableLiveData<Long>? = null
    var videoRoom: MutableLiveData<VideoRoom>? = null
    var resultCode: MutableLiveData<Int>? = null

    /**
     * Holds the running countdown so that a restart or disposeTimer can stop it; doOnSubscribe and
     * the assignment in startCountdown both store the same disposable.
     */
    private var timerDisposable: Disposable? = null

    init {
        EventBusManager.eventBus.register(this)
    }

    fun refreshServiceStatus() {
        repository.statusSummaryObservable()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({ resultWrapper.postValue(10001) }) {
                // An API error also forwards its ApiResult to the inherited liveData before the
                // failure code is posted; any other throwable only posts 10002.
                if (it is ApiResultException) {
                    liveData?.postValue(it.apiResult)
                }
                resultWrapper.postValue(10002)
            }
    }

    fun refreshLiveStatus() {
        repository.settingsObservable()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(EmptyApiResultConsumer, mErrorHandler)
    }

    /**
     * 发起视频邀请
     */
    @SuppressLint("CheckResult")
    fun loadTargetInfo(targetId: String) {
        // The status lookup uses the encrypted id, but the invite uses the plain one; if
        // LiveStatusChecker emits an error, the invite is never sent and mErrorHandler receives
        // the ApiResultException.
        repository.liveStatusObservable(AesUtil.encrypt(targetId, AesUtil.AesKeys.MEMBER))
            .flatMap(LiveStatusChecker)
            .flatMap { repository.inviteObservable(targetId, 1) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({ resultCode?.postValue(1001) }, mErrorHandler)
    }

    @SuppressLint("CheckResult")
    fun startCountdown() {
        // intervalRange(1, 15, 0, 1, SECONDS) emits 1 to 15, the first at once and then one per
        // second on the computation scheduler, so countdown receives 14, 13 and so on down to 0;
        // postValue is needed because the ticks arrive off the main thread.
        timerDisposable = Observable.intervalRange(1, 15, 0, 1, TimeUnit.SECONDS)
            .doOnSubscribe {
                // Disposing the previous timer first keeps two countdowns from posting interleaved
                // values when startCountdown is called again.
                disposeTimer()
                timerDisposable = it
            }
            .subscribe({ countdown?.postValue(15 - it) }, EmptyThrowableConsumer)
    }

    fun cancelVideoInvite(targetId: String) {
        repository.inviteObservable(targetId, 5)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(EmptyChatIdConsumer, mErrorHandler)
    }

    fun subscribeTargetStatus(targetId: String) {
        // Unlike the other requests this one observes on the main thread, so mErrorHandler runs
        // there.
        repository.inviteObservable(targetId, 2)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(EmptyTargetIdConsumer, mErrorHandler)
    }

    fun disposeTimer() {
        timerDisposable?.also {
            if (!it.isDisposed()) {
                it.dispose()
            }
        }
    }

    /**
     * 获取房间信息
     */
    fun fetchVideoRoom(targetId: String) {
        // The response string is parsed into a VideoRoom before posting; if parsing throws, the
        // chain ends in mErrorHandler.
        repository.inviteObservable(targetId, 4)
            .map(VideoRoomParser)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({ videoRoom?.postValue(it) }, mErrorHandler)
    }

    fun unregisterEventBus() {
        // The timer is stopped before unregistering so no tick posts after teardown; because init
        // registers with the bus, skipping this call leaves the instance subscribed.
        disposeTimer()
        EventBusManager.eventBus.unregister(this)
    }

    /**
     * 接受到黑名单状态
     */
    @Subscribe
    fun onReceiveBlock(event: EventBlock) {
        blocked?.postValue(event.block)
    }

    /**
     * 接收快速视频消息
     */
    @Subscribe
    fun onReceiveVideo(video: EventFastVideo?) {
        // Only type 1 and type 2 are routed; any other type, or a null event, is ignored.
        if (video?.type == 1) {
            inviteVideo?.postValue(video)
        } else if (video?.type == 2) {
            cancelVideo?.postValue(video)
        }
    }

    private object VideoRoomParser : (String) -> VideoRoom {
        override fun invoke(p1: String) = SharedClientHolder.instance.fromJson(p1, VideoRoom::class.java)
    }

    private object LiveStatusChecker : (List<LiveStatus>) -> ObservableSource<out Serializable> {
        override fun invoke(it: List<LiveStatus>): ObservableSource<out Serializable> {
            // Passes when the list is empty or its first entry has is_live false, emitting true;
            // for example, a first entry with is_live true fails with code 501000 and stops the
            // invite in loadTargetInfo.
            val isLive = it.isEmpty() || it.firstOrNull()?.is_live == false
            return if (isLive) {
                Observable.just(isLive)
            } else {
                Observable.error(ApiResultException(ApiResult().apply {
                    code = 501000
                    error = "对方忙"
                }))
            }
        }
    }

    /**
     * These empty consumers discard values or errors that the calling method does not need to act
     * on.
     */
    private object EmptyApiResultConsumer : (ApiResult) -> Unit {
        override fun invoke(p1: ApiResult) {}
    }

    private object EmptyChatIdConsumer : (String) -> Unit {
        override fun invoke(p1: String) {}
    }

    private object EmptyTargetIdConsumer : (String) -> Unit {
        override fun invoke(p1: String) {}
    }

    private object EmptyThrowableConsumer : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {}
    }
}
