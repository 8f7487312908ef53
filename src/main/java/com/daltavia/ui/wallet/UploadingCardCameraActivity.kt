/*
 * Camera screen that photographs one side of an identity card and uploads it. onCreate binds the
 * layout, reads the side from the "type" extra and then wires the listeners. The capture button
 * asks the camera view to take a picture. The view's path callback sends the file and the side as
 * a multipart request, shows the loading view and enqueues the request with UploadCallback, which
 * reads mBinding and type back from this activity.
 */
package com.daltavia.ui.wallet

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import api.ApiManager
import app.live2.LiveLoggerHolder
import cn.iyidui.R
import com.daltavia.interfaces.NoDoubleClickListener
import me.daltavia.databinding.ActivityUploadingCardCameraBinding
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class UploadingCardCameraActivity : AppCompatActivity() {

    /**
     * Not private, because UploadCallback hides the loading view through it.
     */
    var mBinding: ActivityUploadingCardCameraBinding? = null

    var type: String? = null

    private fun initListener() {
        // 返回
        mBinding?.ivBack?.setOnClickListener {
            finish()
        }

        mBinding?.button?.setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View?) {
                mBinding?.cameraSurfaceView?.takePicture()
            }
        })

        mBinding?.cameraSurfaceView?.setOnPathChangedListener { path: String ->
            LiveLoggerHolder.getLogger().error("UploadingCardCameraActivity", "-----拍摄的照片路径：$path")

            val file = File(path)
            val imageBodyPart = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                file
            )
            val image = MultipartBody.Part.createFormData(
                "image",
                file.name,
                imageBodyPart
            )

            // onCreate runs initSurfaceView before initListener, so type is read before any photo
            // arrives; it is still null when the extra is missing.
            val idCardType = RequestBody.create(MediaType.parse("text/plain"), type)

            mBinding?.loading?.show()
            ApiManager.getInstance().uploadIdCardImage(idCardType, image)
                .enqueue(UploadCallback(this, path))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = DataBindingUtil.setContentView<ActivityUploadingCardCameraBinding>(
            this,
            R.layout.activity_uploading_card_camera
        )
        initSurfaceView()
        initListener()
    }

    private fun initSurfaceView() {
        val intent = intent
        type = intent?.getStringExtra("type")

        // Any other value, null included, gets the second prompt.
        if (type == "id-card-front") {
            mBinding?.rectOnCamera?.setText("请拍摄身份证人像面")
        } else {
            mBinding?.rectOnCamera?.setText("请拍摄身份证国徽面")
        }
    }
}
