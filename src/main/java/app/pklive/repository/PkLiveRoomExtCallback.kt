/*
 * Retrofit callback for room extension data. Only a successful response with a non-null body
 * reaches onSuccess. Unsuccessful responses, missing bodies and transport failures end without any
 * callback.
 */
package app.pklive.repository

import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoomBaseExt
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PkLiveRoomExtCallback(
    private val onSuccess: ((PkLiveRoomBaseExt) -> Unit)?
) : Callback<PkLiveRoomBaseExt?> {

    override fun onResponse(call: Call<PkLiveRoomBaseExt?>, response: Response<PkLiveRoomBaseExt?>) {
        if (response.isSuccessful) {
            response.body()?.let { ext ->
                onSuccess?.invoke(ext)
            }
        }
    }

    override fun onFailure(call: Call<PkLiveRoomBaseExt?>, t: Throwable) {
    }
}
