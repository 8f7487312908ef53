/*
 * Single-method callback that delivers a BannerVipBean to its implementer.
 */
package banner

import com.daltavia.model.config.BannerVipBean

interface BannerVipListener {
    fun updateBannerVipBean(bean: BannerVipBean)
}
