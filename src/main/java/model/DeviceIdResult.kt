package model

/**
 * A device id that a provider obtained, with the kind of id it is ("oaid" for the OAID).
 */
class DeviceIdResult(val id: String, val type: String) {

    override fun toString(): String = "DeviceIdResult(type = $type, id = $id)"

    companion object {
        @JvmStatic
        fun of(oaid: String): DeviceIdResult = DeviceIdResult(oaid, "oaid")
    }
}
