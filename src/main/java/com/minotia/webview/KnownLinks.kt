/*
 * Holds the web addresses the app opens for account, help, legal, deposit, promotion and rules
 * pages as constructor properties with default values. A no-argument instance gives the built-in
 * set, and a caller can replace any entry by name or through copy. Three getters pass the privacy,
 * responsible gaming and terms URLs through withSiteExp with a site experience value that the
 * caller supplies. Every other property is read directly as it is stored.
 */
package com.minotia.webview

import com.minotia.webview.withSiteExp
import androidx.annotation.Keep

/**
 * AndroidX's Keep stops code shrinking from removing or renaming this class and its members in
 * release builds. As a data class, two instances holding the same strings are equal, and
 * copy(termsOfUse = x) changes only that one link.
 */
@Keep
data class KnownLinks(
    val balanceDetails: String = "https://myaccount.fantasyplay.example/accountcenter/financialcenter/balances",
    val documentUpload: String = "https://myaccount.fantasyplay.example/accountcenter/docuploadcenter",
    val dynastyRewards: String = "https://www.fantasyplay.example/dynasty",
    val gameplaySettings: String = "https://cash.fantasyplay.example/embed/settings",
    val helpCenter: String = "https://help.fantasyplay.example/hc/en-us",
    val howToPlay: String = "https://cash.fantasyplay.example/how-to-play",
    val loginAndSecurity: String = "https://myaccount.fantasyplay.example/accountcenter/security",
    val notificationsPreferences: String = "https://www.fantasyplay.example/communicationsettings",
    val personalInformation: String = "https://myaccount.fantasyplay.example/accountcenter/information",
    val playerLimits: String = "https://myaccount.fantasyplay.example/accountcenter/limits/dfs",
    val privacyPolicy: String = "https://myaccount.fantasyplay.example/documents/privacy-notice?intendedSiteExp=US-PSX",
    val responsibleGaming: String = "https://rg.fantasyplay.example?intendedSiteExp=US-PSX",
    val rulesAndScoring: String = "https://picks.fantasyplay.example/pick6-rules-and-scoring",
    val secureDeposit: String = "https://secure.fantasyplay.example/app/deposit?nativeDeepLinkSuccessURL=depositsuccess&version=5",
    val secureWithdrawal: String = "https://www.fantasyplay.example/account/withdrawal",
    val selfExclusion: String = "https://myaccount.fantasyplay.example/accountcenter/selfexclusion",
    val taxDocuments: String = "https://myaccount.fantasyplay.example/accountcenter/financialcenter/taxform",
    val termsOfUse: String = "https://myaccount.fantasyplay.example/documents/us-psx-terms-of-use?intendedSiteExp=US-PSX",
    val transactions: String = "https://myaccount.fantasyplay.example/accountcenter/financialcenter/transactionhistory",
    val coolOff: String = "https://myaccount.fantasyplay.example/accountcenter/cooloff",
    val liveLearnMore: String = "https://help.fantasyplay.example/hc/en-us/articles/20860417048083",
    val recentLearnMore: String = "https://help.fantasyplay.example/hc/en-us/articles/20860535785235",
    val averageResults: String = "https://www.fantasyplay.example/average-results",
    val entryDistributionInfo: String = "https://help.fantasyplay.example/hc/en-us/articles/20910201827987",
    val partialEntryInfo: String = "https://help.fantasyplay.example/hc/en-us/articles/20942641285907",
    val promotions: String = "https://picks.fantasyplay.example/mf/promotions",
    val myStatSheet: String = "https://myaccount.fantasyplay.example/accountcenter/myplaystats?product=pick6",
    val referAFriend: String = "https://picks.fantasyplay.example/refer",
    val rgLimit: String = "https://rg.fantasyplay.example/limits/wagering?intendedSiteExp=US-PSX",
) {
    // Builds the result from privacyPolicy and siteExp and leaves privacyPolicy itself unchanged,
    // since it is a read-only String. Its default already ends in intendedSiteExp=US-PSX, so the
    // output depends on how withSiteExp treats an existing parameter.
    fun getPrivacyPolicyUrl(siteExp: String) = privacyPolicy.withSiteExp(siteExp)

    // Follows the same pattern for responsibleGaming, whose default has intendedSiteExp as its
    // only query parameter, placed directly after the host.
    fun getResponsibleGamingUrl(siteExp: String) = responsibleGaming.withSiteExp(siteExp)

    // Follows the same pattern for termsOfUse. If the instance was built with a different
    // termsOfUse, that value is the one passed to withSiteExp.
    fun getTermsOfUseUrl(siteExp: String) = termsOfUse.withSiteExp(siteExp)
}
