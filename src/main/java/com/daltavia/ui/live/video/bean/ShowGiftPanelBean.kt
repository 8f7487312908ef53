/*
 * Pairs a member with a gift mode, and both constructor arguments are optional and default to
 * null.
 */
package com.daltavia.ui.live.video.bean

import app.serial.JsonSerializable

import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.me.bean.V2Member

class ShowGiftPanelBean(
    var mMember: V2Member? = null,
    var mGiftModel: SendGiftsView.GiftMode? = null
) : JsonSerializable()
