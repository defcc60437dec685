/*
 * One configured URL entry, with its type, a path and an experiment path.
 */
package com.jalvolia.accountplatform.productconfig.domain.model

data class ProductConfigUrl(
    val type: String,
    val path: String,
    val experimentPath: String,
)
