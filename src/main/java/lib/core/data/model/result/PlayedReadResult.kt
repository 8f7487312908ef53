package lib.core.data.model.result

import base.BaseBean

/**
 * Answer to reporting that a cupid's small video has been played and read.
 */
class PlayedReadResult : BaseBean()
