package com.daltavia.ui.container.activity

/**
 * 可以跟随重力方向旋转的容器 Activity。
 */
class AutoRotateContainerActivity : BaseContainerActivity() {}
