/*
 * Holds the web addresses the app opens, one String property per destination, each with a built-in
 * default. Because it is a data class whose properties all have defaults, a caller can replace any
 * subset through named constructor arguments or copy(), and equality compares every URL. The three
 * getters pass one stored URL and a caller-supplied siteExp to UrlHelper.appendSiteExp and return
 * its result without changing the instance. @Keep stops code shrinking from removing or renaming
 * the class and its members, so property names stay as written.
 */
package com.minotia.webview.data

import links.UrlHelper
import androidx.annotation.Keep

/**
 * Registry of the known web links, with their default URLs.
 */
@Keep
data class KnownLinks(
    val balanceDetails: String = "https://myaccount.sportsco.example/accountcenter/financialcenter/balances",
    val documentUpload: String = "https://myaccount.sportsco.example/accountcenter/docuploadcenter",
    val dynastyRewards: String = "https://www.sportsco.example/dynasty",
    val gameplaySettings: String = "https://cashpicks.sportsco.example/embed/settings",
    val helpCenter: String = "https://help.sportsco.example/hc/en-us",
    val howToPlay: String = "https://cashpicks.sportsco.example/how-to-play",
    val loginAndSecurity: String = "https://myaccount.sportsco.example/accountcenter/security",
    val notificationsPreferences: String = "https://www.sportsco.example/communicationsettings",
    val personalInformation: String = "https://myaccount.sportsco.example/accountcenter/information",
    val playerLimits: String = "https://myaccount.sportsco.example/accountcenter/limits/dfs",
    val privacyPolicy: String = "https://myaccount.sportsco.example/documents/privacy-notice?intendedSiteExp=US-PSX",
    val responsibleGaming: String = "https://rg.sportsco.example?intendedSiteExp=US-PSX",
    val rulesAndScoring: String = "https://pick6.sportsco.example/pick6-rules-and-scoring",
    val secureDeposit: String = "https://secure.sportsco.example/app/deposit?nativeDeepLinkSuccessURL=depositsuccess&version=5",
    val secureWithdrawal: String = "https://www.sportsco.example/account/withdrawal",
    val selfExclusion: String = "https://myaccount.sportsco.example/accountcenter/selfexclusion",
    val taxDocuments: String = "https://myaccount.sportsco.example/accountcenter/financialcenter/taxform",
    val termsOfUse: String = "https://myaccount.sportsco.example/documents/us-psx-terms-of-use?intendedSiteExp=US-PSX",
    val transactions: String = "https://myaccount.sportsco.example/accountcenter/financialcenter/transactionhistory",
    val coolOff: String = "https://myaccount.sportsco.example/accountcenter/cooloff",
    val liveLearnMore: String = "https://help.sportsco.example/hc/en-us/articles/20860417048083",
    val recentLearnMore: String = "https://help.sportsco.example/hc/en-us/articles/20860535785235",
    val averageResults: String = "https://www.sportsco.example/average-results",
    val entryDistributionInfo: String = "https://help.sportsco.example/hc/en-us/articles/20910201827987",
    val partialEntryInfo: String = "https://help.sportsco.example/hc/en-us/articles/20942641285907",
    val promotions: String = "https://pick6.sportsco.example/mf/promotions",
    val myStatSheet: String = "https://myaccount.sportsco.example/accountcenter/myplaystats?product=pick6",

    val referAFriend: String = "https://pick6.sportsco.example/refer",

    val rgLimit: String = "https://rg.sportsco.example?intendedSiteExp=US-PSX",
    val locationOverride: String = "https://myaccount.sportsco.example/locationadmin",
    val linkedAccounts:String="https://myaccount.sportsco.example/accountcenter/linked-accounts",

) {
    /**
     * Get the privacy policy URL for the given site experience
     */
    fun getPrivacyPolicyUrl(siteExp: String): String {
        // Reads the current privacyPolicy value, so an instance built with an override passes that
        // override rather than the default. The default already carries an intendedSiteExp query
        // parameter, so what the returned URL looks like then depends entirely on
        // UrlHelper.appendSiteExp.
        return UrlHelper.appendSiteExp(privacyPolicy, siteExp)
    }

    /**
     * Get the responsible gaming URL for the given site experience
     */
    fun getResponsibleGamingUrl(siteExp: String): String {
        // Uses responsibleGaming only; rgLimit has the same default URL but is a separate
        // property, so overriding rgLimit does not change this result.
        return UrlHelper.appendSiteExp(responsibleGaming, siteExp)
    }

    /**
     * Get the terms of use URL for the given site experience
     */
    fun getTermsOfUseUrl(siteExp: String): String {
        // Like the other two getters, this keeps no state, so two calls with the same termsOfUse
        // and siteExp make the same helper call.
        return UrlHelper.appendSiteExp(termsOfUse, siteExp)
    }
}
