package com.daltavia.core.configuration.bean.modular

import com.daltavia.apm.core.config.CollectConfig
import com.daltavia.apm.core.config.UploaderConfig

/**
 * Module config that adds APM uploader and collect settings, each starting as a default instance,
 * on top of BaseModuleConfig's version gate.
 */
class ApmConfig : BaseModuleConfig() {
    var uploader: UploaderConfig = UploaderConfig()
    var collect: CollectConfig = CollectConfig()
}
