/*
 * Carries the ArrayList<KtvSong> generic type so Gson can rebuild a song list.
 */
package com.daltavia.ui.live.video.ktv

import com.daltavia.ui.live.group.model.KtvSong

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class SongListTypeToken : TypeToken<ArrayList<KtvSong>>()
