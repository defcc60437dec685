/*
 * Adapts the logout domain to the NetworkingEnvironment contract. It supplies one base domain, an
 * environment chosen from the SDK environment and operator, Gson conversion, and a cookie jar tied
 * to the platform CookieManager and the cookie repository. It sets no interceptors, cache or
 * custom DNS. Most members are getters, so each read builds a new object rather than returning a
 * stored one.
 */
package com.jalvolia.accountplatform.logout.networking.environment

import android.webkit.CookieManager
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.model.APOperator
import com.jalvolia.accountplatform.logout.core.cookiejar.LogoutCookieJar
import com.jalvolia.accountplatform.logout.domain.repository.CookieRepository
import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.Environment
import com.jalvolia.networking.NetworkingEnvironment
import com.google.gson.GsonBuilder
import java.text.DateFormat
import okhttp3.Cache
import okhttp3.CookieJar
import okhttp3.Dns
import okhttp3.Interceptor
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory
import z4.b_2

internal class LogoutDkNetworkingEnvironment(
    private val operator: APOperator,
    private val sdkEnvironment: APEnvironment,
    private val logoutBaseDomain: BaseDomain,
    private val logoutEnvironment: LogoutEnvironment,
    private val cookieRepository: CookieRepository,
) : NetworkingEnvironment {
    override val baseDomains: List<BaseDomain>
        get() = listOf(logoutBaseDomain)

    /**
     * Only the Environment half of the pair is used; the URL lambda in the second half is dropped
     * here.
     */
    override val environment: Environment
        get() = logoutEnvironment(sdkEnvironment, operator).first

    override val converterFactory: Converter.Factory
        get() = GsonConverterFactory.create(gson)

    override val callAdapterFactory: CallAdapter.Factory
        get() = b_2()

    override val interceptors: List<Interceptor>
        get() = listOf()

    override val cache: Cache?
        get() = null

    override val cookieJar: CookieJar
        get() = LogoutCookieJar(
            cookieManager = CookieManager.getInstance(),
            cookieRepository = cookieRepository
        )

    override val dns: Dns?
        get() = null

    /**
     * Built once at construction and shared by every factory the converterFactory getter creates;
     * dates use the DateFormat.FULL style.
     */
    private val gson = GsonBuilder().setDateFormat(DateFormat.FULL).create()
}
