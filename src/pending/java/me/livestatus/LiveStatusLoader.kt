package me.livestatus

import android.annotation.SuppressLint
import app.misc.LiveStatusCache
import com.daltavia.core.common.utils.lifecycle.WrapLivedata
import com.daltavia.ui.me.bean.LiveStatus
import h10.a_2
import io.reactivex.Observable
import n00.l_2
import q00.b

@SuppressLint("CheckResult")
class LiveStatusLoader {

    private val repository = LiveStatusRepository()

    private var disposable: b? = null

    val liveStatuses = WrapLivedata<List<LiveStatus>>()

    var stateLiveData: WrapLivedata<Int>? = null

    /**
     * 获取直播状态
     *
     * @param data list of member id
     */
    fun fetchLiveStatuses(data: List<String>) {
        repository.fetchLiveStatuses(data)
            .Y(a_2.b())
            .w {
                val lastItem = data.lastOrNull()
                // An empty result, a live last entry, or an empty id list takes the cache path;
                // only then is state set to 1.
                if (it.isEmpty() || it.last().is_live() || lastItem == null) {
                    Observable.J(it).o { list ->
                        cacheLiveStatuses(list)
                        stateLiveData?.m(1)
                    }
                } else {
                    // last member is not live: check the peach live status instead
                    repository.fetchPeachLiveStatus(lastItem).o { list ->
                        liveStatuses.m(list)
                    }
                }
            }.a(object : l_2<List<LiveStatus>> {
                override fun onSubscribe(d: b) {
                    // Kept while the request runs and cleared on completion; errors are swallowed
                    // and leave it set.
                    disposable = d
                }

                override fun onNext(t: List<LiveStatus>) {}

                override fun onError(e: Throwable) {}

                override fun onComplete() {
                    disposable = null
                }
            })
    }

    private fun cacheLiveStatuses(list: List<LiveStatus>) {
        list.forEach {
            val id = it.member_id
            // Entries without member_id cannot be keyed, so they are not cached.
            if (id != null) {
                LiveStatusCache.updateLiveStatus(id, it)
            }
        }
    }
}
