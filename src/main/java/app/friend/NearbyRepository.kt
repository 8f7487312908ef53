/*
 * Builds a cold Observable of nearby members. Each subscription runs fetchNearby, which makes one
 * blocking request and emits at most one list before completing.
 */
package app.friend

import helper.NearbyHelper
import app.recommend.NearbyMemberApi
import com.daltavia.ui.message.bean.NearbyBean
import java.io.IOException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import network.ApiClientManager

/**
 * 附近人数据仓库
 */
class NearbyRepository {

    /**
     * 获取附近人列表
     */
    fun getNearbyUsers(): Observable<List<NearbyBean>> {
        return Observable.create<List<NearbyBean>> { emitter ->
            fetchNearby(emitter)
        }
    }

    companion object {

        @Throws(IOException::class)
        @JvmStatic
        fun fetchNearby(emitter: ObservableEmitter<List<NearbyBean>>) {
            // The A or B group, chosen from NearbyHelper at subscription time, is appended to the
            // fixed key sent as the request argument.
            val abGroupCode = if (NearbyHelper.isNearbyEnabled()) "B" else "A"
            // execute blocks the subscribing thread, and an exception it throws reaches
            // subscribers as onError through Observable.create. An unsuccessful response, a
            // missing body or missing data skips onNext, and null entries are removed before
            // emitting.
            ApiClientManager.instance.getService<NearbyMemberApi>(NearbyMemberApi::class.java)
                .getNearbyMembers("d52ecd5e83--$abGroupCode")
                .execute()
                .takeIf { it.isSuccessful() }
                ?.body()
                ?.data?.filterNotNull()
                ?.let(emitter::onNext)

            emitter.onComplete()
        }
    }
}
