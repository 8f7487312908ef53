package com.daltavia.ui.message.activity

import reflect.TypeToken

/**
 * See [com.daltavia.ui.message.activity.ForbiddenWordsDialogActivity.time] .
 */
class LongTypeToken : TypeToken<Long>()
