/*
 * Encrypts and decrypts strings with the RSA pair stored in the Android Keystore under KEY_ALIAS.
 * encryptText creates the pair through CryptoUtils when none exists. decryptText expects a cipher
 * already initialised for decryption, such as one from CryptoUtils.initializeCipher.
 * removeKeyStoreCryptoPair deletes the alias only if it is present, while removeKeyStoreEntries
 * deletes it directly.
 */
package com.jalvolia.accountplatform.util

import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.UserNotAuthenticatedException
import android.util.Base64
import com.jalvolia.libraries.logging.DkLog
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import javax.crypto.Cipher

class KeyStoreUtils : KeyStoreUtility {
  private var keyStore = KeyStore.getInstance(ANDROID_KEY_STORE)

  init {
    // The keystore must be loaded before containsAlias or deleteEntry can be used.
    keyStore.load(null)
  }

  override fun decryptText(
    encryptedText: String,
    cipher: Cipher,
  ): String {
    try {
      // The caller must Base64-encode the bytes from encryptText before passing them here.
      val bytes = cipher.doFinal(Base64.decode(encryptedText, Base64.DEFAULT))
      return String(bytes, Charsets.UTF_8)
    } catch (userException: UserNotAuthenticatedException) {
      DkLog.log(TAG, "User not authenticated. ${userException.message}", null)
      // Logged and rethrown so the caller can re-authenticate.
      throw userException
    } catch (hardwareException: KeyPermanentlyInvalidatedException) {
      DkLog.log(
        TAG,
        "KeyPermanentlyInvalidatedException encountered. ${hardwareException.message}",
        null,
      )
      throw hardwareException
    }
  }

  override fun encryptText(textToEncrypt: String): ByteArray {
    val cipher = Cipher.getInstance(TRANSFORMATION)
    // Null when either the private key or its certificate is missing.
    if (getKeyStoreCryptoPair() == null) {
      CryptoUtils.generateKeyPair()
    }

    cipher.run {
      // The pair is read again because generateKeyPair stores it without returning it.
      init(Cipher.ENCRYPT_MODE, getKeyStoreCryptoPair()?.public)
      val stringBytes = textToEncrypt.toByteArray(Charsets.UTF_8)
      // With a 4096-bit key and PKCS1 padding, one doFinal fits at most 512 - 11 = 501 UTF-8
      // bytes.
      return doFinal(stringBytes)
    }
  }

  @Throws(KeyStoreException::class)
  internal fun removeKeyStoreCryptoPair() {
    if (keyStore.containsAlias(KEY_ALIAS)) {
      keyStore.deleteEntry(KEY_ALIAS)
    }
  }

  @Throws(
    IOException::class,
    KeyStoreException::class,
    NoSuchAlgorithmException::class,
    CertificateException::class,
  )
  override fun removeKeyStoreEntries() {
    KeyStore.getInstance(ANDROID_KEY_STORE).run {
      load(null)
      // Uses a fresh keystore instance and does not check that the alias exists.
      deleteEntry(KEY_ALIAS)
    }
  }

  companion object {
    const val ANDROID_KEY_STORE = "AndroidKeyStore"
    const val KEY_ALIAS = "DKCredsKey"
    const val TAG = "KeyStoreUtils.kt"
    const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"
  }
}
