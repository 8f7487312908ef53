/*
 * Adds no settings to BaseConfig; @Keep protects it from shrinking.
 */
package com.daltavia.apm.core.config

import androidx.annotation.Keep

@Keep
class EventConfig : BaseConfig()
