/*
 * Builds host URLs from the operator, the environment and the subdomain, unless one override
 * supplies them all.
 */
package com.jalvolia.accountplatform.core.networking

import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.model.APOperator
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.networking.Environment

/**
 * Where the account platform's hosts are in each [APEnvironment]: the networking library's
 * [Environment] of each, and the base URL of an operator's [SubDomain]. When [BackendUrlSetting]
 * names another back end, every host is served from that URL instead.
 */
open class APNetworkingEnvironment {

    /**
     * Named after the enum constant, so PROD becomes an Environment named "PROD".
     */
    fun environment(environment: APEnvironment): Environment = Environment(environment.name, null)

    open fun baseUrl(operator: APOperator, environment: APEnvironment, subDomain: SubDomain): String =
        BackendUrlSetting.value()?.trimEnd('/')
            ?: "https://${subDomain.host}.${operator.domain()}${environment.suffix()}.example"

    /** The web pages of sign-in (login, sign-up, auth entry), e.g. `https://myaccount.sportsbooktest.us.example`. */
    open fun identityUrl(environment: APEnvironment): String =
        BackendUrlSetting.value()?.trimEnd('/')
            ?: "https://myaccount.sportsbook${environment.suffix()}.us.example"

    private fun APOperator.domain() = when (this) {
        APOperator.JalvoLia -> "brand-one"
        APOperator.GoldenNugget -> "brand-two"
        is APOperator.Other -> value
    }

    private fun APEnvironment.suffix() = when (this) {
        APEnvironment.PROD -> ""
        APEnvironment.PREPROD -> "preprod"
        APEnvironment.TEST -> "test"
    }
}
