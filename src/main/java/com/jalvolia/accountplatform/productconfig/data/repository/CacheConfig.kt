/*
 * Holds the product config cache lifetime: six hours, or 21,600,000 milliseconds.
 */
package com.jalvolia.accountplatform.productconfig.data.repository

import java.util.concurrent.TimeUnit

object CacheConfig {
    val EXPIRATION_MILLIS = TimeUnit.HOURS.toMillis(6L)
}
