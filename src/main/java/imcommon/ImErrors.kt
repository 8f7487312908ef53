package imcommon

/**
 * Error codes that the IM adapters report through their callbacks' onFailed.
 */
object ImErrors {
    /** The NIM SDK's parameter-error code (414), used for a missing or blank room id. */
    const val invalidRoomId = 414
}
