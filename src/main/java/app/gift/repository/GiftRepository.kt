/*
 * Supplies gift lists to callers through two independent paths. The companion's
 * getGiftListWithCache and fetchGiftList call ApiManager directly, keep scene gift responses in
 * the static drataLin map, and serve an entry while it is younger than a configured number of
 * minutes. The instance path goes through the lazily built singleton and sends package and common
 * gift requests to one of three GiftSource objects that share one GiftResponseCache. When caching
 * is requested, the local source is tried first, and a null result falls back to a remote source.
 * Results arrive asynchronously through callbacks, and a member list is kept alongside for callers
 * to set and read.
 */
package app.gift.repository

import android.util.Log
import api.ApiManager
import app.InviteDialogGuard
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils
import app.util5.TimeUtils
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftResponse
import com.daltavia.ui.me.bean.Member
import gift2.GiftRequest
import dratalin.GiftResponseCache
import gift4.CachedGiftSource
import gift4.GiftSource
import gift4.GiftRepository as LegacyNetworkGiftSource
import gift4.NetworkGiftSource
import app.logging.Logger2 as SafeLogUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 礼物数据仓库实现类（单例）
 * 统一管理礼物列表的获取和缓存
 *
 * @param localDataSource 本地缓存数据源
 * @param remoteDataSource 远程数据源
 * @param legacyRemoteDataSource 旧版远程数据源（回退）
 */
