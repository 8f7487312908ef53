/*
 * Age model holding a range string and passing 2 to BaseAgeModel.
 */
package com.daltavia.ui.login.bean

class AgeRangeModel(var range: String) : BaseAgeModel(2)
