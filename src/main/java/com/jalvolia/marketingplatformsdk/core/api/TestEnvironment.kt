/*
 * Returns the test base URL for an API environment operator; since operator is fixed to Default,
 * the primary test URL is the one always returned.
 */
package com.jalvolia.marketingplatformsdk.core.api

import config.ApiEnvironmentOperator

internal class TestEnvironment : () -> String {
    private val operator: ApiEnvironmentOperator = ApiEnvironmentOperator.Default
    override fun invoke(): String = when (operator) {
        ApiEnvironmentOperator.Default -> "https://api.primarytest.example/"
        ApiEnvironmentOperator.Secondary -> "https://api.secondarytest.example/"
        is ApiEnvironmentOperator.Null -> "https://api.nulltest.com/"
    }
}
