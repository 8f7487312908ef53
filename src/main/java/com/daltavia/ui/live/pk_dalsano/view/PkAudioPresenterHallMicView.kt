/*
 * Uses the presenter layout for a PK audio hall mic seat, inflating it into itself only when mView
 * is still null.
 */
package com.daltavia.ui.live.pk_dalsano.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import cn.iyidui.R

class PkAudioPresenterHallMicView : PkAudioHallMicView {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    override fun init(context: Context) {
        if (null == mView) {
            mView = View.inflate(context, R.layout.view_pk_audio_presenter_hall_item, this)
        }
    }

}
