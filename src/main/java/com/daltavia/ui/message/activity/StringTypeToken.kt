package com.daltavia.ui.message.activity

import com.google.gson.reflect.TypeToken

/**
 * See [com.daltavia.ui.message.activity.ForbiddenWordsDialogActivity.content] .
 */
class StringTypeToken : TypeToken<String>()
