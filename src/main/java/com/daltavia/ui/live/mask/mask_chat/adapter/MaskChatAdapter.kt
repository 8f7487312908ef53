/*
 * Shows a live room's chat messages as RecyclerView rows, all built from one item layout, by
 * showing or hiding its sections for each message type. Text and image messages get an avatar, a
 * nickname, a brand badge and a role tag, taken from the message's remote extension with
 * roomDetail as a fallback. Custom messages are parsed on an IO thread, then bound on the main
 * thread by their custom type: room entry, mic request, gift or a plain notice. roomDetail and
 * currentMember together decide which action buttons appear, and each button or avatar tap is
 * passed to callback. disposables holds parses that are still running, and clearAll cancels them.
 */
package com.daltavia.ui.live.mask.mask_chat.adapter

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.emoji.EmojiManager
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.MemberBrand
import com.daltavia.ui.live.mask.bean.MaskRoomDetail
import com.daltavia.ui.picture_viewer.ImageViewerActivity
import com.daltavia.view.common.CustomTextWithGuard
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.DensityUtils
import json.JsonUtils
import app.image.GlideImageLoader as ImageLoader
import app.message.TimeTextFormatter
import app.core.utils.activity.ActivityHelper
import lib.app.ui.live.mask.chat.listener.MaskChatCallback
import com.daltavia.utils.LogUtils
import app.common.utils.RoomLogUtils
import app.common.utils.SpUtils
import me.daltavia.databinding.LiveMaskItemChatBinding
import kotlin.math.abs

/**
 * The list is read by index on every bind and never copied, so later changes made by its owner
 * show up on the next bind; a null list gives an empty adapter.
 */
