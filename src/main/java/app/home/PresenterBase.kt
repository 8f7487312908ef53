package app.home

/**
 * Only holds the view.
 */
class PresenterBase(val mView: BaseView)
