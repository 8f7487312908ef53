/*
 * Plays the speaking animation on a mic item's avatar, given a file path and an asset name. A
 * non-empty path is played through showEffectWithPath and the asset name is ignored. An empty path
 * plays the named bundled asset, or a built-in default when the name is also empty.
 */
package com.daltavia.ui.live.group.view

import android.view.View
import com.daltavia.ui.base.view.CustomSVGAImageView
import me.daltavia.R

class SpeakingEffectCallback(private val view: View) : Function2<String, String, Unit> {
        override fun invoke(filePath: String, assetsName: String) {
                // Without a file path, play the bundled asset animation instead
                if (filePath.length == 0) run {
                        // If the avatar or its svga_speak child is absent, nothing plays and no
                        // error is raised.
                        val avatarView: CustomStageAvatarView? = view.findViewById(R.id.cl_group_mic_item_avatar)
                               
                        avatarView?.let { it ->
                                val speakView: CustomSVGAImageView? = it.findViewById(R.id.svga_speak)
                                // For example, ("", "") plays audio_female_speaking.svga, while
                                // ("", "x.svga") plays x.svga.
                                speakView?.let { it ->
                                        val speakingString: String = if (assetsName.length == 0) {
                                                "audio_female_speaking.svga"
                                        } else {
                                                assetsName
                                        }
                                        it.showEffect(speakingString)
                                }
                        }
                } else {
                        val avatarView: CustomStageAvatarView? = view.findViewById(R.id.cl_group_mic_item_avatar)
                        avatarView?.let { it ->
                                val speakView: CustomSVGAImageView? = it.findViewById(R.id.svga_speak)
                                speakView?.showEffectWithPath(filePath, null)
                        }
                }
        }
}
