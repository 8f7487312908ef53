package app.home

/**
 * Only holds the view; the out variance lets a base of a subtype be used where a wider one is
 * expected.
 */
class PresenterBase<out T : BaseView>(val mView: T)
