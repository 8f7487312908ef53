/*
 * Decides, for one incoming gift message, whether the current user should see a return-gift button
 * or a return-gift popup, with separate checks for Room-based and VideoRoomHolder-based rooms.
 * Each decision method reads sender and receiver from msg.giftConsumeRecord and builds boolean
 * flags through the shared helpers. It logs each flag and ANDs them with a switch from config. A
 * true result also fires an exposure event inside the method.
 */
package app.obtenix

import app.live.VideoRoomHolder
import app.util5.logWarning
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getLivingMemberById
import com.daltavia.model.ext.getPageTitle
import com.daltavia.model.ext.getdotPage
import com.daltavia.model.live.LiveMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.video.bean.VideoRoom
import app.analytics2.SensorsTracker

class ReturnGiftStrategy {

	/**
	 * Holds the switches read by every decision: isBtnEnabled gates the two button checks and
	 * isWinEnabled gates the two popup checks.
	 */
	val config = ReturnGiftConfig()

	/**
	 * 接收人是否是我
	 */
	fun isMeReceiver(target: LiveMember?) = target?.member_id == ExtCurrentMember.uid()

	/**
	 * 是否是七仙女房间
	 */
	fun isSevenAngelRoom(room: Room?) = room?.run { isCurrentMode(Room.Mode.VIDEO) } == true

	/**
	 * 显示回礼按钮（七仙女房间）
	 *
	 *  满足条件：
	 *      1. 回礼按钮开关开启
	 *      2. 接收方为男性
	 *      3. 送出者在当前房间麦上或为主持人
	 *      4. 送出者为月老
	 *      5. 在七仙女房间
	 *      6. 接收方为本人
	 */
	fun shouldShowReturnGiftButtonInSevenAngel(room: Room?, msg: CustomMsg?): Boolean {
		// A null msg or record leaves the receiver null, so the receiver?.sex == 0 check fails and
		// the result is false.
		val sender = msg?.giftConsumeRecord?.member
		val receiver = msg?.giftConsumeRecord?.target

		//判断是否在房间中（在麦上）
		val senderMember = room?.let { it.getLivingMemberById(sender?.member_id ?: "") }

		// Any member found by getLivingMemberById counts as online. Otherwise the sender still
		// counts when its member_id equals the presenter's id.
		val isSenderOnline = senderMember?.run { true } ?: (room?.presenter?.id == sender?.member_id)

		logWarning(TAG, "showReturnGiftBtnInSenvenAngel ,isSenderOnline = $isSenderOnline")

		//判断发送者是否是月老
		val isSenderMatcher = sender?.is_matchmaker == true || sender?.is_trump == true
		logWarning(TAG, "showReturnGiftBtnInSenvenAngel ,isSenderMatcher = $isSenderMatcher")

		//判断接收方是否是本人
		val isMeReceiver = isMeReceiver(receiver)
		logWarning(TAG, "showReturnGiftBtnInSenvenAngel ,isMeReceiver = $isMeReceiver")

		//是否在七仙女房间内
		val isSevenAngel = isSevenAngelRoom(room)
		logWarning(TAG, "showReturnGiftBtnInSenvenAngel , isSevenAngel = $isSevenAngel")

		// All six conditions must hold. For example, a matchmaker sender on the mic gifting the
		// current user (sex 0) in VIDEO mode still yields false while the switch is off.
		val result = config.isBtnEnabled() && receiver?.sex== 0 && isSenderOnline && isSenderMatcher && isSevenAngel && isMeReceiver

		logWarning(TAG, "showReturnGiftBtnInSenvenAngel result = $result")
		logWarning(TAG, "--------------")

		// Tracking happens inside the check, so calling it again for the same message reports the
		// exposure again.
		if (result) {
			SensorsTracker
				.trackLiveSpecificElementExpose("回TA礼物按钮", receiver?.member_id, room?.room_id, room?.getdotPage())
		}

		return result
	}


