/*
 * Fetches three kinds of live room lists over the network and hands each non-null list to a
 * caller-supplied success lambda. No failure or empty result is passed back to the caller.
 * loadSlideRooms uses a plain Retrofit Callback. The other two build the CalvaViaApi service
 * through ApiClientManager and use the enqueueWithBaseResponse extension, registering only an
 * onResponse handler. A shared instance comes from getInstance, while create returns a fresh,
 * independent repository.
 */
package live.room

import api.ApiManager
import api.callback.enqueueWithBaseResponse
import app.calvavia.CalvaViaApi
import com.daltavia.ui.live.base.model.BaseLiveRoom
import com.daltavia.ui.live.video.bean.SlideVideoRoom
import com.daltavia.ui.live.video.bean.VideoRoom
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RoomRepository {
    companion object {

        /**
         * Returns a new instance every call, separate from the shared one.
         */
        fun create(): RoomRepository = RoomRepository()

        /**
         * Kotlin lazy builds the instance on the first getInstance call and returns that same
         * object on every later call.
         */
        private val shared: RoomRepository by lazy { create() }

        @JvmStatic
        fun getInstance(): RoomRepository = shared
    }

    fun loadSlideRooms(source: String, onSuccess: (List<VideoRoom>) -> Unit) {
        ApiManager.getInstance().getSlideVideoRoom(source)
            .enqueue(object : Callback<SlideVideoRoom> {
                override fun onResponse(
                    call: Call<SlideVideoRoom>,
                    response: Response<SlideVideoRoom>
                ) {
                    // onSuccess fires only for a 2xx status with a non-null body and a non-null
                    // video_room_id_slice; any other outcome ends here silently.
                    if (response.isSuccessful) {
                        response.body()?.video_room_id_slice?.let { onSuccess.invoke(it) }
                    }
                }

                override fun onFailure(call: Call<SlideVideoRoom>, t: Throwable) {

                }
            })
    }

    /**
     * Same parameters as loadHotRooms but hits getCalvaVia instead of getCalvaViaNew.
     */
    fun loadFollowingRooms(
        event: String?,
        objectId: String?,
        objectIdStr: String?,
        onSuccess: (List<BaseLiveRoom>) -> Unit
    ) {
        // Arguments are remapped: event becomes roomId, objectId becomes mode, and objectIdStr
        // becomes roomType. Null inputs are sent as empty strings.
        CalvaViaApi::class.java.let {
            ApiClientManager.instance.getService(it)
        }.getCalvaVia(
            roomId = event.orEmpty(),
            mode = objectId.orEmpty(),
            roomType = objectIdStr.orEmpty(),
        )?.enqueueWithBaseResponse(false) {
            // A null response value skips the lambda, so the caller only ever receives a real
            // list.
            onResponse { _, response ->
                response?.let { onSuccess.invoke(it) }
            }
        }
    }


    fun loadHotRooms(
        event: String?,
        objectId: String?,
        objectIdStr: String?,
        onSuccess: (List<BaseLiveRoom>) -> Unit
    ) {
        val api = CalvaViaApi::class.java.let {
            ApiClientManager.instance.getService(it)
        }
        // The mapping of event, objectId and objectIdStr matches loadFollowingRooms, as do the
        // null-to-empty defaults and the null-response skip.
        api.getCalvaViaNew(
            roomId = event.orEmpty(),
            mode = objectId.orEmpty(),
            roomType = objectIdStr.orEmpty()
        )?.enqueueWithBaseResponse(false) {
            onResponse { _, response ->
                response?.let { onSuccess.invoke(it) }
            }
        }
    }
}
