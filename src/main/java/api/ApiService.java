/*
 * Declares, as a Retrofit interface, the HTTP requests the client can make, with one abstract
 * method per request: the annotations fix the verb, the relative path and how each argument is
 * carried (query string, form field, multipart part, header, path segment or serialized body), and
 * the return type fixes the model the response is read into. Retrofit builds the implementation at
 * runtime, so nothing here runs code of its own. Calling a method only builds a Call, or an RxJava
 * Observable for three of them, and no request goes out until that is executed, enqueued or
 * subscribed to. The interface holds no state and needs no call order. Several paths are declared
 * more than once with different arguments or response types, so one server route can be read into
 * different models depending on which method the caller picks.
 */
package api;

import app.home.ForceVideoConfigJob;
import app.home.GetConfigListJob;
import com.tanliani.network.params.RoomSyncRecord;
import com.tanliani.network.response.RoomSyncResponse;
import com.tanliani.network.response.UploadAvatarResponse;
import com.tanliani.network.response.UploadDevicesResponse;
import com.tanliani.network.response.UploadMemberResponse;
import com.daltavia.ab.ABTestRes;
import com.daltavia.ab.bean.AbGroups;
import com.daltavia.base.network.legacy.bean.ResponseWrapper;
import com.daltavia.core.account.bean.ClientLocation;
import com.daltavia.core.common.api.ResponseBaseBean;
import com.daltavia.core.im.bean.RongTokenBean;
import com.daltavia.feature.moment.common.bean.Moment;
import com.daltavia.feature.moment.common.bean.MomentComment;
import com.daltavia.feature.moment.common.bean.MomentConfigEntity;
import com.daltavia.business.moment.bean.MomentTheme;
import com.daltavia.business.moment.bean.RecommendMoment;
import com.daltavia.model.base.GhbTokenResult;
import com.daltavia.model.config.AppVersions;
import com.daltavia.model.config.BannerModel;
import com.daltavia.model.config.ConfigurationAdded;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.config.ModuleConfiguration;
import com.daltavia.model.config.V3Configuration;
import com.daltavia.model.config.V3ModuleConfig;
import com.daltavia.model.live.RoomRole;
import com.daltavia.model.net.ApiResult;
import com.daltavia.model.net.RankingListModel;
import com.daltavia.ui.abtest.medal.bean.MedalBean;
import com.daltavia.ui.account.appeal.bean.AppealResponse;
import com.daltavia.ui.emoji.bean.EmojiCustom;
import com.daltavia.ui.emoji.bean.EmojiGifModel;
import com.daltavia.ui.gift.bean.Gift;
import com.daltavia.ui.gift.bean.GiftConsumeRecord;
import com.daltavia.ui.gift.bean.GiftDownloadRes;
import com.daltavia.ui.gift.bean.GiftResponse;
import com.daltavia.ui.gift.bean.GiftSetList;
import com.daltavia.ui.gift.bean.GiftSingle;
import com.daltavia.ui.gift.bean.GiftsPanelNotifyBean;
import com.daltavia.ui.gift.bean.V2GiftGivingResponse;
import com.daltavia.ui.gift.repository.datasource.resp.GiftListResponse;
import com.daltavia.ui.home.bean.BirthdayFriendsBean;
import com.daltavia.ui.home.bean.LastHeartClickTimeResponse;
import com.daltavia.ui.home.bean.MakeFriendsPurposeData;
import com.daltavia.ui.home.bean.MemberHelloBean;
import com.daltavia.ui.home.bean.MemberPopupConfigBean;
import com.daltavia.ui.moment.bean.MomentFriend;
import com.daltavia.ui.home.bean.RecBean;
import com.daltavia.ui.moment.bean.ReplyNotification;
import com.daltavia.ui.home.bean.SpringFestivalUserRecall;
import com.daltavia.ui.home.bean.StrictlySelectBean;
import com.daltavia.ui.home.bean.UmidBean;
import com.daltavia.ui.live.audio.seven.bean.GravitationRankBean;
import com.daltavia.ui.live.audio.seven.bean.HoneyLoveGroup;
import com.daltavia.ui.live.audio.seven.bean.MicApply;
import com.daltavia.ui.live.audio.seven.bean.MicRequests;
import com.daltavia.ui.live.audio.seven.bean.Room;
import com.daltavia.ui.live.audio.seven.bean.RoomContribution;
import com.daltavia.ui.live.audio.seven.bean.RoomRequest;
import com.daltavia.ui.live.audio.seven.bean.SevenRoomMelleRelBeans;
import com.daltavia.ui.live.audio.seven.bean.SevenRoomUseCardSuccessBean;
import com.daltavia.ui.live.base.model.SevenAngelCount;
import com.daltavia.ui.live.base.model.VideoChatMsgResponse;
import com.daltavia.ui.live.base.model.WeekMissionModel;
import com.daltavia.ui.live.group.bean.SetTeamLeaderAction;
import com.daltavia.ui.live.group.model.BosomFriendBean;
import com.daltavia.ui.live.group.model.ChallengeDetail;
import com.daltavia.ui.live.group.model.CreateConditionCheckResult;
import com.daltavia.ui.live.group.model.ExitSyriVelHintEntity;
import com.daltavia.ui.live.group.model.GroupChatMessageBody;
import com.daltavia.ui.live.group.model.KtvSong;
import com.daltavia.ui.live.group.model.LiveGroupListBean;
import com.daltavia.ui.live.group.model.LiveGroupTagBean;
import com.daltavia.ui.live.group.model.QueryMelleRelBody;
import com.daltavia.ui.live.group.model.STLiveMember;
import com.daltavia.ui.live.group.model.SyriVel;
import com.daltavia.ui.live.group.model.SyriVelCreate;
import com.daltavia.ui.live.group.model.SyriVelExitBody;
import com.daltavia.ui.live.group.model.SyriVelHotRecommend;
import com.daltavia.ui.live.group.model.SyriVelInfo;
import com.daltavia.ui.live.group.model.SyriVelListBean;
import com.daltavia.ui.live.group.model.SyriVelMusicTag;
import com.daltavia.ui.live.group.model.SyriVelUserInfo;
import com.daltavia.business.moment.bean.Song;
import com.daltavia.ui.live.group.model.SongsList;
import com.daltavia.ui.live.group.model.UseMelleRelBody;
import com.daltavia.ui.live.love_video.bean.FriendshipBean;
import com.daltavia.ui.live.love_video.bean.MelveRenRoom;
import com.daltavia.ui.live.video.bean.ApiResult2;
import com.daltavia.ui.live.video.bean.ApprenticeTestList;
import com.daltavia.ui.live.video.bean.BlindBoxProgressBean;
import com.daltavia.ui.live.video.bean.BoostCupidBoardSubmitResult;
import com.daltavia.ui.live.video.bean.BoostCupidDetailBean;
import com.daltavia.ui.live.video.bean.BoostCupidLotteryResult;
import com.daltavia.ui.live.video.bean.BoostLotteryDetail;
import com.daltavia.ui.live.video.bean.BoostRedPackageCheckBean;
import com.daltavia.ui.live.video.bean.BoostRedPackageLotteryListBean;
import com.daltavia.ui.live.video.bean.CommentResult;
import com.daltavia.ui.live.video.bean.CreateRosePacketData;
import com.daltavia.ui.live.video.bean.CupidTaskBean;
import com.daltavia.ui.live.video.bean.CupidTopic;
import com.daltavia.ui.live.video.bean.ExpressionFavorMessage;
import com.daltavia.ui.live.video.bean.ExtInfoBean;
import com.daltavia.ui.live.video.bean.MelriRio;
import com.daltavia.ui.live.video.bean.GravityInfoBean;
import com.daltavia.ui.live.video.bean.LiveCommentMessage;
import com.daltavia.ui.live.video.bean.LiveContribution;
import com.daltavia.ui.live.video.bean.LiveVideoButtonBean;
import com.daltavia.ui.live.video.bean.LiveblindDataMission;
import com.daltavia.ui.live.video.bean.LotteryHistoryList;
import com.daltavia.ui.live.video.bean.LuckieBoxData;
import com.daltavia.ui.live.video.bean.LuckieBoxHistory;
import com.daltavia.ui.live.video.bean.LuckieBoxRewards;
import com.daltavia.ui.live.video.bean.MemberExtInfoBean;
import com.daltavia.ui.live.video.bean.MemberInfoExt;
import com.daltavia.ui.live.video.bean.MomentTag;
import com.daltavia.ui.live.video.bean.MustWatchVideoBean;
import com.daltavia.ui.live.video.bean.NewYearChallengeBean;
import com.daltavia.ui.live.video.bean.OpenAngel;
import com.daltavia.ui.live.video.bean.RecommendInviteModel;
import com.daltavia.ui.live.video.bean.SlideVideoRoom;
import com.daltavia.ui.live.video.bean.SupportRtc;
import com.daltavia.ui.live.video.bean.TacitNextQuestion;
import com.daltavia.ui.live.video.bean.UnvisibleCardConsumeRecord;
import com.daltavia.ui.live.video.bean.VideoBannerModel;
import com.daltavia.ui.live.video.bean.VideoEvvaNixRequest;
import com.daltavia.ui.live.video.bean.VideoInvite;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.live.video.bean.VideoRoomBaseExtendBean;
import com.daltavia.ui.live.video.ktv.bean.VideoKtvProgram;
import com.daltavia.ui.login.bean.AccountStatusRequestBody;
import com.daltavia.ui.login.bean.AccountStatusResponseBody;
import com.daltavia.ui.login.bean.CancelLogoutRequestBody;
import com.daltavia.ui.login.bean.DemandsCheckBean;
import com.daltavia.ui.login.bean.JpushBody;
import com.daltavia.ui.login.bean.MemberCreateResponseBody;
import com.daltavia.ui.login.bean.PhoneValidateResponse;
import com.daltavia.ui.login.bean.RegisterLiveReceptionBean;
import com.daltavia.ui.login.bean.RegisterLiveReceptionRoom;
import com.daltavia.ui.login.bean.Splash;
import com.daltavia.ui.login.bean.UserRecallBean;
import com.daltavia.ui.logout.bean.AuditResult;
import com.daltavia.ui.matchmaker.bean.LiveSyriVelDetailBean;
import com.daltavia.ui.me.bean.CheckMeStatus;
import com.daltavia.ui.me.bean.Consume;
import com.daltavia.ui.me.bean.ExtendInfo;
import com.daltavia.ui.me.bean.FollowMember;
import com.daltavia.ui.me.bean.FriendRelationIdsBean;
import com.daltavia.ui.me.bean.FriendRelationshipBean;
import com.daltavia.ui.me.bean.FriendRequest;
import com.daltavia.ui.me.bean.FriendsCountBean;
import com.daltavia.ui.me.bean.Incomes;
import com.daltavia.ui.me.bean.InterestTagsResult;
import com.daltavia.ui.me.bean.FennoRiaMember;
import com.daltavia.ui.me.bean.LiveStatus;
import com.daltavia.ui.me.bean.Member;
import com.daltavia.ui.me.bean.MemberSmall;
import com.daltavia.ui.me.bean.MemberWealthSubscribe;
import com.daltavia.ui.me.bean.MsgBubbleInfoData;
import com.daltavia.ui.me.bean.NobleRecordBeans;
import com.daltavia.ui.me.bean.Order;
import com.daltavia.ui.me.bean.PrivateCustomer;
import com.daltavia.ui.me.bean.ProductsNobleVipBean;
import com.daltavia.ui.me.bean.PushMemberInfo;
import com.daltavia.ui.me.bean.RealNameCertification;
import com.daltavia.ui.me.bean.Register;
import com.daltavia.ui.me.bean.RelationFreeBindBean;
import com.daltavia.ui.me.bean.RelationshipStatus;
import com.daltavia.ui.me.bean.RemarksInfoData;
import com.daltavia.ui.me.bean.RequestFennoRiaCounts;
import com.daltavia.ui.me.bean.RequestMemberList;
import com.daltavia.ui.me.bean.SecretSwitchBean;
import com.daltavia.ui.me.bean.SingleGroup;
import com.daltavia.ui.me.bean.SingleTeamInfo;
import com.daltavia.ui.me.bean.SingleTeamStatus;
import com.daltavia.ui.me.bean.Team;
import com.daltavia.ui.me.bean.TeamRequest;
import com.daltavia.ui.me.bean.UniversityRes;
import com.daltavia.ui.me.bean.UserRegisterTagsBean;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.ui.me.bean.VideoGiftWallBean;
import com.daltavia.ui.me.bean.WantAuthBean;
import com.daltavia.ui.me.bean.ZhimaCertifications;
import com.daltavia.ui.member_detail.model.ThemeData;
import com.daltavia.ui.message.bean.AuthenticatedUserDetailBean;
import com.daltavia.ui.message.bean.BestFriendsAgreeBean;
import com.daltavia.ui.message.bean.BosomFriendsDetailsBean;
import com.daltavia.ui.message.bean.BosomFriendsGiftBean;
import com.daltavia.ui.message.bean.CommonBean;
import com.daltavia.ui.message.bean.ExchangeWechat;
import com.daltavia.ui.message.bean.ExposeBean;
import com.daltavia.ui.message.bean.FriendshipLevelResponseBody;
import com.daltavia.ui.message.bean.GetGiftResult;
import com.daltavia.ui.message.bean.HintCard;
import com.daltavia.ui.message.bean.MsgCheck;
import com.daltavia.ui.message.bean.NewFriendRequestList;
import com.daltavia.ui.message.bean.QuestCardResult;
import com.daltavia.ui.message.bean.StrictSelectionFriendRequestBean;
import com.daltavia.ui.message.bean.v1.ConversationId;
import com.daltavia.ui.message.bean.v1.V1HttpConversationBean;
import com.daltavia.ui.message.bean.v2.ChatMatchEntity;
import com.daltavia.ui.message.bean.v2.FriendCard;
import com.daltavia.ui.message.bean.v2.ReadReceipt;
import com.daltavia.ui.message.bean.v2.SyncMsgBean;
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean;
import com.daltavia.ui.packets.bean.RosePacketDetail;
import com.daltavia.ui.pay.bean.AutoRenewalStatus;
import com.daltavia.ui.pay.bean.CancelAutoRenewal;
import com.daltavia.ui.pay.bean.FirstPayInfoBean;
import com.daltavia.ui.pay.bean.GetReward;
import com.daltavia.ui.pay.bean.PayDetailResponse;
import com.daltavia.ui.pay.bean.PayResponse;
import com.daltavia.ui.pay.bean.ProductConfig;
import com.daltavia.ui.pay.bean.ProductResponse;
import com.daltavia.ui.pay.bean.ProductsResponse;
import com.daltavia.ui.pay.bean.WeekTask;
import com.daltavia.ui.report_center.bean.ReportCenterEntity;
import com.daltavia.ui.share.bean.ShareFriendsResponse;
import com.daltavia.ui.teen_mode.bean.WelvoMexInfo;
import com.daltavia.ui.wallet.model.ApplyModel;
import com.daltavia.ui.wallet.model.Bill;
import com.daltavia.ui.wallet.model.CashInstruction;
import com.daltavia.ui.wallet.model.CashPreview;
import com.daltavia.ui.wallet.model.CupidExamCenterList;
import com.daltavia.ui.wallet.model.PlayDetail;
import com.daltavia.ui.wallet.model.PupilAssessList;
import com.daltavia.ui.webview.entity.HighPraiseRose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BaseBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.daltavia.business.moment.bean.RecommendEntity;
import com.daltavia.ui.live.call.bean.VideoCall;
import com.daltavia.ui.live.video.bean.Cupid;
import com.daltavia.ui.live.video.bean.WaitInviteList;
import com.daltavia.ui.me.bean.TeamJoin;
import com.daltavia.ui.me.bean.TeamLeave;
import com.daltavia.ui.me.bean.TeamMembers;
import lib.core.data.model.result.PlayedReadResult;
import retrofit2.Call;
import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * Both values go in an application/x-www-form-urlencoded body rather than the URL. Because
     * type is a primitive int it is always sent, so there is no way to leave it out. A null roomId
     * is skipped by Retrofit and the form then carries only type.
     */
    @FormUrlEncoded
    @POST("v3/video_room/tacit_game/exit")
    Call<ApiResult> exitTacitGame(@Field("room_id") String roomId, @Field("type") int type);
    /**
     * The memberId argument is URL-encoded into the {id} segment, so getMemberFollower("42", "9")
     * requests v2/members/42/follower.json?target_id=9. A null memberId makes Retrofit throw
     * IllegalArgumentException when the Call is built, while a null targetId just drops the query
     * parameter.
     */
    @GET("v2/members/{id}/follower.json")
    Call<Member> getMemberFollower(@Path("id") String memberId, @Query("target_id") String targetId);
    /**
     * The PushMemberInfo body is serialized by the converter registered on the Retrofit instance,
     * and the argument named path fills {id}. updateMemberWithToken uses the same PUT route but
     * sends its data as query maps and reads a MemberSmall instead of an UploadMemberResponse. A
     * null body makes Retrofit throw before any request is sent.
     */
    @PUT("v3/members/{id}")
    Call<UploadMemberResponse> updateMemberProfile(@Path("id") String path, @Body PushMemberInfo body);
    /**
     * The response is declared as Object, so the caller gets whatever untyped value the configured
     * converter produces, not a model class. markProfileSkinUsed has the same shape with a
     * different path, and useChatSkin sends a skin id as a query parameter to a related chat-skin
     * route and reads an ApiResult.
     */
    @FormUrlEncoded
    @POST("v3/member/skins/chat_used")
    Call<Object> markChatSkinUsed(@Field("skin_id") String skinId);
    /**
     * The team id travels in the query string while the SyriVelExitBody is serialized as the
     * request body. Both are needed for one request: a null body makes Retrofit throw, while a
     * null syriVelId only omits small_team_id.
     */
    @POST("v3/small_teams/room_quit")
    Call<ApiResult> quitSyriVelRoom(@Query("small_team_id") String syriVelId, @Body SyriVelExitBody body);
    /**
     * Arguments are sent under their annotation names, not their Java names: member_id goes out as
     * target_id, from as scene_type, recomId as scene_id and chooseType as category.
     * getMemberInfoExt calls the same path with the same five parameters but reads the result into
     * ResponseBaseBean<MemberInfoExt> instead of ResponseWrapper<MemberExtInfoBean>.
     */
    @GET("v3/members/info_ext")
    Call<ResponseWrapper<MemberExtInfoBean>> getMemberExtInfo(@Query("target_id") String member_id, @Query("scene_type") String from, @Query("scene_id") String recomId, @Query("category") String chooseType, @Query("cupid_id") String cupidId);
    /**
     * A path that starts with "/" is resolved from the host root, so any path segment in the base
     * URL is dropped for this request, unlike paths written without the slash. saveMemberRemark
     * writes to the matching remark/save route, which also starts with a slash.
     */
    @GET("/v3/video_room/member/remark")
    Call<RemarksInfoData> getMemberRemark(@Query("target_id") String remarkId);
    @POST("v3/relations/report_expose_member")
    Call<ApiResult> reportExposeMember(@Body ExposeBean exposeBean);
    /**
     * The gender argument is sent as sex and, being an int, is always present. getTagsByType takes
     * the same argument on a different route.
     */
    @GET("v3/members/register_tags")
    Call<UserRegisterTagsBean> getRegisterTags(@Query("sex") int gender);
    @GET("v3/chats/is_gift_toast")
    Call<ApiResult> isGiftToast(@Query("chat_id") String chatId, @Query("user_id") String userId);
    /**
     * Posts three form fields. The switch value and room type are primitives and always present,
     * so the server gets both even when the caller means "off", for example a modeSwitch of 0.
     */
    @FormUrlEncoded
    @POST("v3/small_teams/music_station/mode")
    Call<SyriVel> setMusicStationMode(@Field("small_team_id") String syriVelId, @Field("switch") int modeSwitch, @Field("room_type") int roomType);
    @POST("v3/rc/device_token/report")
    Call<UmidBean> reportDeviceToken(@Query("device_token") String deviceToken);
    /**
     * Multipart request: the picture goes as a part, while the text fields still travel as query
     * parameters. editSyriVel posts to the same path without a file and reads a different
     * response type.
     */
    @Multipart
    @POST("v3/smallteams/edit")
    Call<ApiResult> editSyriVelWithAvatar(@Query("small_team_id") String syriVelId, @Query("nickname") String nickname, @Query("slogan") String slogan, @Part MultipartBody.Part picture);
    /**
     * The payment method is encoded into the path segment, and the map entries are appended as
     * extra query parameters after source and pay_type. Retrofit rejects a null map, a null key or
     * a null value in the map with an IllegalArgumentException. createPayOrder posts to the .json
     * variant of this route and reads a PayResponse instead of an Order.
     */
    @POST("v1/pays/{pay_method}")
    Call<Order> createOrder(@Path("pay_method") String payMethod, @Query("source") String source, @Query("pay_type") String payType, @QueryMap Map<String, String> params);
    @Multipart
    @POST("v3/moments")
    Call<Moment> publishMoment(@Query("content") String content, @Query("optional_attrs") String reportFrom, @Query("member_ids[]") List<String> memberIds, @Query("video_size") String videoSize, @Query("moment_tag_id") int momentTagId, @Query("moment_location") String momentLocation, @Part ArrayList<MultipartBody.Part> files, @Query("longitude") String longitude, @Query("latitude") String latitude, @Query("category") String category, @Query("material") String material, @Query("subject_id") String subjectId);
    /**
     * Returns the categories as an ArrayList. getMusicStationSheets calls a sibling route with the
     * same two arguments and the same element type, and getSheetSongList and
     * getMusicStationSongList then take a category_id to page through songs.
     */
    @GET("v3/small_teams/music_station/category")
    Call<ArrayList<SyriVelMusicTag>> getMusicStationCategories(@Query("small_team_id") String syriVelId, @Query("room_type") int roomType);
    /**
     * All five values go in the form body. Four are ints and so are always sent; only roomId can
     * be dropped, and only when it is null.
     */
    @FormUrlEncoded
    @POST("v3/rooms/report_member_count")
    Call<BaseBean> reportRoomMemberCount(@Field("room_type") int roomType, @Field("room_id") String roomId, @Field("type") int type, @Field("member_count") int memberCount, @Field("referrer") int referrer);
    @POST("v3/mic/small_teams/mic/invitation")
    Call<ApiResult> inviteToMic(@Query("id") String syriVelId, @Query("target_id") String targetId);
    /**
     * A POST with every argument in the query string, so the body is empty. The flag int is always
     * sent, while null strings are left out. The response is read straight into a single KtvSong.
     */
    @POST("v3/video_rooms/ktv/choose_song")
    Call<KtvSong> chooseKtvSong(@Query("id") String roomId, @Query("scene_type") String fromType, @Query("song_id") String songId, @Query("flag") int flag, @Query("scene") String scene);
    /**
     * Although the name reads like a fetch, the route is declared as a POST with a query argument
     * only, so the request carries an empty body. The response type is String, so the result
     * depends on which converter the Retrofit instance uses for String.
     */
    @POST("v3/small_teams/members_notice")
    Call<String> getSyriVelMembersNotice(@Query("small_team_id") String syriVelId);
    @GET("v2/cupid_missions/pass")
    Call<List<ApplyModel>> getCupidMissionPass(@Query("page") int page);
    /**
     * sendIm is converted with its string form and so is sent as "true" or "false". The response
     * is read as a ConversationId, while unfollowMember, the reverse action, reads only an
     * ApiResult.
     */
    @POST("v3/relations/follow")
    Call<ConversationId> followMember(@Query("member_id") String memberId, @Query("send_im") boolean sendIm, @Query("source") String from, @Query("recomId") String recomId);
    @GET("v3/gifts/gift")
    Call<GiftSingle> getGift(@Query("id") String giftId);
    /**
     * The boolean invisible and the int mode are always written into the form, as "true"/"false"
     * and as decimal digits. The string fields are dropped when null.
     */
    @FormUrlEncoded
    @POST("v3/video_room/enable")
    Call<VideoRoom> enableVideoRoom(@Field("member_id") String memberId, @Field("name") String name, @Field("invisible") boolean invisible, @Field("which") String which, @Field("mode") int mode, @Field("category") String category);
    @GET("v3/gifts/boost_redpackage/details")
    Call<BoostRedPackageLotteryListBean> getBoostRedPackageDetails(@Query("redpackage_id") String redpackageId);
    /**
     * The {id} segment comes from memberId, while recomId, from, content and mode ride as query
     * parameters under their annotation names, for example recomId as scene_id and from as
     * scene_type.
     */
    @GET("v3/members_new/{id}/ext")
    Call<ExtendInfo> getMemberExt(@Path("id") String memberId, @Query("scene_id") String recomId, @Query("scene_type") String from, @Query("content") String content, @Query("mode") String mode);
    /**
     * A PUT with no arguments at all, so the request is the bare path and an empty body.
     */
    @PUT("v3/rooms/remove_sweetheart")
    Call<ApiResult> removeSweetheart();
    /**
     * score and commentCondition are boxed Integers, so passing null omits them entirely. Each
     * element of commentContent becomes a repeated commentcontent parameter with no brackets in
     * the name, and an empty list adds nothing.
     */
    @POST("v3/viewshow/subscribecomm")
    Call<CommentResult> subscribeComment(@Query("cupid") String cupid, @Query("score") Integer score, @Query("commentcondition") Integer commentCondition, @Query("commentcontent") List<String> commentContent);
    @GET("v3/member/popup_config")
    Call<MemberPopupConfigBean> getMemberPopupConfig();
    /**
     * One page of rooms per call, using the same page convention as getRoomList and
     * getOneToOneRooms.
     */
    @GET("v3/video_room/love_room/chat_love_rooms")
    Call<List<Room>> getChatLoveRooms(@Query("page") int page);
    /**
     * Looks up a payment by the out_trade_no the server issued. It runs against the v1 route
     * family, as createOrder and createPayOrder do.
     */
    @GET("v1/pays/detail.json")
    Call<PayDetailResponse> getPayDetail(@Query("out_trade_no") String outTradeNo);
    @GET("v3/video_rooms/chat_recommend_room")
    Call<V2HttpMsgBean> getChatRecommendRoom();
    @GET("v3/gravity/get_nobles")
    Call<GravityInfoBean> getGravityNobles();
    @GET("v3/video_rooms/mic_notices_response")
    Call<ApiResult> getMicNoticesResponse();
    /**
     * A PUT whose three values are all query parameters, so the body is empty. validateCaptcha
     * sends its captcha data to a sibling validate_captcha route as a query map and reads the same
     * PhoneValidateResponse.
     */
    @PUT("v3/members_new/send_captcha")
    Call<PhoneValidateResponse> sendCaptcha(@Query("token") String token, @Query("id") String id, @Query("phone") String phone);
    /**
     * The leading slash makes this path resolve from the host root instead of under the base URL's
     * path.
     */
    @POST("/v3/video_rooms/enable_kick")
    Call<ApiResult> enableKick(@Query("target_id") String targetId);
    /**
     * The argument named groupUUID fills {id}, so it has to be non-null or Retrofit throws while
     * building the Call. getSingleGroupLikeList and deleteSingleGroupLeader address the same
     * leader/{id} resource.
     */
    @GET("v2/single_groups/leader/{id}/conversation.json")
    Call<V1HttpConversationBean> getSingleGroupLeaderConversation(@Path("id") String groupUUID);
    /**
     * The leading slash resolves this route from the host root. The seat is sent as a string,
     * whereas requestMic and changeSeat send a seat as an int.
     */
    @POST("/v3/video_room/audio_deal_invite")
    Call<VideoRoom> dealAudioInvite(@Query("room_id") String roomId, @Query("seat") String seat);
    @POST("v2/cupid_alarms")
    Call<ApiResult> postCupidAlarms(@Body RequestBody body);

    @GET("v3/rooms/list")
    Call<List<Room>> getRoomList(@Query("page") int page);
    /**
     * Mixes a named part and an unnamed one. The type value is a RequestBody sent as a part called
     * "type", while picture is a ready-made MultipartBody.Part that carries its own
     * Content-Disposition name.
     */
    @Multipart
    @POST("v3/rc/id_card_image/upload")
    Call<ApiResult> uploadIdCardImage(@Part("type") RequestBody type, @Part MultipartBody.Part picture);
    /**
     * Form fields; the boxed scene is left out of the body when null. requestFriend posts the same
     * kind of data as query parameters to a different route and adds an ab_group[] value.
     */
    @FormUrlEncoded
    @POST("v3/video_blind_date/friend_requests")
    Call<FriendRequest> requestVideoEvvaNixFriend(@Field("target_id") String targetId, @Field("source") String source, @Field("source_id") String sourceId, @Field("scene") Integer scene);
    /**
     * Call<Void> makes Retrofit discard the response body, so the caller can only inspect the
     * status and headers. member_id stays in the query string while the log file is the single
     * multipart part.
     */
    @Multipart
    @POST("v3/crash_reports/upload_log")
    Call<Void> uploadCrashLog(@Query("member_id") String memberId, @Part MultipartBody.Part picture);
    /**
     * Pages through the audio room's mic list, and targetId narrows the query. getVideoRoomMicList
     * has an identical signature on the video_rooms_new route.
     */
    @GET("v3/rooms_new/{id}/mic_list")
    Call<List<RoomContribution>> getRoomMicList(@Path("id") String roomIdInStatic, @Query("target_id") String targetId, @Query("page") int page);
    @GET("v3/grow_up_v2/intimacy/setting")
    Call<ResponseBaseBean<FriendshipLevelResponseBody>> getIntimacySetting();
    /**
     * The video room variant of switchRoom: the same four arguments and path shape under
     * video_rooms_new, read as a VideoRoom instead of a Room.
     */
    @POST("v3/video_rooms_new/{id}/switch")
    Call<VideoRoom> switchVideoRoom(@Path("id") String roomId, @Query("member_id") String memberId, @Query("target_id") String targetId, @Query("type") int type);
    @POST("v3/member/unactive_member_reception")
    Call<ResponseBaseBean<UserRecallBean>> getUnactiveMemberReception();
    /**
     * Sends logoutText as the content query parameter on the logouts route and reads an ApiResult.
     * requestLogout posts the same parameter to logouts/request and reads an AuditResult.
     */
    @POST("v3/logouts")
    Call<ApiResult> submitLogout(@Query("content") String logoutText);
    /**
     * Passes the room invite's id and an int status, always present, as query parameters of a PUT
     * with an empty body.
     */
    @PUT("v3/rooms/invite")
    Call<Room> updateRoomInvite(@Query("room_invite_id") String roomInviteId, @Query("status") int status);
    /**
     * latitude and longitude are taken as strings, so they are sent exactly as the caller formats
     * them, with no numeric conversion.
     */
    @GET("v3/smallteams/list")
    Call<List<SyriVel>> getSyriVelList(@Query("page") int page, @Query("location") String location, @Query("latitude") String latitude, @Query("longitude") String longitude);
    /**
     * requestMic and getRoomMicRequests both POST to rooms_new/{id}/requests2 and read
     * MicRequests. This one sends mic_type and seat, while the other sends member_id.
     * getMicApplies reads the plain requests route with a GET.
     */
    @POST("v3/rooms_new/{id}/requests2")
    Call<MicRequests> requestMic(@Path("id") String roomIdInStatic, @Query("mic_type") int micType, @Query("seat") int seat);
    @GET("v2/cupids/appraise")
    Call<List<PupilAssessList>> getCupidAppraise();
    /**
     * Each map entry becomes one query parameter on the device upload. A null value in the map
     * makes Retrofit throw IllegalArgumentException, so callers have to drop or replace empty
     * entries before passing the map.
     */
    @POST("v1/devices.json")
    Call<UploadDevicesResponse> uploadDevices(@QueryMap Map<String, String> devices);
    @GET("v3/chats/refresh_question")
    Call<QuestCardResult> refreshQuestion();
    /**
     * The response is wrapped in ResponseBaseBean, so callers go through that wrapper before they
     * reach the StrictlySelectBean.
     */
    @GET("v3/members/strict_selection/entrance")
    Call<ResponseBaseBean<StrictlySelectBean>> getStrictSelectionEntrance();
    /**
     * Text-only edit on the same path as editSyriVelWithAvatar. This variant also sends
     * title_theme and tag_id, and reads a SyriVel instead of an ApiResult.
     */
    @POST("v3/smallteams/edit")
    Call<SyriVel> editSyriVel(@Query("small_team_id") String syriVelId, @Query("nickname") String nickname, @Query("slogan") String slogan, @Query("title_theme") String titleTheme, @Query("tag_id") String tagId);

    @POST("v3/auths/wx_auth")
    Call<Register> loginWithWechat(@QueryMap Map<String, String> authParams);
    @GET("v3/family/get_challenge_enter")
    Call<ResponseWrapper<ChallengeDetail>> getChallengeEnter(@Query("room_id") String roomId, @Query("room_type") String roomType);
    /**
     * Same argument layout as getMusicStationSongList, but against the sheet_song_list route.
     */
    @GET("v3/small_teams/music_station/sheet_song_list")
    Call<ArrayList<Song>> getSheetSongList(@Query("small_team_id") String syriVelId, @Query("category_id") String categoryId, @Query("room_type") int roomType, @Query("page") int page);
    @GET("v3/brand/rank")
    Call<GravitationRankBean> getBrandRank(@Query("member_id") String memberId, @Query("scene") String scene, @Query("scene_id") String sceneId);
    /**
     * Together with page, this fetches one page of recommended rooms as LiveStatus entries.
     */
    @GET("v3/video_rooms/recommend_room")
    Call<List<LiveStatus>> getRecommendRooms(@Query("id") String id, @Query("page") int page);
    /**
     * Leading slash: resolved from the host root. chatSource and page are ints and always sent,
     * even when 0.
     */
    @GET("/v3/video_rooms/chat_to_mic_new")
    Call<VideoRoom> getChatToMicRoom(@Query("invite_id") String inviteId, @Query("page") int page, @Query("chat_source") int chatSource);
    /**
     * The room id fills the path and target_id names the member being acted on. The response is
     * read as the updated Room.
     */
    @POST("v3/rooms_new/{id}/operate")
    Call<Room> operateRoom(@Path("id") String id, @Query("target_id") String targetId);
    @GET("v3/operation/room")
    Call<VideoBannerModel> getRoomOperation();
    /**
     * Form fields. The read timestamp is passed as a string and sent unchanged, and enter is an
     * int, so it is always present.
     */
    @FormUrlEncoded
    @POST("v3/chats/read")
    Call<ReadReceipt> markChatRead(@Field("id") String id, @Field("read_at") String readAt, @Field("enter") int enter);
    @GET("v2/cupids/check/items")
    Call<ApprenticeTestList> getCupidCheckItems(@Query("member_id") String memberId);

    /**
     * Shares the cupid/male/female/from_mode parameters with applyExclusiveRoom,
     * confirmExclusiveRoom and notifyExchangeRoom. This one and confirmExclusiveRoom also take an
     * action code.
     */
    @POST("v3/video_room/change_room_mode")
    Call<ApiResult> changeRoomMode(@Query("room_id") String roomId, @Query("cupid_id") String cupidId, @Query("male_id") String maleId, @Query("female_id") String femaleId, @Query("from_mode") int fromMode, @Query("action") int action);

    /**
     * Resolved from the host root because of the leading slash. It returns the VideoRoom state
     * after the audio hang-up, while hangUpVideoRoom handles the video case on a rooms_new-style
     * route.
     */
    @POST("/v3/video_room/audio_hang_up")
    Call<VideoRoom> hangUpAudio(@Query("room_id") String roomId, @Query("target_id") String targetId, @Query("seat") String seat);
    @POST("v3/video_rooms_new/{id}/hang_up")
    Call<VideoRoom> hangUpVideoRoom(@Path("id") String videoId, @Query("member_id") String memberId, @Query("target_id") String targetId);
    /**
     * keyword is URL-encoded by Retrofit as a query value, and op and page are always sent.
     */
    @GET("v3/relations/friends/search")
    Call<List<FollowMember>> searchFriends(@Query("keyword") String keyword, @Query("page") int page, @Query("op") int op);
    /**
     * Two overloads share v3/members/list, and the second adds a token query parameter.
     * getMembersByParams, getMembersList, getMembersByLocation and getMembersByAb hit the same
     * path with other parameter sets, so the server tells the requests apart only by the query
     * string.
     */
    @GET("v3/members/list")
    Call<List<V2Member>> getMemberList(@Query("page") int page, @Query("category") String category);
    @GET("v3/members/list")
    Call<List<V2Member>> getMemberList(@Query("page") int page, @Query("category") String category, @Query("token") String token);
    @POST("v3/video_room/apply_to_exclusive_room")
    Call<ApiResult> applyExclusiveRoom(@Query("cupid_id") String cupidId, @Query("male_id") String maleId, @Query("female_id") String femaleId, @Query("from_mode") int fromMode);
    /**
     * Sends the chosen answer for one question, whose position is given by order. Both ints are
     * always present in the form body.
     */
    @FormUrlEncoded
    @POST("v3/video_room/tacit_game/choose")
    Call<ApiResult> chooseTacitGame(@Field("room_id") String roomId, @Field("order") int order, @Field("answer") int answer);
    /**
     * The UseMelleRelBody is serialized as JSON or in whatever format the converter produces, and
     * the result comes back wrapped in ResponseBaseBean. getMelleRelList is the listing
     * counterpart on virtual_props/prop_list.
     */
    @POST("v3/gifts/virtual_props/use_prop")
    Call<ResponseBaseBean<SevenRoomUseCardSuccessBean>> useVirtualProp(@Body UseMelleRelBody body);
    @GET("v3/boost_lottery_detail")
    Call<BoostLotteryDetail> getBoostLotteryDetail(@Query("category") String category);
    /**
     * Reads the reception config for the given origin. getReceptionRoom and acceptReception cover
     * the later steps on neighbouring reception_* routes.
     */
    @GET("v3/video_rooms/reception_config")
    Call<ResponseBaseBean<RegisterLiveReceptionBean>> getReceptionConfig(@Query("from") String from);
    @Headers("name: video_room_join")
    @GET("v2/video_rooms/room.json?agora_sdk=2.3.1")
    Call<VideoRoom> enterVideoRoom(@Query("member_id") String enterId, @Query("matchmaker_id") String matchmakerId, @Query("rtc_arr") ArrayList<Integer> rtc);
    @GET("v3/relations/someone_passing_by")
    Call<RequestMemberList> getPassingByRelations(@Query("page") int page);
    /**
     * The response is a map from string keys to LiveContribution. getVideoRoomMicContribution
     * reads the video room's equivalent route as a plain List instead.
     */
    @GET("v3/rooms_new/{id}/mic_contribution")
    Call<HashMap<String, LiveContribution>> getMicContribution(@Path("id") String micId);
    @POST("v3/auths/bind")
    Call<ApiResult> bindWechat(@Query("wx_app_id") String wxAppId, @Query("code") String code);
    /**
     * The location map is sent as query parameters on a POST with an empty body.
     * setGeoLocationHidden toggles visibility through a PUT on an older v2 route, and both read a
     * ClientLocation.
     */
    @POST("v3/member/geo_location")
    Call<ClientLocation> updateGeoLocation(@QueryMap Map<String, String> location);
    @GET("v3/relations/blocks")
    Call<List<FollowMember>> getBlockedRelations(@Query("page") int page);
    /**
     * force is a boxed Boolean: null omits it, while true or false is sent as text. The response
     * is an ExitSyriVelHintEntity rather than a plain result.
     */
    @PUT("v3/smallteams/quit")
    Call<ExitSyriVelHintEntity> quitSyriVel(@Query("small_team_id") String syriVelId, @Query("force") Boolean force);
    /**
     * Searches the team KTV catalogue. searchKtvMusicByScene searches the video room catalogue
     * with a room id and a scene instead.
     */
    @GET("v3/small_teams/ktv/search_music")
    Call<ArrayList<KtvSong>> searchKtvMusic(@Query("small_team_id") String syriVelId, @Query("key") String keyword, @Query("page") int page);
    @POST("v3/video_rooms_new/{id}/no_feel")
    Call<ApiResult> markNoFeel(@Path("id") String roomId);
    /**
     * Paged with an explicit page_size, unlike the other KTV list calls, which send only page.
     */
    @GET("v3/video_rooms/ktv/sung_list")
    Call<ArrayList<KtvSong>> getKtvSungList(@Query("id") String roomId, @Query("page") int page, @Query("page_size") int pageSize, @Query("scene") String scene);
    /**
     * Every entry of validateData becomes a query parameter, and null values are rejected at Call
     * creation.
     */
    @PUT("v3/members_new/validate_captcha")
    Call<PhoneValidateResponse> validateCaptcha(@QueryMap Map<String, String> validateData);
    @GET("v3/chats/cancel_system_video_matcher")
    Call<ApiResult> cancelSystemVideoMatcher();
    /**
     * hide is sent as "true" or "false".
     */
    @PUT("v2/members/geo_location")
    Call<ClientLocation> setGeoLocationHidden(@Query("hide") boolean isHidden);
    /**
     * The list becomes a repeated ids[] parameter, so getMembersByIds(["7","9"]) adds two ids[]
     * entries, one for 7 and one for 9. An empty list adds no parameter at all, and null elements
     * are skipped.
     */
    @GET("v3/members")
    Call<List<Member>> getMembersByIds(@Query("ids[]") List<String> memberIds);
    /**
     * Acts inside the audio room named by the path. blockVideoRoomUser has the same shape for the
     * video_rooms_new route, and blockMember blocks at the relations level.
     */
    @POST("v3/rooms_new/{id}/block_user")
    Call<Room> blockRoomUser(@Path("id") String roomId, @Query("member_id") String memberId, @Query("target_id") String targetId);
    @POST("/v3/video_room/member/remark/save")
    Call<ApiResult> saveMemberRemark(@Query("target_id") String memberId, @Query("member_remark") String memberRemark, @Query("recommend_remark") String recommendRemark);
    @GET("v3/operation/small_team?")
    Call<VideoBannerModel> getSyriVelOperation();
    /**
     * group_ab[] takes a single string here, so it is sent once rather than repeated per element.
     * getRecentVisitorsPage hits the same path without that parameter.
     */
    @GET("v3/chats/recent_visitor")
    Call<List<FennoRiaMember>> getRecentVisitors(@Query("page") int page, @Query("group_ab[]") String groupAb);
    /**
     * Resolved from the host root, and the password is placed in the query string of a GET.
     * modifyYouthPassword and processYouthMode use the same root-relative youth routes.
     */
    @GET("/v3/rc/youth/valid_password")
    Call<ApiResult> validateYouthPassword(@Query("password") String password);
    /**
     * The audio room counterpart of switchVideoRoom. The path id, member_id, target_id and an
     * always-present int type are sent, and the result is a Room.
     */
    @POST("v3/rooms_new/{id}/switch")
    Call<Room> switchRoom(@Path("id") String roomId, @Query("member_id") String memberId, @Query("target_id") String targetId, @Query("type") int type);
    /**
     * v3/members/info is declared four times: getMemberInfo, getMemberInfoByGroup,
     * getMemberInfoByScene and getMemberInfoSimple. They differ only in which of category,
     * omit_visitor and group_ab[] are sent, and all of them read a V2Member.
     */
    @GET("v3/members/info")
    Call<V2Member> getMemberInfo(@Query("target_id") String memberId, @Query("scene_type") String from, @Query("scene_id") String recomId, @Query("category") String chooseType, @Query("omit_visitor") int omitVisitor);
    @GET("v3/ghb/token")
    Call<GhbTokenResult> getGhbToken();
    @GET("v2/incomes.json")
    Call<List<Incomes>> getIncomes(@Query("page") int page);
    /**
     * The invite id goes in the query string of a POST with an empty body, and the response is the
     * updated VideoInvite.
     */
    @POST("v2/video_invites/audio_pay_fee")
    Call<VideoInvite> payAudioInviteFee(@Query("video_invite_id") String videoInviteId);
    /**
     * msgLock is a primitive int and so is always sent. The chat and message ids pick which
     * message's state is changed.
     */
    @PUT("v3/chats/update_msg_state")
    Call<ApiResult> updateChatMsgState(@Query("chat_id") String chatId, @Query("msg_id") String msgId, @Query("msg_lock") int msgLock);
    @GET("v3/rooms/seven_angel_count")
    Call<SevenAngelCount> getSevenAngelCount();
    /**
     * v3/getcfg is declared three times, here and in getConfigListWithCur and getVideoConfigForce.
     * All three send the identical parameterless GET, so they differ only in the class the same
     * JSON is deserialized into.
     */
    @GET("v3/getcfg")
    Call<V3Configuration> getConfig();
    @GET("v3/getcfg")
    Call<GetConfigListJob> getConfigListWithCur();
    @GET("v3/getcfg")
    Call<ForceVideoConfigJob> getVideoConfigForce();
    /**
     * The audio room counterpart of updateVideoRoomRole, with the same query parameters. Here role
     * and status are both strings, so they are sent exactly as given.
     */
    @POST("v3/rooms_new/{id}/role")
    Call<RoomRole> updateRoomRole(@Path("id") String id, @Query("target_id") String targetId, @Query("role") String role, @Query("status") String status);
    @GET("v3/relations/someone_total")
    Call<RequestFennoRiaCounts> getFennoRiaCounts();
    /**
     * round picks which fight round's reward to fetch. The result uses the same
     * BoostCupidLotteryResult type as playLottery.
     */
    @GET("v3/small_teams/fight_reward")
    Call<BoostCupidLotteryResult> getFightReward(@Query("small_team_id") String syriVelId, @Query("round") int round);
    @POST("v3/relations/hide_self_del")
    Call<ApiResult> deleteHideSelf(@Query("member_id") String memberId);
    /**
     * isForce is written as "true" or "false" and always sent, because it is a primitive.
     */
    @POST("v3/video_rooms_new/{id}/leave")
    Call<VideoRoom> leaveVideoRoom(@Path("id") String id, @Query("member_id") String memberId, @Query("is_force") boolean isForce);
    @GET("v3/rooms_new/{id}/requests")
    Call<MicApply> getMicApplies(@Path("id") String id);
    /**
     * A single-field form post. The response is wrapped in ResponseBaseBean<CommonBean>.
     */
    @FormUrlEncoded
    @POST("v3/chats/send_dynamic_effect")
    Call<ResponseBaseBean<CommonBean>> sendDynamicEffect(@Field("target_id") String targetId);
    /**
     * Form fields. The song is identified by id, with the team and member alongside, matching
     * deleteKtvSong.
     */
    @FormUrlEncoded
    @POST("v3/small_teams/ktv/top")
    Call<ApiResult> topKtvSong(@Field("small_team_id") String syriVelId, @Field("id") String songId, @Field("member_id") String memberId);
    /**
     * The data string is sent as a request header named data, not in the body. A null value leaves
     * the header out, and the POST body is empty.
     */
    @POST("v3/rc/wow_good_luck")
    Call<ApiResult> postWowGoodLuck(@Header("data") String data);
    @GET("v3/relations/follows_new")
    Call<List<FollowMember>> getFollows(@Query("page") int page);
    @GET("v3/relations/bosom_friends_details")
    Call<ResponseBaseBean<BosomFriendsDetailsBean>> getBosomFriendsDetails(@Query("scene") String scene, @Query("target_id") String targetId);
    /**
     * op and source are both ints and always sent. getLoveMatch and autoMatch are parameterless
     * routes that read the same ChatMatchEntity.
     */
    @POST("v3/chats/match")
    Call<ChatMatchEntity> matchChat(@Query("op") int op, @Query("source") int source);
    @GET("v3/small_teams/ktv/selected_list")
    Call<SongsList> getKtvSelectedList(@Query("page") int page, @Query("small_team_id") String syriVelId);
    /**
     * Same path and parameters as getMemberExtInfo. Only the response wrapper and model class
     * differ.
     */
    @GET("v3/members/info_ext")
    Call<ResponseBaseBean<MemberInfoExt>> getMemberInfoExt(@Query("target_id") String memberId, @Query("scene_type") String from, @Query("scene_id") String recomId, @Query("category") String chooseType, @Query("cupid_id") String cupidId);
    /**
     * seat is a string while action is an int, and the result comes back wrapped in
     * ResponseBaseBean<VideoRoom>.
     */
    @POST("v3/video_room/audio_mic_operation")
    Call<ResponseBaseBean<VideoRoom>> operateAudioMic(@Query("room_id") String roomId, @Query("target_id") String targetId, @Query("action") int action, @Query("seat") String seat);
    /**
     * Creates a request. updateVideoEvvaNixRequest then addresses it by id on the .json route
     * beneath the same resource.
     */
    @POST("v2/video_bd_requests.json")
    Call<VideoEvvaNixRequest> createVideoEvvaNixRequest(@Query("member_id") String memberId, @Query("target_id") String targetId, @Query("scene_type") String sceneType, @Query("video_room_id") String videoRoomId);
    @GET("v3/active/2023recall/user_judge")
    Call<ResponseBaseBean<SpringFestivalUserRecall>> getSpringFestivalRecallJudge(@Query("target_id") String targetId);
    @GET("v3/relations/hide_self_list")
    Call<List<FollowMember>> getHideSelfList(@Query("page") int page);
    /**
     * count is a boxed Integer, so passing null omits it and leaves the page size to the server.
     */
    @GET("v2/members/recommends.json")
    Call<List<Member>> getRecommendedMembers(@Query("id") String id, @Query("count") Integer count);
    /**
     * The SetTeamLeaderAction is serialized as the body. operateFamilyLeader sends the same body
     * type to operate_family_leader.
     */
    @POST("v3/family/operate_family_room")
    Call<ApiResult> operateFamilyRoom(@Body SetTeamLeaderAction action);
    /**
     * The int[] is expanded into a repeated tag_ids[] parameter, one per element. tagTypeId is
     * boxed and can be omitted with null. Call<Void> discards any response body.
     */
    @POST("v1/tags.json")
    Call<Void> updateUserTags(@Query("user_id") String userId, @Query("token") String token, @Query("tag_type_id") Integer tagTypeId, @Query("tag_ids[]") int[] tagIds);
    /**
     * scene_id is fixed in the relative URL, so every call sends the same value and the method
     * takes no arguments.
     */
    @GET("v3/video_rooms/chat_msg_recom?scene_id=1")
    Call<VideoRoom> getChatMsgRecommendRoom();
    /**
     * getMoment and getMomentDetail both GET v3/moment/{id}. They read different Moment classes,
     * this one from the feature common bean package and the other from the moment UI package.
     */
    @GET("v3/moment/{id}")
    Call<Moment> getMoment(@Path("id") String id);
    /**
     * Form post. room_type is an int and always present, so only the string fields can be dropped,
     * and only when null.
     */
    @FormUrlEncoded
    @POST("v3/gifts/boost_redpackage/lottery/new")
    Call<BoostRedPackageCheckBean> playBoostRedPackageLottery(@Field("redpackage_id") String redpackageId, @Field("cupid_id") String cupidId, @Field("room_type") int roomType);
    /**
     * Multipart message send: the single file part carries the media, while everything else,
     * including the long enterTime and the ints isCopy, audioDuration, codeType and goOnFlag, goes
     * in the query string. The conversation id fills the path and must not be null. The ints and
     * the long are always sent as decimal text.
     */
    @Multipart
    @POST("v3/chat/{conversation_id}/msgs")
    Call<V2HttpMsgBean> sendChatMessage(@Path("conversation_id") String conversationId, @Query("member_id") String memberId, @Query("meta_type") String metaType, @Query("scene_type") String sceneType, @Query("scene_id") String sceneId, @Query("is_copy") int isCopy, @Query("enter_time") long enterTime, @Query("audio_duration") int audioDuration, @Query("code_type") int codeType, @Query("go_on_flag") int goOnFlag, @Part MultipartBody.Part file);
    /**
     * Updates an existing request by id, and type carries the update. Compare
     * createVideoEvvaNixRequest on the collection route.
     */
    @POST("v2/video_bd_requests/{id}.json")
    Call<VideoEvvaNixRequest> updateVideoEvvaNixRequest(@Path("id") String id, @Query("member_id") String memberId, @Query("type") String type);
    @GET("v3/rooms/set_rooms_button")
    Call<ApiResult> setRoomsButton(@Query("room_id") String roomId);
    /**
     * page_count is sent alongside page and controls how many entries the server returns per page.
     */
    @GET("v3/relations/someone_look_and_look")
    Call<RequestMemberList> getLookAndLookRelations(@Query("page") int page, @Query("page_count") int pageCount);
    @GET("v3/chats/hint_info")
    Call<HintCard> getChatHintInfo(@Query("target_id") String targetId);
    /**
     * The status is an int and always sent, with uuid next to it. The result is a RongTokenBean.
     */
    @GET("v3/auths/rongcloud")
    Call<RongTokenBean> getRongCloudToken(@Query("rongcloud_status") int rongcloudStatus, @Query("uuid") String uuid);
    /**
     * removeSweetheart is the parameterless PUT on v3/rooms that reverses this for the current
     * user.
     */
    @POST("v3/rooms_new/{id}/sweetheart")
    Call<ApiResult> setSweetheart(@Path("id") String id, @Query("target_id") String targetId);
    @POST("v3/members_demands/report")
    Call<ApiResult> reportMembersDemand(@Query("content") String content);
    @GET("v2/cupid_day_summaries/mission")
    Call<LiveblindDataMission> getCupidDaySummaryMission();
    @GET("v2/single_groups/leader/{id}/like_list")
    Call<List<FennoRiaMember>> getSingleGroupLikeList(@Path("id") String groupUUID);
    /**
     * All arguments are query parameters. scene is the only primitive, so it is the only one
     * always sent. respondRoom has the same shape, without video_room_mode, on rooms/response.
     */
    @POST("v3/video_rooms/response")
    Call<ApiResult> respondVideoRoom(@Query("video_room_id") String roomId, @Query("action") String action, @Query("video_room_mode") String videoRoomMode, @Query("sex") String sex, @Query("score") String score, @Query("scene") int scene);
    /**
     * first_lottery is an int flag and always present. playLuckieBox and getLuckieBoxHistory work
     * on the same lottery family of routes.
     */
    @GET("v3/gifts/lottery/homepage")
    Call<LuckieBoxData> getLuckieBoxHomepage(@Query("category") String category, @Query("first_lottery") int firstLottery);
    /**
     * amount is a boxed Integer, so null omits it. getCashPreview sends the same parameter to the
     * preview route before a request is made.
     */
    @POST("v2/cash_requests.json")
    Call<ApiResult> requestCash(@Query("amount") Integer amount);
    @POST("/v3/cupids/add_angel_count")
    Call<ApiResult> addAngelCount(@Query("target_id") String targetId);
    /**
     * Multipart upload with one file part. user_id and token stay in the query string rather than
     * being sent as parts.
     */
    @Multipart
    @POST("v3/pictures")
    Call<ApiResult> uploadPicture(@Query("user_id") String userId, @Query("token") String token, @Part MultipartBody.Part picture);
    /**
     * Eleven query parameters, all strings, so any that are null are simply left off the URL, and
     * the server sees only the non-null ones. For example, a call with a null giftId and roseCount
     * sends neither gift_id nor rose_count. getBosomFriendsGift and getBosomFriendsSeat are the
     * matching GETs.
     */
    @POST("v3/relations/bosom_friends")
    Call<ResponseBaseBean<BosomFriendsGiftBean>> updateBosomFriends(@Query("action") String action, @Query("category") String category, @Query("friend_level") String friendLevel, @Query("gift_id") String giftId, @Query("rose_count") String roseCount, @Query("target_id") String toId, @Query("scene") String from, @Query("room_type") String roomType, @Query("room_id") String roomId, @Query("pay_member_config") String payMemberConfig, @Query("unlock_member") String unlockMember);
    @GET("v3/gifts/res")
    Call<GiftDownloadRes> getGiftResources();
    @GET("v3/cupids/govern_tip")
    Call<MelriRio> getMelriRio();
    /**
     * The video room counterpart of blockRoomUser, read as a VideoRoom.
     */
    @POST("v3/video_rooms_new/{id}/block_user")
    Call<VideoRoom> blockVideoRoomUser(@Path("id") String id, @Query("member_id") String memberId, @Query("target_id") String targetId);
    /**
     * Call<ResponseBody> hands back the raw body with no converter applied, so the caller parses
     * it and reads it within the response's lifetime.
     */
    @GET("v3/video_rooms/chat_to_mic_jiebo")
    Call<ResponseBody> getChatToMicJiebo(@Query("action") int action, @Query("invite_id") String inviteId);
    @GET("v3/members_demands/check_report")
    Call<DemandsCheckBean> checkDemandsReport();
    /**
     * A one-field form post that raises the gift counter for one chat. isGiftToast reads a related
     * flag for the same chat.
     */
    @FormUrlEncoded
    @POST("v3/chats/incr_gift_count")
    Call<ApiResult> incrementChatGiftCount(@Field("chat_id") String chatId);
    /**
     * The leading slash resolves this from the host root. The list is wrapped in ResponseWrapper,
     * the same wrapper getMemberExtInfo uses.
     */
    @GET("/v3/gifts/list")
    Call<ResponseWrapper<GiftListResponse>> getGiftList(@Query("cupid_id") String cupidId, @Query("scene_id") String sceneId, @Query("scene_type") String sceneType);
    /**
     * checkSyriVelConditions and checkSyriVelByType hit the same v3/small_teams/check route, and
     * the second adds an m_type int. Both read a CreateConditionCheckResult.
     */
    @GET("v3/small_teams/check")
    Call<CreateConditionCheckResult> checkSyriVelConditions();
    /**
     * This variant of v3/members/info drops category and adds a single group_ab[] value, which is
     * sent once.
     */
    @GET("v3/members/info")
    Call<V2Member> getMemberInfoByGroup(@Query("target_id") String memberId, @Query("scene_type") String from, @Query("scene_id") String recomId, @Query("omit_visitor") int omitVisitor, @Query("group_ab[]") String abGroup);
    /**
     * The female side of the feel action posts with no extra data and reads an ApiResult.
     * markMaleHasFeel, on the male_has_feel route, adds a gift_id and reads a GiftConsumeRecord.
     */
    @POST("v2/video_blind_dates/{id}/female_has_feel")
    Call<ApiResult> markFemaleHasFeel(@Path("id") String id);
    @GET("v2/cupid_missions/progress")
    Call<CupidTaskBean> getCupidMissionProgress();
    @GET("v3/members/checking")
    Call<CheckMeStatus> getMemberChecking();
    /**
     * The video type is an int and always present in the form body. The response is a
     * SingleTeamStatus.
     */
    @FormUrlEncoded
    @POST("v3/single_team/exit")
    Call<SingleTeamStatus> exitSingleTeam(@Field("member_id") String memberId, @Field("room_id") String roomId, @Field("cupid_id") String cupidId, @Field("video_type") int videoType);
    @GET("v3/members/badge_new")
    Call<ResponseBaseBean<MedalBean>> getMemberBadge(@Query("member_id") String memberId);
    /**
     * A single int form field selecting which list reward to claim.
     */
    @FormUrlEncoded
    @POST("v2/ac_lists/reward")
    Call<GetReward> getActivityReward(@Field("list_reward_id") int listRewardId);
    /**
     * A POST that returns a list. page is always sent, and cur_male_id identifies the male
     * currently in place.
     */
    @POST("v3/video_room/get_male_apply_list")
    Call<List<V2Member>> getMaleApplyList(@Query("room_id") String roomId, @Query("cupid_id") String cupidId, @Query("female_id") String femaleId, @Query("page") int page, @Query("cur_male_id") String curMaleId);
    /**
     * ids is a list sent as repeated ids parameters without brackets. is_need_mic is always
     * present because it is an int. getSyriVelMemberList2 calls member/list2 without orderby or
     * is_need_mic.
     */
    @GET("v3/smallteams/member/list")
    Call<List<STLiveMember>> getSyriVelMemberList(@Query("small_team_id") String syriVelId, @Query("kind") String kind, @Query("ids") List<String> memberIds, @Query("page") int page, @Query("orderby") String orderBy, @Query("is_need_mic") int isNeedMic);
    /**
     * requestCount is a primitive and so is always sent as count.
     */
    @GET("v2/members/{id}/favourite.json")
    Call<List<Member>> getFavouriteMembers(@Path("id") String memberId, @Query("count") int requestCount);
    @POST("v3/member/strict_selection/want_auth")
    Call<ResponseBaseBean<WantAuthBean>> wantAuth();
    @GET("v2/cash_requests/instructions.json")
    Call<CashInstruction> getCashInstructions();
    /**
     * The action string picks what the seat route returns. The body type matches
     * getBosomFriendsGift and updateBosomFriends.
     */
    @GET("v3/relations/bosom_friends_seat")
    Call<ResponseBaseBean<BosomFriendsGiftBean>> getBosomFriendsSeat(@Query("action") String action);
    /**
     * last_id gives the cursor for this list instead of a page number. A null lastId omits it.
     */
    @GET("v3/chats/notification")
    Call<List<ReplyNotification>> getChatNotifications(@Query("last_id") String lastId);
    @GET("v3/video_room/recommend/follow/list")
    Call<ArrayList<V2Member>> getRecommendFollowList();
    /**
     * The whole list is sent as one string field, so the caller is responsible for its encoding.
     */
    @FormUrlEncoded
    @POST("v3/gifts/set_boost_gift_list")
    Call<BoostCupidBoardSubmitResult> setBoostGiftList(@Field("boost_gift_list") String boostGiftList);
    /**
     * scene picks which static configuration block is returned.
     */
    @GET("v3/config/static")
    Call<V3ModuleConfig> getStaticConfig(@Query("scene") String scene);
    /**
     * Resolved from the host root because of the leading slash, unlike getChatLoveRooms, which
     * hangs off the same love_room family but without the slash.
     */
    @GET("/v3/video_room/love_room/one_to_one_rooms")
    Call<List<Room>> getOneToOneRooms(@Query("page") int page);
    /**
     * getConfigurations and getConfigurationModel both GET v3/configurations. Wrapping the model
     * in Response means an HTTP error status arrives as a normal emission whose isSuccessful() is
     * false, rather than as an onError signal. A network failure still arrives through onError.
     */
    @GET("v3/configurations")
    Observable<Response<ConfigurationModel>> getConfigurations();
    @GET("v3/chats/config/quick_msg")
    Call<List<String>> getQuickMessages();
    /**
     * The video room counterpart of updateRoomRole, with the same query parameters and response
     * type.
     */
    @POST("v3/video_rooms_new/{id}/role")
    Call<RoomRole> updateVideoRoomRole(@Path("id") String id, @Query("target_id") String targetId, @Query("role") String role, @Query("status") String status);
    @GET("v3/members/tags_by_type")
    Call<InterestTagsResult> getTagsByType(@Query("sex") int gender);
    /**
     * gagSeconds is always sent. The team gag uses PUT on small_teams/gag, while gagRoomUser and
     * gagVideoRoomUser use POST on their own rooms_new and video_rooms_new routes.
     */
    @PUT("v3/small_teams/gag")
    Call<ApiResult> gagSyriVelMember(@Query("id") String syriVelId, @Query("target_id") String memberId, @Query("gag_seconds") int gagSeconds);
    @GET("v2/configs/visibility")
    Call<ModuleConfiguration> getModuleVisibility();
    /**
     * share_type picks which share configuration comes back.
     */
    @GET("v3/invite_codes/share_config")
    Call<ShareFriendsResponse> getShareConfig(@Query("share_type") String shareType);
    @GET("v3/moments/config")
    Call<MomentConfigEntity> getMomentConfig();
    /**
     * flag is always present. lottery_sence is spelled that way in the annotation and has to be
     * kept as is to match the route.
     */
    @POST("v3/gifts/lottery/play")
    Call<LuckieBoxRewards> playLuckieBox(@Query("category") String category, @Query("sub_category") String subCategory, @Query("flag") int flag, @Query("lottery_sence") String lotterySence, @Query("scene_id") String sceneId);
    @GET("v3/members/authenticated_user_detail")
    Call<ResponseBaseBean<AuthenticatedUserDetailBean>> getAuthenticatedUserDetail(@Query("target_id") String targetId);
    /**
     * Each id becomes a repeated invite_ids[] parameter, and an empty list sends none.
     */
    @POST("v3/rooms/invite")
    Call<ApiResult> inviteToRoom(@Query("invite_ids[]") List<String> memberIds);
    /**
     * getSkinList and getSkinListByType both GET v3/member/skins/list. The first sends no
     * parameters and reads MsgBubbleInfoData, the second sends type and possess and reads
     * ThemeData.
     */
    @GET("v3/member/skins/list")
    Call<ArrayList<MsgBubbleInfoData>> getSkinList();
    @POST("v3/video_room/cup_comfirm_male")
    Call<ApiResult> confirmCupidMale(@Query("room_id") String roomId, @Query("cupid_id") String cupidId, @Query("male_id") String maleId, @Query("female_id") String femaleId, @Query("cur_male_id") String curMaleId);
    /**
     * Sibling of getKtvSelectedList for video rooms: the room id, page and scene fields are sent
     * instead of a team id.
     */
    @GET("v3/video_rooms/ktv/selected_list")
    Call<SongsList> getVideoKtvSelectedList(@Query("id") String roomIdInStatic, @Query("page") int page, @Query("scene_type") String sceneType, @Query("scene") String scene);
    @POST("v3/video_room/audience_audio_on_mic")
    Call<ResponseBaseBean<VideoRoom>> getAudienceAudioOnMic(@Query("room_id") String roomId);
    /**
     * The SyriVelCreate object is serialized as the body and must not be null. The created team is
     * returned as a SyriVel.
     */
    @POST("v3/small_teams/create")
    Call<SyriVel> createSyriVel(@Body SyriVelCreate body);
    @GET("v3/member/skins/profile")
    Call<ArrayList<ThemeData>> getSkinProfiles(@Query("member_id[]") List<String> memberIds);
    /**
     * forceOpen and sevenAngelRecordId are primitives and always sent. getRoomWithAngel sends the
     * same record id when entering a room.
     */
    @POST("v3/rooms_new/{id}/new_guardian_angel")
    Call<OpenAngel> createGuardianAngel(@Path("id") String id, @Query("member_id") String memberId, @Query("seven_angel_record_id") int sevenAngelRecordId, @Query("force_open") boolean forceOpen);
    @PUT("v3/smallteams/member/remove")
    Call<ApiResult> removeSyriVelMember(@Query("small_team_id") String syriVelId, @Query("target_id") String memberId);
    @GET("v2/auths/appeal_info")
    Call<AppealResponse> getAppealInfo();
    /**
     * A PUT with status as an int query value and an empty body. It returns the updated SyriVel.
     */
    @PUT("v3/mic/small_teams/mic/choice")
    Call<SyriVel> chooseMic(@Query("id") String syriVelId, @Query("status") int status);
    /**
     * A DELETE has no body, and the leader id fills the .json path segment.
     */
    @DELETE("v2/single_groups/leader/{id}.json")
    Call<ApiResult> deleteSingleGroupLeader(@Path("id") String id);
    /**
     * is_need_mic is always sent. getSyriVel loads the team through v3/small_teams/get with its
     * own parameter set.
     */
    @GET("v3/smallteams/detail")
    Call<SyriVel> getSyriVelDetail(@Query("small_team_id") String syriVelId, @Query("is_need_mic") int isNeedMic);
    /**
     * All values go in the query string. The boxed scene is omitted when null, and a single
     * ab_group[] value is sent once.
     */
    @POST("v3/friend_requests")
    Call<FriendRequest> requestFriend(@Query("target_id") String targetId, @Query("source") String source, @Query("source_id") String sourceId, @Query("scene") Integer scene, @Query("ab_group[]") String abGroup);
    @POST("v3/video_rooms/ktv/close")
    Call<ApiResult> closeKtv(@Query("id") String roomId, @Query("scene_type") String fromType, @Query("operate_type") String operateType, @Query("scene") String scene);
    /**
     * score and content come from the rating and comment arguments. The rating is an int and
     * always sent.
     */
    @POST("v3/video_invites/{id}/comment")
    Call<CommentResult> commentVideoInvite(@Path("id") String inviteId, @Query("score") int rating, @Query("content") String comment);
    @GET("v3/members_demands/show")
    Call<MakeFriendsPurposeData> getMakeFriendsPurpose();
    @GET("v3/video_rooms_new/{id}/request")
    Call<VideoRoom> getVideoRoomRequest(@Path("id") String videoId, @Query("member_id") String memberId);
    @GET("v3/gravity/info")
    Call<GravityInfoBean> getGravityInfo();
    /**
     * getRoom and getRoomWithAngel both GET v3/rooms_new/{id}. The second also sends
     * seven_angel_record_id, always present because it is an int, and three more strings that are
     * omitted when null. The timestamp is a long sent as decimal text.
     */
    @GET("v3/rooms_new/{id}")
    Call<Room> getRoom(@Path("id") String roomIdInStatic, @Query("join_channel") boolean joinChannel, @Query("timestamp") long timestamp, @Query("source") String source);
    @GET("v3/relations/bosom_friends_gift")
    Call<ResponseBaseBean<BosomFriendsGiftBean>> getBosomFriendsGift(@Query("category") String category, @Query("target_id") String targetId, @Query("is_upgrade") String upgrade);
    /**
     * s_id and d_id go in as given. reportAbTest posts s_id together with t_id and g_id as form
     * fields.
     */
    @GET("v3/ab_test/group")
    Call<AbGroups> getAbTestGroup(@Query("s_id") String sId, @Query("d_id") String dId);
    /**
     * top is sent as "true" or "false" and flips the group's pinned state.
     */
    @PUT("v2/single_groups/leader/{id}/top.json")
    Call<SingleGroup> topSingleGroup(@Path("id") String id, @Query("top") boolean top);

    /**
     * All seven values are query parameters on a POST with an empty body, and only mode, an int,
     * is always present.
     */
    @POST("v3/video_room/recom_session")
    Call<ApiResult> postRecomSession(@Query("room_id") String roomId, @Query("session_id") String sessionId, @Query("status") String status, @Query("recom_id") String recomId, @Query("mode") int mode, @Query("cupid") String cupid, @Query("guest_id") String guestId);
    /**
     * source is an int and always present, next to page.
     */
    @GET("v2/single_groups/leader.json")
    Call<List<SingleGroup>> getSingleGroups(@Query("page") int page, @Query("source") int source);
    @POST("v2/products/score_get_rose.json")
    Call<HighPraiseRose> claimHighPraiseRose();
    /**
     * The same mic family as inviteToMic and handleMicRequest. Here status is an int and always
     * sent.
     */
    @POST("v3/mic/small_teams/mic/apply")
    Call<ApiResult> applyMic(@Query("id") String id, @Query("status") int status);
    /**
     * Form fields. question_id and answer_option are ints and always present, while answer_content
     * is left out when null. sendQuestion posts the same question fields, without msg_id, to
     * send_question.
     */
    @FormUrlEncoded
    @POST("v3/chats/answer_question")
    Call<ApiResult> answerQuestion(@Field("chat_id") String chatId, @Field("msg_id") String msgId, @Field("question_id") int questionId, @Field("answer_option") int answerOption, @Field("answer_content") String answerContent);
    /**
     * Unlike the other KTV lists, this takes no team or room id, only a type string and a page.
     */
    @GET("v3/small_teams/ktv/music_list")
    Call<ArrayList<KtvSong>> getKtvMusicList(@Query("type") String type, @Query("page") int page);
    /**
     * Entering a room with angel and share context on the same route as getRoom.
     */
    @GET("v3/rooms_new/{id}")
    Call<Room> getRoomWithAngel(@Path("id") String roomIdInStatic, @Query("join_channel") boolean joinChannel, @Query("timestamp") long timestamp, @Query("source") String source, @Query("seven_angel_record_id") int sevenAngelRecordId, @Query("share_member") String shareMember, @Query("anchor_member") String anchorMember, @Query("join_room_source") String joinRoomSource);
    /**
     * The audio room counterpart of respondVideoRoom, without video_room_mode.
     */
    @POST("v3/rooms/response")
    Call<ApiResult> respondRoom(@Query("room_id") String roomId, @Query("action") String action, @Query("sex") String sex, @Query("score") String score, @Query("scene") int scene);
    @GET("v3/gifts/consume_records")
    Call<List<Consume>> getConsumeRecords(@Query("page") int page);
    /**
     * Each member id becomes a repeated member_ids[] parameter next to room_id.
     */
    @POST("v3/masked_ball/share")
    Call<ApiResult> shareMaskedBall(@Query("room_id") String roomId, @Query("member_ids[]") List<String> memberIds);
    @POST("v3/pushes/config")
    Call<ApiResult> updatePushConfig(@Query("channel") String channel, @Query("push_id") String pushId);
    /**
     * A GET and a POST are declared on v3/relations/followeds_badge, this one and
     * clearFollowedsBadge, and both read ResponseBaseBean<ApiResult>. Only the verb tells the two
     * apart.
     */
    @GET("v3/relations/followeds_badge")
    Call<ResponseBaseBean<ApiResult>> getFollowedsBadge();
    /**
     * Although it reads data, the route is declared as a POST. count and page are always sent, in
     * the query string with an empty body.
     */
    @POST("v3/rooms_new/{id}/contribution")
    Call<List<RoomContribution>> getRoomContribution(@Path("id") String id, @Query("count") int count, @Query("page") int page);
    /**
     * Form-encoded, and each member id becomes a repeated member_ids[] form field.
     */
    @FormUrlEncoded
    @POST("v3/live/user_status_list_new")
    Call<List<LiveStatus>> getLiveUserStatusList(@Field("member_ids[]") List<String> memberIds);
    /**
     * getMyMember and getMyMemberBody both GET v3/members/mine. The second returns the raw
     * ResponseBody unconverted.
     */
    @GET("v3/members/mine")
    Call<V2Member> getMyMember();
    /**
     * The response is read into a Member array rather than a List. status is boxed and omitted
     * when null, while page is always sent.
     */
    @GET("v3/video_rooms_new/{id}/wait_invite")
    Call<Member[]> getWaitInviteMembers(@Path("id") String videoId, @Query("member_id") String memberId, @Query("status") Integer status, @Query("page") int page);
    /**
     * Both values are strings in the form body. getGuardShowSwitch reads the same privacy type
     * back.
     */
    @FormUrlEncoded
    @POST("v3/brand/set_guard_show_switch")
    Call<ApiResult> setGuardShowSwitch(@Field("privacy_type") String privacyType, @Field("status") String status);
    /**
     * Non-multipart sibling of publishMoment on the same path. It sends the moment fields as query
     * parameters with an empty body and no files.
     */
    @POST("v3/moments")
    Call<Moment> publishMomentSimple(@Query("content") String content, @Query("optional_attrs") String reportFrom, @Query("member_ids[]") List<String> memberIds, @Query("moment_location") String momentLocation, @Query("moment_tag_id") int momentTagId, @Query("longitude") String longitude, @Query("latitude") String latitude, @Query("category") String category, @Query("subject_id") String subjectId);
    @GET("v3/products/activity")
    Call<FirstPayInfoBean> getProductActivity();
    /**
     * flag is always sent, and the other four strings are omitted when null. getGiftPackageList
     * uses the same first four parameters on package_list.
     */
    @GET("v3/gifts/gift_list")
    Call<GiftResponse> getGiftListByScene(@Query("scene") String scene, @Query("gift_type") String giftType, @Query("flag") int flag, @Query("new_scene") String newScene, @Query("target_id") String targetId);
    @GET("v2/cupid_missions/detail")
    Call<List<PlayDetail>> getCupidMissionDetail(@Query("month") String month);
    /**
     * Arguments go out under their annotation names: chooseType as mic_type, scene as mic_id,
     * index as report[reason] and notify as report[report_type]. reportMemberWithMedia posts to
     * the same path as multipart with files.
     */
    @POST("v2/reports/member")
    Call<ApiResult> reportMember(@Query("target_id") String target_id, @Query("mic_type") String chooseType, @Query("mic_id") String scene, @Query("report[reason]") String index, @Query("report[report_type]") int notify);
    @GET("v3/relations/followeds")
    Call<RequestMemberList> getFollowedRelations(@Query("page") int page);
    @POST("/v3/cupids/free_for_you")
    Call<ApiResult> postFreeForYou(@Query("target_id") String targetId);
    /**
     * status is sent as "true" or "false", and category is an int, always present.
     */
    @POST("v2/cupids/check/confirm")
    Call<ApiResult> confirmCupidCheck(@Query("member_id") String memberId, @Query("category") int category, @Query("status") boolean status);
    /**
     * The argument named location is what fills target_id, and the team id is sent alongside it.
     * The leading slash resolves the route from the host root.
     */
    @POST("/v3/small_teams/force_room_out")
    Call<ApiResult> forceRoomOut(@Query("target_id") String location, @Query("small_team_id") String syriVelId);
    @GET("v3/relations/bosom_friends_pop")
    Call<ResponseBaseBean<BestFriendsAgreeBean>> getBosomFriendsPop(@Query("target_id") String targetId, @Query("pop_type") String popType, @Query("pay_member_config") String payMemberConfig, @Query("action") String action);
    /**
     * gag_seconds is always sent. The room's id fills the path, and a RoomRole comes back.
     */
    @POST("v3/rooms_new/{id}/gag")
    Call<RoomRole> gagRoomUser(@Path("id") String id, @Query("target_id") String targetId, @Query("gag_seconds") int gagSeconds);
    /**
     * tag_id picks the tab and page pages through it.
     */
    @GET("v3/small_teams/list_tabs")
    Call<ArrayList<SyriVelListBean>> getSyriVelListTabs(@Query("tag_id") String tagId, @Query("page") int page);
    @POST("v2/cash_requests/real_name_certifications.json")
    Call<RealNameCertification> submitRealNameCertification(@Query("alipay_login") String alipayLogin);
    /**
     * Two lists are expanded as repeated invite_ids[] and applies[] parameters, and empty lists
     * add nothing. The boolean and the three ints are always sent.
     */
    @POST("v3/video_rooms/invite")
    Call<ApiResult> inviteVideoRoomMembers(@Query("member_id") String memberId, @Query("invite_ids[]") List<String> inviteIds, @Query("is_free_invite") boolean isFreeInvite, @Query("status") int status, @Query("room_type") int roomType, @Query("applies[]") List<String> applies, @Query("simplify") int simplify);
    @POST("/v3/video_room/wonderful_video_record/delete")
    Call<ApiResult> deleteWonderfulVideoRecord(@Query("video_id") String videoId, @Query("target_id") String targetId);
    @GET("v3/video_rooms/ktv/music_list ")
    Call<ArrayList<KtvSong>> getKtvMusicListByScene(@Query("id") String roomIdInStatic, @Query("page") int page, @Query("scene") String scene);
    @GET("v2/moments/tags")
    Call<List<MomentTag>> getMomentTags(@Query("source") String source);
    /**
     * Form-encoded. The team id goes in the id field and each member id in a repeated member_ids[]
     * field.
     */
    @FormUrlEncoded
    @POST("v3/small_teams/join_invite")
    Call<ApiResult> joinSyriVelInvite(@Field("id") String syriVelId, @Field("member_ids[]") List<String> memberIds);
    /**
     * Carries a static header whose name is "name", like enterVideoRoom and syncRoom. The room id
     * fills {id} on the older v2 route.
     */
    @Headers("name: room_guardian_angel")
    @POST("v2/rooms/{id}/guardian_angel")
    Call<ApiResult> openRoomGuardianAngel(@Path("id") String id, @Query("target_id") String targetId);
    /**
     * login is sent as "true" or "false", and each key becomes a repeated names[] parameter.
     */
    @GET("v2/ab_tests.json")
    Call<ABTestRes> getAbTests(@Query("login") boolean login, @Query("uuid") String uuid, @Query("names[]") List<String> abTestKeys);
    @GET("v2/banners.json")
    Call<List<BannerModel>> getBanners();
    @GET("v2/zhima_certifications")
    Call<ZhimaCertifications> getZhimaCertifications();
    @GET("v3/operation/message")
    Call<VideoBannerModel> getOperationMessage();
    /**
     * The conversation id fills the path. scene_type and target_id go in the query string of a
     * POST with an empty body.
     */
    @POST("v2/conversations/{conversation_id}/msgs/send_msg")
    Call<ApiResult> sendConversationMessage(@Path("conversation_id") String conversationId, @Query("scene_type") String sceneType, @Query("target_id") String targetId);
    @GET("v3/live/get_video_room_status")
    Call<ResponseBaseBean<LiveStatus>> getVideoRoomStatus(@Query("target_id") String targetId);
    /**
     * The team id fills {id} on the .json route, and the inviter and invitee are sent as member_id
     * and target_id.
     */
    @POST("v2/teams/{id}/invite.json")
    Call<TeamRequest> inviteTeamMember(@Path("id") String teamId, @Query("member_id") String memberId, @Query("target_id") String targetId);
    @POST("v3/video_room/ghost_on_mic")
    Call<RecommendInviteModel> postGhostOnMic(@Query("room_id") String roomId);
    /**
     * Form-encoded. moment_tag_id is always present and each member id is a repeated member_ids[]
     * field.
     */
    @FormUrlEncoded
    @POST("v3/moments/share")
    Call<ApiResult> shareMoment(@Field("moment_tag_id") int momentTagId, @Field("member_ids[]") List<String> memberIds);
    /**
     * Each target id becomes a repeated target_ids parameter without brackets. The list of
     * FriendshipBean is wrapped in ResponseBaseBean.
     */
    @GET("v3/grow_up_v2/intimacy")
    Call<ResponseBaseBean<List<FriendshipBean>>> getIntimacyList(@Query("target_ids") List<String> targetIds);
    @GET("v3/members/nearby")
    Call<List<V2Member>> getNearbyMembers();
    /**
     * All four values are strings, so they are sent exactly as formatted and any that are null are
     * left off.
     */
    @GET("v3/app_versions")
    Call<AppVersions> getAppVersions(@Query("version_num") String versionNum, @Query("api_key") String apiKey, @Query("channel_key") String channelKey, @Query("is_user_active") String isUserActive);
    @GET("v3/members/gift")
    Call<ApiResult> getMemberGift();
    @GET("v2/cupids/checking")
    Call<List<ApplyModel>> getCupidChecking(@Query("page") int page);
    /**
     * check_ts is a long and is sent as decimal text, next to the video room id.
     */
    @POST("v3/view_empty/callback")
    Call<ApiResult> callbackViewEmpty(@Query("check_ts") long checkTs, @Query("video_room_id") String videoRoomId);
    @POST("v3/relations/unfollow")
    Call<ApiResult> unfollowMember(@Query("member_id") String memberId);
    @GET("v2/red_packets")
    Call<CreateRosePacketData> getRedPacket(@Query("scene_id") String sceneId, @Query("scene_type") String sceneType);
    @GET("v3/relations/follows_new_is_session")
    Call<RequestMemberList> getFollowsNewIsSession(@Query("page") int page);
    @GET("v3/relations/someone_say_hello")
    Call<RequestMemberList> getSayHelloRelations(@Query("page") int page);
    @GET("v3/gifts/clear_new_gift_package_alert")
    Call<ApiResult> clearNewGiftPackageAlert();
    @GET("v3/video_room/audience_audio_members")
    Call<ResponseBaseBean<VideoRoom>> getAudienceAudioMembers(@Query("room_id") String roomId);
    /**
     * getRecommendVideoRooms has two overloads on the same path. This one sends availability,
     * in-app and count flags and reads one RecommendInviteModel, while the other sends only page
     * and reads a list of VideoRoom.
     */
    @GET("v3/video_rooms/recommend")
    Call<RecommendInviteModel> getRecommendVideoRooms(@Query("available") boolean available, @Query("inapp") boolean inApp, @Query("room_num") int roomNum, @Query("popup_count") int popupCount);
    @GET("v3/video_rooms/recommend")
    Call<List<VideoRoom>> getRecommendVideoRooms(@Query("page") int page);

    /**
     * A single content form field on the say-hello greet route.
     */
    @FormUrlEncoded
    @POST("v3/relations/say_hello_greet")
    Call<ApiResult> sayHelloGreet(@Field("content") String content);

    /**
     * getVideoRoomHomeList and getVideoRoomHomeListPaged send the same GET. This one returns an
     * Observable that emits the list once on a 2xx status and signals an HttpException on other
     * statuses. filter_types is repeated once per element without brackets.
     */
    @GET("v3/video_rooms/home_list")
    Observable<ArrayList<VideoRoom>> getVideoRoomHomeList(@Query("page") int page, @Query("category") String chooseType, @Query("filter_types") ArrayList<String> filterTypes);
    @GET("v3/operation/video_room?")
    Call<VideoBannerModel> getVideoRoomOperation(@Query("member_id") String memberId, @Query("scene") String scene);
    /**
     * Although the name reads like a fetch, the title is posted as a form field, and a MomentTheme
     * comes back.
     */
    @FormUrlEncoded
    @POST("v3/moments/subjects")
    Call<MomentTheme> getMomentSubjects(@Field("title") String title);
    /**
     * Variant of getSyriVelMemberList on member/list2 without orderby or is_need_mic, returning an
     * ArrayList.
     */
    @GET("v3/smallteams/member/list2")
    Call<ArrayList<STLiveMember>> getSyriVelMemberList2(@Query("small_team_id") String syriVelId, @Query("kind") String kind, @Query("ids") List<String> memberIds, @Query("page") int page);
    /**
     * noble_type picks what is received. getGravityNobles and getGravityInfo read the gravity
     * state.
     */
    @POST("v3/gravity/recv_noble")
    Call<ApiResult> receiveNoble(@Query("noble_type") String nobleType);
    /**
     * Plain Call counterpart of getConfigurations on the same path. Here an HTTP error status goes
     * to onResponse with isSuccessful() false.
     */
    @GET("v3/configurations")
    Call<ConfigurationModel> getConfigurationModel();
    /**
     * The gift id is an int path segment, and the rest are form fields. count, packageGiftId and
     * the long boostId are always sent, so a caller without a boost id has to pass some value.
     * sendGiftMultiple posts to the same path with two more fields, multiple_people and
     * set_gift_id.
     */
    @FormUrlEncoded
    @POST("v3/gift/{id}")
    Call<GiftConsumeRecord> sendGift(@Path("id") int giftId, @Field("target_id") String targetId, @Field("scene_type") String sceneType, @Field("scene_id") String sceneId, @Field("count") int count, @Field("box_category") String boxCategory, @Field("package_gift_id") int packageGiftId, @Field("boost_id") long boostId, @Field("recomId") String recomId);
    @POST("v3/small_teams/recommend_list/top_hot")
    Call<SyriVelHotRecommend> getTopHotRecommend(@Query("small_team_id") String syriVelId, @Query("type") int type);
    /**
     * The argument albeLixId goes out as gift_props_id and albeLixType as gift_props_type. The
     * latter is an int and always sent.
     */
    @PUT("v3/chats/update_gift_msg_state")
    Call<GetGiftResult> updateGiftMsgState(@Query("chat_id") String chatId, @Query("msg_id") String msgId, @Query("gift_props_id") String albeLixId, @Query("gift_props_type") int albeLixType);
    @GET("v3/members/info")
    Call<V2Member> getMemberInfoByScene(@Query("target_id") String memberId, @Query("scene_type") String from, @Query("scene_id") String recomId, @Query("category") String chooseType);
    /**
     * The response is read into the nested CityListBean class of RecBean.
     */
    @GET("v3/member/city_info")
    Call<RecBean.CityListBean> getCityInfo(@Query("city") String city, @Query("province") String province);
    @FormUrlEncoded
    @POST("v3/member/skins/profile_used")
    Call<Object> markProfileSkinUsed(@Field("skin_id") String skinId);
    /**
     * data_info is sent as "true" or "false" and chooses how much the server includes in the
     * conversation bean.
     */
    @GET("v3/chats_new/{id}")
    Call<V1HttpConversationBean> getChatsById(@Path("id") String convId, @Query("data_info") boolean dataInfo);
    /**
     * The argument named male_id is what fills target_id. operateElope then acts on the invite
     * with an action code.
     */
    @POST("v3/video_room/love_room/elope/invite")
    Call<ResponseBaseBean<ApiResult>> inviteElope(@Query("target_id") String male_id, @Query("room_id") String roomId);
    /**
     * Sends the static "name" header together with a serialized RoomSyncRecord body. The path
     * segment must not be null.
     */
    @Headers("name: room_run_sync")
    @POST("v2/rooms/{id}/sync.json")
    Call<RoomSyncResponse> syncRoom(@Path("id") String roomIdInStatic, @Body RoomSyncRecord body);
    @POST("v3/rooms/camera")
    Call<ApiResult> setRoomCamera(@Query("room_id") String roomId, @Query("type") int type);
    @GET("v3/members/info")
    Call<V2Member> getMemberInfoSimple(@Query("target_id") String memberId, @Query("scene_type") String from, @Query("scene_id") String recomId, @Query("omit_visitor") int omitVisitor);
    /**
     * Static "name" header on the v1 .json route. getCupidAgreement follows the same pattern for
     * its own agreement.
     */
    @Headers("name: configurations_wallet_agreement")
    @GET("v1/configurations/wallet_agreement.json")
    Call<List<String>> getWalletAgreement();
    /**
     * Video room search that takes a room id and scene. searchKtvMusic searches with a team id.
     */
    @GET("v3/video_rooms/ktv/search_music")
    Call<ArrayList<KtvSong>> searchKtvMusicByScene(@Query("id") String roomIdInStatic, @Query("key") String keyword, @Query("page") int page, @Query("scene") String scene);
    @GET("/v3/rc/youth/info")
    Call<WelvoMexInfo> getYouthModeInfo();
    /**
     * category and page, where page is always sent. getLuckieBoxHistory has a similar history
     * route under gifts/lottery.
     */
    @GET("v3/lottery_history_list")
    Call<LotteryHistoryList> getLotteryHistory(@Query("category") String category, @Query("page") int page);
    /**
     * Same path and response type as requestMic, but it sends member_id instead of mic_type and
     * seat.
     */
    @POST("v3/rooms_new/{id}/requests2")
    Call<MicRequests> getRoomMicRequests(@Path("id") String id, @Query("member_id") String memberId);
    @GET("/v3/wealth/subscribe")
    Call<MemberWealthSubscribe> getWealthSubscribe();
    /**
     * Both category and page are ints and always present.
     */
    @GET("v2/cupid_missions")
    Call<List<ApplyModel>> getCupidMissions(@Query("category") int category, @Query("page") int page);
    @GET("v2/cupids/apply_age_limit")
    Call<ApiResult> getCupidApplyAgeLimit();
    /**
     * v2/red_packets/{id} is read with GET here and posted to by openRosePacket. Both return a
     * RosePacketDetail, so only the verb separates viewing from opening. createRosePacket posts to
     * the collection route without an id.
     */
    @GET("v2/red_packets/{id}")
    Call<RosePacketDetail> getRosePacketDetail(@Path("id") String redPacketId);
    @GET("v3/gifts/panel_notify")
    Call<GiftsPanelNotifyBean> getGiftPanelNotify(@Query("scene") String scene);
    /**
     * The same category and sub_category pair that playLuckieBox sends, plus page.
     */
    @GET("v3/gifts/lottery/history")
    Call<LuckieBoxHistory> getLuckieBoxHistory(@Query("category") String category, @Query("sub_category") String subCategory, @Query("page") int page);
    @GET("v3/chats/friend_cards")
    Call<FriendCard> getFriendCards();
    /**
     * Notifies the exchange with the same room, male, female and from_mode set that changeRoomMode
     * sends.
     */
    @POST("v3/video_room/notify_exchange_room")
    Call<ApiResult> notifyExchangeRoom(@Query("room_id") String roomId, @Query("male_id") String maleId, @Query("female_id") String femaleId, @Query("from_mode") int fromMode);
    /**
     * Resolved from the host root because of the leading slash. The single form field names the
     * video room, and the result is read as a LiveCommentMessage.
     */
    @FormUrlEncoded
    @POST("/v3/video_rooms/empty_invite")
    Call<LiveCommentMessage> sendEmptyInvite(@Field("video_room_id") String videoRoomId);
    /**
     * This ApiResult is the one from the core common API package, a different class from the
     * ApiResult imported at the top and used by most other methods.
     */
    @GET("v3/new_video_rooms/follow_room_status")
    Call<com.daltavia.core.common.api.ApiResult> getFollowRoomStatus();
    @GET("v3/products/activity_v2")
    Call<FirstPayInfoBean> getProductActivityV2(@Query("name") String name);
    /**
     * The map entries and with_attrs are all added as query parameters. with_attrs is an int and
     * always sent, and null map values make Retrofit throw.
     */
    @GET("v3/products/box")
    Call<ProductResponse> getProductBox(@QueryMap Map<String, String> params, @Query("with_attrs") int withAttrs);
    /**
     * A PUT with seat as an int, so a seat is always sent, even 0.
     */
    @PUT("v3/rooms/change_seat")
    Call<ApiResult> changeSeat(@Query("room_id") String roomId, @Query("target_id") String targetId, @Query("seat") int seat);
    /**
     * The query object is serialized as a POST body. The listed props come back wrapped in
     * ResponseBaseBean.
     */
    @POST("v3/gifts/virtual_props/prop_list")
    Call<ResponseBaseBean<SevenRoomMelleRelBeans>> getMelleRelList(@Body QueryMelleRelBody body);
    @GET("v3/single_team/info")
    Call<SingleTeamInfo> getSingleTeamInfo(@Query("member_id") String memberId, @Query("room_id") String roomId, @Query("cupid_id") String cupidId, @Query("need_payfee_single") String needPayfeeSingle);
    /**
     * amount is boxed and omitted when null. getCashPreviews pages through earlier cash requests
     * on the collection route.
     */
    @GET("v2/cash_requests/preview.json")
    Call<CashPreview> getCashPreview(@Query("amount") Integer amount);
    @GET("v3/masked_ball/tags")
    Call<List<LiveGroupTagBean>> getMaskedBallTags();
    @POST("v3/family/operate_family_leader")
    Call<ApiResult> operateFamilyLeader(@Body SetTeamLeaderAction leaderAction);
    /**
     * queue_id goes next to member_id, and the joined room is returned as a VideoRoom.
     */
    @POST("v2/video_rooms/{id}/queue.json")
    Call<VideoRoom> joinVideoRoomQueue(@Path("id") String id, @Query("member_id") String memberId, @Query("queue_id") String queueId);
    /**
     * The argument named id is what is sent as tag_id.
     */
    @GET("v3/masked_ball/frame_list")
    Call<ArrayList<LiveGroupListBean>> getMaskedBallFrames(@Query("tag_id") String id, @Query("page") int page);
    /**
     * Team KTV song choice through form fields. type is an int and always present.
     */
    @FormUrlEncoded
    @POST("v3/small_teams/ktv/choose_song")
    Call<KtvSong> chooseSyriVelKtvSong(@Field("small_team_id") String syriVelId, @Field("id") String songId, @Field("type") int type);
    /**
     * card_index is a boxed Integer, so null leaves the field out of the form entirely.
     */
    @FormUrlEncoded
    @POST("v3/lotteries")
    Call<BoostCupidLotteryResult> playLottery(@Field("category") String category, @Field("card_index") Integer cardIndex);
    /**
     * The invite id fills the path, and each member id becomes a repeated invite_ids[] parameter.
     */
    @POST("v2/video_invites/{id}/invite.json")
    Call<ApiResult> inviteToVideoInvite(@Path("id") String inviteId, @Query("invite_ids[]") List<String> memberIds);
    /**
     * Same path as getSkinList, but it sends type and possess, possess as "true" or "false", and
     * reads ThemeData.
     */
    @GET("v3/member/skins/list")
    Call<ArrayList<ThemeData>> getSkinListByType(@Query("type") String type, @Query("possess") boolean possess);
    /**
     * offset, limit and age are always sent. getHotEmojiImages has the same paging on images/hot
     * without a keyword.
     */
    @GET("v3/smallteams/images/search")
    Call<EmojiGifModel> searchEmojiImages(@Query("offset") int offset, @Query("limit") int limit, @Query("keyword") String keyword, @Query("age") int age);
    /**
     * refresh is sent as "true" or "false", page is always present, and category carries
     * chooseType.
     */
    @GET("v3/lives")
    Call<List<LiveStatus>> getLiveStatusList(@Query("page") int page, @Query("refresh") boolean refresh, @Query("category") String chooseType);
    /**
     * Although the name is an apply action, the route is a GET. member_id and the int category are
     * sent as query values.
     */
    @GET("v2/cupids/check/apply")
    Call<ApiResult> applyCupidCheck(@Query("member_id") String memberId, @Query("category") int category);
    /**
     * Same route as getCupidDaySummaryMission, with a scene_source parameter added.
     */
    @GET("v2/cupid_day_summaries/mission")
    Call<LiveblindDataMission> getCupidDaySummaryMissionByScene(@Query("scene_source") String sceneSource);
    /**
     * The id list travels inside the serialized FriendRelationIdsBean body, not in the query
     * string.
     */
    @POST("/v3/relations/bosom_friends_check_multi")
    Call<ResponseBaseBean<ArrayList<FriendRelationshipBean>>> checkBosomFriends(@Body FriendRelationIdsBean body);
    @POST("v2/cupid_missions/initialize_week")
    Call<WeekMissionModel> initializeCupidWeek();
    @GET("v3/members/recommend_sys_female")
    Call<List<V2Member>> getRecommendSysFemale();
    /**
     * The payload type is Object inside ResponseBaseBean, so its shape depends on the converter.
     */
    @GET("v3/video_rooms/reception_accept")
    Call<ResponseBaseBean<Object>> acceptReception(@Query("target_id") String targetId, @Query("live_id") String liveId);
    /**
     * Extends sendGift on the same path and body. multiple_people is sent as "true" or "false" and
     * set_gift_id is always present.
     */
    @FormUrlEncoded
    @POST("v3/gift/{id}")
    Call<GiftConsumeRecord> sendGiftMultiple(@Path("id") int giftId, @Field("target_id") String targetId, @Field("scene_type") String sceneType, @Field("scene_id") String sceneId, @Field("count") int count, @Field("box_category") String boxCategory, @Field("package_gift_id") int packageGiftId, @Field("boost_id") long boostId, @Field("recomId") String recomId, @Field("multiple_people") boolean isMulti, @Field("set_gift_id") int setGiftId);
    @GET("v3/small_teams/music_station/song_list")
    Call<ArrayList<Song>> getMusicStationSongList(@Query("small_team_id") String syriVelId, @Query("category_id") String categoryId, @Query("room_type") int roomType, @Query("page") int page);
    /**
     * The POST on the followeds_badge path, read into the same wrapper as getFollowedsBadge.
     */
    @POST("v3/relations/followeds_badge")
    Call<ResponseBaseBean<ApiResult>> clearFollowedsBadge();
    @GET("v3/rooms/cp_rose_count")
    Call<List<HoneyLoveGroup>> getCpRoseCount(@Query("room_id") String roomIdInStatic);
    @GET("v3/small_teams/ktv/music_flag")
    Call<ArrayList<String>> getKtvMusicFlags();
    /**
     * A PUT with an empty body. The target member and the team mic id travel as query values.
     */
    @PUT("v3/mic/small_teams/mic/handle")
    Call<ApiResult> handleMicRequest(@Query("id") String syriVelId, @Query("target_id") String targetId);
    @POST("v3/chats/wechat")
    Call<V1HttpConversationBean> getChatWechat(@Query("target_id") String targetId);
    /**
     * xingTuName is sent as a header named XingTuName and left out when null. The member data goes
     * in the serialized body, which must not be null.
     */
    @POST("v3/members_new/create")
    Call<Register> createMember(@Header("XingTuName") String xingTuName, @Body MemberCreateResponseBody body);
    /**
     * id and meta_type go in the query string, and the message content is the serialized
     * GroupChatMessageBody.
     */
    @POST("v3/small_teams/send_msg")
    Call<VideoChatMsgResponse> sendSyriVelMessage(@Query("id") String syriVelId, @Query("meta_type") String metaType, @Body GroupChatMessageBody body);
    @GET("v3/config/getUniversitys")
    Call<UniversityRes> getUniversities();
    /**
     * request_type and request_result are ints and always present, with target_id beside them.
     */
    @GET("v3/relations/bosom_friends_toast_list")
    Call<ResponseBaseBean<BosomFriendBean>> getBosomFriendsToastList(@Query("request_type") int requestType, @Query("request_result") int requestResult, @Query("target_id") String targetId);
    @GET("v3/member/hello")
    Call<MemberHelloBean> getMemberHello();
    @GET("v3/smallteams/images/hot")
    Call<EmojiGifModel> getHotEmojiImages(@Query("offset") int offset, @Query("limit") int limit, @Query("age") int age);
    @GET("v3/video_rooms/birthday_pop")
    Call<BirthdayFriendsBean> getBirthdayPop(@Query("action") String action);
    /**
     * join_channel is sent as "true" or "false". The other strings are omitted when null.
     */
    @GET("v3/small_teams/get")
    Call<SyriVel> getSyriVel(@Query("id") String syriVelId, @Query("join_channel") boolean joinChannel, @Query("scene_type") String sceneType, @Query("scene_member_id") String sceneMemberId, @Query("chat_id") String chatId);
    @GET("v3/video_rooms/slide")
    Call<SlideVideoRoom> getSlideVideoRoom(@Query("source") String source);
    /**
     * Each map value is turned into a string before being added as a query parameter on
     * v3/members/list. Null values make Retrofit throw.
     */
    @GET("v3/members/list")
    Call<List<V2Member>> getMembersByParams(@QueryMap Map<String, Object> params);
    @GET("v3/active/new_year_challenge")
    Call<NewYearChallengeBean> getNewYearChallenge();
    /**
     * member_id rides in the query string, while the RoomRequest is serialized as the body.
     */
    @POST("v3/rooms")
    Call<Room> createRoom(@Query("member_id") String memberId, @Body RoomRequest body);
    /**
     * Each rtc entry becomes a repeated rtc_arr[] parameter. Note that the lower-case recomid
     * annotation is what the server receives.
     */
    @POST("v3/video_room/invite_after")
    Call<VideoRoom> inviteAfter(@Query("member_id") String memberId, @Query("video_invite_id") String videoInviteId, @Query("status") int status, @Query("rtc_arr[]") ArrayList<Integer> rtcArr, @Query("recomid") String recomId);
    /**
     * A single form field, with the result wrapped in ResponseBaseBean.
     */
    @FormUrlEncoded
    @POST("v3/members/strict_selection_friend_request")
    Call<ResponseBaseBean<StrictSelectionFriendRequestBean>> sendStrictSelectionFriendRequest(@Field("target_id") String targetId);
    /**
     * The message text is sent as the content query parameter, so it is URL-encoded into the
     * request line.
     */
    @POST("v3/video_rooms_new/{id}/push_msg")
    Call<VideoChatMsgResponse> pushVideoRoomMessage(@Path("id") String id, @Query("content") String content);
    @GET("v3/relations/count")
    Call<ResponseBaseBean<FriendsCountBean>> getRelationsCount();
    @GET("v3/gifts/get_boost_gift_list")
    Call<BoostCupidDetailBean> getBoostGiftList(@Query("category") String category, @Query("live_room_id") String liveRoomId, @Query("cupid_id") String cupidId);
    @GET("v3/member/skins/chat")
    Call<ArrayList<MsgBubbleInfoData>> getChatSkins(@Query("member_id[]") List<String> memberIds);
    /**
     * The cancel body is serialized as JSON or the converter's format. getLogoutStatus reads the
     * status through another body-carrying POST.
     */
    @POST("v3/logouts/update_logouts_status")
    Call<ApiResult> updateLogoutStatus(@Body CancelLogoutRequestBody body);
    @Headers("name: update_member_info")
    @POST("v2/members/{id}.json")
    Call<V2Member> updateMemberInfo(@Path("id") String id, @QueryMap Map<String, Integer> params, @QueryMap Map<String, String> mediaOption);
    /**
     * who is the role string sent next to the team id.
     */
    @GET("v3/smallteams/task/ksong_apply")
    Call<ApiResult> applyKsongTask(@Query("small_team_id") String syriVelId, @Query("who") String who);
    /**
     * Although it reads state, the route is a POST carrying an AccountStatusRequestBody.
     */
    @POST("v3/logouts/logout_status")
    Call<AccountStatusResponseBody> getLogoutStatus(@Body AccountStatusRequestBody body);
    /**
     * action is a string and picks what is done to the member.
     */
    @POST("v3/relations/block")
    Call<ApiResult> blockMember(@Query("member_id") String memberId, @Query("action") String action);
    @POST("v3/mic/small_teams/mic/switch")
    Call<SyriVel> switchMic(@Query("id") String syriVelId, @Query("target_id") String memberId, @Query("type") int type);
    /**
     * The map holds the query for the message sync, with each value turned into a string. Null
     * values make Retrofit throw.
     */
    @GET("v3/chats/msgs")
    Call<SyncMsgBean> getChatMessages(@QueryMap Map<String, Object> params);
    @GET("v3/operation/gift")
    Call<VideoBannerModel> getGiftOperation(@Query("scene") String scene);
    /**
     * Resolved from the host root. sendPhoneCaptcha calls the same auths/send_captcha route
     * without the leading slash, so the two resolve differently when the base URL has a path.
     */
    @PUT("/v3/auths/send_captcha")
    Call<ApiResult> sendAuthCaptcha(@QueryMap Map<String, String> sendData);
    @PUT("/v3/rc/youth/modify_password")
    Call<ApiResult> modifyYouthPassword(@Query("old_pwd") String oldPassword, @Query("new_pwd") String newPassword);
    /**
     * The annotation name is targetId, in camel case, unlike the target_id used elsewhere. source
     * is an int and always sent.
     */
    @GET("v3/reports/categories")
    Call<ReportCenterEntity> getReportCategories(@Query("targetId") String targetId, @Query("source") int source);
    /**
     * source and page are ints and always present.
     */
    @GET("v3/relations/likeds")
    Call<RequestMemberList> getLikedRelations(@Query("page") int page, @Query("source") int source);
    @GET("v3/members/start_active")
    Call<ApiResult> startActive();
    @GET("v2/cupids/indicator")
    Call<List<PlayDetail>> getCupidIndicator();
    @GET("v3/moments/friend_latest")
    Call<MomentFriend> getFriendLatestMoment();
    @GET("/v3/small_teams/self_detail")
    Call<ResponseBaseBean<LiveSyriVelDetailBean>> getSelfSyriVelDetail();
    @GET("v2/cupids/apply_record")
    Call<ApiResult> getCupidApplyRecord();
    @GET("v3/video_rooms/reception_room")
    Call<ResponseBaseBean<RegisterLiveReceptionRoom>> getReceptionRoom(@Query("source_material") String sourceMaterial);
    @GET("v2/video_invites/{id}/recommends.json")
    Call<List<Member>> getVideoInviteRecommends(@Path("id") String inviteId);
    @GET("v3/video_rooms/seven_recommend_pop")
    Call<VideoRoom> getSevenRecommendPop();
    /**
     * Eight form fields. status and source are ints and always present, while the string fields
     * are dropped when null.
     */
    @FormUrlEncoded
    @POST("v3/video_room/join")
    Call<VideoRoom> joinVideoRoom(@Field("id") String roomId, @Field("member_id") String memberId, @Field("status") int status, @Field("category") String chooseType, @Field("follow_type") String followType, @Field("follow_who") String followWho, @Field("reception_member") String receptionMember, @Field("source") int source);
    /**
     * The map entries are written as form fields, followed by one member_ids[] field per list
     * element. A null value in the map throws.
     */
    @FormUrlEncoded
    @POST("v3/rooms/share_join_invite")
    Call<ResponseBaseBean<String>> shareJoinInvite(@FieldMap Map<String, String> data, @Field("member_ids[]") List<String> memberIds);
    @GET("v2/wallets.json")
    Call<Bill> getWallet();
    @PUT("v3/mic/small_teams/mic/finish")
    Call<SyriVel> finishMic(@Query("mic_id") String micId);
    /**
     * button_type is always sent, and the other values travel as strings.
     */
    @POST("v3/video_rooms/butten_response")
    Call<ApiResult> respondVideoRoomButton(@Query("video_room_id") String roomId, @Query("sex") String sex, @Query("action") String action, @Query("button_type") int buttonType);
    /**
     * The chat is named by a form field. The response is a V1HttpConversationBean rather than a
     * plain result.
     */
    @FormUrlEncoded
    @POST("v3/chats/delete")
    Call<V1HttpConversationBean> deleteChat(@Field("chat_id") String chatId);
    /**
     * target_id_list is one string, so the caller must join the ids into that single value.
     */
    @GET("v3/live_status_list")
    Call<List<LiveStatus>> getLiveStatusListByIds(@Query("target_id_list") String targetIdList);
    @GET("v3/relations/friends")
    Call<RequestMemberList> getFriends(@Query("page") int page);
    @POST("v3/gifts/set_mystery_man")
    Call<ApiResult2> setMysteryMan(@Query("scene") String scene, @Query("status") String status);
    @GET("v2/cash_requests.json")
    Call<List<CashPreview>> getCashPreviews(@Query("page") int page);
    @GET("v3/relations/likes_me")
    Call<RequestMemberList> getLikesMe(@Query("op") int op, @Query("page") int page);
    @POST("v3/member/popup_report")
    Call<MemberHelloBean> reportMemberPopup();
    @PUT("v3/smallteams/setmemberrole")
    Call<ApiResult> setSyriVelMemberRole(@Query("small_team_id") String syriVelId, @Query("target_id") String targetId, @Query("action") String action);
    @PUT("v3/small_teams/join_handle")
    Call<ApiResult> handleSyriVelJoin(@Query("request_id") String requestId, @Query("type") String type);
    @POST("v3/video_rooms_new/{id}/connect")
    Call<ApiResult> connectVideoRoom(@Path("id") String id);
    /**
     * nextSyriVelSong and nextSheetSong post the same seven form fields to song_next and
     * sheet_next_song. room_type and stype are ints and always sent.
     */
    @FormUrlEncoded
    @POST("v3/small_teams/music_station/song_next")
    Call<SyriVel> nextSyriVelSong(@Field("small_team_id") String syriVelId, @Field("room_type") int roomType, @Field("id") String songId, @Field("next_id") String nextId, @Field("name") String name, @Field("singer") String singer, @Field("stype") int stype);
    @GET("v3/operation/tags_show")
    Call<ArrayList<LiveVideoButtonBean>> getOperationTagsShow();
    @GET("v3/chats/expression_detail")
    Call<ArrayList<EmojiCustom>> getExpressionDetail(@Query("scene_id") String sceneId);
    @GET("v1/configurations/splash")
    Call<Splash> getSplash();
    @FormUrlEncoded
    @POST("v3/small_teams/ktv/delete")
    Call<ApiResult> deleteKtvSong(@Field("small_team_id") String syriVelId, @Field("id") String songId, @Field("member_id") String memberId);
    @GET("v3/cupids/get_cash_request_video")
    Call<MustWatchVideoBean> getCashRequestVideo();
    @GET("v3/chat_reward/total_score")
    Call<ApiResult> getChatRewardTotalScore(@Query("id") String itemId);
    @POST("v2/video_invites/{id}/check")
    Call<ApiResult> checkVideoInvite(@Path("id") String inviteId, @Query("auth_id") String authId);
    /**
     * offset and limit are always sent.
     */
    @GET("v3/smallteams/images/whitelist")
    Call<ArrayList<String>> getImageWhitelist(@Query("offset") int offset, @Query("limit") int limit);
    /**
     * is_need_list is an int flag and always present. The result is wrapped in ResponseWrapper.
     */
    @GET("v3/relations/friend_requested_list")
    Call<ResponseWrapper<NewFriendRequestList>> getFriendRequestedList(@Query("is_need_list") int isNeedList, @Query("page") int page);
    @GET("v3/products/noble_vip")
    Call<ProductsNobleVipBean> getNobleVipProducts();
    @GET("v2/video_invites/avaliable")
    Call<ApiResult> getVideoInviteAvailable();
    /**
     * getVideoRoomBaseExtend and getRoomExtend send the same id and repeated ids[] parameters to
     * the video room and audio room extend routes.
     */
    @GET("v3/video_room_base/extend")
    Call<VideoRoomBaseExtendBean> getVideoRoomBaseExtend(@Query("id") String roomIdInStatic, @Query("ids[]") List<String> ids);
    /**
     * page and num are always sent. nobel_operation is spelled that way in the annotation.
     */
    @POST("v3/video_rooms/nobel_operation_records")
    Call<NobleRecordBeans> getNobleOperationRecords(@Query("nobel_operation") String nobelOperation, @Query("page") int page, @Query("num") int num);
    @GET("v3/video_rooms_new/{id}/mic_list")
    Call<List<RoomContribution>> getVideoRoomMicList(@Path("id") String roomIdInStatic, @Query("target_id") String targetId, @Query("page") int page);
    @POST("v2/members/{id}/ignore")
    Call<ApiResult> ignoreMember(@Path("id") String ignoreId);
    @GET("v2/cupids/cupid_exams")
    Call<List<CupidExamCenterList>> getCupidExams();
    /**
     * type is always present in the form body.
     */
    @FormUrlEncoded
    @POST("v3/small_teams/ktv/init")
    Call<SyriVel> initKtv(@Field("small_team_id") String syriVelId, @Field("type") int type);
    /**
     * Posts to the .json variant of the pay route that createOrder uses, without pay_type, and
     * reads a PayResponse.
     */
    @POST("v1/pays/{pay_method}.json")
    Call<PayResponse> createPayOrder(@Path("pay_method") String payMethod, @Query("source") String source, @QueryMap Map<String, String> params);
    @POST("v2/red_packets/{id}")
    Call<RosePacketDetail> openRosePacket(@Path("id") String redPacketId);
    /**
     * Resolved from the host root. mic_status is an int and always sent.
     */
    @POST("/v3/video_room/audio_switch_mic")
    Call<VideoRoom> switchAudioMic(@Query("room_id") String roomIdInStatic, @Query("target_id") String targetId, @Query("seat") String seat, @Query("mic_status") int micStatus);
    @GET("v3/conversations/member/list")
    Call<List<V2Member>> getConversationMembers(@Query("page") int page);
    /**
     * Multipart with one image part. The member id fills the path and must not be null.
     */
    @Multipart
    @POST("v2/members/{id}/photo_auth.json")
    Call<ApiResult> uploadPhotoAuth(@Path("id") String memberId, @Part MultipartBody.Part image);
    @GET("v3/members/list")
    Call<List<V2Member>> getMembersList(@Query("page") int page, @Query("category") String category, @Query("is_mvp") boolean isMvp);
    @GET("v3/relations/followeds_new")
    Call<RequestMemberList> getFolloweds(@Query("page") int page);
    /**
     * Sends the same six parameters as changeRoomMode to the male-confirm route.
     */
    @POST("v3/video_room/male_comfirm_to_exclusive_room")
    Call<ApiResult> confirmExclusiveRoom(@Query("room_id") String roomId, @Query("cupid_id") String cupidId, @Query("male_id") String maleId, @Query("female_id") String femaleId, @Query("from_mode") int fromMode, @Query("action") int action);
    @GET("v3/gifts/member_gift_list")
    Call<V2GiftGivingResponse> getMemberGiftList(@Query("member_id") String memberId, @Query("page") int page);
    @GET("v3/products/list")
    Call<ProductsResponse> getProductsByParams(@QueryMap Map<String, String> params);
    /**
     * target_ids is a single string here, not a list, so the caller joins the ids. step is always
     * sent.
     */
    @POST("v3/relations/follow_multi")
    Call<ApiResult> followMultiple(@Query("target_ids") String targetIds, @Query("source") String source, @Query("content") String content, @Query("step") int step);
    /**
     * bindPhoneAuth, bindPhone and authPhone all send phone data as a query map. authPhone targets
     * phone_auth from the host root and reads an ApiResult, while the other two read a Register.
     */
    @POST("v3/auths/phone_auth")
    Call<Register> bindPhoneAuth(@QueryMap Map<String, String> data);
    @GET("v3/chats/recent_visitor")
    Call<List<FennoRiaMember>> getRecentVisitorsPage(@Query("page") int page);
    @POST("v3/video_rooms_new/{id}/receiption")
    Call<VideoRoom> receiveVideoRoom(@Path("id") String id);
    /**
     * startAt is a boxed Long and is omitted when null, while enable is always sent.
     */
    @POST("v3/rooms/enable_start_pk")
    Call<HoneyLoveGroup> enableStartPk(@Query("room_id") String roomIdInStatic, @Query("enable") int enable, @Query("start_at") Long startAt);
    @POST("v3/logouts/request")
    Call<AuditResult> requestLogout(@Query("content") String logoutText);
    /**
     * checkBoostRedPackage has two overloads. The GET sends a category, and the POST to the same
     * path serializes a BoostRedPackageCheckBean as its body.
     */
    @GET("v3/gifts/boost_redpackage/check")
    Call<BoostRedPackageCheckBean> checkBoostRedPackage(@Query("category") String category);
    @POST("v3/gifts/boost_redpackage/check")
    Call<BoostRedPackageCheckBean> checkBoostRedPackage(@Body BoostRedPackageCheckBean checkBean);
    @GET("v2/rooms/wait_invite")
    Call<List<Member>> getRoomWaitInvite(@Query("status") String status, @Query("page") int page);
    /**
     * isCommon is added after the map entries as "true" or "false".
     */
    @GET("v3/video_rooms/search")
    Call<List<V2Member>> searchVideoRooms(@QueryMap Map<String, String> params, @Query("isCommon") boolean isCommon);
    @POST("v3/auths/phone_bind")
    Call<Register> bindPhone(@QueryMap Map<String, String> data);
    @GET("v3/members/mine")
    Call<ResponseBody> getMyMemberBody();
    @GET("v3/smallteams/small_team/userInfo")
    Call<SyriVelUserInfo> getSyriVelUserInfo(@Query("member_id") String fromKey);
    @Headers("name: configurations_cupid_agreement")
    @GET("v1/configurations/cupid_agreement.json")
    Call<List<String>> getCupidAgreement();
    /**
     * operateVideoInvite and operateVideoInviteShort post to the same route. The short form leaves
     * out recommend_member_id.
     */
    @POST("v3/video_invites_new/{id}/operation")
    Call<VideoRoom> operateVideoInvite(@Path("id") String id, @Query("status") int status, @Query("action") String action, @Query("recommend_member_id") String recommendMemberId, @Query("recommend_id") String recommendId);
    @GET("/v3/member/skins/decorate")
    Call<ApiResult> decorateSkin(@Query("skin_type") String skinType);
    /**
     * The two booleans are always sent as "true" or "false".
     */
    @GET("v3/relations")
    Call<RelationshipStatus> getRelationshipStatus(@Query("member_id") String memberId, @Query("need_sp_like") boolean needSpLike, @Query("need_join_exclusive") boolean needJoinExclusive, @Query("route_source") String routeSource);
    @POST("v3/gifts/rose_exchange")
    Call<Bill> exchangeRose();
    /**
     * rose and count are ints and always present. range and play are strings that are dropped when
     * null.
     */
    @POST("v2/red_packets")
    Call<RosePacketDetail> createRosePacket(@Query("scene_id") String sceneId, @Query("scene_type") String sceneType, @Query("rose") int rose, @Query("count") int count, @Query("range") String range, @Query("play") String play);
    @GET("v3/members/list")
    Call<List<V2Member>> getMembersByLocation(@Query("page") int page, @Query("category") String category, @Query("location_id") String locationId, @Query("city") String city, @Query("start_age") int startAge, @Query("end_age") int endAge, @Query("is_mvp") boolean isMvp);
    /**
     * Multipart report: every entry of files is its own part, while the report fields sit in the
     * query string under their bracketed names. A null element in the list is skipped.
     */
    @Multipart
    @POST("v3/reports/member")
    Call<ApiResult> reportMemberWithFiles(@Query("target_id") String targetId, @Query("mic_type") String micType, @Query("mic_id") String micId, @Query("report[reason]") String reason, @Query("report[report_type]") int reportType, @Query("report[report_money]") String reportMoney, @Query("report[report_category]") String reportCategory, @Query("report[report_sub_category]") String reportSubCategory, @Query("report[big_account_id]") String bigAccountId, @Query("report[is_block]") String isBlock, @Query("report[report_source]") String reportSource, @Query("report[report_source_id]") String reportSourceId, @Part ArrayList<MultipartBody.Part> files);
    @GET("v3/chats/system_video_matcher")
    Call<ApiResult> getSystemVideoMatcher();
    @GET("v3/chats/login_init")
    Call<MsgCheck> getChatLoginInit();
    @GET("v3/gifts/set_list")
    Call<GiftSetList> getGiftSetList(@Query("set_gift_id") int setGiftId, @Query("target_id") String targetId);
    /**
     * The Response wrapper again lets error statuses arrive as emissions instead of errors.
     */
    @GET("v3/configurations/config")
    Observable<Response<ConfigurationAdded>> getConfigurationAdded();
    @POST("v3/video_invites_new/{id}/operation")
    Call<VideoRoom> operateVideoInviteShort(@Path("id") String id, @Query("status") int status, @Query("action") String action, @Query("recommend_id") String recommendId);
    @FormUrlEncoded
    @POST("v3/chats/modify")
    Call<ApiResult> modifyChat(@Field("chat_id") String chatId, @Field("op") int op);
    /**
     * Form-encoded, with one recommend_id field. The request targets the room in the path.
     */
    @FormUrlEncoded
    @POST("v3/video_rooms_new/{id}/request")
    Call<VideoRoom> requestVideoRoom(@Path("id") String id, @Field("recommend_id") String recommendId);
    @GET("v3/relations/bosom_friends_active_pop")
    Call<ResponseBaseBean<RelationFreeBindBean>> getBosomFriendsActivePop(@Query("room_id") String roomId, @Query("mode") int mode);
    @POST("v3/chats/update_recall_msg")
    Call<ApiResult> updateRecallMsg(@Query("chat_id") String chatId, @Query("msg_id") String msgId, @Query("msg_type") String msgType);
    /**
     * action is always sent, and the result is wrapped in ResponseBaseBean<MelveRenRoom>.
     */
    @POST("v3/video_room/love_room/elope/operation")
    Call<ResponseBaseBean<MelveRenRoom>> operateElope(@Query("target_id") String targetId, @Query("room_id") String roomId, @Query("action") int action, @Query("elope_from") String elopeFrom);
    /**
     * timestamp is a long and is sent as decimal text.
     */
    @GET("v3/chats/match/timestamp")
    Call<LastHeartClickTimeResponse> getMatchTimestamp(@Query("action") String action, @Query("timestamp") long timestamp);
    @FormUrlEncoded
    @POST("v3/small_teams/music_station/sheet_next_song")
    Call<SyriVel> nextSheetSong(@Field("small_team_id") String syriVelId, @Field("room_type") int roomType, @Field("id") String songId, @Field("next_id") String nextId, @Field("name") String name, @Field("singer") String singer, @Field("stype") int stype);
    /**
     * Three methods GET v3/moments/list. This one and getMemberMoments read the moment UI
     * package's RecommendMoment, while getMomentsList reads the business package's class with the
     * same parameters as getMemberMoments.
     */
    @GET("v3/moments/list")
    Call<com.daltavia.ui.moment.bean.RecommendMoment> getMomentList(@Query("category") String category, @Query("moment_id") String momentId, @Query("tag_id") String tagId, @Query("page") int page);
    @GET("v3/moments/list")
    Call<com.daltavia.ui.moment.bean.RecommendMoment> getMemberMoments(@Query("category") String category, @Query("member_id") String memberId, @Query("moment_id") String momentId);
    @GET("v3/moments/list")
    Call<RecommendMoment> getMomentsList(@Query("category") String category, @Query("member_id") String memberId, @Query("moment_id") String momentId);
    /**
     * The keyword is sent as search_key next to an always-present page.
     */
    @GET("v2/single_groups/leader/search.json")
    Call<List<SingleGroup>> searchSingleGroups(@Query("search_key") String keyword, @Query("page") int page);
    @POST("v2/video_rooms/app_review")
    Call<ApiResult> submitAppReview(@Query("action_type") int actionType);
    /**
     * Form-encoded counterpart of getAbTestGroup's query parameters.
     */
    @FormUrlEncoded
    @POST("v3/ab_test/report")
    Call<ApiResult> reportAbTest(@Field("s_id") String sId, @Field("t_id") String tId, @Field("g_id") String gId);
    @GET("v3/brand/get_guard_show_switch")
    Call<SecretSwitchBean> getGuardShowSwitch(@Query("privacy_type") String privacyType);
    @FormUrlEncoded
    @POST("v3/auths/once")
    Call<Register> loginOnce(@Field("code") String code);
    @GET("v3/family/team_simple_info")
    Call<ResponseBaseBean<SyriVelInfo>> getTeamSimpleInfo(@Query("target_id") String targetId);
    /**
     * is_gift_hello and gift_id are ints and always present, even when no gift is involved. The
     * response is a ConversationId.
     */
    @FormUrlEncoded
    @POST("v3/relations/sayhello")
    Call<ConversationId> sayHello(@Field("member_id") String memberId, @Field("source") String source, @Field("recomId") String recomId, @Field("recommended_match_message") String recommendedMatchMessage, @Field("is_gift_hello") int isGiftHello, @Field("gift_id") int giftId);
    @FormUrlEncoded
    @POST("v3/small_teams/ktv/cut_song")
    Call<SyriVel> cutKtvSong(@Field("small_team_id") String syriVelId, @Field("type") int type);
    /**
     * The timestamp is a string and is passed through unchanged.
     */
    @GET("v3/chats/video_blind_date")
    Call<List<FennoRiaMember>> getVideoEvvaNixChats(@Query("timestamp") String timestamp);
    @POST("v3/chats/love_match")
    Call<ChatMatchEntity> getLoveMatch();
    @FormUrlEncoded
    @POST("v3/chats/send_question")
    Call<ApiResult> sendQuestion(@Field("chat_id") String chatId, @Field("question_id") int questionId, @Field("answer_option") int answerOption, @Field("answer_content") String answerContent);
    @GET("v2/teams.json")
    Call<List<Team>> getTeams(@Query("member_id") String memberId);
    /**
     * Same PUT route as updateMemberProfile. It sends a token and two query maps instead of a body
     * and reads a MemberSmall.
     */
    @PUT("v3/members/{id}")
    Call<MemberSmall> updateMemberWithToken(@Path("id") String targetId, @Query("token") String token, @QueryMap Map<String, Integer> params, @QueryMap Map<String, String> mediaOption);
    @GET("v3/video_rooms/home_list")
    Call<List<VideoRoom>> getVideoRoomHomeListPaged(@Query("page") int page, @Query("category") String chooseType, @Query("filter_types") ArrayList<String> filterTypes);
    @POST("/v3/auths/phone_auth")
    Call<ApiResult> authPhone(@QueryMap Map<String, String> data);
    @GET("v2/chats/search")
    Call<V1HttpConversationBean> searchChats(@Query("target_id") String targetId);
    /**
     * The String array is expanded into one target_ids[] form field per element, and order and
     * total are sent as strings.
     */
    @FormUrlEncoded
    @POST("v3/video_room/tacit_game/question")
    Call<TacitNextQuestion> getTacitQuestion(@Field("room_id") String roomId, @Field("target_ids[]") String[] targetIds, @Field("order") String order, @Field("total") String total);
    /**
     * Resolved from the host root, and the whole map goes into the query string.
     */
    @POST("/v3/rc/youth/process")
    Call<ApiResult> processYouthMode(@QueryMap Map<String, String> password);
    @GET("v3/relations/say_hello_toast")
    Call<ApiResult> getSayHelloToast();
    @GET("v3/video_room/blind_date_info")
    Call<V2Member> getEvvaNixInfo(@Query("target_id") String targetId);
    @GET("v3/active/ranking_list")
    Call<RankingListModel> getRankingList(@Query("cupid") String cupid, @Query("mode") String mode, @Query("area_type") int areaType);
    /**
     * The video room counterpart of gagRoomUser, with the same arguments and response type.
     */
    @POST("v3/video_rooms_new/{id}/gag")
    Call<RoomRole> gagVideoRoomUser(@Path("id") String id, @Query("target_id") String targetId, @Query("gag_seconds") int gagSeconds);
    @PUT("v3/rooms_new/{id}/requests")
    Call<Room> updateRoomRequests(@Path("id") String id, @Query("member_id") String memberId, @Query("ids[]") List<String> ids);
    @POST("v3/cupids/record_cash_request_video")
    Call<ApiResult> recordCashRequestVideo(@Query("video_id") int videoId, @Query("video_url") String videoUrl);
    @GET("v3/video_rooms_new/{id}/mic_contribution")
    Call<List<LiveContribution>> getVideoRoomMicContribution(@Path("id") String roomIdInStatic);
    @POST("v2/devices")
    Call<ApiResult> registerDevice(@Query("device_id") String deviceId);
    @POST("v3/video_rooms/recommend_pay")
    Call<ApiResult> payRecommend(@Query("product_id") String productId, @Query("target_id") String targetId);
    /**
     * The three strings ride in the query string and the JpushBody is serialized as the body.
     */
    @POST("v3/auths/jiguang_auth")
    Call<Register> authJiguang(@Query("action") String action, @Query("auth_id") String authId, @Query("hard_code") String hardCode, @Body JpushBody body);
    /**
     * is_gold and page are ints and always sent.
     */
    @GET("v3/single_team/list")
    Call<SingleTeamInfo> getSingleTeamList(@Query("member_id") String memberId, @Query("room_id") String roomId, @Query("cupid_id") String cupidId, @Query("is_gold") int isGold, @Query("page") int page);
    @POST("v3/exchanges/wechat")
    Call<ExchangeWechat> exchangeWechat(@Query("target_id") String targetId, @Query("is_experiment_group") boolean isExperimentGroup);
    @GET("/v3/active/gift_wall")
    Call<ResponseBaseBean<VideoGiftWallBean>> getGiftWall(@Query("target_uid") String targetUid);
    @POST("v3/small_teams/join_request")
    Call<ApiResult> requestSyriVelJoin(@Query("id") String syriVelId);
    @GET("v1/products.json")
    Call<ProductsResponse> getProductsJson(@QueryMap Map<String, String> params);
    /**
     * The argument named avatar is what fills {id}. The file goes as the part and the map entries
     * as query parameters, where a null value throws.
     */
    @Multipart
    @POST("v3/members/{id}/upload_avatar")
    Call<UploadAvatarResponse> uploadMemberAvatar(@Path("id") String avatar, @Part MultipartBody.Part file, @QueryMap Map<String, String> params);
    @GET("v3/products/config")
    Call<ProductConfig> getProductConfig();
    /**
     * Although the name suggests an upload, the route is a GET with only the path id.
     */
    @GET("v3/video_rooms_new/{id}/upload_avatar")
    Call<ApiResult> uploadVideoRoomAvatar(@Path("id") String id);
    @GET("v3/video_invites/{id}/gift_info")
    Call<ExpressionFavorMessage> getVideoInviteGiftInfo(@Path("id") String id);
    @GET("v3/small_teams/music_station/sheets")
    Call<ArrayList<SyriVelMusicTag>> getMusicStationSheets(@Query("small_team_id") String syriVelId, @Query("room_type") int roomType);
    @GET("v3/members/list")
    Call<List<V2Member>> getMembersByAb(@Query("page") int page, @Query("category") String category, @Query("location_id") String locationId, @Query("city") String city, @Query("start_age") int startAge, @Query("end_age") int endAge, @Query("ab_type") String abType, @Query("ab_group") String abGroup);
    /**
     * The exchange id fills the path, and status, msg_id and chat_id are query values on a PUT
     * with an empty body.
     */
    @PUT("v3/exchanges_new/{id}/wechat")
    Call<ExchangeWechat> updateExchangeWechat(@Path("id") String id, @Query("status") String status, @Query("msg_id") String msgId, @Query("chat_id") String chatId);
    /**
     * One form field picks which agreement method to cancel. searchAgreement reads the current
     * state.
     */
    @FormUrlEncoded
    @POST("v3/pays/cancel_agreement")
    Call<CancelAutoRenewal> cancelAgreement(@Field("agreement_method") String agreementMethod);
    @GET("v3/gift/get_blind_gift_round")
    Call<BlindBoxProgressBean> getBlindBoxProgress();
    @GET("/v3/video_rooms/cupid_topics")
    Call<ResponseBaseBean<CupidTopic>> getCupidTopics(@Query("online_status") int onlineStatus);
    @GET("v3/video_rooms/ktv/current_ktv")
    Call<VideoKtvProgram> getCurrentKtv(@Query("id") String roomIdInStatic, @Query("scene") String scene);
    @GET("v3/wealth/mic_card_list")
    Call<ArrayList<UnvisibleCardConsumeRecord>> getMicCardList(@Query("live_id") String liveId);
    /**
     * The response is a list of lists, so each inner list is one group of Gift entries.
     */
    @GET("v3/gifts/package_list")
    Call<List<List<Gift>>> getGiftPackageList(@Query("scene") String scene, @Query("gift_type") String giftType, @Query("flag") int flag, @Query("new_scene") String newScene);
    @GET("v3/video_room/rtcs?")
    Call<SupportRtc> getSupportRtc(@Query("device_type") String deviceType, @Query("rtcs") String rtcs);
    @GET("v3/rooms/get_room_extend")
    Call<VideoRoomBaseExtendBean> getRoomExtend(@Query("id") String roomIdInStatic, @Query("ids[]") List<String> ids);
    @POST("v2/cupids/check/finish")
    Call<ApiResult> finishCupidCheck(@Query("member_id") String memberId);
    @PUT("v3/auths/send_captcha")
    Call<PhoneValidateResponse> sendPhoneCaptcha(@QueryMap Map<String, String> data);
    /**
     * type is always present in the form body.
     */
    @FormUrlEncoded
    @POST("v3/small_teams/ktv/set_permission")
    Call<SyriVel> setKtvPermission(@Field("small_team_id") String syriVelId, @Field("type") int type);
    @POST("v3/operation/blind_customer_service")
    Call<PrivateCustomer> getBlindCustomerService();
    /**
     * The image id fills the path, and picture_id is sent as a separate query value.
     */
    @POST("v3/members_del_picture/{id}/delete_picture")
    Call<ApiResult> deleteMemberPicture(@Path("id") String imageId, @Query("picture_id") String pictureId);
    @GET("v3/relations/recommend_match_follow")
    Call<ArrayList<V2Member>> getRecommendMatchFollow();
    @PUT("v2/wallets/clear")
    Call<ApiResult> clearWallet();
    @POST("v3/member/skins/chat")
    Call<ApiResult> useChatSkin(@Query("skin_id") String skinId);
    /**
     * One chat_id_list[] form field per id, and an empty list sends an empty form.
     */
    @FormUrlEncoded
    @POST("v3/chats/delete_multi")
    Call<ApiResult> deleteChatsMulti(@Field("chat_id_list[]") List<String> chatIds);
    /**
     * Multipart sibling of reportMember on the v2 route. It adds file parts, while from is sent as
     * mic_type and notifyTeamMic as report[report_type].
     */
    @Multipart
    @POST("v2/reports/member")
    Call<ApiResult> reportMemberWithMedia(@Query("target_id") String targetId, @Query("mic_type") String from, @Query("mic_id") String micId, @Query("report[reason]") String index, @Query("report[report_type]") int notifyTeamMic, @Part ArrayList<MultipartBody.Part> files);
    /**
     * One tag_id[] parameter per Integer, and null elements are skipped.
     */
    @POST("v3/member/edit_members_tags")
    Call<ApiResult> editMemberTags(@Query("tag_id[]") List<Integer> tagIds);
    /**
     * All values are query strings. The current program comes back as a VideoKtvProgram.
     */
    @POST("v3/video_rooms/ktv/cut_song")
    Call<VideoKtvProgram> cutVideoKtvSong(@Query("id") String roomIdInStatic, @Query("scene_type") String sceneType, @Query("song_id") String songId, @Query("singer_id") String singerId, @Query("scene") String scene);
    @GET("v3/video_rooms/receiption")
    Call<VideoRoom> getVideoRoomReception(@Query("page") int page);
    /**
     * is_copy and enter_time are always sent. parent_id and replied_id are dropped when null.
     */
    @POST("v3/moment/{id}/comment")
    Call<MomentComment> commentMoment(@Path("id") String momentId, @Query("parent_id") String parentId, @Query("replied_id") String repliedId, @Query("is_copy") int isCopy, @Query("enter_time") long enterTime, @Query("content") String content);
    @POST("v2/vips/get_card")
    Call<ApiResult> getVipCard(@Query("category") String category);
    /**
     * room_type is always present, next to the room and live ids.
     */
    @GET("v3/video_room/member/ext_info")
    Call<ExtInfoBean> getMemberExtInfoByRoom(@Query("target_id") String memberId, @Query("room_id") String roomIdInStatic, @Query("live_id") String liveId, @Query("room_type") int roomType);
    @POST("v3/relations/hide_self_add")
    Call<ApiResult> addHideSelf(@Query("member_id") String memberId);
    @GET("v3/small_teams/check")
    Call<CreateConditionCheckResult> checkSyriVelByType(@Query("m_type") int mType);
    /**
     * last_id is the cursor, and the list comes back wrapped in ResponseBaseBean.
     */
    @GET("v3/members/strict_list")
    Call<ResponseBaseBean<ArrayList<V2Member>>> getStrictList(@Query("last_id") String lastId);
    @POST("v3/cupids/get_allowance_card_info")
    Call<ApiResult> getAllowanceCardInfo(@Query("card_type") String cardType);
    @GET("v2/ac_lists/pay_week_task")
    Call<WeekTask> getPayWeekTask();
    /**
     * The argument named evvaNixId fills the path, and the int gift id is always sent.
     */
    @POST("v2/video_blind_dates/{id}/male_has_feel")
    Call<GiftConsumeRecord> markMaleHasFeel(@Path("id") String evvaNixId, @Query("gift_id") int giftId);
    @GET("v3/pays/search_agreement")
    Call<AutoRenewalStatus> searchAgreement();

    @GET("v3/video_room")
    Call<VideoRoom> getVideoRoom(@Query("room_id") String roomId);
    /**
     * re_invite is an int and always sent.
     */
    @POST("v3/send_video_invite")
    Call<ApiResult> sendVideoInvite(@Query("room_id") String roomId, @Query("member_id") String memberId, @Query("from") String from, @Query("re_invite") int reInvite);
    @GET("v3/fenno_ria_list")
    Call<RequestMemberList> getFennoRiaList(@Query("page") int page);
    @GET("v3/conversation")
    Call<V1HttpConversationBean> getConversation(@Query("conversation_member_id") String conversationMemberId);
    @GET("v3/request_member_list")
    Call<RequestMemberList> getRequestMemberList(@Query("page") int page);
    /**
     * period is a boxed Integer and left out when null. superLikeVip has the same parameters
     * except param4.
     */
    @POST("v3/super_like")
    Call<FriendRequest> superLike(@Query("target_id") String targetId, @Query("scene") String scene, @Query("page") String page, @Query("period") Integer period, @Query("param4") String param4);
    /**
     * state is always present, and key is a free string.
     */
    @POST("v3/change_mic_state")
    Call<ApiResult> changeMicState(@Query("room_id") String room_id, @Query("key") String key, @Query("state") int state);
    @POST("v3/collect_fees")
    Call<ApiResult> collectFees(@Query("chat_id") String chatId);
    @GET("v3/team_info")
    Call<Team> getTeamInfo(@Query("team_id") String teamId, @Query("id") String id);
    @GET("v3/be_liked_list")
    Call<RequestMemberList> getBeLikedList(@Query("page") int page);
    @POST("v3/delete_conversation")
    Call<V1HttpConversationBean> deleteConversation(@Query("conversation_id") String conversationId);
    @POST("v3/use_start_live_card")
    Call<ApiResult> useStartLiveCard(@Query("target_id") String target_id);
    @POST("v3/noble_vip")
    Call<ApiResult> postNobleVip(@Query("string") String string);
    @POST("v3/room_state")
    Call<ApiResult> updateRoomState(@Query("room_id") String roomId, @Query("type") int type);
    @POST("v3/gift_product")
    Call<ApiResult> giftProduct(@Query("product_id") String productId, @Query("target_id") String targetId);
    /**
     * A GET whose two int parameters are always sent.
     */
    @GET("v3/room_status")
    Call<ApiResult> getRoomStatus(@Query("video_room_id") String videoRoomId, @Query("room_status") int roomStatus, @Query("status_type") int statusType);
    @POST("v3/submit_female_gift")
    Call<ApiResult> submitFemaleGift(@Query("gift_id") String giftId, @Query("member_id") String memberId);
    @POST("v3/secret_status")
    Call<ApiResult> updateSecretStatus(@Query("privacy_type") String privacy_type, @Query("status") String status);
    @POST("v3/super_like_vip")
    Call<FriendRequest> superLikeVip(@Query("target_id") String targetId, @Query("scene") String scene, @Query("page") String page, @Query("period") Integer period);
    @POST("v3/upload_features")
    Call<ApiResult> uploadFeatures(@Query("param0") String param0);
    /**
     * The return type is the RequestMemberList from the publish bean package, a different class
     * from the one the relation lists use.
     */
    @POST("v3/member_list")
    Call<com.daltavia.business.moment.publish.bean.RequestMemberList> requestMemberList(@Query("page") int page);
    @POST("v3/room_action")
    Call<ApiResult> roomAction(@Query("trigger_type") String triggerType);
    @POST("v3/room_action_with_target")
    Call<ApiResult> roomActionWithTarget(@Query("trigger_target") String triggerTarget, @Query("trigger_type") String triggerType);
    /**
     * checkbox_selected is a boxed Boolean: null omits it, and otherwise "true" or "false" is
     * sent.
     */
    @POST("v3/dialog_action")
    Call<ApiResult> dialogAction(@Query("dialog_id") String dialogId, @Query("action") int action, @Query("checkbox_selected") Boolean checkbox_selected);
    @POST("v3/confirm_cover")
    Call<ApiResult> confirmCover(@Query("room_id") String roomId, @Query("type") int type);
    @GET("v3/live_group_songs")
    Call<ArrayList<Song>> getLiveGroupSongs(@Query("group_id") String groupId, @Query("tag_id") String tagId, @Query("page") int page, @Query("room_type") int roomType);
    @GET("v3/live_group_music_tags")
    Call<ArrayList<SyriVelMusicTag>> getLiveGroupMusicTags(@Query("group_id") String groupId, @Query("room_type") int roomType);
    /**
     * The two member ids travel as member_id and member_id2.
     */
    @POST("v3/kick_video_mic")
    Call<VideoRoom> kickVideoMic(@Query("room_id") String room_id, @Query("member_id") String member_id, @Query("member_id2") String member_id2);
    @POST("v3/apply_private_evva_nix")
    Call<VideoRoom> applyPrivateEvvaNix(@Query("member_id") String memberId, @Query("recom_id") String recomId);
    @GET("v3/peach_live_status")
    Call<ResponseBaseBean<LiveStatus>> getPeachLiveStatus(@Query("member_id") String memberId);
    @POST("v3/save_make_friends_purpose")
    Call<ApiResult> saveMakeFriendsPurpose(@Query("purpose") String purpose);
    @POST("v3/replace_bubble_gift")
    Call<Object> replaceBubbleGift(@Query("gift_props_id") String gift_props_id);
    @POST("v3/replace_props_gift")
    Call<Object> replacePropsGift(@Query("gift_props_id") String gift_props_id);
    /**
     * param0 is an int and always sent, while param1 and token are dropped when null.
     */
    @GET("v3/recom_square")
    Call<List<V2Member>> getRecomSquare(@Query("param0") int param0, @Query("param1") String param1, @Query("token") String token);
    @GET("v3/search_teams")
    Call<List<Team>> searchTeams(@Query("keyword") String keyword);
    @GET("v3/team_keywords")
    Call<List<String>> getTeamKeywords();
    /**
     * sex and page are ints and always present.
     */
    @GET("v3/team_conversations")
    Call<List<V2Member>> getTeamConversations(@Query("team_id") String teamId, @Query("id") String id, @Query("sex") int sex, @Query("page") int page);
    @POST("v3/join_team")
    Call<TeamJoin> joinTeam(@Query("team_id") String teamId, @Query("id") String id);
    /**
     * mute is sent as "true" or "false".
     */
    @POST("v3/upload_team_mute")
    Call<TeamMembers> uploadTeamMute(@Query("team_id") String teamId, @Query("mute") boolean mute);
    @POST("v3/leave_team")
    Call<TeamLeave> leaveTeam(@Query("team_id") String teamId, @Query("id") String id);
    @POST("v3/release_team")
    Call<Team> releaseTeam(@Query("team_id") String teamId, @Query("id") String id);
    /**
     * putValidate and postCaptchaLogin both send a query map and read a Register. Null map values
     * make Retrofit throw.
     */
    @POST("v3/validate")
    Call<Register> putValidate(@QueryMap Map<String, String> params);
    @POST("v3/captcha_login")
    Call<Register> postCaptchaLogin(@QueryMap Map<String, String> params);
    @POST("v3/share_reward")
    Call<ApiResult> requestShareReward();
    @POST("v3/receive_card")
    Call<ApiResult> receiveCard(@Query("param0") String param0);
    @POST("v3/delete_live_video_auth")
    Call<ApiResult> deleteLiveVideoAuth();
    @POST("v3/with_scene")
    Call<ApiResult> withScene(@Query("param0") String param0);
    @POST("v3/interest_tags")
    Call<ApiResult> updateInterestTags(@Query("tag_ids[]") List<Integer> tagIds);
    @POST("v3/one_key_attention")
    Call<ApiResult> oneKeyAttention();
    @POST("v3/make_friends_purpose")
    Call<ApiResult> postMakeFriendsPurpose(@Query("curr_selected_tag") String currSelectedTag);
    @POST("v3/click_recommendation_tip")
    Call<ApiResult> clickRecommendationTip(@Query("param0") String param0, @Query("param1") String param1);
    @GET("v3/live_love_rooms")
    Call<List<Room>> getLiveLoveRooms(@Query("page_no") int pageNo);
    @GET("v3/one_key_attention_members")
    Call<ApiResult> getOneKeyAttentionMembers();
    /**
     * Multipart report with a plain List of parts, each added in order. report_type is always
     * sent.
     */
    @Multipart
    @POST("v3/report")
    Call<ApiResult> postReport(@Query("be_reported_id") String beReportedId, @Query("mic_id") String micId, @Query("mic_type") String micType, @Query("content") String content, @Query("report_type") int reportType, @Query("money") String money, @Query("report_reason_cid1") String reportReasonCid1, @Query("report_reason_cid2") String reportReasonCid2, @Query("blind_id") String blindId, @Query("is_black") String isBlack, @Query("report_source") String reportSource, @Query("report_source_id") String reportSourceId, @Part List<MultipartBody.Part> parts);
    @POST("v3/respond_super_like")
    Call<ApiResult> respondSuperLike(@Query("conversation_id") String conversationId, @Query("action") String action, @Query("target_id") String targetId);
    @POST("v3/report_reply_gift")
    Call<ApiResult> reportReplyGift(@Query("conversation_id") String conversationId, @Query("msg_id") String msgId, @Query("param2") int param2);
    @GET("v3/recommend_teams")
    Call<List<Team>> getRecommendTeams(@Query("id") String id, @Query("page") int page);
    @POST("v3/retreat_msg")
    Call<ApiResult> postRetreatMsg(@Query("conversation_id") String conversationId, @Query("msg_id") String msgId, @Query("msg_type") String msgType);
    @POST("v3/answer_super_like")
    Call<ApiResult> answerSuperLike(@Query("conversation_id") String conversationId, @Query("answer") String answer, @Query("follow_member_id") String followMemberId);
    @POST("v3/auto_match")
    Call<ChatMatchEntity> autoMatch();
    @GET("v3/likes_list")
    Call<List<FollowMember>> getLikesList(@Query("page") int page);
    @POST("v3/pre_login")
    Call<Register> preLogin(@Query("code") String code);
    @POST("v3/agree_syri_vel_mike_apply")
    Call<ApiResult> agreeSyriVelMikeApply(@Query("syri_vel_id") String syriVelId, @Query("target_id") String targetId);
    @POST("v3/set_manager_permission")
    Call<SyriVel> setManagerPermission(@Query("syri_vel_id") String syriVelId, @Query("request_type_by_status") int requestTypeByStatus);
    @POST("v3/apply_join_syri_vel")
    Call<ApiResult> applyJoinSyriVel(@Query("syri_vel_id") String syriVelId);
    @GET("v3/inviters")
    Call<List<Member>> getInviters(@Query("value") String value, @Query("page_num") int pageNum);
    /**
     * getVideoCall, inviteVideoCall, replyVideoCall, cancelVideoCall, endVideoCall and
     * switchVideoCallCamera all work on v3/video_call routes and return a VideoCall. Each call is
     * identified by call_id, except the invite, which names the target.
     */
    @GET("v3/video_call")
    Call<VideoCall> getVideoCall(@Query("call_id") String call_id, @Query("id") String id);
    @POST("v3/video_call")
    Call<VideoCall> inviteVideoCall(@Query("target_id") String targetId, @Query("from") String from);
    /**
     * reply is an int and always sent.
     */
    @POST("v3/video_call/reply")
    Call<VideoCall> replyVideoCall(@Query("call_id") String callId, @Query("reply") int reply);
    @POST("v3/video_call/cancel")
    Call<VideoCall> cancelVideoCall(@Query("call_id") String callId);
    /**
     * hang_up is sent as "true" or "false".
     */
    @POST("v3/video_call/end")
    Call<VideoCall> endVideoCall(@Query("call_id") String callId, @Query("hang_up") boolean hangUp);
    /**
     * camera is sent as "true" or "false" and turns the camera state on or off for the call.
     */
    @POST("v3/video_call/camera")
    Call<VideoCall> switchVideoCallCamera(@Query("call_id") String callId, @Query("camera") boolean camera);
    @GET("v3/cupid_info")
    Call<Cupid> getCupidInfo(@Query("cupid_id") String cupidId, @Query("id") String id);
    /**
     * kickOutMember and kickOutAudioMember send the same three values and read a VideoRoom and a
     * Room respectively.
     */
    @POST("v3/kick_out_member")
    Call<VideoRoom> kickOutMember(@Query("room_id") String room_id, @Query("id") String id, @Query("param2") String param2);
    @POST("v3/kick_out_audio_member")
    Call<Room> kickOutAudioMember(@Query("room_id") String room_id, @Query("id") String id, @Query("param2") String param2);
    /**
     * is_male_hide is always present, and the other values are strings.
     */
    @POST("v3/recommend_invite")
    Call<ApiResult> postRecommendInvite(@Query("room_id") String room_id, @Query("action") String action, @Query("target_sex") String targetSex, @Query("score") String score, @Query("is_male_hide") int isMaleHide);
    @GET("v3/invite_members")
    Call<WaitInviteList> getInviteMembers(@Query("source_type") int sourceType, @Query("sex") int sex, @Query("live_id") String liveId, @Query("page") int page);
    /**
     * count is always sent, and the result is an ArrayList of VideoRoom.
     */
    @GET("v3/quick_match_members")
    Call<ArrayList<VideoRoom>> getQuickMatchMembers(@Query("count") int count);
    @POST("v3/operate_recommend_invite")
    Call<ApiResult> operateRecommendInvite(@Query("room_id") String room_id, @Query("action") String action, @Query("video_type") String video_type, @Query("beauty") String beauty, @Query("score") String score, @Query("from") int from);
    @POST("v3/submit_boost_cupid_board")
    Call<BoostCupidBoardSubmitResult> submitBoostCupidBoard(@Query("param0") String param0);
    @POST("v3/upload_cupid_alarm")
    Call<ApiResult> uploadCupidAlarm(@Body MultipartBody body);
    @POST("v3/send_heart")
    Call<ApiResult> sendHeart(@Query("room_id") String roomId, @Query("dest_id") String destId);
    @POST("v3/live_topic_and_title")
    Call<ApiResult> updateLiveTopicAndTitle(@Query("live_id") String live_id, @Query("curr_topic") String currTopic, @Query("edited_text") String editedText);
    @POST("v3/report_played_read")
    Call<PlayedReadResult> reportPlayedRead(@Query("member_id") String memberId, @Query("cupid_id") String cupidId);
    /**
     * accept_invite is an int and always sent.
     */
    @POST("v3/accept_invite")
    Call<VideoRoom> acceptInvite(@Query("invite_id") String inviteId, @Query("accept_invite") int acceptInvite, @Query("param2") String param2);
    /**
     * The list holds the moment UI package's Moment class.
     */
    @GET("v3/theme_moments")
    Call<List<com.daltavia.ui.moment.bean.Moment>> getThemeMoments(@Query("moment_theme_id") String momentThemeId, @Query("moment_id") String momentId);
    @GET("v3/moment_comments")
    Call<List<MomentComment>> getMomentComments(@Query("moment_id") String moment_id, @Query("last_comment_id") String lastCommentId);
    @GET("v3/moment_liked_members")
    Call<List<FennoRiaMember>> getMomentLikedMembers(@Query("moment_id") String moment_id, @Query("page") int page);
    @POST("v3/interested_members")
    Call<List<V2Member>> interestedMembers();
    @POST("v3/live_statuses")
    Call<List<LiveStatus>> liveStatuses(@Query("page") int page);
    @POST("v3/recommend_topics")
    Call<List<RecommendEntity>> recommendTopics();
    /**
     * Same route as getMoment, read into the moment UI package's Moment instead.
     */
    @GET("v3/moment/{id}")
    Call<com.daltavia.ui.moment.bean.Moment> getMomentDetail(@Path("id") String momentId);
    @POST("v3/delete_moment")
    Call<com.daltavia.ui.moment.bean.Moment> deleteMoment(@Query("moment_id") String momentId);
    /**
     * like is a string, so the caller picks its textual form.
     */
    @POST("v3/like_moment")
    Call<com.daltavia.ui.moment.bean.Moment> likeMoment(@Query("moment_id") String moment_id, @Query("like") String like);
    @POST("v3/like_comment")
    Call<MomentComment> likeComment(@Query("id") String id, @Query("like") String like);
    @GET("v3/sub_comments")
    Call<List<MomentComment>> getSubComments(@Query("id") String id, @Query("comment_id") String commentId);
    /**
     * rose_count is boxed and omitted when null.
     */
    @POST("v3/send_friend_request")
    Call<FriendRequest> sendFriendRequest(@Query("target_id") String targetId, @Query("way") String way, @Query("source") String source, @Query("rose_count") Integer rose_count);
    @POST("v3/report_market_praise")
    Call<ApiResult> reportMarketPraise(@Query("action_type") int actionType);
    @GET("v3/moments/banner")
    Call<List<BannerModel>> getMomentBanner();
    /**
     * A parameterless GET that returns one recommended VideoRoom.
     */
    @GET("v3/video_blind_date/recommend_room")
    Call<VideoRoom> fetchRecommendRoom();

}