	/**
	 * 公开房赠送人是女嘉宾或主持人，接收人是我且为男性
	 */
	fun shouldShowReturnGiftButtonInVideoPublic(
		msg: CustomMsg?, holder: VideoRoomHolder?
	): Boolean {
		val sender = msg?.giftConsumeRecord?.member
		val receiver = msg?.giftConsumeRecord?.target

		//接收人是否是主持人
		val isReceiverPresenter = holder?.isRoomMember(receiver?.member_id) == true
		logWarning(TAG, "showReturnGiftBtnInVideoPublic ,isReceiverPresenter = $isReceiverPresenter")

		//赠送人是否是主持人
		val isSenderPresenter = holder?.isRoomMember(sender?.member_id) == true
		logWarning(TAG, "showReturnGiftBtnInVideoPublic ,isSenderPresenter = $isSenderPresenter")

		//赠送人是女嘉宾
		val isSenderFemaleGuest = isGuestWithSex(holder, sender?.member_id, sender?.sex, 1)
		logWarning(TAG, "showReturnGiftBtnInVideoPublic ,isSenderFemaleGuest = $isSenderFemaleGuest")

		//判断接收方是否是本人
		val isMeReceiver = isMeReceiver(receiver)
		logWarning(TAG, "showReturnGiftBtnInVideoPublic ,isMeReceiver = $isMeReceiver")

		//判断房间类型 是否为公开房间
		val isPublicRoom = isPublicVideoRoom(holder?.videoRoom)

		//开关开启 && 接收人是男嘉宾 && 发送人是主持人或者女嘉宾 && 接收人为自己 && 公开房间 && 礼物类型不为5
		val result = config.isBtnEnabled() && !isReceiverPresenter
			&& receiver?.sex == 0
			&& (isSenderPresenter || isSenderFemaleGuest)
			&& isMeReceiver
			&& isPublicRoom && msg?.gift?.gift_type != 5

		if (result) {
			SensorsTracker
				.trackLiveSpecificElementExpose("回TA礼物按钮", receiver?.member_id, holder?.videoRoom?.room_id, holder?.videoRoom?.let { it.getPageTitle() })
		}

		logWarning(TAG, "showReturnGiftBtnInVideoPublic ,result = $result")
		return result
	}

	/**
	 * Popup counterpart of the button check, with the roles swapped. The receiver must be the
	 * current user, online, and a matchmaker or trump. The sender must have sex 0, be neither of
	 * those, and send a gift priced 50 or more.
	 */
	fun shouldShowReturnGiftWinInSevenAngel(room: Room?, msg: CustomMsg?): Boolean {
		val sender = msg?.giftConsumeRecord?.member
		val receiver = msg?.giftConsumeRecord?.target

		//判断是否在房间中
		val receiverMemmber = room?.let { it.getLivingMemberById(receiver?.member_id ?: "") }
		// Same lookup and presenter fallback as the sender check in the button method.
		val isReceiverOnline = receiverMemmber?.run { true } ?: (room?.presenter?.id == receiver?.member_id)
		logWarning(TAG, "showReturnGiftWinInSevenAngel ,isReceiverOnline = $isReceiverOnline")

		//判断接收者是否是月老
		val isReceiverMatcher = receiver?.is_matchmaker == true || receiver?.is_trump == true
		logWarning(TAG, "showReturnGiftWinInSevenAngel ,isReceiverMatcher = $isReceiverMatcher")

		//判断发送者是否是月老
		val isSenderMatcher = sender?.is_matchmaker == true || sender?.is_trump == true
		logWarning(TAG, "showReturnGiftWinInSevenAngel ,isSenderMatcher = $isSenderMatcher")

		//判断接收方是否是本人
		val isMeReceiver = isMeReceiver(receiver)
		logWarning(TAG, "showReturnGiftWinInSevenAngel ,meIsReceiver = $isMeReceiver")

		//是否在七仙女房间内
		val isSevenAngel = isSevenAngelRoom(room)
		logWarning(TAG, "showReturnGiftWinInSevenAngel ,isSevenAngel = $isSevenAngel")

		val result = config.isWinEnabled() && isReceiverOnline && isReceiverMatcher && sender?.sex == 0 && !isSenderMatcher && isMeReceiver && isSevenAngel && isHighValueGift(msg?.giftConsumeRecord?.gift)

		logWarning(TAG, "showReturnGiftWinInSevenAngel ,result = $result")

		if (result) {
			SensorsTracker
				.trackLiveSpecificElementExpose("回TA礼物弹窗", receiver?.member_id, room?.room_id, room?.getdotPage())
		}

		return result
	}

