/*
 * Converts share data into a ShareDataBean by copying each field one to one and mapping both
 * nested enums onto ShareContentType and ShareScope. The JvmName annotation fixes the name of the
 * Java class that holds these functions.
 */
@file:JvmName("ShareFriendsDataKt")

package com.daltavia.ui.share.bean

import com.daltavia.core.share.bean.ShareDataBean
import share.type.ShareContentType
import share.type.ShareScope

fun ShareFriendsData.asModularShareDataBean(): ShareDataBean {
    return ShareDataBean().also {
        // Because of the safe call, a null type or scene stays null in the result and only set
        // values are mapped.
        it.share_type = this.share_type?.asModularShareType()
        it.text = this.text
        it.webpage_url = this.webpage_url
        it.mini_program_path = this.mini_program_path
        it.share_scene = this.share_scene?.asModularShareScene()
        it.title = this.title
        it.description = this.description
        it.image_url = this.image_url
        it.image_bitmap = this.image_bitmap
    }
}

fun ShareFriendsData.ShareScene.asModularShareScene(): ShareScope {
    // This when has no else branch, so adding a ShareScene or ShareType constant fails to compile
    // until it is mapped here.
    return when (this) {
        ShareFriendsData.ShareScene.SESSION -> ShareScope.SESSION
        ShareFriendsData.ShareScene.TIMELINE -> ShareScope.TIMELINE
        ShareFriendsData.ShareScene.FAVORITE -> ShareScope.FAVORITE
    }
}

fun ShareFriendsData.ShareType.asModularShareType(): ShareContentType {
    return when (this) {
        ShareFriendsData.ShareType.TEXT -> ShareContentType.TEXT
        ShareFriendsData.ShareType.IMG -> ShareContentType.IMG
        ShareFriendsData.ShareType.WEBPAGE -> ShareContentType.WEBPAGE
        ShareFriendsData.ShareType.MINI_PROGRAM -> ShareContentType.MINI_PROGRAM
    }
}
