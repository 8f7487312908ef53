/*
 * Holds a total count and two optional, nullable song lists.
 */
package com.daltavia.ui.live.group.model

import com.daltavia.business.moment.bean.Song
import base.BaseBean

class SongsList : BaseBean() {

    var total: Int = 0
    var list: ArrayList<KtvSong>? = null
    var songs: ArrayList<Song>? = null
}
