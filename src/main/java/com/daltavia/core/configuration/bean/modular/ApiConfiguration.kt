/*
 * Declares an empty configuration class that @Keep keeps through code shrinking.
 */
package com.daltavia.core.configuration.bean.modular

import androidx.annotation.Keep

@Keep
class ApiConfiguration
