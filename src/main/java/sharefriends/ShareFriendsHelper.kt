/*
 * Fetches the share configuration from the server, stores it in preferences under a key for the
 * current day, and decides whether to show a share dialog to the current member.
 * requestShareFriendsData blocks overlapping requests with requestEnd; a successful reply goes
 * first to showShareFriendsDialog and then to the caller's callback. showShareFriendsDialog can
 * apply a daily show limit with wealth and registration-age checks, then reuses one dialog whose
 * share action forwards the data to the modular share service. The context, member and WeChat API
 * are taken once, at construction.
 */
package sharefriends

import android.content.Context
import app.util5.PrefUtils
import app.util5.logWarning
import app.wechat.ShareChannelApi
import api.ApiManager
import com.google.gson.Gson
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.ParseUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.share.ShareFriendsDialog
import com.daltavia.ui.share.bean.ShareFriendsData
import com.daltavia.ui.share.bean.ShareFriendsResponse
import com.daltavia.ui.share.bean.asModularShareDataBean
import modular.ShareConfigHolder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.common2.AppHelper

class ShareFriendsHelper(context: Context) {
    private val tag = ShareFriendsHelper::class.java.simpleName
    /**
     * Set from the constructor argument in init; every use is guarded by
     * ActivityUtils.isContextValid.
     */
    private var context: Context? = null

    /**
     * Read once in init; showShareFriendsDialog dereferences it with !! when checkLimit is true,
     * so it must be non-null on that path.
     */
    private var currentMember: CurrentMember? = null
    private var wxApi: IWXAPI? = null
    private val shareChannel: ShareChannel = ShareChannel.APP_TO_MINI
    private val pathShareScene: ShareScene = ShareScene.OTHER

    private var dialog: ShareFriendsDialog? = null
    /**
     * True while no request is in flight. It is cleared before enqueue and set again in both
     * callbacks, so a call made during a request is ignored rather than queued.
     */
    private var requestEnd = true
    /**
     * When false, showShareFriendsDialog still runs the limit checks and bumps the daily count,
     * but returns before showing anything.
     */
    private var showImageShareDialog = true

    interface ShareCallback {
        fun onShareResponse(response: ShareFriendsResponse)
    }

    companion object {
    }

    init {
        this.context = context
        wxApi = AppHelper.initWxApi(context)
        currentMember = ExtCurrentMember.mine(this.context)
    }

    fun requestShareFriendsData(checkLimit: Boolean, callback: ShareCallback?) {
        logWarning(tag, "getShareFriendsData :: requestEnd = $requestEnd")
        if (requestEnd) {
            requestEnd = false
            ApiManager.getInstance().getShareConfig(null).enqueue(object : Callback<ShareFriendsResponse> {
                override fun onResponse(
                    call: Call<ShareFriendsResponse>?,
                    response: Response<ShareFriendsResponse>?
                ) {
                    // Reset before the context check so a later request is possible even if the
                    // screen has gone.
                    requestEnd = true
                    if (ActivityUtils.isContextValid(context)) {
                        if (response != null && response.isSuccessful) {
                            val shareFriendsResponse = response.body()
                            logWarning(
                                tag,
                                "getShareFriendsData :: onResponse :: shareFriendsResponse = $shareFriendsResponse"
                            )
                            if (shareFriendsResponse != null) {
                                // The key starts with today's date, so each day keeps its own copy
                                // of the last response.
                                PrefUtils.commitString(
                                    context,
                                    DateUtil.today() + "_share_response",
                                    Gson().toJson(shareFriendsResponse)
                                )
                                // The dialog is handled before the callback runs, so the callback
                                // fires whether or not the limits let the dialog show.
                                showShareFriendsDialog(shareFriendsResponse, checkLimit)
                                callback?.onShareResponse(shareFriendsResponse)
                            }
                        } else {
                            logWarning(
                                tag,
                                "getShareFriendsData :: onResponse :: error text = " + ApiManager.getErrorMessage(
                                    context,
                                    response
                                )
                            )
                        }
                    }
                }

                override fun onFailure(call: Call<ShareFriendsResponse>?, t: Throwable?) {
                    requestEnd = true
                    logWarning(tag, "getShareFriendsData :: onFailure :: message = " + t?.message)
                }
            })
        }
    }

    fun getDialog(): ShareFriendsDialog? {
        return dialog
    }

    fun setShowImageShareDialog(showImageShareDialog: Boolean) {
        this.showImageShareDialog = showImageShareDialog
    }

    fun handlePathShareScene(pathShareScene: ShareScene) {}

    fun shareModularData(data: ShareFriendsData?) {
        // If no ShareChannelApi service is registered nothing happens; null data is passed on to
        // matches as null.
        val shareChannel = ShareConfigHolder.getService(ShareChannelApi::class.java)
        shareChannel?.matches(if (data == null) null else data.asModularShareDataBean())
    }

