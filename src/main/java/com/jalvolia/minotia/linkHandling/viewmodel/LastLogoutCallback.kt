/*
 * Reads the last logout time from the JWE provider, giving null when there is no provider.
 */
package com.jalvolia.minotia.linkHandling.viewmodel

import java.time.ZonedDateTime

internal class LastLogoutCallback(private val environment: LinkHandlerEnvironment) : () -> ZonedDateTime? {
    override fun invoke(): ZonedDateTime? {
        return environment.jweProvider()?.lastLogoutAsZonedDateTime
    }
}
