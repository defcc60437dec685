/*
 * Exception whose message is required and non-null, overriding Exception's nullable message
 * property.
 */
package com.jalvolia.accountplatform.productconfig.exception

class ProductConfigNullException(override val message: String) : Exception(message)
