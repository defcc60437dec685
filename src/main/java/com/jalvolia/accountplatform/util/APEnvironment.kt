/*
 * Builds environment-specific endpoint URLs as extensions on DKMobileBaseEnvironment. Each base
 * host comes from a when over the environment subtype, combined with global
 * APEnvironmentConfiguration values: the operator path element, the top-level domain and an
 * optional ODI endpoint. Page URLs append fixed paths to the base URL's string form. There is one
 * identity host per operator; getAsPlayerLimitsURL chooses between them by operatorId, while
 * login, registration and auth are split into plain and GNOG variants.
 */
package com.jalvolia.accountplatform.util

import com.jalvolia.accountplatform.APEnvironmentConfiguration
import com.jalvolia.accountplatform.apiclient.configuration.DKOperator
import com.jalvolia.mobilebase.DKMobileBaseEnvironment
import com.jalvolia.mobilebase.Dev
import com.jalvolia.mobilebase.Odi
import com.jalvolia.mobilebase.Preprod
import com.jalvolia.mobilebase.Production
import com.jalvolia.mobilebase.Test

import java.net.MalformedURLException
import java.net.URL

@get:Throws(MalformedURLException::class)
val DKMobileBaseEnvironment.asRegistrationURL: URL get() {
    return URL("${getAsBaseIdentityURL()}${getRegistrationPath()}")
}

@Throws(MalformedURLException::class)
fun DKMobileBaseEnvironment.getAsPlayerLimitsURL(): URL {
    // This when has no else, so every new operator value needs a branch here before the code
    // compiles.
    val baseURL = when (APEnvironmentConfiguration.operatorId) {
        DKOperator.Jalvolia -> getAsBaseIdentityURL()
        DKOperator.GoldenNuggetCasino -> getAsGNOGBaseIdentityURL()
    }
    // The query follows the path, giving <base>/accountcenter/limits?fromAttestation=true.
    return URL("$baseURL${getPlayerLimitsPath()}?fromAttestation=true")
}

internal val DKMobileBaseEnvironment.asLoginURL: URL get() {
    return URL("${getAsBaseIdentityURL()}${getLoginPath()}")
}

@Throws(MalformedURLException::class)
internal fun DKMobileBaseEnvironment.getAsBaseAPIURL(): URL {
    // Host is api.<element><suffix>.<tld>, where the suffix is empty for Production, preprod for
    // Preprod, and test for Test, Dev and Odi alike; no .example label or port is added.
    return when (this) {
        is Production -> URL("https://api.${APEnvironmentConfiguration.operatorId.identityURLPathElement}.${APEnvironmentConfiguration.dkTopLevelDomain.tld}")
        is Preprod -> URL("https://api.${APEnvironmentConfiguration.operatorId.identityURLPathElement}preprod.${APEnvironmentConfiguration.dkTopLevelDomain.tld}")
        is Test -> URL("https://api.${APEnvironmentConfiguration.operatorId.identityURLPathElement}test.${APEnvironmentConfiguration.dkTopLevelDomain.tld}")
        is Dev -> URL("https://api.${APEnvironmentConfiguration.operatorId.identityURLPathElement}test.${APEnvironmentConfiguration.dkTopLevelDomain.tld}")
        is Odi -> URL("https://api.${APEnvironmentConfiguration.operatorId.identityURLPathElement}test.${APEnvironmentConfiguration.dkTopLevelDomain.tld}")
    }
}

@Throws(MalformedURLException::class)
internal fun DKMobileBaseEnvironment.getAsAuthURL(): URL {
    return URL("${getAsBaseIdentityURL()}${getAuthEntryPath()}")
}

/**
 * Paths start with a slash because the hard-coded base URLs end without one.
 */
internal fun DKMobileBaseEnvironment.getLoginPath(): String {
    return "/login"
}

internal fun DKMobileBaseEnvironment.getRegistrationPath(): String {
    return "/signup"
}

internal fun DKMobileBaseEnvironment.getAuthEntryPath(): String {
    return "/auth/entry"
}

internal fun DKMobileBaseEnvironment.getPlayerLimitsPath(): String {
    return "/accountcenter/limits"
}

