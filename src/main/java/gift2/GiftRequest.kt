/*
 * Describes a gift request whose identity for equality and hashing is only scene, newScene, flag
 * and targetMembers.
 */
package gift2

data class GiftRequest(
    val scene: String = "",
    val newScene: String = "",
    val presenterId: String = "",
    val sceneId: String = "",
    val sceneType: String = "",
    val flag: Int = 1,
    val targetMembers: List<String> = emptyList(),
) {
    // 只比较 scene、newScene、flag 和 targetMembers
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (GiftRequest::class.java != other?.javaClass) return false
        other as GiftRequest
        if (scene != other.scene) return false
        if (newScene != other.newScene) return false
        if (flag != other.flag) return false
        return targetMembers == other.targetMembers
    }

    /**
     * Combines the same four fields as equals, so equal requests hash alike. presenterId, sceneId
     * and sceneType never affect either method, so two requests that differ only in sceneId are
     * equal.
     */
    override fun hashCode(): Int {
        var result = scene.hashCode()
        result = 31 * result + newScene.hashCode()
        result = 31 * result + flag
        result = 31 * result + targetMembers.hashCode()
        return result
    }
}
