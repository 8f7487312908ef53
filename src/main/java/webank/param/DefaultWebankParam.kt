package webank.param

import com.daltavia.feature.auth.webank.external.bean.WebankParam

/**
 * 微众参数。
 */
class DefaultWebankParam : WebankParam()
