/*
 * Builds gifts and drives face-tracking gift effects through the current media processor. A bundle
 * file is chosen from the gift's price tiers in price_arr, with a default file as fallback. It is
 * loaded only while the member is in the room; with no bundle set, the resource is downloaded
 * first and a delayed destroy is posted. When a countdown ends, the next gift decides whether the
 * effect stays, switches tier or is destroyed, and a file-level flag stops any pending delayed
 * destroy.
 */
package com.daltavia.model.ext

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import app.AppUtils
import app.InviteDialogGuard
import app.AppUtils as RoomUtils
import app.util5.logForced
import app.util5.logWarning
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember.mine
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.audio.seven.bean.AttractionEffectBean
import effect.ByteDanceEffectProcessor
import com.daltavia.common.utils.ActivityUtils
import media.MediaProcessorManager

/**
 * A null bean gives null; otherwise a Gift whose member and custom svga path are filled only when
 * the svga path resolves to a local file, so an empty Gift can come back.
 */
fun attractionGift(bean: AttractionEffectBean?): Gift? {
    if (bean == null) return null
    val gift = Gift()
    val svgaPath = bean.svgaEffectPath()
    val filePath = FileUtils.getFilePath(InviteDialogGuard.getAppContext(), svgaPath)
    if (!TextUtils.isEmpty(filePath)) {
        gift.member = bean.member
        gift.customSvgaFilePath = filePath
        "GravitaionPresenter".logWarning("attractionGift :: filePath exist")
    }
    "GravitaionPresenter".logWarning("attractionGift ,filePath = $filePath ,svgaPath = $svgaPath ， gift.customSvgaPath = ${gift.customSvgaFilePath}")
    return gift
}


fun Gift.existFaceTrackBundleFile(): Boolean {
    return !StringUtils.isEmptyString(faceTrackBundleFile)
}


/**
 * False when the sender, its id or the current member is missing; isSendToMe applies the same test
 * to target.
 */
fun Gift.isSendByMe(context: Context?): Boolean {
    return member != null && !StringUtils.isEmptyString(member.id) && member.id == mine(context)?.id
}


fun Gift.isSendToMe(context: Context?): Boolean {
    return target != null && !StringUtils.isEmptyString(target.id) && target.id == mine(context).id
}

/**
 * nextGift picks the outcome, checked in order: no next gift, one of this gift's price tiers, this
 * gift's child, or anything else. longFaceGiftList holds gift ids as strings whose effect outlives
 * the countdown.
 */
fun Gift.handleFaceTrackEffectWhenCountDownFinish(
    nextGift: Gift?, context: Context? = null, handler: Handler? = null, longFaceGiftList: ArrayList<String>?
) {
    // Set first so a destroy already posted by loadFaceTrackEffect's download path does nothing
    // when it fires.
    hasHandleDestroyEffect = true

    if (nextGift == null) {
        "giftEffect:: "
            .logForced(" stop::  currGift_id = $gift_id    longFaceGiftList = $longFaceGiftList   nextGift  not  exist ")
        // An empty gift_id always destroys; a null list counts as not containing the id.
        if (StringUtils.isEmptyObject(gift_id) || longFaceGiftList?.contains(gift_id.toString()) != true) {
            destroyFaceTrackEffect(this)
        }
    } else if (isFaceTrackGradeMode(this, nextGift)) {
        "giftEffect:: ".logWarning(
            "stop::  isFaceTrackGradeMode::  isSendToMe(context) = ${isSendToMe(context)}  gift_id = $gift_id    longFaceGiftList = $longFaceGiftList"
        )
        // Recorded once, and only for a gift this member received while in the room.
        if (isSendToMe(context) && RoomUtils.isMemberInRoom(context) && longFaceGiftList?.contains(gift_id.toString()) != true) {
            longFaceGiftList?.add(gift_id.toString())
        }

        // selectFaceTrackBundleFile overwrites faceTrackBundleFile, so the old path is saved
        // first; only a change of file destroys the running effect and loads the new file under
        // the same gift_id.
        val curBundleName = faceTrackBundleFile
        selectFaceTrackBundleFile(nextGift.price)
        if (curBundleName != faceTrackBundleFile) {
            destroyFaceTrackEffect(this)
            loadFaceTrackEffect(context, handler)
        }

        "giftEffect:: ".logForced(
            "stop::  isFaceTrackGradeMode :: " +
                " nextGift name = $name, nextGift_id = ${nextGift.gift_id}, nextGiftPrice = ${nextGift.price}, nextBundleFile = ${nextGift.faceTrackBundleFile}"
        )
    } else if (isChildGiftOfCurrentGift(this, nextGift)) {
        "giftEffect:: ".logForced(
            "stop:: isChildGiftOfCurrentGift :: nextGift name = $name, nextGift id = ${nextGift.gift_id}----"
        )
    } else { // 礼物不是分级子礼物
        "giftEffect:: ".logForced(
            "stop::  gift name = $name, gift_id = $gift_id   longFaceGiftList = $longFaceGiftList"
        )
        // A child gift of this one never reaches this branch and keeps its effect loaded.
        if (StringUtils.isEmptyObject(gift_id) || longFaceGiftList?.contains(gift_id.toString()) != true) {
            // 销毁当前礼物的fu_new动图
            destroyFaceTrackEffect(this)
        }
    }
}

// 下一个礼物是否为当前礼物的子礼物
private fun isChildGiftOfCurrentGift(gift: Gift, nextGift: Gift?) =
    nextGift != null && gift.child_id == nextGift.gift_id

