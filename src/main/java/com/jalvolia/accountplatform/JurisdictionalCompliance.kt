/*
 * Two-valued on/off switch for jurisdictional compliance, with no string value.
 */
package com.jalvolia.accountplatform

enum class JurisdictionalCompliance {
    ENABLED,
    DISABLED
}
