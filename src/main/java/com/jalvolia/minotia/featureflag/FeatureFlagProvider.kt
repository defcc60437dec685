/*
 * The contract flag readers use: a read of a stored override, a suspending write of one, and one
 * resolved config value.
 */
package com.jalvolia.minotia.featureflag

/**
 * The feature flag values the app reads: an override set in dev settings wins over the value of
 * the registered [AppFeatureFlagManager]s.
 */
interface FeatureFlagProvider {
    fun getOverride(key: String): String?

    suspend fun saveOverride(key: String, value: String)

    /** The web view bridge config (`WebViewConfig`), override first. */
    fun getValue(): Any?
}
