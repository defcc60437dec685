/*
 * Gson parses bridge payloads into these types, one per message name in the repository's handler
 * map.
 */
package com.jalvolia.marketingplatformsdk.promodetail.domain.model

/** The payloads the promotion detail page sends through the bridge, by message name. */
data class CloseResponse(val reason: String? = null)

data class RedirectResponse(val title: String, val webRedirectLink: String)

data class LoggedOutOptinResponse(val webRedirectLink: String)

data class PromotionOptinResponse(val promotionId: Int)

data class UpdatePromotionsResponse(val action: String)
