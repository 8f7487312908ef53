package app.welvomex

import app.welvomex2.WelvoMexView

/**
 * Base of the teen-mode presenters. The screen attaches itself when created and detaches when
 * destroyed; results that arrive after that check isViewAttached and are dropped. The model is
 * made on first use.
 */
abstract class WelvoMexPresenterContract<V : WelvoMexView, M> {

    private var attachedView: V? = null

    val model: M by lazy { createModel() }

    val view: V
        get() = attachedView ?: throw IllegalStateException("view is not attached")

    val isViewAttached: Boolean
        get() = attachedView != null

    abstract fun createModel(): M

    fun attachView(view: V) {
        attachedView = view
    }

    fun detachView() {
        attachedView = null
    }

    fun showLoading() {
        attachedView?.showLoading()
    }

    fun hideLoading() {
        attachedView?.dismissLoading()
    }
}
