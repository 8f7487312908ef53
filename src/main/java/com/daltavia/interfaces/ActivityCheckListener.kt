package com.daltavia.interfaces

import callback.ClickCallback2

/**
 * The click handed back from an activity's check, such as its permission or camera error dialog.
 */
interface ActivityCheckListener : ClickCallback2
