/*
 * Fetches live statuses from the API and runs a separate peach query for one member. The peach
 * query fires only when a DynamicEffect message with dynamicEffectType 1 has been stored for that
 * member since the start of today. The plain fetch emits the response body once and completes. It
 * emits nothing for an unsuccessful or empty response, and any error becomes an empty list. Both
 * paths use blocking execute, so they are subscribed on a background scheduler, as
 * LiveStatusLoader does.
 */
package me.livestatus

import api.ApiManager
import app.AppDelegate
import app.message.db.AppDatabaseHolder
import app.util5.TimeUtils
import task.scheduler.MessageCipherHelper
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.message.bean.DynamicEffect
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import java.util.Date
import json.JsonUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class LiveStatusRepository {

    fun fetchLiveStatuses(data: List<String>): Observable<List<LiveStatus>> =
        Observable.create<List<LiveStatus>> {
            fetchStatusesEmit(data, it)
        }.onErrorReturn { mutableListOf() }


    fun fetchPeachLiveStatus(memberId: String): Observable<List<LiveStatus>> =
        Observable.fromCallable {
            queryDynamicEffects(memberId)
        }.flatMap { Observable.fromIterable(it) }
            .map { it.isDynamicEffectType() }
            .filter { it }
            .first(false)
            .map<List<LiveStatus>> {
                val list = arrayListOf<LiveStatus>()
                // only query when a dynamic effect message was received today
                if (it) {
                    // Only a successful response with non-null data adds a status, flagged
                    // is_peach_query; otherwise the list stays empty.
                    val response = ApiManager.getInstance().getPeachLiveStatus(memberId).execute()
                    if (response.isSuccessful) {
                        response.body()?.data?.let {
                            it.is_peach_query = true
                            list.add(it)
                        }
                    }
                }
                list.toMutableList()
            }.toObservable()

    private fun queryDynamicEffects(memberId: String): List<V2HttpMsgBean> {
        // Local midnight of today, built by zeroing the hours, minutes and seconds of the current
        // time.
        val todayStart = Date(TimeUtils.currentTimeMillis()).apply {
            hours = 0
            minutes = 0
            seconds = 0
        }.time
        return AppDatabaseHolder.manager.getOrCreateDatabase(AppDelegate.requireApplication()).friendDao
            .queryHttpMsgsSince(memberId, "DynamicEffect", todayStart)
    }

    private fun V2HttpMsgBean.isDynamicEffectType(): Boolean {
        // Null content, unparseable JSON, or any exception from decryption or parsing counts as
        // not dynamic.
        return try {
            content?.let { text ->
                JsonUtils.fromJson(MessageCipherHelper.decrypt(text), DynamicEffect::class.java)
                    ?.let {
                        it.dynamicEffectType == 1
                    } ?: false
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

    private fun fetchStatusesEmit(
        data: List<String>,
        emitter: ObservableEmitter<List<LiveStatus>>
    ) {
        val response = ApiManager.getInstance().getLiveUserStatusList(data).execute()
        if (response.isSuccessful) {
            response.body()?.let { emitter.onNext(it) }
        }
        emitter.onComplete()
    }
}
