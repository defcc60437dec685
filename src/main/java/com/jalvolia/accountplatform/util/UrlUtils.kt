/*
 * Builds the API base URL from the operator and environment, with the environment suffix joined
 * directly onto the host name.
 */
package com.jalvolia.accountplatform.util

import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.model.APOperator

internal fun getBaseUrl(operator: APOperator, environment: APEnvironment): String {
    val environmentSuffix = environment.getBaseUrlEnvironmentSuffix()

    return when (operator) {
        APOperator.JalvoLia -> "https://api.brand-one$environmentSuffix.example"
        APOperator.GoldenNugget -> "https://api.brand-two$environmentSuffix.example"
        is APOperator.Other -> "https://api.${operator.value}$environmentSuffix.com"
    }
}

/**
 * PROD adds nothing, while PREPROD and TEST append their word with no separator before the domain
 * ending.
 */
private fun APEnvironment.getBaseUrlEnvironmentSuffix() = when (this) {
    APEnvironment.PROD -> ""
    APEnvironment.PREPROD -> "preprod"
    APEnvironment.TEST -> "test"
}
