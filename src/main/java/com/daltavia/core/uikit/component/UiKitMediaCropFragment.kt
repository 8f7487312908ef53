/*
 * Shows an image crop screen whose settings arrive as mutable fields, checks them, then drives the
 * crop view and closes the screen. onCreateView calls Router.inject, then validateArguments clamps
 * or replaces bad values and leaves the screen when a URI is unusable. initializeView sets up the
 * crop view and buttons only when both URIs pass. Confirm runs crop, which saves the image in the
 * chosen format and quality. Every outcome, like the back and cancel buttons, ends in back, which
 * pops the fragment stack or finishes the activity.
 */
package com.daltavia.core.uikit.component

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.yalantis.ucrop.callback.BitmapCropCallback
import com.daltavia.core.uikit.R
import com.daltavia.core.uikit.databinding.UikitComponentMediaCropBinding
import uikit.refresh.UiKitLogHolder
import router.Router
import app.util.ToastUtils

/**
 * 媒体裁切 fragment
 */
class UiKitMediaCropFragment : Fragment() {

    /**
     * These defaults stay in place when nothing sets the field before onCreateView; rotation
     * starts off and scaling starts on.
     */
    var enableRotate = false

    var enableScale = true

    var format: String? = null

    /**
     * 输入地址
     */
    var input: String? = null

    /**
     * 输出地址
     */
    var output: String? = null

    /**
     * 导出的文件质量
     */
    var quality = 80

    /**
     * Width over height of the crop frame; validateArguments resets any value of 0 or below to
     * 4/3, about 1.33.
     */
    var aspect: Float = 4f / 3f

    /**
     * maxWidth and maxHeight are handed to the crop view as the result size caps for X and Y, and
     * validateArguments only logs them.
     */
    var maxWidth = 600

    var maxHeight = 800

    /**
     * Passed unchanged to the crop view's maxBitmapSize; no range check is applied.
     */
    var maxFileSize = 3000

    private val TAG = UiKitMediaCropFragment::class.java.simpleName

    /**
     * generated binding class
     */
    private var _binding: UikitComponentMediaCropBinding? = null

    /**
     * Throws if read while _binding is null, so it is only valid between inflation and
     * onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Router.inject(this)
        // Inflates only once per view lifetime; onDestroyView clears the binding so a later
        // onCreateView builds a fresh one.
        if (_binding == null) {
            _binding = UikitComponentMediaCropBinding.inflate(inflater)
            // Validation runs after Router.inject so that any values it set are checked before
            // use.
            validateArguments()
            if ((input?.indexOf(':') ?: -1) > 0 && (output?.indexOf(':') ?: -1) > 0) {
                initializeView()
            }
        }

        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    /**
     * 校验所有参数的合法性
     * 如果参数报错，直接返回并提示
     */
    private fun validateArguments() {
        // Null or any other format becomes png, so crop later always meets one of the three
        // supported names.
        when (format) {
            "jpg", "png", "webp" -> {
                UiKitLogHolder.getLogger().info(TAG, "validateArguments :: format = $format")
            }
            else -> {
                UiKitLogHolder.getLogger().warn(TAG, "validateArguments :: format $format not support, fallback to png")
                format = "png"
            }
        }
        when {
            // Clamps quality into 1..100: 0 becomes 1, 150 becomes 100, 80 is kept.
            quality < 1 -> {
                UiKitLogHolder.getLogger().warn(TAG, "validateArguments :: quality can't smaller than 1")
                quality = 1
            }
            quality > 100 -> {
                UiKitLogHolder.getLogger().warn(TAG, "validateArguments :: quality can't bigger than 100")
                quality = 100
            }
            else -> {
                UiKitLogHolder.getLogger().info(TAG, "validateArguments :: quality = $quality")
            }
        }

        when {
            aspect <= 0 -> {
                UiKitLogHolder.getLogger().warn(TAG, "validateArguments :: aspect must > 0, fallback to default 4/3")
                aspect = 4F / 3F
            }
            else -> {
                UiKitLogHolder.getLogger().info(TAG, "validateArguments :: aspect = $aspect")
            }
        }

        when {
            input?.indexOf(':') ?: -1 <= 0 -> {
                UiKitLogHolder.getLogger().error(TAG, "validateArguments :: input is not a valid uri format, $input,")
                ToastUtils.showToastRes(R.string.uikit_ucrop_error)
                // back() does not end this method; the remaining checks still run, and
                // onCreateView skips initializeView by its own URI test.
                back()
            }
            else -> {
                UiKitLogHolder.getLogger().info(TAG, "validateArguments :: input uri = $input")
            }
        }

        when {
            output?.indexOf(':') ?: -1 <= 0 -> {
                UiKitLogHolder.getLogger().error(TAG, "validateArguments :: output is not a valid uri format, $output,")
                ToastUtils.showToastRes(R.string.uikit_ucrop_error)
                back()
            }
            else -> {
                UiKitLogHolder.getLogger().info(TAG, "validateArguments :: output uri = $output")
            }
        }
        UiKitLogHolder.getLogger().info(TAG, "validateArguments :: maxWidth = $maxWidth")
        UiKitLogHolder.getLogger().info(TAG, "validateArguments :: maxHeight = $maxHeight")
        UiKitLogHolder.getLogger().info(TAG, "validateArguments :: maxFileSize = $maxFileSize")
        UiKitLogHolder.getLogger().info(TAG, "validateArguments :: enableRotate = $enableRotate")
        UiKitLogHolder.getLogger().info(TAG, "validateArguments :: enableScale = $enableScale")
    }

