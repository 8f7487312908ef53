package com.daltavia.interfaces

import callback.ViewClickCallback

/**
 * The click handed back from an activity's check, such as its permission or camera error dialog.
 */
interface ActivityCheckListener : ViewClickCallback
