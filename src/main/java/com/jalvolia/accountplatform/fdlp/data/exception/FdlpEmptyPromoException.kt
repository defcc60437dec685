/*
 * Signals that a promotion lookup came back with no promo codes.
 */
package com.jalvolia.accountplatform.fdlp.data.exception

class FdlpEmptyPromoException(override val message: String) : Exception(message)
