/*
 * Builds the Retrofit TokenApi for the token request. Every read of instance creates a new
 * OkHttpClient and Retrofit. The builder requires a base URL, but the absolute @Url passed on each
 * call replaces it.
 */
package com.daltavia.apm.apmremote.upload.token

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object TokenService {

    private fun getClient(): OkHttpClient {
        //okhttp Client
        return okhttp3.OkHttpClient.Builder().build()
    }

    val instance: TokenApi
        get() {
            val retrofit =
                Retrofit.Builder()
                    .baseUrl("https://test-apis.example/")
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            return retrofit.create(TokenApi::class.java)
        }

}
