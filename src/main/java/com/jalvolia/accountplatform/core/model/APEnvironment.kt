/*
 * The constant names double as the networking environment names.
 */
package com.jalvolia.accountplatform.core.model

/** The back-end environment the account platform talks to. */
enum class APEnvironment {
    PROD,
    PREPROD,
    TEST,
}
