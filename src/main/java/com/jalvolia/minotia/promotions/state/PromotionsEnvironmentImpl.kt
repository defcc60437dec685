/*
 * Backs PromotionsEnvironment with a factory scope. The login and logout lambdas read
 * scope.jweProvider() on every call and give null when it gives null. Intents are forwarded to
 * scope.intentLauncher.
 */
package com.jalvolia.minotia.promotions.state

import android.content.Intent
import java.time.ZonedDateTime

class PromotionsEnvironmentImpl internal constructor(
    internal val scope: PromotionsEnvironmentFactoryScope
) : PromotionsEnvironment {
    override val lastLogin: () -> ZonedDateTime? = {
        scope.jweProvider()?.lastLoginAsZonedDateTime
    }
    override val lastLogout: () -> ZonedDateTime? = {
        scope.jweProvider()?.lastLogoutAsZonedDateTime
    }
    override val handleLoginIntent: (intent: Intent) -> Unit
        get() = { intent ->
            scope.intentLauncher(intent)
        }
}
