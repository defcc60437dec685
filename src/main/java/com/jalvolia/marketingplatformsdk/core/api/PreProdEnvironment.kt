/*
 * Returns the pre-production base URL for an API environment operator; because operator is fixed
 * to Default, the primary pre-production URL is always returned.
 */
package com.jalvolia.marketingplatformsdk.core.api

import config.ApiEnvironmentOperator

internal class PreProdEnvironment : () -> String {
    private val operator: ApiEnvironmentOperator = ApiEnvironmentOperator.Default
    /**
     * This when is an expression with no else, so it must cover every operator case to compile.
     */
    override fun invoke(): String = when (operator) {
        ApiEnvironmentOperator.Default -> "https://api.primarypreprod.example/"
        ApiEnvironmentOperator.Secondary -> "https://api.secondarypreprod.example/"
        is ApiEnvironmentOperator.Null -> "https://api.nullpreprod.com/"
    }
}
