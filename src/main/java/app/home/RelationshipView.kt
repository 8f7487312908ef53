package app.home

import com.daltavia.feature.home.guest.bean.RelationshipProposal

/**
 * Result callbacks for the relationship proposal request.
 */
interface RelationshipView {

    fun upDateFailure()

    fun upDateResponse(information: RelationshipProposal)
}
