package com.daltavia.ui.message.activity

import reflect.TypeToken

/**
 * See [com.daltavia.ui.message.activity.ForbiddenWordsDialogActivity.content] .
 */
class StringTypeToken : TypeToken<String>()
