package common.app.utils.feature

/**
 * Whether the member is in the separate moment module's group. Nothing in the app sets or reports that
 * group, so the moment tab keeps its own recommend feed.
 */
object MomentFeature {

    @JvmStatic
    fun is_moment_user(): Boolean = false
}