	/**
	 * A missing gift or price counts as 0. Price 49 gives false and 50 gives true.
	 */
	fun isHighValueGift(gift: GiftConsumeRecord.ConsumeGift?) = (gift?.price ?: 0) >= 50

	/**
	 * 打开赢得回礼弹窗：公开房间女嘉宾或主持人收到男性（非主持人）礼物后
	 */
	fun shouldShowReturnGiftWinInVideoPublic(
		msg: CustomMsg?, holder: VideoRoomHolder?
	): Boolean {
		val sender = msg?.giftConsumeRecord?.member
		val receiver = msg?.giftConsumeRecord?.target

		//主持人是否是接收人
		val receiverIsPresenter = holder?.isRoomMember(receiver?.member_id) == true
		logWarning(TAG, "showReturnGiftWinInVideoPublic , isReceiverPresenter = $receiverIsPresenter")

		//女嘉宾是否是接收人
		val isReceiverFemaleGuest = isGuestWithSex(holder, receiver?.member_id, receiver?.sex, 1)
		logWarning(TAG, "showReturnGiftWinInVideoPublic ,isReceiverFemaleGuest = $isReceiverFemaleGuest")

		//主持人是否赠送人
		val senderIsPresenter = holder?.isRoomMember(sender?.member_id) == true
		// Logs the two sender conditions that result reuses.
		logWarning(TAG, "showReturnGiftWinInVideoPublic , sender 符合条件 = ${!senderIsPresenter && sender?.sex == 0}")

		//判断接收方是否是本人
		val isMeReceiver = isMeReceiver(receiver)

		//判断房间类型 是否为公开房间
		val isPublicRoom = isPublicVideoRoom(holder?.videoRoom)

		// Unlike the button check, gift_type is not examined, and the price is taken from
		// giftConsumeRecord.gift rather than msg.gift.
		val result = config.isWinEnabled() && (isReceiverFemaleGuest || receiverIsPresenter) && !senderIsPresenter && sender?.sex == 0 && isMeReceiver && isPublicRoom && isHighValueGift(msg?.giftConsumeRecord?.gift)

		logWarning(TAG, "showReturnGiftWinInVideoPublic ,result = $result ,unvisible")

		if (result) {
			SensorsTracker
				.trackLiveSpecificElementExpose("回TA礼物弹窗", receiver?.member_id, holder?.videoRoom?.room_id, holder?.videoRoom?.let { it.getPageTitle() })
		}

		return result
	}

	/**
	 * Only mode 0 counts as public, and a null room is never public.
	 */
	fun isPublicVideoRoom(room: VideoRoom?): Boolean = room?.mode == 0

	/**
	 * 判断成员是否是指定性别的嘉宾
	 *
	 * @param sex 0:男性，1:女性 （参考LiveMember.sex）
	 */
	fun isGuestWithSex(holder: VideoRoomHolder?, memberId: String?, sex: Int?, expectedSex: Int): Boolean {
		// A null sex never matches, whatever isInvitedMember reports.
		return (holder?.isInvitedMember(memberId) == true) && (sex?.let { it == expectedSex } ?: false)
	}

	companion object {
		private const val TAG = "ReturnGiftStrategyPresenter"
	}

}
