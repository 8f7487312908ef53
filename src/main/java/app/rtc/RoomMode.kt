/*
 * Enumerates three room modes carrying nothing beyond their name and ordinal.
 */
package app.rtc

enum class RoomMode {

  MODE_3_ROOM, MODE_7_ROOM, MODE_CALL
}
