/*
 * BaseComponent subclass carrying one GravityInfoBean, replaceable after construction.
 */
package live.gravity

import app.eventbus.BaseComponent
import com.daltavia.ui.live.video.bean.GravityInfoBean

class GravityInfoItem(var gravityInfo: GravityInfoBean) : BaseComponent()
