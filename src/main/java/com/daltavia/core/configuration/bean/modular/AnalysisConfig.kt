package com.daltavia.core.configuration.bean.modular

/**
 * 埋点模块配置
 */
class AnalysisConfig : BaseModuleConfig()
