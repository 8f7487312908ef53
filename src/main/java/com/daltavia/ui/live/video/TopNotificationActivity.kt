/*
 * Shows video-room invite and recommendation notifications in a full-screen activity that can
 * appear over the lock screen and holds a queue of notification views. startTopNotification
 * launches it only when the app is not visible and no valid instance is found; otherwise
 * needStartActivity posts the event on the event bus. A registered instance receives such posts in
 * receiveAppBusMessage and adds another view to its queue. onCreate checks the intent extras,
 * picks a view type from the NotificationType2 model and finishes when the queue's child count
 * drops to zero. While the queue still has children, back presses and background taps hide it
 * rather than closing the activity.
 */
package com.daltavia.ui.live.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import app.InviteDialogGuard
import app.analytics.Analytics
import app.analytics3.AnalyticsSdk
import app.util5.PrefUtils
import app.util5.logWarning
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.ui.base.view.InviteTopNotificationView
import com.daltavia.ui.base.view.PrivateTopNotificationView
import com.daltavia.ui.base.view.RecommendTopNotificationView
import com.daltavia.ui.base.view.SevenAngelInviteTopNotificationView
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomMsg
import me.daltavia.R.id
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopNotificationActivity : Activity() {
    companion object {
        private val TAG = TopNotificationActivity::class.java.simpleName

        fun needStartActivity(context: Context?, abPost: EventABPost?): Boolean {
            val isAppVisible = InviteDialogGuard.isAppVisible(
                InviteDialogGuard.getAppContext()
            )
            // True when a TopNotificationActivity instance is found and ActivityUtils accepts it
            // as a valid context.
            val notActivityExist = ActivityUtils.isValidContext(
                InviteDialogGuard.findActivity(TopNotificationActivity::class.java)
            )
            logWarning(
                TAG,
                "needStartActivity :: appVisible = $isAppVisible, topNotificationActivityExist = $notActivityExist"
            )
            // A start is requested only when the app is hidden and no valid instance exists; in
            // the other three combinations the event is posted on the bus instead, and false is
            // returned.
            return if (!isAppVisible && !notActivityExist) {
                true
            } else {
                abPost?.let { EventBusManager.post(it) }
                false
            }
        }

        fun startTopNotification(
            context: Context,
            videoRoomMsg: VideoRoomMsg?,
            type: NotificationType2
        ) {
            // A null message leaves nothing to show, so nothing is posted or started.
            if (videoRoomMsg == null) {
                return
            }
            val abPost = EventABPost()
            abPost.videoRoomMsg = videoRoomMsg
            abPost.model = type
            if (!TopNotificationActivity.Companion.needStartActivity(context, abPost)) {
                return
            }
            val intent = Intent(context, TopNotificationActivity::class.java)
            // NEW_TASK lets this start from a non-Activity context; NO_HISTORY keeps the screen
            // off the back stack once the user leaves it.
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_NO_HISTORY
            intent.putExtra("videoRoomMsg", videoRoomMsg)
            intent.putExtra("model", type)
            context.startActivity(intent)
        }
    }

    enum class NotificationType2 {
        BLIND_DATE_INVITE, BLIND_DATE_RECOMMEND, BLIND_DATE_RECOMMEND_SEVEN_ANGEL, DEFAULT;
    }

    private var context: Context? = null
    private var statPage = "page_cupid_video_invite"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These flags keep the screen on and let the notification appear over the lock screen and
        // dismiss it.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        )
        setContentView(R.layout.activity_top_notification)
        context = this
        EventBusManager.register(this)
        //设置宽高
        findViewById<LinearLayout>(id.baseLayout).layoutParams.width =
            PrefUtils.getScreenWidth(this)
        // Together with the width above, this stretches the root layout to the full screen size,
        // and initListener makes that whole area clickable.
        findViewById<LinearLayout>(id.baseLayout).layoutParams.height =
            PrefUtils.getScreenHeight(this)
        val model: NotificationType2? = intent.getSerializableExtra("model") as? NotificationType2
        val videoRoomMsg: VideoRoomMsg? =
            intent.getSerializableExtra("videoRoomMsg") as? VideoRoomMsg
        // startTopNotification puts no "videoRoom" extra, so on that path the message's room is used.
        val videoRoom: VideoRoom? =
            intent.getSerializableExtra("videoRoom") as? VideoRoom ?: videoRoomMsg?.videoRoom
        // && binds tighter than ||, so this closes when the model is missing, a recommendation has
        // an empty room_id, or an invite lacks videoInviteMsg; for example, BLIND_DATE_RECOMMEND
        // with an empty room_id finishes at once.
        if ((model == null) || model == NotificationType2.BLIND_DATE_RECOMMEND && StringUtils.isEmptyString(
                videoRoom?.room_id
            ) || model == NotificationType2.BLIND_DATE_INVITE && videoRoomMsg?.videoInviteMsg == null
        ) {
            finish()
            return
        }
        // DEFAULT passes the check above but falls into the empty else branch, so no view is added
        // for it.
        when (model) {
            NotificationType2.BLIND_DATE_RECOMMEND -> {
                // Takes recom_id from the message's room, or null when there is no message.
                videoRoom?.recom_id =
                    if ((videoRoomMsg != null)) videoRoomMsg.videoRoom?.recom_id else null
                val recommendTopNotificationView = RecommendTopNotificationView(this)
                recommendTopNotificationView.showView(videoRoom!!, false)
                findViewById<TopNotificationQueueView>(id.topNotificationQueueView).addViewWithTop(
                    recommendTopNotificationView
                )
            }

            NotificationType2.BLIND_DATE_INVITE -> {
                // Rooms flagged unvisible get the private view; all others get the regular invite
                // view.
                if (videoRoomMsg?.videoRoom?.unvisible == true) {
                    val privateTopNotificationView = PrivateTopNotificationView(this)
                    privateTopNotificationView.showView(videoRoomMsg, false)
                    findViewById<TopNotificationQueueView>(id.topNotificationQueueView).addViewWithTop(
                        privateTopNotificationView
                    )
                } else {
                    val inviteTopNotificationView = InviteTopNotificationView(this)
                    inviteTopNotificationView.showView(videoRoomMsg!!, false)
                    findViewById<TopNotificationQueueView>(id.topNotificationQueueView).addViewWithTop(
                        inviteTopNotificationView
                    )
                }
            }

            NotificationType2.BLIND_DATE_RECOMMEND_SEVEN_ANGEL -> {
                val sevenAngelTopNotificationView = SevenAngelInviteTopNotificationView(this)
                videoRoomMsg?.let {
                    sevenAngelTopNotificationView.showView(it, false)
                }
                findViewById<TopNotificationQueueView>(id.topNotificationQueueView).addViewWithTop(
                    sevenAngelTopNotificationView
                )
            }

            else -> {}
        }
        findViewById<TopNotificationQueueView>(id.topNotificationQueueView).setNotificationQueueViewChildListener(
            object : TopNotificationQueueView.ChildCountListener {
                override fun onChildCountChanged(count: Int) {
                    logWarning(
                        TAG,
                        "onCreate :: onChildCount :: count = $count"
                    )
                    // Closes the activity once the last queued notification is gone.
                    if (count == 0) {
                        finish()
                    }
                }
            }
        )
        initListener()
    }

    private fun initListener() {
        findViewById<LinearLayout>(id.baseLayout).setOnClickListener { view: View? ->
            logWarning(
                TAG,
                "initListener :: on click baseLayout!"
            )
            // A tap on the background behaves like back: it hides a non-empty queue rather than
            // leaving.
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun finish() {
        // Finishing goes ahead only when ActivityUtils accepts the context stored in onCreate;
        // overridePendingTransition(0, 0) drops the exit animation.
        if (ActivityUtils.isValidContext(context)) {
            super.finish()
            overridePendingTransition(0, 0)
        }
    }

    //销毁
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so a destroyed instance no longer receives
        // posts.
        EventBusManager.unregister(this)
    }

    override fun onBackPressed() {
        // Hiding keeps the activity alive and subscribed, so a later event can show the queue
        // again; back closes the activity only when the queue is empty.
        if (findViewById<TopNotificationQueueView>(id.topNotificationQueueView).childCount > 0) {
            findViewById<TopNotificationQueueView>(id.topNotificationQueueView).setVisibility(View.GONE)
        } else {
            super.onBackPressed()
        }
    }

    //暂停
    override fun onPause() {
        super.onPause()
        val analytics: Analytics? = AnalyticsSdk.getService(Analytics::class.java)
        // When no Analytics service is available, pause and resume are simply not reported.
        analytics?.onPause(this)
    }

    //恢复
    override fun onResume() {
        super.onResume()
        val analytics: Analytics? = AnalyticsSdk.getService(Analytics::class.java)
        analytics?.onResumeContext(this)
    }

    /**
     * Runs on the main thread for each EventABPost posted while this instance is registered,
     * including those posted by needStartActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(abPost: EventABPost?) {
        // A missing queue view or a null event is ignored.
        if (findViewById<TopNotificationQueueView>(id.topNotificationQueueView) == null || abPost == null) {
            return
        }
        // A new notification shows the queue again if back had hidden it.
        if (abPost.videoRoom != null || abPost.videoRoomMsg != null) {
            findViewById<TopNotificationQueueView>(id.topNotificationQueueView).setVisibility(View.VISIBLE)
        }
        // A post can carry both fields; each one adds its own view, so two notifications are
        // queued.
        if (abPost.videoRoom != null) {
            val recommendTopNotificationView = RecommendTopNotificationView(this)
            recommendTopNotificationView.showView(abPost.videoRoom!!, false)
            findViewById<TopNotificationQueueView>(id.topNotificationQueueView).addViewWithTop(
                recommendTopNotificationView
            )
        }
        if (abPost.videoRoomMsg != null) {
            // startTopNotification fills only videoRoomMsg and model, so its posts are routed here
            // in this order: seven-angel first, then a recommendation from the message's room
            // (nothing is added if that room is null), then the private view for unvisible rooms,
            // else the invite view.
            if (abPost.model == NotificationType2.BLIND_DATE_RECOMMEND_SEVEN_ANGEL) {
                val sevenAngelTopNotificationView = SevenAngelInviteTopNotificationView(this)
                sevenAngelTopNotificationView.showView(abPost.videoRoomMsg!!, false)
                findViewById<TopNotificationQueueView>(id.topNotificationQueueView).addViewWithTop(
                    sevenAngelTopNotificationView
                )
            } else if (abPost.model == NotificationType2.BLIND_DATE_RECOMMEND) {
                abPost.videoRoomMsg!!.videoRoom?.let {
                    val recommendTopNotificationView = RecommendTopNotificationView(this)
                    recommendTopNotificationView.showView(it, false)
                    findViewById<TopNotificationQueueView>(id.topNotificationQueueView).addViewWithTop(
                        recommendTopNotificationView
                    )
                }
            } else if (abPost.videoRoomMsg!!.videoRoom?.unvisible == true) {
                val privateTopNotificationView = PrivateTopNotificationView(this)
                privateTopNotificationView.showView(abPost.videoRoomMsg!!, false)
                findViewById<TopNotificationQueueView>(id.topNotificationQueueView).addViewWithTop(
                    privateTopNotificationView
                )
            } else {
                val inviteTopNotificationView = InviteTopNotificationView(this)
                inviteTopNotificationView.showView(abPost.videoRoomMsg!!, false)
                findViewById<TopNotificationQueueView>(id.topNotificationQueueView).addViewWithTop(
                    inviteTopNotificationView
                )
            }
        }
    }
}
