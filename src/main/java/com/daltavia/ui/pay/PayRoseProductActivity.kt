package com.daltavia.ui.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.apm.config.ModuleConfigManager

/**
 * The rose products page opened to buy roses for a scene, such as a live room: the purchase screen
 * of ProductRosesActivity, holding the scene id, the room's video mode, the rose price asked there
 * and whether a discount card applies.
 */
class PayRoseProductActivity : ProductRosesActivity() {
    var sceneId: String? = null
    var videoRoomMode: String? = null
    var rose_price: Int = 0
    var useDiscountCard: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the router on, the injection has already set these fields.
        if (!ModuleConfigManager.isRouterEnabled()) {
            intent?.let {
                sceneId = it.getStringExtra("scene_id")
                videoRoomMode = it.getStringExtra("video_room_mode")
                rose_price = it.getIntExtra("rose_price", 0)
                useDiscountCard = it.getBooleanExtra("intent_key_discount_card", false)
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, PayRoseProductActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
