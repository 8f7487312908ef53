/*
 * Displays the signed-in member's photos in a horizontal list with an upload button, and hides
 * itself for any other member. setMember keeps a member only when its id matches the stored own
 * member's id. initData then copies the photos into photoList and their non-null urls into
 * photoUrlList, creates the adapter once and wires clicks and the upload button. Tapping a photo
 * opens a dialog that either opens the image viewer over photoUrlList or deletes the photo on the
 * server. A successful delete calls refreshAlbum, which fetches the member again, saves it and
 * reruns initData. Every constructor inflates the layout before any data arrives.
 */
package com.daltavia.ui.me.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import app.analytics2.SensorsTracker
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomDialog
import com.daltavia.ui.live.group.event.EventRefreshCheckCreateGroupCondition
import com.daltavia.ui.me.adapter.MyPhotoAdapter
import com.daltavia.ui.me.bean.Photo
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.widget.HorizontalListView
import com.daltavia.ui.picture_viewer.ImageViewerActivity
import com.daltavia.ui.picture_viewer.SendPhotoActivity
import com.daltavia.business.moment.view.CustomDialogContentView
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout
import app.util5.logWarning
import app.api.member.SayHiDialogHelper as MemberInfoUtil
import api.ApiManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.common2.ToastUtil

class AlbumLayout : LinearLayout, AdapterView.OnItemClickListener {

