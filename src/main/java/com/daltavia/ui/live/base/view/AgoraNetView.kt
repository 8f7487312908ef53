/*
 * Shows a network quality label as text, using NetworkQualityText for the wording. onNetQuality
 * keeps the larger of the down and up values; for example, down 2 and up 5 shows the label for 5.
 */
package com.daltavia.ui.live.base.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import app.rtc.NetworkQualityText

class AgoraNetView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    var netQuality = 0
        private set

    fun onNetQuality(down: Int, up: Int) {
        setQuality(if (up >= down) up else down)
    }

    fun setQuality(netQuality: Int) {
        this.netQuality = netQuality
        text = NetworkQualityText.getQualityLabel(netQuality)
    }
}
