/*
 * Carries a rights tip in two variants: the plain fields for sex 0 and the female_ fields
 * otherwise. Each getter picks the variant by its sex argument.
 */
package com.daltavia.ui.message.bean

import base.BaseBean

class FriendshipRightsMsgBean : BaseBean() {

    var tips_type = 0
    var title: String? = null
    var content: String? = null
    var button_name: String? = null

    var female_tips_type = 0
    var female_title: String? = null
    var female_content: String? = null
    var female_button_name: String? = null


    /**
     * Any sex other than 0, including unexpected values such as 2 or -1, selects the female_
     * fields. The title, content and button getters follow the same rule.
     */
    fun getTypeWithSex(sex: Int): Int {
        return if (sex == 0) tips_type else female_tips_type
    }

    fun getTitleWithSex(sex: Int): String? {
        return if (sex == 0) title else female_title
    }

    fun getContentWithSex(sex: Int): String? {
        return if (sex == 0) content else female_content
    }

    fun getButtonWithSex(sex: Int): String? {
        return if (sex == 0) button_name else female_button_name
    }

    companion object {
        const val MATCHMAKER_TYPE = 0

        const val AUDIO_1V1_TYPE = 1

        const val VIDEO_1V1_TYPE = 2

        const val WISH_CARD_TYPE = 3
    }
}
