/*
 * Builds the fixed set of profile rows for a V2Member. A basic-info title comes first, followed by
 * the personal fields, then a friend-criteria title followed by the preference fields. Each label
 * string is paired with its own UserInfoItemEntity, created empty when the object is built.
 */
package com.daltavia.ui.me.bean

import base.BaseBean

class UserInfoItemListEntity(
  val member: V2Member
) : BaseBean() {
  private val mBasicInfoTitle = "基本信息"
  /**
   * Each entity starts with UserInfoItemEntity defaults: TYPE_DEFAULT, a thin line, a shrunk
   * footer, the default location and the arrow shown, including the title entries.
   */
  private var mBasicTitleEntity = UserInfoItemEntity()
  private val mTypeNickname = "昵称"
  private var mNicknameEntity = UserInfoItemEntity()

  private val mTypeSex = "性别"
  private val mSexEntity = UserInfoItemEntity()

  private val mTypeBirthDay = "生日"
  private var mBirthDayEntity = UserInfoItemEntity()
  private val mTypeHeight = "身高"
  private val mHeightEntity = UserInfoItemEntity()
  private val mTypeLocation = "所在地"
  private var mLocationEntity = UserInfoItemEntity()
  private val mTypeEducation = "学历"
  private var mEducationEntity = UserInfoItemEntity()
  private val mTypeProfession = "职业"
  private var mProfessionEntity = UserInfoItemEntity()
  private val mTypeHometown = "家乡"
  private var mHometownEntity = UserInfoItemEntity()
  private val mTypeIncomes = "月收入"
  private val mIncomesEntity = UserInfoItemEntity()
  private val mTypeMarriage = "婚姻状况"
  private val mMarriageEntity = UserInfoItemEntity()
  private val mTypeHouseState = "有无房产"
  private val mHouseStateEntity = UserInfoItemEntity()
  private val mTypeWechat = "微信"
  private val mWechatEntity = UserInfoItemEntity()

  /**
   * This section's height label has the same text as the basic section's height label, so rows
   * cannot be told apart by label alone.
   */
  private val mMakeFriendStandardTitle = "征友条件"
  private var mMakeFriendStandardTitleEntity = UserInfoItemEntity()
  private val mTypeCity = "城市"
  private val mCityEntity = UserInfoItemEntity()
  private val mTypeAge = "年龄"
  private val mAgeEntity = UserInfoItemEntity()
  private val mTypeHopeHeight = "身高"
  private val mHopeHeightEntity = UserInfoItemEntity()
  private val mTypeLowestEducation = "最低学历"
  private val mLowestEducationEntity = UserInfoItemEntity()
  private val mTypeLowestIncomes = "最低收入"
  private val mLowestIncomesEntity = UserInfoItemEntity()
}
