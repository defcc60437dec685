/*
 * Declares what the onboarding flow needs from the host app, plus a wrapper that reads the
 * first-run flags on a given dispatcher. FtueEnvironmentWrapper holds the environment, a
 * dispatcher and the view model's scope. Its initial...Completed methods switch to that dispatcher
 * and take only the first value of a completion flow, so they suspend until that flow emits once.
 * FrcConfigProvider backs ConfigProvider with the feature-flag manager and falls back to an
 * instance built with the type's no-argument constructor.
 */
package com.minotia.ftue.viewmodel

import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.tracking.common.auth.AuthSessionManager
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.minotia.ftue.services.PlinkoService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/** Reads a remote-config value [key] as [type] (its defaults when the config lacks it). */
interface ConfigProvider {
    /**
     * Callers read a value as provider(key, Type::class.java); the result type is non-null, so an
     * implementation must always produce some T.
     */
    operator fun <T> invoke(key: String, type: Class<T>): T
}

/** What the onboarding view model needs from the app. */
interface FTUEEnvironment {
    val configProvider: ConfigProvider
    val service: PlinkoService
    /**
     * Each middleware is curried: it takes the store, then the next dispatcher, then the action.
     */
    val middlewares: List<(Store<Any>) -> ((Action) -> Unit) -> (Action) -> Unit>
    val authTracker: AuthSessionManager

    fun isOnboardingCompleted(): Boolean
    fun secureDepositEnabled(): Boolean
    /**
     * The wrapper reads only the first emission of this flow, so a flow that never emits keeps its
     * caller suspended.
     */
    fun didUserCompleteFTUE(): Flow<Boolean>
    fun didUserCompleteForcedOnboarding(): Flow<Boolean>
    suspend fun userHasSeenNotificationPrimer()
    fun launchLoginSignup(deepLink: String?)

    /** The forced onboarding web page. */
    fun onboardingUrl(): String

    /** How long the last geolocation check took, in ms. */
    val geolocationDuration: Flow<Long>

    /** Whether the user holds [permission]; null when it is not known. */
    fun hasPermission(permission: MinoTiaPermissions): Boolean?
}

/** The environment read on [dispatcher]; [scope] is the view model's. */
class FtueEnvironmentWrapper(
    private val dispatcher: CoroutineDispatcher,
    val ftueEnvironment: FTUEEnvironment,
    val scope: CoroutineScope,
) {
    /**
     * This is a lambda rather than a stored string, so every call asks the environment for the URL
     * again.
     */
    val onboardingUrl: () -> String = { ftueEnvironment.onboardingUrl() }

    /** The app's side of the environment (geolocation, permissions). */
    val hostEnvironment: FTUEEnvironment get() = ftueEnvironment

    fun secureDepositEnabled(): Boolean = ftueEnvironment.secureDepositEnabled()

    /**
     * This reads the environment passed in, not the wrapped one, and returns the flow's first
     * value; it does not return until the flow emits.
     */
    suspend fun initialFtueCompleted(environment: FTUEEnvironment): Boolean =
        withContext(dispatcher) { environment.didUserCompleteFTUE().first() }

    suspend fun initialFirstInstallOnboardCompleted(environment: FTUEEnvironment): Boolean =
        withContext(dispatcher) { environment.didUserCompleteForcedOnboarding().first() }
}

/** Opens the login or sign-up flow, then [deepLink] if given. */
fun handleLoginSignupIntent(environment: FTUEEnvironment, deepLink: String?) = environment.launchLoginSignup(deepLink)

/** Remote-config values parsed from their JSON; a missing or malformed one is [type]'s defaults. */
class FrcConfigProvider @javax.inject.Inject constructor(
    private val featureFlags: com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager,
) : ConfigProvider {
    // When getConfig returns null, reflection builds the type with its no-argument constructor; a
    // type without one makes this throw NoSuchMethodException.
    override fun <T> invoke(key: String, type: Class<T>): T =
        featureFlags.getConfig(type, key) ?: type.getDeclaredConstructor().newInstance()
}
