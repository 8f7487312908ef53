/*
 * Effect data adding an audio path and two avatar URLs.
 */
package com.daltavia.business.gift.common.bean

class EffectAngelBean : EffectBaseBean() {
    var audioFilePath: String? = null
    var memberAvatarUrl: String? = null
    var targetAvatarUrl: String? = null
}
