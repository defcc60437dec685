/*
 * Whether login is enabled by default, each with a lowercase key.
 */
package com.jalvolia.accountplatform

enum class DefaultToLoginEnabled(val key: String) {
    ENABLED("enabled"),
    DISABLED("disabled")
}
