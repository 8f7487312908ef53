/*
 * A placeholder cell of the age picker, using view type 3.
 */
package com.daltavia.ui.login.bean

class AgePlaceholderModel : BaseAgeModel(3)
