/*
 * A singleton that carries navigation requests from permission checks to the nav host. navigate
 * replaces the latest PermissionsNav in a StateFlow that the host can collect. Its initial value
 * has an empty destination, and a request equal to the current one is not emitted again.
 */
package com.jalvolia.minotia.navigation

import com.jalvolia.minotia.CoreFlow
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Where a permission check sends the user: [destination] is a route (empty: nowhere), [arguments]
 * are appended to it as query arguments, [coreFlow] is the flow that asked for the check.
 */
data class PermissionsNav(
    val destination: String = "",
    val coreFlow: CoreFlow? = null,
    val arguments: Map<String, String> = emptyMap(),
)

/** App-wide navigation requests that come from outside the nav host, e.g. permission checks. */
@Singleton
class NavigationManager @Inject constructor() {
    /**
     * Only navigate writes this; outside code sees a read-only view.
     */
    private val permissionsNavState = MutableStateFlow(PermissionsNav())
    val permissionsNav: StateFlow<PermissionsNav> = permissionsNavState.asStateFlow()

    /** Asks the nav host to navigate for a permission check. */
    fun navigate(permissionsNav: PermissionsNav) {
        // Because PermissionsNav is a data class, sending a request equal to the current one gives
        // collectors no second value.
        permissionsNavState.value = permissionsNav
    }
}
