package app.live.listener

/**
 * A dialog's button press handed back to its host: which button, the two objects it concerns
 * and a number that the button gives meaning to (a seat, or whether a switch is on).
 */
fun interface ActionCallback<T, E> {
    fun onAction(type: DialogButtonType, first: T?, second: E?, position: Int)
}
