/*
 * Fixed base URLs for each back-end host, each with an Alt variant. The base-domain callbacks read
 * them when BackendUrlSetting gives no override.
 */
package com.jalvolia.minotia.di

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The base URLs of the app's own back-end hosts, read by the *BaseDomain*Callback classes.
 * [BackendUrlSetting] can point all hosts at another server.
 */
@Singleton
class BaseDomainConfig @Inject constructor() {
    /**
     * Every value ends in '/'. Retrofit needs this for a base URL, and it resolves the services'
     * relative paths against it.
     */
    val apiBaseDomain: String = "https://api.fantasyplay.example/"
    val apiBaseDomainAlt: String = "https://api-alt.fantasyplay.example/"
    val minoTiaBaseDomain: String = "https://pick6.fantasyplay.example/"
    val minoTiaBaseDomainAlt: String = "https://pick6-alt.fantasyplay.example/"
    val mvcBaseDomain: String = "https://www.fantasyplay.example/"
    val mvcBaseDomainAlt: String = "https://www-alt.fantasyplay.example/"
}
