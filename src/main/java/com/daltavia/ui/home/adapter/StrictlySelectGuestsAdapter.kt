/*
 * Shows one card per member in a BaseAdapter-backed list, with profile details, a greet-or-message
 * button, a next button and up to three recommendation pictures with captions. getView inflates a
 * row or reuses a recycled one, keeps a StrictlySelectGuestsViewHolder in the view tag, and calls
 * bindMember, which runs profile, button and picture binding in that order. All holders share
 * conversationMap, which maps member id to conversation id. fetchConversationId and the say-hi
 * response fill it, and hasConversation reads it. The owner supplies data, isMulti and the two
 * callbacks, which fire from the next button and from the matchmaker dialog.
 */
package com.daltavia.ui.home.adapter

import app.analytics2.SensorsTracker
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import api.ApiManager
import api.callback.enqueueWithCallback
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.home.bean.MatchmakerRecommendBean
import com.daltavia.ui.home.dialog.MatchmakerRecommendDialog
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.v1.ConversationId
import app.api.member.SayHiDialogHelper
import com.daltavia.common.utils.DensityUtils
import retrofit2.Call
import retrofit2.Response
import app.image.GlideImageLoader as ImageLoader
import me.daltavia.databinding.DialogStrictlySelectGuestsItemBinding
import app.message.ConversationHelper
import text.isNullOrBlankLiteral
import app.util.ToastUtils

open class StrictlySelectGuestsAdapter(val context: Context?) : BaseAdapter() {

    /**
     * getCount returns 0 while this is null. getItem and getView index it directly, so any
     * position they receive must be below its size.
     */
    var data: ArrayList<V2Member>? = ArrayList<V2Member>()
    /**
     * Only bindButtons reads this. When it is false, the next button is hidden and the greet
     * button is widened to 312dp.
     */
    var isMulti = true
    /**
     * Member id to conversation id, shared by every row. An id found by one row is seen by any row
     * that later shows the same member. Null, blank or "0" values count as no conversation.
     */
    val conversationMap = HashMap<String?, String?>()
    /**
     * Runs only when checkStrictPermission passes for the clicked card, before the click is
     * tracked.
     */
    var onClickNextListener: (() -> Unit)? = null
    /**
     * Receives the result that MatchmakerRecommendDialog reports through showMatchmakerDialog,
     * from either edit button.
     */
    var onMatchmakerRecommendEditFinish: ((MatchmakerRecommendBean) -> Unit)? = null

    override fun getCount(): Int = if (data?.size != null) data!!.size else 0

    override fun getItem(position: Int): Any? {
        return if (data != null) data!![position] else null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView:  View?, parent: ViewGroup?): View {
        var v = convertView
        val holder: StrictlySelectGuestsViewHolder
        // A null convertView means a fresh row. The layout is inflated without attaching to
        // parent, because the list adds the row itself. The holder is stored in the tag so that
        // later recycles skip inflation and binding setup.
        if (v == null) {
            val inflater = LayoutInflater.from(context)
            v = inflater.inflate(R.layout.dialog_strictly_select_guests_item, parent, false)
            val binding = DataBindingUtil.bind<DialogStrictlySelectGuestsItemBinding>(v)
            holder = StrictlySelectGuestsViewHolder(binding)
            v.tag = holder
        } else {
            // On a recycled row the holder still carries the previous member's conversationId and
            // listeners until bindMember replaces them.
            holder = v.tag as StrictlySelectGuestsViewHolder
        }
        holder.bindMember(if (data != null) data!![position] else null)
        return v!!
    }

