/*
 * Builds a new EnvironmentDependencies on every call from the experience flow and dispatcher that
 * the wrapped DefaultPromoApi exposes.
 */
package com.jalvolia.marketing.impl

internal class QueryLambda(
    private val api: DefaultPromoApi,
) : () -> EnvironmentDependencies {
    override fun invoke(): EnvironmentDependencies = EnvironmentDependencies(
        experienceFlow = with(api) { experienceFlow },
        dispatcher = with(api) { dispatcher },
    )
}
