/*
 * Stored by name, so renaming an entry sends saved choices back to PRODUCTION.
 */
package com.jalvolia.minotia.appconfig

/** The back-end environments the app can run against; dev settings switches between them. */
enum class AppEnvironment {
    PRODUCTION,
    STAGING,
    ODI,
}
