/*
 * Tags each RTC vendor with a string code, "1" to "3", in declaration order.
 */
package app.rtc

enum class RtcProvider(val value: String) {
  AGORA("1"), TENCENT("2"), ZEGO("3")
}
