/*
 * Shows a platform qualification certificate image. The image URL is chosen by app variant when
 * the activity is constructed, loaded as a bitmap and placed into a PhotoView. The title bar shows
 * a fixed title and closes the screen when tapped.
 */
package com.daltavia.ui.me

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import cn.iyidui.R

import com.bm.library.PhotoView
import com.daltavia.view.common.TitleBar2

import app.common3.DeviceUtils

import app.image.GlideImageLoader

class QualificationsActivity : AppCompatActivity() {
    /**
     * Fixed when the activity instance is created, based on DeviceUtils.isAlternateApp.
     */
    private val mImageUrl = if (DeviceUtils.isAlternateApp())
        "https://img.example/uploads/tuiguang/image/2021-06-28/app_b_certificate_image.png"
    else
        "https://img.example/uploads/tuiguang/image/2021-06-28/app_a_certificate_image.png"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qualifications)

        setView()
        setListener()
    }

    private fun setView() {
        GlideImageLoader.loadBitmapFromUrl(this, mImageUrl) {
            // If loading fails, the PhotoView is left empty and no gestures are enabled.
            if (it == null) return@loadBitmapFromUrl
            val mPhotoView = findViewById<PhotoView>(R.id.photoView)
            mPhotoView.scaleType = ImageView.ScaleType.FIT_START
            mPhotoView.maxScale = 1f
            mPhotoView.setImageBitmap(it)
            mPhotoView.enable()
        }
    }

    private fun setListener() {
        findViewById<TitleBar2>(R.id.titleBar)
                .setLeftImg(0)
                .setMiddleTitle("平台资质")
                .setOnClickListener {
                    finish()
                }
    }
}
