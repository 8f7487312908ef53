/*
 * The split-line cell of the age picker, using view type 4.
 */
package com.daltavia.ui.login.bean

class AgeSplitModel : BaseAgeModel(4)
