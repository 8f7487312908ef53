package com.daltavia.ui.message.bean

import androidx.recyclerview.widget.DiffUtil

/**
 * DiffUtil结果
 */
class DiffCommonBean<T>(val diff: DiffUtil.DiffResult, var data: T)
