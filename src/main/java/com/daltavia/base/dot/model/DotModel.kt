/*
 * Builds one analytics event record through chained setters, each assigning a field and returning
 * the same instance, starting from create() or build(), which both return a fresh model. Every
 * String field starts as an empty string, while muid and viewIds stay null until filled. The muid
 * overloads differ from the plain setters: they pass each id through AnalyticsManager's encryptDot
 * and keep only the results StringUtils.isEmpty does not flag. Some fields, such as version,
 * devBrand and longLat, have no setter here and are assigned directly.
 */
package com.daltavia.base.dot.model

import app.common.base.dot.AnalyticsManager
import com.daltavia.common.utils.StringUtils
import base.BaseBean as BaseModel

class DotModel : BaseModel() {
    var adt: String? = ""
    var msg: String? = ""
    var action: String? = ""
    /**
     * Nullable, but starts at 0, and actTime() only takes a non-null Long.
     */
    var actTime: Long? = 0
    var page: String? = ""
    var rid: String? = ""
    var rtype: String? = ""
    var ptype: String? = ""
    var redUid: String? = ""
    var blogUid: String? = ""// 动态uid
    var topicId: String? = ""// 话题id
    var topicName: String? = ""// 话题名称
    var roomType: String? = ""// 房型
    var roomId: String? = ""
    var isTest: Int = 0
    /**
     * Encrypted ids; null until a muid overload gets at least one id.
     */
    var muid: ArrayList<String>? = null
    var recomId: String? = ""
    var roseNum: Int = 0
    var blogId: String? = ""// 动态id
    var logext: String? = ""
    var costTime: Int = 0 //耗时
    var viewIds: ArrayList<String>? = null
    var uid: String? = ""
    var devid: String? = ""
    var devType: String? = ""
    var ip: String? = ""
    /**
     * Defaults to 1, not 0, when app() is never called.
     */
    var app: Int = 1
    var version: String? = ""
    var devBrand: String? = ""// 设备品牌
    var longLat: String? = ""//经纬度

    fun uid(uid: String): DotModel {
        this.uid = uid
        return this
    }

    fun adt(adt: String): DotModel {
        this.adt = adt
        return this
    }

    fun msg(msg: String): DotModel {
        this.msg = msg
        return this
    }

    fun action(action: String): DotModel {
        this.action = action
        return this
    }

    fun actTime(actTime: Long): DotModel {
        this.actTime = actTime
        return this
    }

    /**
     * Unlike uid or adt, this setter accepts null, which replaces the empty-string default.
     */
    fun page(page: String?): DotModel {
        this.page = page
        return this
    }

    fun rid(rid: String?): DotModel {
        this.rid = rid
        return this
    }

    fun rtype(rtype: String?): DotModel {
        this.rtype = rtype
        return this
    }

    fun ptype(ptype: String): DotModel {
        this.ptype = ptype
        return this
    }

    fun redUid(redUid: String?): DotModel {
        this.redUid = redUid
        return this
    }

    fun blogUid(blogUid: String?): DotModel {
        this.blogUid = blogUid
        return this
    }

    fun topicId(topicId: String?): DotModel {
        this.topicId = topicId
        return this
    }

    fun topicName(topicName: String?): DotModel {
        this.topicName = topicName
        return this
    }

    fun roomType(roomType: String?): DotModel {
        this.roomType = roomType
        return this
    }

    fun roomId(roomId: String?): DotModel {
        this.roomId = roomId
        return this
    }

    fun isTest(isTest: Int): DotModel {
        this.isTest = isTest
        return this
    }

    /**
     * An empty call leaves any earlier muid list as it was, and a non-empty call replaces it. For
     * example, muid("a", "b") where encryptDot gives an empty result for "b" leaves a one-entry
     * list.
     */
    fun muid(vararg muids: String): DotModel {
        if (muids.isNotEmpty()) {
            this.muid = arrayListOf()
            // mapNotNullTo appends each non-null lambda result to the new list in input order, so
            // ids that encrypt to empty are skipped.
            muids.mapNotNullTo(this.muid!!, {
                val uid = AnalyticsManager.getInstance().encryptDot(it)
                if (StringUtils.isEmpty(uid)) {
                    null
                } else {
                    uid
                }
            })
        }
        return this
    }

    /**
     * Uses the same filtering as the vararg overload; a null or empty list also leaves the current
     * muid untouched.
     */
    fun muid(muids: List<String>?): DotModel {
        if (muids != null && muids.isNotEmpty()) {
            this.muid = arrayListOf()
            muids.mapNotNullTo(this.muid!!, {
                val uid = AnalyticsManager.getInstance().encryptDot(it)
                if (StringUtils.isEmpty(uid)) {
                    null
                } else {
                    uid
                }
            })
        }
        return this
    }

    fun recomId(recomId: String?): DotModel {
        this.recomId = recomId
        return this
    }

    fun roseNum(roseNum: Int): DotModel {
        this.roseNum = roseNum
        return this
    }

    fun blogId(blogId: String?): DotModel {
        this.blogId = blogId
        return this
    }

    fun logext(logext: String?): DotModel {
        this.logext = logext
        return this
    }

    fun costTime(costTime: Int): DotModel {
        this.costTime = costTime
        return this
    }

    fun devid(devid: String): DotModel {
        this.devid = devid
        return this
    }

    fun devType(devType: String): DotModel {
        this.devType = devType
        return this
    }

    fun ip(ip: String): DotModel {
        this.ip = ip
        return this
    }

    fun app(app: Int): DotModel {
        this.app = app
        return this
    }

    /**
     * create and build are interchangeable; each call yields a separate instance.
     */
    companion object {
        fun create() = DotModel()

        fun build() = DotModel()
    }
}
