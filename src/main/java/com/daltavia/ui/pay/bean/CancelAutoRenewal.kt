package com.daltavia.ui.pay.bean

import base.BaseBean

/**
 * The answer to turning automatic renewal off; only its HTTP status is read.
 */
class CancelAutoRenewal : BaseBean()
