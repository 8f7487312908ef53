/*
 * Holds the LiveData of a chat's settings screen and fills it from RelationRepository callbacks.
 * Each public method hands its ids to one repository call and posts the callback's result with
 * postValue, so the callbacks may run on any thread while observers receive values on the main
 * thread.
 */
package com.daltavia.ui.message.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.account.FollowHelper
import app.friend.RelationRepository

/**
 * 私聊页-聊天设置页-AndroidViewModel
 */
class ChatSettingViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = RelationRepository()
    private val followHelper = FollowHelper(application)
    // 通知
    val notifyLive = MutableLiveData<Boolean>()
    // 屏蔽
    val muteLive = MutableLiveData<Boolean>()
    val topLive = MutableLiveData<Boolean>()
    private val stateLive = MutableLiveData<Boolean>()
    val blockLive = MutableLiveData<Boolean>()
    // 亲密度
    val levelLive = MutableLiveData<Int>()

    /**
     * 加入黑名单
     */
    fun updateMute(id: String?, otherId: String?) {
        repository.unfollow(id, otherId) {
            blockLive.postValue(it)
        }
    }

    /**
     * 获得设置状态
     */
    fun loadSettings(id: String?) {
        // One query fills two fields: classify goes to levelLive and designation to muteLive.
        repository.queryFollowStatus(id) { classify, designation ->
            muteLive.postValue(designation)
            levelLive.postValue(classify)
        }
    }

    /**
     * 新消息通知
     */
    fun updateNotify(id: String, switch: Int) {
        // The callback's first argument is ignored; only the second is posted.
        repository.setTop(id, switch) { _, isNotify ->
            notifyLive.postValue(isNotify)
        }
    }

    /**
     * 足迹
     */
    fun updateTop(id: String?, isTop: Boolean) {
        repository.setFootprint(id, isTop) {
            muteLive.postValue(it)
        }
    }
}
