/*
 * Connects a WebView page to native Android actions through a JSON message bridge.
 * getBridgeScriptFunction builds a script that defines window.dkJsBridge, whose dkCallApp wraps a
 * message name and payload and passes them to dkAndroidJsBridge.invokeAction, and publishes
 * window.dkAppContext listing the supported message names. At construction, each message name is
 * passed to messageDispatcher.a together with its payload class and a typed handle overload; those
 * handlers then act through the callbacks given to setCallbacks, the constructor lambdas, or
 * Android intents. Callers should call setCallbacks and registerBridgeCoroutineScope before page
 * messages arrive, because handlers only log when a callback is missing and drop coroutine-wrapped
 * work when no scope is set.
 */
package com.minotia.webview.data.dkjsbridge

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Patterns
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.core.app.ShareCompat
import appconfig.AppConfigSystem
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.mobilebase.DKMobileBaseUserData
import com.jalvolia.mobilebase.InjectableScript
import com.jalvolia.mobilebase.MessageInfo
import com.jalvolia.mobilebase.contracts.NativeShareContentType
import com.jalvolia.mobilebase.contracts.V1Payloads
import com.jalvolia.minotia.common.util.DispatcherProvider
import com.jalvolia.minotia.cookies.CookieStoreAction
import com.jalvolia.minotia.cookies.CookieStoreSystem
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented
import com.minotia.webview.data.WebMessageDispatcher
import com.minotia.webview.data.WebViewConfig
import com.minotia.webview.data.util.DeviceInfo
import com.minotia.webview.data.util.PsxAppContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listutil.contains
import listutil.isNotNullOrEmpty
import stringutil.isNotNullOrEmpty
import tracking.HttpEvent

