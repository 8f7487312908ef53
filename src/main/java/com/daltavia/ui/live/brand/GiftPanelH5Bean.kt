/*
 * Immutable gift panel context: page scene, backpack gift category, scene id and an untyped origin
 * of the page.
 */
package com.daltavia.ui.live.brand

import app.serial.JsonSerializable
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.SendGiftsView

data class GiftPanelH5Bean(
    val mSceneViewType: SendGiftsView.PageScene,// 视图类型
    val mBoxCategory: GiftPageType,// 背包的礼物类型
    val mSceneId: String,
    val scene: Any?, // 页面从哪里跳转过来的
) : JsonSerializable()
