/*
 * Receives the relationship proposal from a member update, or a failure signal.
 */
package app.home

import com.daltavia.ui.me.bean.RelationshipProposal

interface RelationshipView {

    fun upDateFailure()

    fun upDateResponse(information: RelationshipProposal)
}
