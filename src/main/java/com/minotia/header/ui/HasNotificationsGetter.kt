/*
 * Returns the current notifications flag held in a Compose State each time it is invoked.
 */
package com.minotia.header.ui

import androidx.compose.runtime.State

internal class HasNotificationsGetter(
        private val hasNotificationsDelegate: State<Boolean>
) : () -> Boolean {
    override fun invoke(): Boolean = hasNotificationsDelegate.value
}