    inner class StrictlySelectGuestsViewHolder(val binding: DialogStrictlySelectGuestsItemBinding?) {

        private var conversationId: String? = null
        private var boundMemberId: String? = null

        fun bindMember(member: V2Member?) {
            // Set before anything else so that the async fetch started in bindButtons can tell
            // whether this row still shows the member it asked about.
            boundMemberId = member?.id
            bindProfile(member)
            bindButtons(member)
            bindStrictPics(member)
        }

        fun bindProfile(member: V2Member?) {
            binding?.apply {
                ImageLoader.loadUrlIntoViewWithDefaults(avatarImage, member?.avatar_url, isCircle = true)
                nicknameText.text = member?.nickname
                // The badge needs both checks: the auth must be PASS and the video auth status
                // must equal the exact string compared here.
                authLayout.visibility = if (member?.zhima_auth == V2Member.ZhimaAuth.PASS && member?.video_auth?.status == "avaliable") View.VISIBLE else View.GONE
                val sex = if (member?.isMale == true) R.drawable.daltavia_icon_sex_male else R.drawable.daltavia_icon_sex_female
                val bg = if (member?.isMale == true) R.drawable.daltavia_shape_radius_blue11 else R.drawable.daltavia_shape_radius_pink3
                baseInfoView.setInfoIcon(sex)
                baseInfoView.setInfoText(member?.age.toString())
                baseInfoView.setInfoBackground(bg)
                professionView.visibility = if (member?.detail?.profession.isNullOrBlankLiteral()) View.GONE else View.VISIBLE
                professionView.text = member?.detail?.profession
                hometownView.visibility = if (member?.hometown.isNullOrBlankLiteral()) View.GONE else View.VISIBLE
                // The text is set even when the view is hidden, so a blank hometown still yields
                // the label followed by the raw value.
                hometownView.text = "家乡 ${member?.hometown}"
                // University is preferred, then education, otherwise an empty string, which hides
                // educationView.
                val university: String? = if (!member?.detail?.university.isNullOrBlankLiteral()) member?.detail?.university
                else if (!member?.detail?.education.isNullOrBlankLiteral()) member?.detail?.education
                else ""
                educationView.visibility = if (university.isNullOrBlankLiteral()) View.GONE else View.VISIBLE
                educationView.text = university
                monologueLayout.visibility = if (member?.monologue.isNullOrBlankLiteral()) View.GONE else View.VISIBLE
                monologueText.text = member?.monologue
                //bottom
                val list = ArrayList<String>()
                if (!member?.hometown.isNullOrBlankLiteral()) {
                    list.add("家乡 ${member?.hometown}")
                }
                if ((member?.height ?: 0) > 0) {
                    list.add("身高 ${member?.height}cm")
                }
                if (!member?.detail?.salary.isNullOrBlankLiteral()) {
                    list.add("月收入 ${member?.detail?.salary}")
                }
                var profile = ""
                if (!member?.detail?.living_condition.isNullOrBlankLiteral()) {
                    // Example: house_city "A" and living_condition "B" give "A B". A blank city
                    // gives just "B". A blank living_condition leaves profile empty.
                    profile = "${if (member?.detail?.house_city.isNullOrBlankLiteral()) "" else "${member?.detail?.house_city} "}${member?.detail?.living_condition}"
                }
                // When no part was collected, the layout is hidden and infoText is left untouched,
                // so profile alone is never shown.
                infoLayout.visibility = if (list.size > 0) View.VISIBLE else View.GONE
                if (list.size > 0) {
                    var tvInfo = ""
                    // Example: parts "P" and "Q" join to "P  |  Q". If profile is not blank it is
                    // added on a second line.
                    list.forEachIndexed { index, s ->
                        tvInfo += "${if (index != 0) "  |  " else ""}$s"
                    }
                    if (!profile.isNullOrBlankLiteral()) {
                        tvInfo = "$tvInfo\n$profile"
                    }
                    infoText.text = tvInfo
                }
            }
        }

        fun bindButtons(member: V2Member?) {
            binding?.apply {
                // 消费点击事件
                nextLayout.setOnClickListener { }
                // The next button acts only when checkStrictPermission passes. It calls the
                // owner's listener first and then sends the tracking event.
                nextButtonLayout.setOnClickListener {
                    if (checkStrictPermission(member)) {
                        onClickNextListener?.invoke()
                        SensorsTracker.apply {
                            trackSensorsEvent(
                                "mutual_click_template",
                                SensorsModel.build()
                                    .element_content("换一个")
                                    .mutual_object_type("member")
                                    .mutual_click_refer_page(currentReferPage)
                                    .mutual_object_ID(member?.id)
                                    .mutual_object_status(member?.onlineState)
                            )
                        }
                    }
                }
                // Buttons are hidden for the user's own card and shown for any other member.
                if (member?.id == ExtCurrentMember.uid()) {
                    nextLayout.visibility = View.GONE
                } else {
                    nextLayout.visibility = View.VISIBLE
                }
                // Besides returning the answer, this call copies the map entry, null included,
                // into the holder's conversationId.
                val hasConversation = hasConversation(member?.id)
                tvSayHi.text = if (!hasConversation) "打招呼" else "发消息"
                // A fetch starts only when the map had no value for this member. Entries holding
                // "" or "0" are not fetched again.
                if (conversationId == null) {
                    fetchConversationId(member?.id)
                }
                if (!isMulti) {
                    nextButtonLayout.visibility = View.GONE
                    helloButtonLayout.layoutParams?.width = DensityUtils.dp2px(312)
                }
                // hasConversation is checked again at click time because the map may have been
                // filled after binding, for example by this row's own fetch.
                helloButtonLayout.setOnClickListener {
                    if (checkStrictPermission(member)) {
                        context?.let { ctx ->
                            if (!hasConversation(member?.id)) {
                                ConversationHelper.sendSayHi(
                                    ctx,
                                    member?.id,
                                    "10",
                                    member?.recomId,
                                    member?.recommended_match_message,
                                    object : ConversationHelper.FollowCallback(context, member) {
                                        override fun onResponse(
                                            call: Call<ConversationId>?,
                                            response: Response<ConversationId>?
                                        ) {
                                            super.onResponse(call, response)
                                            // On success, the holder field, conversationMap and the
                                            // label are updated.
                                            if (response != null && response.isSuccessful()) {
                                                val id = response.body()
                                                // If the body is null the stored id becomes "",
                                                // which hasConversation treats as no conversation,
                                                // so the next tap sends a greeting again.
                                                conversationId = id?.id ?: ""
                                                conversationMap[member?.id] = conversationId
                                                // this@apply reaches the row binding from inside the
                                                // anonymous callback object.
                                                this@apply.tvSayHi.text = "发消息"
                                            }
                                        }
                                    }
                                )
                                SensorsTracker.apply {
                                    trackSensorsEvent(
                                        "mutual_click_template",
                                        SensorsModel.build()
                                            .element_content("打招呼")
                                            .mutual_object_type("member")
                                            .mutual_click_refer_page(currentReferPage)
                                            .mutual_object_ID(member?.id)
                                            .mutual_object_status(member?.onlineState)
                                    )
                                }
                            } else {
                                // conversationId here is the value that the hasConversation check
                                // just above copied from the map.
                                ConversationHelper.jumpToChat(ctx, conversationId)
                            }
                        }
                    }
                }
            }
        }

        fun bindStrictPics(member: V2Member?) {
            binding?.apply {
                val mine = ExtCurrentMember.mine(context)

                // The card is hidden only when the picture list exists but is empty and the
                // current user is not this member's cupid_id. A null list keeps it visible.
                recomCard.visibility =
                    if (member?.strict_info?.recommend_pics_url?.isEmpty() == true && member?.strict_info?.cupid_id != mine.id) View.GONE else View.VISIBLE

                // The edit buttons appear only on cards whose cupid_id equals the current user's
                // id, and only when showStrict() is true.
                if (member?.strict_info?.cupid_id == mine.id) {
                    if (member?.strict_info?.showStrict() == true) {
                        recomEditButton.visibility = View.VISIBLE
                        recomEditButton2.visibility = View.VISIBLE
                        // This overrides the line two above: recomEditButton ends up visible only
                        // when there are no recommendation pictures, while recomEditButton2 stays
                        // visible.
                        recomEditButton.visibility = if (member?.strict_info?.recommend_pics_url.isNullOrEmpty()) View.VISIBLE else View.GONE
                    } else {
                        recomEditButton.visibility = View.GONE
                        recomEditButton2.visibility = View.GONE
                    }
                } else {
                    recomEditButton.visibility = View.GONE
                    recomEditButton2.visibility = View.GONE
                }
                val tagSize = member?.strict_info?.recommend_pics_text?.size ?: 0
                val picSize = member?.strict_info?.recommend_pics_url?.size ?: 0
                val picRadioSize = member?.strict_info?.pics_radio?.size ?: 0
                // Pictures and tags render only when both lists hold at least three items. Only
                // indices 0 to 2 are used. Otherwise the pictures and tags are hidden.
                if (tagSize in 3..Int.MAX_VALUE && picSize in 3..Int.MAX_VALUE) {
                    recomImage1.visibility = View.VISIBLE
                    recomImage2.visibility = View.VISIBLE
                    recomImage3.visibility = View.VISIBLE

                    member?.strict_info?.pics_radio?.let {
                        // Each ratio sets a height from the view's current layout width. Example:
                        // width 300 and ratio 1.5 give height 200. Ratios of 0 or below leave the
                        // height as it was, as does a list with fewer than three ratios.
                        if (picRadioSize in 3..Int.MAX_VALUE) {
                            if (it[0] > 0) {
                                recomImage1.layoutParams.height = (recomImage1.layoutParams.width / it[0]).toInt()
                            }
                            if (it[1] > 0) {
                                recomImage2.layoutParams.height = (recomImage2.layoutParams.width / it[1]).toInt()
                            }
                            if (it[2] > 0) {
                                recomImage3.layoutParams.height = (recomImage3.layoutParams.width / it[2]).toInt()
                            }
                        }
                    }

                    // Indices 0 to 2 are safe here because the branch was entered only with at
                    // least three URLs.
                    ImageLoader.loadUrlIntoViewWithDefaults(recomImage1, member?.strict_info?.recommend_pics_url?.get(0), cornerRadius = DensityUtils.dp2px(8))
                    ImageLoader.loadUrlIntoViewWithDefaults(recomImage2, member?.strict_info?.recommend_pics_url?.get(1), cornerRadius = DensityUtils.dp2px(8))
                    ImageLoader.loadUrlIntoViewWithDefaults(recomImage3, member?.strict_info?.recommend_pics_url?.get(2), cornerRadius = DensityUtils.dp2px(8))
                    recomText1.visibility = View.VISIBLE
                    recomText2.visibility = View.VISIBLE
                    recomText3.visibility = View.VISIBLE
                    recomText1.text = member?.strict_info?.recommend_pics_text?.get(0)
                    recomText2.text = member?.strict_info?.recommend_pics_text?.get(1)
                    recomText3.text = member?.strict_info?.recommend_pics_text?.get(2)
                } else {
                    recomImage1.visibility = View.GONE
                    recomImage2.visibility = View.GONE
                    recomImage3.visibility = View.GONE
                    recomText1.visibility = View.GONE
                    recomText2.visibility = View.GONE
                    recomText3.visibility = View.GONE
                }

                // Sends up to three of the member's photo URLs, skipping photos without a URL, as
                // the starting pictures. No tags are passed. If some URLs are null, fewer than
                // three are sent even though the count check passed.
                recomEditButton.setOnClickListener {
                    // The count check uses all photos, with or without URLs. Fewer than three
                    // shows a toast instead of the dialog.
                    if ((member?.photos?.size ?: 0) >= 3) {
                        val photoList = member?.photos?.mapNotNull { it.url }?.take(3)
                        val strings = ArrayList<String>()
                        photoList?.forEach { strings.add(it) }

                        showMatchmakerDialog(member?.id, strings) {
                            onMatchmakerRecommendEditFinish?.invoke(it)
                        }
                    } else ToastUtils.showToast("相册数量大于3张才可以进行编辑")
                }

                // Opens the dialog on the existing recommendation pictures and captions,
                // unchanged. It needs the same minimum of three photos.
                recomEditButton2.setOnClickListener {
                    if ((member?.photos?.size ?: 0) >= 3) {
                        showMatchmakerDialog(member?.id,
                            member?.strict_info?.recommend_pics_url,
                            member?.strict_info?.recommend_pics_text
                        ) {
                            onMatchmakerRecommendEditFinish?.invoke(it)
                        }
                    } else ToastUtils.showToast("相册数量大于3张才可以进行编辑")
                }
            }
        }

        /**
         * Returns true when the current user's strict_info reports showStrict(), or when this
         * member's cupid_id equals the current uid. Otherwise it calls
         * SayHiDialogHelper.fetchMember and returns false, which stops the click.
         */
        fun checkStrictPermission(member: V2Member?): Boolean {
            val mine = ExtCurrentMember.mine(context)
            if ((mine.strict_info?.showStrict() != true && member?.strict_info?.cupid_id != ExtCurrentMember.uid())) {
                context?.let { SayHiDialogHelper.fetchMember(it, null) }
                return false
            }
            return true
        }

        /**
         * Asks for the relationship status. On success the returned conversation_id, null
         * included, is stored in the holder and in conversationMap. A failed response changes
         * nothing.
         */
        fun fetchConversationId(memberId: String?) {
            ApiManager.getInstance().getRelationshipStatus(
                memberId, false, false, ""
            ).enqueueWithCallback {
                onResponse { _, response ->
                    if (response.isSuccessful()) {
                        conversationId = response.body()?.conversation_id
                        conversationMap[memberId] = conversationId
                        // The row may have been recycled for another member while the request ran.
                        // The label changes only if it still shows memberId and the new id counts
                        // as a conversation.
                        if (memberId == boundMemberId && hasConversation(memberId)) {
                            binding?.tvSayHi?.text = "发消息"
                            binding?.tvSayHi?.invalidate()
                        }
                    }
                }
            }
        }

        /**
         * Overwrites the holder's conversationId with the map entry, so later jumpToChat calls use
         * the id for targetId.
         */
        private fun hasConversation(targetId: String?): Boolean {
            conversationId = conversationMap[targetId]
            // An entry of "0" is treated the same as no entry.
            return !conversationId.isNullOrBlankLiteral() && conversationId != "0"
        }

        // 弹出媒婆编辑弹窗
        fun showMatchmakerDialog(
            memberId: String?,
            photos: ArrayList<String>?,
            tags: ArrayList<String>? = null,
            onUpdateListener: ((MatchmakerRecommendBean) -> Unit)? = null
        ) {
            // MatchmakerRecommendDialog receives the photos, tags and member id under these keys.
            // A null tag list is still put under its key.
            val bundle = Bundle()
            bundle.putStringArrayList("paragraph_photo", photos)
            bundle.putStringArrayList("paragraph_text", tags)
            bundle.putString("member_id", memberId)
            val dialog = MatchmakerRecommendDialog()
            dialog.arguments = bundle
            // The context must be a FragmentActivity. A null context or any other type fails this
            // cast before the dialog is shown.
            dialog.show(
                (context as FragmentActivity).supportFragmentManager,
                "MatchmakerRecommendDialog"
            )
            // The listener is attached after show(). It forwards each update the dialog reports to
            // onUpdateListener, if one was given.
            dialog.onClickUpdateMatchmakerRecommendListener = {
                onUpdateListener?.invoke(it)
            }
        }
    }
}
