/*
 * Each method has an empty default body, so implementers override only what they use.
 */
package momentapi

/**
 * 动态/评论点赞请求的回调：开始时、结束时(成功或失败)与成功后各调一次。
 */
interface MomentCallback<T> {
    fun onStart() {}

    fun onFinish() {}

    fun onSuccess(data: T) {}
}
