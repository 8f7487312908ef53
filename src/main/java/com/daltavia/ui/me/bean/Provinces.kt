package com.daltavia.ui.me.bean

import base.BaseBean

/**
 * 筛选的省份，由 PrefUtils 以 JSON 保存
 */
class Provinces : BaseBean()
