/*
 * Maps a member's challenge_gift_type and sex to speaking-effect asset names and mic drawables,
 * and fetches server-configured mic assets. Gift types "1" and "2" take precedence over sex
 * everywhere, and other values fall back to male or female variants. The load functions look up
 * the gift type in the gold_mic_source map of GlobalConfigHolder's V3 config. When that entry has
 * a source URL, they download the SVGA through GiftDownloadManager and report the local path. When
 * the config, entry or URL is missing, they report an empty string straight away, and a failed
 * download also ends with an empty string.
 */
package com.daltavia.ui.me.bean

import android.widget.ImageView

import app.InviteDialogGuard as ActivityStackUtils
import app.util5.GlobalConfigHolder
import app.gift.download.DownloadListenerHolder
import app.gift.download.DownloadPriority
import app.gift.download.GiftDownloadManager
import app.image.GlideImageLoader

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener2
import com.daltavia.ui.gift.bean.DownloadData
import com.daltavia.ui.live.video.bean.AudiencenSampleMember

import java.io.File

fun AudiencenSampleMember.circleEffectBySex(): kotlin.String {
    val effect = if ("1" == challenge_gift_type) {
        "audio_circle_mic_golden_speaking.svga"
    } else if ("2" == challenge_gift_type) {
        "audio_circle_mic_silver_speaking.svga"
    } else {
        (if (isMale()) "audio_circle_male_speaking.svga" else "audio_circle_female_speaking.svga")
    }
    return effect
}

/**
 * Types "1", "2" and "3" all get 625, while any other value, null included, gets 1600.
 */
fun AudiencenSampleMember.circleEffectDuration(): kotlin.Long {
    return when (challenge_gift_type) {
        "1", "2", "3" -> {
            625L
        }
        else -> {
            1600L
        }
    }
}

fun V2Member.presenterEffectBySex(): kotlin.String {
    val effect = if ("1" == challenge_gift_type) {
        "audio_presenter_golden_speaking.svga"
    } else if ("2" == challenge_gift_type) {
        "audio_presenter_silver_speaking.svga"
    } else {
        (if (isMale) "audio_presenter_male_speaking.svga" else "audio_presenter_female_speaking.svga")
    }
    return effect
}

fun V2Member.audienceEffectBySex(): kotlin.String {
    val effect = if ("1" == challenge_gift_type) {
        "audio_golden_speaking.svga"
    } else if ("2" == challenge_gift_type) {
        "audio_silver_speaking.svga"
    } else {
        (if (isMale) "audio_male_speaking.svga" else "audio_female_speaking.svga")
    }
    return effect
}

fun V2Member.audioEffectInPk(): kotlin.String {
    val effect = if ("1" == challenge_gift_type) {
        "audio_golden_mic_speaking.svga"
    } else if ("2" == challenge_gift_type) {
        "audio_silver_mic_speaking.svga"
    } else {
        "pk_audio_speak_effect.svga"
    }
    return effect
}

/**
 * There is no sex fallback here, so any type other than "1" or "2" returns an empty string early.
 */
fun V2Member.audioEffectInLive(): kotlin.String {
    val effect = if ("1" == challenge_gift_type) {
        "audio_circle_mic_golden_speaking.svga"
    } else {
        if ("2" != challenge_gift_type) return ""
        "audio_circle_mic_silver_speaking.svga"
    }
    return effect
}

/**
 * The test lambda defaults to canSpeak and picks the on or off set, and within each set the gift
 * type beats sex; for example, type "2" with canSpeak false gives ic_live_silver_mic_off for
 * either sex.
 */
fun V2Member.getVideoRoomMicResource(test: () -> kotlin.Boolean = { canSpeak }): kotlin.Int {
    return if (test()) {
        when {
            "1" == challenge_gift_type -> cn.iyidui.R.drawable.ic_live_golden_mic_on
            "2" == challenge_gift_type -> cn.iyidui.R.drawable.ic_live_silver_mic_on
            isMale -> cn.iyidui.R.drawable.icon_audio_male_on_mic
            else -> cn.iyidui.R.drawable.icon_audio_female_on_mic
        }
    } else {
        when {
            "1" == challenge_gift_type -> cn.iyidui.R.drawable.ic_live_golden_mic_off
            "2" == challenge_gift_type -> cn.iyidui.R.drawable.ic_live_silver_mic_off
            isMale -> cn.iyidui.R.drawable.icon_audio_male_off_mic
            else -> cn.iyidui.R.drawable.icon_audio_female_off_mic
        }
    }
}

/**
 * Exactly one callback argument is non-empty: either the downloaded path with an empty default, or
 * an empty path with the bundled sex-based asset name.
 */
fun V2Member.loadAudienceEffectBySex(callBack: (audiencenEffectSP: kotlin.String, defaultEffect: kotlin.String) -> kotlin.Unit) {
    loadAudioMic(challenge_gift_type) {
        if (it.isNotEmpty()) {
            callBack(it, "")
        } else {
            callBack("", if (isMale) "audio_male_speaking.svga" else "audio_female_speaking.svga")
        }
    }
}

/**
 * Same contract as loadAudienceEffectBySex, but it reads audience_mic and falls back to the circle
 * assets.
 */
