/*
 * Middleware for the app config store that hands each action to `next` first and then runs side
 * effects. `SetEnvironment` is saved through `system.saveEnvironment`. `NoOp` starts a coroutine
 * on `system.scope` with `Dispatchers.IO` that reads the advertising id and dispatches
 * `UpdateAdvertisingId` back into the same store. The reducer therefore sees `NoOp` first and the
 * id update later, from a background thread. A null result or any of the four caught exceptions is
 * logged and replaced by a fixed fallback id, so the update is still dispatched in those cases.
 */
package com.jalvolia.minotia.appconfig

import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.jalvolia.libraries.logging.DkLog
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException

import java.io.IOException

/**
 * Middleware that, on [AppConfigAction.NoOp], looks up the Android advertising id in the background
 * and dispatches it as [AppConfigAction.UpdateAdvertisingId]. Every action is returned as is,
 * without being passed on to `next`.
 */
internal class AppConfigStoreMiddleware(
    private val system: AppConfigSystem,
) : (Store<AppConfigState>, (ReduxAction) -> Unit, ReduxAction) -> Any {
    /**
     * The action reaches the reducer through next before its side effect starts.
     */
    override fun invoke(
        store: Store<AppConfigState>,
        next: (ReduxAction) -> Unit,
        action: ReduxAction,
    ): Any {
        // Because `next` runs first, the reducer has already applied `SetEnvironment` to the state
        // before the environment is saved.
        next(action)
        when (action) {
            is AppConfigAction.SetEnvironment -> system.saveEnvironment(action.environment)
            is AppConfigAction.NoOp -> system.scope.launch(Dispatchers.IO) {
                // The store's dispatch function is captured inside the coroutine and called once,
                // after the lookup ends.
                val dispatcher = store.dispatch
                val deps = system.dependencies

                val zeroAdvertisingId = "00000000-0000-0000-0000-000000000000"

                val androidAdvertisingId = try {
                    // `getAdvertisingIdInfo` is a blocking call, which is why this block runs on
                    // `Dispatchers.IO`.
                    val googleAdvertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(deps.context)
                    val externalId = googleAdvertisingInfo?.id

                    // A null info or null id is logged with a `NullPointerException` built only
                    // for the log, nothing is thrown, and the fallback id is used.
                    if (googleAdvertisingInfo == null || externalId == null) {
                        DkLog.error(
                            "AppModule",
                            "Error getting Android Advertising Id",
                            NullPointerException("Ad Id Client Info was null"),
                        )
                    }

                    externalId ?: zeroAdvertisingId
                } catch (ioException: IOException) {
                    // Each caught exception type is logged under the same tag and message and
                    // yields the fallback id; exception types not listed here are not caught and
                    // end the coroutine before any dispatch.
                    DkLog.error("AppModule", "Error getting Android Advertising Id", ioException)

                    zeroAdvertisingId
                } catch (illegalStateException: IllegalStateException) {
                    DkLog.error("AppModule", "Error getting Android Advertising Id", illegalStateException)

                    zeroAdvertisingId
                } catch (googleNotAvailableException: GooglePlayServicesNotAvailableException) {
                    DkLog.error("AppModule", "Error getting Android Advertising Id", googleNotAvailableException)

                    zeroAdvertisingId
                } catch (googleRepairableException: GooglePlayServicesRepairableException) {
                    DkLog.error("AppModule", "Error getting Android Advertising Id", googleRepairableException)

                    zeroAdvertisingId
                }

                dispatcher(AppConfigAction.UpdateAdvertisingId(value = androidAdvertisingId))
            }
            else -> {}
        }
        // Returns the same action object for every input.
        return action
    }
}
