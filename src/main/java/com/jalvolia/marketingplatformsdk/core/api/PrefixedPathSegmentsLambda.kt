/*
 * Gives the path segments placed before a request's path: none when the site experience value is
 * empty, otherwise "sites" followed by that value.
 */
package com.jalvolia.marketingplatformsdk.core.api

import com.jalvolia.networking.Request
import com.jalvolia.networking.RequestBuilder
import config.SiteExperience

internal class PrefixedPathSegmentsLambda(
    private val siteExperience: SiteExperience,
) : (RequestBuilder, Request) -> List<String> {
    override fun invoke(
        builder: RequestBuilder,
        request: Request,
    ): List<String> = if (siteExperience.value.isEmpty()) {
        emptyList()
    } else {
        // For example, the value "uk" yields ["sites", "uk"].
        listOf("sites", siteExperience.value)
    }
}
