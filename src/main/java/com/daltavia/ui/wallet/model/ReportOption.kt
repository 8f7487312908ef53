/*
 * One report choice: its option text and a checked flag, false by default.
 */
package com.daltavia.ui.wallet.model

import base.BaseBean

class ReportOption(var isChecked: Boolean? = false, var option: String? = null) : BaseBean()