@Throws(MalformedURLException::class)
internal fun DKMobileBaseEnvironment.getAsBaseIdentityURL(): URL {
    // Only Dev uses the webapp host on port 8101. Odi returns the configured endpoint as is; when
    // none is set, the protocol-less string makes the URL constructor throw MalformedURLException.
    return when (this) {
        is Production -> URL("https://myaccount.sportsbook.${APEnvironmentConfiguration.dkTopLevelDomain.tld}.example")
        is Preprod -> URL("https://myaccount.sportsbookpreprod.${APEnvironmentConfiguration.dkTopLevelDomain.tld}.example")
        is Test -> URL("https://myaccount.sportsbooktest.${APEnvironmentConfiguration.dkTopLevelDomain.tld}.example")
        is Dev -> URL("https://webapp.sportsbooktest.${APEnvironmentConfiguration.dkTopLevelDomain.tld}.example:8101")
        is Odi -> APEnvironmentConfiguration.odiEndpoint ?: URL("NOT DEFINED")
    }
}

/**
 * Same host pattern as the API base, with www in place of api.
 */
@Throws(MalformedURLException::class)
internal fun DKMobileBaseEnvironment.getAsBaseURL(): URL {
    return when (this) {
        is Production -> URL("https://www.${APEnvironmentConfiguration.operatorId.identityURLPathElement}.${APEnvironmentConfiguration.dkTopLevelDomain.tld}")
        is Preprod -> URL("https://www.${APEnvironmentConfiguration.operatorId.identityURLPathElement}preprod.${APEnvironmentConfiguration.dkTopLevelDomain.tld}")
        is Test -> URL("https://www.${APEnvironmentConfiguration.operatorId.identityURLPathElement}test.${APEnvironmentConfiguration.dkTopLevelDomain.tld}")
        is Dev -> URL("https://www.${APEnvironmentConfiguration.operatorId.identityURLPathElement}test.${APEnvironmentConfiguration.dkTopLevelDomain.tld}")
        is Odi -> URL("https://www.${APEnvironmentConfiguration.operatorId.identityURLPathElement}test.${APEnvironmentConfiguration.dkTopLevelDomain.tld}")
    }
}

/**
 * Mirrors getAsBaseIdentityURL with casinoapp in place of sportsbook, keeping the Dev port and the
 * Odi fallback.
 */
@Throws(MalformedURLException::class)
internal fun DKMobileBaseEnvironment.getAsGNOGBaseIdentityURL(): URL {
    return when (this) {
        is Production -> URL("https://myaccount.casinoapp.${APEnvironmentConfiguration.dkTopLevelDomain.tld}.example")
        is Preprod -> URL("https://myaccount.casinoapppreprod.${APEnvironmentConfiguration.dkTopLevelDomain.tld}.example")
        is Test -> URL("https://myaccount.casinoapptest.${APEnvironmentConfiguration.dkTopLevelDomain.tld}.example")
        is Dev -> URL("https://webapp.casinoapptest.${APEnvironmentConfiguration.dkTopLevelDomain.tld}.example:8101")
        is Odi -> APEnvironmentConfiguration.odiEndpoint ?: URL("NOT DEFINED")
    }
}

internal val DKMobileBaseEnvironment.asGNOGLoginURL: URL get() {
    return URL("${getAsGNOGBaseIdentityURL()}${getLoginPath()}")
}

@get:Throws(MalformedURLException::class)
internal val DKMobileBaseEnvironment.asGNOGRegistrationURL: URL get() {
    return URL("${getAsGNOGBaseIdentityURL()}${getRegistrationPath()}")
}

@Throws(MalformedURLException::class)
internal fun DKMobileBaseEnvironment.getAsGNOGAuthURL(): URL {
    return URL("${getAsGNOGBaseIdentityURL()}${getAuthEntryPath()}")
}

/**
 * Ignores the environment and the configured top-level domain: the host always ends in .com and
 * the path is fixed to /hc/en-us.
 */
fun getContactUsURL(): URL {
    return URL("https://help.${APEnvironmentConfiguration.operatorId.identityURLPathElement}.com/hc/en-us")
}
