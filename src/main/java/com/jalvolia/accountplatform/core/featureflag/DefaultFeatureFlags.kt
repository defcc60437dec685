/*
 * Fallback flag source with no state; every name reads false.
 */
package com.jalvolia.accountplatform.core.featureflag

/** Used when the host gives no flags: every flag is off. */
class DefaultFeatureFlags : FeatureFlags {
    override fun isEnabled(flag: String): Boolean = false
}
