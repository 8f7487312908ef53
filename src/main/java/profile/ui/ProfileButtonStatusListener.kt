/*
 * Receives a status string for each profile button or switch; implementers map each string onto
 * the view.
 */
package profile.ui

/**
 * 按钮状态监听器
 */
interface ProfileButtonStatusListener {

    fun setGuardBtnStatus(status: String)

    fun setGravitationBtnStatus(status: String)


    fun setWreathBtnStatus(status: String)

    fun setSyriVelWreathStatus(status: String)

    fun setSyriVelSingerWreathStatus(status: String)

    fun setSyriVelSingerNobleStatus(status: String)

    fun setSyriVelHonorRankStatus(status: String)

    /**
     * isChecked defaults to true here only; toggleIgnoreDisturbSwitch needs it passed.
     */
    fun toggleRecommendationSwitch(state: String, isChecked: Boolean = true)

    fun toggleIgnoreDisturbSwitch(state: String, isChecked: Boolean)

}
