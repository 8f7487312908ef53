/*
 * A single flag, publishing, is set by publish and cleared by both callbacks, so a second tap
 * while a request is pending does nothing. A set video path wins over the constructor's image
 * uris; images are sent only when no video path is set. Results return through the contract view.
 * onPublishSuccess gets the parsed moment; onPublishFailed follows an error message or toast.
 */
package app.common.business.moment.publish.ui.contract.presenter

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import app.common.business.moment.publish.LogUtil
import app.common.business.moment.publish.ui.contract.view.PublishContractView
import app.util.ToastUtils
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.ui.picture_viewer.ChoosePhotoActivity
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import moment.api.MomentApi
import network.ApiClientManager
import api.callback.ApiErrorHandler
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/**
 * Picks the moment's media and publishes it: pictures go up as multipart parts with the text, a
 * video the same way, text alone (or a place alone) without parts. A moment with neither text nor
 * media is refused before it is sent.
 */
class PublishPresenter(
    private val activity: Activity,
    private val contractView: PublishContractView,
    private val imageUris: List<Uri>
) {
    interface PictureFragment {
        fun setBindSelectImages(media: List<LocalMedia>?)
    }

    private val tag = PublishPresenter::class.java.simpleName
    private var videoPath: String? = null
    /**
     * True from enqueueing a request until either of its callbacks runs.
     */
    private var publishing = false
    var selectedMedia: MutableList<LocalMedia>? = ArrayList()
    var pictureFragment: PictureFragment? = null
    var selectedPosition = 0
        private set

    fun openAlbum() {
        val intent = Intent(activity, ChoosePhotoActivity::class.java)
        // The chosen media come back to the activity under request code REQUEST_CHOOSE_MEDIA.
        activity.startActivityForResult(intent, REQUEST_CHOOSE_MEDIA)
    }

    fun setVideoPath(path: String?) {
        videoPath = path
        // Kept in step with the view, so the path the view shows is the one publish sends.
        contractView.setMVideoPath(path)
    }

    fun getVideoPath(): String? = videoPath

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun updateImages() {
        // Shows only the first uri's path; with no uris the view gets null.
        contractView.setMPicturePath(imageUris.firstOrNull()?.path)
    }

    fun publish(
        content: String?,
        memberIds: List<String>?,
        location: String?,
        locationDetail: String?,
        longitude: String?,
        latitude: String?,
        tagId: Int,
        subjectId: String?
    ) {
        // Trimmed first, so content of only spaces counts as empty.
        val text = content?.trim().orEmpty()
        val video = videoPath
        // A non-empty video path gives one file, and the image uris are ignored. Otherwise each
        // uri with a path becomes a file, and uris without one are dropped. Example: with no video
        // and uris [a, b], two files result.
        val files = if (!video.isNullOrEmpty()) listOf(File(video)) else imageUris.mapNotNull { it.path?.let(::File) }
        // Location plays no part in this check, so a moment with only a place is refused here.
        if (text.isEmpty() && files.isEmpty()) {
            ToastUtils.show("请输入动态内容或选择图片")
            return
        }
        // Checked after validation, so an empty moment still shows its toast while a send is
        // pending.
        if (publishing) {
            return
        }
        publishing = true
        LogUtil.getLogger().i(tag, "publish :: files = ${files.size}, video = ${!video.isNullOrEmpty()}")
        val api = ApiClientManager.instance.getService(MomentApi::class.java)
        val parts = ArrayList<MultipartBody.Part>()
        val call: Call<Moment> = if (!video.isNullOrEmpty()) {
            // Only files[0] is sent, and its byte length goes to the API as a string.
            parts.add(MultipartBody.Part.createFormData("video", files[0].name, RequestBody.create(MediaType.parse("video/mp4"), files[0])))
            api.publishMomentVideo(text, null, memberIds, files[0].length().toString(), tagId, location, parts,
                longitude, latitude, null, null, subjectId, locationDetail)
        } else if (files.isNotEmpty()) {
            val sizes = ArrayList<Map<String, Int>>()
            for (file in files) {
                // Each image becomes one images[] part, in uri order.
                parts.add(MultipartBody.Part.createFormData("images[]", file.name, RequestBody.create(MediaType.parse("image/*"), file)))
                // inJustDecodeBounds reads only the image header, so no bitmap is allocated. A
                // file that cannot be decoded leaves width and height at -1.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(file.path, bounds)
                sizes.add(mapOf("width" to bounds.outWidth, "height" to bounds.outHeight))
            }
            // Sizes go as JSON in the same order as the parts, for example
            // [{"width":1080,"height":1920}].
            api.publishMomentImages(text, null, memberIds, Gson().toJson(sizes), tagId, location, parts,
                longitude, latitude, null, subjectId, locationDetail)
        } else {
            // Reached only with non-empty text and no files.
            api.publishMomentText(text, memberIds, location, tagId, 0, longitude, latitude, null, subjectId)
        }
        call.enqueue(object : Callback<Moment> {
            override fun onResponse(call: Call<Moment>, response: Response<Moment>) {
                // Cleared first, so a retry is possible whatever the outcome.
                publishing = false
                val moment = response.body()
                // A 2xx reply with an empty body also counts as a failure.
                if (response.isSuccessful && moment != null) {
                    contractView.onPublishSuccess(moment)
                } else {
                    ApiErrorHandler.handleResponseError(activity, response)
                    contractView.onPublishFailed()
                }
            }

            override fun onFailure(call: Call<Moment>, t: Throwable) {
                publishing = false
                LogUtil.getLogger().i(tag, "publish :: failed, ${t.message}")
                ToastUtils.show("发布失败，请重试")
                contractView.onPublishFailed()
            }
        })
    }

    companion object {
        const val REQUEST_CHOOSE_MEDIA = 1201
    }
}
