/*
 * The sign-in pages; their constant names are matched case-insensitively against product-config
 * URL types.
 */
package com.jalvolia.accountplatform.dynamicurl.domain.model

/** The sign-in pages, each with the path it has when the product config names none. */
enum class DynamicUrlType(val defaultPath: String) {
    LOGIN("/login"),
    AUTH("/auth/entry"),
    SIGNUP("/signup"),
}
