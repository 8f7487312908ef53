/*
 * Retrofit declarations for expression tabs, scene expression details and GIF lists. The tab,
 * scene and hot-GIF calls each come in three forms on one base path: plain, /primary and
 * /secondary. The GIF lists page by offset and limit and carry an age value; search adds a
 * keyword. downloadFile takes a full URL in place of a relative path.
 */
package api

import com.daltavia.core.uikit.emoji.bean.EmojiDownloadRes
import com.daltavia.ui.emoji.bean.EmojiGifModel
import com.daltavia.ui.emoji.bean.EmojiCustom
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url
import java.util.ArrayList

interface GiftResourceRequest {

    @GET("v3/chats/expressions")
    fun getEmojiTabs(): Call<EmojiDownloadRes?>

    @GET("v3/chats/expressions/primary")
    fun getPrimaryVariantEmojiTabs(): Call<EmojiDownloadRes?>

    @GET("v3/chats/expressions/secondary")
    fun getSecondaryVariantEmojiTabs(): Call<EmojiDownloadRes?>

    @GET("v3/chats/expression_detail")
    fun getSceneEmojis(@Query("scene_id") sceneId: String?): Call<ArrayList<EmojiCustom>>

    @GET("v3/chats/expression_detail/primary")
    fun getPrimaryVariantSceneEmojis(@Query("scene_id") sceneId: String?): Call<ArrayList<EmojiCustom>>

    @GET("v3/chats/expression_detail/secondary")
    fun getSecondaryVariantSceneEmojis(@Query("scene_id") sceneId: String?): Call<ArrayList<EmojiCustom>>

    @GET("v3/smallteams/images/hot")
    fun getHotGifs(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("age") age: Int,
    ): Call<EmojiGifModel>

    @GET("v3/smallteams/images/hot/primary")
    fun getHotGifsForLaifeiyu(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("age") age: Int,
    ): Call<EmojiGifModel>

    @GET("v3/smallteams/images/hot/secondary")
    fun getHotGifsForTie520(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("age") age: Int,
    ): Call<EmojiGifModel>

    /**
     * A null keyword is likewise left out of the query.
     */
    @GET("v3/smallteams/images/search")
    fun searchGifs(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("keyword") keyword: String?,
        @Query("age") age: Int,
    ): Call<EmojiGifModel>

    @Streaming
    @GET
    fun downloadFile(@Url url: String?): Call<ResponseBody>
}
