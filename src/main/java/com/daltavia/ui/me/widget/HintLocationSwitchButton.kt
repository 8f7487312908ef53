/*
 * A switch whose checked state follows the server rather than the touch. A tap sends the inverted
 * value to setGeoLocationHidden and sets isChecked only once the call succeeds. While the request
 * is in flight the view is disabled, so further taps are refused until either callback enables it
 * again. On success the returned ClientLocation is written into the cached current member and
 * saved.
 */
package com.daltavia.ui.me.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import api.ApiManager
import com.suke.widget.SwitchButton
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.core.account.bean.ClientLocation
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HintLocationSwitchButton : SwitchButton {
    /**
     * Loaded on the first successful response and reused afterwards, so later saves start from
     * this cached copy.
     */
    private var currentMember: CurrentMember? = null
    private var mContext: Context? = null

    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!isEnabled()) {
            return false
        }

        // Only ACTION_DOWN sends a request. Move and up events are consumed with no effect, so one
        // tap makes one call.
        if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
            setCheckedWithVip(!isChecked)
        }

        //拦截touch事件，不让自己设置选中状态
        return true
    }

    fun setCheckedWithVip(c: Boolean) {
        // Disabling first makes onTouchEvent return false for any touch until a callback runs.
        isEnabled = false
        ApiManager.getInstance().setGeoLocationHidden(c).enqueue(object : Callback<ClientLocation> {
            override fun onResponse(
                    call: Call<ClientLocation>,
                    response: Response<ClientLocation>
            ) {
                // Enabled again before the alive check, so the switch stays usable even when the
                // result is dropped.
                isEnabled = true
                if (!ActivityUtils.isActivityAlive(mContext)) {
                    return
                }
                if (response.isSuccessful) {
                    isChecked = c
                    val body = response.body()
                    if (body != null) {
                        if (currentMember == null) {
                            currentMember = ExtCurrentMember.mine(context)
                        }
                        currentMember!!.current_location = body
                        ExtCurrentMember.save(context, currentMember)
                    }
                } else {
                    // On an unsuccessful response the switch keeps its previous state, and the
                    // response goes to the shared handler with this switch's action tag.
                    ApiManager.handleRoseResponseDefault(
                            context,
                            "click_hide_location_switch%page_setting",
                            null,
                            response
                    )
                }
            }

            override fun onFailure(call: Call<ClientLocation>, t: Throwable) {
                isEnabled = true
                if (!ActivityUtils.isActivityAlive(mContext)) {
                    return
                }
                ApiManager.showNetworkError(context, "设置失败", t)
            }
        })
    }
}
