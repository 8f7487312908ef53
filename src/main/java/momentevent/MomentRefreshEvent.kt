package momentevent

/**
 * Tells moment lists whether their empty placeholder may be clicked, or, with an action such as
 * "createNomalMoment", that a moment was published and the list should reload.
 */
class MomentRefreshEvent @JvmOverloads constructor(
    val isClickable: Boolean = false,
    val action: String? = null
)
