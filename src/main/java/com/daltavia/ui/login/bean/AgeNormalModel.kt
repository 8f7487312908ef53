/*
 * An age cell with view type 1 that carries its selection flag.
 */
package com.daltavia.ui.login.bean

class AgeNormalModel(var age: Int, var isSelected: Boolean) : BaseAgeModel(1)
