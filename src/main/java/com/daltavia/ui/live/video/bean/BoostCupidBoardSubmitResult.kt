package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * The answer to submitting the boost cupid gift board; callers read only whether it succeeded.
 */
class BoostCupidBoardSubmitResult : BaseBean()
