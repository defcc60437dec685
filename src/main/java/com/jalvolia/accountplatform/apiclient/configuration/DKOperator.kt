/*
 * Gives each of the two operator constants three fixed strings and sends loginURL and
 * registrationURL to a different environment extension for each constant.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import com.jalvolia.accountplatform.util.asGNOGLoginURL
import com.jalvolia.accountplatform.util.asGNOGRegistrationURL
import com.jalvolia.accountplatform.util.asLoginURL
import com.jalvolia.accountplatform.util.asRegistrationURL
import com.jalvolia.mobilebase.DKMobileBaseEnvironment
import java.net.MalformedURLException
import java.net.URL

enum class DKOperator {
    Jalvolia {
        override val identityURLPathElement = "jalvolia"
        override val apConfigURLPathElement = "jalvolia"
        override val loginCommandProvider = "jalvolia"
    },
    GoldenNuggetCasino {
        override val identityURLPathElement = "goldennuggetcasino"
        override val apConfigURLPathElement = "gnog"
        override val loginCommandProvider = "goldennugget"
    };

    /**
     * For GoldenNuggetCasino this is gnog, while identityURLPathElement is goldennuggetcasino, so
     * the two values must not be swapped.
     */
    abstract val apConfigURLPathElement: String
    abstract val identityURLPathElement: String
    abstract val loginCommandProvider: String

    fun loginURL(environment: DKMobileBaseEnvironment): URL {
        // The when covers both constants without an else, so a new constant fails to compile until
        // it is handled here.
        return when (this) {
            Jalvolia -> environment.asLoginURL
            GoldenNuggetCasino -> environment.asGNOGLoginURL
        }
    }

    @Throws(MalformedURLException::class)
    fun registrationURL(environment: DKMobileBaseEnvironment): URL {
        return when (this) {
            Jalvolia -> environment.asRegistrationURL
            GoldenNuggetCasino -> environment.asGNOGRegistrationURL
        }
    }
}
