/*
 * Loads the authenticated user list for an optional A/B group string and wraps it in a UI state.
 * Any exception while awaiting the call gives ERROR with an empty list instead of being thrown.
 */
package quality.guest

import com.daltavia.ui.home.quality_guests.LoadState
import com.daltavia.ui.home.quality_guests.QualityGuestsUIState
import network.ApiClientManager
import retrofit2.await

class QualityGuestsRepoImpl {
    suspend fun getQualityGuest(abConfig: String?): QualityGuestsUIState {
        // A null abConfig leaves out the group_ab[] query parameter, because Retrofit skips null
        // query values.
        val call = ApiClientManager.instance.getService(GuestApi::class.java).fetchAuthenticatedUsers(abConfig)
        return try {
            val ret = call.await()
            QualityGuestsUIState(state = LoadState.SUCCESS, result = ret)
        } catch (e: Exception) {
            QualityGuestsUIState(state = LoadState.ERROR, emptyList())
        }
    }
}
