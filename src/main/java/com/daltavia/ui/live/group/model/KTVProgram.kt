/*
 * Describes one karaoke song with its audio, lyrics, video, background and an attached member.
 */
package com.daltavia.ui.live.group.model

import com.daltavia.ui.me.bean.V2Member
import base.BaseBean

class KTVProgram : BaseBean() {
  var id: String? = null
  var music: String? = null
  var name: String? = null
  var music_id: String? = null
  var lyric: String? = null
  var video: String? = null
  var word_lyric: String? = null
  var background: String? = null
  var voice_music: String? = null
  var member: V2Member? = null

  // music_id 为空时使用 musicId
  var musicId: String? = null
    get() = if (music_id.isNullOrBlank()) {
      field
    } else {
      music_id
    }
    private set
}
