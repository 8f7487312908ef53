/*
 * Gson TypeToken giving the String type for the injected "show_comment_total" value.
 */
package com.daltavia.business.moment.ui.fragment

import com.google.gson.reflect.TypeToken

class ShowCommentTotalType : TypeToken<String>()
