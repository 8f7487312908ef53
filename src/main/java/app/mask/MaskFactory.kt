/*
 * Chooses the mask type: a non-blank avatarUrl yields an AvatarMask with path as its base asset,
 * and otherwise a ResourceMask loads path from assets.
 */
package app.mask

object MaskFactory {
    fun createMask(
        path: String,
        avatarUrl: String = "",
        sizeRatio: Float = 0f,
    ): Mask {
        return if (avatarUrl.isNotBlank()) {
            AvatarMask(
                assetPath = path,
                avatarUrl = avatarUrl,
                sizeRatio = sizeRatio
            )
        } else {
            ResourceMask(assetPath = path)
        }
    }
}