private fun isFaceTrackGradeMode(gift: Gift, nextGift: Gift?): Boolean {
    if (nextGift == null) return false
    val isFaceTrack = priceArrIndexOf(gift, nextGift.price) >= 0
    "giftEffect:: ".logForced("isFaceTrackGradeMode:: nextGiftId  = ${nextGift.gift_id}   isFaceTrack =  $isFaceTrack")
    return isFaceTrack
}

fun Gift.loadFaceTrackEffect(context: Context? = null, handler: Handler? = null) {
    if (!StringUtils.isEmptyString(faceTrackBundleFile)) {
        val onStage = RoomUtils.isMemberInRoom(context)
        "giftEffect:: ".logForced("loadFaceTrackEffect ::  faceTrackBundleFile = $faceTrackBundleFile   onStage = $onStage  processorType = ${MediaProcessorManager.getCurrentProcessor()?.getName()}")
        if (onStage) {
            val code = MediaProcessorManager.getCurrentProcessor()?.loadItem(gift_id, faceTrackBundleFile)
            "giftEffect:: ".logForced("loadFaceItem code = $code")
        }
    } else {
        "giftEffect:: ".logForced("loadFaceTrackEffect ::  faceTrackBundleFile = $faceTrackBundleFile   downloadSingleGiftRes  ")
        // Cleared so the destroy posted below can run, unless a countdown end sets it again first.
        hasHandleDestroyEffect = false
        val svgaFileName = "${GiftDownloadManager.svgaDirName}/gift_id_$gift_id${getSuffix()}"
        val time = System.currentTimeMillis()
        // The result is used only if the download succeeded for this gift_id, the activity is
        // still valid and the callback came within 3000 ms of the request; otherwise nothing
        // loads.
        GiftDownloadManager.downloadSingleGiftRes(gift_id.toString(), new_special_effects_url, 1, true) { isSuccess, resultId ->
            if (isSuccess && resultId == gift_id.toString() && ActivityUtils.isActivityValid(context) && System.currentTimeMillis() - time < 3 * 1000) {
                val filePath = FileUtils.getFilePath(InviteDialogGuard.getAppContext(), svgaFileName)
                if (!StringUtils.isEmptyString(filePath) && RoomUtils.isMemberInRoom(context)) {
                    val code = MediaProcessorManager.getCurrentProcessor()?.loadItem(gift_id, filePath!!)
                    "giftEffect:: ".logForced("delay loadFaceItem code = $code")
                    handler?.postDelayed({ if (!hasHandleDestroyEffect) destroyFaceTrackEffect(this) }, destroyFaceDelay)
                }
            }
        }
    }
}

/**
 * Returns the first index whose pair holds price, with the low bound inclusive and the high bound
 * exclusive, skipping pairs with fewer than two values. Example: [[0,100],[100,500]] with price
 * 100 gives 1, and with 500 gives -1; a null or empty price_arr also gives -1.
 */
private fun priceArrIndexOf(gift: Gift, price: Int): Int {
    gift.price_arr?.let {
        if (it.isNotEmpty()) {
            for (index in it.indices) {
                val range = it[index]
                if ((range?.size ?: 0) >= 2) {
                    if ((price >= (range?.get(0) ?: 0)) && (price < (range?.get(1) ?: 0))) return index
                }
            }
        }
    }
    return -1
}

private fun destroyFaceTrackEffect(gift: Gift) {
    "giftEffect:: ".logForced("remove::   FaceTrackEffect   gift_id = ${gift.gift_id}    ")
    MediaProcessorManager.getCurrentProcessor()?.destroyItem(gift.gift_id)
}

private var hasHandleDestroyEffect = false

// 根据价格选择对应分级的特效文件，匹配不到时使用默认文件
fun Gift.selectFaceTrackBundleFile(price: Int?) {

    // A null price skips tier matching. For an index above 0, the tier file replaces the path only
    // if it exists locally; gift_id 12 at index 2 tries gift_id_12_2 plus the suffix under
    // svgaDirName.
    if (price != null) {
        val index = priceArrIndexOf(this, price)
        //  如果index == 0，则价格是该礼物的一级价格，那么用原本的文件
        if (index > 0) {
            setFaceTrackBundleFile(this, "${GiftDownloadManager.svgaDirName}/gift_id_${gift_id}_$index${getSuffix()}")
        }
        "giftEffect:: ".logForced("selectFaceTrackBundleFile :: index  =  $index  faceTrackBundleFile = $faceTrackBundleFile")
    }
    // 没匹配到高级动图（一）， 那么选用默认的
    if (StringUtils.isEmptyString(faceTrackBundleFile)) {
        // Runs only when no path is set yet, so a path kept from an earlier tier stays.
        setFaceTrackBundleFile(this, "${GiftDownloadManager.svgaDirName}/gift_id_${gift_id}${getSuffix()}")
    }
}

/**
 * Returns ".bd" when the current processor's name matches ByteDanceEffectProcessor.name, and
 * ".bundle" otherwise or when no processor is current.
 */
fun getSuffix(): String {
    return if (MediaProcessorManager.getCurrentProcessor()?.getName() == ByteDanceEffectProcessor.name) ".bd" else ".bundle"
}
/**
 * A missing file leaves faceTrackBundleFile unchanged.
 */
private fun setFaceTrackBundleFile(gift: Gift, bundleFileName: String) {
    val filePath = FileUtils.getFilePath(InviteDialogGuard.getAppContext(), bundleFileName)
    if (!StringUtils.isEmptyString(filePath)) {
        gift.faceTrackBundleFile = filePath
    } else {
        "giftEffect:: ".logForced("$bundleFileName not exist.")
    }
    "giftEffect:: ".logForced("setFaceGiftBundle :: filePath = $filePath  faceTrackBundleFile  =" +
            "  ${gift.faceTrackBundleFile}  bundleFileName = $bundleFileName")
}
