/*
 * Declares key-pair creation and decrypting-cipher setup. generateKeyPair returns nothing, so
 * callers read the created pair back from the key store afterwards.
 */
package com.jalvolia.accountplatform.util

import java.security.InvalidAlgorithmParameterException
import java.security.KeyPair
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import javax.crypto.Cipher

interface CryptoUtility {
  @Throws(
    InvalidAlgorithmParameterException::class,
    NoSuchAlgorithmException::class,
    NoSuchProviderException::class,
  )
  fun generateKeyPair()

  fun initializeCipher(keyPair: KeyPair): Cipher
}
