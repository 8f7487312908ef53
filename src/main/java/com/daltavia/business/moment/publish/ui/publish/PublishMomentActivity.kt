/*
 * Screen for composing and publishing a moment with text, chosen media, a topic or theme and a
 * nearby place. onCreate wires the input view, the presenter and a near-places adapter. It
 * requests storage permission only in the open_pictures mode and always requests location
 * permission. Once location permission is held, a one-shot location fix flows through
 * doLocationResult and setRecommendPoiLocations into the input view's location manager. A place
 * picked in the adapter or in SelectLocationFragment goes through selectPoi. The publish button
 * passes the collected fields to the presenter, whose success and failure callbacks set the
 * progress bar, and success finishes the screen with the moment.
 */
package com.daltavia.business.moment.publish.ui.publish

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import app.util.ToastUtils
import androidx.appcompat.app.AppCompatActivity
import app.common.business.moment.publish.ui.contract.presenter.PublishPresenter
import app.common.business.moment.publish.ui.contract.view.PublishContractView
import app.permission5.PermissionCallbacks
import cache.CacheStore
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.daltavia.base.location.model.LocationModel
import com.daltavia.base.location.model.LocationPoi
import com.daltavia.business.moment.bean.MomentTheme
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.business.moment.publish.R
import com.daltavia.business.moment.publish.ui.camera.adapter.CreateMomentsNearAdapter
import com.daltavia.business.moment.publish.ui.publish.view.PublishMomentInputView
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconEditText
import com.daltavia.feature.moment.common.bean.Moment
import lib.shared.core.module.common.publish.permission.manager.PublishPermissionManager
import com.daltavia.core.uikit.view.UiKitLoadingView
import com.yanzhenjie.permission.AndPermission
import kotlin.jvm.internal.Ref
import location2.toLocationModel
import permission.PermissionRequest
import java.io.File

/**
 * 发布动态：选择图片或视频，并附上当前位置附近的地点。
 */
class PublishMomentActivity : AppCompatActivity(), PublishContractView {
    /**
     * Also used as the fragment tag when momentView shows the location selector.
     */
    val TAG: String = PublishMomentActivity::class.java.simpleName
    /**
     * Cache key read in canShowSystemPermissionsDialog; when it is absent the read defaults to
     * true, meaning a first refusal.
     */
    val IS_FIRST_REFUSE = "publish_moment_first_refuse_location"
    val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    private val storagePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * onResume reads this flag: when it is true and location permission is now granted, onResume
     * clears it and starts a new location request.
     */
    var mOnLocationPermissionSetting = false
    var mOnStoragePermissionSetting = false
    var locationDialog = false
    /**
     * locationList is handed to SelectLocationFragment, while locationwhere backs the adapter and
     * carries the selected marks that selectPoi sets.
     */
    val locationList = ArrayList<LocationPoi>()
    val locationwhere = ArrayList<LocationPoi>()
    var locationAdapter: CreateMomentsNearAdapter? = null

    private var mLocation: LocationModel? = null
    private var mSelectedPoi: LocationPoi? = null
    private var mRecommendPoiLocations: List<LocationPoi>? = null

    private var mPicturePath: String? = null
    private var mVideoPath: String? = null
    private var resIds: MutableMap<String, String>? = null
    private var mType: String? = null
    private var mRecommendEntity: RecommendEntity? = null
    private var mShareTopicData: RecommendEntity? = null
    private var mMomentTheme: MomentTheme? = null
    private var referTitle: String? = null
    private var hasMeishe: Boolean = false
    private var mOpenPictures: String? = null
    private var inputView: PublishMomentInputView? = null
    /**
     * Assigned only in onCreate, so it is null before that; the private setter keeps other classes
     * from replacing it.
     */
    override var mPublishPresenter: PublishPresenter? = null
        private set