@Keep
@Instrumented
class DkJsBridge(
    val messageDispatcher: WebMessageDispatcher,
    val handleWebViewLink: (Uri) -> Uri,
    private val appConfigSystem: AppConfigSystem,
    private val cookieStoreSystem: CookieStoreSystem,
    private val logoutFunction: () -> Unit,
    private val fetchLoginIntent: () -> Intent,
    private val shareIntent: ShareCompat.IntentBuilder,
    private val startActivity: (Intent) -> Unit,
    private val geolocate: (source: String, coroutineScope: CoroutineScope) -> Unit,
    private val userData: DKMobileBaseUserData,
    val userAgent: String,
    val fetchWebViewConfig: () -> WebViewConfig

) : DkJsBridgeInterface {

    /**
     * Runs during construction, before setCallbacks can have been called, which is why every
     * handler checks whether its lateinit callback is initialized before using it.
     */
    init {
        registerV1MessageHandlers()
        registerButtonRedirectHandler()
    }

    companion object {
        private val TAG = DkJsBridge::class.java.canonicalName
        /**
         * Sent to the page as the string "1.3" in PsxAppContext.contractVersion.
         */
        private const val contractVersion = 1.3
    }

    /**
     * Public lateinit callbacks are assigned only through setCallbacks; reading one before that
     * call throws UninitializedPropertyAccessException.
     */
    lateinit var navigateToLinkCallBack: (Uri) -> Boolean
    lateinit var trackHttpEventCallback: (HttpEvent) -> Unit
    /**
     * Rebuilt by addUserScripts; the bridge script is always the first entry, followed by any
     * extra scripts.
     */
    val userScripts: MutableList<InjectableScript> = mutableListOf()
    /**
     * Each pair holds the object to expose and the JavaScript name it is exposed under;
     * addJsInterface keeps names unique.
     */
    private val jsInterfaces: MutableList<Pair<Any, String>> = mutableListOf()
    /**
     * Set by registerBridgeCoroutineScope; wrapInCoroutineScope checks it and logs instead of
     * launching when it is still unset.
     */
    private lateinit var coroutineScope: CoroutineScope
    private lateinit var onTitleUpdateCallback: (title: String) -> Unit
    private lateinit var onIconUpdateCallback: (icon: String) -> Unit
    private lateinit var openWebViewCallBack: (url: String) -> Unit
    private lateinit var onDismissCallback: () -> Unit
    private lateinit var updatePromotionsCallback: () -> Unit
    private lateinit var startForLoginResult: (Intent) -> Unit
    private lateinit var quickDepositResponseCallback: (message: String) -> Unit


    /**
     * Stores every page-facing callback at once; until this is called, the handlers that need
     * these callbacks log an error and do nothing.
     */
    override fun setCallbacks(
        onDismissCallback: () -> Unit,
        startForLoginResult: (Intent) -> Unit,
        onTitleUpdateCallback: (title: String) -> Unit,
        onIconUpdateCallback: (icon: String) -> Unit,
        openWebViewCallBack: (url: String) -> Unit,
        navigateToLinkCallback: (Uri) -> Boolean,
        updatePromotionsCallback: () -> Unit,
        quickDepositResponseCallback: (message: String) -> Unit,
        trackHttpEventCallback: (HttpEvent) -> Unit
    ) {
        this.startForLoginResult = startForLoginResult
        this.onDismissCallback = onDismissCallback
        this.onTitleUpdateCallback = onTitleUpdateCallback
        this.onIconUpdateCallback = onIconUpdateCallback
        this.openWebViewCallBack = openWebViewCallBack
        this.navigateToLinkCallBack = navigateToLinkCallback
        this.updatePromotionsCallback = updatePromotionsCallback
        this.quickDepositResponseCallback = quickDepositResponseCallback
        this.trackHttpEventCallback = trackHttpEventCallback
    }

    /**
     * Gson target for OPEN_NEW_WEBVIEW payloads shaped like {"url": "..."}, read by parseJsonUrl.
     */
    internal data class WebUrlJson(
        @SerializedName("url")
        val url: String
    )

    // Builds the script that installs window.dkJsBridge and publishes the app context to the page.
    private fun getBridgeScriptFunction(messageDispatcherRegistry: Map<String, MessageInfo>, pageDetails:Map<String, String>? = null) = "javascript:" +
            "(function() {" +
            "window.dkJsBridge = window.dkJsBridge || {" +
            "dkCallApp: (name, data) => " +
            "{" +
            "var message = JSON.stringify({" +
            "name: name," +
            "payloadJson: JSON.stringify(data)" +
            "});" +
            "dkAndroidJsBridge.invokeAction(message);" +
            "}" +
            "};" +
            "window.dkAppContext = " + Gson().toJson(
        PsxAppContext(
            contractVersion = contractVersion.toString(),
            appVersion = appConfigSystem.configStore.state.value.appConfig.versionName,
            webVersion = "psxandroid",
            injectPageDetails = pageDetails ?: mapOf(),
            deviceInfo = DeviceInfo(
                model = Build.MODEL,
                manufacturer = Build.MANUFACTURER,
                os = "Android",
                osVersion = Build.VERSION.SDK_INT.toString()
            ),
            deepLinkBase = "dkpsx://",
            userData = userData,
            supportedMessages = messageDispatcherRegistry
        )
    ) +
            ";" +
            "window.dispatchEvent(new Event('DKAppContextInitialized'));" +
            "})()"


    /**
     * Replaces the script list, so calling it again with new page details rebuilds the app context
     * instead of appending a second bridge script.
     */
    fun addUserScripts(
        additionalUserScripts: List<InjectableScript>? = null,
        pageDetails: Map<String, String>? = null
    ) {
        // Every key of the map returned by messageDispatcher.c() is advertised to the page with a
        // default MessageInfo, so the page sees exactly the names passed to messageDispatcher.a at
        // that point.
        val supportedMessages = mutableMapOf<String, MessageInfo>()
        messageDispatcher.c().keys.forEach {
            supportedMessages[it] = MessageInfo()
        }
        // Clearing first keeps only one bridge script; otherwise each call would inject dkJsBridge
        // and dkAppContext again.
        userScripts.clear()
        userScripts.addAll(
            listOf(
                getBridgeScriptFunction(
                    supportedMessages,
                    pageDetails
                )
            ).map { InjectableScript(it) }
        )
        // Extra scripts go after the bridge script, so they run once window.dkJsBridge and
        // window.dkAppContext already exist if scripts are injected in list order.
        additionalUserScripts?.let { userScripts.addAll(it) }
    }

    /**
     * Names are compared against the list as it stood before this call, so a name already present
     * is skipped and its first object stays bound.
     */
    fun addJsInterface(vararg jsInterfaceList: Pair<Any, String>) {
        val currentJsInterfaceNames = jsInterfaces.map { it.second }
        jsInterfaceList.forEach {
            if (!currentJsInterfaceNames.contains(it.second))
                jsInterfaces.add(it)
        }
    }

    /**
     * Removing each name before adding it means applying the list again to the same WebView
     * replaces the binding under that name rather than stacking it.
     */
    @SuppressLint("JavascriptInterface")
    fun addJsInterfacesToWebView(
        webView: WebView
    ) {
        jsInterfaces.forEach {
            webView.removeJavascriptInterface(it.second)
            webView.addJavascriptInterface(it.first, it.second)
        }
    }

    /**
     * Must be called before messages that use wrapInCoroutineScope arrive; the same scope is also
     * handed to geolocate.
     */
    fun registerBridgeCoroutineScope(coroutineScope: CoroutineScope) {
        this.coroutineScope = coroutineScope
    }

    /**
     * Returns the result of navigateToLinkCallBack when the link passes a check, and null when it
     * is refused, so callers can tell a refused link from a handled one.
     */
    fun validateToHandleNavigateToLink(uri: Uri): Boolean? {
        val bridgeConfig = fetchWebViewConfig().bridgeConfig
        // Host and scheme are both matched with listutil's contains against the lists in the
        // current bridgeConfig, which is fetched fresh on every call; a null host or scheme
        // becomes an empty string.
        val isHostValid = uri.host.orEmpty().contains(bridgeConfig.enabledHosts)
        val isDomainValid = uri.scheme.orEmpty().contains(bridgeConfig.enabledDomains)

        if (isHostValid || isDomainValid) {
            return navigateToLinkCallBack(uri)
        }

        // Path rules: an entry such as "/promos" parses with a null host, so it accepts any host,
        // and a link with path "/promos/week" passes while "/news" does not. An entry that has a
        // host must also match that host, ignoring case.
        for (urlPath in bridgeConfig.enabledURLPaths) {
            val allowedUri = Uri.parse(urlPath)
            if ((allowedUri.host == null || uri.host.equals(allowedUri.host, ignoreCase = true)) &&
                uri.path.orEmpty().startsWith(allowedUri.path.orEmpty()))
                return navigateToLinkCallBack(uri)
        }

        // Reached only when no host, scheme or path rule matched; the link is logged and not
        // passed on.
        DkLog.e(TAG, "$uri is not allowed to redirect")
        return null
    }

    /**
     * Returns the url field when the text is a JSON object; malformed JSON or a wrong shape is
     * logged and yields null, which lets the caller try the text as a plain URL.
     */
    private fun parseJsonUrl(url: String): String? {
        try {
            return Gson().fromJson(url, WebUrlJson::class.java).url
        } catch (e: JsonSyntaxException) {
            DkLog.e("parseJsonUrl", e.message)
        } catch (e: ClassCastException) {
            DkLog.e("parseJsonUrl", e.message)
        }

        return null
    }

    /**
     * Uses Android's WEB_URL pattern, and the whole string must match, not just a substring.
     */
    private fun isUrlValid(url: String): Boolean {
        return Patterns.WEB_URL.matcher(url).matches()
    }

    /*
      V1 bridge message handlers
     */
    private fun registerV1MessageHandlers() {
        // Each call pairs a message name the page sends with the payload class for that message
        // and the handle overload for that type; the same names are what addUserScripts
        // advertises.
        messageDispatcher.a(
            "NATIVE_LOG",
            V1Payloads.NativeLog::class.java,
            ::handle
        )

        messageDispatcher.a(
            "NATIVE_SHARE",
            V1Payloads.NativeShare::class.java,
            ::handle
        )

        messageDispatcher.a(
            "GEOLOCATE_ON_APP",
            V1Payloads.GeolocateOnApp::class.java,
            ::handle
        )

        messageDispatcher.a(
            "LOGIN",
            V1Payloads.Login::class.java,
            ::handle
        )

        messageDispatcher.a(
            "LOGOUT",
            V1Payloads.Logout::class.java,
            ::handle
        )

        messageDispatcher.a(
            "REFRESH_COOKIES",
            V1Payloads.RefreshCookies::class.java,
            ::handle
        )

        messageDispatcher.a(
            "OPEN_NEW_WEBVIEW",
            V1Payloads.OpenNewWebview::class.java,
            ::handle
        )

        messageDispatcher.a(
            "OPEN_NATIVE_CONTACT_US",
            V1Payloads.OpenNativeContactUs::class.java,
            ::handle
        )

        messageDispatcher.a(
            "OPEN_EMAIL_CLIENT",
            V1Payloads.OpenEmailClient::class.java,
            ::handle
        )

        messageDispatcher.a(
            "DISMISS",
            MinoTiaMessages.DismissWebview::class.java,
            ::handle
        )

        messageDispatcher.a(
            "SET_HEADER_TITLE",
            MinoTiaMessages.SetHeaderTitle::class.java,
            ::handle
        )

        messageDispatcher.a(
            "SET_HEADER_ICON",
            MinoTiaMessages.SetHeaderIcon::class.java,
            ::handle
        )

        messageDispatcher.a(
            "DEEPLINK",
            MinoTiaMessages.DeepLink::class.java,
            ::handle
        )

        messageDispatcher.a(
            "UPDATE_PROMOTIONS",
            MinoTiaMessages.UpdatePromotions::class.java,
            ::handle
        )

        // REDIRECT_TO_SECURE_DEPOSIT and QUICK_DEPOSIT_SUCCESSFUL share one payload class, so they
        // need separate named methods rather than a handle overload.
        messageDispatcher.a(
            "REDIRECT_TO_SECURE_DEPOSIT",
            MinoTiaMessages.QuickDepositResponse::class.java,
            ::handleRedirect
        )

        messageDispatcher.a(
            "QUICK_DEPOSIT_SUCCESSFUL",
            MinoTiaMessages.QuickDepositResponse::class.java,
            ::handleDepositSuccess
        )
    }

    /**
     * BUTTON_REDIRECT is set up in its own method, which init calls after the V1 handlers.
     */
    private fun registerButtonRedirectHandler(){
        messageDispatcher.a(
            "BUTTON_REDIRECT",
            MinoTiaMessages.ButtonRedirect::class.java,
            ::handle
        )
    }

    /**
     * Runs block on the registered scope, on the Main dispatcher unless another is given; without
     * a scope the block is never run and only an error is logged.
     */
    private fun wrapInCoroutineScope(
        coroutineContext: CoroutineDispatcher = Dispatchers.Main,
        block: () -> Unit
    ) {
        if (::coroutineScope.isInitialized) {
            coroutineScope.launch(coroutineContext) {
                block()
            }
        } else DkLog.e(TAG, "coroutineScope not initialized")
    }

    private fun handle(message: V1Payloads.NativeLog) {
        DkLog.i(TAG, "${message::class.java.canonicalName}: ${message.rawValue}")
    }
    /**
     * Builds a plain-text share from the first Text item and the first Url item; both must be
     * present or nothing is shared.
     */
    private fun handle(message: V1Payloads.NativeShare) {
        DkLog.i(TAG, "Calling ${V1Payloads.NativeShare::class.java.canonicalName}")
        if (message.items.isNotNullOrEmpty) {
            val text = message.items.firstOrNull {
                it.contentType == NativeShareContentType.Text
            }?.content

            val url = message.items.firstOrNull {
                it.contentType == NativeShareContentType.Url
            }?.content

            if (text != null && url != null) {
                // Text and URL are joined with no separator: text "Try this: " and URL content "U"
                // give "Try this: U", so any spacing must come from the page.
                val finalLink = "${text}${url}"
                shareIntent.setType("text/plain")
                shareIntent.setText(finalLink)
                message.subject?.let { subject ->
                    shareIntent.setSubject(subject)
                }

                val resultIntent = shareIntent.createChooserIntent()
                // The chooser is started through the startActivity lambda, which may be called
                // without an Activity context, hence the new-task flag.
                resultIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(resultIntent)
            } else DkLog.e(
                TAG,
                "Invoked Native Share method, but did not receive valid data: ${message.subject.orEmpty()}",
            )
        } else DkLog.e(TAG, "nativeShare.items was null or blank")
    }

    private fun handle(message: V1Payloads.GeolocateOnApp) {
        DkLog.i(TAG, "Calling ${message::class.java.canonicalName}")
        // Geolocation starts on the IO dispatcher and gets the registered scope, so this does
        // nothing at all when no scope is set.
        wrapInCoroutineScope(DispatcherProvider.io()) {
            geolocate("DkJsBridge", coroutineScope)
        }
    }

    /**
     * Launches the login intent through the registered result launcher, so the screen that set the
     * callbacks receives the login result.
     */
    private fun handle(message: V1Payloads.Login) {
        DkLog.i(TAG, "Calling ${message::class.java.canonicalName}")
        if (::startForLoginResult.isInitialized)
            startForLoginResult(fetchLoginIntent())
        else DkLog.e(TAG, "${::startForLoginResult.name} not initialized!")
    }

    /**
     * Logout always runs first and synchronously; the dismiss afterwards runs only if callbacks
     * were set and a scope exists, and is skipped without a log otherwise.
     */
    private fun handle(message: V1Payloads.Logout) {
        DkLog.i(TAG, "Calling ${message::class.java.canonicalName}")
        logoutFunction()
        if (::onDismissCallback.isInitialized)
            wrapInCoroutineScope { onDismissCallback() }
    }

    /**
     * Dispatches a refresh action to the cookie store; the handler does not wait for the refresh
     * to finish.
     */
    private fun handle(message: V1Payloads.RefreshCookies) {
        DkLog.i(TAG, "Calling ${message::class.java.canonicalName}")
        cookieStoreSystem.store.dispatch(CookieStoreAction.RefreshCookies)
    }

    /**
     * Accepts either a JSON object with a url field or a bare URL string; the JSON form is tried
     * first, and the plain string is used only if it matches WEB_URL.
     */
    private fun handle(message: V1Payloads.OpenNewWebview) {
        DkLog.i(TAG, "Calling ${message::class.java.canonicalName}")
        if (message.rawValue.isNotNullOrEmpty) {
            if (::openWebViewCallBack.isInitialized) {
                wrapInCoroutineScope {
                    // Parsing runs inside the coroutine on the Main dispatcher, so when no scope
                    // is set the page gets no new WebView even though the callback exists.
                    val newUrlFromJson =
                        parseJsonUrl(
                            message.rawValue
                        )

                    if (newUrlFromJson != null) {
                        openWebViewCallBack(newUrlFromJson)
                    } else {
                        if (isUrlValid(message.rawValue)) {
                            openWebViewCallBack(message.rawValue)
                        } else {
                            DkLog.e(TAG, "openNewWebview.rawValue is not a valid url")
                        }
                    }
                }
            } else DkLog.e(TAG, "${::openWebViewCallBack.name} not initialized!")
        } else DkLog.e(TAG, "openNewWebview.rawValue was null or empty")
    }

    /**
     * Opens a WebView through the same callback as OPEN_NEW_WEBVIEW, but always passes an empty
     * string as the URL.
     */
    private fun handle(message: V1Payloads.OpenNativeContactUs) {
        DkLog.i(TAG, "Calling ${message::class.java.canonicalName}")
        if (::openWebViewCallBack.isInitialized)
            openWebViewCallBack("")
        else DkLog.e(TAG, "${::openWebViewCallBack.name} not initialized!")
    }

    /**
     * Asks the system for an email app with ACTION_MAIN and CATEGORY_APP_EMAIL; if none exists the
     * ActivityNotFoundException is caught and only logged.
     */
    private fun handle(message: V1Payloads.OpenEmailClient) {
        DkLog.i(TAG, "Calling ${message::class.java.canonicalName}")
        try {
            Intent(Intent.ACTION_MAIN).run {
                addCategory(Intent.CATEGORY_APP_EMAIL)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(this)
            }
        } catch (e: ActivityNotFoundException) {
            DkLog.e(TAG, "Failed to open email client. Not found.")
        }
    }

    /**
     * Dismissal is posted to the Main dispatcher through the registered scope, so it needs both
     * setCallbacks and registerBridgeCoroutineScope.
     */
    private fun handle(message: MinoTiaMessages.DismissWebview) {
        DkLog.i(TAG, "Calling ${message::class.java.canonicalName}")
        if (::onDismissCallback.isInitialized)
            wrapInCoroutineScope { onDismissCallback() }
        else DkLog.e(TAG, "${MinoTiaMessages.DismissWebview::class.java.canonicalName} not initialized!")
    }

    /**
     * Title is passed on as the raw payload string, with no trimming or length limit; empty or
     * null values are refused before reaching the callback.
     */
    private fun handle(message: MinoTiaMessages.SetHeaderTitle) {
        DkLog.i(TAG, "Calling ${message::class.java.canonicalName}")
        if (message.rawValue.isNotNullOrEmpty) {
            if (::onTitleUpdateCallback.isInitialized) {
                onTitleUpdateCallback(
                    message.rawValue
                )
            } else DkLog.e(TAG, "${::onTitleUpdateCallback.name} not initialized!")
        } else DkLog.e(TAG, "setHeaderTitle.rawValue was null or empty")
    }

    /**
     * Icon value is passed on unchanged as the raw payload string; how it is read as an icon is
     * left to the callback.
     */
    private fun handle(message: MinoTiaMessages.SetHeaderIcon) {
        DkLog.i(TAG, "Calling ${message::class.java.canonicalName}")
        if (message.rawValue.isNotNullOrEmpty) {
            if (::onIconUpdateCallback.isInitialized) {
                onIconUpdateCallback(
                    message.rawValue
                )
            } else DkLog.e(TAG, "${::onIconUpdateCallback.name} not initialized!")
        } else DkLog.e(TAG, "setHeaderIcon.rawValue was null or empty")
    }

    private fun handle(message: MinoTiaMessages.DeepLink) {
        DkLog.i(TAG, "Calling ${message::class.java.canonicalName}")
        // takeIf turns an empty value into null, so both null and empty payloads reach the elvis
        // branch and are only logged.
        message.rawValue.takeIf { it.isNotNullOrEmpty }?.run {
            // Any URI string is opened with ACTION_VIEW, so its scheme decides which app handles
            // it; an unresolved URI is caught and logged.
            Intent(Intent.ACTION_VIEW, Uri.parse(this)).run {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    startActivity(this)
                } catch (e: ActivityNotFoundException) {
                    DkLog.e(
                        TAG,
                        "$e thrown. Unable to resolve deeplink uri: ${message.rawValue}"
                    )
                }
            }
        } ?: DkLog.e(TAG, "deepLink.rawValue was null or empty")
    }

    /**
     * Called directly on the calling thread, unlike dismissal, which is posted through the
     * coroutine scope.
     */
    private fun handle(message: MinoTiaMessages.UpdatePromotions) {
        DkLog.i(TAG, "Calling ${message::class.java.canonicalName}")
        if (::updatePromotionsCallback.isInitialized)
            updatePromotionsCallback()
        else DkLog.e(TAG, "${::updatePromotionsCallback.name} not initialized!")
    }

    /**
     * Button links go through the same host, scheme and path rules as other navigation, on the
     * Main dispatcher; the returned Boolean? is not used here.
     */
    private fun handle(message: MinoTiaMessages.ButtonRedirect) {
        DkLog.i(TAG, "Calling ${message::class.java.canonicalName}")
        if (::navigateToLinkCallBack.isInitialized)
            wrapInCoroutineScope {
                // An empty or null url is skipped silently, with no log, unlike the other
                // handlers.
                if (message.url.isNotNullOrEmpty) {
                    try {
                        val uri = Uri.parse(message.url)
                        validateToHandleNavigateToLink(uri)
                    } catch (e: NullPointerException) {
                        DkLog.e(TAG, e.message)
                    }
                }
            }
        else DkLog.e(TAG, "${::navigateToLinkCallBack.name} not initialized!")
    }

    /**
     * Forwards the fixed string "QUICK_DEPOSIT_SUCCESSFUL", the same as the message name, so one
     * callback can tell the two deposit outcomes apart.
     */
    fun handleDepositSuccess(message: MinoTiaMessages.QuickDepositResponse) {
        DkLog.i(TAG, "Calling ${message::class.java.canonicalName}")
        if (::quickDepositResponseCallback.isInitialized) {
            quickDepositResponseCallback("QUICK_DEPOSIT_SUCCESSFUL")
        } else {
            DkLog.e(TAG, "${::quickDepositResponseCallback.name} not initialized!")
        }
    }

    /**
     * Forwards "REDIRECT_TO_SECURE_DEPOSIT" through the same callback as the deposit success
     * handler; the payload fields are not read.
     */
    fun handleRedirect(message: MinoTiaMessages.QuickDepositResponse) {
        DkLog.i(TAG, "Calling ${message::class.java.canonicalName}")
        if (::quickDepositResponseCallback.isInitialized) {
            quickDepositResponseCallback("REDIRECT_TO_SECURE_DEPOSIT")
        } else {
            DkLog.e(TAG, "${::quickDepositResponseCallback.name} not initialized!")
        }
    }
}
