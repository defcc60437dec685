/*
 * Registers a java.security Provider named AndroidKeyStore, so code that asks for that keystore by
 * name gets one. The provider supplies a KeyStore backed by the entries map and an RSA
 * KeyPairGenerator that writes into the same map. A generator takes its alias and size from a
 * KeyGenParameterSpec, makes the pair with the SunRsaSign provider, and files it under the alias.
 * The store then serves the private key as the key and the public key wrapped as a certificate.
 * All state lives in the object, so pairs survive between tests until install clears them.
 */
package com.jalvolia.accountplatform.biometrics

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration

/**
 * The device's "AndroidKeyStore" for Robolectric, which has none: RSA key pairs generated with a
 * KeyGenParameterSpec are kept in memory under the spec's alias.
 */
object TestAndroidKeyStore {
    private val entries = mutableMapOf<String, KeyPair>()

    fun install() {
        entries.clear()
        // The provider is added once per JVM. Later installs only clear the map, which the
        // registered classes reach through the object.
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(object : Provider(NAME, "1.0", "test AndroidKeyStore") {
                init {
                    put("KeyStore.$NAME", Store::class.java.name)
                    // Only RSA is registered, so asking this provider for any other key pair
                    // algorithm fails with NoSuchAlgorithmException.
                    put("KeyPairGenerator.RSA", Generator::class.java.name)
                }
            })
        }
    }

    /**
     * The provider creates Store by class name, so it needs a public no-argument constructor, and
     * it keeps no state of its own.
     */
    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.private
        override fun engineGetCertificate(alias: String): Certificate? = entries[alias]?.public?.let(::KeyCertificate)
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = engineGetCertificate(alias)?.let { arrayOf(it) }
        override fun engineGetCreationDate(alias: String): Date? = null
        /**
         * Imported keys and certificates are accepted and dropped; only generated pairs ever enter
         * the map.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) = Unit
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = Unit
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = Unit
        override fun engineDeleteEntry(alias: String) {
            entries.remove(alias)
        }
        /**
         * The aliases are copied to a list first, so deleting entries while enumerating does not
         * disturb the enumeration.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in entries
        override fun engineSize() = entries.size
        /**
         * Every alias holds a key pair, so it counts as a key entry and never as a certificate
         * entry.
         */
        override fun engineIsKeyEntry(alias: String) = alias in entries
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        /**
         * Loading and storing do nothing, so KeyStore.load(null) succeeds and the map is the only
         * storage.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    class Generator : KeyPairGeneratorSpi() {
        private var alias = ""
        /**
         * 2048 applies only until an initialize call sets another size.
         */
        private var size = 2048

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Any other spec type throws ClassCastException here; alias and size come from the
            // spec's keystoreAlias and keySize.
            params as KeyGenParameterSpec
            alias = params.keystoreAlias
            size = params.keySize
        }

        /**
         * The size-only form leaves the alias as it was.
         */
        override fun initialize(keysize: Int, random: SecureRandom?) {
            size = keysize
        }

        /**
         * Each call makes a new pair and overwrites any earlier pair under the same alias.
         */
        override fun generateKeyPair(): KeyPair =
            KeyPairGenerator.getInstance("RSA", "SunRsaSign").apply { initialize(size) }.generateKeyPair()
                .also { entries[alias] = it }
    }

    /**
     * The certificate only carries the public key: both verify methods do nothing, and getEncoded
     * returns the key's own encoding.
     */
    private class KeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey) = Unit
        override fun verify(key: PublicKey, sigProvider: String) = Unit
        override fun toString() = "KeyCertificate"
        override fun getPublicKey() = key
    }

    private const val NAME = "AndroidKeyStore"
}