    val TAG = AlbumLayout::class.java.simpleName
    /**
     * Holds only the non-null photo urls, so its indexes can fall behind photoList's, and the
     * viewer position is converted for that.
     */
    private val photoUrlList = ArrayList<String>()
    var photoAdapter: MyPhotoAdapter? = null
    /**
     * Given to MyPhotoAdapter as this same object, so initData clears and refills it in place
     * rather than replacing it.
     */
    var photoList: ArrayList<Photo> = ArrayList()
    /**
     * Created on the first tap and set to null after any dialog action, so the next tap builds a
     * fresh dialog.
     */
    private var clickPhotoDialog: CustomDialog? = null
    var mView: View? = null
    var mV2Member: V2Member? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
        logWarning(TAG, "AlbumView -> initEvent ::")
        val horizontalListView = mView?.findViewById<HorizontalListView>(me.daltavia.R.id.list_photos)
        // The list is hidden both when photos is null and when it is empty.
        horizontalListView?.visibility = if (mV2Member?.photos == null || mV2Member?.photos?.isEmpty() == true) GONE else VISIBLE
        val ll_select = mView?.findViewById<StateRelativeLayout>(me.daltavia.R.id.ll_select)
        // setOnClickListener replaces any earlier listener, so repeated initData calls still leave
        // one upload handler.
        ll_select?.setOnClickListener { v: View? ->
            uploadImage()
            SensorsTracker.instance.trackViewWithTitle("动态详情页", "上传照片")
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private fun initView() {
        // The null check stops a second inflate from adding another copy of view_album under this
        // layout.
        if (mView == null) {
            mView = inflate(context, R.layout.view_album, this)
        }
    }

    /**
     * 点击照片
     *
     * @param photo
     */
    private fun onClickPhoto(photo: Photo?, position: Int) {
        // Nothing happens when the context fails ActivityUtils.isActivityValid or the photo is
        // null.
        if (!ActivityUtils.isActivityValid(context) || photo == null) {
            return
        }
        if (clickPhotoDialog == null) {
            clickPhotoDialog = CustomDialog(context, CustomDialog.DialogType.NO_BUTTON, null)
        }
        clickPhotoDialog?.run {
            viewContent?.setViewStyle(CustomDialogContentView.ContentType.ITEM_CONTENT, "编辑或替换")
        }
        clickPhotoDialog?.run {
            viewContent?.setOnItemClickListener(CustomDialogContentView.OnActionListener { type ->
                clickPhotoDialog?.dismiss()
                clickPhotoDialog = null
                // Actions are compared by identity. Any action other than WATCH or DELETE only
                // closes the dialog.
                if (type === CustomDialogContentView.DialogAction.WATCH) {
                    val intent = Intent(this@AlbumLayout.context, ImageViewerActivity::class.java)
                    // photoUrlList skips photos with a null url, so the position passed on is
                    // counted among the photos before this one that have a url.
                    intent.putStringArrayListExtra("imgList", photoUrlList)
                    // For urls a, null, c, tapping c at position 2 counts one earlier url and
                    // passes 1, which is c's index in photoUrlList.
                    intent.putExtra("position", photoList.take(position).count { it.url != null })
                    this@AlbumLayout.context.startActivity(intent)
                } else if (type === CustomDialogContentView.DialogAction.DELETE) {
                    postDeletePicture(photo.id)
                }
            })
        }
        clickPhotoDialog?.show()
    }

    /**
     * 删除图片到后台接口
     *
     * @param pictureId
     */
    private fun postDeletePicture(pictureId: String?) {
        logWarning(TAG, "postDeletePicture :: pictureId = $pictureId")
        // A null or empty id returns before any request is made.
        if (StringUtils.isEmptyString(pictureId)) {
            return
        }
        // 现在的activity是否还有效
        if (!ActivityUtils.isActivityValid(context)) {
            return
        }
        // The callbacks run after the request finishes, so each one checks the context again
        // before showing anything.
        ApiManager.getInstance().deleteMemberPicture(mV2Member?.id, pictureId).enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>?, t: Throwable?) {
                logWarning(TAG, "postDeletePicture :: onFailure ::")
                // 现在的activity是否还有效
                if (!ActivityUtils.isActivityValid(context)) {
                    return
                }
                ToastUtil.showText("删除失败")
            }

            override fun onResponse(call: Call<ApiResult>?, response: Response<ApiResult>?) {
                logWarning(TAG, "postDeletePicture :: onResponse ::")
                // 现在的activity是否还有效
                if (!ActivityUtils.isActivityValid(context)) {
                    return
                }
                // Only a body whose result is "success" shows the toast and reloads the album. A
                // successful reply with any other result shows nothing, and so does a null
                // response.
                if (response?.isSuccessful == true) {
                    val body = response.body()
                    logWarning(TAG, "postDeletePicture :: onResponse ::\nbody = $body")
                    if (body?.result == "success") {
                        ToastUtil.showText("删除成功")
                        refreshAlbum()
                    }
                } else if (response != null) {
                    ToastUtil.showText("删除失败")
                }
            }
        })
    }

    /**
     * 上传图片
     */
    private fun uploadImage() {
        val intent = Intent()
        intent.setClass(context, SendPhotoActivity::class.java)
        intent.putExtra("title", "上传照片")
        context.startActivity(intent)
    }

    fun initData() {
        logWarning(TAG, "AlbumView -> initData ::")
        // Both lists are cleared first, so a null or empty photos list leaves the adapter showing
        // nothing after notifyDataSetChanged.
        photoList.clear()
        photoUrlList.clear()
        val photos = mV2Member?.photos
        if (photos != null && !photos.isEmpty()) {
            photoList.addAll(photos)
            for (photo in photoList) {
                val url: String? = photo.url
                if (url != null) {
                    photoUrlList.add(url)
                }
            }
            // The adapter and click listener are attached only once; later calls reuse them over
            // the refilled photoList.
            if (photoAdapter == null) {
                photoAdapter = MyPhotoAdapter(context, photoList)
                mView?.findViewById<HorizontalListView>(me.daltavia.R.id.list_photos)?.adapter = photoAdapter
                mView?.findViewById<HorizontalListView>(me.daltavia.R.id.list_photos)?.onItemClickListener = this
            }
        }
        photoAdapter?.notifyDataSetChanged()
        // Runs after the lists are refilled, so the list's visibility matches the current member's
        // photos.
        initEvent()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Positions outside photoList are ignored, but the tracking call below runs for every
        // click.
        if (position in 0 until photoList.size) {
            onClickPhoto(photoList[position], position)
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position)
    }

    fun refreshAlbum() {
        MemberInfoUtil.fetchCurrentMember(context, object : MemberInfoUtil.MemberCallback {

            override fun onFailure(call: Call<V2Member>?, t: Throwable?) {
                logWarning(TAG, "getMyInfos :: UserInfoCallBack -> onFailure ::")
                ApiManager.showNetworkError(context, "请求失败", t)

            }

            override fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?) {
                logWarning(TAG, "getMyInfos :: UserInfoCallBack -> onResponse ::")
                if (response?.isSuccessful == true) {
                    val body = response.body()
                    logWarning(TAG, "getMyInfos :: UserInfoCallBack -> onResponse ::\nbody = $body")
                    // The fetched member is saved as the stored own member before being shown.
                    // initData runs even when the body is null, which empties both lists.
                    ExtCurrentMember.save(context, body)
                    mV2Member = body
                    initData()
                    // The group-condition event is posted only when zhima_auth equals PASS.
                    if (body?.zhima_auth == V2Member.ZhimaAuth.PASS) {
                        EventBusManager.post(EventRefreshCheckCreateGroupCondition(true))
                    }
                } else if (response != null) {
                    ApiManager.handleResponseSimple(context, response)
                }

            }
        })
    }

    /**
     * 设置用户信息
     *
     * @param v2Member
     */
    fun setMember(v2Member: V2Member?) {
        // A null v2Member gives a null id, so it counts as self only when the stored member's id
        // is also null.
        var isSelfMember = v2Member?.id == ExtCurrentMember.mine(context).id
        if (isSelfMember) {
            logWarning(TAG, "setMember :: photos${v2Member?.photos}")
            mV2Member = v2Member
            initData()
        }
        // For any other member the layout is hidden and mV2Member keeps its earlier value.
        visibility = if (isSelfMember) VISIBLE else GONE
    }
}
