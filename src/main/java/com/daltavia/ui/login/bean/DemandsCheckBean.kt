/*
 * Holds a single nullable show value from a demands check.
 */
package com.daltavia.ui.login.bean

data class DemandsCheckBean(
    val show:String?
)
