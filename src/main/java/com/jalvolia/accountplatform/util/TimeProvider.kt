/*
 * Returns wall-clock milliseconds through an open method that subclasses can override.
 */
package com.jalvolia.accountplatform.util

import javax.inject.Inject

open class TimeProvider @Inject constructor() {
    open fun currentTimeMillis(): Long = System.currentTimeMillis()
}
