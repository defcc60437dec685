/*
 * Turns incoming links into in-app routes under the dkpsx scheme, or acts on them directly.
 * handleLink unwraps an "_android_dl" wrapper and classifies the link with parseLinkType. It then
 * returns the link as is, maps a web link to a weblink route, opts the user into an offer, builds
 * a login or financial route, opens a configured external app, or asks the attributions service to
 * translate it. Classification matches the link's path against regex patterns from
 * AppDeepLinkPatterns and LinkType. Opt-in redirects go back through handleLink, so their targets
 * are classified the same way.
 */
package com.jalvolia.minotia.linkHandling

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.URLUtil
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.network.AttributionsService
import com.jalvolia.minotia.network.DeeplinkQueryResponse
import com.minotia.ftue.model.ErrorStatus
import com.minotia.ftue.model.NativeUserBonusOfferOptInCommand
import com.minotia.ftue.model.NativeUserBonusOfferOptInResponse
import com.minotia.ftue.services.PlinkoService
import com.minotia.webview.ExternalAppLinks
import com.minotia.webview.WebViewConfig
import com.minotia.webview.state.FinancialWebviewType
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * webLinkUrlFormat is used with String.format and one argument: the subdomain plus a dot, or an
 * empty string for the base site. Both providers are invoked on each use, so they give the current
 * config and login state.
 */
