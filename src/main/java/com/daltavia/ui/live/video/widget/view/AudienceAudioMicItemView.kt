/*
 * Displays one seat in an in-room audio mic list and plays an SVGA speaking animation on it. Both
 * public methods take an effect source, a duration treated as the length of one animation pass,
 * and whether the seat belongs to the current user. They skip blank effects and any effect that is
 * already playing, dim the matching mic icon for 1600 ms, and set the loop count so the animation
 * covers about that window. They differ only in the final call: one hands the effect to
 * showEffectWithPath, the other to showEffect.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.iyidui.R

import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.base.view.CustomSVGAImageView

import me.daltavia.R as DaltaviaR

/**
 * 房间内麦位列表，单个麦位View，继承RelativeLayout.
 */
public class AudienceAudioMicItemView : RelativeLayout {
    private val TAG: String = AudienceAudioMicItemView::class.java.simpleName
    /**
     * Holds the result of inflating the layout into this view; because this view is given as the
     * root, View.inflate returns this RelativeLayout itself, and every child lookup goes through
     * it.
     */
    public var mView: View? = null

    /* 初始化的时候把布局加入这个自定义view */
    public constructor(context: Context) : super(context) {
        if (mView == null) {
            mView = View.inflate(context, R.layout.view_audience_audio_mic_item, this)
        }
    }

    public constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (mView == null) {
            mView = View.inflate(context, R.layout.view_audience_audio_mic_item, this)
        }
    }

    /**
     * Plays the speaking effect through showEffectWithPath. A null or blank effect does nothing,
     * and a call made while the SVGA view is still animating returns without restarting it.
     */
    public fun showSpeakEffectByPath(effect: String? = "", duration: Long, isMe: Boolean = false) {
        val svgaImageView: CustomSVGAImageView? = mView?.findViewById(DaltaviaR.id.svga_speaking)
        if (!effect.isNullOrBlank()) {
            if (svgaImageView != null) {
                if (svgaImageView.isAnimating) {
                    return
                }
            }
            if (svgaImageView != null) {
                svgaImageView.stopEffect()
            }
            if (svgaImageView != null) {
                svgaImageView.visibility = View.VISIBLE
            }
            // Other users' seats show the text background and hide the mic icon. Both are restored
            // 1600 ms later, and the delayed task looks the views up again when it runs.
            if (!isMe) {
                val textView: TextView? = mView?.findViewById<StateTextView>(DaltaviaR.id.text_audio_mic_bg)
                if (textView != null) {
                    textView.visibility = View.VISIBLE
                }
                val imageView: ImageView? = mView?.findViewById(DaltaviaR.id.image_audio_mic)
                if (imageView != null) {
                    imageView.alpha = 0.0f
                }
                val constraintLayout: ConstraintLayout? = mView?.findViewById(DaltaviaR.id.root_layout)
                if (constraintLayout != null) {
                    constraintLayout.postDelayed({
                        val textView2: TextView? = mView?.findViewById<StateTextView>(DaltaviaR.id.text_audio_mic_bg)
                        if (textView2 != null) {
                            textView2.visibility = View.GONE
                        }
                        val imageView2: ImageView? = mView?.findViewById(DaltaviaR.id.image_audio_mic)
                        if (imageView2 != null) {
                            imageView2.alpha = 1.0f
                        }
                    }, 1600L)
                }
            } else {
                // The current user's seat uses its own mic icon and has no text background to
                // toggle.
                val imageView2: ImageView? = mView?.findViewById(DaltaviaR.id.image_audio_mic_me)
                if (imageView2 != null) {
                    imageView2.alpha = 0.0f
                }
                val constraintLayout2: ConstraintLayout? = mView?.findViewById(DaltaviaR.id.root_layout)
                if (constraintLayout2 != null) {
                    constraintLayout2.postDelayed({
                        val imageView3: ImageView? = mView?.findViewById(DaltaviaR.id.image_audio_mic_me)
                        if (imageView3 != null) {
                            imageView3.alpha = 1.0f
                        }
                    }, 1600L)
                }
            }
            if (svgaImageView != null) {
                // Loops are sized to cover 1600 ms: a 500 ms duration gives ceil(3.2) = 4 loops, a
                // 1600 ms duration gives 1, and a duration of 0 falls back to a single loop
                // instead of being divided by.
                svgaImageView.setmLoops(if (duration != 0L) {
                    Math.ceil(1600L.toDouble() / duration).toInt()
                } else {
                    1
                })
            }
            if (svgaImageView != null) {
                svgaImageView.showEffectWithPath(effect, null)
            }
        }
    }

    /**
     * Follows the same flow as showSpeakEffectByPath, except that it ends with showEffect(effect)
     * rather than showEffectWithPath.
     */
    public fun showSpeakEffect(effect: String? = "", duration: Long, isMe: Boolean = false) {
        val svgaImageView: CustomSVGAImageView? = mView?.findViewById(DaltaviaR.id.svga_speaking)
        if (!effect.isNullOrBlank()) {
            if (svgaImageView != null) {
                if (svgaImageView.isAnimating) {
                    return
                }
            }
            if (svgaImageView != null) {
                svgaImageView.stopEffect()
            }
            if (svgaImageView != null) {
                svgaImageView.visibility = View.VISIBLE
            }
            if (!isMe) {
                val textView: TextView? = mView?.findViewById<StateTextView>(DaltaviaR.id.text_audio_mic_bg)
                if (textView != null) {
                    textView.visibility = View.VISIBLE
                }
                val imageView: ImageView? = mView?.findViewById(DaltaviaR.id.image_audio_mic)
                if (imageView != null) {
                    imageView.alpha = 0.0f
                }
                val constraintLayout: ConstraintLayout? = mView?.findViewById(DaltaviaR.id.root_layout)
                if (constraintLayout != null) {
                    constraintLayout.postDelayed({
                        val textView2: TextView? = mView?.findViewById<StateTextView>(DaltaviaR.id.text_audio_mic_bg)
                        if (textView2 != null) {
                            textView2.visibility = View.GONE
                        }
                        val imageView2: ImageView? = mView?.findViewById(DaltaviaR.id.image_audio_mic)
                        if (imageView2 != null) {
                            imageView2.alpha = 1.0f
                        }
                    }, 1600L)
                }
            } else {
                val imageView2: ImageView? = mView?.findViewById(DaltaviaR.id.image_audio_mic_me)
                if (imageView2 != null) {
                    imageView2.alpha = 0.0f
                }
                val constraintLayout2: ConstraintLayout? = mView?.findViewById(DaltaviaR.id.root_layout)
                if (constraintLayout2 != null) {
                    constraintLayout2.postDelayed({
                        val imageView3: ImageView? = mView?.findViewById(DaltaviaR.id.image_audio_mic_me)
                        if (imageView3 != null) {
                            imageView3.alpha = 1.0f
                        }
                    }, 1600L)
                }
            }
            if (svgaImageView != null) {
                svgaImageView.setmLoops(if (duration != 0L) {
                    Math.ceil(1600L.toDouble() / duration).toInt()
                } else {
                    1
                })
            }
            if (svgaImageView != null) {
                svgaImageView.showEffect(effect)
            }
        }
    }
}
