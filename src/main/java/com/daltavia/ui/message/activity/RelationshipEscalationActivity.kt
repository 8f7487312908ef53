/*
 * Shows an offer to upgrade the relationship between the current member and a target member by
 * sending a gift, and lets the user choose which side pays. onCreate runs three steps in order:
 * initView reads the launch extras and fills the payment-option texts, initData loads the upgrade
 * details and fills the rest of the screen, and initListener wires the buttons. The loaded result
 * is kept in fields (relationship, gift, conversation_id), which the load's success callback sets
 * and bosomFriends later reads to build the upgrade request. The companion starter is how callers
 * pass the target, category and optional room into the extras.
 */
package com.daltavia.ui.message.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.conversation.BosomFriendsRepository
import app.image.GlideImageLoader
import app.util5.AppNavigator
import app.util5.PrefUtils
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.gift.bean.RelationGift
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.message.bean.BosomFriendsGiftBean
import com.daltavia.ui.message.bean.RelationShipBean
import com.daltavia.view.common.Loading
import me.daltavia.R
import app.common3.ResultCode

class RelationshipEscalationActivity : AppCompatActivity() {

    /**
     * Starts at 2, the same default initView uses when the category extra is missing.
     */
    private var category: Int? = 2
    /**
     * Read once in initView and reused by the initData callback, so initView must run first.
     */
    private var v3Config: V3Configuration? = null
    private var bosomFriend: BosomFriendsGiftBean? = null
    private var gift: RelationGift? = null
    private var relationship: RelationShipBean? = null
    /**
     * Sent with both the load request and the upgrade request.
     */
    private var target_id: String? = null
    private var room_type: String? = null
    /**
     * An empty or null room id means the screen was opened from messages rather than from a live
     * room, which selects both the request source and what happens after success.
     */
    private var room_id: String? = null
    /**
     * Taken from the load result; used after a successful upgrade to open the chat.
     */
    private var conversation_id: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cn.iyidui.R.layout.activity_relationship_escalation)
        // initView must come before initData because the request reads target_id and category from
        // the extras.
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        target_id = intent.getStringExtra(RelationshipActivity.RELATION_TARGET_ID)
        room_type = intent.getStringExtra(RelationshipActivity.RELATION_ROOM_TYPE)
        room_id = intent.getStringExtra(RelationshipActivity.RELATION_ROOM_ID)
        // getIntExtra returns 2 when the starter left the extra out because its category was null.
        category = intent.getIntExtra(RelationshipActivity.RELATION_CATEGORY, 2)
        SensorsTracker.trackClickWithRecom("晋级礼物", "center")

        // Each title and content below uses the configured text if it is present, and otherwise
        // falls back to the bundled string resource.
        v3Config = PrefUtils.getV3Configuration(this)
        //tv_oneself_title
        findViewById<TextView>(R.id.tv_oneself_title)?.text = v3Config?.relation_ship_config?.update_other_pay?.onself_pay_title
                ?: resources.getString(cn.iyidui.R.string.relation_ship_escalation_btn_title)
        //tv_oneself_content
        findViewById<TextView>(R.id.tv_oneself_content)?.text = v3Config?.relation_ship_config?.update_other_pay?.oneself_pay
                ?: resources.getString(cn.iyidui.R.string.relation_ship_escalation_btn_oneself)

        //tv_other_title
        findViewById<TextView>(R.id.tv_other_title)?.text = v3Config?.relation_ship_config?.update_other_pay?.onself_pay_title
                ?: resources.getString(cn.iyidui.R.string.relation_ship_escalation_btn_title)
        //tv_other_content
        findViewById<TextView>(R.id.tv_other_content)?.text = v3Config?.relation_ship_config?.update_other_pay?.person_involved_pay
                ?: resources.getString(cn.iyidui.R.string.relation_ship_escalation_btn_other)
    }

    private fun initData() {
        // The loader is hidden in both the success and the failure callback.
        val loadingView = findViewById<Loading>(R.id.loading)
        loadingView?.show()
        val repository = BosomFriendsRepository()
        repository.requestBosomFriendsUpgrade(this
                , category.toString()
                , target_id
                , "1"
                , onSuccess = {
                    loadingView?.hide()
                    bosomFriend = it
                    conversation_id = it?.conversation_id
                    if (it?.bosom_friend_type_config?.size ?: 0>0){
                        // Only the first relationship type is used, and only its first gift; if
                        // either list is empty the field keeps its earlier value.
                        relationship = it?.bosom_friend_type_config?.get(0)
                        if ( relationship?.gifts?.size ?: 0 > 0){
                            gift = relationship?.gifts?.get(0)
                        }
                    }

                    //tv_title
                    findViewById<TextView>(R.id.tv_title)?.run {
                        val titleTxt = v3Config?.relation_ship_config?.update_other_pay?.update_title
                                ?: resources.getString(cn.iyidui.R.string.relation_ship_escalation_title)
                        // replace swaps every occurrence of the keyword, even inside other words.
                        // For example, with a template "become type" and bosom_friend_type "best",
                        // the title becomes "become best"; a null type removes the keyword.
                        val keyword = "type"
                        text = titleTxt.replace(keyword, "${relationship?.bosom_friend_type?:""}")
                    }
                    findViewById<TextView>(R.id.tv_content)?.run {
                        val contentTxt = v3Config?.relation_ship_config?.update_other_pay?.update_content
                                ?: resources.getString(cn.iyidui.R.string.relation_ship_escalation_content)
                        val keyword = "type"
                        var content = contentTxt.replace(keyword, "${relationship?.bosom_friend_type?:""}")
                        // The type is replaced first, then "level". For example, "type at level"
                        // with type "best" and next_level 3 becomes "best at 3".
                        content =  content.replace("level", "${it?.next_level?:""}")
                        text = content
                    }
                    findViewById<TextView>(R.id.tv_gift_name)?.run {
                        text = gift?.name
                    }
                    findViewById<TextView>(R.id.tv_rose_number)?.run {
                        text = gift?.rose_count.toString()
                    }
                    //image_avatar_left
                    GlideImageLoader.loadUrlIntoViewWithDefaults(findViewById<ImageView>(R.id.image_avatar_left), it?.member?.avatar_url, isCircle = true)
                    //image_avatar_right
                    GlideImageLoader.loadUrlIntoViewWithDefaults(findViewById<ImageView>(R.id.image_avatar_right), it?.target?.avatar_url, isCircle = true)
                    //image_gift
                    GlideImageLoader.loadUrlIntoViewWithDefaults(findViewById<ImageView>(R.id.image_gift), gift?.gift_url)
                }
                , failure = {
                    loadingView?.hide()
                })
    }

    private fun initListener() {
        //image_black
        findViewById<ImageView>(R.id.image_black)?.setOnClickListener {
            // Closes the screen without sending anything.
            finish()
        }
        //image_conversion
        findViewById<ImageView>(R.id.image_conversion)?.setOnClickListener {

        }
        //ll_oneself
        findViewById<LinearLayout>(R.id.ll_oneself)?.setOnClickListener {
            // Payer code "2" is sent when the user pays, "3" when the other side is asked to pay.
            bosomFriends("2")
            SensorsTracker.trackSensorsEvent("AppClickEvent", SensorsModel.build().element_content("发送邀请我来支付").title("挚友升级"))
        }
        //ll_other
        findViewById<LinearLayout>(R.id.ll_other)?.setOnClickListener {
            bosomFriends("3")
            SensorsTracker.trackSensorsEvent("AppClickEvent", SensorsModel.build().element_content("发送邀请请对方来支付").title("挚友升级"))
        }
    }

    /**
     * Builds the upgrade request from the gift picked in initData. Its level, id and rose count go
     * through string templates, so a null value is sent as text rather than left out.
     */
    private fun bosomFriends(payer: String) {
        BosomFriendsRepository().requestBosomFriendsGift(this
                , "upgrade"
                , "$category"
                , "${gift?.friend_level}"
                , "${gift?.gift_id}"
                , gift?.rose_count?.toString()
                , target_id
                , if (TextUtils.isEmpty(room_id)) "msg" else "live"
        , room_type, room_id, payer
        , onSuccess = {
                    //房间内升级成功,不跳转聊天页
            if (TextUtils.isEmpty(room_id)){
                // finish is called before navigating, so this screen is not left under the
                // conversation.
                finish()
                if (conversation_id!=null && conversation_id!="0"){
                    AppNavigator.gotoConversation(
                            conversation_id
                    )
                }
            }else{
                finish()
            }
                }
                , failure = { code, msg ->
                    ToastUtil.showText(msg)
                    if (code == ResultCode.ERROR_CODE_50002.code){
                        // Recorded before navigating so the purchase flow can read which click led
                        // there.
                        RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.BOUND_FRIEND.value
                        val bosomFriendBean = BosomFriendBean()
                        // The purchase source is worked out from room_type by a fresh
                        // BosomFriendBean.
                        val actionFrom = bosomFriendBean.actionFrom(this, room_type)
                        AppNavigator.buyRoseWithPrice(this, actionFrom, room_id, 0)
                    }
                })
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, not only on first display.
        SensorsTracker.trackPage("挚友升级")
    }

    companion object {
        /**
         * Lets Java callers call it without the Companion reference.
         */
        @JvmStatic
        fun startActivityRelationshipEscalationActivity(context: Context?, target_id: String?, category: Int?, room_type: String? = null, room_id: String? = null) {
            // A null context builds no intent and starts nothing.
            if (context == null) return
            val intent = Intent(context, RelationshipEscalationActivity::class.java)
            intent.putExtra(RelationshipActivity.RELATION_TARGET_ID, target_id)
            // A null category leaves the extra out, so initView falls back to 2.
            category?.let { intent.putExtra(RelationshipActivity.RELATION_CATEGORY, it) }
            intent.putExtra(RelationshipActivity.RELATION_ROOM_TYPE, room_type)
            intent.putExtra(RelationshipActivity.RELATION_ROOM_ID, room_id)
            // Extras set to null are still put, so reading them back in initView gives null.
            context?.startActivity(intent)
        }
    }
}
