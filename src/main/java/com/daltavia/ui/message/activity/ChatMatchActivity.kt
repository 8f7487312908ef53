/*
 * Runs a "match chat" waiting page that polls the server every 3 seconds until it returns a
 * conversation, then opens that conversation and closes itself. onCreate builds the title bar and
 * a nine-slot SVGA animation, then starts the first poll through mHandler. Each poll either stores
 * the first returned id in conversationId and calls jumpConversation, or posts the next poll.
 * jumpConversation only navigates while the app is in the foreground, so onResume calls it again
 * with the stored id. onDestroy stops the animation and drops any pending poll.
 */
package com.daltavia.ui.message.activity

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import api.ApiManager
import app.AppDelegate
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.message.bean.v2.ChatMatchEntity
import com.daltavia.view.common.TitleBar2
import com.daltavia.common.utils.DensityUtils
import me.daltavia.R as DaltaviaR
import app.message.MessageUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.analytics2.SensorsTracker
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder
import app.util5.logWarning

/**
 * 聊天匹配
 */
class ChatMatchActivity : AppCompatActivity() {
    /**
     * Set only by a successful poll; because polling stops once an id is stored, a match found
     * while the app was in the background is opened later from onResume.
     */
    private var conversationId: String? = null
    /**
     * Created on the main thread, so the delayed polls posted to it run on the main thread, where
     * they can touch views and call finish.
     */
    val mHandler = Handler()

    /**
     * 获取匹配数据
     */
    private fun getMatchData() {
        ApiManager.getInstance().matchChat(0, 2).enqueue(object : Callback<ChatMatchEntity> {
            override fun onResponse(call: Call<ChatMatchEntity>?, response: Response<ChatMatchEntity>?) {
                // Responses arriving after the page closed are dropped, so no navigation or new
                // poll starts from a finished activity.
                if (isFinishing || isDestroyed) return
                // A match needs both a successful HTTP response and a body whose msg is "success";
                // every other outcome, including an empty id list, posts another poll.
                if (response != null && response.isSuccessful && response.body()?.msg == "success") {
                    if (response.body()?.conversationids.isNullOrEmpty()) {
                        getNetData()
                    } else {
                        // Only the first id is used when several are returned.
                        conversationId = response.body()?.conversationids?.first()
                        jumpConversation()
                    }
                } else {
                    getNetData()
                }
                logWarning("getMatchData", "matching :: ->")
            }

            override fun onFailure(call: Call<ChatMatchEntity>?, t: Throwable?) {
                if (isFinishing || isDestroyed) return
                // A network failure schedules a retry, so polling goes on after a failed request.
                ApiManager.showNetworkError(this@ChatMatchActivity, "请求错误", t)
                getNetData()
            }
        })
    }

    /**
     * Posts one getMatchData call 3000 ms later; every response path except a match calls this
     * again, so one request at a time runs until a match or onDestroy.
     */
    private fun getNetData() {
        mHandler.postDelayed({
            getMatchData()
        }, 3000)
    }

    private fun jumpConversation() {
        // The local copy lets the null check smart-cast the mutable property.
        val conversationId = this.conversationId
        if (conversationId == null || !AppDelegate.isInForeground()) {
            return
        }
        AppNavigator.gotoConversationFrom(this, conversationId, ChatMatchActivity::class.java.simpleName)
        // finish() takes this page off the stack, so the conversation opens in its place rather
        // than on top of it.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_match)
        initView()
        // The first request is also delayed by 3 seconds rather than sent at once.
        getNetData()
    }

    override fun onPause() {
        super.onPause()
        SensorsTracker.instance.trackScreenStayDuration(SensorsTracker.instance.getEventCount("聊天匹配页"))
    }

    override fun onResume() {
        super.onResume()
        // Retries navigation for an id stored while the app was in the background; with no stored
        // id this returns at once.
        jumpConversation()
        SensorsTracker.instance.apply {
            trackPage("聊天匹配页")
            trackEvent("聊天匹配页")
        }
    }

