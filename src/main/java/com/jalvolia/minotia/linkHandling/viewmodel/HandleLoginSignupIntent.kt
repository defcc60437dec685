/*
 * Passes a login or signup intent unchanged to the environment's launchIntent.
 */
package com.jalvolia.minotia.linkHandling.viewmodel

import android.content.Intent

internal class HandleLoginSignupIntent(private val environment: LinkHandlerEnvironment) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        environment.launchIntent(intent)
    }
}
