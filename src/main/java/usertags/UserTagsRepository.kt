/*
 * Fetches registration tag groups and purpose options from the API in parallel and flattens them
 * into a TagNode list. It also saves the chosen tags and purpose. Each network call runs in
 * Observable.create on the io scheduler and emits one item, with errors mapped to a fallback
 * value. Because of this, zip receives one item from every source and its error handlers are not
 * reached by request failures.
 */
package usertags

import android.annotation.SuppressLint
import api.ApiManager
import app.util5.logDebug
import com.daltavia.ui.home.bean.MakeFriendsPurposeData
import com.daltavia.ui.me.bean.UserRegisterTagsBean
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import text.isNullOrBlankLiteral

class UserTagsRepository {
    private val tag = "UserTagsRepository"

    /**
     *
     * 保存用户登记时所选取的标签
     */
    @SuppressLint("CheckResult")
    fun saveTagsAndPurpose(list: List<Int>?, purpose: String?, result: (Boolean) -> Unit) {
        logDebug(tag, "listTags:$list,purPoseContent:$purpose")

        // Inside the initializer, list still means the parameter. One Observable is added for each
        // non-empty input, so the result holds zero, one or two sources.
        val list = mutableListOf<Observable<Int>>().apply {
            // 保存用户的标签
            if (list?.isNotEmpty() == true) {

                // 将选取的标签传递到服务端
                val observable = Observable.create<Int> {
                    // If the save fails, the block emits 2.
                    if (ApiManager.getInstance().editMemberTags(list)
                            .execute().isSuccessful()
                    ) {
                        it.onNext(1)
                    } else {
                        it.onNext(2)
                    }

                    it.onComplete()
                }.subscribeOn(Schedulers.io()).onErrorReturn {
                    // 保存注册标签结果的码
                    2
                }

                add(observable)
            }

            // 保存用户的交友目的
            if (!purpose.isNullOrBlankLiteral()) {
                val observable = Observable.create<Int> {
                    if (ApiManager.getInstance().saveMakeFriendsPurpose(purpose).execute()
                            .isSuccessful()
                    ) {
                        it.onNext(1)
                        // 保存用户的目的到本地存储
                        if (purpose != null) {
                            logDebug(tag, "保存交友目的:$purpose")
                            // The purpose is written locally only after the server accepts it.
                            PurposeStore.savePurpose(purpose)
                        }
                    } else {
                        it.onNext(2)
                    }
                    it.onComplete()
                }.subscribeOn(Schedulers.io()).onErrorReturn {
                    2
                }

                add(observable)
            }
        }

        // The combined code is 1 if any save emitted 1. For example, tags giving 2 and purpose
        // giving 1 yield 1 and result(true). With no sources, zip completes without emitting and
        // result is not called.
        Observable.zip(list) {
            if (!it.contains(1)) {
                return@zip 2
            }
            return@zip 1
        }.subscribe({ resultCode ->
            if (resultCode == 1) {
                // 保存成功
                result(true)
            } else {
                // 保存失败
                result(false)
            }
        }, { _ ->
            // 保存失败
            result(false)
        })
    }


    @SuppressLint("CheckResult")
    fun loadTagList(source: Int, result: (List<TagNode>) -> Unit) {
        // Both sources subscribe on io, so the two requests run at once and zip waits for one item
        // from each.
        val obs1 = fetchRegisterTags(source)

        val obs2 = fetchPurposeData()

        Observable.zip(obs1, obs2) { t1, t2 ->
            buildTagList(this, t1, t2)
        }.subscribe({
            // No observeOn is applied, so result runs on the io thread that delivered the last
            // item.
            result(it)
        }) {

        }
    }

    fun fetchPurposeData(): Observable<MakeFriendsPurposeData> {
        return Observable.create<MakeFriendsPurposeData> {
            fetchMakeFriendsPurpose(it)
        }.subscribeOn(Schedulers.io())
            .onErrorReturn {
                MakeFriendsPurposeData()
            }

    }

    fun fetchRegisterTags(source: Int): Observable<UserRegisterTagsBean> {
        return Observable.create<UserRegisterTagsBean> {
            fetchUserRegisterTags(source, it)
        }.subscribeOn(Schedulers.io())
            .onErrorReturn {
                UserRegisterTagsBean(null)
            }
    }

    fun buildPurposeTags(list: MutableList<TagNode>, data: MakeFriendsPurposeData) {
        // The title node allows one selection. Its options sit in the following group node but use
        // the title as parent, so picking one purpose fills the title's limit and blocks a second
        // pick.
        val parentNode = TagNode().apply {
            name = "我最想要找的是"
            type = 1
            maxCount = 1
        }

        list.add(parentNode)

        val childNode = TagNode().apply {
            type = 2
            // 构建子标签
            children = data.items?.map {
                TagNode().apply {
                    name = it
                    category = 2
                    parent = parentNode
                }
            }
        }

        list.add(childNode)
    }

    /**
     * Each tag type adds a title with maxCount 2 followed by its group, so three types add six
     * nodes in title, group order. A null result adds nothing.
     */
    fun buildRegisterTags(regTags: UserRegisterTagsBean, list: MutableList<TagNode>) {
        regTags.result?.forEach { tagType ->
            // 构建父标签
            val parentNode = TagNode().apply {
                type = 1
                maxCount = 2
                name = tagType.tag_type_name
                setExtra(tagType.tag_type_id)
            }
            // 添加父标签
            list.add(parentNode)

            // 添加子标签
            val childNode = TagNode().apply {
                type = 2
                children = tagType.tags?.map {
                    TagNode().apply {
                        name = it.tag_name
                        tagId = it.tag_id
                        category = 1
                        parent = parentNode
                    }
                }
            }

            list.add(childNode)
        }
    }


    companion object {
        /**
         * Emits the data when the call succeeds and the body is non-null. Otherwise it emits an
         * empty purpose bean, then completes.
         */
        private fun fetchMakeFriendsPurpose(it: ObservableEmitter<MakeFriendsPurposeData>) {
            // execute blocks on the io thread chosen by subscribeOn. If it throws, the exception
            // leaves create and onErrorReturn substitutes an empty bean.
            val execute = ApiManager.getInstance().getMakeFriendsPurpose().execute()
            if (execute.isSuccessful()) {
                val data = execute.body()
                it.onNext(data ?: MakeFriendsPurposeData())
            } else {
                it.onNext(MakeFriendsPurposeData())
            }

            it.onComplete()
        }

        private fun fetchUserRegisterTags(source: Int, it: ObservableEmitter<UserRegisterTagsBean>) {
            val execute = ApiManager.getInstance().getRegisterTags(source).execute()
            if (execute.isSuccessful()) {
                val bean = execute.body()
                it.onNext(bean ?: UserRegisterTagsBean(null))
            } else {
                it.onNext(UserRegisterTagsBean(null))
            }
            it.onComplete()
        }


        /**
         * Register tag pairs come first and the purpose pair is appended last, so the purpose
         * title and group are always the final two nodes.
         */
        private fun buildTagList(
            repository: UserTagsRepository,
            tagsBean: UserRegisterTagsBean,
            purposeBean: MakeFriendsPurposeData,
        ): List<TagNode> {
            val list = mutableListOf<TagNode>()

            // 构建基本注册标签
            repository.buildRegisterTags(tagsBean, list)

            // 构建交友目的标签
            repository.buildPurposeTags(list, purposeBean)

            return list
        }
    }


}
