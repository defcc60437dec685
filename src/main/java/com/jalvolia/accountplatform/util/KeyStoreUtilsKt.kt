/*
 * Pairs the keystore's private key with its certificate's public key under literal names equal to
 * ANDROID_KEY_STORE and KEY_ALIAS. Returns null if either part is missing.
 */
package com.jalvolia.accountplatform.util

import java.security.KeyPair
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.PrivateKey

@Throws(KeyStoreException::class)
internal fun KeyStoreUtils.getKeyStoreCryptoPair(): KeyPair? {
  val keyStore = KeyStore.getInstance("AndroidKeyStore")
  keyStore.run {
    load(null)
    val pair =
      (getKey("DKCredsKey", null) as PrivateKey?)?.let {
        getCertificate("DKCredsKey")?.publicKey?.let { key ->
          KeyPair(key, it)
        }
      }

    return pair
  }
}
