package com.daltavia.ui.base.view

import com.daltavia.core.permission.ui.CustomBottomDialog as PermissionBottomDialog

typealias CustomBottomDialog = PermissionBottomDialog
