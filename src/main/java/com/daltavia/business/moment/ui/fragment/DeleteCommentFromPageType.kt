/*
 * Gson TypeToken giving the String type for the injected "delete_comment_from_page" value.
 */
package com.daltavia.business.moment.ui.fragment

import com.google.gson.reflect.TypeToken

class DeleteCommentFromPageType : TypeToken<String>()
