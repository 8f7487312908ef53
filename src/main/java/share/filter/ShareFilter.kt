/*
 * Declares one predicate over share data that may be null.
 */
package share.filter

import com.daltavia.core.share.bean.ShareDataBean

/**
 * @Description 分享过滤器，根据分享数据判断是否进行拦截
 */
interface ShareFilter {

    fun matches(shareData: ShareDataBean?): Boolean
}
