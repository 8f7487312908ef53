/*
 * Retrofit callback for a city lookup that writes the returned city into the current member's
 * relationship proposal. The city's id, name and parent id go into the proposal's city_id, city
 * and location_id. The tab fragment then refreshes its location filter, even when the body is
 * null.
 */
package com.daltavia.ui.home

import app.util5.logVerbose
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.home.bean.RecBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LocationResponseCallback(private val fragment: TabHomeFragment) : Callback<RecBean.CityListBean> {
    override fun onResponse(call: Call<RecBean.CityListBean>, response: Response<RecBean.CityListBean>) {
        val body: RecBean.CityListBean? = response.body()
        logVerbose("LocationChoicePresenterss", body?.toJson())
        val proposal = ExtCurrentMember.mine(fragment.context).requireRelationshipProposal()
        response.body()?.let {
            // A null id falls back to "0" before parsing, so it is stored as 0, and a non-numeric
            // id throws NumberFormatException.
            proposal.city_id = (it.id ?: "0").toInt()
            proposal.city = it.name
            proposal.location_id = (it.parent_id ?: "0").toInt()
        }

        fragment.upgradeFilterLocation()
    }

    override fun onFailure(call: Call<RecBean.CityListBean>, t: Throwable) {
    }
}
