package com.daltavia.ui.webview.entity

import base.BaseBean

/**
 * A calendar reminder a web page asks the app to create.
 */
class CalendarReminderEntity : BaseBean()
