/*
 * Collects the fields of one tracking event, such as page path, referring page and action name, in
 * a mutable BaseBean subclass that callers fill through chained setters. Every field starts null
 * except isTest. Each setter overwrites unconditionally, so passing null clears a value and the
 * last call for a field wins.
 */
package com.daltavia.base.dot.model

import base.BaseBean

/**
 * Every setter assigns its field and returns this, so calls chain, e.g.
 * BriroViaModel().page(p).action(a).uid(u). Setter names match field names exactly, including the
 * snake_case ones.
 */
class BriroViaModel : BaseBean() {

    // 页面Path
    var page: String? = null

    // 来源Path
    var referPage: String? = null

    // 事件名称
    var action: String? = null

    /**
     * adt is the only Long field and roseNum the only nullable Int; all other fields except isTest
     * are strings.
     */
    var adt: Long? = null

    var blogId: String? = null

    // 设备类型
    var devType: String? = null

    // ex比如实验id等
    var exp_id: String? = null

    // 消息类型
    var message_raw_type: String? = null

    // message_session_id
    var message_session_id: String? = null

    var muid: String? = null

    // recom_id
    var recom_id: String? = null

    // redUid
    var redUid: String? = null

    var rid: String? = null

    // roomId
    var roomId: String? = null

    var roomType: String? = null

    // roseNum
    var roseNum: Int? = null

    // uid
    var uid: String? = null

    // 是否是测试
    var isTest: Int = 1

    /**
     * Setters appear in alphabetical order rather than field order; any of them given null resets
     * the field to its initial null.
     */
    fun action(action: String?): BriroViaModel {
        this.action = action
        return this
    }

    fun adt(adt: Long?): BriroViaModel {
        this.adt = adt
        return this
    }

    fun blogId(blogId: String?): BriroViaModel {
        this.blogId = blogId
        return this
    }

    fun devType(devType: String?): BriroViaModel {
        this.devType = devType
        return this
    }

    fun exp_id(exp_id: String?): BriroViaModel {
        this.exp_id = exp_id
        return this
    }

    fun message_raw_type(message_raw_type: String?): BriroViaModel {
        this.message_raw_type = message_raw_type
        return this
    }

    fun message_session_id(message_session_id: String?): BriroViaModel {
        this.message_session_id = message_session_id
        return this
    }

    fun muid(muid: String?): BriroViaModel {
        this.muid = muid
        return this
    }

    fun page(page: String?): BriroViaModel {
        this.page = page
        return this
    }

    fun recom_id(recom_id: String?): BriroViaModel {
        this.recom_id = recom_id
        return this
    }

    fun redUid(redUid: String?): BriroViaModel {
        this.redUid = redUid
        return this
    }

    fun referPage(referPage: String?): BriroViaModel {
        this.referPage = referPage
        return this
    }

    fun rid(rid: String?): BriroViaModel {
        this.rid = rid
        return this
    }

    fun roomId(roomId: String?): BriroViaModel {
        this.roomId = roomId
        return this
    }

    fun roomType(roomType: String?): BriroViaModel {
        this.roomType = roomType
        return this
    }

    /**
     * roseNum(null) records no count at all, which is not the same as zero.
     */
    fun roseNum(roseNum: Int?): BriroViaModel {
        this.roseNum = roseNum
        return this
    }

    fun uid(uid: String?): BriroViaModel {
        this.uid = uid
        return this
    }

    /**
     * isTest starts at 1, so a model built without this call carries 1; only an explicit call
     * changes it.
     */
    fun isTest(isTest: Int): BriroViaModel {
        this.isTest = isTest
        return this
    }
}
