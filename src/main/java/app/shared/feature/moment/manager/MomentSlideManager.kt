/*
 * Lets a slide page load more moments from the list it was opened from. The page fills the
 * Delegate before loading: the mode, the request model, the page number, the first moment id and
 * the moment list it shows. loadMoreMoments then picks the member endpoint or the general endpoint
 * from the request model. It filters the answer by mode, drops moments already present and appends
 * the rest to that same list in place, then tells the view. The loading and hasMore flags allow
 * only one request at a time and stop further requests after an empty page.
 */
package app.shared.feature.moment.manager

import android.content.Context
import api.ApiManager
import app.shared.feature.moment.contract.MomentSlideView
import com.daltavia.ui.moment.MomentSlideActivity
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.ui.moment.bean.RecommendMoment
import com.daltavia.ui.moment.view.MomentItemView
import com.daltavia.utils.LogUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the moments of a slide page and loads the next page of the list the page was opened from.
 */
class MomentSlideManager(private val context: Context, private val view: MomentSlideView) {

    private val TAG = MomentSlideManager::class.java.simpleName
    private val delegate = Delegate()
    /**
     * Set before the request is enqueued and cleared on every answer or failure, so a call made
     * while a request is still out returns at once.
     */
    private var loading = false
    /**
     * Set to false by an empty page; nothing in this class sets it back to true, so this manager
     * stops loading for good after that.
     */
    private var hasMore = true

    fun getDelegate(): Delegate = delegate

    /**
     * Requests the page after the last loaded one of the opening list (member lists go by the last
     * moment id); new moments are filtered by the page's mode and appended, and an empty answer
     * ends the loading.
     */
    fun loadMoreMoments() {
        val model = delegate.getRequestModel()
        val list = delegate.getMomentList()
        // A page that never set a request model, or that holds an empty list, gets no request,
        // because the cursor comes from the list's last moment.
        if (loading || !hasMore || model == null || list.isEmpty()) {
            return
        }
        loading = true
        // A last moment with no id sends "0" as the cursor.
        val lastMomentId = list.last().moment_id ?: "0"
        val nextPage = delegate.getRequestPage() + 1
        // Member lists page by the last moment id and the first moment's member id; every other
        // list also sends the next page number.
        val call = if (model == MomentItemView.Model.MEMBER_MOMENT || model == MomentItemView.Model.MEMBER_DETAIL_MOMENT) {
            ApiManager.getInstance().getMemberMoments(model.value, list.first().member?.id, lastMomentId)
        } else {
            ApiManager.getInstance().getMomentList(model.value, lastMomentId, "0", nextPage)
        }
        LogUtils.d(TAG, "loadMoreMoments :: model = ${model.value}, page = $nextPage, lastMomentId = $lastMomentId")
        call.enqueue(object : Callback<RecommendMoment> {
            override fun onResponse(call: Call<RecommendMoment>, response: Response<RecommendMoment>) {
                loading = false
                // A failed status leaves hasMore and the page number unchanged, so the next call
                // asks for the same page again.
                if (!response.isSuccessful) {
                    return
                }
                // Copied into a mutable list because filterMoments removes items from it in place.
                val moments = ArrayList(response.body()?.moment_list ?: emptyList())
                if (moments.isEmpty()) {
                    hasMore = false
                    return
                }
                // The page number advances even when filtering leaves nothing to add, so the next
                // request moves past this page.
                delegate.setRequestPage(nextPage)
                delegate.filterMoments(moments)
                // Drops moments already shown and the page's first moment. For example, if the
                // list holds ids 5 and 6 and the answer holds 6 and 7, only 7 is appended.
                val known = delegate.getMomentList().mapNotNull { it.moment_id }.toHashSet()
                known.add(delegate.getFirstMomentId() ?: "")
                delegate.getMomentList().addAll(moments.filter { it.moment_id !in known })
                view.notifyAdapterDataSetChanged()
            }

            override fun onFailure(call: Call<RecommendMoment>, t: Throwable) {
                loading = false
                LogUtils.d(TAG, "loadMoreMoments :: onFailure :: ${t.message}")
            }
        })
    }

    class Delegate {
        /**
         * The mode decides what filterMoments keeps. The video mode and the image mode each narrow
         * the list, and any other value keeps everything.
         */
        private var momentMode = MomentSlideActivity.DEFAULT_MOMENT_MODEl
        private var requestPage = 0
        private var requestModel: MomentItemView.Model? = null
        private var firstMomentId: String? = null
        private var momentList = ArrayList<Moment>()

        fun setMomentMode(mode: Int) {
            momentMode = mode
        }

        fun getMomentMode(): Int = momentMode

        fun setRequestPage(page: Int) {
            requestPage = page
        }

        fun getRequestPage(): Int = requestPage

        fun setRequestModel(model: MomentItemView.Model?) {
            requestModel = model
        }

        fun getRequestModel(): MomentItemView.Model? = requestModel

        fun setFirstMomentId(momentId: String?) {
            firstMomentId = momentId
        }

        fun getFirstMomentId(): String? = firstMomentId

        /**
         * The list is stored by reference, so appends made by loadMoreMoments also appear in the
         * caller's adapter list.
         */
        fun setMomentList(list: ArrayList<Moment>) {
            momentList = list
        }

        fun getMomentList(): ArrayList<Moment> = momentList

        /**
         * Keeps what the mode shows: video moments in the video mode, moments with images in the
         * image mode, every moment otherwise.
         */
        fun filterMoments(list: ArrayList<Moment>) {
            when (momentMode) {
                // A moment whose video url is null or empty is dropped, and so is one with no
                // video at all.
                MomentSlideActivity.VIDEO_MOMENT_MODEl -> list.retainAll { !it.moment_video?.url.isNullOrEmpty() }
                MomentSlideActivity.IMAGE_MOMENT_MODEl -> list.retainAll { !it.moment_images.isNullOrEmpty() }
            }
        }
    }
}