class MaskChatAdapter(
    private val context: Context?,
    private val messageList: ArrayList<ChatRoomMessage>?,
    @set:JvmName("assignRoomDetail") var roomDetail: MaskRoomDetail?,
    private val callback: MaskChatCallback?
) : RecyclerView.Adapter<MaskChatAdapter.ItemHolder>() {
    /**
     * Used as the log tag in every LogUtils call in this adapter.
     */
    private val tag = MaskChatAdapter::class.java.simpleName
    /**
     * Exposed to Java as flags() and through getFlagMap; inside this class it is only emptied, by
     * clearAll.
     */
    @get:JvmName("flags") val flagMap = HashMap<String, Boolean>()
    /**
     * Holds each custom-message parse while it runs; each one removes itself when it finishes, and
     * clearAll cancels any that are still pending so their callbacks never bind a row.
     */
    private val disposables = CompositeDisposable()

    // 当前登录用户信息
    private var currentMember: CurrentMember? = ExtCurrentMember.mine(context)
    /**
     * Set from outside; bindEnterRoomView shows it in place of the user's own entry notice when
     * the user has the common role, and asks callback for one when it is null.
     */
    var pendingMessage: ChatRoomMessage? = null
        get() {
            return field
        }
        set(value) {
            field = value
        }

    override fun getItemCount(): Int {
        // A null list counts as zero items, so bindMessage is never reached for it.
        return messageList?.size ?: 0
    }

    // 子线程解析自定义消息，主线程回调
    private fun parseCustomMsgAsync(message: IMMessage, onResult: (CustomMsg) -> Unit) {
        // Captured in doOnSubscribe so that doFinally can remove exactly this subscription from
        // the composite when it ends.
        var subscription: Disposable? = null
        Observable.create<CustomMsg> { emitter ->
            try {
                // 数据转换耗时操作
                LogUtils.log(
                    tag,
                    "doMsgIO2Ui ::\n" +
                        "msgContent = ${message.content}\n" +
                        "msgAttachStr = ${message.attachStr}\n" +
                        "msgAttachment = ${message.attachment}"
                )
                // 处理自定义消息
                RoomLogUtils.parseCustomMsg(message)?.let {
                    // A null parse result emits nothing, so onResult never runs and the row's
                    // content views stay hidden.
                    emitter.onNext(it)
                }
                // 结束会话
                emitter.onComplete()
            } catch (e: Exception) {
                // An exception completes the stream without onNext, and the subscriber gets
                // no error; the row is simply never filled.
                e.printStackTrace()
                LogUtils.log(tag, "doMsgIO2Ui :: error= ${e.message}")
                emitter.onComplete()
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // 保存当前订阅事件
                disposables.add(it)
                subscription = it
            }
            .doFinally {
                // doFinally runs on completion and also on disposal; delete takes the entry out
                // without disposing it again, so disposables does not keep finished parses.
                subscription?.let { disposables.delete(it) }
            }
            .subscribe {
                // Only onNext is handled here; the create block catches its own exceptions and
                // completes instead of emitting an error.
                LogUtils.d(tag, "doMsgIO2Ui :: 切换到主线程处理 CustomMsg是否为null：${it == null}")
                // Runs on the main thread because of observeOn, so onResult may touch views.
                onResult.invoke(it)
            }
    }

    fun getFlagMap(): HashMap<String, Boolean> {
        return flagMap
    }

    /**
     * Returns "" when the map is null, the key is missing or the value is not a String, so callers
     * only need an emptiness check; for example {"account": 123} gives "" for "account".
     */
    private fun getRemoteString(map: Map<String, Any?>?, key: String): String {
        var result = ""
        if (map?.containsKey(key) == true) {
            (map[key] as? String)?.let {
                result = it
            }
        }
        return result
    }

    /**
     * An index outside the list hides the whole row rather than throwing, then the row is reset
     * and handed to the binder for its message type.
     */
    private fun bindMessage(holder: ItemHolder, position: Int) {
        if (messageList == null || messageList.isEmpty() || position >= messageList.size) {
            holder.binding.liveMaskChatBaseCl.visibility = View.GONE
            return
        }

        val message = messageList[position]
        holder.binding.liveMaskChatBaseCl.visibility = View.VISIBLE
        // Shows a formatted time header above this row when shouldShowDate allows it; otherwise
        // the header is hidden and its text cleared for reuse.
        if (shouldShowDate(message, position)) {
            holder.binding.liveMaskChatDateTv.visibility = View.VISIBLE
            holder.binding.liveMaskChatDateTv.text = TimeTextFormatter.formatTime(message.time.toString())
        } else {
            holder.binding.liveMaskChatDateTv.visibility = View.GONE
            holder.binding.liveMaskChatDateTv.text = ""
        }
        // Only bindEnterRoomView shows this line, so it is hidden here on every bind to stop a
        // recycled holder from keeping it.
        holder.binding.liveMaskChatSubNoticeTv.visibility = View.GONE
        when (message.msgType) {
            MsgTypeEnum.text -> bindTextView(holder, message)
            MsgTypeEnum.image -> bindImageView(holder, message)
            // Binding completes later on the main thread, so by then the holder may already be
            // recycled for another position; the callback then skips this holder. Until it
            // runs, the row's content views stay hidden.
            MsgTypeEnum.custom -> {
                holder.binding.liveMaskChatMsgLl.visibility = View.GONE
                holder.binding.liveMaskChatNoticeRl.visibility = View.GONE
                holder.binding.liveMaskChatAvatarRl.visibility = View.GONE
                parseCustomMsgAsync(message) {
                    // getOrNull maps NO_POSITION (-1) to null, so a holder that has been detached
                    // is skipped too; === compares by identity, so an equal but different message
                    // does not count.
                    if (messageList.getOrNull(holder.adapterPosition) === message) {
                        bindCustomView(holder, it, message.remoteExtension)
                    }
                }
            }
            else -> {
                // Message types without a binder hide the whole row.
                LogUtils.d(tag, "initItem :: msgType = ${message.msgType}")
                holder.binding.liveMaskChatBaseCl.visibility = View.GONE
            }
        }
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        bindMessage(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        // attachToParent is false because RecyclerView adds the row to the parent itself.
        val binding = LiveMaskItemChatBinding.inflate(LayoutInflater.from(context), parent, false)
        return ItemHolder(binding)
    }

    /**
     * clear() disposes pending parses but leaves the composite usable, so later binds can still
     * add new parses.
     */
    fun clearAll() {
        // 清除缓存
        flagMap.clear()
        // 清空事件
        disposables.clear()
    }

    /**
     * Sets the end margin of the notice column to the given pixels to make room for the action
     * button; bindCustomView first resets it to 0. Layout params of any other type are left
     * unchanged.
     */
    private fun setNoticeMargin(holder: ItemHolder, left: Int) {
        val layoutParams = holder.binding.liveMaskChatNoticeMsgLl.layoutParams
        (layoutParams as? RelativeLayout.LayoutParams)?.setMarginEnd(left)
    }

    /**
     * Fills the request text, then shows an agree button only if the viewer has role 20 and the
     * applicant does not, or the viewer has role 10 and the applicant has the common role.
     */
    private fun bindMicApplyView(holder: ItemHolder, customMsg: CustomMsg) {
        LogUtils.d(tag, "setApplyMicMessageView :: customMsg = $customMsg")
        holder.binding.liveMaskChatNoticeTv.text = customMsg.content

        // A request from the user's own account keeps only its text; the button stays hidden, as
        // bindCustomView reset it.
        if (customMsg.member?.id != null && currentMember?.id == customMsg.member?.id) {
            return
        }
        var showAgree = false
        // Null when roomDetail is unset or does not list the current member; then neither role
        // check passes and no button is shown.
        val myMember = roomDetail?.getMemberById(currentMember?.id)
        if (myMember?.checkMaskRole(20) == true && customMsg.member?.checkMaskRole(
                20
            ) != true
        ) {
            showAgree = true
        } else if (myMember?.checkMaskRole(10) == true && customMsg.member?.isMaskCommonRole() == true) {
            showAgree = true
        }

        // The button margin uses the dimension resource, or 70dp when context is null.
        if (showAgree) {
            holder.binding.liveMaskChatBt.setText(R.string.live_group_agree)
            holder.binding.liveMaskChatBt.visibility = View.VISIBLE

            // 设置边距
            (context?.resources?.getDimensionPixelSize(R.dimen.live_group_chat_item_notice_margin)
                ?: DensityUtils.dp2px(70)).let { margin ->
                setNoticeMargin(holder, margin)
            }

            // 同意申请点击事件
            holder.binding.liveMaskChatBt.setOnClickListener {
                // Passes the applicant's id, which may be null when the message has no member.
                callback?.onApplyMicClick(customMsg.member?.id)
            }
        }
    }

    /**
     * Values in the message's remote extension come first. roomDetail is searched by the
     * extension's account only when the avatar or the nickname is missing and an account is
     * present.
     */
    private fun bindAvatarAndNickname(holder: ItemHolder, message: ChatRoomMessage) {
        val extension = message.remoteExtension
        val account = getRemoteString(extension, "account")
        var avatarUrl = getRemoteString(extension, "avatar")
        var nickname = getRemoteString(extension, "nickname")
        // For example, an extension with account "u1" and a nickname but no avatar looks up "u1",
        // and that member's avatar_url fills the avatar.
        val member = if ((StringUtils.isEmpty(avatarUrl) || StringUtils.isEmpty(nickname)) && !StringUtils.isEmpty(account)) {
            roomDetail?.getMemberById(account)
        } else {
            null
        }
        if (StringUtils.isEmpty(avatarUrl) && !StringUtils.isEmpty(member?.avatar_url)) {
            avatarUrl = member!!.avatar_url!!
        }
        holder.binding.liveMaskChatAvatarRl.setAvatar(avatarUrl)
        // Invalid or empty brand JSON gives a null brand, so no decoration is set and the badge is
        // hidden.
        val brandJson = getRemoteString(extension, "brand")
        val brand = try {
            if (!StringUtils.isEmpty(brandJson)) JsonUtils.fromJson<MemberBrand>(
                brandJson,
                MemberBrand::class.java
            ) else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        LogUtils.d(tag, "setAvatarAndNickname :: brand = $brand")
        holder.binding.liveMaskChatAvatarRl.setAvatarRole(brand?.decorate)
        // Guardian and sweetheart brands show the badge in their own theme; any other source, or a
        // null brand, hides it.
        when (brand?.source) {
            // 守护
            MemberBrand.Source.GUARDIAN -> {
                // An empty brand nickname falls back to brand.name, or to the literal default.
                // Longer nicknames keep their first 4 characters: "abcdefg" becomes "abcd..."
                // inside the guardian format string.
                val guardText = if (StringUtils.isEmpty(brand.nickname)) {
                    brand.name ?: "守护"
                } else if (brand.nickname.length > 4) {
                    val substring = brand.nickname.substring(0, 4)
                    context?.getString(R.string.live_group_chat_item_guardian_desc, "$substring...") ?: ""
                } else {
                    context?.getString(R.string.live_group_chat_item_guardian_desc, brand.nickname) ?: ""
                }
                holder.binding.liveMaskChatRoleLl.setGuardTheme(CustomTextWithGuard.Theme.GUARD_THEME)
                    .setGuardText(guardText)
                holder.binding.liveMaskChatRoleLl.visibility = View.VISIBLE

                // 更换贴纸
                if (StringUtils.isEmpty(brand.decorate)) {
                    holder.binding.liveMaskChatAvatarRl.setAvatarRole(R.drawable.daltavia_img_guard_avatar_ring)
                }
            }
            // 情侣
            MemberBrand.Source.SWEETHEART -> {
                val guardText = if (StringUtils.isEmpty(brand.nickname)) {
                    brand.name ?: "情侣"
                } else if (brand.nickname.length > 4) {
                    val substring = brand.nickname.substring(0, 4)
                    context?.getString(R.string.live_group_chat_item_sweetheart_desc, "$substring...") ?: ""
                } else {
                    context?.getString(R.string.live_group_chat_item_sweetheart_desc, brand.nickname) ?: ""
                }
                holder.binding.liveMaskChatRoleLl.setGuardTheme(CustomTextWithGuard.Theme.SWEETHEART_THEME)
                    .setGuardText(guardText)
                holder.binding.liveMaskChatRoleLl.visibility = View.VISIBLE

                if (StringUtils.isEmpty(brand.decorate)) {
                    holder.binding.liveMaskChatAvatarRl.setAvatarRole(R.drawable.daltavia_img_sweethearts_avatar_ring)
                }
            }
            else -> {
                // Hiding the badge here also clears one left on a recycled holder.
                holder.binding.liveMaskChatRoleLl.visibility = View.GONE
            }
        }

        // 设置圈子角色
        var role = getRemoteString(extension, "role")
        // A role in the extension always wins. A derived role is only possible when member was
        // looked up, which needs a missing avatar or nickname.
        if (StringUtils.isEmpty(role) && member != null) {
            role = when {
                // 圈主
                member.checkMaskRole(20) -> "owner"
                // 管理
                member.checkMaskRole(10) -> "manager"
                // 普通成员
                else -> "default"
            }
        }
        // Only "manager" and "owner" show a tag; "default" and any other value clear and hide it.
        when (role) {
            "manager" -> {
                holder.binding.liveMaskChatRoleTv.setText(R.string.live_mask_role_manager)
                holder.binding.liveMaskChatRoleTv.setBackgroundResource(R.drawable.daltavia_shape_radius_orange5)
                holder.binding.liveMaskChatRoleTv.visibility = View.VISIBLE
            }
            "owner" -> {
                holder.binding.liveMaskChatRoleTv.setText(R.string.live_mask_role_leader)
                holder.binding.liveMaskChatRoleTv.setBackgroundResource(R.drawable.daltavia_shape_radius_green2)
                holder.binding.liveMaskChatRoleTv.visibility = View.VISIBLE
            }
            else -> {
                holder.binding.liveMaskChatRoleTv.text = ""
                holder.binding.liveMaskChatRoleTv.visibility = View.GONE
            }
        }
        // Falls back to the looked-up member's nickname only when the extension had none.
        if (StringUtils.isEmpty(nickname) && !StringUtils.isEmpty(member?.nickname)) {
            nickname = member!!.nickname!!
        }
        if (!StringUtils.isEmpty(nickname)) {
            holder.binding.liveMaskChatNicknameTv.text = context?.getString(R.string.live_group_chat_item_nickname, nickname) ?: ""
        } else {
            // With no nickname from either source, the default nickname resource is shown.
            holder.binding.liveMaskChatNicknameTv.setText(R.string.live_group_chat_item_default_nickname)
        }

        // 点击头像事件
        holder.binding.liveMaskChatAvatarRl.setOnClickListener {
            // Passes the message's fromAccount, not the account value from the extension.
            callback?.onAvatarClick(message.fromAccount)
        }
    }

    /**
     * The property setter is renamed for the JVM to assignRoomDetail, so this method can keep the
     * name setRoomDetail without a signature clash; both set the same field.
     */
    fun setRoomDetail(roomDetail: MaskRoomDetail?) {
        this.roomDetail = roomDetail
    }

    /**
     * Builds the entry notice. It may show a sub-notice for the user's own entry or an invite
     * button for others, highlights a shared location, and may swap the row to the pending
     * message.
     */
    private fun bindEnterRoomView(
        holder: ItemHolder,
        customMsg: CustomMsg,
        memberExtension: Map<String, Any?>?
    ) {
        LogUtils.d(tag, "setEnterRoomMessageView :: customMsg = $customMsg")
        /**
         * 判断进入房间的用户是否是本人
         */
        val isMine = customMsg.member?.id?.let {
            it == currentMember?.id
        } ?: false
        val myMember = roomDetail?.getMemberById(currentMember?.id)
        // A missing member id counts as not the user's own entry.
        if (isMine) {
            // 展示房务台格式消息
            val mySelfContent = SpUtils.getConfiguration(context)?.configurationAdded?.room_notice
            // Only the first entry of the configured room_notice list is shown; an empty list or
            // an empty string leaves the sub-notice hidden.
            if (!mySelfContent.isNullOrEmpty()) {
                mySelfContent[0].let {
                    if (!StringUtils.isEmpty(it)) {
                        holder.binding.liveMaskChatSubNoticeTv.text = it
                        holder.binding.liveMaskChatSubNoticeTv.visibility = View.VISIBLE
                    }
                }
            }
        } else if (myMember?.isMaskCommonRole() == false && !customMsg.member?.id.equals(currentMember?.id) && roomDetail?.isInMic(
                customMsg.member?.id
            ) != true
        ) {
            // 邀请上麦
            holder.binding.liveMaskChatBt.setText(R.string.live_group_dialog_invite)
            // Reached only when the viewer's own member is found and does not have the common
            // role, the entrant is someone else, and roomDetail does not list the entrant as on
            // the mic. A null myMember is not equal to false, so no invite is shown then.
            holder.binding.liveMaskChatBt.visibility = View.VISIBLE
            (context?.resources?.getDimensionPixelSize(R.dimen.live_group_chat_item_notice_margin)
                ?: DensityUtils.dp2px(70)).let { margin ->
                setNoticeMargin(holder, margin)
            }
            holder.binding.liveMaskChatBt.setOnClickListener {
                callback?.onInviteClick(customMsg.member?.id)
            }
        }
        val nickname = customMsg.member?.nickname ?: ""
        // The entrant's matchmaker_content replaces the default phrase only for others' entries,
        // only when it is not empty, and only while the viewer is on the mic.
        val freeText = if (!isMine && !StringUtils.isEmpty(customMsg.matchmaker_content) && myMember?.isInMaskMic() == true) {
            customMsg.matchmaker_content
        } else {
            "进入了房间"
        }
        val message = ActivityHelper.formatText(
            context?.getString(R.string.live_group_chat_item_enter_msg, nickname, freeText)
        )

        /**
         * 设置同城文案
         */
        var spannableString: CharSequence? = message
        if (!isMine) {
            // 进入房间的用户所在地省份
            val targetProvince = customMsg.member?.current_location?.province
            // 进入房间的用户所在地市
            val targetCity = customMsg.member?.current_location?.city
            // 进入房间的用户所在地区
            val targetDistrict = customMsg.member?.current_location?.district
            // 我的所在地省份
            val province = currentMember?.current_location?.province
            // 我的所在地市
            val city = currentMember?.current_location?.city
            // 我的所在地区
            val district = currentMember?.current_location?.district
            LogUtils.d(
                tag, "setEnterRoomMessageView :: province = $targetProvince, city = $targetCity, district = $targetDistrict, " +
                    "myProvince = $province, myCity = $city, myDistrict = $district"
            )
            // Tries district, then city, then province, and takes the first level where either
            // name contains the other; it returns the entrant's name. For example, my city
            // "Hangzhou" with the entrant's city "Hangzhou City" and unrelated districts gives
            // "Hangzhou City".
            val sameLocation = when {
                !StringUtils.isEmpty(district) && targetDistrict?.contains(district!!) == true -> targetDistrict
                !StringUtils.isEmpty(targetDistrict) && district?.contains(targetDistrict!!) == true -> targetDistrict
                !StringUtils.isEmpty(city) && targetCity?.contains(city!!) == true -> targetCity
                !StringUtils.isEmpty(targetCity) && city?.contains(targetCity!!) == true -> targetCity
                !StringUtils.isEmpty(province) && targetProvince?.contains(province!!) == true -> targetProvince
                !StringUtils.isEmpty(targetProvince) && province?.contains(targetProvince!!) == true -> targetProvince
                else -> null
            }
            LogUtils.d(
                tag,
                "setEnterRoomMessageView :: sameLocation = $sameLocation"
            )
            // With no shared location, the plain entry text from above is kept.
            if (!StringUtils.isEmpty(sameLocation)) {
                val content = ActivityHelper.formatText(
                    context?.getString(R.string.live_group_chat_item_enter_msg2, sameLocation, nickname, freeText)
                ).toString()
                LogUtils.d(
                    tag,
                    "setEnterRoomMessageView :: content = $content"
                )
                spannableString = SpannableString(content)
                val span = TextAppearanceSpan(context, R.style.group_enter_msg_style)
                // The style covers the first sameLocation.length characters of the formatted text;
                // for "Hangzhou City" that is characters 0 to 12.
                spannableString.setSpan(span, 0, sameLocation!!.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                LogUtils.d(
                    tag,
                    "setEnterRoomMessageView :: spannableString = $spannableString"
                )
            }
        }
        // The user's own entry never gets a location highlight, so it always shows the plain text.
        holder.binding.liveMaskChatNoticeTv.text = spannableString

        /**
         * 设置头像
         */
        val avatarUrl = customMsg.member?.avatar_url
        holder.binding.liveMaskChatAvatarRl.setAvatar(avatarUrl)
        // The brand is read from the message's remote extension, passed in by bindMessage, not
        // from customMsg.
        val brandJson = getRemoteString(memberExtension, "brand")
        val brand = try {
            if (!StringUtils.isEmpty(brandJson)) JsonUtils.fromJson<MemberBrand>(
                brandJson,
                MemberBrand::class.java
            ) else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        holder.binding.liveMaskChatAvatarRl.setAvatarRole(brand?.decorate)
        (holder.binding.liveMaskChatNoticeRl.layoutParams as? RelativeLayout.LayoutParams)?.setMarginStart(0)
        holder.binding.liveMaskChatAvatarRl.visibility = View.VISIBLE

        /**
         * 本人进入房间且为普通成员时，展示待显示的消息
         */
        if (isMine) {
            // bindTextView hides the notice area set up above and fills the avatar, nickname and
            // text from pendingMessage, so this row then shows the pending message instead of the
            // entry notice.
            if (myMember?.isMaskCommonRole() == true) {
                if (pendingMessage != null) {
                    bindTextView(holder, pendingMessage!!)
                    holder.binding.liveMaskChatBaseCl.visibility = View.VISIBLE
                } else {
                    // The holder is passed so the callback can fill this same row once a message
                    // is available.
                    callback?.onPendingMessageNeeded(holder)
                }
            }
        }
    }

    /**
     * Fills an image row: avatar, nickname, and the picture in place of text, which is cleared.
     */
    private fun bindImageView(holder: ItemHolder, message: ChatRoomMessage) {
        holder.binding.liveMaskChatAvatarRl.visibility = View.VISIBLE
        holder.binding.liveMaskChatMsgLl.visibility = View.VISIBLE
        holder.binding.liveMaskChatMsgTv.text = ""
        holder.binding.liveMaskChatNoticeRl.visibility = View.GONE
        bindAvatarAndNickname(holder, message)
        val msgAttachment = message.attachment as? ImageAttachment
        val url = msgAttachment?.url
        LogUtils.d(
            tag, "setImageMessageView :: msgAttachment = $msgAttachment\n, " +
                "url = $url, width = ${msgAttachment?.width}, height = ${msgAttachment?.height}"
        )
        if (!StringUtils.isEmpty(url)) {
            // 适配表情包大小
            val layoutParams = holder.binding.liveMaskChatEmojiIv.layoutParams
            // GIF stickers start at 90dp square before applyGifSize adjusts the view. Other images
            // use the image dimensions, or 126x157dp when context is null.
            if (EmojiManager.getInstance().isGifUrl(url)) {
                layoutParams.width = DensityUtils.dp2px(90)
                layoutParams.height = DensityUtils.dp2px(90)
                EmojiManager.getInstance().applyGifSize(holder.binding.liveMaskChatEmojiIv, url)
            } else {
                layoutParams.width =
                    context?.resources?.getDimensionPixelSize(R.dimen.daltavia_image_msg_width)
                        ?: DensityUtils.dp2px(126)
                layoutParams.height =
                    context?.resources?.getDimensionPixelSize(R.dimen.daltavia_image_msg_height)
                        ?: DensityUtils.dp2px(157)
            }
            // Corner radius for the loaded image is the 7dp resource, or 7dp converted when
            // context is null.
            val radius: Int = context?.resources?.getDimensionPixelSize(R.dimen.radius_7dp)
                ?: DensityUtils.dp2px(7)
            ImageLoader.load(holder.binding.liveMaskChatEmojiIv, url, -1, false, radius)
            holder.binding.liveMaskChatEmojiIv.visibility = View.VISIBLE
        } else {
            // Without a URL the image view is hidden, but the click listeners below are still set.
            holder.binding.liveMaskChatEmojiIv.visibility = View.GONE
        }

        // 图片点击事件
        holder.binding.liveMaskChatEmojiIv.setOnClickListener {
            // Opens the viewer with a one-item list under the "imgList" extra; an empty URL
            // ignores the tap.
            if (!StringUtils.isEmpty(url)) {
                val imgList = ArrayList<String>()
                imgList.add(url!!)
                val intent = Intent(context, ImageViewerActivity::class.java)
                intent.putStringArrayListExtra("imgList", imgList)
                context?.startActivity(intent)
            }
        }

        // 图片长按事件
        holder.binding.liveMaskChatEmojiIv.setOnLongClickListener {
            // Returning false for non-GIF images leaves the long press unconsumed; GIFs get a
            // popup whose add action passes the URL to callback.
            val isEmoji = EmojiManager.getInstance().isGifUrl(url)
            if (isEmoji) {
                EmojiManager.getInstance().openPopupMenu(context!!, holder.binding.liveMaskChatEmojiIv,
                    object : EmojiManager.AddEmojiListener {
                        override fun onAddEmojiClick() {
                            // 保存表情
                            callback?.onEmojiAction(url)
                        }
                    })
            }
            isEmoji
        }
    }

    /**
     * Resets the notice layout shared by all custom types, hiding the avatar, text area, gift
     * icon, count and button and resetting the margins, then dispatches by type. Only the entry
     * binder shows the avatar again.
     */
    private fun bindCustomView(holder: ItemHolder, customMsg: CustomMsg, memberExtension: Map<String, Any?>?) {
        holder.binding.liveMaskChatNoticeRl.visibility = View.VISIBLE
        holder.binding.liveMaskChatAvatarRl.visibility = View.GONE
        (holder.binding.liveMaskChatNoticeRl.layoutParams as? RelativeLayout.LayoutParams)?.setMarginStart(
            context?.resources?.getDimensionPixelSize(R.dimen.margin_width_8dp) ?: DensityUtils.dp2px(8)
        )
        holder.binding.liveMaskChatMsgLl.visibility = View.GONE
        holder.binding.liveMaskChatGiftIv.visibility = View.GONE
        holder.binding.liveMaskChatGiftCount.visibility = View.GONE
        holder.binding.liveMaskChatBt.visibility = View.GONE
        setNoticeMargin(holder, 0)
        // Avatar taps pass the custom message's member id, which may be null.
        holder.binding.liveMaskChatAvatarRl.setOnClickListener {
            callback?.onAvatarClick(customMsg.member?.id)
        }
        // Mic changes and role changes only show their content text; other custom types keep the
        // reset notice area as it is.
        when (customMsg.msgType) {
            // 进入房间
            CustomMsgType.ENTER_ROOM -> bindEnterRoomView(holder, customMsg, memberExtension)
            // 申请上麦
            CustomMsgType.MIC_APPLY -> bindMicApplyView(holder, customMsg)
            // 礼物
            CustomMsgType.SEND_GIFT_ROSE -> bindGiftView(holder, customMsg)
            // 麦序变化
            CustomMsgType.MIC_CHANGE -> holder.binding.liveMaskChatNoticeTv.text = customMsg.content
            CustomMsgType.MANAGER_ROLE -> holder.binding.liveMaskChatNoticeTv.text = customMsg.content
            else -> {}
        }
    }

    /**
     * Gift text needs both a sender and a receiver nickname; without them only the reset, empty
     * notice area is left.
     */
    private fun bindGiftView(holder: ItemHolder, customMsg: CustomMsg) {
        LogUtils.d(tag, "setSendGiftMessageView :: customMsg = $customMsg")
        val sender = customMsg.giftConsumeRecord?.member?.nickname
        val receiver = customMsg.giftConsumeRecord?.target?.nickname
        val amount = customMsg.giftConsumeRecord?.count ?: 0
        val iconUrl = customMsg.giftConsumeRecord?.gift?.icon_url
        if (!StringUtils.isEmpty(sender) && !StringUtils.isEmpty(receiver)) {
            // Names longer than 4 characters are cut: "abcdefg" becomes "abcd...".
            val sendMember = (if (sender!!.length > 4) sender.substring(0, 4) + "..." else sender)
            val receiveMember = (if (receiver!!.length > 4) receiver.substring(0, 4) + "..." else receiver)
            holder.binding.liveMaskChatNoticeTv.text = context?.getString(
                R.string.live_group_chat_item_gift_msg,
                sendMember, receiveMember
            ) ?: ""
            ImageLoader.load(holder.binding.liveMaskChatGiftIv, iconUrl)
            // A count of 0 or less leaves the count text unchanged, while the view is still made
            // visible below.
            if (amount > 0) {
                holder.binding.liveMaskChatGiftCount.text = "X$amount"
            }
            holder.binding.liveMaskChatGiftIv.visibility = View.VISIBLE
            holder.binding.liveMaskChatGiftCount.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the avatar and the text area, hides the image and notice areas, then fills the avatar,
     * nickname and message text.
     */
    private fun bindTextView(holder: ItemHolder, message: ChatRoomMessage) {
        holder.binding.liveMaskChatAvatarRl.visibility = View.VISIBLE
        holder.binding.liveMaskChatMsgLl.visibility = View.VISIBLE
        holder.binding.liveMaskChatEmojiIv.visibility = View.GONE
        holder.binding.liveMaskChatNoticeRl.visibility = View.GONE
        bindAvatarAndNickname(holder, message)
        holder.binding.liveMaskChatMsgTv.text = message.content
    }

    /**
     * Compares with the next message in the list, not the previous one. The last item always shows
     * its time, and abs makes the order of the two times irrelevant.
     */
    private fun shouldShowDate(message: ChatRoomMessage, index: Int): Boolean {
        // 如果与后一条消息时间相差大于5分钟则展示时间
        val showDate = if (index + 1 < (messageList?.size ?: 0)) {
            // The limit is 300000 ms. Times 10:00:00 and 10:06:00 differ by 360000 ms, so the
            // header shows; a gap of exactly 5 minutes does not.
            abs(messageList!![index + 1].time - message.time) > 1000 * 60 * 5
        } else {
            true
        }
        return showDate
    }

    /**
     * Holds the generated binding, so each bind reaches its views through fields.
     */
    inner class ItemHolder(val binding: LiveMaskItemChatBinding) : RecyclerView.ViewHolder(
        binding.root
    )

}
