/*
 * Hosts one of two fragments in a single container: the match page or the room page, chosen from
 * the intent. Both start overloads go through launch, which adds SINGLE_TOP. A later start while
 * this activity is on top therefore arrives in onNewIntent and swaps the fragment instead of
 * stacking a new activity. showMatch and showRoom each set one of matchFragment and roomFragment
 * and clear the other, and the in* checks read them. After recreation, the fragment is recovered
 * from the container instead of being rebuilt.
 */
package com.daltavia.ui.live.love_video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import me.daltavia.R

/**
 * 1v1 恋爱视频：先在匹配页等待，匹配成功后带着房间重新打开，进入房间页。
 */
class MelveRenActivity : AppCompatActivity() {

    companion object {
        private const val TARGET_ID = "target_id"
        private const val ROOM_MODE = "room_mode"
        private const val SOURCE = "source"
        private const val SCENE = "scene"
        private const val ROOM = "melveRenRoom"
        private const val ROOM_KEY = "melve_ren_room_info"

        @JvmStatic
        fun targetIdKey() = TARGET_ID

        @JvmStatic
        fun roomModeKey() = ROOM_MODE

        @JvmStatic
        fun sourceKey() = SOURCE

        @JvmStatic
        fun sceneKey() = SCENE

        /** 缓存中记录待返回房间的键 */
        @JvmStatic
        fun getRoomKey() = ROOM_KEY

        /** 打开匹配页，和 targetId（为空时随机匹配）按 mode 匹配 */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, targetId: String?, mode: String?, source: Int? = 0, scene: String? = null) {
            // A null context starts nothing.
            context ?: return
            launch(context, Intent(context, MelveRenActivity::class.java)
                .putExtra(TARGET_ID, targetId)
                .putExtra(ROOM_MODE, mode)
                .putExtra(SOURCE, source ?: 0)
                .putExtra(SCENE, scene))
        }

        /** 进入已有的房间 */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, room: MelveRenRoom?, scene: String? = null) {
            if (context == null || room == null) return
            launch(context, Intent(context, MelveRenActivity::class.java)
                .putExtra(ROOM, room)
                .putExtra(SCENE, scene))
        }

        private fun launch(context: Context, intent: Intent) {
            // Starting an activity from a context that is not an Activity requires NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // If this activity is already on top, it is reused and receives the intent in
            // onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    private var matchFragment: MelveRenMatchFragmentNew? = null
    private var roomFragment: MelveRenFragment? = null

    /**
     * The room is known only while the room page is shown. On the match page this is null.
     */
    val melveRenRoom: MelveRenRoom?
        get() = roomFragment?.getVideoRoom()

    fun inMelveRenMatch(): Boolean = matchFragment != null

    fun inMelveRenRoom(): Boolean = roomFragment != null

    fun inMelveRenStopPage(): Boolean = roomFragment?.isShowingStopLive() == true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_melve_ren)
        // After recreation, the FragmentManager has already restored the page, so only the
        // reference is recovered. The page is built again only if the container is empty.
        if (savedInstanceState == null) {
            showFrom(intent)
        } else {
            when (val restored = supportFragmentManager.findFragmentById(R.id.melve_ren_container)) {
                is MelveRenMatchFragmentNew -> matchFragment = restored
                is MelveRenFragment -> roomFragment = restored
                else -> showFrom(intent)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later reads such as the scene in switchRoomToMatch see
        // the latest values.
        setIntent(intent)
        showFrom(intent)
    }

    private fun showFrom(intent: Intent) {
        // A room in the intent wins. Otherwise the match extras are used, with source defaulting
        // to 0.
        val room = intent.getSerializableExtra(ROOM) as? MelveRenRoom
        if (room != null) {
            showRoom(room, intent.getStringExtra(SCENE))
        } else {
            showMatch(intent.getStringExtra(TARGET_ID), intent.getStringExtra(ROOM_MODE),
                intent.getIntExtra(SOURCE, 0), intent.getStringExtra(SCENE))
        }
    }

    /** 房间结束后回到匹配页，重新匹配 */
    fun switchRoomToMatch(memberId: String?, mode: String?) {
        // Resets source to 0 and keeps the scene from the current intent.
        showMatch(memberId, mode, 0, intent.getStringExtra(SCENE))
    }

    private fun showMatch(targetId: String?, mode: String?, source: Int, scene: String?) {
        val fragment = MelveRenMatchFragmentNew().apply {
            arguments = Bundle().apply {
                putString(TARGET_ID, targetId)
                putString(ROOM_MODE, mode)
                putInt(SOURCE, source)
                putString(SCENE, scene)
            }
        }
        roomFragment = null
        matchFragment = fragment
        show(fragment)
    }

    private fun showRoom(room: MelveRenRoom, scene: String?) {
        val fragment = MelveRenFragment.newInstance().apply {
            arguments = Bundle().apply {
                putSerializable(ROOM, room)
                putString(SCENE, scene)
            }
        }
        matchFragment = null
        roomFragment = fragment
        show(fragment)
    }

    private fun show(fragment: Fragment) {
        // replace removes the previous page. commitAllowingStateLoss lets the swap run after the
        // state is saved, for example from onNewIntent, where commit would throw.
        supportFragmentManager.beginTransaction()
            .replace(R.id.melve_ren_container, fragment)
            .commitAllowingStateLoss()
    }
}