    private fun initializeView() {
        UiKitLogHolder.getLogger().info(TAG, "initializeView :: input = $input, output = $output")
        binding.cropView.cropImageView.apply {
            setImageUri(Uri.parse(input), Uri.parse(output), 0, 0)
            setTargetAspectRatio(aspect)
            isRotateEnabled = enableRotate
            isScaleEnabled = enableScale
            setMaxScaleMultiplier(10f * 2f) // double scale
            setMaxResultImageSizeX(this@UiKitMediaCropFragment.maxWidth)
            setMaxResultImageSizeY(this@UiKitMediaCropFragment.maxHeight)
            maxBitmapSize = maxFileSize
        }

        binding.cropView.overlayView.run {
            setShowCropGrid(false)
        }

        binding.backButton.setOnClickListener {
            back()
        }
        binding.cancelButton.setOnClickListener {
            back()
        }
        binding.confirmButton.setOnClickListener {
            crop()
        }
    }

    private fun crop() {
        binding.cropView.cropImageView.apply {
            // Maps the validated format to a CompressFormat; the else branch gives png, matching
            // the fallback in validateArguments.
            val compressFormat = when (format) {
                "jpg" -> Bitmap.CompressFormat.JPEG
                "png" -> Bitmap.CompressFormat.PNG
                "webp" -> Bitmap.CompressFormat.WEBP
                else -> Bitmap.CompressFormat.PNG
            }
            cropAndSaveImage(
                compressFormat,
                quality,
                object : BitmapCropCallback {
                    override fun onBitmapCropped(resultUri: Uri, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
                        UiKitLogHolder.getLogger().info(TAG, "crop :: success")
                        // RESULT_OK is set without a data Intent, so the caller learns only
                        // success or failure from the result code.
                        activity?.setResult(Activity.RESULT_OK)
                        back()
                    }

                    override fun onCropFailure(t: Throwable) {
                        UiKitLogHolder.getLogger().info(TAG, "crop :: failed")
                        ToastUtils.showToastRes(R.string.uikit_ucrop_error)
                        // Failure shows the same error toast as invalid input and reports
                        // RESULT_CANCELED before leaving.
                        activity?.setResult(Activity.RESULT_CANCELED)
                        back()
                    }
                }
            )
        }
    }

    private fun back() {
        // A missing fragment manager counts as 0, so the activity is finished; with two or more
        // fragments the top back stack entry is popped instead.
        val fragmentCount = fragmentManager?.fragments?.size ?: 0
        if (fragmentCount > 1) {
            fragmentManager?.popBackStack()
        } else {
            activity?.finish()
        }
    }
}
