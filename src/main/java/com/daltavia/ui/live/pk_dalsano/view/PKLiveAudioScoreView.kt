package com.daltavia.ui.live.pk_dalsano.view

import android.content.Context
import android.util.AttributeSet

/**
 * The score bar of audio PK rooms; it scores and counts down as the video one does.
 */
class PKLiveAudioScoreView : PKLiveVideoScoreView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
}
