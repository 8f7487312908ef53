/*
 * Shared singleton callback that accepts any ResponseBaseBean and ignores it.
 */
package com.daltavia.ui.live.pk_dalsano.view

import com.daltavia.core.common.api.ResponseBaseBean

object EmptyResponseCallback : Function1<ResponseBaseBean<Any>, Unit> {
    override fun invoke(response: ResponseBaseBean<Any>) {}
}
