/*
 * Runs a countdown that, when it ends, asks the server for bind popup data and shows a dialog if
 * the reply succeeds with code 0 and the context still exists. startCountdown starts the timer,
 * and the lambda handed to the dialog calls cancelCountdown. The disposable and the dialog sit in
 * fields of this singleton object, so a later start or dialog overwrites the reference held
 * before.
 */
package app.misc

import android.content.Context
import api.ApiManager
import app.util5.GlobalConfigHolder
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.me.bean.RelationFreeBindBean
import com.daltavia.ui.message.view.RelationFreeBindDialog
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.daltavia.common.utils.ActivityUtils
import java.util.concurrent.TimeUnit

object RelationFreeBindManager {

    private val config = GlobalConfigHolder.getV3Config()

    private var countdownDisposable: io.reactivex.disposables.Disposable? = null

    /**
     * Length in minutes, read from the V3 config when the object is first used and 10 if the
     * config or field is missing.
     */
    private var dialogShowTime = config?.live_bosom_friend_binding_config?.dialog_show_time ?: 10

    private var dialog: RelationFreeBindDialog? = null

    /**
     * The callback passed to doOnComplete() calls fetchBindInfo with the same context, room and user given
     * here. The result replaces any disposable held before.
     */
    fun startCountdown(mContext: Context, roomId: String, mUserId: Int) {
        // With dialogShowTime 10 this emits 600 ticks one second apart, the first at once, so
        // completion comes about 599 seconds later on the main thread; the ticks themselves are
        // ignored.
        countdownDisposable = Flowable.intervalRange(0, (dialogShowTime * 60).toLong(), 0, 1L, TimeUnit.SECONDS)
            .onBackpressureBuffer()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                fetchBindInfo(mContext, roomId, mUserId)
            }
            .subscribe()
    }

    /**
     * Does nothing before the first start. dispose() is only called while isDisposed() returns false.
     */
    fun cancelCountdown() {
        countdownDisposable?.let {
            if (!it.isDisposed()) {
                it.dispose()
            }
        }
    }

    /**
     * Sends the popup request asynchronously; a network failure is dropped without retry or
     * feedback.
     */
    fun fetchBindInfo(mContext: Context, roomId: String, mUserId: Int) {
        ApiManager.getInstance().getBosomFriendsActivePop(roomId, mUserId).enqueue(object : Callback<ResponseBaseBean<RelationFreeBindBean>> {
            override fun onResponse(
                call: Call<ResponseBaseBean<RelationFreeBindBean>>,
                response: Response<ResponseBaseBean<RelationFreeBindBean>>
            ) {
                // Each of these early returns skips the dialog: HTTP error, empty body, or a
                // nonzero business code.
                if (!response.isSuccessful) return

                val result = response.body() ?: return

                if (result.code != 0) return

                // The reply can arrive after the screen is gone, so the dialog is only built while
                // the context still exists.
                if (ActivityUtils.isContextExist(mContext)) {
                    showDialog(response.body()?.data, mContext, mUserId, roomId)
                }
            }

            override fun onFailure(call: Call<ResponseBaseBean<RelationFreeBindBean>>, t: Throwable) {
            }

        })
    }

    /**
     * Builds a new dialog on every call and replaces the stored reference; res may be null.
     */
    fun showDialog(res: RelationFreeBindBean?, mContext: Context, mUserId: Int, roomId: String) {
        dialog = RelationFreeBindDialog(
            mContext,
            res,
            mUserId,
            roomId
        ) {
            // Whenever the dialog invokes this lambda, the running countdown is stopped so it
            // cannot trigger another fetch.
            cancelCountdown()
        }
        dialog?.show()
    }
}
