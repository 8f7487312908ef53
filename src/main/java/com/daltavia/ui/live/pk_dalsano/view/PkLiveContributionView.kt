/*
 * Shows up to three contributor avatars side by side, each with its own ring background for first,
 * second and third place. The widget starts hidden and shows itself only when setView gets a
 * non-empty list. The layout is inflated on the first setView call and reused after that. Each
 * later call re-binds the three fixed avatar slots from the front of the list.
 */
package com.daltavia.ui.live.pk_dalsano.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import cn.iyidui.R
import com.daltavia.ui.live.video.widget.view.CustomAvatarWithIcon

class PkLiveContributionView : RelativeLayout {

    /**
     * Set on the first setView call. Inflating with this as root attaches the layout and returns
     * this view itself. The non-null check then keeps later calls from adding the children again.
     */
    private var view: View? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    private fun init() {
        // Hidden from construction, so the bar takes no space until a non-empty list arrives.
        visibility = View.GONE
    }

    fun setView(list: ArrayList<String>?) {
        // Inflation is deferred and guarded, so repeated setView calls reuse the same children
        // instead of stacking new copies.
        if (view == null) {
            view = View.inflate(context, R.layout.daltavia_view_contribution_person_new, this)
        }
        // A null or empty list hides the whole widget and returns early. The avatars keep whatever
        // they showed before, so the next non-empty call must rebind them.
        if (list.isNullOrEmpty()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }

        // The number of visible slots follows the list size: 1 shows the first slot, 2 shows two,
        // and any larger size shows three. For example, five entries show list[0], list[1] and
        // list[2] and ignore the rest. Size 0 never reaches here.
        when (list.size) {
            1 -> {
                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionFirstAvatar).visibility =
                    View.VISIBLE
                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionFirstAvatar)
                    .setAvatar(list[0])
                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionFirstAvatar)
                    .setAvatarBackground(R.drawable.daltavia_shape_ring_first)

                // Unused slots are hidden explicitly, because an earlier call with a longer list
                // may have left them visible.
                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionSecondAvatar).visibility =
                    View.GONE

                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionThirdAvatar).visibility =
                    View.GONE

            }
            2 -> {
                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionFirstAvatar).visibility =
                    View.VISIBLE
                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionFirstAvatar)
                    .setAvatar(list[0])
                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionFirstAvatar)
                    .setAvatarBackground(R.drawable.daltavia_shape_ring_first)

                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionSecondAvatar).visibility =
                    View.VISIBLE
                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionSecondAvatar)
                    .setAvatar(list[1])
                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionSecondAvatar)
                    .setAvatarBackground(R.drawable.daltavia_shape_ring_second)

                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionThirdAvatar).visibility =
                    View.GONE

            }
            else -> {
                // Reached for sizes of three or more, since the empty case returned earlier.
                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionFirstAvatar).visibility =
                    View.VISIBLE
                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionFirstAvatar)
                    .setAvatar(list[0])
                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionFirstAvatar)
                    .setAvatarBackground(R.drawable.daltavia_shape_ring_first)

                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionSecondAvatar).visibility =
                    View.VISIBLE
                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionSecondAvatar)
                    .setAvatar(list[1])
                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionSecondAvatar)
                    .setAvatarBackground(R.drawable.daltavia_shape_ring_second)

                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionThirdAvatar).visibility =
                    View.VISIBLE
                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionThirdAvatar)
                    .setAvatar(list[2])
                view!!.findViewById<CustomAvatarWithIcon>(me.daltavia.R.id.contributionThirdAvatar)
                    .setAvatarBackground(R.drawable.daltavia_shape_ring_third)
            }
        }
    }
}
