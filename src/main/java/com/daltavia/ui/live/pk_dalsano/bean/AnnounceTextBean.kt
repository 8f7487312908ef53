/*
 * A bean with no fields of its own beyond BaseBean.
 */
package com.daltavia.ui.live.pk_dalsano.bean

import base.BaseBean

class AnnounceTextBean : BaseBean()