class GiftRepository internal constructor(
    private val localDataSource: GiftSource,
    private val remoteDataSource: GiftSource,
    private val legacyRemoteDataSource: GiftSource
) : GiftDataSource {

    /**
     * Everything here is static state and callback-based network access, shared by every caller
     * regardless of the repository instance.
     */
    companion object {
        private val TAG = GiftRepository::class.java.simpleName

        /** 礼物缓存数据 */
        val drataLin = HashMap<String, GiftResponse>()

        /** 缓存时长（毫秒），从配置中获取 */
        private val cacheDurationMillis = (PrefUtils.getV3Configuration(InviteDialogGuard.getAppContext())?.gift_list_cache_time ?: 0) * 60000L

        /**
         * Kotlin's default lazy is synchronized, so the three sources are created once. All three
         * receive the same cache object, whose lifetime is gift_list_cache_time minutes times
         * 60000, or 0 when no config is present.
         */
        private val instanceHolder: Lazy<GiftRepository> = lazy {
            val cache = GiftResponseCache((GlobalConfigHolder.getV3Config()?.gift_list_cache_time ?: 0) * 60000L)
            val localSource = CachedGiftSource(cache)
            val remoteSource = NetworkGiftSource(cache)
            GiftRepository(localSource, remoteSource, LegacyNetworkGiftSource(cache))
        }

        /**
         * 获取单例实例
         */
        fun getInstance(): GiftDataSource = instanceHolder.value

        /**
         * 构建缓存 key
         */
        private fun buildCacheKey(scene: String?, giftType: String?, flag: Int, newScene: String?) = "gift_list_${scene}_${giftType}_${flag}_${newScene}"

        /**
         * 从网络获取礼物列表
         */
        private fun fetchGiftList(scene: String?, giftType: String?, flag: Int, newScene: String?, targetId: String?, callback: ((GiftResponse?) -> Unit)) {
            // Only the exact string "package_gift" takes the package branch; any other value,
            // including null, requests the scene list.
            if (giftType == "package_gift") {
                // 背包礼物请求
                SafeLogUtil.info(TAG, "getGiftList :: getPackageGiftList : targetId = $targetId, gift_type = $giftType, new_scene = $newScene")
                // The package endpoint returns a list of groups, each holding records of the same
                // gift, which are collapsed below.
                ApiManager.getInstance().getGiftPackageList(scene, giftType, flag, newScene).enqueue(object : Callback<List<MutableList<Gift>>> {
                    override fun onFailure(call: Call<List<MutableList<Gift>>>, t: Throwable) {
                        SafeLogUtil.debug(TAG, "apiGetFifts:: onFailure :: fail message = ${t.message}")
                        callback(null)
                    }

                    override fun onResponse(call: Call<List<MutableList<Gift>>>, response: Response<List<MutableList<Gift>>>) {
                        // A GiftResponse is always delivered here, even for an unsuccessful HTTP
                        // status; callers then see an empty object rather than null. Package
                        // results are never written to drataLin.
                        val giftResponse = GiftResponse()
                        if (response.isSuccessful) {
                            giftResponse.last_cache_time = TimeUtils.currentTime()

                            // 将相同礼物的数量进行合并，并取合并后排在第一位的礼物记录
                            response.body()?.also { giftsList ->
                                giftResponse.last_cache_time = TimeUtils.currentTime()
                                // Example: groups [[A rest 2, A rest 3], [B rest 1], []] yield [A
                                // rest 5, B rest 1]. The first record of each group is mutated in
                                // place to hold the sum, and empty groups add nothing.
                                val mergedGifts = ArrayList<Gift>()
                                for (giftList in giftsList) {
                                    var firstGift: Gift? = null
                                    var index = 0
                                    for (gift in giftList) {
                                        if (index == 0) {
                                            firstGift = gift
                                        } else if (firstGift != null) {
                                            firstGift.rest_count += gift.rest_count
                                        }
                                        index++
                                    }
                                    if (firstGift != null) {
                                        mergedGifts.add(firstGift)
                                    }
                                }
                                giftResponse.package_gift = mergedGifts
                            }
                        }
                        callback(giftResponse)
                    }
                })
            } else {
                // 视频房礼物请求
                SafeLogUtil.info(TAG, "getGiftList :: getVideoRoomGiftList : targetId = $targetId, gift_type = $giftType, new_scene = $newScene")
                // Unlike the package branch, a successful body here is written into drataLin under
                // the key getGiftListWithCache reads back.
                ApiManager.getInstance().getGiftListByScene(scene, giftType, flag, newScene, targetId).enqueue(object : Callback<GiftResponse> {
                    override fun onFailure(call: Call<GiftResponse>, t: Throwable) {
                        SafeLogUtil.debug(TAG, "apiGetGifts :: onFailure :: fail message = ${t.message}")
                        callback(null)
                    }

                    override fun onResponse(call: Call<GiftResponse>, response: Response<GiftResponse>) {
                        if (response.isSuccessful) {
                            // The timestamp uses System.currentTimeMillis(), the same clock the
                            // freshness check subtracts from.
                            response.body()?.also { data -> drataLin[buildCacheKey(scene, giftType, flag, newScene)] = data.apply { last_cache_time = System.currentTimeMillis() } }
                        }
                        // For an unsuccessful status Retrofit's body() is null, so the caller
                        // receives null and nothing is cached.
                        callback(response.body())
                    }
                })
            }
        }

        /**
         * 获取礼物列表（带缓存逻辑）
         */
        @JvmStatic
        fun getGiftListWithCache(withCache: Boolean, scene: String?, giftType: String?, flag: Int, newScene: String?, targetId: String?, onSuccess: ((GiftResponse?) -> Unit)) {
            // The log includes the caller's stack trace, captured from a RuntimeException that is
            // created only for printing and never thrown.
            SafeLogUtil.debug(TAG, "getGiftListWithCache :: withCache=$withCache, scene=$scene, gift_type=$giftType, flag=$flag, new_scene=$newScene, cacheDuration=$cacheDurationMillis, target_id=$targetId, from = ${Log.getStackTraceString(RuntimeException())}")
            // A duration of 0, for example when the config is missing, disables the map lookup, so
            // every call goes to the network.
            if (withCache && cacheDurationMillis > 0) {
                // Kotlin templates render null parts as "null", so a null scene and a null
                // newScene still form a usable key.
                val key = buildCacheKey(scene, giftType, flag, newScene)
                // An absent key yields null here and leads to a network fetch; a present key hands
                // its stored response to the freshness check.
                drataLin.takeIf { it.containsKey(key) }?.getValue(key).also { response ->
                    if (response != null) {
                        // Example: with a 5-minute setting (300000 ms), an entry aged 120000 ms is
                        // returned, while one aged 400000 ms is removed and refetched.
                        when (System.currentTimeMillis() - response.last_cache_time < cacheDurationMillis) {
                            true -> onSuccess(response)
                            false -> {
                                drataLin.remove(key)
                                fetchGiftList(scene, giftType, flag, newScene, targetId, onSuccess)
                            }
                        }
                    } else {
                        fetchGiftList(scene, giftType, flag, newScene, targetId, onSuccess)
                    }
                }
            } else {
                fetchGiftList(scene, giftType, flag, newScene, targetId, onSuccess)
            }
        }

        /**
         * 获取礼物仓库单例实例
         */
        @JvmStatic
        fun getRepository(): GiftDataSource = getInstance()
    }

    /** 用户列表 */
    private val members = CopyOnWriteArrayList<Member>()

    /**
     * 设置用户列表
     */
    override fun setMembers(members: List<Member>?) {
        // Clearing before adding means a concurrent reader can briefly see an empty list. Passing
        // null leaves the list empty.
        this.members.clear()
        members?.let { this.members.addAll(it) }
    }

    /**
     * 获取用户列表
     */
    override fun getMembers(): List<Member> = members

    /**
     * 获取包裹礼物列表
     * - useCache=true：先查本地缓存，没有再从远程获取
     * - useCache=false：直接从远程获取（强制刷新）
     */
    override fun getPackageGifts(scene: String, newScene: String, targetMembers: List<String>, useCache: Boolean, callback: GiftCallback) {
        SafeLogUtil.info(TAG, "getPackageGifts :: scene = $scene, useCache = $useCache")
        val request = GiftRequest(scene = scene, newScene = newScene, targetMembers = targetMembers)

        when (useCache) {
            // Only a non-null cached result reaches the callback directly; otherwise the remote
            // source answers, and its result is passed on even when null. Package gifts never use
            // the legacy source.
            true -> localDataSource.fetchPackageGifts(request) { cachedData -> cachedData?.let { callback.onGiftsLoaded(it) } ?: remoteDataSource.fetchPackageGifts(request) { remoteData -> callback.onGiftsLoaded(remoteData) } }
            false -> remoteDataSource.fetchPackageGifts(request) { remoteData -> callback.onGiftsLoaded(remoteData) }
        }
    }

    /**
     * 获取普通礼物列表
     * - useCache=true：先查本地缓存，没有再从远程获取
     * - useCache=false：直接从远程获取（强制刷新）
     * - fullUrl 为空时使用旧版接口兼容
     */
    override fun getCommonGifts(request: GiftRequest, useCache: Boolean, callback: GiftCallback) {
        SafeLogUtil.info(TAG, "getCommonGifts :: request = $request, useCache = $useCache, callFrom = ${Log.getStackTraceString(RuntimeException())}")
        val source: GiftSource = when {
            // A non-blank newScene selects the newer remote source; blank or whitespace-only uses
            // the legacy one.
            request.newScene.isBlank().not() -> remoteDataSource
            else -> legacyRemoteDataSource
        }

        when (useCache) {
            // A cache hit is logged and delivered; a null cache result falls through to the source
            // chosen above, whose result is delivered as is.
            true -> localDataSource.fetchCommonGifts(request) { cachedData -> cachedData?.also { SafeLogUtil.info(TAG, "getCommonGifts :: cache, list = ${it}") }?.let { callback.onGiftsLoaded(it) } ?: source.fetchCommonGifts(request) { remoteData -> SafeLogUtil.info(TAG, "getCommonGifts :: cache expired, list = ${remoteData}"); callback.onGiftsLoaded(remoteData) } }
            // Skips the local source entirely, forcing a fresh fetch from whichever remote source
            // newScene selected.
            false -> source.fetchCommonGifts(request) { remoteData -> SafeLogUtil.info(TAG, "getCommonGifts :: remote, list = ${remoteData}"); callback.onGiftsLoaded(remoteData) }
        }
    }
}
