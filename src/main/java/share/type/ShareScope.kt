/*
 * Lists share destinations, each with a Gson name and a numeric code from 0 to 3.
 */
package share.type

import com.google.gson.annotations.SerializedName

enum class ShareScope(key: String, val value: Int) {
    @SerializedName("session") SESSION("session", 0),
    @SerializedName("timeline") TIMELINE("timeline", 1),
    @SerializedName("favorite") FAVORITE("favorite", 2),
    @SerializedName("specified_contact") SPECIFIED_CONTACT("specified_contact", 3);
}
