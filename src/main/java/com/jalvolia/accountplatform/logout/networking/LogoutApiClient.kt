/*
 * Builds a LogoutApiService for the current environment and operator and hands it to callers. A
 * coroutine launched at construction collects environmentFlow and rebuilds the service for each
 * environment value, while logoutService also rebuilds when appInfo.operator differs from the
 * operator last used. Both paths write the shared logoutApiService flow and currentOperator.
 */
package com.jalvolia.accountplatform.logout.networking

import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.model.APOperator
import com.jalvolia.accountplatform.logout.domain.repository.CookieRepository
import com.jalvolia.accountplatform.logout.networking.environment.LogoutDkNetworkingEnvironment
import com.jalvolia.accountplatform.logout.networking.environment.LogoutDomain
import com.jalvolia.networking.NetworkingClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Client for [LogoutApiService];
 * the service will be rebuilt if the environment changes.
 * After calling start, it is necessary to call cancel for a cleanup.
 */
class LogoutApiClient(
    private val logoutDomain: LogoutDomain,
    private val environmentFlow: StateFlow<APEnvironment>,
    private val cookieRepository: CookieRepository,
    private val appInfo: APAppInfo,
    dispatcher: CoroutineDispatcher,
) {
    private var job: Job? = null
    /**
     * Null until the first build, and logoutService suspends while it is null.
     */
    private val logoutApiService: MutableStateFlow<LogoutApiService?> = MutableStateFlow(null)
    private var currentOperator: APOperator?
    private val scope = CoroutineScope(context = dispatcher)

    /**
     * Starts observing the environment and stores the current operator from [appInfo]
     */
    init {
        start()
        currentOperator = appInfo.operator
    }

    /**
     * Each call creates a fresh networking client and service and replaces the published one.
     */
    private fun updateService(environment: APEnvironment, operator: APOperator) {
        val  logoutEnvironment = logoutDomain.getLogoutEnvironment()
        val baseDomain = logoutDomain.getBaseDomain(operator)
        val networkingEnvironment = LogoutDkNetworkingEnvironment(
            operator,
            environment,
            baseDomain,
            logoutEnvironment,
            cookieRepository
        )
        val clientBuilder = NetworkingClient(networkingEnvironment)
        val apiService = clientBuilder.createService(baseDomain, LogoutApiService::class.java)
        logoutApiService.value = apiService
    }

    /** Stops observing environment changes */
    fun cancel() {
        job?.cancel()
    }

    /**
     * Get the [LogoutApiService] instance.
     */
    suspend fun logoutService(): LogoutApiService {
        // When the operator has changed, rebuild on the calling coroutine with the latest
        // environment instead of waiting for the collector.
        if(currentOperator != appInfo.operator) {
            updateService(environmentFlow.value, appInfo.operator)
            currentOperator = appInfo.operator
        }
        // Suspends until a service has been published, for example before the collector's first
        // run on the dispatcher.
        return logoutApiService.filterNotNull().first()
    }

    fun start() {
        // Cancelling first keeps at most one collector job running.
        cancel()
        job = scope.launch {
            // A StateFlow replays its current value, so the service is built soon after launch.
            environmentFlow.collectLatest { environment ->
                updateService(environment, appInfo.operator)
                currentOperator = appInfo.operator
            }
        }
    }
}
