/*
 * Suspending function that takes a nullable string and does nothing with it.
 */
package com.jalvolia.minotia.devsettings

@Suppress("RedundantSuspendModifier", "UNUSED_PARAMETER")
internal suspend fun devSettingsIgnoredInput(value: String?) {
}
