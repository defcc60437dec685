/*
 * Binds the shared ApiClient base to LogoutApiService and passes the environment, site experience,
 * cookie repository, app and device info and dispatcher to it unchanged. DefaultLogoutRepository
 * calls service() on this client to reach the logout endpoint, so these inputs govern every logout
 * request.
 */
package com.jalvolia.accountplatform.logout.data.api

import com.jalvolia.accountplatform.core.api.ApiClient
import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository
import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.model.APDeviceInfo
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.networking.AccountPlatformNetworking
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/**
 * logoutNetworking reaches the base as accountPlatformNetworking, and klass names the service
 * interface the base works with.
 */
internal class LogoutApiClient(
    logoutNetworking: AccountPlatformNetworking,
    siteExperience: Flow<String>,
    environmentFlow: Flow<APEnvironment>,
    cookieRepository: CookieRepository,
    appInfo: APAppInfo,
    deviceInfo: APDeviceInfo,
    dispatcher: CoroutineDispatcher,
) : ApiClient<LogoutApiService>(
    environmentFlow = environmentFlow,
    siteExperience = siteExperience,
    cookieRepository = cookieRepository,
    dispatcher = dispatcher,
    appInfo = appInfo,
    deviceInfo = deviceInfo,
    klass = LogoutApiService::class.java,
    accountPlatformNetworking = logoutNetworking,
)
