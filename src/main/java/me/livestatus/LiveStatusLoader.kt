/*
 * Loads live statuses for a list of member ids through LiveStatusRepository on the io scheduler.
 * Results are delivered only as side effects, since the observer's onNext and onError do nothing.
 * If the fetched list is empty, its last status is live, or no ids were given, each status goes to
 * LiveStatusCache and stateLiveData receives 1. Otherwise the last id gets a peach query, and that
 * list is posted to liveStatuses.
 */
package me.livestatus

import android.annotation.SuppressLint
import app.misc.LiveStatusCache
import com.daltavia.core.common.utils.lifecycle.WrapLivedata
import com.daltavia.ui.me.bean.LiveStatus
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

@SuppressLint("CheckResult")
class LiveStatusLoader {

    private val repository = LiveStatusRepository()

    private var disposable: Disposable? = null

    val liveStatuses = WrapLivedata<List<LiveStatus>>()

    /**
     * Receives 1 only when it is non-null, so it must be assigned before fetchLiveStatuses for the
     * signal to arrive.
     */
    var stateLiveData: WrapLivedata<Int>? = null

    /**
     * 获取直播状态
     *
     * @param data list of member id
     */
    fun fetchLiveStatuses(data: List<String>) {
        repository.fetchLiveStatuses(data)
            .subscribeOn(Schedulers.io())
            .flatMap {
                val lastItem = data.lastOrNull()
                // Example: ids [a, b] return statuses whose last one is not live, so the else
                // branch runs and queries b.
                if (it.isEmpty() || it.last().is_live || lastItem == null) {
                    Observable.just(it).doOnNext { list ->
                        cacheLiveStatuses(list)
                        stateLiveData?.postValue(1)
                    }
                } else {
                    // last member is not live: check the peach live status instead
                    repository.fetchPeachLiveStatus(lastItem).doOnNext { list ->
                        liveStatuses.postValue(list)
                    }
                }
            }.subscribe(object : Observer<List<LiveStatus>> {
                override fun onSubscribe(d: Disposable) {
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
            if (id != null) {
                LiveStatusCache.updateLiveStatus(id, it)
            }
        }
    }
}
