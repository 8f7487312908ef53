/*
 * Loads a moment banner and the home list of video rooms for a category. loadVideoRooms sends one
 * paged request. canLoad and loadingCategory keep a second request for the same category from
 * going out while one runs, and they drop replies for a category no longer current.
 * loadPreloadedRooms fetches a run of pages in order, strips repeats, and may hold one room in
 * cachedRooms for the next batch. pageIndex, cachedRooms and roomList carry over between calls,
 * and index 1 resets them.
 */
package app.home

import api.ApiManager
import app.InviteDialogGuard
import netasync.AsyncHelper
import app.common2.ToastUtil
import app.live.RtcChannelManager
import com.daltavia.ui.live.video.bean.VideoRoom
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class VideoRoomPresenter(val mView: VideoRoomView) {

    /**
     * A repeat call with the same index only ends the view's refresh; onComplete and onError reset
     * this to 0, so the same index may be asked again after a batch ends.
     */
    private var pageIndex = 0 // 缓存已有数据的页数

    /**
     * Checked only in loadVideoRooms, though a finished preload batch also sets it back to true.
     */
    private var canLoad = true // true为可请求

    private var loadingCategory: String? = null // 正在请求的分类

    // 剩余未展示的数据
    private val cachedRooms = ArrayList<VideoRoom>()

    /**
     * Rooms the view got from the last completed preload batch; the next batch drops any room
     * already in it.
     */
    private var roomList = ArrayList<VideoRoom>()

    /**
     * Failed replies and errors are ignored, so the view gets banners only from a successful reply
     * with a body.
     */
    fun loadMomentBanner() {
        val call = ApiManager.getInstance().momentBanner
        AsyncHelper.async(call) {
            onSuccess { _, response ->
                if (response.isSuccessful) {
                    response.body()?.let { mView.loadMomentBanner(it) }
                }
            }
        }
    }

    fun loadVideoRooms(index: Int, category: String, loadMore: Boolean) {
        // Runs before the guard, so live video is hidden even when the request is skipped.
        RtcChannelManager.hideLiveVideo()
        // canLoad is set to false while a request runs and back to true in every callback shown;
        // a request for another category (a tab switch) still goes out, and the reply of the
        // category left is then dropped.
        if (!canLoad && category == loadingCategory) return
        canLoad = false
        loadingCategory = category
        // Only load-more requests show loading; setRefreshed is called in each callback either
        // way.
        if (loadMore) mView.showLoading()
        val tags = ArrayList<String>()
        val call = ApiManager.getInstance().getVideoRoomHomeListPaged(index, category, tags)
        AsyncHelper.async(call) {
            onSuccess { _, response ->
                if (category != loadingCategory) return@onSuccess
                canLoad = true
                mView.setRefreshed()
                if (response.isSuccessful) {
                    mView.loadVideoRooms(response.body(), category)
                } else {
                    // A reply without success status reaches the view as null before
                    // handleResponseSimple gets the response.
                    mView.loadVideoRooms(null, category)
                    ApiManager.handleResponseSimple(InviteDialogGuard.appContext, response)
                }
            }
            onError { _, error ->
                if (category != loadingCategory) return@onError
                canLoad = true
                mView.setRefreshed()
                mView.loadVideoRooms(null, category)
                ToastUtil.showText(ApiManager.buildErrorMessage(InviteDialogGuard.appContext, "请求失败；", error))
            }
        }
    }

    /**
     * 因为接口分页的问题 请求前多页的数据保证有足够的数据进行展示
     * 后一页如果只有一条数据 则缓存起来等待下一页进行联合展示
     */
    fun loadPreloadedRooms(index: Int, category: String, preLoadPage: Int, moreLoad: Boolean) {
        // Index 1 is a fresh start. Held-over room, shown list and page marker are cleared, so
        // nothing carries over from an earlier run.
        if (index == 1) {
            pageIndex = 0
            cachedRooms.clear()
            roomList.clear()
        }
        // Blocks a second call with the same start page while its batch is still running; the
        // view's refresh is just ended.
        if (index == pageIndex) {
            mView.setRefreshed()
            return
        }
        //缓存的最后一页的index
        pageIndex = index
        //下一次分页请求的index，用于回调给页面重置Presenter的index
        var nextIndex = index
        //连续、同步、递归请求的Observable集合，数量=本页+预加载的页数
        val call = arrayOfNulls<Observable<ArrayList<VideoRoom>>>(preLoadPage + 1)
        //每一页各自的数据
        val loadedRooms = ArrayList<MutableList<VideoRoom>>()

        // Example: index 3 and preLoadPage 2 build requests for pages 3, 4 and 5 into call[0..2].
        for (i in index..(index + preLoadPage)) {
            val tags = ArrayList<String>()
            call[i - index] = ApiManager.getInstance().getVideoRoomHomeList(i, category, tags)
        }
        // concatArray subscribes to each page only after the one before completes, so onNext sees
        // pages in order; an error on any page ends the batch in onError, and no list is shown.
        Observable.concatArray(*call)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ArrayList<VideoRoom>> {
                    private var showLoad = false

                    override fun onSubscribe(d: Disposable) {
                    }

                    // With index 3 and preLoadPage 2, pages 3 and 4 go into loadedRooms, and page
                    // 5 only sets showLoad without its rooms being shown. nextIndex rises by one
                    // for each non-empty kept page, so two full pages give 5.
                    override fun onNext(t: ArrayList<VideoRoom>) {
                        //如果尚未将预加载页数的数据都装入集合中
                        if (loadedRooms.size < preLoadPage) {
                            loadedRooms.add(t)
                            if (t.isNotEmpty()) nextIndex++
                        } else {
                            showLoad = t.isNotEmpty()
                        }
                    }

                    /**
                     * 合并缓存的数据与各页请求到的数据，返回完整数据集
                     * @return 当前页完整数据集
                     */
                    fun collectRooms(): ArrayList<VideoRoom> {
                        // Order is kept: the held-over room first, then the pages in request
                        // order.
                        val tempRooms = ArrayList<VideoRoom>()
                        //将已缓存的数据加入
                        tempRooms.addAll(cachedRooms)
                        //遍历已请求的数据，把请求成功的数据加入
                        for (loadedList in loadedRooms) {
                            tempRooms.addAll(loadedList)
                        }
                        return tempRooms
                    }

                    /**
                     * 去重
                     */
                    fun removeDuplicateRooms() {
                        // Walks from the last page to the first, so each page is stripped of rooms
                        // found in the page before it while that page is still whole. With pages 3
                        // and 4, page 4 first loses rooms also in page 3, and then page 3 loses
                        // the held-over room.
                        for (i in (index + preLoadPage - 1) downTo index) {
                            if (i - index > 0) {
                                loadedRooms[i - index].removeAll(loadedRooms[i - index - 1])
                            } else {
                                //不要重复展示同一批遗留下的数据
                                loadedRooms[i - index].removeAll(cachedRooms)
                            }
                        }
                    }

                    // Resetting pageIndex to 0 lets the next call proceed with any index, even the
                    // same one.
                    override fun onComplete() {
                        pageIndex = 0
                        canLoad = true
                        mView.setRefreshed()
                        for (i in index..(index + preLoadPage - 1)) {
                            if (i == index) continue
                        }
                        //去重
                        removeDuplicateRooms()
                        val tempRooms = collectRooms()
                        //用于缓存
                        cachedRooms.clear()
                        // Rooms the view already got from the last batch are dropped, so
                        // overlapping pages don't show a room twice.
                        tempRooms.removeAll(roomList)
                        // Example: 7 new rooms and a non-empty probe page. Room 7 is held and 6
                        // are shown, and collectRooms puts the held room first in the next batch.
                        // With an empty probe page, all 7 are shown.
                        if (showLoad && tempRooms.isNotEmpty() && tempRooms.size % 2 == 1) {
                            cachedRooms.add(tempRooms[tempRooms.size - 1])
                            tempRooms.removeAt(tempRooms.size - 1)
                        }
                        // nextIndex tells the view which page to request next.
                        mView.loadVideoRoomsWithPreLoad(tempRooms, category, nextIndex)
                        // Replaced rather than appended, so the next batch is checked only against
                        // this batch's rooms.
                        roomList.clear()
                        roomList.addAll(tempRooms)
                    }

                    // cachedRooms and roomList are kept, so a held-over room still leads the next
                    // batch.
                    override fun onError(e: Throwable) {
                        pageIndex = 0
                        ToastUtil.showText(ApiManager.buildErrorMessage(InviteDialogGuard.appContext, "请求失败；", e))
                        canLoad = true
                        mView.setRefreshed()
                    }
                })
    }
}
