/*
 * Bean for apprentice assessment results: the mentor's nickname and id, the pupil id, and one
 * TestItem per stage.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * 师徒考核结果列表
 */
class ApprenticeTestList : BaseBean() {

	class TestItem : BaseBean() {
		var cn_name: String? = "" // 名字
		var type: String? = "" // 类型
		var status: Boolean? = false // 是否完成闯关
		var category: Int? = 0 // 闯关类型
		var check_time: String? = ""
	}

	var nickname: String? = "" // 师父昵称
	var member_id: String? = "" // 师父ID
	var pupil_id: String? = "" // 徒弟ID
	var items: List<TestItem>? = null
}
