/*
 * Suspending function that discards its nullable string argument and performs no work.
 */
package com.jalvolia.minotia.devsettings

@Suppress("RedundantSuspendModifier", "UNUSED_PARAMETER")
internal suspend fun devSettingsIgnoredInputAlt(value: String?) {
}
