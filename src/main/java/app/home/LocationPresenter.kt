/*
 * Sends a member update with page, position and params, then reports the returned relationship
 * proposal to the view. A successful reply with a body goes to upDateResponse. A failed reply is
 * logged, passed to handleResponseSimple with the stored context, and then reported through
 * upDateFailure.
 */
package app.home

import android.content.Context
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.MemberSmall
import api.ApiManager
import app.util5.logVerbose
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class LocationPresenter(var mContext: Context, var view: RelationshipView, member: CurrentMember?)  {

    fun loadRelationshipProposal(page: String?, position: String?, params: HashMap<String, Int>) {
        // The fourth argument is always a fresh empty map.
        val call = ApiManager.getInstance().updateMemberWithToken(page, position, params, HashMap())
        call.enqueue(object : Callback<MemberSmall?> {
            override fun onResponse(call: Call<MemberSmall?>, response: Response<MemberSmall?>) {
                if (response.isSuccessful && response.body() != null) {
                    logVerbose("LocationChoicePresenter", response.body().toString())
                    val recommend = response.body()!!
                    val relationshipProposal = recommend.relationship_proposal
                    // upDateResponse takes a non-null proposal, and the !! holds that rule by
                    // throwing when the body has no relationship_proposal.
                    view.upDateResponse(relationshipProposal!!)
                } else {
                    logVerbose("LocationChoicePresenter", response.errorBody().toString())
                    ApiManager.handleResponseSimple(mContext, response)
                    view.upDateFailure()
                }
            }

            // Network or conversion failures reach the view the same way as a failed reply, but
            // handleResponseSimple is not called.
            override fun onFailure(call: Call<MemberSmall?>, t: Throwable) {
                view.upDateFailure()
            }
        })
    }
}
