package com.daltavia.common.utils

import android.content.Context

fun Context?.isActivityValid(): Boolean = ActivityUtils.isActivityValid(this)

fun Context?.isContextValid(): Boolean = ActivityUtils.isActivityValid(this)

fun Context?.isActivityAvailable(): Boolean = ActivityUtils.isActivityValid(this)

fun Context?.checkActivity(): Boolean = ActivityUtils.isActivityValid(this)
