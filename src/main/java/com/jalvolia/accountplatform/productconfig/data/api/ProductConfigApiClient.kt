package com.jalvolia.accountplatform.productconfig.data.api

import com.jalvolia.accountplatform.core.api.ApiClient
import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository
import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.model.APDeviceInfo
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.networking.AccountPlatformNetworking
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/** The [ProductConfigApiService] of the current environment and site experience. */
class ProductConfigApiClient(
    accountPlatformNetworking: AccountPlatformNetworking,
    appInfo: APAppInfo,
    deviceInfo: APDeviceInfo,
    selectedEnvironment: Flow<APEnvironment>,
    siteExperience: Flow<String>,
    cookieRepository: CookieRepository,
    ioDispatcher: CoroutineDispatcher,
) : ApiClient<ProductConfigApiService>(
    appInfo = appInfo,
    deviceInfo = deviceInfo,
    environmentFlow = selectedEnvironment,
    siteExperience = siteExperience,
    cookieRepository = cookieRepository,
    dispatcher = ioDispatcher,
    klass = ProductConfigApiService::class.java,
    accountPlatformNetworking = accountPlatformNetworking,
)
