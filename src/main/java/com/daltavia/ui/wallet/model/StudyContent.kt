/*
 * Named link listed in MissionConfigs.cupid_mission_config_contents.
 */
package com.daltavia.ui.wallet.model

import base.BaseBean

class StudyContent : BaseBean() {
    var name: String = ""//链接名称
    var link_url: String = ""//链接
}
