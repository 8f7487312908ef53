/*
 * Groups one static helper that takes an optional image view, context, rank bean and member;
 * @JvmStatic lets Java callers invoke it as a plain static method on the class.
 */
package com.daltavia.ui.live.audio.seven.manager

import android.content.Context
import android.widget.ImageView
import com.daltavia.ui.live.audio.seven.bean.GravitationRankBean
import com.daltavia.ui.me.bean.V2Member

class GravitationRankIconHelper {

    companion object {
        @JvmStatic
        fun showRankIcon(view: ImageView?, context: Context?,
                         bean: GravitationRankBean?, member: V2Member?) {

        }
    }
}
