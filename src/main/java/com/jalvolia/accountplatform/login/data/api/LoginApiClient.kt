package com.jalvolia.accountplatform.login.data.api

import com.jalvolia.accountplatform.core.api.ApiClient
import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository
import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.model.APDeviceInfo
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.networking.AccountPlatformNetworking
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/**
 * Implementation of ApiClient for login operations.
 *
 * @param networking The networking layer from SDK.
 * @param appInfo The application information.
 * @param deviceInfo The device information.
 * @param environmentFlow Flow providing the current environment.
 * @param siteExperience Flow providing the site experience identifier.
 * @param cookieRepository Repository for managing cookies.
 * @param dispatcher The coroutine dispatcher passed to the base client.
 */
public class LoginApiClient(
    networking: AccountPlatformNetworking,
    appInfo: APAppInfo,
    deviceInfo: APDeviceInfo,
    environmentFlow: Flow<APEnvironment>,
    siteExperience: Flow<String>,
    cookieRepository: CookieRepository,
    dispatcher: CoroutineDispatcher,
) : ApiClient<LoginApiService>(
    appInfo = appInfo,
    deviceInfo = deviceInfo,
    environmentFlow = environmentFlow,
    siteExperience = siteExperience,
    cookieRepository = cookieRepository,
    dispatcher = dispatcher,
    klass = LoginApiService::class.java,
    accountPlatformNetworking = networking,
)
