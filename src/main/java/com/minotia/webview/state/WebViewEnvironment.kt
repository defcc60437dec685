/*
 * Gives webview code the last login and logout times and a login intent handler, each read through
 * the factory at call time rather than captured once.
 */
package com.minotia.webview.state

import android.content.Intent
import java.time.ZonedDateTime

class WebViewEnvironment internal constructor(
    val factory: WebViewEnvironmentFactory,
) {

    /**
     * Null whenever the provider returns null.
     */
    val lastLogin: () -> ZonedDateTime? = {
        factory.jweProvider.invoke()?.lastLoginAsZonedDateTime
    }
    val lastLogout: () -> ZonedDateTime? = {
        factory.jweProvider.invoke()?.lastLogoutAsZonedDateTime
    }

    fun createLoginIntentHandler(): (Intent) -> Unit {
        return { intent -> factory.loginIntentHandler.invoke(intent) }
    }
}
