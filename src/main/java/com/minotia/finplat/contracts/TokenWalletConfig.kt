/*
 * Defines one compile-time string constant whose value matches its own name.
 */
package com.minotia.finplat.contracts

const val TOKEN_WALLET_CONFIG = "TokenWalletConfig"
