package app.gift.repository

import com.daltavia.ui.me.bean.Member
import gift2.GiftRequest

/**
 * 礼物数据源接口
 * 定义礼物列表获取、缓存和成员管理的操作
 */
interface GiftDataSource {
    /**
     * 设置用户列表
     */
    fun setMembers(members: List<Member>?)

    /**
     * 获取用户列表
     */
    fun getMembers(): List<Member>

    /**
     * 获取包裹礼物列表
     *
     * @param scene 场景标识
     * @param newScene 新场景标识
     * @param targetMembers 目标用户ID列表
     * @param useCache 是否使用缓存
     * @param callback 回调接口
     */
    fun getPackageGifts(scene: String, newScene: String, targetMembers: List<String>, useCache: Boolean, callback: GiftCallback)

    /**
     * 获取普通礼物列表
     *
     * @param request 礼物请求参数
     * @param useCache 是否使用缓存
     * @param callback 回调接口
     */
    fun getCommonGifts(request: GiftRequest, useCache: Boolean, callback: GiftCallback)
}
