/*
 * Holds a moment being published as a JsonSerializable: the picked images, a video path, the text,
 * a type code, a theme, a shared topic and recommended members keyed by string, all starting as
 * null.
 */
package com.daltavia.business.moment.publish.ui.publish.bean

import app.serial.JsonSerializable
import com.luck.picture.lib.entity.LocalMedia
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.business.moment.bean.MomentTheme
import com.daltavia.business.moment.bean.RecommendEntity

class PublishStorageBean : JsonSerializable() {
    var imageLists: ArrayList<LocalMedia>? = null
    var videoPath: String? = null
    var textContent: String? = null
    var momentType: Int? = null
    var momentTheme: MomentTheme? = null
    var shareTopic: RecommendEntity? = null
    var recommendFriends: HashMap<String, BaseMemberBean>? = null
}
