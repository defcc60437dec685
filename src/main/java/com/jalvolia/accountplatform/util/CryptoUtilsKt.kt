/*
 * Sets the RSA key length, in bits, used by generateKeyPair.
 */
package com.jalvolia.accountplatform.util

internal const val KEY_SIZE = 4096
