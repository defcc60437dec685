/*
 * Declares encryption, decryption with a cipher the caller has prepared, and removal of the stored
 * key entry. Encryption returns bytes, while decryption takes a string.
 */
package com.jalvolia.accountplatform.util

import java.io.IOException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import javax.crypto.Cipher

interface KeyStoreUtility {
  fun encryptText(textToEncrypt: String): ByteArray

  fun decryptText(
    encryptedText: String,
    cipher: Cipher,
  ): String

  @Throws(
    IOException::class,
    KeyStoreException::class,
    NoSuchAlgorithmException::class,
    CertificateException::class,
  )
  fun removeKeyStoreEntries()
}
