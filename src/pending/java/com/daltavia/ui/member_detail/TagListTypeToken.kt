package com.daltavia.ui.member_detail

import com.daltavia.ui.me.bean.InterestTag
import d.o.b.y.a
import java.util.ArrayList

/**
 * Captures the full generic ArrayList<InterestTag> type for injector.getVariable.
 */
class TagListTypeToken : a<ArrayList<InterestTag>>()
