/*
 * Chooses the text for the first-draw popup from the lucky box reply; success, failure and error
 * responses all end in showFirstChangePop after the base callback runs.
 */
package com.daltavia.ui.live.audio.seven

import app.relation.config.EmptyNetCallback
import com.daltavia.ui.live.video.bean.LuckieBoxData
import retrofit2.Response

internal class LuckieBoxCallback(
    private val fragment: SevensRoomFragment
) : EmptyNetCallback<LuckieBoxData>() {

    override fun onFail(e: Throwable?) {
        super.onFail(e)
        val text = fragment.v3Configuration?.lotteries_setting?.air_text
        fragment.showFirstChangePop(text)
    }

    override fun onError(response: Response<LuckieBoxData>) {
        super.onError(response)
        val text = fragment.v3Configuration?.lotteries_setting?.air_text
        fragment.showFirstChangePop(text)
    }

    override fun onResponse(data: LuckieBoxData?) {
        super.onResponse(data)
        // Only first_lottery equal to 1 selects the fixed first-draw text; any other value or a
        // null body falls back to the configured air_text, which may itself be null.
        val isFirst = data?.first_lottery == 1
        val text = if (isFirst) "首抽必赚" else fragment.v3Configuration?.lotteries_setting?.air_text
        fragment.showFirstChangePop(text)
    }
}
