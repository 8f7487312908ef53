package app.util5

import com.daltavia.ui.live.group.model.STLiveMember

// Transform used when joining a small team's live members.
object STLiveMemberDescriber : (STLiveMember) -> CharSequence {
    /**
     * This delegates to describeSTLiveMember, so the joined output matches the standalone format
     * of each member.
     */
    override fun invoke(member: STLiveMember): CharSequence = member.describeSTLiveMember()

}
