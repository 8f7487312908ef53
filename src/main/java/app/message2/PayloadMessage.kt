package app.message2

/**
 * An EventBus message that carries one value.
 */
class PayloadMessage<T>(val payload: T?)
