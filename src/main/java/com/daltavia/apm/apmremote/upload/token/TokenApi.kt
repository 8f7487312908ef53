/*
 * Retrofit GET whose full address comes from the @Url argument; it sends the signing parameters as
 * query strings and decodes the reply into TokenResult.
 */
package com.daltavia.apm.apmremote.upload.token

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface TokenApi {

    @GET
    fun getAliYunSTSToken(
        @Url url: String,
        @Query("channel") channel: String,
        @Query("device_id") device_id: String,
        @Query("version") version: String,
        @Query("timestamp") timestamp: Long,
        @Query("sign") sign: String
    )
            : Call<TokenResult>
}
