package com.daltavia.ui.message.activity

import com.google.gson.reflect.TypeToken

/**
 * See [com.daltavia.ui.message.activity.ForbiddenWordsDialogActivity.time] .
 */
class LongTypeToken : TypeToken<Long>()