    private fun initView() {
        findViewById<TitleBar2>(DaltaviaR.id.titleBar).setMiddleTitle("心动匹配").setLeftImg(0).leftImg.setOnClickListener {
            finish()
        }
        findViewById<TitleBar2>(DaltaviaR.id.titleBar).setBarBackgroundColor(R.color.color_theme_yellow)
        findViewById<TitleBar2>(DaltaviaR.id.titleBar).setBottomDivideWithVisibility(View.GONE)
        // The settings icon appears only when the remote config flag is true; a null config counts
        // as false.
        if (GlobalConfigHolder.v3ModuleConfig?.isChatMatchDialogShow() == true) {
            findViewById<TitleBar2>(DaltaviaR.id.titleBar).setRightImg(R.drawable.icon_msg_conversation_fun_setting).rightImg.run {
                layoutParams.height = DensityUtils.dpToPx(28)
                layoutParams.width = DensityUtils.dpToPx(28)
                setOnClickListener {
                    SensorsTracker.instance.trackViewEvent("心动设置按钮")
                    MessageUtil.showChatHintDialog(this@ChatMatchActivity, "chat_match_dialog_show", false)
                }
            }
        }
        initSVGAView()
    }

    private fun initSVGAView() {
        // Animation keys for the nine slots; images and loops are matched to them by index.
        val init = arrayOf("U1", "U2", "U3", "U4", "U5", "U6", "U7", "U8", "U9")
        val currentMember = ExtCurrentMember.mine(this)
        val images = arrayOf("", "", "", "", "", "", "", "", "")
        // Candidate pool used when sex is 0; sortData draws indexes 0..22 from it, so it needs at
        // least 23 entries.
        val random = arrayOf(
            "2131165837",
            "2131165848",
            "2131165858",
            "2131165869",
            "2131165877",
            "2131165878",
            "2131165879",
            "2131165880",
            "2131165881",
            "2131165838",
            "2131165839",
            "2131165840",
            "2131165841",
            "2131165842",
            "2131165843",
            "2131165844",
            "2131165845",
            "2131165846",
            "2131165847",
            "2131165849",
            "2131165850",
            "2131165851",
            "2131165852"
        )
        // Candidate pool used for any other sex value, drawn with the same 0..22 index range.
        val woman = arrayOf(
            "2131165853",
            "2131165854",
            "2131165855",
            "2131165855",
            "2131165856",
            "2131165857",
            "2131165859",
            "2131165860",
            "2131165861",
            "2131165862",
            "2131165863",
            "2131165864",
            "2131165865",
            "2131165866",
            "2131165867",
            "2131165868",
            "2131165870",
            "2131165871",
            "2131165872",
            "2131165873",
            "2131165874",
            "2131165875",
            "2131165876"
        )
        // Every slot starts as the drawable type; only slot 8 is switched to the image type,
        // because it holds the avatar URL.
        val loops = IntArray(9).apply {
            forEachIndexed { index, _ ->
                this[index] = CustomSVGAImageView.getDrawableType()
            }
        }
        // Fills all nine slots with distinct candidates; slot 8 is then overwritten, so slots 0–7
        // keep the random picks.
        sortData(images, if (currentMember.sex == 0) random else woman)
        // A null avatar URL becomes an empty string.
        images[8] = currentMember.avatar_url ?: ""
        loops[8] = CustomSVGAImageView.getImageType()
        findViewById<CustomSVGAImageView>(DaltaviaR.id.iv_svga).setmLoops(0)
        findViewById<CustomSVGAImageView>(DaltaviaR.id.iv_svga).showEffectTo("message_match.svga", init, images, true, loops, null)
    }

    /**
     * 从候选数组中随机取不重复的元素填满本地数组
     */
    private fun sortData(arrays: Array<String>, images: Array<String>) {
        // Draws random indexes into images and keeps a value only if it is not already in arrays,
        // filling slots in order; for example, drawing 5, 5, 9 fills slot 0 with images[5],
        // rejects the repeat, then fills slot 1 with images[9]. The loop ends once slot 8 is
        // filled, so it needs at least nine distinct candidates.
        var i = 0
        while (true) {
            val num = (0..22).random()
            val contains = arrays.contains(images[num])
            if (!contains) {
                arrays[i] = images[num]
                i++
            }
            if (!StringUtils.isEmptyString(arrays[8])) break
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<CustomSVGAImageView>(DaltaviaR.id.iv_svga).stopEffect()
        // Removes the queued poll so getMatchData cannot run after destruction.
        mHandler.removeCallbacksAndMessages(null)
    }
}
