package com.daltavia.ui.home.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import me.daltavia.R

/**
 * A tip above a list that asks for the location permission while it is not granted; tapping it
 * opens the app's settings.
 */
class LocationPermissionTopTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_location_permission_top_tip, this, true)
        setOnClickListener {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        findViewById<View>(R.id.locationTipClose).setOnClickListener { visibility = View.GONE }
    }

    /**
     * Shows the tip when [show] holds and the location permission is missing; the list under it
     * is laid out again to make room or take it back.
     */
    fun showViewWithCheck(show: Boolean, contentView: View?) {
        visibility = if (show && !hasLocationPermission()) View.VISIBLE else View.GONE
        contentView?.requestLayout()
    }

    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }
}
