/*
 * Lets the user pick a relationship type with a target member, shows that type's gifts and price,
 * and sends an invitation that is free or paid by one side. onCreate reads the launch extras and
 * builds both lists in initView, then initData fetches the types and preselects one through
 * setFirstSelect. Picking a type in the grid replaces giftList, gift and the price text, and swaps
 * between the couple and best-friend layouts. The three buttons call bosomFriendsPay, which closes
 * the screen on success and may open the conversation, or opens rose purchase when the balance is
 * too low.
 */
package com.daltavia.ui.message.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.conversation.BosomFriendsRepository
import app.util5.AppNavigator
import app.util5.PrefUtils
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.gift.bean.RelationGift
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.adapter.RelationshipAdapter
import com.daltavia.ui.message.adapter.RelationshipGiftAdapter
import com.daltavia.ui.message.bean.BosomFriendsGiftBean
import com.daltavia.ui.message.bean.RelationShipBean
import com.daltavia.ui.message.view.BestFriendView
import com.daltavia.ui.message.view.CoupleView
import com.daltavia.view.common.Loading
import com.daltavia.view.common.TitleBar2
import java.util.ArrayList
import me.daltavia.R
import app.common3.ResultCode

class RelationshipActivity : AppCompatActivity() {
    /**
     * Adapter for the four-column type grid; it is handed bestList, so refreshes depend on
     * changing that same list in place.
     */
    private var mBestFriendAdapter: RelationshipAdapter? = null
    private var mGiftAdapter: RelationshipGiftAdapter? = null

    private var target_id: String? = null
    private var room_type: String? = null
    private var room_id: String? = null
    /**
     * Zero means no type was requested, so initData preselects a random entry; any other value
     * preselects the entry with that type id.
     */
    private var bestFriendTypeId: Int = 0
    private var v3Config: V3Configuration? = null
    private var target: V2Member? = null
    private var member: V2Member? = null
    /**
     * Starts at "0" and is overwritten by each successful response, possibly with null.
     */
    private var score_level: String? = "0"
    /**
     * First gift of the selected type; its level, id and rose count are sent by bosomFriendsPay
     * and its level picks the couple background.
     */
    private var gift: RelationGift? = null
    private var conversation_id: String? = null
    /**
     * Never reassigned, only cleared and refilled, because mBestFriendAdapter holds this exact
     * instance.
     */
    private var bestList: ArrayList<RelationShipBean> = ArrayList()
    /**
     * Shared with mGiftAdapter the same way; onSelected and setFirstSelect refill it in place.
     */
    private var giftList: ArrayList<RelationGift> = ArrayList()
    /**
     * Currently selected type; null until initData or the grid sets it, and a null value sends its
     * id as the text "null".
     */
    private var relationShipBean: RelationShipBean? = null
    private var randomIndex: Int = 0

