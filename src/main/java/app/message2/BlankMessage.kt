package app.message2

/**
 * An EventBus message that carries nothing; its type is the whole signal.
 */
class BlankMessage
