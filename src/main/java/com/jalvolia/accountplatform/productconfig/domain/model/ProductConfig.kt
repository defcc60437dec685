/*
 * Product configuration whose defaults are null easy-login settings, a false disabled flag and no
 * URLs.
 */
package com.jalvolia.accountplatform.productconfig.domain.model

data class ProductConfig(
    val nativeEasyLogin: NativeEasyLogin? = null,
    val nativeEasyLoginDisabled: Boolean = false,
    val urls: List<ProductConfigUrl> = emptyList(),
)
