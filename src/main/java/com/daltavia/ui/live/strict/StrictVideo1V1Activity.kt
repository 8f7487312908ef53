/*
 * Opens a single page that hosts StrictVideoFlashFragment for a MelveRenRoom passed in the intent.
 * open writes the source room and live ids to CacheStore rather than to the intent, and puts the
 * room, source and room type name in extras; show and launch are narrower entry points to open.
 * The page is single top, so opening it again while it is on top goes through onNewIntent and
 * swaps in a fresh fragment.
 */
package com.daltavia.ui.live.strict

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.types.RoomType
import cache.CacheStore
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.strict.flash.StrictVideoFlashFragment
import me.daltavia.R

/**
 * 严选 1v1 视频房间：带着房间打开，房间页结束后可回到来源直播间（fromRoomId / fromLiveId）。
 */
class StrictVideo1V1Activity : AppCompatActivity() {

    companion object {
        private const val ROOM = "melveRenRoom"
        private const val SOURCE = "source"
        private const val ROOM_TYPE = "room_type"
        private const val FROM_ROOM_ID = "StrictVideo1V1Activity.fromRoomId"
        private const val FROM_LIVE_ID = "StrictVideo1V1Activity.fromLiveId"

        @JvmStatic
        @JvmOverloads
        fun open(
            context: Context?,
            room: MelveRenRoom?,
            source: String? = null,
            roomType: RoomType? = null,
            fromRoomId: String? = null,
            fromLiveId: String? = null,
            newTask: Boolean = false
        ) {
            // Without a context or a room nothing happens, and the cached ids keep their old
            // values.
            if (context == null || room == null) return
            // Written on every open, with empty text for null, so ids from an earlier open do not
            // carry over.
            CacheStore.cache.putString(FROM_ROOM_ID, fromRoomId ?: "")
            CacheStore.cache.putString(FROM_LIVE_ID, fromLiveId ?: "")
            // The room type travels as its enum name, which getRoomType maps back.
            val intent = Intent(context, StrictVideo1V1Activity::class.java)
                .putExtra(ROOM, room)
                .putExtra(SOURCE, source)
                .putExtra(ROOM_TYPE, roomType?.name)
            // A context that is not an Activity needs NEW_TASK to start an activity; newTask
            // forces the flag in other cases too.
            if (newTask || context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // When this page is already on top, the intent goes to onNewIntent instead of creating
            // a new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }

        @JvmStatic
        fun show(
            context: Context?,
            room: MelveRenRoom?,
            source: String?,
            roomType: RoomType?,
            fromRoomId: String?,
            fromLiveId: String?,
            newTask: Boolean
        ) = open(context, room, source, roomType, fromRoomId, fromLiveId, newTask)

        @JvmStatic
        fun launch(context: Context?, room: MelveRenRoom?, source: String? = null, roomType: RoomType? = null) =
            open(context, room, source, roomType)
    }

    private var roomFragment: StrictVideoFlashFragment? = null

    /**
     * Read from the fragment's arguments, so it follows the last room shown and is null before
     * onCreate.
     */
    fun getMelveRenRoom(): MelveRenRoom? =
        roomFragment?.arguments?.getSerializable(ROOM) as? MelveRenRoom

    fun inStrictVideo1V1StopPage(): Boolean = roomFragment?.isShowingStopLive() == true

    /**
     * Looks the stored name up among the RoomType values; a missing or unknown name gives null.
     */
    fun getRoomType(): RoomType? =
        intent.getStringExtra(ROOM_TYPE)?.let { name -> RoomType.values().firstOrNull { it.name == name } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_strict_video_1v1)
        showFrom(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Set first, so later intent reads such as getRoomType see the new extras.
        setIntent(intent)
        showFrom(intent)
    }

    private fun showFrom(intent: Intent) {
        // A missing room finishes the page, also when the intent arrives through onNewIntent.
        val room = intent.getSerializableExtra(ROOM) as? MelveRenRoom ?: run {
            finish()
            return
        }
        val fragment = StrictVideoFlashFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ROOM, room)
                putString(SOURCE, intent.getStringExtra(SOURCE))
            }
        }
        roomFragment = fragment
        // Replacing drops the previous room's fragment, and allowing state loss keeps a commit
        // after onSaveInstanceState from throwing.
        supportFragmentManager.beginTransaction()
            .replace(R.id.strict_video_container, fragment)
            .commitAllowingStateLoss()
    }
}
