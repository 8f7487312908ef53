package com.daltavia.ui.base.view

import com.daltavia.core.uikit.component.UiKitBaseDialog

typealias BaseDialog = UiKitBaseDialog
