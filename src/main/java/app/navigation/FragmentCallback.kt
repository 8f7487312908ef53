package app.navigation

/**
 * The navigator that a navigation host holds for its fragment container.
 */
interface FragmentCallback
