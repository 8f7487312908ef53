/*
 * Picks female_content when memberId is the current member and male_content for any other id; with
 * an empty memberId it chooses by whether the current member is female.
 */
package com.daltavia.model.ext

import android.content.Context
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember.mine
import com.daltavia.ui.message.bean.Hint

fun Hint.getContent(context: Context?, memberId: String): String {
    val mine = mine(context)
    return if (!StringUtils.isEmptyString(memberId)) {
        if (memberId == mine.id)
            female_content
        else
            male_content
    } else {
        if (mine.isFemale)
            female_content
        else
            male_content
    }
}