class LinkHandlerSystem(
    private val attributionsService: AttributionsService,
    private val plinkoService: PlinkoService,
    private val context: Context,
    private val webLinkUrlFormat: String,
    private val webViewConfigProvider: JwtProvider<WebViewConfig>,
    private val isLoggedInProvider: JwtProvider<Boolean>) {

    /**
     * Sent as the client id in every opt-in command built by handleOptInLink.
     */
    private val clientId: String = "242632200"

    /**
     * Null when the link is neither dkpsx nor https/http on the app's link host, or when its path
     * matches no pattern.
     */
    fun getLinkType(uri: Uri): LinkType? = parseLinkType(uri)

    /** A web link as the in-app route that opens it in a web view. */
    fun resolveWebLink(uri: Uri): Uri? = mapWebLinkToDeeplink(uri)

    /** A link clicked in a web view, translated through the attributions service. */
    suspend fun resolveWebViewLink(url: String): Uri? = translateLink(url, false)

    /** An incoming link (intent data) as the route to open; null when there is none. */
    suspend fun resolveDeeplink(data: Uri?): Uri? = data?.let { handleLink(it) }

    /**
     * Returns the route to open, or null when there is nothing to open. Null also covers an
     * external app already launched, a login link while logged in, and an opt-in that failed or
     * had no redirect.
     */
    suspend fun handleLink(uri: Uri): Uri? {
        var finalUri = uri
        // Links may wrap the real target in the "_android_dl" query parameter
        if (finalUri.toString().contains("_android_dl")) {
            // If the parameter is missing, Uri.parse(null) throws NullPointerException; the
            // original link is then kept and classified instead.
            try {
                finalUri = Uri.parse(finalUri.getQueryParameter("_android_dl"))
            } catch (exception: NullPointerException) {
                DkLog.debug("linkHandlerSystem", exception.message, exception)
            }
        }

        when (parseLinkType(finalUri)) {
            LinkType.DEEPLINK, LinkType.APPLINK, LinkType.NOTIFICATIONSETTINGSLINK -> return finalUri
            LinkType.WEBLINK -> return mapWebLinkToDeeplink(finalUri)
            LinkType.OPTINLINK -> return handleOptInLink(finalUri)
            LinkType.LOGINLINK -> return if (isLoggedInProvider.invoke()) null else buildDeeplink("", "login")
            LinkType.DEPOSITLINK -> return buildDeeplink(FinancialWebviewType.SECURE_DEPOSIT.route, "login")
            LinkType.WITHDRAWLINK -> return buildDeeplink(FinancialWebviewType.WITHDRAW.route, "login")
            else -> {
                // A scheme match on appURLScheme is tried first; only if none exists, or its app
                // isn't installed, is an exact match on webURLString tried. That second match
                // opens the app without a uri, or the Play Store.
                val links = this.webViewConfigProvider.invoke().appLinkConfig.externalAppLinks
                val didOpenExternalApp = links.firstOrNull { it.appURLScheme == finalUri.scheme }
                    ?.let { links -> openExternalApp(links, finalUri) }
                    ?: links.firstOrNull { links -> links.webURLString == finalUri.toString() }
                        ?.let { links -> openExternalApp(links, null) } ?: false

                if (didOpenExternalApp) {
                    return null
                }

                // Anything not opened externally, including links parseLinkType can't classify, is
                // sent to the attributions service for translation.
                return translateLink(finalUri.toString(), false)
            }
        }

        return null
    }

    private suspend fun handleOptInLink(uri: Uri) : Uri?  {
        // For dkpsx the path is "/123"; for a web link such as "/optin/123", substringAfter gives
        // "/123". Either way the first character, the slash, is then dropped, leaving the offer id
        // "123".
        val path = if (uri.scheme == "dkpsx") uri.path else uri.path?.substringAfter("optin")

        path?.let {
            if (it.isNotEmpty()) {
                var cleanOfferId = it
                if (cleanOfferId.isNotEmpty()) {
                    cleanOfferId = cleanOfferId.replaceFirstChar { "" }
                }

                val cmd = NativeUserBonusOfferOptInCommand(cleanOfferId, "psxandroid", clientId)
                val result = plinkoService.optIntoPromotion(cleanOfferId, cmd)

                // redirectDeepLink takes priority over redirectUrl. Each is passed back through
                // handleLink, so it can itself be a web, opt-in or external link.
                if (result.isSuccess()) {
                    val optInResponse = result.body() as NativeUserBonusOfferOptInResponse
                    if (!optInResponse.redirectDeepLink.isNullOrEmpty()) {
                        val redirectURI =
                            Uri.parse(optInResponse.redirectDeepLink)
                        return handleLink(redirectURI)
                    }

                    if (!optInResponse.redirectUrl.isNullOrEmpty()) {
                        val redirectURI =
                            Uri.parse(optInResponse.redirectUrl)
                        return handleLink(redirectURI)
                    }
                }

                // The error pair is read as (ErrorStatus?, HTTP status code). It is logged, and
                // the method falls through to return null.
                result.error()?.apply {
                    val error = this.first as ErrorStatus?
                    val errorCode = this.second as Int
                    DkLog.error(
                        "linkHandlerSystem",
                        "Error opting in. Status: $errorCode. Message: ${error?.developerMessage}",
                        null
                    )
                }
            }
        }

        return null
    }

    /**
     * Builds the web target from the "subdomain" and "path" query parameters. For example,
     * subdomain "sports" and path "promo" give the formatted URL with "sports." inserted, followed
     * by "/promo". That whole string is URL-encoded under the weblink host.
     */
    fun mapWebLinkToDeeplink(data: Uri): Uri? {
        try {
            val subdomainPath = data.getQueryParameter("subdomain")
            val path = data.getQueryParameter("path")
            val url = if (subdomainPath.isNullOrEmpty()) {
                String.format(this@LinkHandlerSystem.webLinkUrlFormat, "")
            } else {
                String.format(this@LinkHandlerSystem.webLinkUrlFormat, "$subdomainPath.")
            }

            // The subdomain is checked after formatting, so a value that changes the resulting
            // host (for example one holding "/" or "@") is rejected rather than opened.
            if (!subdomainPath.isNullOrEmpty() && !isSubdomainOfWebLinkHost(url, subdomainPath)) {
                DkLog.error("linkHandlerSystem", "Error handling weblink $data", null)
                return null
            }

            return buildDeeplink("$url/${path.orEmpty()}", "weblink")
        } catch (exception: UnsupportedOperationException) {
            DkLog.error("linkHandlerSystem", "Error handling weblink $data", exception)
        }

        return null
    }

    /**
     * True only when the formatted URL's host equals the subdomain, a dot and the base host,
     * case-insensitively. Either host failing to parse gives false.
     */
    private fun isSubdomainOfWebLinkHost(url: String, subdomain: String): Boolean {
        val baseHost = Uri.parse(String.format(this@LinkHandlerSystem.webLinkUrlFormat, "")).host ?: return false
        val host = Uri.parse(url).host ?: return false
        return host.equals("$subdomain.$baseHost", ignoreCase = true)
    }

    /**
     * Returns true once an activity start is attempted. Returns false only when the app is missing
     * and a uri was given, which lets handleLink try the web URL match next.
     */
    private fun openExternalApp(links: ExternalAppLinks, uri: Uri?) : Boolean {
        val packageName = links.packageName
        val packageManager = this@LinkHandlerSystem.context.packageManager

        var hasInstalledApp = false

        try {
            packageManager.getPackageInfo(packageName, 0)
            hasInstalledApp = true
        } catch (e: PackageManager.NameNotFoundException) {
            hasInstalledApp = false
        }

        // With the app installed, a uri is opened with ACTION_VIEW; without one, the app's launch
        // intent is used. With the app missing and no uri, the Play Store URL is opened instead.
        val intent = if (hasInstalledApp) {
            uri?.let {
                Intent(Intent.ACTION_VIEW, uri)
            } ?: this@LinkHandlerSystem.context.packageManager.getLaunchIntentForPackage(links.packageName)
        } else {
            if (uri != null) {
                return false
            }

            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(links.playStoreURLString)
            )
        }

        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        intent?.setFlags(268468224)
        this@LinkHandlerSystem.context.startActivity(intent)

        return true
    }

    /**
     * With urlOnly false, a translated https/http URL that no LinkType matches is wrapped as a
     * dkpsx weblink route so it opens in the web view. dkpsx links and recognised links are
     * returned unchanged.
     */
    private suspend fun translateLink(mappedLinkPath: String, urlOnly: Boolean) : Uri? {
        val result = attributionsService.translateDeeplink(mappedLinkPath)
        var translation: String? = null

        if (result.isSuccess()) {
            val attributionResult = result.body() as DeeplinkQueryResponse
            if (attributionResult.errorStatus != null) {
                DkLog.warn("Error mapping url: $mappedLinkPath", attributionResult.errorStatus.developerMessage, null)
            } else attributionResult.url?.let { url ->
                translation = url
            }
        }

        // A non-null error code is only logged; the result is decided by the exception and
        // translation checks below.
        result.errorCode()?.toInt()?.apply {
            DkLog.error("retrofit", this.toString(), null)
        }

        val error = result.exception()
        // An errorStatus in the body leaves translation null, so that case also ends here with
        // null.
        if (error != null || translation.isNullOrEmpty()) {
            return null
        }

        if (urlOnly) {
            return Uri.parse(translation)
        }

        var translatedLinkUri = Uri.parse(translation)
        if (parseLinkType(translatedLinkUri) == null && translatedLinkUri.scheme != "dkpsx") {
            if (URLUtil.isValidUrl(translatedLinkUri.toString())) {
                translatedLinkUri = buildDeeplink(translatedLinkUri.toString(), "weblink")
            }
        }

        return translatedLinkUri
    }

    companion object {
        fun buildDeeplink(deeplinkPath: String, host: String): Uri =
            Uri.parse("dkpsx://${host}/${URLEncoder.encode(deeplinkPath, StandardCharsets.UTF_8.toString())}")

        /**
         * DEEPLINK (for dkpsx) and APPLINK (for the link host) are tested first against the
         * patterns AppDeepLinkPatterns registers for them. Otherwise the other LinkType values are
         * tried in declaration order against their own patterns, and the first match wins. For
         * dkpsx the tested string is host plus path, e.g. "optin/123"; for web links it is the
         * path only.
         */
        fun parseLinkType(uri: Uri): LinkType? {
            val uriScheme = uri.scheme
            val mappedLinkPath = when {
                uriScheme == "dkpsx" -> {
                    val linkPathMatch = uri.host + uri.path
                    if (linkPathMatch?.let {
                            matchesLinkType(
                                it,
                                LinkType.DEEPLINK
                            )
                        } == true) {
                        return LinkType.DEEPLINK
                    }

                    linkPathMatch
                }
                (uriScheme in listOf("https", "http")) && (uri.host.toString() == "links.app-host.example") -> {
                    val pathAndQueryMatch = uri.path.toString()
                    if (pathAndQueryMatch.let { matchesLinkType(it, LinkType.APPLINK) }) {
                        return LinkType.APPLINK
                    }

                    pathAndQueryMatch
                }
                else -> null
            }

            return mappedLinkPath?.let {
                LinkType.values().filterNot { it == LinkType.APPLINK || it == LinkType.DEEPLINK }.firstNotNullOfOrNull { linkType -> if (matchesAnyPattern(it, linkType.patterns)) linkType else null }
            }
        }

        /**
         * The inner map is used only for its side effect: each pattern entry listing this type has
         * its pattern appended. Patterns from all AppDeepLinkPatterns values are gathered into one
         * list.
         */
        private fun matchesLinkType(pathAndParams: String, type: LinkType) : Boolean {
            val pattern = arrayListOf<String>()
            // Collects every pattern registered for the given link type
            AppDeepLinkPatterns.values()
            .map {
                    list -> list.linkPatterns
                    .map {
                        patternMatch -> patternMatch.linkTypes.any { type == it } && pattern.add(patternMatch.pattern)
                    }
            }

            return matchesAnyPattern(pathAndParams, pattern)
        }

        fun matchesAnyPattern(path: String, patterns: List<String>?): Boolean {
            var formattedPath = path
            // One leading slash is dropped so patterns are written without it: "/optin/5" is
            // tested as "optin/5".
            if (formattedPath.startsWith("/") && formattedPath.isNotEmpty()) {
                formattedPath = formattedPath.replaceFirstChar { "" }
            }

            for (pattern in patterns!!) {
                // containsMatchIn matches anywhere in the path unless the pattern itself is
                // anchored, and case is ignored.
                if (Regex(pattern, RegexOption.IGNORE_CASE).containsMatchIn(formattedPath)) {
                    return true
                }
            }

            return false
        }
    }
}
