/*
 * Drives a horizontal RecyclerView of a member's album photos. The controller registers itself as
 * the adapter's item listener, so select receives each tapped position. refreshMember fills the
 * photo lists and rebinds the adapter. A tap either starts an upload, opens an edit dialog or
 * opens the image viewer. For the user's own album (isMe), adapter position 0 is the upload entry,
 * so photo indexes are shifted down by one. A successful delete reloads the member through
 * loadMemberInfo, which ends in refreshMember and redraws the grid.
 */
package member.album

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.api.member.SayHiDialogHelper
import app.common2.ToastUtil
import app.net.result.PermissionCallback
import app.util5.logWarning
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomDialog
import com.daltavia.ui.me.bean.Photo
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.member_detail.adapter.MemberAlbumAdapter
import com.daltavia.ui.picture_viewer.ImageViewerActivity
import com.daltavia.ui.picture_viewer.SendPhotoActivity
import com.daltavia.business.moment.view.CustomDialogContentView
import com.daltavia.business.moment.view.CustomDialogContentView.DialogAction
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import selection.SelectionListener

/**
 * 相册管理控制器
 */
class PhotoGridController(context: Context?, gridView: RecyclerView, isMe: Boolean) :
    SelectionListener {
    /**
     * Log tag for every logWarning call in this class.
     */
    private val tag = PhotoGridController::class.java.getSimpleName()
    private val context: Context?
    private val photos = arrayListOf<Photo>()
    /**
     * memberPhotos bounds the tapped index and supplies the dialog's photo, while photos supplies
     * the viewer URLs; refreshMember fills both with the same items.
     */
    private val memberPhotos = arrayListOf<Photo>()
    private val recyclerView: RecyclerView?
    private val adapter: MemberAlbumAdapter

    /**
     * Rebuilt by getPhotoUrls in the same order as the returned URLs, so index i of each list
     * refers to one photo.
     */
    private val photoIds = mutableListOf<String?>()
    private val isMe: Boolean

    private var dialog: CustomDialog? = null

    private var member: V2Member? = null

    /**
     * The adapter receives isMe at construction and must agree with the position offset used in
     * select.
     */
    init {
        this.context = context
        recyclerView = gridView
        this.isMe = isMe
        adapter = MemberAlbumAdapter(context, this.isMe)
        // setAdapter
        val linearLayoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        gridView.setLayoutManager(linearLayoutManager)
        gridView.setAdapter(adapter)
        // Enables nested scrolling so the horizontal list can take part in an enclosing scrolling
        // parent.
        ViewCompat.setNestedScrollingEnabled(gridView, true)
        // setListener
        adapter.setOnItemClickListener(this)
    }

    override fun select(position: Int) {
        // Position 0 is consumed here for the own album, so the offset below never yields a photo
        // for it.
        if (isMe && position == 0) {
            // 自己的相册首项为上传入口
            uploadPhoto()
            return
        }

        // Example: on the own album, tapping position 3 gives index 2, the third photo.
        val index = if (isMe) {
            position - 1
        } else {
            position
        }

        // Guards taps on positions beyond the loaded photos, such as items the adapter shows
        // before refreshMember runs.
        if (index < 0 || index >= memberPhotos.size) {
            return
        }
        // Only the own album gets the edit dialog: always when it holds fewer than 6 photos, and
        // for indexes 0 to 3 when it holds 6 or more. Example: with 7 photos, index 5 opens the
        // viewer, while with 5 photos, index 4 opens the dialog.
        if ((isMe && ((memberPhotos.size >= 6 && index < 4) || memberPhotos.size < 6))) {
            showPhotoDialog(memberPhotos[index], index)
            return
        }

        // The viewer receives every URL plus the starting index, so it can page through the whole
        // album.
        val photoUrls = getPhotoUrls()
        val intent =
            Intent(context, ImageViewerActivity::class.java)
        intent.putStringArrayListExtra(
            "imgList",
            photoUrls
        )
        intent.putExtra("position", index)
        intent.putExtra("intent_key_is_me", isMe)
        context?.startActivity(intent)
    }

    fun showPhotoDialog(photo: Photo?, index: Int) {
        // Offline, or with a null photo, the tap does nothing at all.
        if (!ConnectivityUtils.isNetworkConnected(context)) return
        if (photo == null) {
            return
        }

        // The dialog is built lazily and reused until a choice clears it. The item listener is
        // re-set on every show so the lambda captures this call's index and photo.
        if (dialog == null) {
            dialog = CustomDialog(context, CustomDialog.DialogType.NO_BUTTON, null)
        }
        if (dialog != null && dialog!!.viewContent != null) {
            dialog!!.viewContent
                .setViewStyle(CustomDialogContentView.ContentType.ITEM_CONTENT, "编辑或替换")
        }
        if (dialog != null && dialog!!.viewContent != null) {
            dialog!!.viewContent.setOnItemClickListener { type ->
                onPhotoItemSelected(index, photo, type)
            }
        }
        dialog?.show()
    }


    /**
     * Besides returning the URLs, this method clears and refills photoIds as a side effect.
     */
    fun getPhotoUrls(): ArrayList<String?> {
        val urls: ArrayList<String?> = ArrayList<String?>()
        photoIds.clear()
        for (photo in photos) {
            urls.add(photo.url)
            photoIds.add(photo.id)
        }
        return urls
    }

    /**
     * Every choice dismisses the dialog and nulls it, so the next showPhotoDialog builds a fresh
     * one. Types other than WATCH and DELETE simply close it.
     */
    private fun onPhotoItemSelected(position: Int, photo: Photo?, type: DialogAction?) {
        if (dialog != null) {
            dialog!!.dismiss()
        }
        dialog = null
        if (type === DialogAction.WATCH) {
            val photoUrls =
                getPhotoUrls()
            val intent =
                Intent(context, ImageViewerActivity::class.java)
            intent.putStringArrayListExtra(
                "imgList",
                photoUrls
            )
            intent.putExtra("position", position)
            intent.putExtra("intent_key_is_me", isMe)
            context?.startActivity(intent)
        } else if (type === DialogAction.DELETE) {
            // photo cannot be null here, because showPhotoDialog returns before wiring the
            // listener when it is.
            deletePicture(photo!!.id)
        }
    }


    /**
     * No request is sent for an empty id or when offline. member?.id is null until refreshMember
     * has run.
     */
    fun deletePicture(pictureId: String?) {
        logWarning(tag, "postDeletePicture :: pictureId = $pictureId")
        if (StringUtils.isEmptyString(pictureId)) {
            return
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return
        }
        val call = ApiManager.getInstance()
            .deleteMemberPicture(member?.id, pictureId)
        // Both callbacks return early if the device is offline when the reply arrives, so no toast
        // is shown in that case.
        call.enqueue(object : Callback<ApiResult?> {
            override fun onFailure(call: Call<ApiResult?>?, t: Throwable?) {
                logWarning(tag, "postDeletePicture :: onFailure ::")
                if (!ConnectivityUtils.isNetworkConnected(context)) {
                    return
                }
                ToastUtil.showText("删除失败")
            }

            override fun onResponse(call: Call<ApiResult?>?, response: Response<ApiResult?>?) {
                logWarning(tag, "postDeletePicture :: onResponse ::")
                if (!ConnectivityUtils.isNetworkConnected(context)) {
                    return
                }
                if (response != null && response.isSuccessful) {
                    val body = response.body()
                    logWarning(tag, "postDeletePicture :: onResponse ::\nbody = $body")
                    // Only a body whose result equals "success" shows the toast and triggers the
                    // reload; any other 2xx body is only logged.
                    if (body != null && "success" == body.result) {
                        ToastUtil.showText("删除成功")
                        loadMemberInfo()
                    }
                } else if (response != null) {
                    // Non-2xx responses go to ApiManager.showResponseResult instead.
                    ApiManager.showResponseResult(context, response)
                }
            }
        })
    }

    /**
     * 获取用户个人信息
     */
    fun loadMemberInfo() {
        // On success the fetched member is saved through ExtCurrentMember before refreshMember
        // redraws the grid. Failures are reported through ApiManager.
        SayHiDialogHelper.fetchCurrentMember(
            context,
            object : SayHiDialogHelper.MemberCallback {
                override fun onFailure(call: Call<V2Member>?, t: Throwable?) {
                    logWarning(tag, "getMyInfos :: UserInfoCallBack -> onFailure ::")
                    ApiManager.showNetworkError(context, "请求失败", t)
                }

                override fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?) {
                    logWarning(tag, "getMyInfos :: UserInfoCallBack -> onResponse ::")
                    if (response != null && response.isSuccessful) {
                        val body = response.body()
                        logWarning(tag, "getMyInfos :: UserInfoCallBack -> onResponse ::\nbody = $body")
                        ExtCurrentMember.save(context, body)
                        refreshMember(body)
                    } else if (response != null) {
                        ApiManager.handleResponseSimple(context, response)
                    }
                }
            })
    }

    /**
     * Both lists are rebuilt from scratch; a null member or null photo list leaves the grid empty.
     */
    fun refreshMember(newMember: V2Member?) {
        member = newMember
        photos.clear()
        memberPhotos.clear()
        val list = newMember?.photos
        if (list != null) {
            memberPhotos.addAll(list)
        }
        if (list != null) {
            for (photo in list) {
                photos.add(photo)
            }
        }
        val parent = recyclerView?.parent

        // The parent is passed to the adapter only when it is a FrameLayout; otherwise null is
        // passed.
        adapter.setPhotos(photos, if (parent is FrameLayout) parent else null)
        // Rebinds every item, including the upload entry on the own album.
        adapter.notifyDataSetChanged()
    }

    /**
     * PermissionCallback.prepare runs before SendPhotoActivity starts; nothing is launched if
     * context is null.
     */
    fun uploadPhoto() {
        PermissionCallback.prepare()
        val intent = Intent(context, SendPhotoActivity::class.java)
        intent.putExtra("title", "上传照片")
        context?.startActivity(intent)
    }
}
