/*
 * Fetches a member's profile over HTTP as an RxJava Observable and writes a member's avatar and
 * nickname into the local message database. observeMember wraps the blocking fetchMember in
 * Observable.create, so the request runs on whichever scheduler the subscriber chooses.
 * updateMember hands its database write to AppDatabaseHolder.execute.
 */
package app.member

import api.ApiService
import app.message.db.AppDatabaseHolder
import app.live2.LiveLoggerHolder
import com.daltavia.ui.me.bean.V2Member
import java.io.IOException
import io.reactivex.ObservableEmitter
import io.reactivex.Observable
import network.ApiClientManager

class MemberRepository {
    private val TAG = MemberRepository::class.java.simpleName

    /**
     * The call runs synchronously with execute(); an IOException thrown here escapes the create
     * lambda, and Observable.create reports it to the subscriber as onError.
     */
    @Throws(IOException::class)
    private fun fetchMember(id: String, memberId: Int, e: ObservableEmitter<V2Member>) {
        val execute =
            ApiClientManager.instance.getService(ApiService::class.java)
                .getMemberInfoSimple(id, "default", null, memberId)
                .execute()
        // An unsuccessful response emits nothing and only completes, while a successful response
        // with a null body signals an error.
        if (execute.isSuccessful()) {
            execute.body()?.let {
                e.onNext(it)
            } ?: kotlin.run {
                e.onError(Throwable("member data is null..."))
            }
        }
        e.onComplete()
    }

    fun observeMember(id: String, memberId: Int): Observable<V2Member> {
        return Observable.create<V2Member> {
            fetchMember(id, memberId, it)
        }
    }

    fun updateMember(member: V2Member) {
        LiveLoggerHolder.logger.i(TAG, "updateMember :: ")

        AppDatabaseHolder.execute { db ->
            member.id?.let {
                val avatarUrl = member.avatar_url
                val nickname = member.nickname
                LiveLoggerHolder.logger.i(TAG, "updateMember :: avatarUrl=$avatarUrl,nickname=$nickname")
                db.msgDao.updateMemberName(it, avatarUrl, nickname)
            } ?: kotlin.run {
                LiveLoggerHolder.logger.f(TAG, "updateMember :: fail... id is null ", true)
            }

        }
    }

}
