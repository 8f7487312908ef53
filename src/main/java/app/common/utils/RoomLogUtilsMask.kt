/*
 * Adds a masked-room launcher to RoomLogUtils that starts LiveMaskActivity with the request body.
 */
package app.common.utils

import android.content.Context
import com.daltavia.ui.live.mask.LiveMaskActivity
import com.daltavia.ui.live.mask.bean.MaskRoomRequestBody

fun RoomLogUtils.startMaskRoom(context: Context?, requestBody: MaskRoomRequestBody?) =
    LiveMaskActivity.launch(context, requestBody)
