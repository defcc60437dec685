/*
 * Tells plain text apart from links in a shared item.
 */
package com.jalvolia.mobilebase.contracts

/** Kind of one item of a NATIVE_SHARE message. */
enum class NativeShareContentType {
    Text,
    Url,
}
