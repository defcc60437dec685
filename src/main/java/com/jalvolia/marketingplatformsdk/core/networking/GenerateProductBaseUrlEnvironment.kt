/*
 * Replaces the environment held in a GenerateProductBaseUrl's currentEnvironment.
 */
package com.jalvolia.marketingplatformsdk.core.networking

import com.jalvolia.app.Environment

internal fun GenerateProductBaseUrl.setEnvironment(environment: Environment) {
    currentEnvironment.set(environment)
}