    /**
     * These setters only store values. onCreate reads the theme, topics, video path, picture path
     * and open mode, so those reach the input view only if they are set before onCreate runs.
     */
    override fun setMPicturePath(path: String?) { mPicturePath = path }
    override fun setMVideoPath(path: String?) { mVideoPath = path }
    fun setResIds(ids: MutableMap<String, String>?) { resIds = ids }
    fun setMType(type: String?) { mType = type }
    fun setMRecommendEntity(entity: RecommendEntity?) { mRecommendEntity = entity }
    fun setMShareTopicData(entity: RecommendEntity?) { mShareTopicData = entity }
    fun setMMomentTheme(theme: MomentTheme?) { mMomentTheme = theme }
    fun setReferTitle(title: String?) { referTitle = title }
    fun setHasMeishe(has: Boolean) { hasMeishe = has }
    fun setMOpenPictures(pictures: String?) { mOpenPictures = pictures }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moment_publish_activity_publish_moment)
        locationAdapter = CreateMomentsNearAdapter(this, locationwhere, 2).apply {
            setItemListener(object : CreateMomentsNearAdapter.OnItemClickListener {
                override fun onItemSelected(mode: Int, poi: LocationPoi) {
                    // 首项是"查看更多"占位，点开地点列表
                    if (poi.getType() == "1") {
                        // The flag is raised here and cleared again straight away by momentView.
                        locationDialog = true
                        momentView()
                    } else {
                        selectPoi(poi)
                    }
                }
            })
        }
        val input = findViewById<PublishMomentInputView>(R.id.publish_input_view)
        inputView = input
        mPublishPresenter = PublishPresenter(this, this, input.mFileUriList)
        input.setEditTextView(this, MAX_CONTENT_LENGTH)
        // The theme is applied first, then the topic: shared topic data wins over the recommended
        // entity, and when both are null no topic is set.
        input.setTheme(mMomentTheme)
        (mShareTopicData ?: mRecommendEntity)?.let { input.setTopic(it) }
        mVideoPath?.let { input.setVideo(it) }
        // A single picture path is wrapped as a one-item list of file URIs.
        mPicturePath?.let { input.setImage(arrayListOf(Uri.fromFile(File(it)))) }
        findViewById<View>(R.id.tv_publish).setOnClickListener { publish() }
        // Storage permission is requested only when the open mode is open_pictures, but location
        // permission is requested on every onCreate.
        if ("open_pictures" == mOpenPictures) {
            requestStoragePermissions()
        }
        requestLocationPermissions()
    }

    override fun onResume() {
        super.onResume()
        // 从系统设置返回后，已授权则重新定位
        if (mOnLocationPermissionSetting && PermissionRequest.checkPermissions(this, locationPermissions)) {
            mOnLocationPermissionSetting = false
            getSingleTimeAddress()
        }
        inputView?.mLocationManager?.onResume(PublishPermissionManager(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the media request that carries data goes on; cancellations
        // and other request codes are ignored.
        if (requestCode != PublishPresenter.REQUEST_CHOOSE_MEDIA || resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        // When camera_type equals video_path, the result is taken as a video; any other value, or
        // no value, is read as an image URI list under image_uri.
        if ("video_path" == data.getStringExtra("camera_type")) {
            inputView?.setVideo(data.getStringExtra("video_path"))
        } else {
            inputView?.setImage(data.getParcelableArrayListExtra("image_uri"))
        }
    }

    private fun publish() {
        // Publishing does nothing if the input view has not been bound.
        val input = inputView ?: return
        val location = input.mLocationManager
        // Only the first selected topic's ID is sent, 0 when no topic is selected, and the theme
        // ID may be null.
        mPublishPresenter?.publish(
            findViewById<UiKitEmojiconEditText>(R.id.et_content).text?.toString(),
            input.mRecommendMemberIdList,
            location.selectedAddress,
            location.addressText,
            location.longitude,
            location.latitude,
            input.mSelectedTopics?.firstOrNull()?.id ?: 0,
            input.mMomentTheme?.id
        )
    }

    override fun getUiKitEmojiconEditText(): UiKitEmojiconEditText? = findViewById(R.id.et_content)

    override fun getMVideoPath(): String? = mVideoPath

    override fun showShareBubblePopupWindow() {
    }

    override fun setTopicDataView() {
        inputView?.setTopics(inputView?.mSelectedTopics)
    }

    override fun onPublishSuccess(moment: Moment) {
        // Progress is set to 100 on success and to 0 on failure. On success the new moment is
        // returned to the caller under the extra "moment" before the screen finishes.
        findViewById<ProgressBar>(R.id.v_progress).progress = 100
        ToastUtils.show("发布成功")
        setResult(Activity.RESULT_OK, Intent().putExtra("moment", moment))
        finish()
    }

    override fun onPublishFailed() {
        findViewById<ProgressBar>(R.id.v_progress).progress = 0
    }

    private fun requestLocationPermissions() {
        // If location permission is already held, location starts at once without any prompt.
        if (PermissionRequest.checkPermissions(this, locationPermissions)) {
            getSingleTimeAddress()
            return
        }
        // The denial handler gets the flag's current value wrapped in a Ref.BooleanRef rather than
        // the field itself.
        val stateHolder = Ref.BooleanRef()
        stateHolder.element = mOnLocationPermissionSetting
        PermissionRequest.with(this).permission(*locationPermissions)
            .onGranted { LocationPermissionGranted(this).invoke(it) }
            .onDenied { LocationPermissionDenied(this, null, stateHolder).invoke(it) }
            .start()
    }

    private fun requestStoragePermissions() {
        PermissionRequest.with(this).permission(*storagePermissions)
            .onGranted { StoragePermissionGranted(this).invoke(it) }
            .onDenied {
                StoragePermissionDenied(this).invoke(it)
                // Runs after the denial handler, on every storage denial.
                mOnStoragePermissionSetting = true
            }
            .start()
    }

    /**
     * 首次拒绝不引导；此后(或系统不再弹窗时)才提示并去设置页开启。
     */
    fun canShowSystemPermissionsDialog(callbacks: PermissionCallbacks?, permissions: Array<String>, showingPermissionsDialog: Boolean): Boolean {
        // The denied callback runs before the decision, whatever the decision turns out to be.
        callbacks?.deniedCallback?.invoke(permissions.toList())
        val firstRefuse = CacheStore.notClearCache.getBoolean(IS_FIRST_REFUSE, true)
        // For example, with the cache still true, no dialog showing and no permanent denial, this
        // returns false. Once the cache holds false, it returns true.
        return !firstRefuse || showingPermissionsDialog || AndPermission.hasAlwaysDeniedPermission(this, permissions.toList())
    }

    fun getSingleTimeAddress() {
        findViewById<UiKitLoadingView>(R.id.loading).show()
        // If the location client cannot be created, a null result is reported at once, and that
        // hides the loading view.
        val client = try {
            LocationClient(applicationContext)
        } catch (e: Exception) {
            doLocationResult(null)
            return
        }
        client.setLocOption(LocationClientOption().apply {
            setIsNeedAddress(true)
            setIsNeedLocationPoiList(true)
            // Asks for a one-shot fix that includes the address and nearby points of interest.
            setOnceLocation(true)
        })
        client.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation) {
                // The client is stopped on the first fix, before the result is converted and
                // passed to SingleTimeLocationCallback.
                client.stop()
                SingleTimeLocationCallback(false, this@PublishMomentActivity).invoke(location.toLocationModel())
            }
        })
        client.start()
    }

    fun doLocationResult(location: LocationModel?) {
        // A null location is stored too, replacing any earlier fix. The loading view is hidden
        // here only when there is no location.
        mLocation = location
        inputView?.mLocationManager?.handleLocationResult(location)
        if (location == null) {
            findViewById<UiKitLoadingView>(R.id.loading).hide()
        }
    }

    fun setRecommendPoiLocations(pois: List<LocationPoi>?) {
        mRecommendPoiLocations = pois
        inputView?.mLocationManager?.refreshPoiList(pois)
        // The POIs are copied into a mutable list, and the list update is posted with
        // runOnUiThread so it runs on the UI thread whichever thread calls this; a null list
        // passes through as null.
        runOnUiThread(UpdateLocationListAction(pois?.toMutableList(), this))
    }

    fun showSelectorView() {
        mPublishPresenter?.openAlbum()
    }

    fun momentView() {
        // Clears the flag raised by the adapter listener before the selector is shown.
        locationDialog = false
        SelectLocationFragment().apply {
            // The selector gets the current city, the full locationList and the title of the
            // current selection. Choosing the current location becomes a POI titled with the city.
            setDataAndListener(mLocation?.city, locationList, object : SelectLocationFragment.LocationListener {
                override fun onPoiSelected(poi: LocationPoi?) = selectPoi(poi)
                override fun onNoLocationClicked() = selectPoi(null)
                override fun onCancelClicked() {}
                override fun onCurrentLocationClicked() {
                    selectPoi(LocationPoi().apply { setTitle(mLocation?.city) })
                }
            }, mSelectedPoi?.getTitle())
        }.show(supportFragmentManager, TAG)
    }

    private fun selectPoi(poi: LocationPoi?) {
        mSelectedPoi = poi
        // Selection is by identity: the matching item is marked "1" and every other item "0", so a
        // null poi clears all marks.
        locationwhere.forEach { it.setSelected(if (it === poi) "1" else "0") }
        locationAdapter?.notifyDataSetChanged()
        // With no poi, the location view gets a POI titled only with the city, and that title is
        // null when there has been no fix.
        inputView?.mLocationManager?.updateLocationView(poi ?: LocationPoi().apply { setTitle(mLocation?.city) })
    }

    companion object {
        private const val MAX_CONTENT_LENGTH = 500
    }
}
