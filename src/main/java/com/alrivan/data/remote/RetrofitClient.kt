package com.alrivan.data.remote

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    // The written address is the default; the JVM property alrivan.baseUrl points the app elsewhere
    val BASE_URL: String = System.getProperty("alrivan.baseUrl")?.takeIf { it.isNotBlank() } ?: "http://203.0.113.10:4080/"

    val instance: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
