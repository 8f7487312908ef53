package com.daltavia.core.configuration.bean.modular

/**
 * WebView 模块配置
 */
class WebViewConfig : BaseModuleConfig()
