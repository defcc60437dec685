package com.jalvolia.marketingplatformsdk.promodetail.exception

/** The detail page failed to load. */
class PromoDetailWebViewLoadException(override val message: String) : Exception(message)

/** The detail page answered with an HTTP error. */
class PromoDetailWebViewHttpException(override val message: String) : Exception(message)
