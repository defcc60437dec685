/*
 * Creates an RSA key pair inside the Android Keystore under KeyStoreUtils.KEY_ALIAS and prepares a
 * decrypting cipher from a given pair. generateKeyPair stores the pair rather than returning it.
 * KeyStoreUtils.encryptText calls it when no pair exists and then reads the pair back.
 * initializeCipher deletes the stored entry when the key has been permanently invalidated, so the
 * next encryptText creates a fresh pair.
 */
package com.jalvolia.accountplatform.util

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import javax.crypto.Cipher

internal object CryptoUtils : CryptoUtility {
  @Throws(
    InvalidAlgorithmParameterException::class,
    NoSuchAlgorithmException::class,
    NoSuchProviderException::class,
  )
  override fun generateKeyPair() {
    val keyPairGenerator =
      KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KeyStoreUtils.ANDROID_KEY_STORE)
    val keyGenParameterSpecBuilder =
      KeyGenParameterSpec.Builder(
        KeyStoreUtils.KEY_ALIAS,
        KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT,
      )
        .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
        .setUserAuthenticationRequired(true)
        .setKeySize(KEY_SIZE)
        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)

    keyPairGenerator.run {
      initialize(keyGenParameterSpecBuilder.build())
      genKeyPair()
    }
  }

  @Throws(
    UnsupportedOperationException::class,
    InvalidKeyException::class,
    KeyPermanentlyInvalidatedException::class,
  )
  override fun initializeCipher(keyPair: KeyPair): Cipher {
    val cipher = Cipher.getInstance(KeyStoreUtils.TRANSFORMATION)
    try {
      cipher.init(Cipher.DECRYPT_MODE, keyPair.private)
    } catch (exception: KeyPermanentlyInvalidatedException) {
      // Delete invalidated creds.
      KeyStoreUtils().removeKeyStoreCryptoPair()
      // Rethrown after deletion so the caller still sees the failure.
      throw exception
    }
    return cipher
  }
}
