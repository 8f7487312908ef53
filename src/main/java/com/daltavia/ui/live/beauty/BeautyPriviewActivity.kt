/*
 * Opens the beauty preview before going live, hosting BeautyPreviewFragment as the whole content.
 * launch stores the live config in the intent extras, and onCreate passes those extras on as the
 * fragment's arguments under the key that getLiveConfigKey returns.
 */
package com.daltavia.ui.live.beauty

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.daltavia.ui.matchmaker.MatchMakerModule

/**
 * 开播前的美颜预览：带着开播配置打开 [BeautyPreviewFragment]。
 */
class BeautyPriviewActivity : AppCompatActivity() {

    companion object {
        private const val LIVE_CONFIG = "beauty_preview_live_config"

        fun getLiveConfigKey(): String = LIVE_CONFIG

        fun launch(context: Context?, config: MatchMakerModule.LiveConfig?) {
            if (context == null) return
            val intent = Intent(context, BeautyPriviewActivity::class.java).putExtra(LIVE_CONFIG, config)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment by itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = BeautyPreviewFragment()
            // The whole extras bundle becomes the arguments, so the config keeps the key it was
            // stored under.
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
