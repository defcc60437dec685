/*
 * Supplies the networking library with a single base domain, Gson conversion, the library's result
 * call adapter, a User-Agent interceptor and a cookie jar; no cache or custom DNS is set. Received
 * cookies flow into two places. One is the logout cookie jar, which wraps the web view
 * CookieManager; the other is the repository. Requests read only from that jar.
 */
package com.jalvolia.accountplatform.core.networking

import android.webkit.CookieManager
import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.model.APOperator
import com.jalvolia.accountplatform.logout.core.cookiejar.LogoutCookieJar
import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.Environment
import com.jalvolia.networking.NetworkingEnvironment
import com.jalvolia.networking.calladapter.NetworkResultCallAdapterFactory
import okhttp3.Cache
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.Dns
import okhttp3.HttpUrl
import okhttp3.Interceptor
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The networking set-up of one account-platform service: its [baseDomain] in [environment], Gson,
 * the [userAgent] on every request, and a cookie jar that shares the cookies with the web views
 * and keeps them in [cookieRepository] (a logout's cleared cookies included, see [LogoutCookieJar]).
 */
class DefaultDKNetworkingConfiguration(
    operator: APOperator,
    environment: APEnvironment,
    baseDomain: BaseDomain,
    networkingEnvironment: APNetworkingEnvironment,
    cookieRepository: CookieRepository,
    userAgent: String,
) : NetworkingEnvironment {
    override val baseDomains: List<BaseDomain> = listOf(baseDomain)
    override val environment: Environment = networkingEnvironment.environment(environment)
    override val converterFactory: Converter.Factory = GsonConverterFactory.create()
    override val callAdapterFactory: CallAdapter.Factory = NetworkResultCallAdapterFactory()
    override val interceptors: List<Interceptor> = listOf(
        Interceptor { chain -> chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build()) },
    )
    override val cache: Cache? = null
    override val dns: Dns? = null
    /**
     * Built once per configuration, so the wrapped CookieManager and repository stay fixed for its
     * life.
     */
    override val cookieJar: CookieJar = object : CookieJar {
        private val webCookies = LogoutCookieJar(CookieManager.getInstance(), cookieRepository)

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            // The web-side jar goes first, then the in-memory repository. That way the login
            // cookies and the jwe token are kept, even though requests never read from the
            // repository.
            webCookies.saveFromResponse(url, cookies)
            cookieRepository.saveCookies(cookies)
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> = webCookies.loadForRequest(url)
    }
}
