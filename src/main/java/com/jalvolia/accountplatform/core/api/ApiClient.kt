package com.jalvolia.accountplatform.core.api

import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository
import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.model.APDeviceInfo
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.model.APOperator
import com.jalvolia.accountplatform.core.networking.AccountPlatformNetworking
import com.jalvolia.accountplatform.core.networking.DefaultAccountPlatformNetworking
import com.jalvolia.accountplatform.core.networking.DefaultDKNetworkingConfiguration
import com.jalvolia.networking.NetworkingEnvironment as NetworkingConfiguration
import com.jalvolia.networking.NetworkingClient as ServiceBuilder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Generic API client responsible for dynamically building and managing a service instance.
 * Configures networking based on environment, app info, device info, and operator.
 *
 * @param T The type of the API interface.
 * @param appInfo Application metadata (name, version, operator, etc.)
 * @param deviceInfo Device-level metadata (OS version, model, etc.)
 * @param environmentFlow Reactive flow of the current environment.
 * @param siteExperience Reactive flow of the current site experience identifier.
 * @param dispatcher CoroutineDispatcher for internal scope management.
 * @param klass The API interface class.
 */
open class ApiClient<T>(
    internal val appInfo: APAppInfo,
    private val deviceInfo: APDeviceInfo,
    private val environmentFlow: Flow<APEnvironment>,
    private val siteExperience: Flow<String>,
    private val cookieRepository: CookieRepository,
    dispatcher: CoroutineDispatcher,
    private val klass: Class<T>,
    private val accountPlatformNetworking: AccountPlatformNetworking = DefaultAccountPlatformNetworking(appInfo, deviceInfo)
) {
    /**
     * Holds the collector launched by start(); cancel() stops only this job, not the scope.
     */
    private var job: Job? = null

    /**
     * Starts null so service() suspends until the first build finishes.
     */
    private val service = MutableStateFlow<T?>(null)

    private val scope = CoroutineScope(dispatcher)

    /**
     * Observation begins at construction, so subclasses must not rely on their own fields being
     * initialized inside networking().
     */
    init {
        start()
    }

    /**
     * Declared after init, so this initializer runs after start() has launched; a dispatcher that
     * runs the collector immediately can have its value overwritten here.
     */
    internal var currentOperator: APOperator = appInfo.operator

    /**
     * Reinitializes the internal service instance using the given environment, site experience, and operator.
     *
     * Called automatically when any watched value updates.
     *
     * @param environment Current APEnvironment.
     * @param siteExperience Site identifier.
     * @param operator Operator.
     */
    internal fun updateService(
        environment: APEnvironment,
        siteExperience: String,
        operator: APOperator
    ) {
        // Base domain depends on operator and site experience only; environment reaches the
        // networking configuration, not the domain.
        val networkingEnvironment = accountPlatformNetworking.environment
        val baseDomain = accountPlatformNetworking.getBaseDomain(operator, siteExperience = siteExperience)
        // userAgent falls back to e.g. "App/1.2 (Android; Pixel; Android 14)" when appInfo gives
        // none.
        val networking = networking(environment, siteExperience, operator) ?: DefaultDKNetworkingConfiguration(
            operator = operator,
            environment = environment,
            baseDomain = baseDomain,
            networkingEnvironment = networkingEnvironment,
            cookieRepository = cookieRepository,
            userAgent = appInfo.userAgent ?: "${appInfo.name}/${appInfo.version} (${deviceInfo.systemName}; ${deviceInfo.deviceModel}; Android ${deviceInfo.systemVersion})"
        )

        val builder = ServiceBuilder(networking)
        // Every emission replaces the service, so callers holding an older instance keep the old
        // configuration.
        service.value = builder.createService(baseDomain, klass)
    }

    /**
     * Cancels the internal coroutine job and stops environment/site experience observation.
     */
    fun cancel() {
        job?.cancel()
    }

    /**
     * Allows subclasses to customize the NetworkingConfiguration based on current settings.
     * Returning null uses the default configuration.
     */
    open fun networking(
        environment: APEnvironment,
        siteExperience: String,
        operator: APOperator
    ): NetworkingConfiguration? {
        return null
    }

    /**
     * Returns the current instance of the dynamically constructed service,
     * rebuilding it first if the operator has changed.
     */
    suspend fun service(): T {
        // Operator is read from appInfo, not a flow, so a change is noticed only here or on the
        // next environment or site emission.
        if (currentOperator != appInfo.operator) {
            updateService(environment = environmentFlow.first(), siteExperience = this.siteExperience.first(), operator = appInfo.operator)
            currentOperator = appInfo.operator
        }

        // Returns at once if a service exists; otherwise waits for the first one.
        return service.filterNotNull().first()
    }

    /**
     * Starts observation of environment and site experience changes.
     * Automatically reinitializes networking stack.
     */
    fun start() {
        // Cancelling first keeps repeated start() calls from running two collectors.
        cancel()

        job = scope.launch {
            // combine emits only after both flows have a value; StateFlows always do, so a build
            // happens on start and on every change of either.
            combine(environmentFlow, siteExperience) { environment, siteExperience ->
                updateService(environment = environment, siteExperience = siteExperience, operator = appInfo.operator)
                // Recorded after the rebuild so service() sees the operator the current instance
                // was built for.
                currentOperator = appInfo.operator
            }.collect()
        }
    }
}
