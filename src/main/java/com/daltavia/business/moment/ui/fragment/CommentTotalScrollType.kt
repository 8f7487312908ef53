/*
 * Gson TypeToken giving the String type for the injected "comment_total_scroll" value.
 */
package com.daltavia.business.moment.ui.fragment

import com.google.gson.reflect.TypeToken

class CommentTotalScrollType : TypeToken<String>()
