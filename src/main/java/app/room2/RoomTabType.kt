/*
 * Enumerates room tab kinds; each constant holds a private string value set at declaration.
 */
package app.room2

/*房间中的各种tab类型*/
enum class RoomTabType(private val value: String) {

    VIDEOROOMS("videoRooms"),

    VIDEOROOM("videoRoom"),

    CONVERSATION("conversation"),

    OTHER("other"),

    TURNTABLE("turnTable"),

    SYRIVEL("syriVel"),

    MYINVITE("myInvite"),

    TOPIC("topic");

}
