/*
 * Builds Retrofit services that all share one lazily built OkHttp client. Each service gets a copy
 * of that client with its own interceptor, and Retrofit only ever sees a placeholder base URL. The
 * interceptor moves every request onto the domain's base URL for the environment active when the
 * request is sent, so switching environments needs no new services.
 */
package com.jalvolia.networking

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit

/**
 * Builds Retrofit services on one shared OkHttp client set up from [networkingEnvironment].
 */
class NetworkingClient(private val networkingEnvironment: NetworkingEnvironment) {

    /**
     * Built once on first use, so later changes to the cookie jar, cache, DNS or interceptors are
     * not picked up.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .cookieJar(networkingEnvironment.cookieJar)
            .cache(networkingEnvironment.cache)
            .apply {
                networkingEnvironment.dns?.let { dns(it) }
                networkingEnvironment.interceptors.forEach { addInterceptor(it) }
            }
            .build()
    }

    /**
     * A [service] whose requests go to [baseDomain]. Retrofit is given a placeholder base URL;
     * each request is moved onto the domain's current base URL when it is sent.
     */
    fun <T> createService(baseDomain: BaseDomain, service: Class<T>): T =
        Retrofit.Builder()
            .baseUrl(PLACEHOLDER_BASE_URL)
            .client(okHttpClient.newBuilder().addInterceptor(BaseDomainInterceptor(baseDomain)).build())
            .addConverterFactory(networkingEnvironment.converterFactory)
            .addCallAdapterFactory(networkingEnvironment.callAdapterFactory)
            .build()
            .create(service)

    /**
     * Resolves [baseDomain] for the active environment on every request: scheme, host and port,
     * the base URL's own path, the domain's path segments for relative paths, and its headers.
     */
    private inner class BaseDomainInterceptor(private val baseDomain: BaseDomain) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // Read on every request, unlike the client settings above.
            val environment = networkingEnvironment.environment
            val request = chain.request()
            // A full URL given to the service (@Url) is sent as it is.
            if (request.url.host != PLACEHOLDER_HOST) return chain.proceed(request)
            // Throws IllegalArgumentException when the domain has no URL for this environment.
            val base = baseDomain.resolve(environment).toHttpUrl()
            val segments = request.url.pathSegments
            // Relative paths were resolved under the placeholder's marker segment; absolute paths
            // ("/x/y") replaced it and so start at the host's root.
            val relative = segments.firstOrNull() == RELATIVE_MARKER
            // Example: with a base path of /v2/ and domain segments [sports], the relative path
            // events/7 becomes /v2/sports/events/7, while the absolute path /health stays /health
            // on the base host.
            val url = base.newBuilder()
                .encodedPath("/")
                .apply {
                    if (relative) {
                        // A trailing slash leaves an empty last segment, which would otherwise add
                        // a double slash.
                        base.pathSegments.filter { it.isNotEmpty() }.forEach { addPathSegment(it) }
                        baseDomain.pathSegments(baseDomain, environment).forEach { addPathSegment(it) }
                    }
                    (if (relative) segments.drop(1) else segments).forEach { addPathSegment(it) }
                }
                .encodedQuery(request.url.encodedQuery)
                .build()
            val builder = request.newBuilder().url(url)
            // header() replaces any header of the same name that the service method set.
            baseDomain.defaultHeaders(baseDomain, environment).forEach { builder.header(it.key, it.value) }
            return chain.proceed(builder.build())
        }
    }

    private companion object {
        const val RELATIVE_MARKER = "~relative"
        const val PLACEHOLDER_HOST = "base-domain.invalid"
        /**
         * The reserved .invalid name never resolves, so this host can never be mistaken for a real
         * one.
         */
        const val PLACEHOLDER_BASE_URL = "http://$PLACEHOLDER_HOST/$RELATIVE_MARKER/"
    }
}
