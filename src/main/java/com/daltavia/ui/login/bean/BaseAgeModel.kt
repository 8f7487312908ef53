package com.daltavia.ui.login.bean

/**
 * One cell of the age picker; [itemType] is its view type: 1 an age, 2 a range, 3 a placeholder,
 * 4 the split line.
 */
open class BaseAgeModel(val itemType: Int)
