package app.home

/**
 * Marker type bounding the view parameter of PresenterBase.
 */
interface BaseView
