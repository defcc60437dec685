/*
 * Contract for resolving a sign-in page to an absolute URL; it suspends so implementations can
 * fetch config.
 */
package com.jalvolia.accountplatform.dynamicurl.domain.repository

import com.jalvolia.accountplatform.dynamicurl.domain.model.DynamicUrlType
import java.net.URL

/** Where the sign-in page of a [DynamicUrlType] is. */
interface DynamicUrlRepository {
    suspend fun getUrl(type: DynamicUrlType): URL
}
