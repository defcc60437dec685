/*
 * Lets one setting redirect every base-URL provider. overriding wraps a provider so that each call
 * checks the system property, then the environment entry, then the wrapped provider.
 */
package com.jalvolia.minotia.di

/**
 * The setting that sends every request of the app to one other back end: the system property
 * `minotia.backend.url`, else the environment entry `MINOTIA_BACKEND_URL`. Unset, each host keeps
 * its own base URL.
 */
object BackendUrlSetting {
    /**
     * The property wins even when blank. A blank property then counts as unset, so the environment
     * entry is not consulted and the wrapped provider is used.
     */
    const val PROPERTY = "minotia.backend.url"
    const val ENVIRONMENT_ENTRY = "MINOTIA_BACKEND_URL"

    /** The configured back-end URL, or null when neither setting is given. */
    fun value(): String? =
        (System.getProperty(PROPERTY) ?: System.getenv(ENVIRONMENT_ENTRY))?.takeIf { it.isNotBlank() }

    /** [baseUrl] itself, unless the setting points elsewhere; read again on every call. */
    fun overriding(baseUrl: () -> String): () -> String = { value() ?: baseUrl() }
}
