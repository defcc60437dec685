/*
 * Gives every request the query parameters of the DefaultApiDomain, read on each call, and ignores
 * the builder and request arguments.
 */
package com.jalvolia.marketingplatformsdk.core.api

import com.jalvolia.networking.Request
import com.jalvolia.networking.RequestBuilder

internal class QueryParamsLambda(private val domain: DefaultApiDomain) : (RequestBuilder, Request) -> Map<String, String> {
    override fun invoke(
        builder: RequestBuilder,
        request: Request,
    ): Map<String, String> = domain.queryParams
}
