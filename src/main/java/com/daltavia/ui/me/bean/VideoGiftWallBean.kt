/*
 * Gift wall data split into three nullable GiftWallBean lists: grouped, unlit and lit entries.
 */
package com.daltavia.ui.me.bean

import com.daltavia.ui.live.video.bean.GiftWallBean

import app.serial.JsonSerializable

class VideoGiftWallBean : JsonSerializable() {

  var group: ArrayList<GiftWallBean>? = null

  var light_off: ArrayList<GiftWallBean>? = null

  var light_on: ArrayList<GiftWallBean>? = null
  }
