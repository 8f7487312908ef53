/*
 * Derives a guest's certification level from membership in one A/B experiment. Both guestLevel and
 * tag query the experiment again on every read.
 */
package app.quality

import com.daltavia.ui.home.quality_guests.QualityGuestsConfig
import abtest.ABTestHelper

object QualityGuestState {
    private const val EXPERIMENT_CODE = "9a5a123a87" // 优质嘉宾实验码

    /**
     * 是否是认证嘉宾
     */
    fun isCertified(): Boolean{
        return ABTestHelper.isInExperiment(EXPERIMENT_CODE)
    }

    /**
     * 获取嘉宾等级
     */
    val guestLevel: QualityGuestsConfig.CertificationType
        get() = if(isCertified()) QualityGuestsConfig.CertificationType.CERTIFIED else QualityGuestsConfig.CertificationType.NOT_CERTIFIED

    /**
     * Gives the experiment code followed by "--B" inside the experiment and "--A" outside it.
     */
    val tag: String
        get() = "$EXPERIMENT_CODE--${if(isCertified()) "B" else "A"}"
}
