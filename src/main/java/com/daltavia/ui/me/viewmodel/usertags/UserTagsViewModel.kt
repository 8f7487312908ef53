/*
 * Exposes the tag tree and the save result to the UI as read-only LiveData. loadTags fetches tags
 * for the current member's sex, using 0 when it is unknown, and posts them. submitSelectedTags
 * reads that loaded tree, so it needs a value from loadTags first; without one, both arguments
 * sent to the repository are null. The repository's save result is posted to saveResultLive.
 */
package com.daltavia.ui.me.viewmodel.usertags

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import usertags.TagNode
import usertags.UserTagsRepository

/**
 * ViewModel: 负责UI状态与业务调用。
 */
class UserTagsViewModel(application: Application) : AndroidViewModel(application) {

    private val tagsRepository: UserTagsRepository = UserTagsRepository()

    private var tagList = MutableLiveData<List<TagNode>>()
    private var saveResult = MutableLiveData<Boolean>()
    private var currentMember: CurrentMember? = ExtCurrentMember.mine(application)

    val tagListLive: LiveData<List<TagNode>> get() = tagList
    val saveResultLive: LiveData<Boolean> get() = saveResult

    fun loadTags() {
        tagsRepository.loadTagList(currentMember?.sex ?: 0) { tagList.postValue(it) }
    }

    fun submitSelectedTags() {
        // Only top-level nodes of type 2 count. Their selected children are grouped by category:
        // category 1 gives tag ids and category 2 gives the purpose.
        val tags = tagList.value?.filter { it.type == 2 }
            ?.flatMap { it.children.orEmpty() }
            ?.filter { it.isSelected == true }
            ?.groupBy { it.category }
        var tagIdList: List<Int>? = null
        if (tags != null) {
            // This is a map lookup by category key 1, not a list index; it is null when no
            // selected child has category 1, which leaves tagIdList null.
            with(tags[1]){
                if (this != null){
                    tagIdList = mapNotNull { it.tagId }
                }
            }
        }
        var purposeName:String? = null
        if (tags != null) {
            with(tags[2]){
                if (this != null){
                    // Only the first selected category-2 name is sent.
                    purposeName = map { it.name}.firstOrNull()
                }
            }
        }
        tagsRepository.saveTagsAndPurpose(tagIdList, purposeName) {
            saveResult.postValue(it)
        }
    }

    fun refreshTagList() {
        // Posting the current value again makes observers fire without reloading from the
        // repository.
        tagList.postValue(tagList.value)
    }
}
