package com.jalvolia.minotia.devsettings

import com.jalvolia.redux.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Applies the stored VPN override when one is set and the initialization is not forced.
 * Otherwise the override is derived from the user id, then from the domain, and finally
 * from whether the internal VPN is reachable.
 */
internal suspend fun initializeDevSettings(
        environment: DevSettingsEnvironment,
        action: DevSettings.DevSettingsInitialized,
        store: Store<Any>,
        scope: CoroutineScope
) {
    // Reads only the current stored override, not later changes.
    val overrideSetting = environment.overrideFlow().first()

    // A forced initialization ignores the stored value and re-derives it, then stores the result.
    if (overrideSetting != null && !action.forced) {
        if (overrideSetting) {
            store.dispatch(VpnOverrideOn)
        } else {
            store.dispatch(VpnOverrideOff)
        }

    } else {
        val userId = environment.userIdProvider().invoke()

        // This one user id always gets the override off, before domain or network are checked.
        if (userId == "f9af4058-d088-4854-bc95-a88ff107e2f5") {
            environment.setVpnOverride(false, scope)
            store.dispatch(VpnOverrideOff)
        } else {
            val domain = environment.domainProvider().invoke()

            // The domain match is case-insensitive, so an upper-case domain also turns the
            // override on.
            if (domain.contains("corp.example", ignoreCase = true)) {
                environment.setVpnOverride(true, scope)
                store.dispatch(VpnOverrideOn)
            } else {
                // The probe does blocking network I/O, so it runs on the IO context.
                val internalVpn = withContext(environment.ioContext()) { isOnInternalVpn() }

                if (internalVpn) {
                    environment.setVpnOverride(true, scope)
                    store.dispatch(VpnOverrideOn)
                } else {
                    environment.setVpnOverride(false, scope)
                    store.dispatch(VpnOverrideOff)
                }
            }

        }
    }
}
