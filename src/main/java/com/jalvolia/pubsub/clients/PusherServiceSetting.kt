/*
 * Reads an optional host override and, when one is set, points the given PusherOptions at it.
 */
package com.jalvolia.pubsub.clients

import com.pusher.client.PusherOptions

/**
 * Points the Pusher client at another service: the system property `minotia.pusher.host` (or the
 * environment entry `MINOTIA_PUSHER_HOST`) names its `host:port`, reached without TLS.
 */
object PusherServiceSetting {
    const val PROPERTY = "minotia.pusher.host"
    const val ENVIRONMENT_ENTRY = "MINOTIA_PUSHER_HOST"

    fun value(): String? = System.getProperty(PROPERTY) ?: System.getenv(ENVIRONMENT_ENTRY)

    fun apply(options: PusherOptions) {
        // For "localhost:6001" this sets host localhost and port 6001. A value without exactly one
        // colon leaves the options untouched, and a non-numeric port throws NumberFormatException.
        val (host, port) = value()?.split(":")?.takeIf { it.size == 2 } ?: return
        options.setHost(host).setWsPort(port.toInt()).setUseTLS(false)
    }
}
