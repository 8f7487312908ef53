package com.daltavia.ui.live.mask

import androidx.appcompat.app.AppCompatActivity

/**
 * 声网直播间页面基类
 */
open class AgoraBaseActivity : AppCompatActivity()
