/*
 * Reads the last login time from the JWE provider, giving null when there is no provider.
 */
package com.jalvolia.minotia.linkHandling.viewmodel

import java.time.ZonedDateTime

internal class LastLoginCallback(private val environment: LinkHandlerEnvironment) : () -> ZonedDateTime? {
    override fun invoke(): ZonedDateTime? {
        return environment.jweProvider()?.lastLoginAsZonedDateTime
    }
}
