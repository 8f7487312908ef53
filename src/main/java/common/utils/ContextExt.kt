/*
 * Adds isActive to a nullable Context, answered by ActivityUtils.isActive.
 */
package common.utils

import android.content.Context
import com.daltavia.common.utils.ActivityUtils

val Context?.isActive: Boolean
    get() = ActivityUtils.isActive(this)