fun AudiencenSampleMember.loadCircleEffectBySex(callBack: (audiencenEffectSP: kotlin.String, defaultEffect: kotlin.String) -> kotlin.Unit) {
    loadAudienceMic(challenge_gift_type) {
        if (it.isNotEmpty()) {
            callBack(it, "")
        } else {
            callBack("", if (isMale()) "audio_circle_male_speaking.svga" else "audio_circle_female_speaking.svga")
        }
    }
}

/**
 * Calls back synchronously with "" when the config, the gift-type entry or its URL is absent;
 * otherwise the result arrives when the download ends.
 */
private fun loadAudienceMic(giftType: kotlin.String?, callback: (mine: kotlin.String) -> kotlin.Unit) {
    // The let block yields Unit, so the elvis branch runs only when the config or entry lookup
    // returns null.
    GlobalConfigHolder.getV3Config()?.gold_mic_source?.get(giftType)?.let {
        it.audience_mic.let { source ->
            if(source.isNullOrEmpty()){
                callback("")
            }else{
                loadSvgaSource(source, callback)
            }
        }
    } ?: kotlin.run {
        callback("")
    }
}

fun V2Member.loadAudioEffectInLive(callBack: (mine: kotlin.String) -> kotlin.Unit) {
    loadVideoStage(challenge_gift_type, callBack)
}

/**
 * Same flow as loadAudienceMic, but it reads the audio_mic field.
 */
private fun loadAudioMic(giftType: kotlin.String?, callback: (imagePath: kotlin.String) -> kotlin.Unit) {
    GlobalConfigHolder.getV3Config()?.gold_mic_source?.get(giftType)?.let {
        it.audio_mic.let { source ->
            if(source.isNullOrEmpty()){
                callback("")
            }else{
                loadSvgaSource(source, callback)
            }
        }
    } ?: kotlin.run {
        callback("")
    }
}

/**
 * Same flow as loadAudienceMic, but it reads the video_stage field.
 */
private fun loadVideoStage(giftType: kotlin.String?, callback: (mic: kotlin.String) -> kotlin.Unit) {
    GlobalConfigHolder.getV3Config()?.gold_mic_source?.get(giftType)?.let {
        it.video_stage.let { source ->
            if(source.isNullOrEmpty()){
                callback("")
            }else{
                loadSvgaSource(source, callback)
            }
        }
    } ?: kotlin.run {
        callback("")
    }
}

// 下载 svga 资源，成功时回调本地文件路径，否则回调空字符串
private fun loadSvgaSource(url: kotlin.String, callback: (imagePath: kotlin.String) -> kotlin.Unit) {
    val downLoadData =
        DownloadData(url, File(ActivityStackUtils.getAppContext()!!.filesDir.absolutePath), downloadPriority = DownloadPriority.GIFT_SPECIAL_RES)
    GiftDownloadManager.setDownloadListener(DownloadListenerHolder(object : DownloadListener2() {
        override fun taskStart(task: DownloadTask) {

        }

        override fun taskEnd(task: DownloadTask, cause: EndCause, exception: kotlin.Exception?) {
            // Only a COMPLETED status yields the file path, or "" if the task has no file; every
            // other end cause yields "".
            if (StatusUtil.getStatus(task) == StatusUtil.Status.COMPLETED) {
                callback(task.file?.absolutePath ?: "")
            } else {
                callback("")
            }
        }
    }))
    GiftDownloadManager.download(downLoadData, false)
}

/**
 * A config entry for the gift type loads the remote mic_open or mic_close URL; without one, it
 * uses the bundled sex-based drawables, the same ones getVideoRoomMicResource uses for non-gift
 * types.
 */
fun V2Member.loadMicImageResWithSex(imageView: android.widget.ImageView, test: () -> kotlin.Boolean = { canSpeak }) {
    val male = cn.iyidui.R.drawable.icon_audio_male_on_mic
    val female = cn.iyidui.R.drawable.icon_audio_female_on_mic
    val maleClosed = cn.iyidui.R.drawable.icon_audio_male_off_mic
    val femaleClosed = cn.iyidui.R.drawable.icon_audio_female_off_mic
    GlobalConfigHolder.getV3Config()?.gold_mic_source?.get(challenge_gift_type)?.let{
        if(test()){
            GlideImageLoader.loadUrlIntoViewWithDefaults(imageView, it.mic_open)
        }else{
            GlideImageLoader.loadUrlIntoViewWithDefaults(imageView, it.mic_close)
        }
    } ?: kotlin.run {
        if(test()){
            GlideImageLoader.loadResourceIntoViewWithDefaults(imageView, if(isMale) male else female)
        }else{
            GlideImageLoader.loadResourceIntoViewWithDefaults(imageView, if(isMale) maleClosed else femaleClosed)
        }
    }
}

/**
 * Online codes 1, 2, 4 and 6 give VISIBLE; any other code, a null online value or a null receiver
 * gives GONE.
 */
fun V2Member?.onlineStatusVisible(): kotlin.Int {
    return when (this?.online) {
        1 -> {
            android.view.View.VISIBLE
        }
        2 -> {
            android.view.View.VISIBLE
        }
        4 -> {
            android.view.View.VISIBLE
        }
        6 -> {
            android.view.View.VISIBLE
        }
        else -> {
            android.view.View.GONE
        }
    }
}
