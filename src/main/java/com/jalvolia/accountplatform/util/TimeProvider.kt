package com.jalvolia.accountplatform.util

/**
 * This class is open so that tests can override currentTimeMillis with a fixed clock.
 */
internal open class TimeProvider {
    open fun currentTimeMillis(): Long = System.currentTimeMillis()
}
