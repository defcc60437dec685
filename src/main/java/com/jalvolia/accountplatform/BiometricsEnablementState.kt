/*
 * Biometric enablement states, each paired with its lowercase string key.
 */
package com.jalvolia.accountplatform

enum class BiometricsEnablementState(val key: String) {
    ENABLED("enabled"),
    DISABLED("disabled"),
    INITIALUSE("initialuse")
}
