/*
 * All three properties are mutable and nullable, so readers must handle absent data.
 */
package profile.ui

import com.daltavia.model.config.BannerModel
import com.daltavia.ui.me.bean.CheckMeStatus
import com.daltavia.ui.me.bean.V2Member

import java.util.ArrayList

/**
 * 业务数据接口：成员信息、审核状态与 Banner 数据。
 */
interface ProfileDataHolder {

    var member: V2Member?

    var examineStatus: CheckMeStatus?

    var bannerData: ArrayList<BannerModel>?

}
