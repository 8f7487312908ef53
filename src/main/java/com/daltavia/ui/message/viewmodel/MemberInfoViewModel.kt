/*
 * Holds one member's V2Member in memberLive; nothing here loads it, callers set the value.
 */
package com.daltavia.ui.message.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.daltavia.ui.me.bean.V2Member

/**
 * 用户信息VM
 */
class MemberInfoViewModel (application: Application) : AndroidViewModel(application) {

    // 用户信息
    val memberLive = MutableLiveData<V2Member>()
    private val stateLive = MutableLiveData<Any>()
}
