/*
 * Opens a full-screen camera for taking a photo or, when the intent asks for "video", also
 * recording. It returns the result to the caller via setResult. onCreate requests camera and audio
 * permission, and only on grant does it check that external storage is mounted and request storage
 * access. Only after those checks does it configure the camera view's save path, features, quality
 * and listeners. A captured bitmap is saved into the system image store, and its URI is returned;
 * a recording also returns the video file path, with "camera_type" telling the caller which it
 * got. Pause and resume are forwarded to the camera view.
 */
package com.daltavia.ui.picture_viewer

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import cn.iyidui.R

import com.cjt2325.cameralibrary.JCameraView
import com.yanzhenjie.permission.AndPermission

import app.common2.ToastUtil
import app.util.ToastUtils
import app.util5.StoragePaths
import app.logging.Logger

import com.cjt2325.cameralibrary.listener.ClickListener
import com.cjt2325.cameralibrary.listener.ErrorListener
import com.cjt2325.cameralibrary.listener.JCameraListener

import me.daltavia.R.id

import permission2.PermissionModule

class CameraActivity : Activity() {
    val TAG = CameraActivity::class.java.simpleName
    private var context: Context? = null

    companion object {
        /**
         * Shared handler for a refused storage-permission request. It shows a toast and ignores
         * the list of refused permissions.
         */
        private val PermissionDeniedAction = { list: List<String> ->
            ToastUtils.showDefaultToast("请开启本地相册权限")
            Unit
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        //full screen
        init()
        // If camera or audio permission is refused, nothing else happens and the camera view is
        // left unconfigured.
        AndPermission.with(this).runtime()
                .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                .onGranted {
                    //被授予权限
                    initCameraView()
                }.onDenied {
                    //被拒
                }.start()
    }

    override fun onPause() {
        super.onPause()
        // Forwarded so the camera view can follow the activity lifecycle.
        findViewById<JCameraView>(id.jcameraview).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<JCameraView>(id.jcameraview).onResume()
    }

    private fun init() {
        context = this@CameraActivity
        // Level 19 is where the immersive sticky flag exists. Older versions only get a hidden
        // status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN or // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_FULLSCREEN
            decorView.systemUiVisibility = option
        }
    }

    private fun initCameraView() {
        //判断SD卡是否已挂载
        val storageState = Environment.getExternalStorageState()
        // Without mounted storage there is nowhere to save, so setup stops and only a toast is
        // shown.
        if (storageState != Environment.MEDIA_MOUNTED) {
            ToastUtil.showText("请插入手机存储卡再使用本功能")
            return
        }
        context?.let { context ->
            PermissionModule.getLogger().requestPermission(context, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                setGrantedCallback {
                    //设置视频保存路径
                    val saveVideoPath = StoragePaths.getInstance().getExternalRootDir() + "video/" + System.currentTimeMillis()
                    try {
                        findViewById<JCameraView>(id.jcameraview).setSaveVideoPath(saveVideoPath)
                        // Any value other than "video", including a missing extra, limits the view
                        // to still capture.
                        val features = intent!!.getStringExtra("features")
                        if ("video" == features) {
                            findViewById<JCameraView>(id.jcameraview).setFeatures(JCameraView.BUTTON_STATE_BOTH)
                        } else {
                            findViewById<JCameraView>(id.jcameraview).setFeatures(JCameraView.BUTTON_STATE_ONLY_CAPTURE)
                        }

                        findViewById<JCameraView>(id.jcameraview).setMediaQuality(JCameraView.MEDIA_QUALITY_HIGH)// 设置视频质量
                        //JCameraView监听
                        findViewById<JCameraView>(id.jcameraview).setErrorLisenter(object : ErrorListener {
                            override fun onError() {
                                //打开Camera失败回调
                                Logger.d(TAG, "jcameraview : 打开Camera失败  ")
                                // Posted through runOnUiThread so the toast is shown on the main
                                // thread whichever thread the view calls back on.
                                runOnUiThread { ToastUtil.showText("打开相机失败") }
                            }

                            override fun AudioPermissionError() {
                                //没有录取权限回调
                                Logger.d(TAG, "jcameraview : 没有录取权限  ")
                                runOnUiThread { ToastUtil.showText("没有录取权限") }
                            }
                        })
                        findViewById<JCameraView>(id.jcameraview).setJCameraLisenter(object : JCameraListener {

                            override fun recordSuccess(url: String?, bitmap: Bitmap?) {
                                //获取视频路径
                                try {
                                    Logger.d(TAG, "jcameraview : 获取视频路径 = $url   bitmap= $bitmap")
                                    // The recording's bitmap is stored as an image, so the result
                                    // carries both an image URI and the video path. If insertImage
                                    // or parsing fails, control goes to the catch below.
                                    val uri = Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, bitmap, null, null))
                                    val intent = Intent()
                                    intent.putExtra("image_uri", uri?.toString())
                                    intent.putExtra("camera_type", "video_path")
                                    intent.putExtra("video_path", url)
                                    setResult(Activity.RESULT_OK, intent)
                                    // If saving throws, the error is logged and shown, and the
                                    // screen stays open with no result set.
                                    finish()
                                } catch (e: Exception) {
                                    Logger.d(TAG, "jcameraview : 保存视频图片失败 = $e")
                                    runOnUiThread { ToastUtil.showText("保存失败") }
                                }

                            }


                            override fun captureSuccess(bitmap: Bitmap?) {
                                //获取图片bitmap
                                try {
                                    Logger.d(TAG, "jcameraview : 获取图片bitmap = $bitmap ")
                                    // Same save path as for video, but camera_type is "image_uri"
                                    // and no video path is added.
                                    val uri = Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, bitmap, null, null))
                                    val intent = Intent()
                                    intent.putExtra("image_uri", uri?.toString())
                                    intent.putExtra("camera_type", "image_uri")
                                    setResult(Activity.RESULT_OK, intent)
                                    finish()
                                } catch (e: Exception) {
                                    Logger.d(TAG, "jcameraview : 保存图片失败 = $e")
                                    runOnUiThread { ToastUtil.showText("保存失败") }
                                }

                            }
                        })


                        findViewById<JCameraView>(id.jcameraview).setLeftClickListener(object : ClickListener {
                            override fun onClick() {
                                // Closes without setResult, so the caller sees a cancelled result.
                                finish()
                            }
                        })

                        findViewById<JCameraView>(id.jcameraview).setRightClickListener(object : ClickListener {
                            override fun onClick() {
                            }
                        })

                    } catch (e: Exception) {
                    }

                }
                // Refused storage access only shows the toast. The camera view stays unconfigured.
                setDeniedCallback(PermissionDeniedAction)
            }
        }

    }
}
