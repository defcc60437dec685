/*
 * Settings for NetworkingClient; only environment is read on every request.
 */
package com.jalvolia.networking

import okhttp3.Cache
import okhttp3.CookieJar
import okhttp3.Dns
import okhttp3.Interceptor
import retrofit2.CallAdapter
import retrofit2.Converter

/**
 * Everything a [NetworkingClient] needs to build its OkHttp client and Retrofit services: the
 * hosts, the active environment, (de)serialisation, the call adapter, and the HTTP set-up.
 */
interface NetworkingEnvironment {
    val baseDomains: List<BaseDomain>
    val environment: Environment
    val converterFactory: Converter.Factory
    val callAdapterFactory: CallAdapter.Factory
    /**
     * These run before each service's base-domain interceptor, so they see the placeholder URL,
     * not the real host.
     */
    val interceptors: List<Interceptor>
    val cache: Cache?
    val cookieJar: CookieJar
    /**
     * Null keeps OkHttp's system DNS.
     */
    val dns: Dns?
}
