/*
 * Loads a member profile on the io scheduler and posts it into a MutableLiveData that the caller
 * supplies through setMemberLiveData. Until that setter is called, getMemberLiveData returns null
 * and loaded results are dropped. Each load first caches a BriroViaModel under "/members/info" and
 * touches the V3 config, and request errors are ignored.
 */
package app.member

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.ui.me.bean.V2Member
import app.util5.GlobalConfigHolder
import brirovia.cache.BriroViaCache
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
class MemberViewModel  {
    private var memberLiveData : MutableLiveData<V2Member>? = null
    private val repository = MemberRepository()
    fun getMemberLiveData(): MutableLiveData<V2Member>? {
        return memberLiveData
    }

    fun loadMember(id: String) {
        val briroViaModel = BriroViaModel()
            .page("conversation")

        BriroViaCache.instance.cacheBriroVia("/members/info", briroViaModel)
        GlobalConfigHolder.getV3Config()?.fixedMatchVisitorSwitch()
        // The member id argument is fixed at 1, and postValue is used because the result arrives
        // on an io thread.
        repository.observeMember(id, 1).subscribeOn(Schedulers.io()).subscribe({
            getMemberLiveData()?.postValue(it)
        }, {
            // 忽略请求错误
        })

    }

    fun setMemberLiveData(member: MutableLiveData<V2Member>?) {
        this.memberLiveData = member
    }

    fun updateMember(member: V2Member){
        repository.updateMember(member)
    }

}
