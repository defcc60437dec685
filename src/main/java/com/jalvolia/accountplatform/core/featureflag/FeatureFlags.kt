/*
 * Name-keyed boolean switches the host supplies to the SDK.
 */
package com.jalvolia.accountplatform.core.featureflag

/** The host's feature flags, read by name (e.g. `AP_USE_AUTH_ENTRY`). */
interface FeatureFlags {
    fun isEnabled(flag: String): Boolean
}
