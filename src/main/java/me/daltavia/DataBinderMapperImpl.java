/*
 * Turns a view plus its R.layout id into the matching ViewDataBinding object. getDataBinder looks
 * the layout id up in layoutIdLookup to get an internal number from 1 to 416, and rejects a view
 * without a tag. It then picks one of nine createBinding methods by computing (internalId - 1) /
 * 50. That method compares the view's tag with the expected "layout/<name>_0" string and either
 * constructs the binding or throws IllegalArgumentException. getLayoutId goes the other way, from
 * such a tag to an R.layout id through InnerLayoutIdLookup, and convertBrIdToString names variable
 * ids through BrIdLookup. Adding a layout means keeping four things in step: the layoutIdLookup
 * entry, a switch case with its tag, the sKeys entry and the import.
 */
package me.daltavia;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;
import me.daltavia.databinding.ActivityBaseLiveRoomBindingImpl;
import me.daltavia.databinding.ActivityBillDetailBindingImpl;
import me.daltavia.databinding.ActivityBundlingBindingImpl;
import me.daltavia.databinding.ActivityChatVideoInviteBindingImpl;
import me.daltavia.databinding.ActivityCommonWebviewLayoutBindingImpl;
import me.daltavia.databinding.ActivityFaceBeautyBindingImpl;
import me.daltavia.databinding.ActivityGuestHomeBindingImpl;
import me.daltavia.databinding.ActivityImageViewerBindingImpl;
import me.daltavia.databinding.ActivityLiveLoveBindingImpl;
import me.daltavia.databinding.ActivityLiveVideoBenchBindingImpl;
import me.daltavia.databinding.ActivityLiveVideoBindingImpl;
import me.daltavia.databinding.ActivityMelveRenListBindingImpl;
import me.daltavia.databinding.ActivityRosesBillBindingImpl;
import me.daltavia.databinding.ActivityUploadingCardBindingImpl;
import me.daltavia.databinding.ActivityUploadingCardCameraBindingImpl;
import me.daltavia.databinding.ActivityWithdrawBindingImpl;
import me.daltavia.databinding.BestFriendLuckyBagFinishItemBindingImpl;
import me.daltavia.databinding.BestFriendLuckyBagItemBindingImpl;
import me.daltavia.databinding.BindBoxLlImageBindingImpl;
import me.daltavia.databinding.BlindBoxProgressViewBindingImpl;
import me.daltavia.databinding.BoostCupidAvatarListBindingImpl;
import me.daltavia.databinding.BoostCupidAvatarListItemBindingImpl;
import me.daltavia.databinding.ConversationGiftSidebarReverseBindingImpl;
import me.daltavia.databinding.ConverstaionGiftSidebarBindingImpl;
import me.daltavia.databinding.CpMomentCardBindingImpl;
import me.daltavia.databinding.CpMomentItemBindingImpl;
import me.daltavia.databinding.CreateRoomItemLayoutBindingImpl;
import me.daltavia.databinding.DaltaviaActivityCreateLiveBindingImpl;
import me.daltavia.databinding.DaltaviaActivityCreateLiveNewBindingImpl;
import me.daltavia.databinding.DaltaviaActivityProductRosesBindingImpl;
import me.daltavia.databinding.DaltaviaActivityStrictlySelectQualityGuestsBindingImpl;
import me.daltavia.databinding.DaltaviaActivityV2GiftGivingBindingImpl;
import me.daltavia.databinding.DaltaviaItemChooseRoseBindingImpl;
import me.daltavia.databinding.DaltaviaItemCreatMomentAddImgBindingImpl;
import me.daltavia.databinding.DaltaviaItemDialogViewBindingImpl;
import me.daltavia.databinding.DaltaviaItemGiftGivingBindingImpl;
import me.daltavia.databinding.DaltaviaItemGiftViewBindingImpl;
import me.daltavia.databinding.DaltaviaItemGuestInfoBindingImpl;
import me.daltavia.databinding.DaltaviaItemGuradianGift2BindingImpl;
import me.daltavia.databinding.DaltaviaItemGuradianGiftBindingImpl;
import me.daltavia.databinding.DaltaviaItemLiveAvatarLayoutBindingImpl;
import me.daltavia.databinding.DaltaviaItemLiveDynamicBindingImpl;
import me.daltavia.databinding.DaltaviaItemLiveDynamicMsgItemBindingImpl;
import me.daltavia.databinding.DaltaviaItemLiveDynamicMsgNoticeBindingImpl;
import me.daltavia.databinding.DaltaviaItemLiveHeaderAudienceItemBindingImpl;
import me.daltavia.databinding.DaltaviaItemLiveHeaderBindingImpl;
import me.daltavia.databinding.DaltaviaItemLiveMicApplyBindingImpl;
import me.daltavia.databinding.DaltaviaItemLiveStageBindingImpl;
import me.daltavia.databinding.DaltaviaItemMyTeamBindingImpl;
import me.daltavia.databinding.DaltaviaItemNaviBindingImpl;
import me.daltavia.databinding.DaltaviaItemNaviWhiteBindingImpl;
import me.daltavia.databinding.DaltaviaItemProductRoses1BindingImpl;
import me.daltavia.databinding.DaltaviaItemProductRosesBindingImpl;
import me.daltavia.databinding.DaltaviaItemProductVipBindingImpl;
import me.daltavia.databinding.DaltaviaItemSelfChooseDialogBindingImpl;
import me.daltavia.databinding.DaltaviaItemSidePkRoomListBindingImpl;
import me.daltavia.databinding.DaltaviaItemSingleTeamListBindingImpl;
import me.daltavia.databinding.DaltaviaItemTeamActiveMemberBindingImpl;
import me.daltavia.databinding.DaltaviaItemTeamBindingImpl;
import me.daltavia.databinding.DaltaviaItemTopGiftFloatBindingImpl;
import me.daltavia.databinding.DaltaviaItemTopGuardFloatBindingImpl;
import me.daltavia.databinding.DaltaviaItemTopSweetheartFloatBindingImpl;
import me.daltavia.databinding.DaltaviaItemV2GiftGivingBindingImpl;
import me.daltavia.databinding.DaltaviaItemVideoLiveQueuingListBindingImpl;
import me.daltavia.databinding.DaltaviaItemViewTextBindingImpl;
import me.daltavia.databinding.DaltaviaLiveDialogListViewBindingImpl;
import me.daltavia.databinding.DaltaviaLiveDialogManageViewBindingImpl;
import me.daltavia.databinding.DaltaviaLiveDialogManageViewGravitationBindingImpl;
import me.daltavia.databinding.DaltaviaLiveDialogSyriVelMemberBindingImpl;
import me.daltavia.databinding.DaltaviaRucksackItemGiftViewBindingImpl;
import me.daltavia.databinding.DaltaviaShowAddDataBindingImpl;
import me.daltavia.databinding.DaltaviaViewConversationGiftSendEffectBindingImpl;
import me.daltavia.databinding.DaltaviaViewCustomAvatarBindingImpl;
import me.daltavia.databinding.DaltaviaViewCustomCircleButtonBindingImpl;
import me.daltavia.databinding.DaltaviaViewCustomDialogContentBindingImpl;
import me.daltavia.databinding.DaltaviaViewCustomTextBindingImpl;
import me.daltavia.databinding.DaltaviaViewGiftSendEffectBindingImpl;
import me.daltavia.databinding.DaltaviaViewGuardianGiftBindingImpl;
import me.daltavia.databinding.DaltaviaViewLaughterBindingImpl;
import me.daltavia.databinding.DaltaviaViewLiveVideoApplyBindingImpl;
import me.daltavia.databinding.DaltaviaViewLoadMoreBindingImpl;
import me.daltavia.databinding.DaltaviaViewMsgSidebarBindingImpl;
import me.daltavia.databinding.DaltaviaViewMsgSidebarLuckyboxBindingImpl;
import me.daltavia.databinding.DaltaviaViewMsgSidebarMysteryboxBindingImpl;
import me.daltavia.databinding.DaltaviaViewSengGiftBindingImpl;
import me.daltavia.databinding.DaltaviaViewSideVideoListBindingImpl;
import me.daltavia.databinding.DaltaviaViewTeamActiveListBindingImpl;
import me.daltavia.databinding.DaltaviaViewTextLoadingBindingImpl;
import me.daltavia.databinding.DaltaviaViewTitleBarBindingImpl;
import me.daltavia.databinding.DaltaviaViewVideoBottomBindingImpl;
import me.daltavia.databinding.DaltaviaViewVideoChatBindingImpl;
import me.daltavia.databinding.DaltaviaViewVideoFloatViewBindingImpl;
import me.daltavia.databinding.DaltaviaViewVideoLiveCountDownBindingImpl;
import me.daltavia.databinding.DaltaviaViewVideoLiveQueuingListBindingImpl;
import me.daltavia.databinding.DaltaviaViewVideoPlayerBindingImpl;
import me.daltavia.databinding.DaltaviaViewVideoTimerBindingImpl;
import me.daltavia.databinding.DialogBottomMemberDetailAuthLayoutBindingImpl;
import me.daltavia.databinding.DialogBottomTrafficCardDescLayoutBindingImpl;
import me.daltavia.databinding.DialogBuyVipProductItemBindingImpl;
import me.daltavia.databinding.DialogEditCompanyBindingImpl;
import me.daltavia.databinding.DialogFlashChatBindingImpl;
import me.daltavia.databinding.DialogFlashChatRuleBindingImpl;
import me.daltavia.databinding.DialogFriendshipEffectBindingImpl;
import me.daltavia.databinding.DialogFriendshipLevelBindingImpl;
import me.daltavia.databinding.DialogGiftWallItemLayoutBindingImpl;
import me.daltavia.databinding.DialogGravityLevelDetailsItemBindingImpl;
import me.daltavia.databinding.DialogGravityLevelItemBindingImpl;
import me.daltavia.databinding.DialogInvitationUpMicItemBindingImpl;
import me.daltavia.databinding.DialogItemGiftGivingItemBindingImpl;
import me.daltavia.databinding.DialogLiveMaskPublishCpBindingImpl;
import me.daltavia.databinding.DialogLiveMemberDetailBindingImpl;
import me.daltavia.databinding.DialogLocationChoicesItemBindingImpl;
import me.daltavia.databinding.DialogLuckyBagMyBindingImpl;
import me.daltavia.databinding.DialogLuckyBagOpenBindingImpl;
import me.daltavia.databinding.DialogMatchmakerRecommendBindingImpl;
import me.daltavia.databinding.DialogNewBuyVipItemBindingImpl;
import me.daltavia.databinding.DialogPkExpressionFsvorBindingImpl;
import me.daltavia.databinding.DialogPkJoinTeamGuideBindingImpl;
import me.daltavia.databinding.DialogQualityUserBonusBindingImpl;
import me.daltavia.databinding.DialogQualityUserBonusItemBindingImpl;
import me.daltavia.databinding.DialogSingleTeamMemberListBindingImpl;
import me.daltavia.databinding.DialogStrictlySelectGuestsBindingImpl;
import me.daltavia.databinding.DialogStrictlySelectGuestsItemBindingImpl;
import me.daltavia.databinding.DialogTypeItemBindingImpl;
import me.daltavia.databinding.DialogUnlockFriendItemBindingImpl;
import me.daltavia.databinding.DialogUploadingCardItemBindingImpl;
import me.daltavia.databinding.DialogVideoGiftWallLayoutBindingImpl;
import me.daltavia.databinding.EchocardiographyRecordItemBindingImpl;
import me.daltavia.databinding.FragmentApplyMicManagerBindingImpl;
import me.daltavia.databinding.FragmentApplyMicManagerCpBindingImpl;
import me.daltavia.databinding.FragmentBeautyPreviewBindingImpl;
import me.daltavia.databinding.FragmentChatSettingBindingImpl;
import me.daltavia.databinding.FragmentCommonParentBindingImpl;
import me.daltavia.databinding.FragmentConversationList1v1BindingImpl;
import me.daltavia.databinding.FragmentCproomMomentBindingImpl;
import me.daltavia.databinding.FragmentCproomMomentImagePreviewBindingImpl;
import me.daltavia.databinding.FragmentFriendFootprintBindingImpl;
import me.daltavia.databinding.FragmentMicRecordManagerBindingImpl;
import me.daltavia.databinding.FragmentMicRecordManagerCpBindingImpl;
import me.daltavia.databinding.FragmentOnlineMemberListBindingImpl;
import me.daltavia.databinding.FragmentRoleManagerBindingImpl;
import me.daltavia.databinding.FragmentRoleManagerCpBindingImpl;
import me.daltavia.databinding.FragmentStrictlySelectBindingImpl;
import me.daltavia.databinding.FragmentStrictlySelectListBindingImpl;
import me.daltavia.databinding.GuestAndTouristsAdapterItemBindingImpl;
import me.daltavia.databinding.GuestAndTouristsItemBindingImpl;
import me.daltavia.databinding.GuestOpenMicItemBindingImpl;
import me.daltavia.databinding.ImgeAvatarItemBindingImpl;
import me.daltavia.databinding.InviteMeItemBindingImpl;
import me.daltavia.databinding.ItemApplyFriendBindingImpl;
import me.daltavia.databinding.ItemApplyHelpCupidBindingImpl;
import me.daltavia.databinding.ItemFriendsFollowMeBindingImpl;
import me.daltavia.databinding.ItemLayoutRecentVisitorCardBindingImpl;
import me.daltavia.databinding.ItemMelveRenListBindingImpl;
import me.daltavia.databinding.ItemViewVideoInviteBindingImpl;
import me.daltavia.databinding.LayoutBoostCupidBagView2BindingImpl;
import me.daltavia.databinding.LayoutBoostCupidBagViewBindingImpl;
import me.daltavia.databinding.LayoutBoostCupidDetailViewBindingImpl;
import me.daltavia.databinding.LayoutBoostCupidEntryViewBindingImpl;
import me.daltavia.databinding.LayoutBoostCupidReadEnvelopeBagViewBindingImpl;
import me.daltavia.databinding.LayoutBoostCupidSubmitBoardBindingImpl;
import me.daltavia.databinding.LayoutBoostCupidVerticalViewpagerItemBindingImpl;
import me.daltavia.databinding.LayoutGiftGivingViewBindingImpl;
import me.daltavia.databinding.LayoutItemMsgHtmlContentBindingImpl;
import me.daltavia.databinding.LayoutItemMsgHtmlPeachContentBindingImpl;
import me.daltavia.databinding.LayoutItemUnvisibleCardV2BindingImpl;
import me.daltavia.databinding.LayoutLiveRewardDialogBindingImpl;
import me.daltavia.databinding.LayoutLuckboxPrizeWheelBindingImpl;
import me.daltavia.databinding.LayoutLuckboxPrizeWheelItemBindingImpl;
import me.daltavia.databinding.LayoutLuckboxValueItemProgressBindingImpl;
import me.daltavia.databinding.LayoutLuckboxValueTagViewBindingImpl;
import me.daltavia.databinding.LayoutLuckboxValueView2BindingImpl;
import me.daltavia.databinding.LayoutLuckboxValueViewBindingImpl;
import me.daltavia.databinding.LayoutLuckieBoxDialogBindingImpl;
import me.daltavia.databinding.LayoutLuckieBoxHistoryDialogBindingImpl;
import me.daltavia.databinding.LayoutLuckieboxConsumeRoseDialogBindingImpl;
import me.daltavia.databinding.LayoutLuckieboxNoroseDialogBindingImpl;
import me.daltavia.databinding.LayoutLuckieboxRewardResultItemBindingImpl;
import me.daltavia.databinding.LayoutMatchmakerWatchVideoBindingImpl;
import me.daltavia.databinding.LayoutSharePopupFemaleBindingImpl;
import me.daltavia.databinding.LayoutUnvisibleCardDialogBindingImpl;
import me.daltavia.databinding.LayoutUnvisibleCardItemBindingImpl;
import me.daltavia.databinding.LayoutWatchVideoTipDialogBindingImpl;
import me.daltavia.databinding.LiveInviteDialogTabViewBindingImpl;
import me.daltavia.databinding.LiveMaskChatFragmentBindingImpl;
import me.daltavia.databinding.LiveMaskDialogEditNoticeCpBindingImpl;
import me.daltavia.databinding.LiveMaskDialogMemberInfoCpBindingImpl;
import me.daltavia.databinding.LiveMaskDialogMemberListCpBindingImpl;
import me.daltavia.databinding.LiveMaskDialogMomentListCpBindingImpl;
import me.daltavia.databinding.LiveMaskDialogMoreButtonsCpBindingImpl;
import me.daltavia.databinding.LiveMaskInviteMicListBindingImpl;
import me.daltavia.databinding.LiveMaskItemApplyingMembersCpBindingImpl;
import me.daltavia.databinding.LiveMaskItemChatCpBindingImpl;
import me.daltavia.databinding.LiveMaskItemMicAvatarBindingImpl;
import me.daltavia.databinding.LiveMaskItemMicCpBindingImpl;
import me.daltavia.databinding.LiveMaskItemOnlineListBindingImpl;
import me.daltavia.databinding.LiveMaskMicFragmentCpBindingImpl;
import me.daltavia.databinding.LiveMaskSettingAvatarFragmentBindingImpl;
import me.daltavia.databinding.LiveMaskViewBottomButtonsCpBindingImpl;
import me.daltavia.databinding.LiveMaskViewPublishCpBindingImpl;
import me.daltavia.databinding.LiveViewInputEditCpBindingImpl;
import me.daltavia.databinding.MemberDetailAuthDialogItemBindingImpl;
import me.daltavia.databinding.MemberDetailAuthTagItemBindingImpl;
import me.daltavia.databinding.MemberInformationSyriVelItemBindingImpl;
import me.daltavia.databinding.MessageItemGardenBindingImpl;
import me.daltavia.databinding.MiItemCustomerServiceBindingImpl;
import me.daltavia.databinding.MiItemNavibarBindingImpl;
import me.daltavia.databinding.MiItemNavibarWhiteBindingImpl;
import me.daltavia.databinding.MsgItemFriendshipUnlockCardBindingImpl;
import me.daltavia.databinding.PkLiveAudioFloatViewBindingImpl;
import me.daltavia.databinding.PkLiveDetailsDialogItemBindingImpl;
import me.daltavia.databinding.PkLiveItemChangePresenterListBindingImpl;
import me.daltavia.databinding.PkLiveRowAndRoomItemBindingImpl;
import me.daltavia.databinding.PkLiveSetAnnouncementItemBindingImpl;
import me.daltavia.databinding.RedEnvelopeFloatItemBindingImpl;
import me.daltavia.databinding.RelationAdapterItemBindingImpl;
import me.daltavia.databinding.RelationFreeBindDialogBindingImpl;
import me.daltavia.databinding.RelationInviteItemDialogBindingImpl;
import me.daltavia.databinding.RelationshipGiftAdapterItemBindingImpl;
import me.daltavia.databinding.RvItemBoostCupidDataBindingImpl;
import me.daltavia.databinding.RvItemBoostCupidFullStyleBindingImpl;
import me.daltavia.databinding.RvItemBoostCupidSelectGiftBindingImpl;
import me.daltavia.databinding.RvItemPrizeHistoryBindingImpl;
import me.daltavia.databinding.RvItemSubmitBoostCupidBindingImpl;
import me.daltavia.databinding.RvRedEnvelopeDetailsItemBindingImpl;
import me.daltavia.databinding.SetRoomPasswordItemBindingImpl;
import me.daltavia.databinding.StrictFlashAdapterItemBindingImpl;
import me.daltavia.databinding.StrictMicPageAdapterItemBindingImpl;
import me.daltavia.databinding.UiChoosePicDialogBindingImpl;
import me.daltavia.databinding.UiConversationBindingImpl;
import me.daltavia.databinding.UiH5GiftBindingImpl;
import me.daltavia.databinding.UiHeartBeatFriendBindingImpl;
import me.daltavia.databinding.UiLayoutItemAlbeLixMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemAlbeLixOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemAnswerMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemAnswerOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemAudioMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemAudioOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemBlankMarginBindingImpl;
import me.daltavia.databinding.UiLayoutItemChatAssisantBindingImpl;
import me.daltavia.databinding.UiLayoutItemChatCardTopBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationAssistantBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationBeLikedListBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationChatmatchBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationDynamicEffectMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationDynamicEffectOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationFastVideoMatchBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationFixLiveRoomBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationLikeMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationLikeMeFriendFootBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationLove1v1BindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationMelveRenRoomBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationNearbyBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationNetPoliceBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationNormalBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationNotificationBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationOfficialBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationPermissionBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationPkAudioBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationPkVideoBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationRecentVisitorBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationSyriVelBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationSystemMessageBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationTopLiveBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationVideoRecordBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationVipSubscriberBindingImpl;
import me.daltavia.databinding.UiLayoutItemCoverMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemCoverOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemDateTimeBindingImpl;
import me.daltavia.databinding.UiLayoutItemDefaultMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemDefaultOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemEchoMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemEchoOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemEvvaNixMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemEvvaNixOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemFenroRenBindingImpl;
import me.daltavia.databinding.UiLayoutItemFriendShipBindingImpl;
import me.daltavia.databinding.UiLayoutItemGardenMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemGardenOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemGiftMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemGiftOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemHint2NormalBindingImpl;
import me.daltavia.databinding.UiLayoutItemHint2RealGiftBindingImpl;
import me.daltavia.databinding.UiLayoutItemHintBindingImpl;
import me.daltavia.databinding.UiLayoutItemHintCardBindingImpl;
import me.daltavia.databinding.UiLayoutItemHyperlinkOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemImageMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemImageOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemInviteMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemInviteOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemLiveRoomMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemLiveRoomOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemLoveCardMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemLoveCardOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemMicStatusMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemMicStatusOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemMomentTagMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemMomentTagOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemMsgCardMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemMsgCardOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemNormalSmMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemNormalSmOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemPostCardMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemPostCardOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemPrivateSmMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemPrivateSmOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemQuestCardBindingImpl;
import me.daltavia.databinding.UiLayoutItemQuestCardMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemQuestCardOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemReadedGuideMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemReplaceGiftOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemReplaceSpeakOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemRetreatBindingImpl;
import me.daltavia.databinding.UiLayoutItemTalnoDorBindingImpl;
import me.daltavia.databinding.UiLayoutItemTextMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemTextOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemUnknowMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemUnknowOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemVideoInviteMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemVideoInviteOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemWechatMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemWechatOtherBindingImpl;
import me.daltavia.databinding.UiLayoutRelationMeBindingImpl;
import me.daltavia.databinding.UiLayoutRelationOtherBindingImpl;
import me.daltavia.databinding.UiMemberBrandExceedTimeBindingImpl;
import me.daltavia.databinding.UiMemberBrandReplaceTipBindingImpl;
import me.daltavia.databinding.UiMessageBindingImpl;
import me.daltavia.databinding.UiNearbyCardBindingImpl;
import me.daltavia.databinding.UiPartLayoutBannerBindingImpl;
import me.daltavia.databinding.UiPartLayoutDateTimeBindingImpl;
import me.daltavia.databinding.UiPartLayoutHeadMeBindingImpl;
import me.daltavia.databinding.UiPartLayoutHeadOtherBindingImpl;
import me.daltavia.databinding.UiPartLayoutMessageStatusBindingImpl;
import me.daltavia.databinding.UiPartLayoutPermissionBindingImpl;
import me.daltavia.databinding.UiPartLayoutReadGuideBindingImpl;
import me.daltavia.databinding.UiPartMessageCallGiftBindingImpl;
import me.daltavia.databinding.UiPartMessageEmptyDataBindingImpl;
import me.daltavia.databinding.UiPartMessageGiftBindingImpl;
import me.daltavia.databinding.UiPartMessageIntimacyEffectBindingImpl;
import me.daltavia.databinding.UiPartMessageInviteVideoBindingImpl;
import me.daltavia.databinding.UiPartMessageLiveStatusBindingImpl;
import me.daltavia.databinding.UiPartMessageTalnoDorBindingImpl;
import me.daltavia.databinding.UiPartMessageTitleBarBindingImpl;
import me.daltavia.databinding.UiPartMessageTopicsBindingImpl;
import me.daltavia.databinding.UiPartMessageVideoStatusBindingImpl;
import me.daltavia.databinding.UiRecentVisitorCardBindingImpl;
import me.daltavia.databinding.UiRecentVisitorMatchBindingImpl;
import me.daltavia.databinding.UiWaitReceptionPreviewBindingImpl;
import me.daltavia.databinding.VideoBackgroundEffectButtonBindingImpl;
import me.daltavia.databinding.VideoCallDialogCountDownBindingImpl;
import me.daltavia.databinding.VideoItemSendGiftBindingImpl;
import me.daltavia.databinding.VideoRoomRedEnvelopeViewBindingImpl;
import me.daltavia.databinding.ViewChatSettingItemBindingImpl;
import me.daltavia.databinding.ViewFriendsCountBindingImpl;
import me.daltavia.databinding.ViewGuardianAngelSuperEffectBindingImpl;
import me.daltavia.databinding.ViewHomeTabItemBindingImpl;
import me.daltavia.databinding.ViewMelveRenBottomBindingImpl;
import me.daltavia.databinding.ViewPkLiveRecordListBindingImpl;
import me.daltavia.databinding.ViewRoseEffectBindingImpl;
import me.daltavia.databinding.ViewSuperGift1314BindingImpl;
import me.daltavia.databinding.ViewSuperGift200BindingImpl;
import me.daltavia.databinding.ViewSuperGift999BindingImpl;
import me.daltavia.databinding.ViewSuperGift999StarBindingImpl;
import me.daltavia.databinding.ViewSuperGiftBindingImpl;
import me.daltavia.databinding.ViewSweetheartsEffectBindingImpl;
import me.daltavia.databinding.ViewSweetheartsSuperEffectBindingImpl;
import me.daltavia.databinding.ViewVideoInviteDialogBindingImpl;
import me.daltavia.databinding.ViewVideoInviteNewDialogBindingImpl;
import me.daltavia.databinding.WelvoMexDialogHintBindingImpl;
import me.daltavia.databinding.ActivityCupidBindingImpl;
import me.daltavia.databinding.ActivityTeamDescribeBindingImpl;
import me.daltavia.databinding.ActivityTeamInviteBindingImpl;
import me.daltavia.databinding.DaltaviaFragmentTeamBindingImpl;
import me.daltavia.databinding.DaltaviaItemTeamKeywordBindingImpl;
import me.daltavia.databinding.DaltaviaItemTeamMemberListBindingImpl;
import me.daltavia.databinding.DaltaviaItemTeamMembersBindingImpl;
import me.daltavia.databinding.DaltaviaViewSwitchBindingImpl;
import me.daltavia.databinding.DaltaviaViewTeamRecommendBindingImpl;
import me.daltavia.databinding.LiveMaskDialogEditNoticeBindingImpl;
import me.daltavia.databinding.LiveMaskDialogMemberInfoBindingImpl;
import me.daltavia.databinding.LiveMaskDialogMemberListBindingImpl;
import me.daltavia.databinding.LiveMaskDialogMoreButtonsBindingImpl;
import me.daltavia.databinding.LiveMaskItemApplyingMembersBindingImpl;
import me.daltavia.databinding.LiveMaskItemChatBindingImpl;
import me.daltavia.databinding.LiveMaskItemMicBindingImpl;
import me.daltavia.databinding.LiveMaskMicFragmentBindingImpl;
import me.daltavia.databinding.LiveMaskViewBottomButtonsBindingImpl;
import me.daltavia.databinding.LiveMaskViewPublishBindingImpl;
import me.daltavia.databinding.LiveOnlineListItemBindingImpl;
import me.daltavia.databinding.ViewSuperGift520BindingImpl;
import me.daltavia.databinding.ViewSuperGift8888BindingImpl;
import me.daltavia.databinding.ViewSuperGift99BindingImpl;
import me.daltavia.databinding.ViewSuperGift9999BindingImpl;
import me.daltavia.databinding.ViewSuperGift5000BindingImpl;
import me.daltavia.databinding.ViewWhiteCloudGift8888BindingImpl;
import me.daltavia.databinding.ActivityCreatMomentsBindingImpl;
import me.daltavia.databinding.ActivityMoreTagsBindingImpl;
import me.daltavia.databinding.ActivityTeamSearchBindingImpl;
import me.daltavia.databinding.ActivityVideoCallBindingImpl;
import me.daltavia.databinding.ActivityVideoRingBindingImpl;
import me.daltavia.databinding.DaltaviaFragmentsConversationBindingImpl;
import me.daltavia.databinding.DaltaviaItemGuradianBindingImpl;
import me.daltavia.databinding.DaltaviaItemMomentBindingImpl;
import me.daltavia.databinding.DaltaviaViewMakeFriendLiveApplyBindingImpl;
import me.daltavia.databinding.LayoutBoostCupidSelectGiftBindingImpl;
import me.daltavia.databinding.LiveApplyListItemBindingImpl;
import me.daltavia.databinding.LiveInviteItemListFragmentBindingImpl;
import me.daltavia.databinding.LiveViewInputEditBindingImpl;
import me.daltavia.databinding.LiveWaitInviteListFragmentBindingImpl;
import me.daltavia.databinding.ViewCastleGift8888BindingImpl;
import me.daltavia.databinding.ViewPinkCloudGift8888BindingImpl;
import me.daltavia.databinding.ViewSugerGiftAgainstBindingImpl;
import me.daltavia.databinding.ViewSuperGift166BindingImpl;
import me.daltavia.databinding.ViewSuperGift199BindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Maps layout resource ids to binding ids, filled in a static initializer.
public class DataBinderMapperImpl extends DataBinderMapper
{
  /**
   * Initial capacity 416 equals the number of put calls below, so the table is sized to hold every
   * entry. Adding a layout without raising this number still works, because SparseIntArray grows
   * on demand.
   */
  public static final SparseIntArray layoutIdLookup = new SparseIntArray(416);
  /**
   * Runs once when the class is initialized, so the table is complete before any instance can call
   * getDataBinder. Keys are R.layout resource ids and values are this file's internal numbers.
   * SparseIntArray.put on a key that is already present replaces its value, so listing one layout
   * twice would keep only the later number and leave the case for the earlier number unreachable
   * through getDataBinder.
   */
  static
  {
    // Values run from 1 to 416 with no gaps; 1 to 370 follow the alphabetical order of the
    // layout names, and later layouts take the next free numbers, again in alphabetical order. Because no entry uses 0, the 0 that SparseIntArray.get returns for a missing
    // key can only mean the layout is not in this table. Keep new values at 1 or above so that
    // rule holds.
    layoutIdLookup.put(cn.iyidui.R.layout.activity_base_live_room, 1);
    // Each value is a position in this list and carries no meaning of its own. To insert a layout
    // in the middle of the list, every later value has to shift by one, or the new layout has to
    // take the next free number after 416. In both cases, anything that acts on these numbers must
    // be updated to match.
    layoutIdLookup.put(cn.iyidui.R.layout.activity_bill_detail, 2);
    // Worked path: R.layout.activity_bundling reads back as 3. getDataBinder computes (3 - 1) / 50
    // = 0 and hands the view to createBinding1To50, where case LAYOUT_ACTIVITYBUNDLING, also 3,
    // requires the tag "layout/activity_bundling_0" before it builds ActivityBundlingBindingImpl.
    layoutIdLookup.put(cn.iyidui.R.layout.activity_bundling, 3);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_chat_video_invite, 4);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_common_webview_layout, 5);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_face_beauty, 6);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_guest_home, 7);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_image_viewer, 8);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_live_love, 9);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_live_video, 10);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_live_video_bench, 11);
    // activity_love_video_list gets 12, and case 12 in createBinding1To50 builds
    // ActivityMelveRenListBindingImpl. The binding class name does not follow the layout name
    // here, so trace this layout by its number rather than by searching for a class spelled like
    // the layout.
    layoutIdLookup.put(cn.iyidui.R.layout.activity_love_video_list, 12);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_roses_bill, 13);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_uploading_card, 14);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_uploading_card_camera, 15);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_withdraw, 16);
    layoutIdLookup.put(cn.iyidui.R.layout.best_friend_lucky_bag_finish_item, 17);
    layoutIdLookup.put(cn.iyidui.R.layout.best_friend_lucky_bag_item, 18);
    layoutIdLookup.put(cn.iyidui.R.layout.bind_box_ll_image, 19);
    layoutIdLookup.put(cn.iyidui.R.layout.blind_box_progress_view, 20);
    layoutIdLookup.put(cn.iyidui.R.layout.boost_cupid_avatar_list, 21);
    layoutIdLookup.put(cn.iyidui.R.layout.boost_cupid_avatar_list_item, 22);
    layoutIdLookup.put(cn.iyidui.R.layout.conversation_gift_sidebar_reverse, 23);
    layoutIdLookup.put(cn.iyidui.R.layout.converstaion_gift_sidebar, 24);
    layoutIdLookup.put(cn.iyidui.R.layout.cp_moment_card, 25);
    layoutIdLookup.put(cn.iyidui.R.layout.cp_moment_item, 26);
    layoutIdLookup.put(cn.iyidui.R.layout.create_room_item_layout, 27);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_bottom_member_detail_auth_layout, 28);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_bottom_traffic_card_desc_layout, 29);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_buy_vip_product_item, 30);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_edit_company, 31);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_flash_chat, 32);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_flash_chat_rule, 33);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_friendship_effect, 34);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_friendship_level, 35);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_gift_wall_item_layout, 36);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_gravity_level_details_item, 37);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_gravity_level_item, 38);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_invitation_up_mic_item, 39);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_item_gift_giving_item, 40);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_live_mask_publish_cp, 41);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_live_member_detail, 42);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_location_choices_item, 43);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_lucky_bag_my, 44);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_lucky_bag_open, 45);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_matchmaker_recommend, 46);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_new_buy_vip_item, 47);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_pk_expression_fsvor, 48);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_pk_join_team_guide, 49);
    // 50 is the last number createBinding1To50 receives, because (50 - 1) / 50 = 0. Raising this
    // value to anything above 50 moves the layout into another createBinding method, and that
    // method's switch would then need the case, or the lookup returns null.
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_quality_user_bonus, 50);
    // 51 opens the second block: (51 - 1) / 50 = 1 routes it to createBinding51To100. The cases
    // there are plain integer literals rather than named constants, so this value must equal the
    // literal 51 in that switch.
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_quality_user_bonus_item, 51);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_single_team_member_list, 52);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_strictly_select_guests, 53);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_strictly_select_guests_item, 54);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_type_item, 55);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_unlock_friend_item, 56);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_uploading_card_item, 57);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_video_gift_wall_layout, 58);
    layoutIdLookup.put(cn.iyidui.R.layout.echocardiography_record_item, 59);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_apply_mic_manager, 60);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_apply_mic_manager_cp, 61);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_beauty_preview, 62);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_chat_setting, 63);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_common_parent, 64);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_conversation_list_1v1, 65);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_cproom_moment, 66);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_cproom_moment_image_preview, 67);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_friend_footprint, 68);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_mic_record_manager, 69);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_mic_record_manager_cp, 70);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_online_member_list, 71);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_role_manager, 72);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_role_manager_cp, 73);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_strictly_select, 74);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_strictly_select_list, 75);
    layoutIdLookup.put(cn.iyidui.R.layout.guest_and_tourists_adapter_item, 76);
    layoutIdLookup.put(cn.iyidui.R.layout.guest_and_tourists_item, 77);
    layoutIdLookup.put(cn.iyidui.R.layout.guest_open_mic_item, 78);
    layoutIdLookup.put(cn.iyidui.R.layout.imge_avatar_item, 79);
    layoutIdLookup.put(cn.iyidui.R.layout.invite_me_item, 80);
    layoutIdLookup.put(cn.iyidui.R.layout.item_apply_friend, 81);
    layoutIdLookup.put(cn.iyidui.R.layout.item_apply_help_cupid, 82);
    layoutIdLookup.put(cn.iyidui.R.layout.item_friends_follow_me, 83);
    layoutIdLookup.put(cn.iyidui.R.layout.item_layout_recent_visitor_card, 84);
    // item_love_video_list is 85, and case 85 builds ItemMelveRenListBindingImpl. As with number
    // 12, the class name does not follow the layout name, so the number is the reliable link
    // between this entry and its case.
    layoutIdLookup.put(cn.iyidui.R.layout.item_love_video_list, 85);
    layoutIdLookup.put(cn.iyidui.R.layout.item_view_video_invite, 86);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_boost_cupid_bag_view, 87);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_boost_cupid_bag_view2, 88);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_boost_cupid_detail_view, 89);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_boost_cupid_entry_view, 90);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_boost_cupid_read_envelope_bag_view, 91);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_boost_cupid_submit_board, 92);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_boost_cupid_vertical_viewpager_item, 93);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_gift_giving_view, 94);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_item_msg_html_content, 95);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_item_msg_html_peach_content, 96);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_item_unvisible_card_v2, 97);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_live_reward_dialog, 98);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckbox_prize_wheel, 99);
    // 100 is the top of the second block: (100 - 1) / 50 = 1, so it still goes to
    // createBinding51To100, which holds the last literal case for this value.
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckbox_prize_wheel_item, 100);
    // 101 gives (101 - 1) / 50 = 2 and goes to createBinding101To150. There it matches
    // LAYOUT_LAYOUTLUCKBOXVALUEITEMPROGRESS, whose value is 101, rather than a literal.
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckbox_value_item_progress, 101);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckbox_value_tag_view, 102);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckbox_value_view, 103);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckbox_value_view2, 104);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckie_box_dialog, 105);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckie_box_history_dialog, 106);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckiebox_consume_rose_dialog, 107);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckiebox_norose_dialog, 108);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckiebox_reward_result_item, 109);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_matchmaker_watch_video, 110);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_share_popup_female, 111);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_unvisible_card_dialog, 112);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_unvisible_card_item, 113);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_watch_video_tip_dialog, 114);
    layoutIdLookup.put(cn.iyidui.R.layout.live_invite_dialog_tab_view, 115);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_chat_fragment, 116);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_dialog_edit_notice_cp, 117);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_dialog_member_info_cp, 118);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_dialog_member_list_cp, 119);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_dialog_moment_list_cp, 120);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_dialog_more_buttons_cp, 121);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_invite_mic_list, 122);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_item_applying_members_cp, 123);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_item_chat_cp, 124);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_item_mic_avatar, 125);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_item_mic_cp, 126);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_item_online_list, 127);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_mic_fragment_cp, 128);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_setting_avatar_fragment, 129);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_view_bottom_buttons_cp, 130);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_view_publish_cp, 131);
    layoutIdLookup.put(cn.iyidui.R.layout.live_view_input_edit_cp, 132);
    layoutIdLookup.put(cn.iyidui.R.layout.member_detail_auth_dialog_item, 133);
    layoutIdLookup.put(cn.iyidui.R.layout.member_detail_auth_tag_item, 134);
    // member_information_small_team_item is 135. Its constant
    // LAYOUT_MEMBERINFORMATIONSMALLTEAMITEM follows the layout name, but the case builds
    // MemberInformationSyriVelItemBindingImpl. The switch only compares the number and the tag
    // string, so the class name plays no part in matching.
    layoutIdLookup.put(cn.iyidui.R.layout.member_information_small_team_item, 135);
    layoutIdLookup.put(cn.iyidui.R.layout.message_item_garden, 136);
    layoutIdLookup.put(cn.iyidui.R.layout.mi_item_customer_service, 137);
    layoutIdLookup.put(cn.iyidui.R.layout.mi_item_navibar, 138);
    layoutIdLookup.put(cn.iyidui.R.layout.mi_item_navibar_white, 139);
    layoutIdLookup.put(cn.iyidui.R.layout.msg_item_friendship_unlock_card, 140);
    // Entries 141 to 145 are the pk_dalsano_ layouts. Their constants are named LAYOUT_PKLIVE...
    // and their classes PkLive..., so neither follows the layout name. What createBinding101To150
    // actually checks is the number and the "layout/pk_dalsano_..._0" tag.
    layoutIdLookup.put(cn.iyidui.R.layout.pk_dalsano_audio_float_view, 141);
    layoutIdLookup.put(cn.iyidui.R.layout.pk_dalsano_details_dialog_item, 142);
    layoutIdLookup.put(cn.iyidui.R.layout.pk_dalsano_item_change_presenter_list, 143);
    layoutIdLookup.put(cn.iyidui.R.layout.pk_dalsano_row_and_room_item, 144);
    layoutIdLookup.put(cn.iyidui.R.layout.pk_dalsano_set_announcement_item, 145);
    layoutIdLookup.put(cn.iyidui.R.layout.red_envelope_float_item, 146);
    layoutIdLookup.put(cn.iyidui.R.layout.relation_adapter_item, 147);
    layoutIdLookup.put(cn.iyidui.R.layout.relation_free_bind_dialog, 148);
    layoutIdLookup.put(cn.iyidui.R.layout.relation_invite_item_dialog, 149);
    // 150 is the top of the third block: (150 - 1) / 50 = 2. It is
    // LAYOUT_RELATIONSHIPGIFTADAPTERITEM and the last case createBinding101To150 can receive from
    // getDataBinder.
    layoutIdLookup.put(cn.iyidui.R.layout.relationship_gift_adapter_item, 150);
    // 151 gives (151 - 1) / 50 = 3 and goes to createBinding151To200, which switches on literals
    // again.
    layoutIdLookup.put(cn.iyidui.R.layout.rv_item_boost_cupid_data, 151);
    layoutIdLookup.put(cn.iyidui.R.layout.rv_item_boost_cupid_full_style, 152);
    layoutIdLookup.put(cn.iyidui.R.layout.rv_item_boost_cupid_select_gift, 153);
    layoutIdLookup.put(cn.iyidui.R.layout.rv_item_prize_history, 154);
    layoutIdLookup.put(cn.iyidui.R.layout.rv_item_submit_boost_cupid, 155);
    layoutIdLookup.put(cn.iyidui.R.layout.rv_red_envelope_details_item, 156);
    layoutIdLookup.put(cn.iyidui.R.layout.set_room_password_item, 157);
    layoutIdLookup.put(cn.iyidui.R.layout.strict_flash_adapter_item, 158);
    layoutIdLookup.put(cn.iyidui.R.layout.strict_mic_page_adapter_item, 159);
    // teen_mode_dialog_hint is 160, and case 160 builds WelvoMexDialogHintBindingImpl. This is
    // another case where the class name does not mirror the layout name, and the tag checked is
    // "layout/teen_mode_dialog_hint_0".
    layoutIdLookup.put(cn.iyidui.R.layout.teen_mode_dialog_hint, 160);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_choose_pic_dialog, 161);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_conversation, 162);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_h5_gift, 163);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_heart_beat_friend, 164);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_answer_me, 165);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_answer_other, 166);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_audio_me, 167);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_audio_other, 168);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_blank_margin, 169);
    // Numbers 170 and 171 are the blind_date_me and blind_date_other layouts, and their cases
    // build UiLayoutItemEvvaNixMeBindingImpl and UiLayoutItemEvvaNixOtherBindingImpl. Keep each
    // pair of number, tag and class together when moving either of them.
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_blind_date_me, 170);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_blind_date_other, 171);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_chat_assisant, 172);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_chat_card_top, 173);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation, 174);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_assistant, 175);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_be_liked_list, 176);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_chatmatch, 177);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_dynamic_effect_me, 178);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_dynamic_effect_other, 179);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_fast_video_match, 180);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_fix_live_room, 181);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_like_me, 182);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_like_me_friend_foot, 183);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_love_1v1, 184);
    // ui_layout_item_conversation_love_video_room is 185, and case 185 constructs
    // UiLayoutItemConversationMelveRenRoomBindingImpl. This follows the same naming split as
    // numbers 12 and 85.
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_love_video_room, 185);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_nearby, 186);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_net_police, 187);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_normal, 188);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_notification, 189);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_official, 190);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_permission, 191);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_pk_audio, 192);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_pk_video, 193);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_recent_visitor, 194);
    // ui_layout_item_conversation_small_team is 195, and its case builds
    // UiLayoutItemConversationSyriVelBindingImpl. The same split appears at 135 and 343.
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_small_team, 195);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_system_message, 196);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_top_live, 197);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_video_record, 198);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_vip_subscriber, 199);
    // 200 is the top of the fourth block: (200 - 1) / 50 = 3, so it is the last literal case in
    // createBinding151To200.
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_cover_me, 200);
    // 201 gives (201 - 1) / 50 = 4, so ui_layout_item_cover_other goes to createBinding201To250,
    // while its _me partner at 200 is handled by the method before.
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_cover_other, 201);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_date_time, 202);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_default_me, 203);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_default_other, 204);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_echo_me, 205);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_echo_other, 206);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_friend_ship, 207);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_garden_me, 208);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_garden_other, 209);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_gift_me, 210);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_gift_other, 211);
    // The gift_props_me and gift_props_other layouts are 212 and 213, built as
    // UiLayoutItemAlbeLixMeBindingImpl and UiLayoutItemAlbeLixOtherBindingImpl in
    // createBinding201To250.
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_gift_props_me, 212);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_gift_props_other, 213);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_hint, 214);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_hint2_normal, 215);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_hint2_real_gift, 216);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_hint_card, 217);
    // ui_layout_item_hobby_card is 218, and case 218 builds UiLayoutItemFenroRenBindingImpl. The
    // tag checked is still the layout-based "layout/ui_layout_item_hobby_card_0".
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_hobby_card, 218);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_hyperlink_other, 219);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_image_me, 220);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_image_other, 221);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_invite_me, 222);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_invite_other, 223);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_live_room_me, 224);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_live_room_other, 225);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_love_card_me, 226);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_love_card_other, 227);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_mic_status_me, 228);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_mic_status_other, 229);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_moment_tag_me, 230);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_moment_tag_other, 231);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_msg_card_me, 232);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_msg_card_other, 233);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_normal_sm_me, 234);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_normal_sm_other, 235);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_post_card_me, 236);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_post_card_other, 237);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_private_sm_me, 238);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_private_sm_other, 239);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_quest_card, 240);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_quest_card_me, 241);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_quest_card_other, 242);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_readed_guide_me, 243);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_replace_gift_other, 244);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_replace_speak_other, 245);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_retreat, 246);
    // ui_layout_item_risk_hint is 247, built as UiLayoutItemTalnoDorBindingImpl. Entry 275 uses
    // the same class-name stem for a different layout, so the two must not be confused when
    // searching by class.
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_risk_hint, 247);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_text_me, 248);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_text_other, 249);
    // 250 is the top of the fifth block: (250 - 1) / 50 = 4. ui_layout_item_unknow_me is therefore
    // in createBinding201To250, and its _other partner at 251 is in the next method.
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_unknow_me, 250);
    // 251 gives (251 - 1) / 50 = 5 and goes to createBinding251To300.
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_unknow_other, 251);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_video_invite_me, 252);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_video_invite_other, 253);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_wechat_me, 254);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_wechat_other, 255);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_relation_me, 256);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_relation_other, 257);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_member_brand_exceed_time, 258);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_member_brand_replace_tip, 259);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_message, 260);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_nearby_card, 261);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_layout_banner, 262);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_layout_date_time, 263);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_layout_head_me, 264);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_layout_head_other, 265);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_layout_message_status, 266);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_layout_permission, 267);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_layout_read_guide, 268);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_call_gift, 269);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_empty_data, 270);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_gift, 271);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_intimacy_effect, 272);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_invite_video, 273);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_live_status, 274);
    // ui_part_message_risk_hint is 275, built as UiPartMessageTalnoDorBindingImpl in
    // createBinding251To300. It is a separate layout and class from entry 247, even though both
    // class names share a stem.
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_risk_hint, 275);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_title_bar, 276);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_topics, 277);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_video_status, 278);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_recent_visitor_card, 279);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_recent_visitor_match, 280);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_wait_reception_preview, 281);
    layoutIdLookup.put(cn.iyidui.R.layout.video_background_effect_button, 282);
    layoutIdLookup.put(cn.iyidui.R.layout.video_call_dialog_count_down, 283);
    layoutIdLookup.put(cn.iyidui.R.layout.video_item_send_gift, 284);
    layoutIdLookup.put(cn.iyidui.R.layout.video_room_red_envelope_view, 285);
    layoutIdLookup.put(cn.iyidui.R.layout.view_chat_setting_item, 286);
    layoutIdLookup.put(cn.iyidui.R.layout.view_friends_count, 287);
    layoutIdLookup.put(cn.iyidui.R.layout.view_guardian_angel_super_effect, 288);
    layoutIdLookup.put(cn.iyidui.R.layout.view_home_tab_item, 289);
    // view_love_video_bottom is 290, and its case builds ViewMelveRenBottomBindingImpl.
    layoutIdLookup.put(cn.iyidui.R.layout.view_love_video_bottom, 290);
    // view_pk_dalsano_record_list is 291, and its case builds ViewPkLiveRecordListBindingImpl.
    // This follows the pattern of the pk_dalsano_ entries at 141 to 145.
    layoutIdLookup.put(cn.iyidui.R.layout.view_pk_dalsano_record_list, 291);
    layoutIdLookup.put(cn.iyidui.R.layout.view_rose_effect, 292);
    layoutIdLookup.put(cn.iyidui.R.layout.view_super_gift, 293);
    layoutIdLookup.put(cn.iyidui.R.layout.view_super_gift1314, 294);
    layoutIdLookup.put(cn.iyidui.R.layout.view_super_gift200, 295);
    layoutIdLookup.put(cn.iyidui.R.layout.view_super_gift999, 296);
    layoutIdLookup.put(cn.iyidui.R.layout.view_super_gift999_star, 297);
    layoutIdLookup.put(cn.iyidui.R.layout.view_sweethearts_effect, 298);
    layoutIdLookup.put(cn.iyidui.R.layout.view_sweethearts_super_effect, 299);
    // 300 is the top of the sixth block: (300 - 1) / 50 = 5. view_video_invite_dialog is the last
    // case of createBinding251To300.
    layoutIdLookup.put(cn.iyidui.R.layout.view_video_invite_dialog, 300);
    // 301 gives (301 - 1) / 50 = 6. view_video_invite_new_dialog therefore shares
    // createBinding301To350 with the daltavia_ layouts that follow, even though by name it sits
    // with the view_ entries above, because the blocks split purely by number.
    layoutIdLookup.put(cn.iyidui.R.layout.view_video_invite_new_dialog, 301);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_activity_create_live, 302);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_activity_create_live_new, 303);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_activity_product_roses, 304);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_activity_strictly_select_quality_guests, 305);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_activity_v2_gift_giving, 306);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_choose_rose, 307);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_creat_moment_add_img, 308);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_dialog_view, 309);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_gift_giving, 310);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_gift_view, 311);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_guest_info, 312);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_guradian_gift, 313);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_guradian_gift2, 314);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_live_avatar_layout, 315);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_live_dynamic, 316);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_live_dynamic_msg_item, 317);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_live_dynamic_msg_notice, 318);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_live_header, 319);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_live_header_audience_item, 320);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_live_mic_apply, 321);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_live_stage, 322);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_my_team, 323);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_navi, 324);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_navi_white, 325);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_product_roses, 326);
    // The tag for 327 is "layout/daltavia_item_product_roses_1_0". Only the final _0 is the suffix
    // every tag in this file carries; the _1 before it is part of the layout name, and the
    // comparison needs both to match exactly.
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_product_roses_1, 327);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_product_vip, 328);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_self_choose_dialog, 329);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_side_pk_room_list, 330);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_single_team_list, 331);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_team, 332);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_team_active_member, 333);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_top_gift_float, 334);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_top_guard_float, 335);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_top_sweetheart_float, 336);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_v2_gift_giving, 337);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_video_live_queuing_list, 338);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_view_text, 339);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_live_dialog_list_view, 340);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_live_dialog_manage_view, 341);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_live_dialog_manage_view_gravitation, 342);
    // daltavia_live_dialog_small_team_member is 343, built as
    // DaltaviaLiveDialogSyriVelMemberBindingImpl. This is the third small_team layout whose class
    // uses that stem.
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_live_dialog_small_team_member, 343);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_rucksack_item_gift_view, 344);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_show_add_data, 345);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_conversation_gift_send_effect, 346);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_custom_avatar, 347);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_custom_circle_button, 348);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_custom_dialog_content, 349);
    // 350 is the top of the seventh block: (350 - 1) / 50 = 6, and it is the last case of
    // createBinding301To350.
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_custom_text, 350);
    // 351 gives (351 - 1) / 50 = 7 and is the first case of createBinding351To400, which uses the
    // negated-check style of createBinding51To100.
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_gift_send_effect, 351);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_guardian_gift, 352);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_laughter, 353);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_live_video_apply, 354);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_load_more, 355);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_msg_sidebar, 356);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_msg_sidebar_luckybox, 357);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_msg_sidebar_mysterybox, 358);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_seng_gift, 359);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_side_video_list, 360);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_team_active_list, 361);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_text_loading, 362);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_title_bar, 363);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_video_bottom, 364);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_video_chat, 365);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_video_float_view, 366);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_video_live_count_down, 367);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_video_live_queuing_list, 368);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_video_player, 369);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_video_timer, 370);
    // activity_creat_moments at 371 follows daltavia_view_video_timer at 370 out of name order.
    // Dispatch depends only on the value, though: (371 - 1) / 50 = 7 still lands it in
    // createBinding351To400.
    layoutIdLookup.put(cn.iyidui.R.layout.activity_creat_moments, 371);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_more_tags, 372);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_team_search, 373);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_video_call, 374);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_video_ring, 375);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_fragments_conversation, 376);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_guradian, 377);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_moment, 378);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_make_friend_live_apply, 379);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_boost_cupid_select_gift, 380);
    layoutIdLookup.put(cn.iyidui.R.layout.live_apply_list_item, 381);
    layoutIdLookup.put(cn.iyidui.R.layout.live_invite_item_list_fragment, 382);
    layoutIdLookup.put(cn.iyidui.R.layout.live_view_input_edit, 383);
    layoutIdLookup.put(cn.iyidui.R.layout.live_wait_invite_list_fragment, 384);
    layoutIdLookup.put(cn.iyidui.R.layout.view_castle_gift8888, 385);
    layoutIdLookup.put(cn.iyidui.R.layout.view_pink_cloud_gift8888, 386);
    layoutIdLookup.put(cn.iyidui.R.layout.view_suger_gift_against, 387);
    layoutIdLookup.put(cn.iyidui.R.layout.view_super_gift166, 388);
    layoutIdLookup.put(cn.iyidui.R.layout.view_super_gift199, 389);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_cupid, 390);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_team_describe, 391);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_team_invite, 392);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_fragment_team, 393);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_team_keyword, 394);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_team_member_list, 395);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_team_members, 396);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_switch, 397);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_team_recommend, 398);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_dialog_edit_notice, 399);
    // 400 is the top of the eighth block: (400 - 1) / 50 = 7. live_mask_dialog_member_info is the
    // last case in createBinding351To400, and live_mask_dialog_member_list at 401 continues in the
    // next method.
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_dialog_member_info, 400);
    // 401 gives (401 - 1) / 50 = 8, the last quotient getDataBinder maps to a method,
    // createBinding401To450.
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_dialog_member_list, 401);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_dialog_more_buttons, 402);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_item_applying_members, 403);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_item_chat, 404);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_item_mic, 405);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_mic_fragment, 406);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_view_bottom_buttons, 407);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_view_publish, 408);
    layoutIdLookup.put(cn.iyidui.R.layout.live_online_list_item, 409);
    layoutIdLookup.put(cn.iyidui.R.layout.view_super_gift520, 410);
    layoutIdLookup.put(cn.iyidui.R.layout.view_super_gift8888, 411);
    layoutIdLookup.put(cn.iyidui.R.layout.view_super_gift99, 412);
    layoutIdLookup.put(cn.iyidui.R.layout.view_super_gift9999, 413);
    layoutIdLookup.put(cn.iyidui.R.layout.view_super_gift_5000, 414);
    // 415 and the 416 below are the final entries handled by createBinding401To450, so that method
    // has 16 cases rather than 50.
    layoutIdLookup.put(cn.iyidui.R.layout.view_white_cloud_gift8888, 415);
    // Last entry, giving 416 mappings in total, the same as the capacity passed to the
    // SparseIntArray constructor. If you add a layout after this one, give it 417 and raise the
    // capacity to match.
    layoutIdLookup.put(cn.iyidui.R.layout.activity_permission, 416);
  }

  /**
   * These constants are the switch keys in createBinding1To50. Java rejects two case labels with the
   * same value, so a duplicated number fails to compile rather than silently picking one layout.
   * Keep the values unique and in the 1 to 50 range that createBinding1To50 handles.
   */
  private static final int LAYOUT_ACTIVITYBASELIVEROOM = 1;

  /**
   * Named LAYOUT_ constants exist only for the 1..50 and 101..150 blocks. The other createBinding
   * methods switch on bare literals, so renumbering a layout means editing whichever form its
   * block uses, besides the put above.
   */
  private static final int LAYOUT_ACTIVITYBILLDETAIL = 2;

  private static final int LAYOUT_ACTIVITYBUNDLING = 3;

  private static final int LAYOUT_ACTIVITYCHATVIDEOINVITE = 4;

  private static final int LAYOUT_ACTIVITYCOMMONWEBVIEWLAYOUT = 5;

  private static final int LAYOUT_ACTIVITYFACEBEAUTY = 6;

  private static final int LAYOUT_ACTIVITYGUESTHOME = 7;

  private static final int LAYOUT_ACTIVITYIMAGEVIEWER = 8;

  private static final int LAYOUT_ACTIVITYLIVELOVE = 9;

  private static final int LAYOUT_ACTIVITYLIVEVIDEO = 10;

  private static final int LAYOUT_ACTIVITYLIVEVIDEOBENCH = 11;

  /**
   * LAYOUT_ACTIVITYLOVEVIDEOLIST is named after the layout activity_love_video_list, while its
   * case constructs ActivityMelveRenListBindingImpl. The constant's name is only a label for the
   * value 12.
   */
  private static final int LAYOUT_ACTIVITYLOVEVIDEOLIST = 12;

  private static final int LAYOUT_ACTIVITYROSESBILL = 13;

  private static final int LAYOUT_ACTIVITYUPLOADINGCARD = 14;

  private static final int LAYOUT_ACTIVITYUPLOADINGCARDCAMERA = 15;

  private static final int LAYOUT_ACTIVITYWITHDRAW = 16;

  private static final int LAYOUT_BESTFRIENDLUCKYBAGFINISHITEM = 17;

  private static final int LAYOUT_BESTFRIENDLUCKYBAGITEM = 18;

  private static final int LAYOUT_BINDBOXLLIMAGE = 19;

  private static final int LAYOUT_BLINDBOXPROGRESSVIEW = 20;

  private static final int LAYOUT_BOOSTCUPIDAVATARLIST = 21;

  private static final int LAYOUT_BOOSTCUPIDAVATARLISTITEM = 22;

  private static final int LAYOUT_CONVERSATIONGIFTSIDEBARREVERSE = 23;

  private static final int LAYOUT_CONVERSTAIONGIFTSIDEBAR = 24;

  private static final int LAYOUT_CPMOMENTCARD = 25;

  private static final int LAYOUT_CPMOMENTITEM = 26;

  private static final int LAYOUT_CREATEROOMITEMLAYOUT = 27;

  private static final int LAYOUT_DIALOGBOTTOMMEMBERDETAILAUTHLAYOUT = 28;

  private static final int LAYOUT_DIALOGBOTTOMTRAFFICCARDDESCLAYOUT = 29;

  private static final int LAYOUT_DIALOGBUYVIPPRODUCTITEM = 30;

  private static final int LAYOUT_DIALOGEDITCOMPANY = 31;

  private static final int LAYOUT_DIALOGFLASHCHAT = 32;

  private static final int LAYOUT_DIALOGFLASHCHATRULE = 33;

  private static final int LAYOUT_DIALOGFRIENDSHIPEFFECT = 34;

  private static final int LAYOUT_DIALOGFRIENDSHIPLEVEL = 35;

  private static final int LAYOUT_DIALOGGIFTWALLITEMLAYOUT = 36;

  private static final int LAYOUT_DIALOGGRAVITYLEVELDETAILSITEM = 37;

  private static final int LAYOUT_DIALOGGRAVITYLEVELITEM = 38;

  private static final int LAYOUT_DIALOGINVITATIONUPMICITEM = 39;

  private static final int LAYOUT_DIALOGITEMGIFTGIVINGITEM = 40;

  /**
   * LAYOUT_DIALOGLIVEMASKPUBLISHCP is 41. The matching live_mask_*_cp layouts further on are
   * numbered 117 to 132 and handled in createBinding101To150, so related layouts do not share a
   * method.
   */
  private static final int LAYOUT_DIALOGLIVEMASKPUBLISHCP = 41;

  private static final int LAYOUT_DIALOGLIVEMEMBERDETAIL = 42;

  private static final int LAYOUT_DIALOGLOCATIONCHOICESITEM = 43;

  private static final int LAYOUT_DIALOGLUCKYBAGMY = 44;

  private static final int LAYOUT_DIALOGLUCKYBAGOPEN = 45;

  private static final int LAYOUT_DIALOGMATCHMAKERRECOMMEND = 46;

  private static final int LAYOUT_DIALOGNEWBUYVIPITEM = 47;

  private static final int LAYOUT_DIALOGPKEXPRESSIONFSVOR = 48;

  private static final int LAYOUT_DIALOGPKJOINTEAMGUIDE = 49;

  /**
   * No constant exists above 50 in this group. dialog_quality_user_bonus_item, the next layout by
   * name, is the literal case 51 in createBinding51To100.
   */
  private static final int LAYOUT_DIALOGQUALITYUSERBONUS = 50;

  /**
   * Creates the binding for the given internal layout index after checking that the view's tag
   * matches that layout; returns null for indices outside this range.
   */
  public final ViewDataBinding createBinding1To50(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    // localizedLayoutId must be the internal number, not an R.layout id. Passing
    // R.layout.activity_base_live_room here would match no case and return null, because resource
    // ids are far outside 1..50.
    switch(localizedLayoutId) {
      case  LAYOUT_ACTIVITYBASELIVEROOM: {
        // equals is called on the string literal, so a null or non-String tag just yields false
        // and leads to the exception below rather than a NullPointerException or
        // ClassCastException.
        if ("layout/activity_base_live_room_0".equals(tag)) {
          // A new binding object is made on every call; nothing in this method keeps or reuses it,
          // so two calls for the same view give two separate instances.
          return new ActivityBaseLiveRoomBindingImpl(component, view);
        }
        // Throwing here instead of returning null separates "known layout, wrong tag" from
        // "unknown id", which reaches default and returns null. String concatenation prints the
        // tag through toString, or "null" if a direct caller passes none.
        throw new IllegalArgumentException("The tag for activity_base_live_room is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBILLDETAIL: {
        if ("layout/activity_bill_detail_0".equals(tag)) {
          return new ActivityBillDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bill_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBUNDLING: {
        if ("layout/activity_bundling_0".equals(tag)) {
          return new ActivityBundlingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bundling is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHATVIDEOINVITE: {
        if ("layout/activity_chat_video_invite_0".equals(tag)) {
          return new ActivityChatVideoInviteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat_video_invite is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMMONWEBVIEWLAYOUT: {
        if ("layout/activity_common_webview_layout_0".equals(tag)) {
          return new ActivityCommonWebviewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_common_webview_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACEBEAUTY: {
        if ("layout/activity_face_beauty_0".equals(tag)) {
          return new ActivityFaceBeautyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_face_beauty is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGUESTHOME: {
        if ("layout/activity_guest_home_0".equals(tag)) {
          return new ActivityGuestHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_guest_home is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYIMAGEVIEWER: {
        if ("layout/activity_image_viewer_0".equals(tag)) {
          return new ActivityImageViewerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_image_viewer is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLIVELOVE: {
        if ("layout/activity_live_love_0".equals(tag)) {
          return new ActivityLiveLoveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_live_love is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLIVEVIDEO: {
        if ("layout/activity_live_video_0".equals(tag)) {
          return new ActivityLiveVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_live_video is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLIVEVIDEOBENCH: {
        if ("layout/activity_live_video_bench_0".equals(tag)) {
          return new ActivityLiveVideoBenchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_live_video_bench is invalid. Received: " + tag);
      }
      // Case 12 is where the constant, the tag "layout/activity_love_video_list_0" and the class
      // ActivityMelveRenListBindingImpl meet. All three must move together if this layout is
      // renumbered.
      case  LAYOUT_ACTIVITYLOVEVIDEOLIST: {
        if ("layout/activity_love_video_list_0".equals(tag)) {
          return new ActivityMelveRenListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_love_video_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYROSESBILL: {
        if ("layout/activity_roses_bill_0".equals(tag)) {
          return new ActivityRosesBillBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_roses_bill is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUPLOADINGCARD: {
        if ("layout/activity_uploading_card_0".equals(tag)) {
          return new ActivityUploadingCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_uploading_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUPLOADINGCARDCAMERA: {
        if ("layout/activity_uploading_card_camera_0".equals(tag)) {
          return new ActivityUploadingCardCameraBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_uploading_card_camera is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWITHDRAW: {
        if ("layout/activity_withdraw_0".equals(tag)) {
          return new ActivityWithdrawBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_withdraw is invalid. Received: " + tag);
      }
      case  LAYOUT_BESTFRIENDLUCKYBAGFINISHITEM: {
        if ("layout/best_friend_lucky_bag_finish_item_0".equals(tag)) {
          return new BestFriendLuckyBagFinishItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for best_friend_lucky_bag_finish_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BESTFRIENDLUCKYBAGITEM: {
        if ("layout/best_friend_lucky_bag_item_0".equals(tag)) {
          return new BestFriendLuckyBagItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for best_friend_lucky_bag_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BINDBOXLLIMAGE: {
        if ("layout/bind_box_ll_image_0".equals(tag)) {
          return new BindBoxLlImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bind_box_ll_image is invalid. Received: " + tag);
      }
      case  LAYOUT_BLINDBOXPROGRESSVIEW: {
        if ("layout/blind_box_progress_view_0".equals(tag)) {
          return new BlindBoxProgressViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for blind_box_progress_view is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOSTCUPIDAVATARLIST: {
        if ("layout/boost_cupid_avatar_list_0".equals(tag)) {
          return new BoostCupidAvatarListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for boost_cupid_avatar_list is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOSTCUPIDAVATARLISTITEM: {
        if ("layout/boost_cupid_avatar_list_item_0".equals(tag)) {
          return new BoostCupidAvatarListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for boost_cupid_avatar_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CONVERSATIONGIFTSIDEBARREVERSE: {
        if ("layout/conversation_gift_sidebar_reverse_0".equals(tag)) {
          return new ConversationGiftSidebarReverseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for conversation_gift_sidebar_reverse is invalid. Received: " + tag);
      }
      case  LAYOUT_CONVERSTAIONGIFTSIDEBAR: {
        if ("layout/converstaion_gift_sidebar_0".equals(tag)) {
          return new ConverstaionGiftSidebarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for converstaion_gift_sidebar is invalid. Received: " + tag);
      }
      case  LAYOUT_CPMOMENTCARD: {
        if ("layout/cp_moment_card_0".equals(tag)) {
          return new CpMomentCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cp_moment_card is invalid. Received: " + tag);
      }
      case  LAYOUT_CPMOMENTITEM: {
        if ("layout/cp_moment_item_0".equals(tag)) {
          return new CpMomentItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cp_moment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CREATEROOMITEMLAYOUT: {
        if ("layout/create_room_item_layout_0".equals(tag)) {
          return new CreateRoomItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for create_room_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOTTOMMEMBERDETAILAUTHLAYOUT: {
        if ("layout/dialog_bottom_member_detail_auth_layout_0".equals(tag)) {
          return new DialogBottomMemberDetailAuthLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_member_detail_auth_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOTTOMTRAFFICCARDDESCLAYOUT: {
        if ("layout/dialog_bottom_traffic_card_desc_layout_0".equals(tag)) {
          return new DialogBottomTrafficCardDescLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_traffic_card_desc_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBUYVIPPRODUCTITEM: {
        if ("layout/dialog_buy_vip_product_item_0".equals(tag)) {
          return new DialogBuyVipProductItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_buy_vip_product_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEDITCOMPANY: {
        if ("layout/dialog_edit_company_0".equals(tag)) {
          return new DialogEditCompanyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_edit_company is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFLASHCHAT: {
        if ("layout/dialog_flash_chat_0".equals(tag)) {
          return new DialogFlashChatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_flash_chat is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFLASHCHATRULE: {
        if ("layout/dialog_flash_chat_rule_0".equals(tag)) {
          return new DialogFlashChatRuleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_flash_chat_rule is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRIENDSHIPEFFECT: {
        if ("layout/dialog_friendship_effect_0".equals(tag)) {
          return new DialogFriendshipEffectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_friendship_effect is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRIENDSHIPLEVEL: {
        if ("layout/dialog_friendship_level_0".equals(tag)) {
          return new DialogFriendshipLevelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_friendship_level is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGIFTWALLITEMLAYOUT: {
        if ("layout/dialog_gift_wall_item_layout_0".equals(tag)) {
          return new DialogGiftWallItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gift_wall_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGRAVITYLEVELDETAILSITEM: {
        if ("layout/dialog_gravity_level_details_item_0".equals(tag)) {
          return new DialogGravityLevelDetailsItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gravity_level_details_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGRAVITYLEVELITEM: {
        if ("layout/dialog_gravity_level_item_0".equals(tag)) {
          return new DialogGravityLevelItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gravity_level_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINVITATIONUPMICITEM: {
        if ("layout/dialog_invitation_up_mic_item_0".equals(tag)) {
          return new DialogInvitationUpMicItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_invitation_up_mic_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGITEMGIFTGIVINGITEM: {
        if ("layout/dialog_item_gift_giving_item_0".equals(tag)) {
          return new DialogItemGiftGivingItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_item_gift_giving_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLIVEMASKPUBLISHCP: {
        if ("layout/dialog_live_mask_publish_cp_0".equals(tag)) {
          return new DialogLiveMaskPublishCpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_live_mask_publish_cp is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLIVEMEMBERDETAIL: {
        if ("layout/dialog_live_member_detail_0".equals(tag)) {
          return new DialogLiveMemberDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_live_member_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLOCATIONCHOICESITEM: {
        if ("layout/dialog_location_choices_item_0".equals(tag)) {
          return new DialogLocationChoicesItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_location_choices_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLUCKYBAGMY: {
        if ("layout/dialog_lucky_bag_my_0".equals(tag)) {
          return new DialogLuckyBagMyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_lucky_bag_my is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLUCKYBAGOPEN: {
        if ("layout/dialog_lucky_bag_open_0".equals(tag)) {
          return new DialogLuckyBagOpenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_lucky_bag_open is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMATCHMAKERRECOMMEND: {
        if ("layout/dialog_matchmaker_recommend_0".equals(tag)) {
          return new DialogMatchmakerRecommendBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_matchmaker_recommend is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGNEWBUYVIPITEM: {
        if ("layout/dialog_new_buy_vip_item_0".equals(tag)) {
          return new DialogNewBuyVipItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_new_buy_vip_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPKEXPRESSIONFSVOR: {
        if ("layout/dialog_pk_expression_fsvor_0".equals(tag)) {
          return new DialogPkExpressionFsvorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_pk_expression_fsvor is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPKJOINTEAMGUIDE: {
        if ("layout/dialog_pk_join_team_guide_0".equals(tag)) {
          return new DialogPkJoinTeamGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_pk_join_team_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGQUALITYUSERBONUS: {
        if ("layout/dialog_quality_user_bonus_0".equals(tag)) {
          return new DialogQualityUserBonusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_quality_user_bonus is invalid. Received: " + tag);
      }
      // Any id outside 1..50 ends here, including 0 and negative numbers. getDataBinder only calls
      // this method with 1 to 50, but this method is public, so a direct caller can pass anything.
      default:
        return null;
    }
  }

  /**
   * Creates the binding for layout ids 51 to 100, after checking that the view's tag
   * matches the expected layout tag. Returns null for any other id.
   */
  public final ViewDataBinding createBinding51To100(DataBindingComponent bindingComponent, View view,
      int layoutId, Object tag) {
    // These literals must equal the values stored in layoutIdLookup. For example, case 65 serves
    // fragment_conversation_list_1v1 only because its put above also says 65.
    switch (layoutId) {
      case 51:
        // The negated check throws first and returns after. That is the same outcome as the
        // positive form in createBinding1To50: a matching tag builds the binding, and anything
        // else, null included, throws.
        if (!"layout/dialog_quality_user_bonus_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_quality_user_bonus_item is invalid. Received: " + tag);
        }
        return new DialogQualityUserBonusItemBindingImpl(bindingComponent, view);
      case 52:
        if (!"layout/dialog_single_team_member_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_single_team_member_list is invalid. Received: " + tag);
        }
        return new DialogSingleTeamMemberListBindingImpl(bindingComponent, view);
      // Cases 53 and 54 differ only by "_item" in their tags. Because equals needs an exact match,
      // a view tagged "layout/dialog_strictly_select_guests_0" sent with number 54 throws instead
      // of being accepted.
      case 53:
        if (!"layout/dialog_strictly_select_guests_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_strictly_select_guests is invalid. Received: " + tag);
        }
        return new DialogStrictlySelectGuestsBindingImpl(bindingComponent, view);
      case 54:
        if (!"layout/dialog_strictly_select_guests_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_strictly_select_guests_item is invalid. Received: " + tag);
        }
        return new DialogStrictlySelectGuestsItemBindingImpl(bindingComponent, view);
      case 55:
        if (!"layout/dialog_type_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_type_item is invalid. Received: " + tag);
        }
        return new DialogTypeItemBindingImpl(bindingComponent, view);
      case 56:
        if (!"layout/dialog_unlock_friend_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_unlock_friend_item is invalid. Received: " + tag);
        }
        return new DialogUnlockFriendItemBindingImpl(bindingComponent, view);
      case 57:
        if (!"layout/dialog_uploading_card_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_uploading_card_item is invalid. Received: " + tag);
        }
        return new DialogUploadingCardItemBindingImpl(bindingComponent, view);
      case 58:
        if (!"layout/dialog_video_gift_wall_layout_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_video_gift_wall_layout is invalid. Received: " + tag);
        }
        return new DialogVideoGiftWallLayoutBindingImpl(bindingComponent, view);
      case 59:
        if (!"layout/echocardiography_record_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for echocardiography_record_item is invalid. Received: " + tag);
        }
        return new EchocardiographyRecordItemBindingImpl(bindingComponent, view);
      case 60:
        if (!"layout/fragment_apply_mic_manager_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_apply_mic_manager is invalid. Received: " + tag);
        }
        return new FragmentApplyMicManagerBindingImpl(bindingComponent, view);
      case 61:
        if (!"layout/fragment_apply_mic_manager_cp_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_apply_mic_manager_cp is invalid. Received: " + tag);
        }
        return new FragmentApplyMicManagerCpBindingImpl(bindingComponent, view);
      case 62:
        if (!"layout/fragment_beauty_preview_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_beauty_preview is invalid. Received: " + tag);
        }
        return new FragmentBeautyPreviewBindingImpl(bindingComponent, view);
      case 63:
        if (!"layout/fragment_chat_setting_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_chat_setting is invalid. Received: " + tag);
        }
        return new FragmentChatSettingBindingImpl(bindingComponent, view);
      case 64:
        if (!"layout/fragment_common_parent_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_common_parent is invalid. Received: " + tag);
        }
        return new FragmentCommonParentBindingImpl(bindingComponent, view);
      case 65:
        if (!"layout/fragment_conversation_list_1v1_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_conversation_list_1v1 is invalid. Received: " + tag);
        }
        return new FragmentConversationList1v1BindingImpl(bindingComponent, view);
      case 66:
        if (!"layout/fragment_cproom_moment_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_cproom_moment is invalid. Received: " + tag);
        }
        return new FragmentCproomMomentBindingImpl(bindingComponent, view);
      case 67:
        if (!"layout/fragment_cproom_moment_image_preview_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_cproom_moment_image_preview is invalid. Received: " + tag);
        }
        return new FragmentCproomMomentImagePreviewBindingImpl(bindingComponent, view);
      case 68:
        if (!"layout/fragment_friend_footprint_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_friend_footprint is invalid. Received: " + tag);
        }
        return new FragmentFriendFootprintBindingImpl(bindingComponent, view);
      case 69:
        if (!"layout/fragment_mic_record_manager_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_mic_record_manager is invalid. Received: " + tag);
        }
        return new FragmentMicRecordManagerBindingImpl(bindingComponent, view);
      case 70:
        if (!"layout/fragment_mic_record_manager_cp_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_mic_record_manager_cp is invalid. Received: " + tag);
        }
        return new FragmentMicRecordManagerCpBindingImpl(bindingComponent, view);
      case 71:
        if (!"layout/fragment_online_member_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_online_member_list is invalid. Received: " + tag);
        }
        return new FragmentOnlineMemberListBindingImpl(bindingComponent, view);
      case 72:
        if (!"layout/fragment_role_manager_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_role_manager is invalid. Received: " + tag);
        }
        return new FragmentRoleManagerBindingImpl(bindingComponent, view);
      case 73:
        if (!"layout/fragment_role_manager_cp_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_role_manager_cp is invalid. Received: " + tag);
        }
        return new FragmentRoleManagerCpBindingImpl(bindingComponent, view);
      case 74:
        if (!"layout/fragment_strictly_select_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_strictly_select is invalid. Received: " + tag);
        }
        return new FragmentStrictlySelectBindingImpl(bindingComponent, view);
      case 75:
        if (!"layout/fragment_strictly_select_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_strictly_select_list is invalid. Received: " + tag);
        }
        return new FragmentStrictlySelectListBindingImpl(bindingComponent, view);
      case 76:
        if (!"layout/guest_and_tourists_adapter_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for guest_and_tourists_adapter_item is invalid. Received: " + tag);
        }
        return new GuestAndTouristsAdapterItemBindingImpl(bindingComponent, view);
      case 77:
        if (!"layout/guest_and_tourists_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for guest_and_tourists_item is invalid. Received: " + tag);
        }
        return new GuestAndTouristsItemBindingImpl(bindingComponent, view);
      case 78:
        if (!"layout/guest_open_mic_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for guest_open_mic_item is invalid. Received: " + tag);
        }
        return new GuestOpenMicItemBindingImpl(bindingComponent, view);
      case 79:
        if (!"layout/imge_avatar_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for imge_avatar_item is invalid. Received: " + tag);
        }
        return new ImgeAvatarItemBindingImpl(bindingComponent, view);
      case 80:
        if (!"layout/invite_me_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for invite_me_item is invalid. Received: " + tag);
        }
        return new InviteMeItemBindingImpl(bindingComponent, view);
      case 81:
        if (!"layout/item_apply_friend_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_apply_friend is invalid. Received: " + tag);
        }
        return new ItemApplyFriendBindingImpl(bindingComponent, view);
      case 82:
        if (!"layout/item_apply_help_cupid_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_apply_help_cupid is invalid. Received: " + tag);
        }
        return new ItemApplyHelpCupidBindingImpl(bindingComponent, view);
      case 83:
        if (!"layout/item_friends_follow_me_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_friends_follow_me is invalid. Received: " + tag);
        }
        return new ItemFriendsFollowMeBindingImpl(bindingComponent, view);
      case 84:
        if (!"layout/item_layout_recent_visitor_card_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_layout_recent_visitor_card is invalid. Received: " + tag);
        }
        return new ItemLayoutRecentVisitorCardBindingImpl(bindingComponent, view);
      // Case 85 checks the tag "layout/item_love_video_list_0" but builds
      // ItemMelveRenListBindingImpl, so renaming either the layout or the class does not change
      // matching as long as the number and tag stay paired.
      case 85:
        if (!"layout/item_love_video_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_love_video_list is invalid. Received: " + tag);
        }
        return new ItemMelveRenListBindingImpl(bindingComponent, view);
      case 86:
        if (!"layout/item_view_video_invite_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_view_video_invite is invalid. Received: " + tag);
        }
        return new ItemViewVideoInviteBindingImpl(bindingComponent, view);
      case 87:
        if (!"layout/layout_boost_cupid_bag_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_boost_cupid_bag_view is invalid. Received: " + tag);
        }
        return new LayoutBoostCupidBagViewBindingImpl(bindingComponent, view);
      // Cases 87 and 88 are distinct layouts whose tags differ only by "2" before "_0". A view of
      // one layout arriving with the other's number is rejected by the tag check.
      case 88:
        if (!"layout/layout_boost_cupid_bag_view2_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_boost_cupid_bag_view2 is invalid. Received: " + tag);
        }
        return new LayoutBoostCupidBagView2BindingImpl(bindingComponent, view);
      case 89:
        if (!"layout/layout_boost_cupid_detail_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_boost_cupid_detail_view is invalid. Received: " + tag);
        }
        return new LayoutBoostCupidDetailViewBindingImpl(bindingComponent, view);
      case 90:
        if (!"layout/layout_boost_cupid_entry_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_boost_cupid_entry_view is invalid. Received: " + tag);
        }
        return new LayoutBoostCupidEntryViewBindingImpl(bindingComponent, view);
      case 91:
        if (!"layout/layout_boost_cupid_read_envelope_bag_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_boost_cupid_read_envelope_bag_view is invalid. Received: " + tag);
        }
        return new LayoutBoostCupidReadEnvelopeBagViewBindingImpl(bindingComponent, view);
      case 92:
        if (!"layout/layout_boost_cupid_submit_board_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_boost_cupid_submit_board is invalid. Received: " + tag);
        }
        return new LayoutBoostCupidSubmitBoardBindingImpl(bindingComponent, view);
      case 93:
        if (!"layout/layout_boost_cupid_vertical_viewpager_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_boost_cupid_vertical_viewpager_item is invalid. Received: " + tag);
        }
        return new LayoutBoostCupidVerticalViewpagerItemBindingImpl(bindingComponent, view);
      case 94:
        if (!"layout/layout_gift_giving_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_gift_giving_view is invalid. Received: " + tag);
        }
        return new LayoutGiftGivingViewBindingImpl(bindingComponent, view);
      case 95:
        if (!"layout/layout_item_msg_html_content_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_item_msg_html_content is invalid. Received: " + tag);
        }
        return new LayoutItemMsgHtmlContentBindingImpl(bindingComponent, view);
      case 96:
        if (!"layout/layout_item_msg_html_peach_content_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_item_msg_html_peach_content is invalid. Received: " + tag);
        }
        return new LayoutItemMsgHtmlPeachContentBindingImpl(bindingComponent, view);
      case 97:
        if (!"layout/layout_item_unvisible_card_v2_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_item_unvisible_card_v2 is invalid. Received: " + tag);
        }
        return new LayoutItemUnvisibleCardV2BindingImpl(bindingComponent, view);
      case 98:
        if (!"layout/layout_live_reward_dialog_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_live_reward_dialog is invalid. Received: " + tag);
        }
        return new LayoutLiveRewardDialogBindingImpl(bindingComponent, view);
      case 99:
        if (!"layout/layout_luckbox_prize_wheel_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_luckbox_prize_wheel is invalid. Received: " + tag);
        }
        return new LayoutLuckboxPrizeWheelBindingImpl(bindingComponent, view);
      case 100:
        if (!"layout/layout_luckbox_prize_wheel_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_luckbox_prize_wheel_item is invalid. Received: " + tag);
        }
        return new LayoutLuckboxPrizeWheelItemBindingImpl(bindingComponent, view);
      // Ids outside 51..100 return null here. getDataBinder reaches this method only for ids 51 to
      // 100, where (id - 1) / 50 is 1.
      default:
        return null;
    }
  }

  /**
   * Internal ids for this block run from 101 to 150, one per layout and with no gaps. Each must
   * stay unique because it is used as a case label below, and Java rejects two equal case labels.
   * A new layout appended here would take 151, and it needs its own case in createBinding101To150.
   */
  private static final int LAYOUT_LAYOUTLUCKBOXVALUEITEMPROGRESS = 101;

  private static final int LAYOUT_LAYOUTLUCKBOXVALUETAGVIEW = 102;

  private static final int LAYOUT_LAYOUTLUCKBOXVALUEVIEW = 103;

  private static final int LAYOUT_LAYOUTLUCKBOXVALUEVIEW2 = 104;

  private static final int LAYOUT_LAYOUTLUCKIEBOXDIALOG = 105;

  private static final int LAYOUT_LAYOUTLUCKIEBOXHISTORYDIALOG = 106;

  private static final int LAYOUT_LAYOUTLUCKIEBOXCONSUMEROSEDIALOG = 107;

  private static final int LAYOUT_LAYOUTLUCKIEBOXNOROSEDIALOG = 108;

  private static final int LAYOUT_LAYOUTLUCKIEBOXREWARDRESULTITEM = 109;

  private static final int LAYOUT_LAYOUTMATCHMAKERWATCHVIDEO = 110;

  private static final int LAYOUT_LAYOUTSHAREPOPUPFEMALE = 111;

  private static final int LAYOUT_LAYOUTUNVISIBLECARDDIALOG = 112;

  private static final int LAYOUT_LAYOUTUNVISIBLECARDITEM = 113;

  private static final int LAYOUT_LAYOUTWATCHVIDEOTIPDIALOG = 114;

  private static final int LAYOUT_LIVEINVITEDIALOGTABVIEW = 115;

  private static final int LAYOUT_LIVEMASKCHATFRAGMENT = 116;

  private static final int LAYOUT_LIVEMASKDIALOGEDITNOTICECP = 117;

  private static final int LAYOUT_LIVEMASKDIALOGMEMBERINFOCP = 118;

  private static final int LAYOUT_LIVEMASKDIALOGMEMBERLISTCP = 119;

  private static final int LAYOUT_LIVEMASKDIALOGMOMENTLISTCP = 120;

  private static final int LAYOUT_LIVEMASKDIALOGMOREBUTTONSCP = 121;

  private static final int LAYOUT_LIVEMASKINVITEMICLIST = 122;

  private static final int LAYOUT_LIVEMASKITEMAPPLYINGMEMBERSCP = 123;

  private static final int LAYOUT_LIVEMASKITEMCHATCP = 124;

  private static final int LAYOUT_LIVEMASKITEMMICAVATAR = 125;

  private static final int LAYOUT_LIVEMASKITEMMICCP = 126;

  private static final int LAYOUT_LIVEMASKITEMONLINELIST = 127;

  private static final int LAYOUT_LIVEMASKMICFRAGMENTCP = 128;

  private static final int LAYOUT_LIVEMASKSETTINGAVATARFRAGMENT = 129;

  private static final int LAYOUT_LIVEMASKVIEWBOTTOMBUTTONSCP = 130;

  private static final int LAYOUT_LIVEMASKVIEWPUBLISHCP = 131;

  private static final int LAYOUT_LIVEVIEWINPUTEDITCP = 132;

  private static final int LAYOUT_MEMBERDETAILAUTHDIALOGITEM = 133;

  private static final int LAYOUT_MEMBERDETAILAUTHTAGITEM = 134;

  /**
   * The value 135 is all the switch uses. The name of this constant follows the layout
   * member_information_small_team_item, not the binding class it leads to.
   */
  private static final int LAYOUT_MEMBERINFORMATIONSMALLTEAMITEM = 135;

  private static final int LAYOUT_MESSAGEITEMGARDEN = 136;

  private static final int LAYOUT_MIITEMCUSTOMERSERVICE = 137;

  private static final int LAYOUT_MIITEMNAVIBAR = 138;

  private static final int LAYOUT_MIITEMNAVIBARWHITE = 139;

  private static final int LAYOUT_MSGITEMFRIENDSHIPUNLOCKCARD = 140;

  /**
   * LAYOUT_PKLIVEAUDIOFLOATVIEW serves the layout pk_dalsano_audio_float_view. The switch in
   * createBinding101To150 matches only on 141, so the differing word in the name has no effect on
   * matching.
   */
  private static final int LAYOUT_PKLIVEAUDIOFLOATVIEW = 141;

  private static final int LAYOUT_PKLIVEDETAILSDIALOGITEM = 142;

  private static final int LAYOUT_PKLIVEITEMCHANGEPRESENTERLIST = 143;

  private static final int LAYOUT_PKLIVEROWANDROOMITEM = 144;

  private static final int LAYOUT_PKLIVESETANNOUNCEMENTITEM = 145;

  private static final int LAYOUT_REDENVELOPEFLOATITEM = 146;

  private static final int LAYOUT_RELATIONADAPTERITEM = 147;

  private static final int LAYOUT_RELATIONFREEBINDDIALOG = 148;

  /**
   * LAYOUT_RELATIONINVITEITEMDIALOG is 149, one below the block's top value. Inserting a layout
   * between 149 and 150 would push 150 into the next block and would require shifting it into
   * createBinding151To200.
   */
  private static final int LAYOUT_RELATIONINVITEITEMDIALOG = 149;

  /**
   * This is the top of the 101..150 range. An internal id above this value falls through the
   * switch and makes createBinding101To150 return null.
   */
  private static final int LAYOUT_RELATIONSHIPGIFTADAPTERITEM = 150;

  // Builds the binding for internal layout ids 101..150 after checking the view's tag; null for other ids.
  public final ViewDataBinding createBinding101To150(DataBindingComponent component, View view, int internalId,
      Object tag) {
    // The case labels here are the LAYOUT_ constants declared above. Their values, not their
    // names, decide which layout an internal number reaches.
    switch (internalId) {
          case  LAYOUT_LAYOUTLUCKBOXVALUEITEMPROGRESS: {
            if ("layout/layout_luckbox_value_item_progress_0".equals(tag)) {
              return new LayoutLuckboxValueItemProgressBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_luckbox_value_item_progress is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTLUCKBOXVALUETAGVIEW: {
            if ("layout/layout_luckbox_value_tag_view_0".equals(tag)) {
              return new LayoutLuckboxValueTagViewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_luckbox_value_tag_view is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTLUCKBOXVALUEVIEW: {
            if ("layout/layout_luckbox_value_view_0".equals(tag)) {
              return new LayoutLuckboxValueViewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_luckbox_value_view is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTLUCKBOXVALUEVIEW2: {
            if ("layout/layout_luckbox_value_view2_0".equals(tag)) {
              return new LayoutLuckboxValueView2BindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_luckbox_value_view2 is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTLUCKIEBOXDIALOG: {
            if ("layout/layout_luckie_box_dialog_0".equals(tag)) {
              return new LayoutLuckieBoxDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_luckie_box_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTLUCKIEBOXHISTORYDIALOG: {
            if ("layout/layout_luckie_box_history_dialog_0".equals(tag)) {
              return new LayoutLuckieBoxHistoryDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_luckie_box_history_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTLUCKIEBOXCONSUMEROSEDIALOG: {
            if ("layout/layout_luckiebox_consume_rose_dialog_0".equals(tag)) {
              return new LayoutLuckieboxConsumeRoseDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_luckiebox_consume_rose_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTLUCKIEBOXNOROSEDIALOG: {
            if ("layout/layout_luckiebox_norose_dialog_0".equals(tag)) {
              return new LayoutLuckieboxNoroseDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_luckiebox_norose_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTLUCKIEBOXREWARDRESULTITEM: {
            if ("layout/layout_luckiebox_reward_result_item_0".equals(tag)) {
              return new LayoutLuckieboxRewardResultItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_luckiebox_reward_result_item is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTMATCHMAKERWATCHVIDEO: {
            if ("layout/layout_matchmaker_watch_video_0".equals(tag)) {
              return new LayoutMatchmakerWatchVideoBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_matchmaker_watch_video is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTSHAREPOPUPFEMALE: {
            if ("layout/layout_share_popup_female_0".equals(tag)) {
              return new LayoutSharePopupFemaleBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_share_popup_female is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTUNVISIBLECARDDIALOG: {
            if ("layout/layout_unvisible_card_dialog_0".equals(tag)) {
              return new LayoutUnvisibleCardDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_unvisible_card_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTUNVISIBLECARDITEM: {
            if ("layout/layout_unvisible_card_item_0".equals(tag)) {
              return new LayoutUnvisibleCardItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_unvisible_card_item is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTWATCHVIDEOTIPDIALOG: {
            if ("layout/layout_watch_video_tip_dialog_0".equals(tag)) {
              return new LayoutWatchVideoTipDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_watch_video_tip_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEINVITEDIALOGTABVIEW: {
            if ("layout/live_invite_dialog_tab_view_0".equals(tag)) {
              return new LiveInviteDialogTabViewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_invite_dialog_tab_view is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKCHATFRAGMENT: {
            if ("layout/live_mask_chat_fragment_0".equals(tag)) {
              return new LiveMaskChatFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_chat_fragment is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKDIALOGEDITNOTICECP: {
            if ("layout/live_mask_dialog_edit_notice_cp_0".equals(tag)) {
              return new LiveMaskDialogEditNoticeCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_dialog_edit_notice_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKDIALOGMEMBERINFOCP: {
            if ("layout/live_mask_dialog_member_info_cp_0".equals(tag)) {
              return new LiveMaskDialogMemberInfoCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_dialog_member_info_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKDIALOGMEMBERLISTCP: {
            if ("layout/live_mask_dialog_member_list_cp_0".equals(tag)) {
              return new LiveMaskDialogMemberListCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_dialog_member_list_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKDIALOGMOMENTLISTCP: {
            if ("layout/live_mask_dialog_moment_list_cp_0".equals(tag)) {
              return new LiveMaskDialogMomentListCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_dialog_moment_list_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKDIALOGMOREBUTTONSCP: {
            if ("layout/live_mask_dialog_more_buttons_cp_0".equals(tag)) {
              return new LiveMaskDialogMoreButtonsCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_dialog_more_buttons_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKINVITEMICLIST: {
            if ("layout/live_mask_invite_mic_list_0".equals(tag)) {
              return new LiveMaskInviteMicListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_invite_mic_list is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKITEMAPPLYINGMEMBERSCP: {
            if ("layout/live_mask_item_applying_members_cp_0".equals(tag)) {
              return new LiveMaskItemApplyingMembersCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_item_applying_members_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKITEMCHATCP: {
            if ("layout/live_mask_item_chat_cp_0".equals(tag)) {
              return new LiveMaskItemChatCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_item_chat_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKITEMMICAVATAR: {
            if ("layout/live_mask_item_mic_avatar_0".equals(tag)) {
              return new LiveMaskItemMicAvatarBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_item_mic_avatar is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKITEMMICCP: {
            if ("layout/live_mask_item_mic_cp_0".equals(tag)) {
              return new LiveMaskItemMicCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_item_mic_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKITEMONLINELIST: {
            if ("layout/live_mask_item_online_list_0".equals(tag)) {
              return new LiveMaskItemOnlineListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_item_online_list is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKMICFRAGMENTCP: {
            if ("layout/live_mask_mic_fragment_cp_0".equals(tag)) {
              return new LiveMaskMicFragmentCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_mic_fragment_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKSETTINGAVATARFRAGMENT: {
            if ("layout/live_mask_setting_avatar_fragment_0".equals(tag)) {
              return new LiveMaskSettingAvatarFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_setting_avatar_fragment is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKVIEWBOTTOMBUTTONSCP: {
            if ("layout/live_mask_view_bottom_buttons_cp_0".equals(tag)) {
              return new LiveMaskViewBottomButtonsCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_view_bottom_buttons_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKVIEWPUBLISHCP: {
            if ("layout/live_mask_view_publish_cp_0".equals(tag)) {
              return new LiveMaskViewPublishCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_view_publish_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEVIEWINPUTEDITCP: {
            if ("layout/live_view_input_edit_cp_0".equals(tag)) {
              return new LiveViewInputEditCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_view_input_edit_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_MEMBERDETAILAUTHDIALOGITEM: {
            if ("layout/member_detail_auth_dialog_item_0".equals(tag)) {
              return new MemberDetailAuthDialogItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for member_detail_auth_dialog_item is invalid. Received: " + tag);
          }
          case  LAYOUT_MEMBERDETAILAUTHTAGITEM: {
            if ("layout/member_detail_auth_tag_item_0".equals(tag)) {
              return new MemberDetailAuthTagItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for member_detail_auth_tag_item is invalid. Received: " + tag);
          }
          // Case 135 builds MemberInformationSyriVelItemBindingImpl from a tag spelled with
          // small_team. Keep the tag exactly as in sKeys, since getLayoutId depends on the same
          // string.
          case  LAYOUT_MEMBERINFORMATIONSMALLTEAMITEM: {
            if ("layout/member_information_small_team_item_0".equals(tag)) {
              return new MemberInformationSyriVelItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for member_information_small_team_item is invalid. Received: " + tag);
          }
          case  LAYOUT_MESSAGEITEMGARDEN: {
            if ("layout/message_item_garden_0".equals(tag)) {
              return new MessageItemGardenBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for message_item_garden is invalid. Received: " + tag);
          }
          case  LAYOUT_MIITEMCUSTOMERSERVICE: {
            if ("layout/mi_item_customer_service_0".equals(tag)) {
              return new MiItemCustomerServiceBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for mi_item_customer_service is invalid. Received: " + tag);
          }
          case  LAYOUT_MIITEMNAVIBAR: {
            if ("layout/mi_item_navibar_0".equals(tag)) {
              return new MiItemNavibarBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for mi_item_navibar is invalid. Received: " + tag);
          }
          case  LAYOUT_MIITEMNAVIBARWHITE: {
            if ("layout/mi_item_navibar_white_0".equals(tag)) {
              return new MiItemNavibarWhiteBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for mi_item_navibar_white is invalid. Received: " + tag);
          }
          case  LAYOUT_MSGITEMFRIENDSHIPUNLOCKCARD: {
            if ("layout/msg_item_friendship_unlock_card_0".equals(tag)) {
              return new MsgItemFriendshipUnlockCardBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for msg_item_friendship_unlock_card is invalid. Received: " + tag);
          }
          // The five pk_dalsano_ cases from 141 to 145 check tags that start "layout/pk_dalsano_"
          // and build PkLive classes. A renamed layout needs a new tag string here and in sKeys at
          // the same time.
          case  LAYOUT_PKLIVEAUDIOFLOATVIEW: {
            if ("layout/pk_dalsano_audio_float_view_0".equals(tag)) {
              return new PkLiveAudioFloatViewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for pk_dalsano_audio_float_view is invalid. Received: " + tag);
          }
          case  LAYOUT_PKLIVEDETAILSDIALOGITEM: {
            if ("layout/pk_dalsano_details_dialog_item_0".equals(tag)) {
              return new PkLiveDetailsDialogItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for pk_dalsano_details_dialog_item is invalid. Received: " + tag);
          }
          case  LAYOUT_PKLIVEITEMCHANGEPRESENTERLIST: {
            if ("layout/pk_dalsano_item_change_presenter_list_0".equals(tag)) {
              return new PkLiveItemChangePresenterListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for pk_dalsano_item_change_presenter_list is invalid. Received: " + tag);
          }
          case  LAYOUT_PKLIVEROWANDROOMITEM: {
            if ("layout/pk_dalsano_row_and_room_item_0".equals(tag)) {
              return new PkLiveRowAndRoomItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for pk_dalsano_row_and_room_item is invalid. Received: " + tag);
          }
          case  LAYOUT_PKLIVESETANNOUNCEMENTITEM: {
            if ("layout/pk_dalsano_set_announcement_item_0".equals(tag)) {
              return new PkLiveSetAnnouncementItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for pk_dalsano_set_announcement_item is invalid. Received: " + tag);
          }
          case  LAYOUT_REDENVELOPEFLOATITEM: {
            if ("layout/red_envelope_float_item_0".equals(tag)) {
              return new RedEnvelopeFloatItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for red_envelope_float_item is invalid. Received: " + tag);
          }
          case  LAYOUT_RELATIONADAPTERITEM: {
            if ("layout/relation_adapter_item_0".equals(tag)) {
              return new RelationAdapterItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for relation_adapter_item is invalid. Received: " + tag);
          }
          case  LAYOUT_RELATIONFREEBINDDIALOG: {
            if ("layout/relation_free_bind_dialog_0".equals(tag)) {
              return new RelationFreeBindDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for relation_free_bind_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_RELATIONINVITEITEMDIALOG: {
            if ("layout/relation_invite_item_dialog_0".equals(tag)) {
              return new RelationInviteItemDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for relation_invite_item_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_RELATIONSHIPGIFTADAPTERITEM: {
            if ("layout/relationship_gift_adapter_item_0".equals(tag)) {
              return new RelationshipGiftAdapterItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for relationship_gift_adapter_item is invalid. Received: " + tag);
          }
      }
    // This switch has no default branch, so ids outside 101..150 drop out of it to this return.
    // Every case inside either returns or throws, so none reaches this line by falling through.
    return null;
  }

  /**
   * Returns a fresh list of the mappers of other packages on each call, with a new instance of
   * each. This mapper is not in the list itself; a caller that merges mappers gets from this list
   * which other packages' mappers to consult.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 50 equals the number of add calls below, so the list is filled
    // without growing. Adding a dependency beyond 50 still works because ArrayList grows on
    // demand.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(50);
    // The androidx baseAdapters mapper comes first; the list keeps the order of these add calls,
    // and any caller that walks it sees the mappers in this order.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bytedance.labcv.core.DataBinderMapperImpl());
    result.add(new com.obrovan.base.player.DataBinderMapperImpl());
    result.add(new com.obrovan.base.player.exoplayer.DataBinderMapperImpl());
    result.add(new com.yalantis.ucrop.DataBinderMapperImpl());
    result.add(new com.daltavia.abtest.DataBinderMapperImpl());
    result.add(new com.daltavia.apm.core.DataBinderMapperImpl());
    result.add(new com.daltavia.apm.crash.DataBinderMapperImpl());
    result.add(new com.daltavia.base.common.DataBinderMapperImpl());
    result.add(new com.daltavia.base.location.DataBinderMapperImpl());
    result.add(new com.daltavia.base.log.DataBinderMapperImpl());
    result.add(new com.daltavia.base.media.camera.DataBinderMapperImpl());
    result.add(new com.daltavia.base.media.imageloader.DataBinderMapperImpl());
    result.add(new com.daltavia.base.media.processing.DataBinderMapperImpl());
    result.add(new com.daltavia.base.media.processor.bytedance.DataBinderMapperImpl());
    result.add(new com.daltavia.base.media.processor.common.DataBinderMapperImpl());
    result.add(new com.daltavia.base.media.processor.faceunity.DataBinderMapperImpl());
    result.add(new com.daltavia.base.network.DataBinderMapperImpl());
    result.add(new com.daltavia.base.player.DataBinderMapperImpl());
    result.add(new com.daltavia.base.push.DataBinderMapperImpl());
    result.add(new com.daltavia.base.storage.DataBinderMapperImpl());
    result.add(new com.daltavia.business.gift.api.DataBinderMapperImpl());
    result.add(new com.daltavia.business.gift.common.DataBinderMapperImpl());
    result.add(new com.daltavia.business.gift.effect.DataBinderMapperImpl());
    result.add(new com.daltavia.business.gift.view.panel.DataBinderMapperImpl());
    result.add(new com.daltavia.business.moment.DataBinderMapperImpl());
    result.add(new com.daltavia.business.moment.publish.DataBinderMapperImpl());
    result.add(new com.daltavia.core.account.DataBinderMapperImpl());
    result.add(new com.daltavia.core.common.DataBinderMapperImpl());
    result.add(new com.daltavia.core.common.bean.DataBinderMapperImpl());
    result.add(new com.daltavia.core.im.DataBinderMapperImpl());
    result.add(new com.daltavia.core.market.DataBinderMapperImpl());
    result.add(new com.daltavia.core.permission.DataBinderMapperImpl());
    result.add(new com.daltavia.core.router.android.DataBinderMapperImpl());
    result.add(new com.daltavia.core.rtc.DataBinderMapperImpl());
    result.add(new com.daltavia.core.share.DataBinderMapperImpl());
    result.add(new com.daltavia.core.share.common.DataBinderMapperImpl());
    result.add(new com.daltavia.core.uikit.DataBinderMapperImpl());
    result.add(new com.daltavia.core.uikit.selector.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.auth.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.auth.common.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.auth.webank.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.home.common.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.home.guest.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.member.guest.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.moment.common.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.moment.guest.DataBinderMapperImpl());
    result.add(new com.daltavia.home_api.DataBinderMapperImpl());
    result.add(new com.daltavia.sdk.analysis.DataBinderMapperImpl());
    result.add(new com.daltavia.sdk.jverification.DataBinderMapperImpl());
    // The caller receives a mutable ArrayList. Changes it makes affect only that copy, since each
    // call builds a new list.
    return result;
  }

  /**
   * Turns a numeric binding variable id back into its name by looking it up in
   * BrIdLookup.sKeys. The ids and names there must stay in step with whatever assigns the
   * ids, or a lookup will name the wrong variable.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry. For example, 2 gives "model", while 4,
    // or any id outside 0..3, gives null rather than an exception.
    return BrIdLookup.sKeys.get(localId);
  }

  // Creates the binding for layout ids 151 to 200; returns null for any other id.
  public final ViewDataBinding createBinding151To200(DataBindingComponent component, View view, int layoutId,
      Object tag) {
    // Cases are literals 151 to 200, each matching a put in layoutIdLookup. A literal that differs
    // from its put makes that layout return null here instead of building.
    switch (layoutId) {
      case 151: {
        if ("layout/rv_item_boost_cupid_data_0".equals(tag)) {
          return new RvItemBoostCupidDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_boost_cupid_data is invalid. Received: " + tag);
      }
      case 152: {
        if ("layout/rv_item_boost_cupid_full_style_0".equals(tag)) {
          return new RvItemBoostCupidFullStyleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_boost_cupid_full_style is invalid. Received: " + tag);
      }
      case 153: {
        if ("layout/rv_item_boost_cupid_select_gift_0".equals(tag)) {
          return new RvItemBoostCupidSelectGiftBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_boost_cupid_select_gift is invalid. Received: " + tag);
      }
      case 154: {
        if ("layout/rv_item_prize_history_0".equals(tag)) {
          return new RvItemPrizeHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_prize_history is invalid. Received: " + tag);
      }
      case 155: {
        if ("layout/rv_item_submit_boost_cupid_0".equals(tag)) {
          return new RvItemSubmitBoostCupidBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_submit_boost_cupid is invalid. Received: " + tag);
      }
      case 156: {
        if ("layout/rv_red_envelope_details_item_0".equals(tag)) {
          return new RvRedEnvelopeDetailsItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_red_envelope_details_item is invalid. Received: " + tag);
      }
      case 157: {
        if ("layout/set_room_password_item_0".equals(tag)) {
          return new SetRoomPasswordItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for set_room_password_item is invalid. Received: " + tag);
      }
      case 158: {
        if ("layout/strict_flash_adapter_item_0".equals(tag)) {
          return new StrictFlashAdapterItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for strict_flash_adapter_item is invalid. Received: " + tag);
      }
      case 159: {
        if ("layout/strict_mic_page_adapter_item_0".equals(tag)) {
          return new StrictMicPageAdapterItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for strict_mic_page_adapter_item is invalid. Received: " + tag);
      }
      // Case 160 checks "layout/teen_mode_dialog_hint_0" and builds WelvoMexDialogHintBindingImpl.
      // The tag string is the link to the layout, because the class name differs from the layout
      // name.
      case 160: {
        if ("layout/teen_mode_dialog_hint_0".equals(tag)) {
          return new WelvoMexDialogHintBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for teen_mode_dialog_hint is invalid. Received: " + tag);
      }
      case 161: {
        if ("layout/ui_choose_pic_dialog_0".equals(tag)) {
          return new UiChoosePicDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_choose_pic_dialog is invalid. Received: " + tag);
      }
      case 162: {
        if ("layout/ui_conversation_0".equals(tag)) {
          return new UiConversationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_conversation is invalid. Received: " + tag);
      }
      case 163: {
        if ("layout/ui_h5_gift_0".equals(tag)) {
          return new UiH5GiftBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_h5_gift is invalid. Received: " + tag);
      }
      case 164: {
        if ("layout/ui_heart_beat_friend_0".equals(tag)) {
          return new UiHeartBeatFriendBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_heart_beat_friend is invalid. Received: " + tag);
      }
      case 165: {
        if ("layout/ui_layout_item_answer_me_0".equals(tag)) {
          return new UiLayoutItemAnswerMeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_answer_me is invalid. Received: " + tag);
      }
      case 166: {
        if ("layout/ui_layout_item_answer_other_0".equals(tag)) {
          return new UiLayoutItemAnswerOtherBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_answer_other is invalid. Received: " + tag);
      }
      case 167: {
        if ("layout/ui_layout_item_audio_me_0".equals(tag)) {
          return new UiLayoutItemAudioMeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_audio_me is invalid. Received: " + tag);
      }
      case 168: {
        if ("layout/ui_layout_item_audio_other_0".equals(tag)) {
          return new UiLayoutItemAudioOtherBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_audio_other is invalid. Received: " + tag);
      }
      case 169: {
        if ("layout/ui_layout_item_blank_margin_0".equals(tag)) {
          return new UiLayoutItemBlankMarginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_blank_margin is invalid. Received: " + tag);
      }
      // Cases 170 and 171 accept blind_date_me and blind_date_other tags and build the EvvaNix
      // classes. A _me view given the _other number fails the tag check.
      case 170: {
        if ("layout/ui_layout_item_blind_date_me_0".equals(tag)) {
          return new UiLayoutItemEvvaNixMeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_blind_date_me is invalid. Received: " + tag);
      }
      case 171: {
        if ("layout/ui_layout_item_blind_date_other_0".equals(tag)) {
          return new UiLayoutItemEvvaNixOtherBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_blind_date_other is invalid. Received: " + tag);
      }
      case 172: {
        if ("layout/ui_layout_item_chat_assisant_0".equals(tag)) {
          return new UiLayoutItemChatAssisantBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_chat_assisant is invalid. Received: " + tag);
      }
      case 173: {
        if ("layout/ui_layout_item_chat_card_top_0".equals(tag)) {
          return new UiLayoutItemChatCardTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_chat_card_top is invalid. Received: " + tag);
      }
      case 174: {
        if ("layout/ui_layout_item_conversation_0".equals(tag)) {
          return new UiLayoutItemConversationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation is invalid. Received: " + tag);
      }
      case 175: {
        if ("layout/ui_layout_item_conversation_assistant_0".equals(tag)) {
          return new UiLayoutItemConversationAssistantBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_assistant is invalid. Received: " + tag);
      }
      case 176: {
        if ("layout/ui_layout_item_conversation_be_liked_list_0".equals(tag)) {
          return new UiLayoutItemConversationBeLikedListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_be_liked_list is invalid. Received: " + tag);
      }
      case 177: {
        if ("layout/ui_layout_item_conversation_chatmatch_0".equals(tag)) {
          return new UiLayoutItemConversationChatmatchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_chatmatch is invalid. Received: " + tag);
      }
      case 178: {
        if ("layout/ui_layout_item_conversation_dynamic_effect_me_0".equals(tag)) {
          return new UiLayoutItemConversationDynamicEffectMeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_dynamic_effect_me is invalid. Received: " + tag);
      }
      case 179: {
        if ("layout/ui_layout_item_conversation_dynamic_effect_other_0".equals(tag)) {
          return new UiLayoutItemConversationDynamicEffectOtherBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_dynamic_effect_other is invalid. Received: " + tag);
      }
      case 180: {
        if ("layout/ui_layout_item_conversation_fast_video_match_0".equals(tag)) {
          return new UiLayoutItemConversationFastVideoMatchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_fast_video_match is invalid. Received: " + tag);
      }
      case 181: {
        if ("layout/ui_layout_item_conversation_fix_live_room_0".equals(tag)) {
          return new UiLayoutItemConversationFixLiveRoomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_fix_live_room is invalid. Received: " + tag);
      }
      case 182: {
        if ("layout/ui_layout_item_conversation_like_me_0".equals(tag)) {
          return new UiLayoutItemConversationLikeMeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_like_me is invalid. Received: " + tag);
      }
      case 183: {
        if ("layout/ui_layout_item_conversation_like_me_friend_foot_0".equals(tag)) {
          return new UiLayoutItemConversationLikeMeFriendFootBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_like_me_friend_foot is invalid. Received: " + tag);
      }
      case 184: {
        if ("layout/ui_layout_item_conversation_love_1v1_0".equals(tag)) {
          return new UiLayoutItemConversationLove1v1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_love_1v1 is invalid. Received: " + tag);
      }
      // Case 185 pairs the love_video_room tag with
      // UiLayoutItemConversationMelveRenRoomBindingImpl, matching put 185 above.
      case 185: {
        if ("layout/ui_layout_item_conversation_love_video_room_0".equals(tag)) {
          return new UiLayoutItemConversationMelveRenRoomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_love_video_room is invalid. Received: " + tag);
      }
      case 186: {
        if ("layout/ui_layout_item_conversation_nearby_0".equals(tag)) {
          return new UiLayoutItemConversationNearbyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_nearby is invalid. Received: " + tag);
      }
      case 187: {
        if ("layout/ui_layout_item_conversation_net_police_0".equals(tag)) {
          return new UiLayoutItemConversationNetPoliceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_net_police is invalid. Received: " + tag);
      }
      case 188: {
        if ("layout/ui_layout_item_conversation_normal_0".equals(tag)) {
          return new UiLayoutItemConversationNormalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_normal is invalid. Received: " + tag);
      }
      case 189: {
        if ("layout/ui_layout_item_conversation_notification_0".equals(tag)) {
          return new UiLayoutItemConversationNotificationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_notification is invalid. Received: " + tag);
      }
      case 190: {
        if ("layout/ui_layout_item_conversation_official_0".equals(tag)) {
          return new UiLayoutItemConversationOfficialBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_official is invalid. Received: " + tag);
      }
      case 191: {
        if ("layout/ui_layout_item_conversation_permission_0".equals(tag)) {
          return new UiLayoutItemConversationPermissionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_permission is invalid. Received: " + tag);
      }
      case 192: {
        if ("layout/ui_layout_item_conversation_pk_audio_0".equals(tag)) {
          return new UiLayoutItemConversationPkAudioBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_pk_audio is invalid. Received: " + tag);
      }
      case 193: {
        if ("layout/ui_layout_item_conversation_pk_video_0".equals(tag)) {
          return new UiLayoutItemConversationPkVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_pk_video is invalid. Received: " + tag);
      }
      case 194: {
        if ("layout/ui_layout_item_conversation_recent_visitor_0".equals(tag)) {
          return new UiLayoutItemConversationRecentVisitorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_recent_visitor is invalid. Received: " + tag);
      }
      // Case 195 accepts the small_team conversation tag and builds
      // UiLayoutItemConversationSyriVelBindingImpl.
      case 195: {
        if ("layout/ui_layout_item_conversation_small_team_0".equals(tag)) {
          return new UiLayoutItemConversationSyriVelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_small_team is invalid. Received: " + tag);
      }
      case 196: {
        if ("layout/ui_layout_item_conversation_system_message_0".equals(tag)) {
          return new UiLayoutItemConversationSystemMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_system_message is invalid. Received: " + tag);
      }
      case 197: {
        if ("layout/ui_layout_item_conversation_top_live_0".equals(tag)) {
          return new UiLayoutItemConversationTopLiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_top_live is invalid. Received: " + tag);
      }
      case 198: {
        if ("layout/ui_layout_item_conversation_video_record_0".equals(tag)) {
          return new UiLayoutItemConversationVideoRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_video_record is invalid. Received: " + tag);
      }
      case 199: {
        if ("layout/ui_layout_item_conversation_vip_subscriber_0".equals(tag)) {
          return new UiLayoutItemConversationVipSubscriberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_vip_subscriber is invalid. Received: " + tag);
      }
      case 200: {
        if ("layout/ui_layout_item_cover_me_0".equals(tag)) {
          return new UiLayoutItemCoverMeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_cover_me is invalid. Received: " + tag);
      }
    }
    // Like createBinding101To150, this switch has no default, so ids outside 151..200 leave the
    // switch and return null here.
    return null;
  }

  // Creates the binding for internal layout ids 201 to 250 after checking the view's tag.
  @SuppressWarnings("unchecked")
  public final ViewDataBinding createBinding201To250(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    // Cases 201 to 250. getDataBinder sends these when (internalId - 1) / 50 is 4; for example,
    // 230 gives 229 / 50 = 4.
    switch(internalId) {
        case 201: {
          if ("layout/ui_layout_item_cover_other_0".equals(tag)) {
            return new UiLayoutItemCoverOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_cover_other is invalid. Received: " + tag);
        }
        case 202: {
          if ("layout/ui_layout_item_date_time_0".equals(tag)) {
            return new UiLayoutItemDateTimeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_date_time is invalid. Received: " + tag);
        }
        case 203: {
          if ("layout/ui_layout_item_default_me_0".equals(tag)) {
            return new UiLayoutItemDefaultMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_default_me is invalid. Received: " + tag);
        }
        case 204: {
          if ("layout/ui_layout_item_default_other_0".equals(tag)) {
            return new UiLayoutItemDefaultOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_default_other is invalid. Received: " + tag);
        }
        case 205: {
          if ("layout/ui_layout_item_echo_me_0".equals(tag)) {
            return new UiLayoutItemEchoMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_echo_me is invalid. Received: " + tag);
        }
        case 206: {
          if ("layout/ui_layout_item_echo_other_0".equals(tag)) {
            return new UiLayoutItemEchoOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_echo_other is invalid. Received: " + tag);
        }
        case 207: {
          if ("layout/ui_layout_item_friend_ship_0".equals(tag)) {
            return new UiLayoutItemFriendShipBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_friend_ship is invalid. Received: " + tag);
        }
        case 208: {
          if ("layout/ui_layout_item_garden_me_0".equals(tag)) {
            return new UiLayoutItemGardenMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_garden_me is invalid. Received: " + tag);
        }
        case 209: {
          if ("layout/ui_layout_item_garden_other_0".equals(tag)) {
            return new UiLayoutItemGardenOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_garden_other is invalid. Received: " + tag);
        }
        case 210: {
          if ("layout/ui_layout_item_gift_me_0".equals(tag)) {
            return new UiLayoutItemGiftMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_gift_me is invalid. Received: " + tag);
        }
        case 211: {
          if ("layout/ui_layout_item_gift_other_0".equals(tag)) {
            return new UiLayoutItemGiftOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_gift_other is invalid. Received: " + tag);
        }
        // Cases 212 and 213 accept the gift_props tags and build the AlbeLix classes. Their
        // neighbours at 210 and 211 are the separate gift_me and gift_other layouts.
        case 212: {
          if ("layout/ui_layout_item_gift_props_me_0".equals(tag)) {
            return new UiLayoutItemAlbeLixMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_gift_props_me is invalid. Received: " + tag);
        }
        case 213: {
          if ("layout/ui_layout_item_gift_props_other_0".equals(tag)) {
            return new UiLayoutItemAlbeLixOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_gift_props_other is invalid. Received: " + tag);
        }
        case 214: {
          if ("layout/ui_layout_item_hint_0".equals(tag)) {
            return new UiLayoutItemHintBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_hint is invalid. Received: " + tag);
        }
        // The tags of cases 214, 215 and 217 start alike. "layout/ui_layout_item_hint_0" matches
        // only 214, since equals compares the whole string.
        case 215: {
          if ("layout/ui_layout_item_hint2_normal_0".equals(tag)) {
            return new UiLayoutItemHint2NormalBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_hint2_normal is invalid. Received: " + tag);
        }
        case 216: {
          if ("layout/ui_layout_item_hint2_real_gift_0".equals(tag)) {
            return new UiLayoutItemHint2RealGiftBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_hint2_real_gift is invalid. Received: " + tag);
        }
        case 217: {
          if ("layout/ui_layout_item_hint_card_0".equals(tag)) {
            return new UiLayoutItemHintCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_hint_card is invalid. Received: " + tag);
        }
        // Case 218 pairs the hobby_card tag with UiLayoutItemFenroRenBindingImpl.
        case 218: {
          if ("layout/ui_layout_item_hobby_card_0".equals(tag)) {
            return new UiLayoutItemFenroRenBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_hobby_card is invalid. Received: " + tag);
        }
        case 219: {
          if ("layout/ui_layout_item_hyperlink_other_0".equals(tag)) {
            return new UiLayoutItemHyperlinkOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_hyperlink_other is invalid. Received: " + tag);
        }
        case 220: {
          if ("layout/ui_layout_item_image_me_0".equals(tag)) {
            return new UiLayoutItemImageMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_image_me is invalid. Received: " + tag);
        }
        case 221: {
          if ("layout/ui_layout_item_image_other_0".equals(tag)) {
            return new UiLayoutItemImageOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_image_other is invalid. Received: " + tag);
        }
        case 222: {
          if ("layout/ui_layout_item_invite_me_0".equals(tag)) {
            return new UiLayoutItemInviteMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_invite_me is invalid. Received: " + tag);
        }
        case 223: {
          if ("layout/ui_layout_item_invite_other_0".equals(tag)) {
            return new UiLayoutItemInviteOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_invite_other is invalid. Received: " + tag);
        }
        case 224: {
          if ("layout/ui_layout_item_live_room_me_0".equals(tag)) {
            return new UiLayoutItemLiveRoomMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_live_room_me is invalid. Received: " + tag);
        }
        case 225: {
          if ("layout/ui_layout_item_live_room_other_0".equals(tag)) {
            return new UiLayoutItemLiveRoomOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_live_room_other is invalid. Received: " + tag);
        }
        case 226: {
          if ("layout/ui_layout_item_love_card_me_0".equals(tag)) {
            return new UiLayoutItemLoveCardMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_love_card_me is invalid. Received: " + tag);
        }
        case 227: {
          if ("layout/ui_layout_item_love_card_other_0".equals(tag)) {
            return new UiLayoutItemLoveCardOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_love_card_other is invalid. Received: " + tag);
        }
        case 228: {
          if ("layout/ui_layout_item_mic_status_me_0".equals(tag)) {
            return new UiLayoutItemMicStatusMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_mic_status_me is invalid. Received: " + tag);
        }
        case 229: {
          if ("layout/ui_layout_item_mic_status_other_0".equals(tag)) {
            return new UiLayoutItemMicStatusOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_mic_status_other is invalid. Received: " + tag);
        }
        case 230: {
          if ("layout/ui_layout_item_moment_tag_me_0".equals(tag)) {
            return new UiLayoutItemMomentTagMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_moment_tag_me is invalid. Received: " + tag);
        }
        case 231: {
          if ("layout/ui_layout_item_moment_tag_other_0".equals(tag)) {
            return new UiLayoutItemMomentTagOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_moment_tag_other is invalid. Received: " + tag);
        }
        case 232: {
          if ("layout/ui_layout_item_msg_card_me_0".equals(tag)) {
            return new UiLayoutItemMsgCardMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_msg_card_me is invalid. Received: " + tag);
        }
        case 233: {
          if ("layout/ui_layout_item_msg_card_other_0".equals(tag)) {
            return new UiLayoutItemMsgCardOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_msg_card_other is invalid. Received: " + tag);
        }
        case 234: {
          if ("layout/ui_layout_item_normal_sm_me_0".equals(tag)) {
            return new UiLayoutItemNormalSmMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_normal_sm_me is invalid. Received: " + tag);
        }
        case 235: {
          if ("layout/ui_layout_item_normal_sm_other_0".equals(tag)) {
            return new UiLayoutItemNormalSmOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_normal_sm_other is invalid. Received: " + tag);
        }
        case 236: {
          if ("layout/ui_layout_item_post_card_me_0".equals(tag)) {
            return new UiLayoutItemPostCardMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_post_card_me is invalid. Received: " + tag);
        }
        case 237: {
          if ("layout/ui_layout_item_post_card_other_0".equals(tag)) {
            return new UiLayoutItemPostCardOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_post_card_other is invalid. Received: " + tag);
        }
        case 238: {
          if ("layout/ui_layout_item_private_sm_me_0".equals(tag)) {
            return new UiLayoutItemPrivateSmMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_private_sm_me is invalid. Received: " + tag);
        }
        case 239: {
          if ("layout/ui_layout_item_private_sm_other_0".equals(tag)) {
            return new UiLayoutItemPrivateSmOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_private_sm_other is invalid. Received: " + tag);
        }
        // Cases 240, 241 and 242 share the stem quest_card. The plain
        // "layout/ui_layout_item_quest_card_0" is accepted only by 240.
        case 240: {
          if ("layout/ui_layout_item_quest_card_0".equals(tag)) {
            return new UiLayoutItemQuestCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_quest_card is invalid. Received: " + tag);
        }
        case 241: {
          if ("layout/ui_layout_item_quest_card_me_0".equals(tag)) {
            return new UiLayoutItemQuestCardMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_quest_card_me is invalid. Received: " + tag);
        }
        case 242: {
          if ("layout/ui_layout_item_quest_card_other_0".equals(tag)) {
            return new UiLayoutItemQuestCardOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_quest_card_other is invalid. Received: " + tag);
        }
        case 243: {
          if ("layout/ui_layout_item_readed_guide_me_0".equals(tag)) {
            return new UiLayoutItemReadedGuideMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_readed_guide_me is invalid. Received: " + tag);
        }
        case 244: {
          if ("layout/ui_layout_item_replace_gift_other_0".equals(tag)) {
            return new UiLayoutItemReplaceGiftOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_replace_gift_other is invalid. Received: " + tag);
        }
        case 245: {
          if ("layout/ui_layout_item_replace_speak_other_0".equals(tag)) {
            return new UiLayoutItemReplaceSpeakOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_replace_speak_other is invalid. Received: " + tag);
        }
        case 246: {
          if ("layout/ui_layout_item_retreat_0".equals(tag)) {
            return new UiLayoutItemRetreatBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_retreat is invalid. Received: " + tag);
        }
        // Case 247 pairs the risk_hint tag with UiLayoutItemTalnoDorBindingImpl; case 275 in the
        // next method uses another TalnoDor class for a different layout.
        case 247: {
          if ("layout/ui_layout_item_risk_hint_0".equals(tag)) {
            return new UiLayoutItemTalnoDorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_risk_hint is invalid. Received: " + tag);
        }
        case 248: {
          if ("layout/ui_layout_item_text_me_0".equals(tag)) {
            return new UiLayoutItemTextMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_text_me is invalid. Received: " + tag);
        }
        case 249: {
          if ("layout/ui_layout_item_text_other_0".equals(tag)) {
            return new UiLayoutItemTextOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_text_other is invalid. Received: " + tag);
        }
        case 250: {
          if ("layout/ui_layout_item_unknow_me_0".equals(tag)) {
            return new UiLayoutItemUnknowMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_unknow_me is invalid. Received: " + tag);
        }
    }
    // Ids outside 201..250 leave the switch without a match and return null from this line.
    return null;
  }

  // Creates the binding for layouts 251..300 after checking the view's layout tag
  public final ViewDataBinding createBinding251To300(DataBindingComponent component, View view, int layoutId, Object tag) {
    // Cases 251 to 300. getDataBinder sends these when (internalId - 1) / 50 is 5; for example,
    // 275 gives 274 / 50 = 5.
    switch(layoutId) {
        case 251: {
          if ("layout/ui_layout_item_unknow_other_0".equals(tag)) {
            return new UiLayoutItemUnknowOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_unknow_other is invalid. Received: " + tag);
        }
        case 252: {
          if ("layout/ui_layout_item_video_invite_me_0".equals(tag)) {
            return new UiLayoutItemVideoInviteMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_video_invite_me is invalid. Received: " + tag);
        }
        case 253: {
          if ("layout/ui_layout_item_video_invite_other_0".equals(tag)) {
            return new UiLayoutItemVideoInviteOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_video_invite_other is invalid. Received: " + tag);
        }
        case 254: {
          if ("layout/ui_layout_item_wechat_me_0".equals(tag)) {
            return new UiLayoutItemWechatMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_wechat_me is invalid. Received: " + tag);
        }
        case 255: {
          if ("layout/ui_layout_item_wechat_other_0".equals(tag)) {
            return new UiLayoutItemWechatOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_wechat_other is invalid. Received: " + tag);
        }
        case 256: {
          if ("layout/ui_layout_relation_me_0".equals(tag)) {
            return new UiLayoutRelationMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_relation_me is invalid. Received: " + tag);
        }
        case 257: {
          if ("layout/ui_layout_relation_other_0".equals(tag)) {
            return new UiLayoutRelationOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_relation_other is invalid. Received: " + tag);
        }
        case 258: {
          if ("layout/ui_member_brand_exceed_time_0".equals(tag)) {
            return new UiMemberBrandExceedTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_member_brand_exceed_time is invalid. Received: " + tag);
        }
        case 259: {
          if ("layout/ui_member_brand_replace_tip_0".equals(tag)) {
            return new UiMemberBrandReplaceTipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_member_brand_replace_tip is invalid. Received: " + tag);
        }
        case 260: {
          if ("layout/ui_message_0".equals(tag)) {
            return new UiMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_message is invalid. Received: " + tag);
        }
        case 261: {
          if ("layout/ui_nearby_card_0".equals(tag)) {
            return new UiNearbyCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_nearby_card is invalid. Received: " + tag);
        }
        case 262: {
          if ("layout/ui_part_layout_banner_0".equals(tag)) {
            return new UiPartLayoutBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_layout_banner is invalid. Received: " + tag);
        }
        case 263: {
          if ("layout/ui_part_layout_date_time_0".equals(tag)) {
            return new UiPartLayoutDateTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_layout_date_time is invalid. Received: " + tag);
        }
        case 264: {
          if ("layout/ui_part_layout_head_me_0".equals(tag)) {
            return new UiPartLayoutHeadMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_layout_head_me is invalid. Received: " + tag);
        }
        case 265: {
          if ("layout/ui_part_layout_head_other_0".equals(tag)) {
            return new UiPartLayoutHeadOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_layout_head_other is invalid. Received: " + tag);
        }
        case 266: {
          if ("layout/ui_part_layout_message_status_0".equals(tag)) {
            return new UiPartLayoutMessageStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_layout_message_status is invalid. Received: " + tag);
        }
        case 267: {
          if ("layout/ui_part_layout_permission_0".equals(tag)) {
            return new UiPartLayoutPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_layout_permission is invalid. Received: " + tag);
        }
        case 268: {
          if ("layout/ui_part_layout_read_guide_0".equals(tag)) {
            return new UiPartLayoutReadGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_layout_read_guide is invalid. Received: " + tag);
        }
        case 269: {
          if ("layout/ui_part_message_call_gift_0".equals(tag)) {
            return new UiPartMessageCallGiftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_call_gift is invalid. Received: " + tag);
        }
        case 270: {
          if ("layout/ui_part_message_empty_data_0".equals(tag)) {
            return new UiPartMessageEmptyDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_empty_data is invalid. Received: " + tag);
        }
        case 271: {
          if ("layout/ui_part_message_gift_0".equals(tag)) {
            return new UiPartMessageGiftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_gift is invalid. Received: " + tag);
        }
        case 272: {
          if ("layout/ui_part_message_intimacy_effect_0".equals(tag)) {
            return new UiPartMessageIntimacyEffectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_intimacy_effect is invalid. Received: " + tag);
        }
        case 273: {
          if ("layout/ui_part_message_invite_video_0".equals(tag)) {
            return new UiPartMessageInviteVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_invite_video is invalid. Received: " + tag);
        }
        case 274: {
          if ("layout/ui_part_message_live_status_0".equals(tag)) {
            return new UiPartMessageLiveStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_live_status is invalid. Received: " + tag);
        }
        // Case 275 checks "layout/ui_part_message_risk_hint_0" and builds
        // UiPartMessageTalnoDorBindingImpl, distinct from case 247's class.
        case 275: {
          if ("layout/ui_part_message_risk_hint_0".equals(tag)) {
            return new UiPartMessageTalnoDorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_risk_hint is invalid. Received: " + tag);
        }
        case 276: {
          if ("layout/ui_part_message_title_bar_0".equals(tag)) {
            return new UiPartMessageTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_title_bar is invalid. Received: " + tag);
        }
        case 277: {
          if ("layout/ui_part_message_topics_0".equals(tag)) {
            return new UiPartMessageTopicsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_topics is invalid. Received: " + tag);
        }
        case 278: {
          if ("layout/ui_part_message_video_status_0".equals(tag)) {
            return new UiPartMessageVideoStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_video_status is invalid. Received: " + tag);
        }
        case 279: {
          if ("layout/ui_recent_visitor_card_0".equals(tag)) {
            return new UiRecentVisitorCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_recent_visitor_card is invalid. Received: " + tag);
        }
        case 280: {
          if ("layout/ui_recent_visitor_match_0".equals(tag)) {
            return new UiRecentVisitorMatchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_recent_visitor_match is invalid. Received: " + tag);
        }
        case 281: {
          if ("layout/ui_wait_reception_preview_0".equals(tag)) {
            return new UiWaitReceptionPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_wait_reception_preview is invalid. Received: " + tag);
        }
        case 282: {
          if ("layout/video_background_effect_button_0".equals(tag)) {
            return new VideoBackgroundEffectButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_background_effect_button is invalid. Received: " + tag);
        }
        case 283: {
          if ("layout/video_call_dialog_count_down_0".equals(tag)) {
            return new VideoCallDialogCountDownBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_call_dialog_count_down is invalid. Received: " + tag);
        }
        case 284: {
          if ("layout/video_item_send_gift_0".equals(tag)) {
            return new VideoItemSendGiftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_item_send_gift is invalid. Received: " + tag);
        }
        case 285: {
          if ("layout/video_room_red_envelope_view_0".equals(tag)) {
            return new VideoRoomRedEnvelopeViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_room_red_envelope_view is invalid. Received: " + tag);
        }
        case 286: {
          if ("layout/view_chat_setting_item_0".equals(tag)) {
            return new ViewChatSettingItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_chat_setting_item is invalid. Received: " + tag);
        }
        case 287: {
          if ("layout/view_friends_count_0".equals(tag)) {
            return new ViewFriendsCountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_friends_count is invalid. Received: " + tag);
        }
        case 288: {
          if ("layout/view_guardian_angel_super_effect_0".equals(tag)) {
            return new ViewGuardianAngelSuperEffectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_guardian_angel_super_effect is invalid. Received: " + tag);
        }
        case 289: {
          if ("layout/view_home_tab_item_0".equals(tag)) {
            return new ViewHomeTabItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_home_tab_item is invalid. Received: " + tag);
        }
        // Case 290 pairs the view_love_video_bottom tag with ViewMelveRenBottomBindingImpl.
        case 290: {
          if ("layout/view_love_video_bottom_0".equals(tag)) {
            return new ViewMelveRenBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_love_video_bottom is invalid. Received: " + tag);
        }
        // Case 291 checks a tag containing pk_dalsano and builds ViewPkLiveRecordListBindingImpl,
        // the same pairing as the cases 141 to 145.
        case 291: {
          if ("layout/view_pk_dalsano_record_list_0".equals(tag)) {
            return new ViewPkLiveRecordListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pk_dalsano_record_list is invalid. Received: " + tag);
        }
        case 292: {
          if ("layout/view_rose_effect_0".equals(tag)) {
            return new ViewRoseEffectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_rose_effect is invalid. Received: " + tag);
        }
        // Case 293's tag "layout/view_super_gift_0" is a prefix-sharing neighbour of the numbered
        // super gift tags. Exact comparison keeps it from accepting
        // "layout/view_super_gift1314_0", which is case 294.
        case 293: {
          if ("layout/view_super_gift_0".equals(tag)) {
            return new ViewSuperGiftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_super_gift is invalid. Received: " + tag);
        }
        case 294: {
          if ("layout/view_super_gift1314_0".equals(tag)) {
            return new ViewSuperGift1314BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_super_gift1314 is invalid. Received: " + tag);
        }
        case 295: {
          if ("layout/view_super_gift200_0".equals(tag)) {
            return new ViewSuperGift200BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_super_gift200 is invalid. Received: " + tag);
        }
        case 296: {
          if ("layout/view_super_gift999_0".equals(tag)) {
            return new ViewSuperGift999BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_super_gift999 is invalid. Received: " + tag);
        }
        case 297: {
          if ("layout/view_super_gift999_star_0".equals(tag)) {
            return new ViewSuperGift999StarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_super_gift999_star is invalid. Received: " + tag);
        }
        case 298: {
          if ("layout/view_sweethearts_effect_0".equals(tag)) {
            return new ViewSweetheartsEffectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_sweethearts_effect is invalid. Received: " + tag);
        }
        case 299: {
          if ("layout/view_sweethearts_super_effect_0".equals(tag)) {
            return new ViewSweetheartsSuperEffectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_sweethearts_super_effect is invalid. Received: " + tag);
        }
        case 300: {
          if ("layout/view_video_invite_dialog_0".equals(tag)) {
            return new ViewVideoInviteDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_video_invite_dialog is invalid. Received: " + tag);
        }
    }
    // Ids outside 251..300 have no case and reach this return null.
    return null;
  }

  /**
   * Builds the binding for internal ids 301 to 350 after checking the view's tag; any other id
   * returns null. getDataBinder calls it when (internalId - 1) / 50 is 6.
   */
  public final ViewDataBinding createBinding301To350(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // As in the other brace-style switches, there is no default, so unmatched ids skip to the
    // return null after the switch.
    switch(internalId) {
      case 301: {
        if ("layout/view_video_invite_new_dialog_0".equals(tag)) {
          return new ViewVideoInviteNewDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_video_invite_new_dialog is invalid. Received: " + tag);
      }
      case 302: {
        if ("layout/daltavia_activity_create_live_0".equals(tag)) {
          return new DaltaviaActivityCreateLiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_activity_create_live is invalid. Received: " + tag);
      }
      case 303: {
        if ("layout/daltavia_activity_create_live_new_0".equals(tag)) {
          return new DaltaviaActivityCreateLiveNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_activity_create_live_new is invalid. Received: " + tag);
      }
      case 304: {
        if ("layout/daltavia_activity_product_roses_0".equals(tag)) {
          return new DaltaviaActivityProductRosesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_activity_product_roses is invalid. Received: " + tag);
      }
      case 305: {
        if ("layout/daltavia_activity_strictly_select_quality_guests_0".equals(tag)) {
          return new DaltaviaActivityStrictlySelectQualityGuestsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_activity_strictly_select_quality_guests is invalid. Received: " + tag);
      }
      case 306: {
        if ("layout/daltavia_activity_v2_gift_giving_0".equals(tag)) {
          return new DaltaviaActivityV2GiftGivingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_activity_v2_gift_giving is invalid. Received: " + tag);
      }
      case 307: {
        if ("layout/daltavia_item_choose_rose_0".equals(tag)) {
          return new DaltaviaItemChooseRoseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_choose_rose is invalid. Received: " + tag);
      }
      case 308: {
        if ("layout/daltavia_item_creat_moment_add_img_0".equals(tag)) {
          return new DaltaviaItemCreatMomentAddImgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_creat_moment_add_img is invalid. Received: " + tag);
      }
      case 309: {
        if ("layout/daltavia_item_dialog_view_0".equals(tag)) {
          return new DaltaviaItemDialogViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_dialog_view is invalid. Received: " + tag);
      }
      case 310: {
        if ("layout/daltavia_item_gift_giving_0".equals(tag)) {
          return new DaltaviaItemGiftGivingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_gift_giving is invalid. Received: " + tag);
      }
      case 311: {
        if ("layout/daltavia_item_gift_view_0".equals(tag)) {
          return new DaltaviaItemGiftViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_gift_view is invalid. Received: " + tag);
      }
      case 312: {
        if ("layout/daltavia_item_guest_info_0".equals(tag)) {
          return new DaltaviaItemGuestInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_guest_info is invalid. Received: " + tag);
      }
      case 313: {
        if ("layout/daltavia_item_guradian_gift_0".equals(tag)) {
          return new DaltaviaItemGuradianGiftBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_guradian_gift is invalid. Received: " + tag);
      }
      case 314: {
        if ("layout/daltavia_item_guradian_gift2_0".equals(tag)) {
          return new DaltaviaItemGuradianGift2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_guradian_gift2 is invalid. Received: " + tag);
      }
      case 315: {
        if ("layout/daltavia_item_live_avatar_layout_0".equals(tag)) {
          return new DaltaviaItemLiveAvatarLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_live_avatar_layout is invalid. Received: " + tag);
      }
      case 316: {
        if ("layout/daltavia_item_live_dynamic_0".equals(tag)) {
          return new DaltaviaItemLiveDynamicBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_live_dynamic is invalid. Received: " + tag);
      }
      case 317: {
        if ("layout/daltavia_item_live_dynamic_msg_item_0".equals(tag)) {
          return new DaltaviaItemLiveDynamicMsgItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_live_dynamic_msg_item is invalid. Received: " + tag);
      }
      case 318: {
        if ("layout/daltavia_item_live_dynamic_msg_notice_0".equals(tag)) {
          return new DaltaviaItemLiveDynamicMsgNoticeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_live_dynamic_msg_notice is invalid. Received: " + tag);
      }
      case 319: {
        if ("layout/daltavia_item_live_header_0".equals(tag)) {
          return new DaltaviaItemLiveHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_live_header is invalid. Received: " + tag);
      }
      case 320: {
        if ("layout/daltavia_item_live_header_audience_item_0".equals(tag)) {
          return new DaltaviaItemLiveHeaderAudienceItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_live_header_audience_item is invalid. Received: " + tag);
      }
      case 321: {
        if ("layout/daltavia_item_live_mic_apply_0".equals(tag)) {
          return new DaltaviaItemLiveMicApplyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_live_mic_apply is invalid. Received: " + tag);
      }
      case 322: {
        if ("layout/daltavia_item_live_stage_0".equals(tag)) {
          return new DaltaviaItemLiveStageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_live_stage is invalid. Received: " + tag);
      }
      case 323: {
        if ("layout/daltavia_item_my_team_0".equals(tag)) {
          return new DaltaviaItemMyTeamBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_my_team is invalid. Received: " + tag);
      }
      case 324: {
        if ("layout/daltavia_item_navi_0".equals(tag)) {
          return new DaltaviaItemNaviBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_navi is invalid. Received: " + tag);
      }
      case 325: {
        if ("layout/daltavia_item_navi_white_0".equals(tag)) {
          return new DaltaviaItemNaviWhiteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_navi_white is invalid. Received: " + tag);
      }
      case 326: {
        if ("layout/daltavia_item_product_roses_0".equals(tag)) {
          return new DaltaviaItemProductRosesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_product_roses is invalid. Received: " + tag);
      }
      case 327: {
        if ("layout/daltavia_item_product_roses_1_0".equals(tag)) {
          // The binding class for daltavia_item_product_roses_1 is named
          // DaltaviaItemProductRoses1BindingImpl, while its tag keeps the underscore before the
          // digit; the class name and the tag string do not mirror each other character for
          // character.
          return new DaltaviaItemProductRoses1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_product_roses_1 is invalid. Received: " + tag);
      }
      case 328: {
        if ("layout/daltavia_item_product_vip_0".equals(tag)) {
          return new DaltaviaItemProductVipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_product_vip is invalid. Received: " + tag);
      }
      case 329: {
        if ("layout/daltavia_item_self_choose_dialog_0".equals(tag)) {
          return new DaltaviaItemSelfChooseDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_self_choose_dialog is invalid. Received: " + tag);
      }
      case 330: {
        if ("layout/daltavia_item_side_pk_room_list_0".equals(tag)) {
          return new DaltaviaItemSidePkRoomListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_side_pk_room_list is invalid. Received: " + tag);
      }
      case 331: {
        if ("layout/daltavia_item_single_team_list_0".equals(tag)) {
          return new DaltaviaItemSingleTeamListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_single_team_list is invalid. Received: " + tag);
      }
      case 332: {
        if ("layout/daltavia_item_team_0".equals(tag)) {
          return new DaltaviaItemTeamBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_team is invalid. Received: " + tag);
      }
      case 333: {
        if ("layout/daltavia_item_team_active_member_0".equals(tag)) {
          return new DaltaviaItemTeamActiveMemberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_team_active_member is invalid. Received: " + tag);
      }
      case 334: {
        if ("layout/daltavia_item_top_gift_float_0".equals(tag)) {
          return new DaltaviaItemTopGiftFloatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_top_gift_float is invalid. Received: " + tag);
      }
      case 335: {
        if ("layout/daltavia_item_top_guard_float_0".equals(tag)) {
          return new DaltaviaItemTopGuardFloatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_top_guard_float is invalid. Received: " + tag);
      }
      case 336: {
        if ("layout/daltavia_item_top_sweetheart_float_0".equals(tag)) {
          return new DaltaviaItemTopSweetheartFloatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_top_sweetheart_float is invalid. Received: " + tag);
      }
      case 337: {
        if ("layout/daltavia_item_v2_gift_giving_0".equals(tag)) {
          return new DaltaviaItemV2GiftGivingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_v2_gift_giving is invalid. Received: " + tag);
      }
      case 338: {
        if ("layout/daltavia_item_video_live_queuing_list_0".equals(tag)) {
          return new DaltaviaItemVideoLiveQueuingListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_video_live_queuing_list is invalid. Received: " + tag);
      }
      case 339: {
        if ("layout/daltavia_item_view_text_0".equals(tag)) {
          return new DaltaviaItemViewTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_view_text is invalid. Received: " + tag);
      }
      case 340: {
        if ("layout/daltavia_live_dialog_list_view_0".equals(tag)) {
          return new DaltaviaLiveDialogListViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_live_dialog_list_view is invalid. Received: " + tag);
      }
      case 341: {
        if ("layout/daltavia_live_dialog_manage_view_0".equals(tag)) {
          return new DaltaviaLiveDialogManageViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_live_dialog_manage_view is invalid. Received: " + tag);
      }
      case 342: {
        if ("layout/daltavia_live_dialog_manage_view_gravitation_0".equals(tag)) {
          return new DaltaviaLiveDialogManageViewGravitationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_live_dialog_manage_view_gravitation is invalid. Received: " + tag);
      }
      // Case 343 pairs the small_team_member tag with DaltaviaLiveDialogSyriVelMemberBindingImpl.
      case 343: {
        if ("layout/daltavia_live_dialog_small_team_member_0".equals(tag)) {
          return new DaltaviaLiveDialogSyriVelMemberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_live_dialog_small_team_member is invalid. Received: " + tag);
      }
      case 344: {
        if ("layout/daltavia_rucksack_item_gift_view_0".equals(tag)) {
          return new DaltaviaRucksackItemGiftViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_rucksack_item_gift_view is invalid. Received: " + tag);
      }
      case 345: {
        if ("layout/daltavia_show_add_data_0".equals(tag)) {
          return new DaltaviaShowAddDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_show_add_data is invalid. Received: " + tag);
      }
      case 346: {
        if ("layout/daltavia_view_conversation_gift_send_effect_0".equals(tag)) {
          return new DaltaviaViewConversationGiftSendEffectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_view_conversation_gift_send_effect is invalid. Received: " + tag);
      }
      case 347: {
        if ("layout/daltavia_view_custom_avatar_0".equals(tag)) {
          return new DaltaviaViewCustomAvatarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_view_custom_avatar is invalid. Received: " + tag);
      }
      case 348: {
        if ("layout/daltavia_view_custom_circle_button_0".equals(tag)) {
          return new DaltaviaViewCustomCircleButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_view_custom_circle_button is invalid. Received: " + tag);
      }
      case 349: {
        if ("layout/daltavia_view_custom_dialog_content_0".equals(tag)) {
          return new DaltaviaViewCustomDialogContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_view_custom_dialog_content is invalid. Received: " + tag);
      }
      case 350: {
        if ("layout/daltavia_view_custom_text_0".equals(tag)) {
          return new DaltaviaViewCustomTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_view_custom_text is invalid. Received: " + tag);
      }
    }
    // Reached only by ids outside 301..350, since every case above returns or throws.
    return null;
  }

  /**
   * Entry point for a single view. It maps the R.layout id to an internal number, insists on a tag
   * for known layouts, then delegates to the createBinding method for that number's block of 50.
   * An unknown layout gives null; a known layout with a wrong tag makes the delegate throw
   * IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // layoutId here is an R.layout resource id, such as R.layout.activity_withdraw, which reads
    // back as 16.
    int internalId = layoutIdLookup.get(layoutId);
    // A layout id that is not in layoutIdLookup reads back as 0, the SparseIntArray
    // default, so internal ids must start at 1. Any unknown layout, or one stored with 0, falls
    // through to the final return null without the view's tag being examined.
    if (internalId > 0) {
      // Read only after the layout is known to be in the table, so views of unknown layouts are
      // never asked for their tag.
      Object tag = view.getTag();
      // A null tag gets its own RuntimeException here. Without this check it would reach the
      // equals test in the delegate and fail there with IllegalArgumentException and "Received:
      // null" instead.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Internal ids are split into groups of 50, each handled by its own method.
      switch ((internalId - 1) / 50) {
        // Worked bounds: internalId 50 gives (50 - 1) / 50 = 0 and stays here, while 51 gives 50 /
        // 50 = 1 and moves on. The - 1 keeps each block's top number, such as 50, 100 or 150, in
        // the same block as the numbers below it.
        case 0:
          return createBinding1To50(component, view, internalId, tag);
        // Ids 51 to 100 give quotient 1; for example, 85 gives 84 / 50 = 1.
        case 1:
          return createBinding51To100(component, view, internalId, tag);
        case 2:
          return createBinding101To150(component, view, internalId, tag);
        case 3:
          return createBinding151To200(component, view, internalId, tag);
        case 4:
          return createBinding201To250(component, view, internalId, tag);
        case 5:
          return createBinding251To300(component, view, internalId, tag);
        case 6:
          return createBinding301To350(component, view, internalId, tag);
        case 7:
          return createBinding351To400(component, view, internalId, tag);
        // The highest number in layoutIdLookup, 416, gives 415 / 50 = 8, so this is the last group
        // that current entries reach.
        case 8:
          return createBinding401To450(component, view, internalId, tag);
        // Internal ids above 450 have no handler here, so they end up returning null just like an
        // unmapped layout.
        default:
          break;
      }
    }
    // Reached for layouts not in layoutIdLookup, and also when a delegate's switch finds no case
    // for the number.
    return null;
  }

  /**
   * Maps a tag string such as "layout/activity_withdraw_0" to its R.layout id. This is the reverse
   * direction of the tag checks in the createBinding methods, which rely on the same strings.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning 0 here, before the map lookup, keeps a null key away from sKeys.
    if (tag == null) {
      return 0;
    }
    // The value is an R.layout resource id, not an internal number. To reach a binding, a caller
    // would pass it on through layoutIdLookup as getDataBinder does.
    Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
    // A tag not present in sKeys gives 0, the same value that a null tag gets above.
    return layoutId != null ? layoutId.intValue() : 0;
  }

  // Checks the view's layout tag for the given internal id and creates the matching binding.
  public final ViewDataBinding createBinding351To400(DataBindingComponent component, View view, int internalId, Object tag) {
    // Internal ids run from 351 to 400 and each maps to exactly one layout; any other id returns
    // null from the default branch rather than failing.
    switch (internalId) {
      // Same layout as the other negated-check methods: a wrong or null tag throws before
      // construction, and a correct tag constructs and returns.
      case 351:
        if (!"layout/daltavia_view_gift_send_effect_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_gift_send_effect is invalid. Received: " + tag);
        }
        return new DaltaviaViewGiftSendEffectBindingImpl(component, view);
      case 352:
        if (!"layout/daltavia_view_guardian_gift_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_guardian_gift is invalid. Received: " + tag);
        }
        return new DaltaviaViewGuardianGiftBindingImpl(component, view);
      case 353:
        if (!"layout/daltavia_view_laughter_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_laughter is invalid. Received: " + tag);
        }
        return new DaltaviaViewLaughterBindingImpl(component, view);
      case 354:
        if (!"layout/daltavia_view_live_video_apply_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_live_video_apply is invalid. Received: " + tag);
        }
        return new DaltaviaViewLiveVideoApplyBindingImpl(component, view);
      case 355:
        if (!"layout/daltavia_view_load_more_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_load_more is invalid. Received: " + tag);
        }
        return new DaltaviaViewLoadMoreBindingImpl(component, view);
      case 356:
        if (!"layout/daltavia_view_msg_sidebar_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_msg_sidebar is invalid. Received: " + tag);
        }
        return new DaltaviaViewMsgSidebarBindingImpl(component, view);
      case 357:
        if (!"layout/daltavia_view_msg_sidebar_luckybox_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_msg_sidebar_luckybox is invalid. Received: " + tag);
        }
        return new DaltaviaViewMsgSidebarLuckyboxBindingImpl(component, view);
      case 358:
        if (!"layout/daltavia_view_msg_sidebar_mysterybox_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_msg_sidebar_mysterybox is invalid. Received: " + tag);
        }
        return new DaltaviaViewMsgSidebarMysteryboxBindingImpl(component, view);
      case 359:
        if (!"layout/daltavia_view_seng_gift_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_seng_gift is invalid. Received: " + tag);
        }
        return new DaltaviaViewSengGiftBindingImpl(component, view);
      case 360:
        if (!"layout/daltavia_view_side_video_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_side_video_list is invalid. Received: " + tag);
        }
        return new DaltaviaViewSideVideoListBindingImpl(component, view);
      case 361:
        if (!"layout/daltavia_view_team_active_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_team_active_list is invalid. Received: " + tag);
        }
        return new DaltaviaViewTeamActiveListBindingImpl(component, view);
      case 362:
        if (!"layout/daltavia_view_text_loading_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_text_loading is invalid. Received: " + tag);
        }
        return new DaltaviaViewTextLoadingBindingImpl(component, view);
      case 363:
        if (!"layout/daltavia_view_title_bar_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_title_bar is invalid. Received: " + tag);
        }
        return new DaltaviaViewTitleBarBindingImpl(component, view);
      case 364:
        if (!"layout/daltavia_view_video_bottom_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_video_bottom is invalid. Received: " + tag);
        }
        return new DaltaviaViewVideoBottomBindingImpl(component, view);
      case 365:
        if (!"layout/daltavia_view_video_chat_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_video_chat is invalid. Received: " + tag);
        }
        return new DaltaviaViewVideoChatBindingImpl(component, view);
      case 366:
        if (!"layout/daltavia_view_video_float_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_video_float_view is invalid. Received: " + tag);
        }
        return new DaltaviaViewVideoFloatViewBindingImpl(component, view);
      case 367:
        if (!"layout/daltavia_view_video_live_count_down_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_video_live_count_down is invalid. Received: " + tag);
        }
        return new DaltaviaViewVideoLiveCountDownBindingImpl(component, view);
      case 368:
        if (!"layout/daltavia_view_video_live_queuing_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_video_live_queuing_list is invalid. Received: " + tag);
        }
        return new DaltaviaViewVideoLiveQueuingListBindingImpl(component, view);
      case 369:
        if (!"layout/daltavia_view_video_player_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_video_player is invalid. Received: " + tag);
        }
        return new DaltaviaViewVideoPlayerBindingImpl(component, view);
      case 370:
        if (!"layout/daltavia_view_video_timer_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_video_timer is invalid. Received: " + tag);
        }
        return new DaltaviaViewVideoTimerBindingImpl(component, view);
      case 371:
        if (!"layout/activity_creat_moments_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_creat_moments is invalid. Received: " + tag);
        }
        return new ActivityCreatMomentsBindingImpl(component, view);
      case 372:
        if (!"layout/activity_more_tags_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_more_tags is invalid. Received: " + tag);
        }
        return new ActivityMoreTagsBindingImpl(component, view);
      case 373:
        if (!"layout/activity_team_search_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_team_search is invalid. Received: " + tag);
        }
        return new ActivityTeamSearchBindingImpl(component, view);
      case 374:
        if (!"layout/activity_video_call_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_video_call is invalid. Received: " + tag);
        }
        return new ActivityVideoCallBindingImpl(component, view);
      // Cases 371 onward are the layouts numbered after the alphabetical run. They sit in this
      // method only because their numbers fall in 351..400.
      case 375:
        if (!"layout/activity_video_ring_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_video_ring is invalid. Received: " + tag);
        }
        return new ActivityVideoRingBindingImpl(component, view);
      case 376:
        if (!"layout/daltavia_fragments_conversation_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_fragments_conversation is invalid. Received: " + tag);
        }
        return new DaltaviaFragmentsConversationBindingImpl(component, view);
      case 377:
        if (!"layout/daltavia_item_guradian_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_item_guradian is invalid. Received: " + tag);
        }
        return new DaltaviaItemGuradianBindingImpl(component, view);
      case 378:
        if (!"layout/daltavia_item_moment_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_item_moment is invalid. Received: " + tag);
        }
        return new DaltaviaItemMomentBindingImpl(component, view);
      case 379:
        if (!"layout/daltavia_view_make_friend_live_apply_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_make_friend_live_apply is invalid. Received: " + tag);
        }
        return new DaltaviaViewMakeFriendLiveApplyBindingImpl(component, view);
      case 380:
        if (!"layout/layout_boost_cupid_select_gift_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_boost_cupid_select_gift is invalid. Received: " + tag);
        }
        return new LayoutBoostCupidSelectGiftBindingImpl(component, view);
      case 381:
        if (!"layout/live_apply_list_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for live_apply_list_item is invalid. Received: " + tag);
        }
        return new LiveApplyListItemBindingImpl(component, view);
      case 382:
        if (!"layout/live_invite_item_list_fragment_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for live_invite_item_list_fragment is invalid. Received: " + tag);
        }
        return new LiveInviteItemListFragmentBindingImpl(component, view);
      case 383:
        if (!"layout/live_view_input_edit_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for live_view_input_edit is invalid. Received: " + tag);
        }
        return new LiveViewInputEditBindingImpl(component, view);
      case 384:
        if (!"layout/live_wait_invite_list_fragment_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for live_wait_invite_list_fragment is invalid. Received: " + tag);
        }
        return new LiveWaitInviteListFragmentBindingImpl(component, view);
      case 385:
        // Cases 385, 386 and 411 all end in gift8888 but have different prefixes. Each tag must be
        // spelled in full, since a shared suffix does not match.
        if (!"layout/view_castle_gift8888_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for view_castle_gift8888 is invalid. Received: " + tag);
        }
        return new ViewCastleGift8888BindingImpl(component, view);
      case 386:
        if (!"layout/view_pink_cloud_gift8888_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for view_pink_cloud_gift8888 is invalid. Received: " + tag);
        }
        return new ViewPinkCloudGift8888BindingImpl(component, view);
      case 387:
        if (!"layout/view_suger_gift_against_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for view_suger_gift_against is invalid. Received: " + tag);
        }
        return new ViewSugerGiftAgainstBindingImpl(component, view);
      // Cases 388 and 389 use tags with the number directly after "gift", like view_super_gift999,
      // while case 414 spells view_super_gift_5000 with an underscore.
      case 388:
        if (!"layout/view_super_gift166_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for view_super_gift166 is invalid. Received: " + tag);
        }
        return new ViewSuperGift166BindingImpl(component, view);
      case 389:
        if (!"layout/view_super_gift199_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for view_super_gift199 is invalid. Received: " + tag);
        }
        return new ViewSuperGift199BindingImpl(component, view);
      case 390:
        if (!"layout/activity_cupid_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_cupid is invalid. Received: " + tag);
        }
        return new ActivityCupidBindingImpl(component, view);
      case 391:
        if (!"layout/activity_team_describe_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_team_describe is invalid. Received: " + tag);
        }
        return new ActivityTeamDescribeBindingImpl(component, view);
      case 392:
        if (!"layout/activity_team_invite_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_team_invite is invalid. Received: " + tag);
        }
        return new ActivityTeamInviteBindingImpl(component, view);
      case 393:
        if (!"layout/daltavia_fragment_team_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_fragment_team is invalid. Received: " + tag);
        }
        return new DaltaviaFragmentTeamBindingImpl(component, view);
      case 394:
        if (!"layout/daltavia_item_team_keyword_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_item_team_keyword is invalid. Received: " + tag);
        }
        return new DaltaviaItemTeamKeywordBindingImpl(component, view);
      case 395:
        if (!"layout/daltavia_item_team_member_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_item_team_member_list is invalid. Received: " + tag);
        }
        return new DaltaviaItemTeamMemberListBindingImpl(component, view);
      case 396:
        if (!"layout/daltavia_item_team_members_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_item_team_members is invalid. Received: " + tag);
        }
        return new DaltaviaItemTeamMembersBindingImpl(component, view);
      case 397:
        if (!"layout/daltavia_view_switch_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_switch is invalid. Received: " + tag);
        }
        return new DaltaviaViewSwitchBindingImpl(component, view);
      case 398:
        if (!"layout/daltavia_view_team_recommend_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_team_recommend is invalid. Received: " + tag);
        }
        return new DaltaviaViewTeamRecommendBindingImpl(component, view);
      case 399:
        if (!"layout/live_mask_dialog_edit_notice_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for live_mask_dialog_edit_notice is invalid. Received: " + tag);
        }
        return new LiveMaskDialogEditNoticeBindingImpl(component, view);
      case 400:
        if (!"layout/live_mask_dialog_member_info_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for live_mask_dialog_member_info is invalid. Received: " + tag);
        }
        return new LiveMaskDialogMemberInfoBindingImpl(component, view);
      // Ids outside 351..400 return null; getDataBinder sends only 351 to 400 here.
      default:
        return null;
    }
  }

  // Checks the view's layout tag for the given internal id and creates the matching binding.
  public final ViewDataBinding createBinding401To450(DataBindingComponent component, View view, int internalId, Object tag) {
    // Internal ids run from 401 to 416 and each maps to exactly one layout; any other id returns
    // null from the default branch rather than failing.
    switch (internalId) {
      // Only cases 401 to 416 exist in this method. Ids 417 to 450 also reach it from
      // getDataBinder's quotient 8 if they are ever put in layoutIdLookup, and they return null
      // until they get a case.
      case 401:
        if (!"layout/live_mask_dialog_member_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for live_mask_dialog_member_list is invalid. Received: " + tag);
        }
        return new LiveMaskDialogMemberListBindingImpl(component, view);
      case 402:
        if (!"layout/live_mask_dialog_more_buttons_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for live_mask_dialog_more_buttons is invalid. Received: " + tag);
        }
        return new LiveMaskDialogMoreButtonsBindingImpl(component, view);
      case 403:
        if (!"layout/live_mask_item_applying_members_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for live_mask_item_applying_members is invalid. Received: " + tag);
        }
        return new LiveMaskItemApplyingMembersBindingImpl(component, view);
      case 404:
        if (!"layout/live_mask_item_chat_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for live_mask_item_chat is invalid. Received: " + tag);
        }
        return new LiveMaskItemChatBindingImpl(component, view);
      case 405:
        if (!"layout/live_mask_item_mic_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for live_mask_item_mic is invalid. Received: " + tag);
        }
        return new LiveMaskItemMicBindingImpl(component, view);
      case 406:
        if (!"layout/live_mask_mic_fragment_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for live_mask_mic_fragment is invalid. Received: " + tag);
        }
        return new LiveMaskMicFragmentBindingImpl(component, view);
      case 407:
        if (!"layout/live_mask_view_bottom_buttons_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for live_mask_view_bottom_buttons is invalid. Received: " + tag);
        }
        return new LiveMaskViewBottomButtonsBindingImpl(component, view);
      case 408:
        if (!"layout/live_mask_view_publish_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for live_mask_view_publish is invalid. Received: " + tag);
        }
        return new LiveMaskViewPublishBindingImpl(component, view);
      case 409:
        if (!"layout/live_online_list_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for live_online_list_item is invalid. Received: " + tag);
        }
        return new LiveOnlineListItemBindingImpl(component, view);
      case 410:
        if (!"layout/view_super_gift520_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for view_super_gift520 is invalid. Received: " + tag);
        }
        return new ViewSuperGift520BindingImpl(component, view);
      case 411:
        if (!"layout/view_super_gift8888_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for view_super_gift8888 is invalid. Received: " + tag);
        }
        return new ViewSuperGift8888BindingImpl(component, view);
      case 412:
        if (!"layout/view_super_gift99_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for view_super_gift99 is invalid. Received: " + tag);
        }
        return new ViewSuperGift99BindingImpl(component, view);
      case 413:
        if (!"layout/view_super_gift9999_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for view_super_gift9999 is invalid. Received: " + tag);
        }
        return new ViewSuperGift9999BindingImpl(component, view);
      // The tag for 414 keeps the underscore, "view_super_gift_5000", unlike 410 to 413. Dropping
      // it here but not in the layout, or the reverse, makes this check throw.
      case 414:
        if (!"layout/view_super_gift_5000_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for view_super_gift_5000 is invalid. Received: " + tag);
        }
        return new ViewSuperGift5000BindingImpl(component, view);
      case 415:
        if (!"layout/view_white_cloud_gift8888_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for view_white_cloud_gift8888 is invalid. Received: " + tag);
        }
        return new ViewWhiteCloudGift8888BindingImpl(component, view);
      case 416:
        // Last case: 416 is also the capacity given to both lookup tables.
        if (!"layout/activity_permission_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_permission is invalid. Received: " + tag);
        }
        // This class lives in another package and is not among the imports, so it is written with
        // its full package name.
        return new com.daltavia.core.permission.databinding.ActivityPermissionBindingImpl(component, view);
      // Any id other than 401..416 ends here with null.
      default:
        return null;
    }
  }

  /**
   * The multi-view form never builds a binding. It throws only when the array is non-empty, the
   * layout is in layoutIdLookup and the first view has no tag; every other input returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The && chain stops at the first false test, so views[0] is read only after the null and
    // length checks pass. Only the first view's tag is examined.
    if(views != null && views.length != 0 && layoutIdLookup.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Reached for an unknown layout, a null or empty array, or a tagged first view, all with the
    // same null result.
    return null;
  }

    /**
     * Holds the tag-to-layout lookup in its own class. The 416-entry map is built only when this
     * class is first touched, not when the outer mapper loads.
     */
    public static class InnerLayoutIdLookup {
        /**
         * An initial capacity of 416 gives a HashMap a 512-slot table with a resize threshold of
         * 384 (512 × 0.75). The last 32 of the 416 entries pass that threshold. Past 384 entries the
         * map grows, which is harmless but costs one rehash.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(416);

        static {
            // Keys are the exact tag strings the createBinding methods compare against, and values
            // are R.layout ids. For example, "layout/activity_base_live_room_0" gives
            // R.layout.activity_base_live_room, which layoutIdLookup then maps to 1. HashMap.put
            // on an existing key replaces the old value, so a duplicate tag would silently keep
            // the later layout.
            sKeys.put("layout/activity_base_live_room_0", R.layout.activity_base_live_room);
            sKeys.put("layout/activity_bill_detail_0", R.layout.activity_bill_detail);
            sKeys.put("layout/activity_bundling_0", R.layout.activity_bundling);
            sKeys.put("layout/activity_chat_video_invite_0", R.layout.activity_chat_video_invite);
            sKeys.put("layout/activity_common_webview_layout_0", R.layout.activity_common_webview_layout);
            sKeys.put("layout/activity_face_beauty_0", R.layout.activity_face_beauty);
            sKeys.put("layout/activity_guest_home_0", R.layout.activity_guest_home);
            sKeys.put("layout/activity_image_viewer_0", R.layout.activity_image_viewer);
            sKeys.put("layout/activity_live_love_0", R.layout.activity_live_love);
            sKeys.put("layout/activity_live_video_0", R.layout.activity_live_video);
            sKeys.put("layout/activity_live_video_bench_0", R.layout.activity_live_video_bench);
            // This key keeps the layout name activity_love_video_list, matching the case 12 tag,
            // even though that case builds ActivityMelveRenListBindingImpl.
            sKeys.put("layout/activity_love_video_list_0", R.layout.activity_love_video_list);
            sKeys.put("layout/activity_roses_bill_0", R.layout.activity_roses_bill);
            sKeys.put("layout/activity_uploading_card_0", R.layout.activity_uploading_card);
            sKeys.put("layout/activity_uploading_card_camera_0", R.layout.activity_uploading_card_camera);
            sKeys.put("layout/activity_withdraw_0", R.layout.activity_withdraw);
            sKeys.put("layout/best_friend_lucky_bag_finish_item_0", R.layout.best_friend_lucky_bag_finish_item);
            sKeys.put("layout/best_friend_lucky_bag_item_0", R.layout.best_friend_lucky_bag_item);
            sKeys.put("layout/bind_box_ll_image_0", R.layout.bind_box_ll_image);
            sKeys.put("layout/blind_box_progress_view_0", R.layout.blind_box_progress_view);
            sKeys.put("layout/boost_cupid_avatar_list_0", R.layout.boost_cupid_avatar_list);
            sKeys.put("layout/boost_cupid_avatar_list_item_0", R.layout.boost_cupid_avatar_list_item);
            sKeys.put("layout/conversation_gift_sidebar_reverse_0", R.layout.conversation_gift_sidebar_reverse);
            sKeys.put("layout/converstaion_gift_sidebar_0", R.layout.converstaion_gift_sidebar);
            sKeys.put("layout/cp_moment_card_0", R.layout.cp_moment_card);
            sKeys.put("layout/cp_moment_item_0", R.layout.cp_moment_item);
            sKeys.put("layout/create_room_item_layout_0", R.layout.create_room_item_layout);
            sKeys.put("layout/dialog_bottom_member_detail_auth_layout_0", R.layout.dialog_bottom_member_detail_auth_layout);
            sKeys.put("layout/dialog_bottom_traffic_card_desc_layout_0", R.layout.dialog_bottom_traffic_card_desc_layout);
            sKeys.put("layout/dialog_buy_vip_product_item_0", R.layout.dialog_buy_vip_product_item);
            sKeys.put("layout/dialog_edit_company_0", R.layout.dialog_edit_company);
            sKeys.put("layout/dialog_flash_chat_0", R.layout.dialog_flash_chat);
            sKeys.put("layout/dialog_flash_chat_rule_0", R.layout.dialog_flash_chat_rule);
            sKeys.put("layout/dialog_friendship_effect_0", R.layout.dialog_friendship_effect);
            sKeys.put("layout/dialog_friendship_level_0", R.layout.dialog_friendship_level);
            sKeys.put("layout/dialog_gift_wall_item_layout_0", R.layout.dialog_gift_wall_item_layout);
            sKeys.put("layout/dialog_gravity_level_details_item_0", R.layout.dialog_gravity_level_details_item);
            sKeys.put("layout/dialog_gravity_level_item_0", R.layout.dialog_gravity_level_item);
            sKeys.put("layout/dialog_invitation_up_mic_item_0", R.layout.dialog_invitation_up_mic_item);
            sKeys.put("layout/dialog_item_gift_giving_item_0", R.layout.dialog_item_gift_giving_item);
            sKeys.put("layout/dialog_live_mask_publish_cp_0", R.layout.dialog_live_mask_publish_cp);
            sKeys.put("layout/dialog_live_member_detail_0", R.layout.dialog_live_member_detail);
            sKeys.put("layout/dialog_location_choices_item_0", R.layout.dialog_location_choices_item);
            sKeys.put("layout/dialog_lucky_bag_my_0", R.layout.dialog_lucky_bag_my);
            sKeys.put("layout/dialog_lucky_bag_open_0", R.layout.dialog_lucky_bag_open);
            sKeys.put("layout/dialog_matchmaker_recommend_0", R.layout.dialog_matchmaker_recommend);
            sKeys.put("layout/dialog_new_buy_vip_item_0", R.layout.dialog_new_buy_vip_item);
            sKeys.put("layout/dialog_pk_expression_fsvor_0", R.layout.dialog_pk_expression_fsvor);
            sKeys.put("layout/dialog_pk_join_team_guide_0", R.layout.dialog_pk_join_team_guide);
            // The last tag of the first block of 50. Entries in this map are in the same order as
            // layoutIdLookup, but HashMap lookup does not depend on that order.
            sKeys.put("layout/dialog_quality_user_bonus_0", R.layout.dialog_quality_user_bonus);
            sKeys.put("layout/dialog_quality_user_bonus_item_0", R.layout.dialog_quality_user_bonus_item);
            sKeys.put("layout/dialog_single_team_member_list_0", R.layout.dialog_single_team_member_list);
            sKeys.put("layout/dialog_strictly_select_guests_0", R.layout.dialog_strictly_select_guests);
            sKeys.put("layout/dialog_strictly_select_guests_item_0", R.layout.dialog_strictly_select_guests_item);
            sKeys.put("layout/dialog_type_item_0", R.layout.dialog_type_item);
            sKeys.put("layout/dialog_unlock_friend_item_0", R.layout.dialog_unlock_friend_item);
            sKeys.put("layout/dialog_uploading_card_item_0", R.layout.dialog_uploading_card_item);
            sKeys.put("layout/dialog_video_gift_wall_layout_0", R.layout.dialog_video_gift_wall_layout);
            sKeys.put("layout/echocardiography_record_item_0", R.layout.echocardiography_record_item);
            sKeys.put("layout/fragment_apply_mic_manager_0", R.layout.fragment_apply_mic_manager);
            sKeys.put("layout/fragment_apply_mic_manager_cp_0", R.layout.fragment_apply_mic_manager_cp);
            sKeys.put("layout/fragment_beauty_preview_0", R.layout.fragment_beauty_preview);
            sKeys.put("layout/fragment_chat_setting_0", R.layout.fragment_chat_setting);
            sKeys.put("layout/fragment_common_parent_0", R.layout.fragment_common_parent);
            sKeys.put("layout/fragment_conversation_list_1v1_0", R.layout.fragment_conversation_list_1v1);
            sKeys.put("layout/fragment_cproom_moment_0", R.layout.fragment_cproom_moment);
            sKeys.put("layout/fragment_cproom_moment_image_preview_0", R.layout.fragment_cproom_moment_image_preview);
            sKeys.put("layout/fragment_friend_footprint_0", R.layout.fragment_friend_footprint);
            sKeys.put("layout/fragment_mic_record_manager_0", R.layout.fragment_mic_record_manager);
            sKeys.put("layout/fragment_mic_record_manager_cp_0", R.layout.fragment_mic_record_manager_cp);
            sKeys.put("layout/fragment_online_member_list_0", R.layout.fragment_online_member_list);
            sKeys.put("layout/fragment_role_manager_0", R.layout.fragment_role_manager);
            sKeys.put("layout/fragment_role_manager_cp_0", R.layout.fragment_role_manager_cp);
            sKeys.put("layout/fragment_strictly_select_0", R.layout.fragment_strictly_select);
            sKeys.put("layout/fragment_strictly_select_list_0", R.layout.fragment_strictly_select_list);
            sKeys.put("layout/guest_and_tourists_adapter_item_0", R.layout.guest_and_tourists_adapter_item);
            sKeys.put("layout/guest_and_tourists_item_0", R.layout.guest_and_tourists_item);
            sKeys.put("layout/guest_open_mic_item_0", R.layout.guest_open_mic_item);
            sKeys.put("layout/imge_avatar_item_0", R.layout.imge_avatar_item);
            sKeys.put("layout/invite_me_item_0", R.layout.invite_me_item);
            sKeys.put("layout/item_apply_friend_0", R.layout.item_apply_friend);
            sKeys.put("layout/item_apply_help_cupid_0", R.layout.item_apply_help_cupid);
            sKeys.put("layout/item_friends_follow_me_0", R.layout.item_friends_follow_me);
            sKeys.put("layout/item_layout_recent_visitor_card_0", R.layout.item_layout_recent_visitor_card);
            sKeys.put("layout/item_love_video_list_0", R.layout.item_love_video_list);
            sKeys.put("layout/item_view_video_invite_0", R.layout.item_view_video_invite);
            sKeys.put("layout/layout_boost_cupid_bag_view_0", R.layout.layout_boost_cupid_bag_view);
            sKeys.put("layout/layout_boost_cupid_bag_view2_0", R.layout.layout_boost_cupid_bag_view2);
            sKeys.put("layout/layout_boost_cupid_detail_view_0", R.layout.layout_boost_cupid_detail_view);
            sKeys.put("layout/layout_boost_cupid_entry_view_0", R.layout.layout_boost_cupid_entry_view);
            sKeys.put("layout/layout_boost_cupid_read_envelope_bag_view_0", R.layout.layout_boost_cupid_read_envelope_bag_view);
            sKeys.put("layout/layout_boost_cupid_submit_board_0", R.layout.layout_boost_cupid_submit_board);
            sKeys.put("layout/layout_boost_cupid_vertical_viewpager_item_0", R.layout.layout_boost_cupid_vertical_viewpager_item);
            sKeys.put("layout/layout_gift_giving_view_0", R.layout.layout_gift_giving_view);
            sKeys.put("layout/layout_item_msg_html_content_0", R.layout.layout_item_msg_html_content);
            sKeys.put("layout/layout_item_msg_html_peach_content_0", R.layout.layout_item_msg_html_peach_content);
            sKeys.put("layout/layout_item_unvisible_card_v2_0", R.layout.layout_item_unvisible_card_v2);
            sKeys.put("layout/layout_live_reward_dialog_0", R.layout.layout_live_reward_dialog);
            sKeys.put("layout/layout_luckbox_prize_wheel_0", R.layout.layout_luckbox_prize_wheel);
            sKeys.put("layout/layout_luckbox_prize_wheel_item_0", R.layout.layout_luckbox_prize_wheel_item);
            sKeys.put("layout/layout_luckbox_value_item_progress_0", R.layout.layout_luckbox_value_item_progress);
            sKeys.put("layout/layout_luckbox_value_tag_view_0", R.layout.layout_luckbox_value_tag_view);
            sKeys.put("layout/layout_luckbox_value_view_0", R.layout.layout_luckbox_value_view);
            sKeys.put("layout/layout_luckbox_value_view2_0", R.layout.layout_luckbox_value_view2);
            sKeys.put("layout/layout_luckie_box_dialog_0", R.layout.layout_luckie_box_dialog);
            sKeys.put("layout/layout_luckie_box_history_dialog_0", R.layout.layout_luckie_box_history_dialog);
            sKeys.put("layout/layout_luckiebox_consume_rose_dialog_0", R.layout.layout_luckiebox_consume_rose_dialog);
            sKeys.put("layout/layout_luckiebox_norose_dialog_0", R.layout.layout_luckiebox_norose_dialog);
            sKeys.put("layout/layout_luckiebox_reward_result_item_0", R.layout.layout_luckiebox_reward_result_item);
            sKeys.put("layout/layout_matchmaker_watch_video_0", R.layout.layout_matchmaker_watch_video);
            sKeys.put("layout/layout_share_popup_female_0", R.layout.layout_share_popup_female);
            sKeys.put("layout/layout_unvisible_card_dialog_0", R.layout.layout_unvisible_card_dialog);
            sKeys.put("layout/layout_unvisible_card_item_0", R.layout.layout_unvisible_card_item);
            sKeys.put("layout/layout_watch_video_tip_dialog_0", R.layout.layout_watch_video_tip_dialog);
            sKeys.put("layout/live_invite_dialog_tab_view_0", R.layout.live_invite_dialog_tab_view);
            sKeys.put("layout/live_mask_chat_fragment_0", R.layout.live_mask_chat_fragment);
            sKeys.put("layout/live_mask_dialog_edit_notice_cp_0", R.layout.live_mask_dialog_edit_notice_cp);
            sKeys.put("layout/live_mask_dialog_member_info_cp_0", R.layout.live_mask_dialog_member_info_cp);
            sKeys.put("layout/live_mask_dialog_member_list_cp_0", R.layout.live_mask_dialog_member_list_cp);
            sKeys.put("layout/live_mask_dialog_moment_list_cp_0", R.layout.live_mask_dialog_moment_list_cp);
            sKeys.put("layout/live_mask_dialog_more_buttons_cp_0", R.layout.live_mask_dialog_more_buttons_cp);
            sKeys.put("layout/live_mask_invite_mic_list_0", R.layout.live_mask_invite_mic_list);
            sKeys.put("layout/live_mask_item_applying_members_cp_0", R.layout.live_mask_item_applying_members_cp);
            sKeys.put("layout/live_mask_item_chat_cp_0", R.layout.live_mask_item_chat_cp);
            sKeys.put("layout/live_mask_item_mic_avatar_0", R.layout.live_mask_item_mic_avatar);
            sKeys.put("layout/live_mask_item_mic_cp_0", R.layout.live_mask_item_mic_cp);
            sKeys.put("layout/live_mask_item_online_list_0", R.layout.live_mask_item_online_list);
            sKeys.put("layout/live_mask_mic_fragment_cp_0", R.layout.live_mask_mic_fragment_cp);
            sKeys.put("layout/live_mask_setting_avatar_fragment_0", R.layout.live_mask_setting_avatar_fragment);
            sKeys.put("layout/live_mask_view_bottom_buttons_cp_0", R.layout.live_mask_view_bottom_buttons_cp);
            sKeys.put("layout/live_mask_view_publish_cp_0", R.layout.live_mask_view_publish_cp);
            sKeys.put("layout/live_view_input_edit_cp_0", R.layout.live_view_input_edit_cp);
            sKeys.put("layout/member_detail_auth_dialog_item_0", R.layout.member_detail_auth_dialog_item);
            sKeys.put("layout/member_detail_auth_tag_item_0", R.layout.member_detail_auth_tag_item);
            // Tag for internal number 135. The string must be identical to the one in
            // createBinding101To150, or getLayoutId and the tag check would disagree about this
            // layout.
            sKeys.put("layout/member_information_small_team_item_0", R.layout.member_information_small_team_item);
            sKeys.put("layout/message_item_garden_0", R.layout.message_item_garden);
            sKeys.put("layout/mi_item_customer_service_0", R.layout.mi_item_customer_service);
            sKeys.put("layout/mi_item_navibar_0", R.layout.mi_item_navibar);
            sKeys.put("layout/mi_item_navibar_white_0", R.layout.mi_item_navibar_white);
            sKeys.put("layout/msg_item_friendship_unlock_card_0", R.layout.msg_item_friendship_unlock_card);
            // The pk_dalsano_ tags here mirror the checks in cases 141 to 145 character for
            // character.
            sKeys.put("layout/pk_dalsano_audio_float_view_0", R.layout.pk_dalsano_audio_float_view);
            sKeys.put("layout/pk_dalsano_details_dialog_item_0", R.layout.pk_dalsano_details_dialog_item);
            sKeys.put("layout/pk_dalsano_item_change_presenter_list_0", R.layout.pk_dalsano_item_change_presenter_list);
            sKeys.put("layout/pk_dalsano_row_and_room_item_0", R.layout.pk_dalsano_row_and_room_item);
            sKeys.put("layout/pk_dalsano_set_announcement_item_0", R.layout.pk_dalsano_set_announcement_item);
            sKeys.put("layout/red_envelope_float_item_0", R.layout.red_envelope_float_item);
            sKeys.put("layout/relation_adapter_item_0", R.layout.relation_adapter_item);
            sKeys.put("layout/relation_free_bind_dialog_0", R.layout.relation_free_bind_dialog);
            sKeys.put("layout/relation_invite_item_dialog_0", R.layout.relation_invite_item_dialog);
            sKeys.put("layout/relationship_gift_adapter_item_0", R.layout.relationship_gift_adapter_item);
            sKeys.put("layout/rv_item_boost_cupid_data_0", R.layout.rv_item_boost_cupid_data);
            sKeys.put("layout/rv_item_boost_cupid_full_style_0", R.layout.rv_item_boost_cupid_full_style);
            sKeys.put("layout/rv_item_boost_cupid_select_gift_0", R.layout.rv_item_boost_cupid_select_gift);
            sKeys.put("layout/rv_item_prize_history_0", R.layout.rv_item_prize_history);
            sKeys.put("layout/rv_item_submit_boost_cupid_0", R.layout.rv_item_submit_boost_cupid);
            sKeys.put("layout/rv_red_envelope_details_item_0", R.layout.rv_red_envelope_details_item);
            sKeys.put("layout/set_room_password_item_0", R.layout.set_room_password_item);
            sKeys.put("layout/strict_flash_adapter_item_0", R.layout.strict_flash_adapter_item);
            sKeys.put("layout/strict_mic_page_adapter_item_0", R.layout.strict_mic_page_adapter_item);
            // Tag for internal number 160, which case 160 pairs with
            // WelvoMexDialogHintBindingImpl.
            sKeys.put("layout/teen_mode_dialog_hint_0", R.layout.teen_mode_dialog_hint);
            sKeys.put("layout/ui_choose_pic_dialog_0", R.layout.ui_choose_pic_dialog);
            sKeys.put("layout/ui_conversation_0", R.layout.ui_conversation);
            sKeys.put("layout/ui_h5_gift_0", R.layout.ui_h5_gift);
            sKeys.put("layout/ui_heart_beat_friend_0", R.layout.ui_heart_beat_friend);
            sKeys.put("layout/ui_layout_item_answer_me_0", R.layout.ui_layout_item_answer_me);
            sKeys.put("layout/ui_layout_item_answer_other_0", R.layout.ui_layout_item_answer_other);
            sKeys.put("layout/ui_layout_item_audio_me_0", R.layout.ui_layout_item_audio_me);
            sKeys.put("layout/ui_layout_item_audio_other_0", R.layout.ui_layout_item_audio_other);
            sKeys.put("layout/ui_layout_item_blank_margin_0", R.layout.ui_layout_item_blank_margin);
            // Tags for 170 and 171, the blind_date layouts built by the EvvaNix classes.
            sKeys.put("layout/ui_layout_item_blind_date_me_0", R.layout.ui_layout_item_blind_date_me);
            sKeys.put("layout/ui_layout_item_blind_date_other_0", R.layout.ui_layout_item_blind_date_other);
            sKeys.put("layout/ui_layout_item_chat_assisant_0", R.layout.ui_layout_item_chat_assisant);
            sKeys.put("layout/ui_layout_item_chat_card_top_0", R.layout.ui_layout_item_chat_card_top);
            sKeys.put("layout/ui_layout_item_conversation_0", R.layout.ui_layout_item_conversation);
            sKeys.put("layout/ui_layout_item_conversation_assistant_0", R.layout.ui_layout_item_conversation_assistant);
            sKeys.put("layout/ui_layout_item_conversation_be_liked_list_0", R.layout.ui_layout_item_conversation_be_liked_list);
            sKeys.put("layout/ui_layout_item_conversation_chatmatch_0", R.layout.ui_layout_item_conversation_chatmatch);
            sKeys.put("layout/ui_layout_item_conversation_dynamic_effect_me_0", R.layout.ui_layout_item_conversation_dynamic_effect_me);
            sKeys.put("layout/ui_layout_item_conversation_dynamic_effect_other_0", R.layout.ui_layout_item_conversation_dynamic_effect_other);
            sKeys.put("layout/ui_layout_item_conversation_fast_video_match_0", R.layout.ui_layout_item_conversation_fast_video_match);
            sKeys.put("layout/ui_layout_item_conversation_fix_live_room_0", R.layout.ui_layout_item_conversation_fix_live_room);
            sKeys.put("layout/ui_layout_item_conversation_like_me_0", R.layout.ui_layout_item_conversation_like_me);
            sKeys.put("layout/ui_layout_item_conversation_like_me_friend_foot_0", R.layout.ui_layout_item_conversation_like_me_friend_foot);
            sKeys.put("layout/ui_layout_item_conversation_love_1v1_0", R.layout.ui_layout_item_conversation_love_1v1);
            sKeys.put("layout/ui_layout_item_conversation_love_video_room_0", R.layout.ui_layout_item_conversation_love_video_room);
            sKeys.put("layout/ui_layout_item_conversation_nearby_0", R.layout.ui_layout_item_conversation_nearby);
            sKeys.put("layout/ui_layout_item_conversation_net_police_0", R.layout.ui_layout_item_conversation_net_police);
            sKeys.put("layout/ui_layout_item_conversation_normal_0", R.layout.ui_layout_item_conversation_normal);
            sKeys.put("layout/ui_layout_item_conversation_notification_0", R.layout.ui_layout_item_conversation_notification);
            sKeys.put("layout/ui_layout_item_conversation_official_0", R.layout.ui_layout_item_conversation_official);
            sKeys.put("layout/ui_layout_item_conversation_permission_0", R.layout.ui_layout_item_conversation_permission);
            sKeys.put("layout/ui_layout_item_conversation_pk_audio_0", R.layout.ui_layout_item_conversation_pk_audio);
            sKeys.put("layout/ui_layout_item_conversation_pk_video_0", R.layout.ui_layout_item_conversation_pk_video);
            sKeys.put("layout/ui_layout_item_conversation_recent_visitor_0", R.layout.ui_layout_item_conversation_recent_visitor);
            sKeys.put("layout/ui_layout_item_conversation_small_team_0", R.layout.ui_layout_item_conversation_small_team);
            sKeys.put("layout/ui_layout_item_conversation_system_message_0", R.layout.ui_layout_item_conversation_system_message);
            sKeys.put("layout/ui_layout_item_conversation_top_live_0", R.layout.ui_layout_item_conversation_top_live);
            sKeys.put("layout/ui_layout_item_conversation_video_record_0", R.layout.ui_layout_item_conversation_video_record);
            sKeys.put("layout/ui_layout_item_conversation_vip_subscriber_0", R.layout.ui_layout_item_conversation_vip_subscriber);
            sKeys.put("layout/ui_layout_item_cover_me_0", R.layout.ui_layout_item_cover_me);
            sKeys.put("layout/ui_layout_item_cover_other_0", R.layout.ui_layout_item_cover_other);
            sKeys.put("layout/ui_layout_item_date_time_0", R.layout.ui_layout_item_date_time);
            sKeys.put("layout/ui_layout_item_default_me_0", R.layout.ui_layout_item_default_me);
            sKeys.put("layout/ui_layout_item_default_other_0", R.layout.ui_layout_item_default_other);
            sKeys.put("layout/ui_layout_item_echo_me_0", R.layout.ui_layout_item_echo_me);
            sKeys.put("layout/ui_layout_item_echo_other_0", R.layout.ui_layout_item_echo_other);
            sKeys.put("layout/ui_layout_item_friend_ship_0", R.layout.ui_layout_item_friend_ship);
            sKeys.put("layout/ui_layout_item_garden_me_0", R.layout.ui_layout_item_garden_me);
            sKeys.put("layout/ui_layout_item_garden_other_0", R.layout.ui_layout_item_garden_other);
            sKeys.put("layout/ui_layout_item_gift_me_0", R.layout.ui_layout_item_gift_me);
            sKeys.put("layout/ui_layout_item_gift_other_0", R.layout.ui_layout_item_gift_other);
            // Tags for 212 and 213, whose cases build the AlbeLix classes.
            sKeys.put("layout/ui_layout_item_gift_props_me_0", R.layout.ui_layout_item_gift_props_me);
            sKeys.put("layout/ui_layout_item_gift_props_other_0", R.layout.ui_layout_item_gift_props_other);
            sKeys.put("layout/ui_layout_item_hint_0", R.layout.ui_layout_item_hint);
            sKeys.put("layout/ui_layout_item_hint2_normal_0", R.layout.ui_layout_item_hint2_normal);
            sKeys.put("layout/ui_layout_item_hint2_real_gift_0", R.layout.ui_layout_item_hint2_real_gift);
            sKeys.put("layout/ui_layout_item_hint_card_0", R.layout.ui_layout_item_hint_card);
            // Tag for 218, built as UiLayoutItemFenroRenBindingImpl.
            sKeys.put("layout/ui_layout_item_hobby_card_0", R.layout.ui_layout_item_hobby_card);
            sKeys.put("layout/ui_layout_item_hyperlink_other_0", R.layout.ui_layout_item_hyperlink_other);
            sKeys.put("layout/ui_layout_item_image_me_0", R.layout.ui_layout_item_image_me);
            sKeys.put("layout/ui_layout_item_image_other_0", R.layout.ui_layout_item_image_other);
            sKeys.put("layout/ui_layout_item_invite_me_0", R.layout.ui_layout_item_invite_me);
            sKeys.put("layout/ui_layout_item_invite_other_0", R.layout.ui_layout_item_invite_other);
            sKeys.put("layout/ui_layout_item_live_room_me_0", R.layout.ui_layout_item_live_room_me);
            sKeys.put("layout/ui_layout_item_live_room_other_0", R.layout.ui_layout_item_live_room_other);
            sKeys.put("layout/ui_layout_item_love_card_me_0", R.layout.ui_layout_item_love_card_me);
            sKeys.put("layout/ui_layout_item_love_card_other_0", R.layout.ui_layout_item_love_card_other);
            sKeys.put("layout/ui_layout_item_mic_status_me_0", R.layout.ui_layout_item_mic_status_me);
            sKeys.put("layout/ui_layout_item_mic_status_other_0", R.layout.ui_layout_item_mic_status_other);
            sKeys.put("layout/ui_layout_item_moment_tag_me_0", R.layout.ui_layout_item_moment_tag_me);
            sKeys.put("layout/ui_layout_item_moment_tag_other_0", R.layout.ui_layout_item_moment_tag_other);
            sKeys.put("layout/ui_layout_item_msg_card_me_0", R.layout.ui_layout_item_msg_card_me);
            sKeys.put("layout/ui_layout_item_msg_card_other_0", R.layout.ui_layout_item_msg_card_other);
            sKeys.put("layout/ui_layout_item_normal_sm_me_0", R.layout.ui_layout_item_normal_sm_me);
            sKeys.put("layout/ui_layout_item_normal_sm_other_0", R.layout.ui_layout_item_normal_sm_other);
            sKeys.put("layout/ui_layout_item_post_card_me_0", R.layout.ui_layout_item_post_card_me);
            sKeys.put("layout/ui_layout_item_post_card_other_0", R.layout.ui_layout_item_post_card_other);
            sKeys.put("layout/ui_layout_item_private_sm_me_0", R.layout.ui_layout_item_private_sm_me);
            sKeys.put("layout/ui_layout_item_private_sm_other_0", R.layout.ui_layout_item_private_sm_other);
            sKeys.put("layout/ui_layout_item_quest_card_0", R.layout.ui_layout_item_quest_card);
            sKeys.put("layout/ui_layout_item_quest_card_me_0", R.layout.ui_layout_item_quest_card_me);
            sKeys.put("layout/ui_layout_item_quest_card_other_0", R.layout.ui_layout_item_quest_card_other);
            sKeys.put("layout/ui_layout_item_readed_guide_me_0", R.layout.ui_layout_item_readed_guide_me);
            sKeys.put("layout/ui_layout_item_replace_gift_other_0", R.layout.ui_layout_item_replace_gift_other);
            sKeys.put("layout/ui_layout_item_replace_speak_other_0", R.layout.ui_layout_item_replace_speak_other);
            sKeys.put("layout/ui_layout_item_retreat_0", R.layout.ui_layout_item_retreat);
            // Tag for 247; the separate ui_part_message_risk_hint tag for 275 appears further
            // down.
            sKeys.put("layout/ui_layout_item_risk_hint_0", R.layout.ui_layout_item_risk_hint);
            sKeys.put("layout/ui_layout_item_text_me_0", R.layout.ui_layout_item_text_me);
            sKeys.put("layout/ui_layout_item_text_other_0", R.layout.ui_layout_item_text_other);
            sKeys.put("layout/ui_layout_item_unknow_me_0", R.layout.ui_layout_item_unknow_me);
            sKeys.put("layout/ui_layout_item_unknow_other_0", R.layout.ui_layout_item_unknow_other);
            sKeys.put("layout/ui_layout_item_video_invite_me_0", R.layout.ui_layout_item_video_invite_me);
            sKeys.put("layout/ui_layout_item_video_invite_other_0", R.layout.ui_layout_item_video_invite_other);
            sKeys.put("layout/ui_layout_item_wechat_me_0", R.layout.ui_layout_item_wechat_me);
            sKeys.put("layout/ui_layout_item_wechat_other_0", R.layout.ui_layout_item_wechat_other);
            sKeys.put("layout/ui_layout_relation_me_0", R.layout.ui_layout_relation_me);
            sKeys.put("layout/ui_layout_relation_other_0", R.layout.ui_layout_relation_other);
            sKeys.put("layout/ui_member_brand_exceed_time_0", R.layout.ui_member_brand_exceed_time);
            sKeys.put("layout/ui_member_brand_replace_tip_0", R.layout.ui_member_brand_replace_tip);
            sKeys.put("layout/ui_message_0", R.layout.ui_message);
            sKeys.put("layout/ui_nearby_card_0", R.layout.ui_nearby_card);
            sKeys.put("layout/ui_part_layout_banner_0", R.layout.ui_part_layout_banner);
            sKeys.put("layout/ui_part_layout_date_time_0", R.layout.ui_part_layout_date_time);
            sKeys.put("layout/ui_part_layout_head_me_0", R.layout.ui_part_layout_head_me);
            sKeys.put("layout/ui_part_layout_head_other_0", R.layout.ui_part_layout_head_other);
            sKeys.put("layout/ui_part_layout_message_status_0", R.layout.ui_part_layout_message_status);
            sKeys.put("layout/ui_part_layout_permission_0", R.layout.ui_part_layout_permission);
            sKeys.put("layout/ui_part_layout_read_guide_0", R.layout.ui_part_layout_read_guide);
            sKeys.put("layout/ui_part_message_call_gift_0", R.layout.ui_part_message_call_gift);
            sKeys.put("layout/ui_part_message_empty_data_0", R.layout.ui_part_message_empty_data);
            sKeys.put("layout/ui_part_message_gift_0", R.layout.ui_part_message_gift);
            sKeys.put("layout/ui_part_message_intimacy_effect_0", R.layout.ui_part_message_intimacy_effect);
            sKeys.put("layout/ui_part_message_invite_video_0", R.layout.ui_part_message_invite_video);
            sKeys.put("layout/ui_part_message_live_status_0", R.layout.ui_part_message_live_status);
            sKeys.put("layout/ui_part_message_risk_hint_0", R.layout.ui_part_message_risk_hint);
            sKeys.put("layout/ui_part_message_title_bar_0", R.layout.ui_part_message_title_bar);
            sKeys.put("layout/ui_part_message_topics_0", R.layout.ui_part_message_topics);
            sKeys.put("layout/ui_part_message_video_status_0", R.layout.ui_part_message_video_status);
            sKeys.put("layout/ui_recent_visitor_card_0", R.layout.ui_recent_visitor_card);
            sKeys.put("layout/ui_recent_visitor_match_0", R.layout.ui_recent_visitor_match);
            sKeys.put("layout/ui_wait_reception_preview_0", R.layout.ui_wait_reception_preview);
            sKeys.put("layout/video_background_effect_button_0", R.layout.video_background_effect_button);
            sKeys.put("layout/video_call_dialog_count_down_0", R.layout.video_call_dialog_count_down);
            sKeys.put("layout/video_item_send_gift_0", R.layout.video_item_send_gift);
            sKeys.put("layout/video_room_red_envelope_view_0", R.layout.video_room_red_envelope_view);
            sKeys.put("layout/view_chat_setting_item_0", R.layout.view_chat_setting_item);
            sKeys.put("layout/view_friends_count_0", R.layout.view_friends_count);
            sKeys.put("layout/view_guardian_angel_super_effect_0", R.layout.view_guardian_angel_super_effect);
            sKeys.put("layout/view_home_tab_item_0", R.layout.view_home_tab_item);
            sKeys.put("layout/view_love_video_bottom_0", R.layout.view_love_video_bottom);
            sKeys.put("layout/view_pk_dalsano_record_list_0", R.layout.view_pk_dalsano_record_list);
            sKeys.put("layout/view_rose_effect_0", R.layout.view_rose_effect);
            sKeys.put("layout/view_super_gift_0", R.layout.view_super_gift);
            sKeys.put("layout/view_super_gift1314_0", R.layout.view_super_gift1314);
            sKeys.put("layout/view_super_gift200_0", R.layout.view_super_gift200);
            sKeys.put("layout/view_super_gift999_0", R.layout.view_super_gift999);
            sKeys.put("layout/view_super_gift999_star_0", R.layout.view_super_gift999_star);
            sKeys.put("layout/view_sweethearts_effect_0", R.layout.view_sweethearts_effect);
            sKeys.put("layout/view_sweethearts_super_effect_0", R.layout.view_sweethearts_super_effect);
            sKeys.put("layout/view_video_invite_dialog_0", R.layout.view_video_invite_dialog);
            sKeys.put("layout/view_video_invite_new_dialog_0", R.layout.view_video_invite_new_dialog);
            sKeys.put("layout/daltavia_activity_create_live_0", R.layout.daltavia_activity_create_live);
            sKeys.put("layout/daltavia_activity_create_live_new_0", R.layout.daltavia_activity_create_live_new);
            sKeys.put("layout/daltavia_activity_product_roses_0", R.layout.daltavia_activity_product_roses);
            sKeys.put("layout/daltavia_activity_strictly_select_quality_guests_0", R.layout.daltavia_activity_strictly_select_quality_guests);
            sKeys.put("layout/daltavia_activity_v2_gift_giving_0", R.layout.daltavia_activity_v2_gift_giving);
            sKeys.put("layout/daltavia_item_choose_rose_0", R.layout.daltavia_item_choose_rose);
            sKeys.put("layout/daltavia_item_creat_moment_add_img_0", R.layout.daltavia_item_creat_moment_add_img);
            sKeys.put("layout/daltavia_item_dialog_view_0", R.layout.daltavia_item_dialog_view);
            sKeys.put("layout/daltavia_item_gift_giving_0", R.layout.daltavia_item_gift_giving);
            sKeys.put("layout/daltavia_item_gift_view_0", R.layout.daltavia_item_gift_view);
            sKeys.put("layout/daltavia_item_guest_info_0", R.layout.daltavia_item_guest_info);
            sKeys.put("layout/daltavia_item_guradian_gift_0", R.layout.daltavia_item_guradian_gift);
            sKeys.put("layout/daltavia_item_guradian_gift2_0", R.layout.daltavia_item_guradian_gift2);
            sKeys.put("layout/daltavia_item_live_avatar_layout_0", R.layout.daltavia_item_live_avatar_layout);
            sKeys.put("layout/daltavia_item_live_dynamic_0", R.layout.daltavia_item_live_dynamic);
            sKeys.put("layout/daltavia_item_live_dynamic_msg_item_0", R.layout.daltavia_item_live_dynamic_msg_item);
            sKeys.put("layout/daltavia_item_live_dynamic_msg_notice_0", R.layout.daltavia_item_live_dynamic_msg_notice);
            sKeys.put("layout/daltavia_item_live_header_0", R.layout.daltavia_item_live_header);
            sKeys.put("layout/daltavia_item_live_header_audience_item_0", R.layout.daltavia_item_live_header_audience_item);
            sKeys.put("layout/daltavia_item_live_mic_apply_0", R.layout.daltavia_item_live_mic_apply);
            sKeys.put("layout/daltavia_item_live_stage_0", R.layout.daltavia_item_live_stage);
            sKeys.put("layout/daltavia_item_my_team_0", R.layout.daltavia_item_my_team);
            sKeys.put("layout/daltavia_item_navi_0", R.layout.daltavia_item_navi);
            sKeys.put("layout/daltavia_item_navi_white_0", R.layout.daltavia_item_navi_white);
            sKeys.put("layout/daltavia_item_product_roses_0", R.layout.daltavia_item_product_roses);
            // The only key whose layout name ends in a digit part before the "_0" suffix,
            // "daltavia_item_product_roses_1_0", so it differs from
            // "layout/daltavia_item_product_roses_0" by the "_1".
            sKeys.put("layout/daltavia_item_product_roses_1_0", R.layout.daltavia_item_product_roses_1);
            sKeys.put("layout/daltavia_item_product_vip_0", R.layout.daltavia_item_product_vip);
            sKeys.put("layout/daltavia_item_self_choose_dialog_0", R.layout.daltavia_item_self_choose_dialog);
            sKeys.put("layout/daltavia_item_side_pk_room_list_0", R.layout.daltavia_item_side_pk_room_list);
            sKeys.put("layout/daltavia_item_single_team_list_0", R.layout.daltavia_item_single_team_list);
            sKeys.put("layout/daltavia_item_team_0", R.layout.daltavia_item_team);
            sKeys.put("layout/daltavia_item_team_active_member_0", R.layout.daltavia_item_team_active_member);
            sKeys.put("layout/daltavia_item_top_gift_float_0", R.layout.daltavia_item_top_gift_float);
            sKeys.put("layout/daltavia_item_top_guard_float_0", R.layout.daltavia_item_top_guard_float);
            sKeys.put("layout/daltavia_item_top_sweetheart_float_0", R.layout.daltavia_item_top_sweetheart_float);
            sKeys.put("layout/daltavia_item_v2_gift_giving_0", R.layout.daltavia_item_v2_gift_giving);
            sKeys.put("layout/daltavia_item_video_live_queuing_list_0", R.layout.daltavia_item_video_live_queuing_list);
            sKeys.put("layout/daltavia_item_view_text_0", R.layout.daltavia_item_view_text);
            sKeys.put("layout/daltavia_live_dialog_list_view_0", R.layout.daltavia_live_dialog_list_view);
            sKeys.put("layout/daltavia_live_dialog_manage_view_0", R.layout.daltavia_live_dialog_manage_view);
            sKeys.put("layout/daltavia_live_dialog_manage_view_gravitation_0", R.layout.daltavia_live_dialog_manage_view_gravitation);
            // Tag for 343, paired with DaltaviaLiveDialogSyriVelMemberBindingImpl.
            sKeys.put("layout/daltavia_live_dialog_small_team_member_0", R.layout.daltavia_live_dialog_small_team_member);
            sKeys.put("layout/daltavia_rucksack_item_gift_view_0", R.layout.daltavia_rucksack_item_gift_view);
            sKeys.put("layout/daltavia_show_add_data_0", R.layout.daltavia_show_add_data);
            sKeys.put("layout/daltavia_view_conversation_gift_send_effect_0", R.layout.daltavia_view_conversation_gift_send_effect);
            sKeys.put("layout/daltavia_view_custom_avatar_0", R.layout.daltavia_view_custom_avatar);
            sKeys.put("layout/daltavia_view_custom_circle_button_0", R.layout.daltavia_view_custom_circle_button);
            sKeys.put("layout/daltavia_view_custom_dialog_content_0", R.layout.daltavia_view_custom_dialog_content);
            sKeys.put("layout/daltavia_view_custom_text_0", R.layout.daltavia_view_custom_text);
            sKeys.put("layout/daltavia_view_gift_send_effect_0", R.layout.daltavia_view_gift_send_effect);
            sKeys.put("layout/daltavia_view_guardian_gift_0", R.layout.daltavia_view_guardian_gift);
            sKeys.put("layout/daltavia_view_laughter_0", R.layout.daltavia_view_laughter);
            sKeys.put("layout/daltavia_view_live_video_apply_0", R.layout.daltavia_view_live_video_apply);
            sKeys.put("layout/daltavia_view_load_more_0", R.layout.daltavia_view_load_more);
            sKeys.put("layout/daltavia_view_msg_sidebar_0", R.layout.daltavia_view_msg_sidebar);
            sKeys.put("layout/daltavia_view_msg_sidebar_luckybox_0", R.layout.daltavia_view_msg_sidebar_luckybox);
            sKeys.put("layout/daltavia_view_msg_sidebar_mysterybox_0", R.layout.daltavia_view_msg_sidebar_mysterybox);
            sKeys.put("layout/daltavia_view_seng_gift_0", R.layout.daltavia_view_seng_gift);
            sKeys.put("layout/daltavia_view_side_video_list_0", R.layout.daltavia_view_side_video_list);
            sKeys.put("layout/daltavia_view_team_active_list_0", R.layout.daltavia_view_team_active_list);
            sKeys.put("layout/daltavia_view_text_loading_0", R.layout.daltavia_view_text_loading);
            sKeys.put("layout/daltavia_view_title_bar_0", R.layout.daltavia_view_title_bar);
            sKeys.put("layout/daltavia_view_video_bottom_0", R.layout.daltavia_view_video_bottom);
            sKeys.put("layout/daltavia_view_video_chat_0", R.layout.daltavia_view_video_chat);
            sKeys.put("layout/daltavia_view_video_float_view_0", R.layout.daltavia_view_video_float_view);
            sKeys.put("layout/daltavia_view_video_live_count_down_0", R.layout.daltavia_view_video_live_count_down);
            sKeys.put("layout/daltavia_view_video_live_queuing_list_0", R.layout.daltavia_view_video_live_queuing_list);
            sKeys.put("layout/daltavia_view_video_player_0", R.layout.daltavia_view_video_player);
            sKeys.put("layout/daltavia_view_video_timer_0", R.layout.daltavia_view_video_timer);
            // From here the keys follow the out-of-order numbers 371 to 415, matching the later
            // entries in layoutIdLookup.
            sKeys.put("layout/activity_creat_moments_0", R.layout.activity_creat_moments);
            sKeys.put("layout/activity_more_tags_0", R.layout.activity_more_tags);
            sKeys.put("layout/activity_team_search_0", R.layout.activity_team_search);
            sKeys.put("layout/activity_video_call_0", R.layout.activity_video_call);
            sKeys.put("layout/activity_video_ring_0", R.layout.activity_video_ring);
            sKeys.put("layout/daltavia_fragments_conversation_0", R.layout.daltavia_fragments_conversation);
            sKeys.put("layout/daltavia_item_guradian_0", R.layout.daltavia_item_guradian);
            sKeys.put("layout/daltavia_item_moment_0", R.layout.daltavia_item_moment);
            sKeys.put("layout/daltavia_view_make_friend_live_apply_0", R.layout.daltavia_view_make_friend_live_apply);
            sKeys.put("layout/layout_boost_cupid_select_gift_0", R.layout.layout_boost_cupid_select_gift);
            sKeys.put("layout/live_apply_list_item_0", R.layout.live_apply_list_item);
            sKeys.put("layout/live_invite_item_list_fragment_0", R.layout.live_invite_item_list_fragment);
            sKeys.put("layout/live_view_input_edit_0", R.layout.live_view_input_edit);
            sKeys.put("layout/live_wait_invite_list_fragment_0", R.layout.live_wait_invite_list_fragment);
            sKeys.put("layout/view_castle_gift8888_0", R.layout.view_castle_gift8888);
            sKeys.put("layout/view_pink_cloud_gift8888_0", R.layout.view_pink_cloud_gift8888);
            sKeys.put("layout/view_suger_gift_against_0", R.layout.view_suger_gift_against);
            sKeys.put("layout/view_super_gift166_0", R.layout.view_super_gift166);
            sKeys.put("layout/view_super_gift199_0", R.layout.view_super_gift199);
            sKeys.put("layout/activity_cupid_0", R.layout.activity_cupid);
            sKeys.put("layout/activity_team_describe_0", R.layout.activity_team_describe);
            sKeys.put("layout/activity_team_invite_0", R.layout.activity_team_invite);
            sKeys.put("layout/daltavia_fragment_team_0", R.layout.daltavia_fragment_team);
            sKeys.put("layout/daltavia_item_team_keyword_0", R.layout.daltavia_item_team_keyword);
            sKeys.put("layout/daltavia_item_team_member_list_0", R.layout.daltavia_item_team_member_list);
            sKeys.put("layout/daltavia_item_team_members_0", R.layout.daltavia_item_team_members);
            sKeys.put("layout/daltavia_view_switch_0", R.layout.daltavia_view_switch);
            sKeys.put("layout/daltavia_view_team_recommend_0", R.layout.daltavia_view_team_recommend);
            sKeys.put("layout/live_mask_dialog_edit_notice_0", R.layout.live_mask_dialog_edit_notice);
            sKeys.put("layout/live_mask_dialog_member_info_0", R.layout.live_mask_dialog_member_info);
            sKeys.put("layout/live_mask_dialog_member_list_0", R.layout.live_mask_dialog_member_list);
            sKeys.put("layout/live_mask_dialog_more_buttons_0", R.layout.live_mask_dialog_more_buttons);
            sKeys.put("layout/live_mask_item_applying_members_0", R.layout.live_mask_item_applying_members);
            sKeys.put("layout/live_mask_item_chat_0", R.layout.live_mask_item_chat);
            sKeys.put("layout/live_mask_item_mic_0", R.layout.live_mask_item_mic);
            sKeys.put("layout/live_mask_mic_fragment_0", R.layout.live_mask_mic_fragment);
            sKeys.put("layout/live_mask_view_bottom_buttons_0", R.layout.live_mask_view_bottom_buttons);
            sKeys.put("layout/live_mask_view_publish_0", R.layout.live_mask_view_publish);
            sKeys.put("layout/live_online_list_item_0", R.layout.live_online_list_item);
            sKeys.put("layout/view_super_gift520_0", R.layout.view_super_gift520);
            sKeys.put("layout/view_super_gift8888_0", R.layout.view_super_gift8888);
            sKeys.put("layout/view_super_gift99_0", R.layout.view_super_gift99);
            sKeys.put("layout/view_super_gift9999_0", R.layout.view_super_gift9999);
            // Keeps the underscore in view_super_gift_5000, matching the check in case 414.
            sKeys.put("layout/view_super_gift_5000_0", R.layout.view_super_gift_5000);
            sKeys.put("layout/view_white_cloud_gift8888_0", R.layout.view_white_cloud_gift8888);
            // The last of 416 entries, counting from the first put above. Keep that total in step
            // with both capacity arguments of 416 when layouts are added or removed.
            sKeys.put("layout/activity_permission_0", R.layout.activity_permission);
        }
    }

    /**
     * Maps variable ids to their names for convertBrIdToString. Entries are filled in a static
     * initializer the first time the class is used, so the first convertBrIdToString call triggers
     * it.
     */
    public static class BrIdLookup {
        /**
         * Capacity 4 equals the four put calls below. A fifth variable still fits, because
         * SparseArray grows on demand.
         */
        public static final SparseArray<String> sKeys = new SparseArray<String>(4);

        static {
            // Id 0 names "_all", and the remaining ids 1 to 3 are the variable names.
            // convertBrIdToString returns these strings unchanged.
            sKeys.put(0, "_all");
            sKeys.put(1, "isSelected");
            sKeys.put(2, "model");
            // The highest id is 3. Any larger id, or a negative one, yields null from
            // convertBrIdToString.
            sKeys.put(3, "viewModel");
        }
    }
}