    companion object {
        /**
         * Intent extra keys shared by launch and initView.
         */
        var RELATION_TARGET_ID: String? = "relation_target_id"
        var RELATION_COUPLE: String? = "relation_couple"
        val RELATION_CATEGORY: String = "relation_category"
        var RELATION_ROOM_TYPE: String? = "relation_room_type"
        var RELATION_ROOM_ID: String? = "relation_room_id"
        var RELATION_FRIEND_TYPE_ID: String? = "relation_ship_friend_type_id"

        /**
         * A null context starts nothing; a missing friendTypeId is passed as 0.
         */
        fun launch(
            context: Context?,
            targetId: String?,
            roomType: String?,
            roomId: String?,
            friendTypeId: Int? = 0,
        ) {
            context?.startActivity(
                Intent(context, RelationshipActivity::class.java).putExtra(
                    RELATION_TARGET_ID,
                    targetId
                ).putExtra(
                    RELATION_ROOM_TYPE,
                    roomType
                ).putExtra(
                    RELATION_ROOM_ID,
                    roomId
                ).putExtra(
                    RELATION_FRIEND_TYPE_ID,
                    friendTypeId
                )
            )
        }

        /**
         * Exposed as a static for Java callers and forwards the arguments to launch unchanged.
         */
        @JvmStatic
        fun showRelationShip(
            context: Context?,
            targetId: String?,
            roomType: String?,
            roomId: String?,
            friendTypeId: Int?,
        ) {
            launch(context, targetId, roomType, roomId, friendTypeId)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run before initData, because the response callback notifies the adapters
        // that initView creates.
        setContentView(cn.iyidui.R.layout.activity_relationship)
        initView()
        initData(0)
        initListener()
    }

    /** View */
    private fun initView() {
        target_id = intent.getStringExtra(RELATION_TARGET_ID)
        room_type = intent.getStringExtra(RELATION_ROOM_TYPE)
        room_id = intent.getStringExtra(RELATION_ROOM_ID)
        // Falls back to 0 when the extra is missing, which leads to the random preselection.
        bestFriendTypeId = intent.getIntExtra(RELATION_FRIEND_TYPE_ID, 0)
        v3Config = PrefUtils.getV3Configuration(this)

        // Each label uses the remote configuration value and falls back to a string resource when
        // any link in the configuration chain is null.
        findViewById<TextView?>(R.id.tv_oneself_title)?.text =
            v3Config?.relation_ship_config?.other_involved_pay?.onself_pay_title
                ?: resources?.getString(cn.iyidui.R.string.relation_ship_btn_title)
        findViewById<TextView?>(R.id.tv_oneself_content)?.text =
            v3Config?.relation_ship_config?.other_involved_pay?.oneself_pay
                ?: resources?.getString(cn.iyidui.R.string.relation_ship_escalation_btn_oneself)
        findViewById<TextView?>(R.id.tv_other_title)?.text =
            v3Config?.relation_ship_config?.other_involved_pay?.onself_pay_title
                ?: resources?.getString(cn.iyidui.R.string.relation_ship_btn_title)
        findViewById<TextView?>(R.id.tv_other_content)?.text =
            v3Config?.relation_ship_config?.other_involved_pay?.person_involved_pay
                ?: resources?.getString(cn.iyidui.R.string.relation_ship_escalation_btn_other)
        findViewById<TextView?>(R.id.tv_submit)?.text =
            v3Config?.relation_ship_config?.other_involved_pay?.free_btn_title
                ?: resources?.getString(cn.iyidui.R.string.relation_ship_btn_title)
        findViewById<TitleBar2?>(R.id.titleBar)?.setMiddleTitle(resources.getString(cn.iyidui.R.string.relation_ship_activity_title))

        // Cleared before the adapter is created so it starts empty until the response arrives.
        bestList.clear()
        mBestFriendAdapter = RelationshipAdapter(this,
            bestList,
            v3Config,
            object : RelationshipAdapter.OnSelectListener {
                // Clears giftList and refills it from the chosen type, so the gift row always
                // shows only that type's gifts.
                override fun onSelected(bean: RelationShipBean?) {
                    relationShipBean = bean
                    giftList.clear()
                    relationShipBean?.gifts?.let { giftList.addAll(it) }
                    // gift is cleared when the selected type has no gifts, so no earlier gift's
                    // ids are sent for it.
                    if (giftList.size > 0) {
                        gift = giftList[0]
                    } else {
                        gift = null
                    }
                    // A missing rose count counts as 0, which shows the free label and only the
                    // single submit button; any positive count shows the two pay buttons instead.
                    val count = relationShipBean?.total_rose_count ?: 0L
                    findViewById<TextView?>(R.id.tv_content)?.text = "$count ）"
                    if (count == 0L) {
                        findViewById<TextView?>(R.id.tv_content)?.text = "免费 ）"
                        showFreePayBtn()
                    } else {
                        showPayBtn()
                    }

                    mGiftAdapter?.notifyDataSetChanged()

                    // Type id 1 uses the couple layout; every other id, including null, uses the
                    // best-friend layout.
                    if (bean?.bosom_friend_type_id == 1) {
                        showCoupleView()
                    } else {
                        showBestFriendView()
                    }
                    // The tracking label is a resource string with "type" replaced by the type
                    // name, or by an empty string when the name is null.
                    trackEvent(resources?.getString(cn.iyidui.R.string.relation_ship_type)?.replace(
                        "type",
                        relationShipBean?.bosom_friend_type ?: ""))
                }
            })
        // Four columns, so types wrap into rows of four.
        val relationshipManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView?>(R.id.relationship_rv)?.layoutManager = relationshipManager
        findViewById<RecyclerView?>(R.id.relationship_rv)?.adapter = mBestFriendAdapter

        // giftList
        mGiftAdapter = RelationshipGiftAdapter(this, giftList)
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView?>(R.id.gift_rv)?.layoutManager = layoutManager
        findViewById<RecyclerView?>(R.id.gift_rv)?.adapter = mGiftAdapter

    }

    /** Data */
    private fun initData(type: Int?) {
        // The loading view is hidden in both the success and failure callbacks.
        findViewById<Loading?>(R.id.loading_viw)?.show()
        // onCreate passes 0, so the type argument is sent as "0".
        BosomFriendsRepository().requestBosomFriendsUpgrade(this,
            type.toString(),
            target_id,
            "0",
            { successResponse: BosomFriendsGiftBean? ->
                findViewById<Loading?>(R.id.loading_viw)?.hide()
                target = successResponse?.target
                member = successResponse?.member
                score_level = successResponse?.score_level
                conversation_id = successResponse?.conversation_id
                // Both lists are cleared first because setFirstSelect only appends gifts and the
                // loop only appends types.
                bestList.clear()
                giftList.clear()
                // When the config list is null, size falls back to 1; an empty but non-null list
                // gives size 0 and an empty range, so randomIndex falls back to 0.
                val size = successResponse?.bosom_friend_type_config?.size ?: 1
                // Picks a random entry to preselect when no type was requested
                randomIndex = (0 until size).shuffled().firstOrNull() ?: 0
                // Example: with bestFriendTypeId 0, five entries and randomIndex 3, the fourth
                // entry is preselected. With a nonzero id and no matching entry, nothing is
                // preselected, relationShipBean keeps its earlier value and gift is not changed.
                successResponse?.bosom_friend_type_config?.forEachIndexed { index, relationShipBean ->
                    if (bestFriendTypeId == 0) {
                        if (index == randomIndex) {
                            setFirstSelect(relationShipBean)
                        }
                    } else {
                        if (relationShipBean.bosom_friend_type_id == bestFriendTypeId) {
                            setFirstSelect(relationShipBean)
                        }
                    }
                    bestList.add(relationShipBean)
                }

                mBestFriendAdapter?.notifyDataSetChanged()
                // The type preselected in the loop decides the layout, the same way onSelected
                // does for a tapped type.
                if (relationShipBean?.bosom_friend_type_id == 1) {
                    showCoupleView()
                } else {
                    showBestFriendView()
                }
                mGiftAdapter?.notifyDataSetChanged()

            },
            { failResponse ->
                findViewById<Loading?>(R.id.loading_viw)?.hide()
            })
    }

    /** Listening */
    private fun initListener() {
        findViewById<TitleBar2?>(R.id.titleBar)?.leftImg?.setOnClickListener {
            finish()
        }
        // The key tells the request which button was used: "1" for the free submit, "2" for paying
        // oneself and "3" for asking the other side to pay.
        findViewById<TextView?>(R.id.tv_submit)?.setOnClickListener {
            bosomFriendsPay("1")
            trackEvent("发送邀请")
        }
        findViewById<LinearLayout?>(R.id.ll_oneself)?.setOnClickListener {
            bosomFriendsPay("2")
            trackEvent("发送邀请我来支付")
        }
        findViewById<LinearLayout?>(R.id.ll_other)?.setOnClickListener {
            bosomFriendsPay("3")
            trackEvent("发送邀请请对方来支付")
        }
    }

    /**
     * Sets the select flag on the same bean that is added to bestList. Unlike onSelected it
     * neither clears giftList nor resets gift, so it relies on initData clearing both first.
     */
    private fun setFirstSelect(relationShipBean: RelationShipBean) {
        this.relationShipBean = relationShipBean
        this.relationShipBean?.select = true
        this.relationShipBean?.let { this@RelationshipActivity.relationShipBean?.gifts?.let { gifts -> giftList.addAll(gifts) } }
        if (giftList.size > 0) {
            gift = giftList[0]
        }
        val count = this.relationShipBean?.total_rose_count ?: 0L
        // The price text here has no space before the bracket, unlike the text set in onSelected.
        findViewById<TextView?>(R.id.tv_content)?.text = "$count）"
        if (count == 0L) {
            findViewById<TextView?>(R.id.tv_content)?.text = "免费）"
            showFreePayBtn()
        } else {
            showPayBtn()
        }
    }

    /** 数据上报 */
    private fun trackEvent(s: String?) {
        // Every click event is sent under the same title, and only the element content changes.
        SensorsTracker.trackSensorsEvent("AppClickEvent",
            SensorsModel.build().element_content(s).title("绑定挚友关系"))
    }

    // 支付
    private fun bosomFriendsPay(key: String?) {
        // The source is "msg" when there is no room id and "live" otherwise, and room type, room
        // id and the type's unlock_member are passed along.
        BosomFriendsRepository().requestBosomFriendsGift(this,
            "request",
            relationShipBean?.bosom_friend_type_id.toString(),
            gift?.friend_level.toString(),
            gift?.gift_id.toString(),
            gift?.rose_count.toString(),
            target_id,
            if (TextUtils.isEmpty(room_id)) "msg" else "live",
            room_type,
            room_id,
            key,
            relationShipBean?.unlock_member,
            { _ ->
                if (TextUtils.isEmpty(room_id)) {
                    finish()
                    if (conversation_id == null || conversation_id == "0") return@requestBosomFriendsGift
                    AppNavigator.gotoConversation(conversation_id)
                } else {
                    finish()
                }
            },
            { code, msg ->
                ToastUtil.showText(msg)
                if (code == ResultCode.ERROR_CODE_50002.code) {
                    // 余额不足
                    RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.BOUND_FRIEND.value
                    val bosomFriendBean = BosomFriendBean()
                    val actionFrom = bosomFriendBean.actionFrom(this, room_type)
                    AppNavigator.buyRoseWithPrice(this, actionFrom, room_id, 0)
                }
            })
    }

    /**
     * 双人信物
     */
    private fun inflateCoupleView() {
        // A missing gift counts as level 1. Only level 6 uses the second background, and every
        // other level uses the first.
        val level = gift?.friend_level ?: 1
        findViewById<ImageView?>(R.id.coup_bg)?.setImageResource(
            if (level == 6) cn.iyidui.R.drawable.bg_bosom_couple_lv2
            else cn.iyidui.R.drawable.bg_bosom_couple_lv1
        )
        findViewById<CoupleView?>(R.id.couple_view)?.setData(member, target, gift, score_level)
    }

    // 展示逻辑
    private fun showBestFriendView() {
        // The best-friend layout also shows the type title and grid, which showCoupleView leaves
        // as they are.
        findViewById<BestFriendView?>(R.id.best_friend)?.setData(target,
            gift,
            relationShipBean,
            score_level)
        findViewById<BestFriendView?>(R.id.best_friend)?.visibility = View.VISIBLE
        findViewById<CoupleView?>(R.id.couple_view)?.visibility = View.GONE
        findViewById<TextView?>(R.id.relationship_title)?.visibility = View.VISIBLE
        findViewById<RecyclerView?>(R.id.relationship_rv)?.visibility = View.VISIBLE
        findViewById<ImageView?>(R.id.coup_bg)?.visibility = View.GONE
    }

    private fun showCoupleView() {
        findViewById<BestFriendView?>(R.id.best_friend)?.visibility = View.GONE
        findViewById<CoupleView?>(R.id.couple_view)?.visibility = View.VISIBLE
        findViewById<ImageView?>(R.id.coup_bg)?.visibility = View.VISIBLE
        // Called after the couple view is made visible so it shows the current gift, member and
        // target.
        inflateCoupleView()
    }

    // 点击免费发送邀请
    private fun showFreePayBtn() {
        // Free types show one submit button and hide both pay options.
        findViewById<TextView?>(R.id.tv_submit)?.visibility = View.VISIBLE
        findViewById<LinearLayout?>(R.id.ll_oneself)?.visibility = View.GONE
        findViewById<LinearLayout?>(R.id.ll_other)?.visibility = View.GONE
    }

    // 点击支付道具
    private fun showPayBtn() {
        // Paid types hide the free button and show both pay options.
        findViewById<TextView?>(R.id.tv_submit)?.visibility = View.GONE
        findViewById<LinearLayout?>(R.id.ll_oneself)?.visibility = View.VISIBLE
        findViewById<LinearLayout?>(R.id.ll_other)?.visibility = View.VISIBLE
    }


    override fun onResume() {
        super.onResume()
        // Recorded on every resume, so returning from rose purchase counts as another page view.
        SensorsTracker.trackPage("绑定挚友关系")
    }

}
