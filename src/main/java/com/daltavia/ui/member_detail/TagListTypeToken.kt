/*
 * Captures the full generic ArrayList<InterestTag> type, which a plain class literal loses, for
 * reading "member_more_tags".
 */
package com.daltavia.ui.member_detail

import com.daltavia.home_common.bean.InterestTag
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class TagListTypeToken : TypeToken<ArrayList<InterestTag>>()
