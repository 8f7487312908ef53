/*
 * Callback that receives each mask state change together with the masks it concerns.
 */
package app.mask

interface MaskListener {
    fun onMaskStateChange(state: MaskState, masks: List<Mask>)
}