    fun shareModularDataFromDialog(data: ShareFriendsData?) {
        val shareChannel = ShareConfigHolder.getService(ShareChannelApi::class.java)
        shareChannel?.matches(if (data == null) null else data.asModularShareDataBean())
    }

    fun showShareFriendsDialog(
        shareFriendsResponse: ShareFriendsResponse,
        checkLimit: Boolean
    ) {
        logWarning(tag, "showShareFriendsDialog ::  showImageShareDialog = $showImageShareDialog")
        if (ActivityUtils.isContextValid(context)) {
            // Daily show count, wealth and registration-age checks
            if (checkLimit) {
                // Per-day counter, also keyed by today's date, so it starts again at 0 on a new
                // day.
                var dialogShowedCount =
                    PrefUtils.getIntWithDefault(context, DateUtil.today() + "_share_dialog_showed_count", 0)
                val currentTimeMillis = System.currentTimeMillis()
                val baseMemberBean = currentMember!!
                // register_at is in seconds and is scaled to milliseconds; if it is missing it
                // counts as 0, which makes the difference roughly the whole epoch time and so
                // passes the age check.
                val registerTimeDifference =
                    currentTimeMillis - (baseMemberBean.register_at?.toLong() ?: 0L) * 1000
                val dialogShowCount = shareFriendsResponse.dialog_show_count

                logWarning(
                    tag,
                    "showShareFriendsDialog :: dialogShowedCount = $dialogShowedCount" +
                            ", dialog_show_count = $dialogShowCount" +
                            ", wealth = ${baseMemberBean.wealth}" +
                            ", min_wealth = ${shareFriendsResponse.min_wealth}" +
                            ", registerTimeDifference = $registerTimeDifference" +
                            ", register_days = ${shareFriendsResponse.register_days * 86400000L}"
                )

                // With dialog_show_count 2, stored counts 0 and 1 pass and 2 stops. The == 0 test
                // lets the first show of the day through even when dialog_show_count is 0 or less.
                if (dialogShowedCount == 0 || dialogShowedCount < shareFriendsResponse.dialog_show_count) {
                    // Both must hold: wealth below min_wealth (unparsable wealth counts as 0.0)
                    // and registered more than register_days days ago, e.g. register_days 3 gives
                    // 259200000 ms.
                    if (ParseUtils.parseFloat(
                            baseMemberBean.wealth,
                            0.0f
                        ) < shareFriendsResponse.min_wealth &&
                        registerTimeDifference > shareFriendsResponse.register_days * 86400000L
                    ) {
                        // Only a show that passes every check is counted and written back.
                        dialogShowedCount++
                        PrefUtils.commitInt(context, DateUtil.today() + "_share_dialog_showed_count", dialogShowedCount)
                    } else {
                        logWarning(tag, "showShareFriendsDialog :: go beyond restrict，so return!")
                        return
                    }
                } else {
                    logWarning(tag, "showShareFriendsDialog :: go beyond restrict，so return!")
                    return
                }
            }
            if (!showImageShareDialog) {
                return
            }
            // Created once per helper and reused; later responses only replace its data through
            // setData.
            if (dialog == null) {
                dialog = ShareFriendsDialog(
                    context!!,
                    object : ShareFriendsDialog.ShareCallback {
                        override fun onShare(response: ShareFriendsResponse?) {
                            shareModularDataFromDialog(response?.share_data)
                        }
                    })
            }
            // show is called before setData, so the dialog is visible first and then receives this
            // response.
            dialog?.apply {
                show()
                setData(shareFriendsResponse)
            }
        }
    }

    /**
     * Each scene carries the string returned by getValue; allValues returns all ten constants in
     * declaration order.
     */
    enum class ShareScene(private val value: String) {
        VIDEOROOMS("videoRooms"),
        VIDEOROOM("videoRoom"),
        PKROOM("pkRoom"),
        SEVENROOM("sevenRoom"),
        CONVERSATION("conversation"),
        OTHER("other"),
        TURNTABLE("turnTable"),
        SYRIVEL("syriVel"),
        MYINVITE("myInvite"),
        TOPIC("topic");

        fun getValue(): String {
            return value
        }

        companion object {
            fun allValues(): Array<ShareScene> {
                return arrayOf(
                    VIDEOROOMS,
                    VIDEOROOM,
                    PKROOM,
                    SEVENROOM,
                    CONVERSATION,
                    OTHER,
                    TURNTABLE,
                    SYRIVEL,
                    MYINVITE,
                    TOPIC
                )
            }
        }

    }

    /**
     * Only one channel exists, and allValues returns just that constant.
     */
    enum class ShareChannel(private val value: String) {
        APP_TO_MINI("appToMini");

        fun getValue(): String {
            return value
        }

        companion object {
            fun allValues(): Array<ShareChannel> {
                return arrayOf<ShareChannel>(APP_TO_MINI)
            }
        }
    }
}
