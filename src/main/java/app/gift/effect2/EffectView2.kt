/*
 * Exposes the containers that EffectManager2 fills: queued effects go in effectContainer, rose
 * effects in roseEffectContainer.
 */
package app.gift.effect2

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.daltavia.business.gift.common.bean.EffectBaseBean

interface EffectView2 {

    fun <T : EffectBaseBean> show(bean: T)

    val effectContainer: FrameLayout?

    val roseEffectContainer: FrameLayout?

    val fragment: Fragment?

}
