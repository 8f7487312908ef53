/*
 * Builds string maps of gift analytics parameters and passes each one to the ApmSdk cache tracker
 * under an event name that the caller supplies. Each function starts from a new map. It adds a key
 * only for each non-null argument. An optional block can then add or overwrite keys, and the
 * function calls track exactly once. Nothing is kept between calls, so the functions can be called
 * in any order.
 */
package gift.apm

import app.apm.ApmSdk
import com.daltavia.business.gift.common.bean.EffectBaseBean
import com.daltavia.business.gift.common.bean.GiftBean

object GiftApmReporter {

  fun reportEffect(
      apmEvent: String, page: String? = null, effectBean: EffectBaseBean? = null,
      lastEffectBean: EffectBaseBean? = null, queueSize: String? = null
  ) {
    val params = hashMapOf<String, String?>()

    effectBean?.run {
      // The id is the bean's hashCode. Passing the same bean instance as lastEffectBean in a later
      // report therefore gives a last_operateId equal to this operateId.
      params["operateId"] = this.hashCode().toString()
      // Calling toString on a null name gives the text "null", so a bean with no type or gift
      // still sends these keys with the value "null" instead of leaving them out.
      params["effectType"] = type?.name.toString()
      params["giftId"] = gift?.giftId.toString()
      params["giftName"] = gift?.name.toString()
      params["isFace"] = face_res.toString()
    }
    page?.run { params["page"] = this }
    lastEffectBean?.run { params["last_operateId"] = this.hashCode().toString() }
    queueSize?.run { params["queueCount"] = this }
    ApmSdk.getCache().track(apmEvent, params)
  }

  /**
   * 送礼各个阶段的走通上报
   *
   * @param event 埋点id
   * @param gift 礼物详情model
   * @param targetId 惊喜礼物接受礼物用户id
   * @param block 自定义模版外的埋点参数
   */
  fun reportGift(
      event: String, gift: GiftBean?,
      targetId: String? = null, sceneType: String? = null, category: String? = null,
      sceneId: String? = null, panelName: String? = null, recommendId: String? = null,
      panelType: String? = null, errMsg: String? = null, apiFailCode: String? = null,
      sourceName: String? = null, fromSource: String? = null,
      block: ((HashMap<String, String?>) -> Unit)? = null
  ) {
    val params = hashMapOf<String, String?>()

    // A null gift leaves out all gift keys. A null name is sent as an empty string.
    gift?.run {
      params["operateId"] = this.hashCode().toString()
      params["giftId"] = gift_id.toString()
      params["giftName"] = name ?: ""
      params["giftCount"] = count.toString()
      params["giftPrice"] = price.toString()
      // Gift type 1 maps to rucksack and 2 maps to avatar. Any other value, such as 0 or 3, is
      // reported as common.
      params["giftType"] = when (gift_type) {
        1 -> "rucksack"
        2 -> "avatar"
        else -> "common"
      }
    }
    targetId?.let {
      params["targetId"] = it
    }
    sceneType?.let {
      params["sceneType"] = it
    }
    category?.let {
      params["boxCategory"] = it
    }
    sceneId?.let {
      params["sceneID"] = it
    }
    panelName?.let {
      params["panelName"] = it
    }
    recommendId?.let {
      params["recomId"] = it
    }
    panelType?.let {
      params["panelType"] = it
    }
    apiFailCode?.let {
      params["errorCode"] = it
    }
    errMsg?.let {
      params["errorMsg"] = it
    }
    sourceName?.let {
      params["sourceName"] = it
    }
    fromSource?.let {
      params["fromSource"] = it
    }
    // The block runs after every template key is set, so it can overwrite any of them. It also
    // runs before track, so whatever it adds is sent.
    block?.invoke(params)
    ApmSdk.getCache().track(event, params)
  }

  /**
   * 进行底部礼物盒子弹窗打开的上报
   */
  fun reportPanel(
      apmEvent: String,
      targetId: String? = null, sceneId: String? = null, panelName: String? = null,
      recommendId: String? = null,
      classicSize: String? = null, exclusiveSize: String? = null, avatarSize: String? = null,
      rucksackSize: String? = null,
      block: ((HashMap<String, String?>) -> Unit)? = null
  ) {
    val params = hashMapOf<String, String?>()

    targetId?.run {
      params["targetId"] = targetId
    }
    sceneId?.run {
      params["sceneID"] = sceneId
    }
    panelName?.let {
      params["panelName"] = it
    }
    recommendId?.let {
      params["recomId"] = it
    }

    classicSize?.let { params["classicSize"] = it }
    exclusiveSize?.let { params["exclusiveSize"] = it }
    avatarSize?.let { params["avatarSize"] = it }
    // Unlike the other size keys, this one does not match its argument name: rucksackSize is sent
    // as ruckSize.
    rucksackSize?.let { params["ruckSize"] = it }

    block?.invoke(params)
    ApmSdk.getCache().track(apmEvent, params)
  }
}
