/*
 * Declares a single-method callback that receives a possibly null BoostCupidDetailBean together
 * with an untyped extra value.
 */
package com.daltavia.ui.live.video.widget.presenterView

import com.daltavia.ui.live.video.bean.BoostCupidDetailBean

/**
 * BoostCupidDetailBean 的回调
 */
public fun interface BoostCupidDetailCallback {
    public fun onBoostCupidDetail(detailData: BoostCupidDetailBean?, data: Any?)
}
