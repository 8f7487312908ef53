package app.home

/**
 * Sends the media messages that the main screen's notifications reply with.
 */
interface MediaMessageSender
