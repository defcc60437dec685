/*
 * Connects a WebView page to native Android actions: construction registers typed handlers with
 * the WebMessageDispatcher under string message names, and each handler logs, then calls a
 * platform API or a host callback. The host must later supply a coroutine scope through
 * registerBridgeCoroutineScope and its callbacks through addCallbacks; until then, handlers that
 * need them log an error and do nothing. addUserScripts builds a JavaScript bootstrap that defines
 * window.dkJsBridge.dkCallApp, which hands a serialized name and payload to the native
 * dkAndroidJsBridge.invokeAction. The bootstrap also publishes window.dkAppContext listing every
 * registered message name. addJsInterfacesToWebView attaches the queued objects to a WebView.
 */
package com.minotia.webview.dkjsbridge

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebView

import androidx.annotation.Keep
import androidx.core.app.ShareCompat

import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.mobilebase.DKMobileBaseUserData
import com.jalvolia.mobilebase.InjectableScript
import com.jalvolia.mobilebase.MessageInfo
import com.jalvolia.mobilebase.contracts.NativeShareContentType
import com.jalvolia.mobilebase.contracts.V1Payloads
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.cookies.CookieRefresh
import com.jalvolia.minotia.cookies.CookieStore
import com.google.accompanist.web.AccompanistWebChromeClient
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.minotia.webview.state.HttpEvent
import com.minotia.webview.data.util.DeviceInfo
import com.minotia.webview.data.util.PsxAppContext
import com.minotia.webview.viewmodel.WebMessageDispatcher

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Constructor lambdas such as startActivity, geolocate and logoutFunction let the host decide how
 * intents are launched and how side effects run, so this class never needs a Context of its own.
 */
@Keep
@Instrumented
class DkJsBridge(
    val messageDispatcher: WebMessageDispatcher,
    val handleWebViewLink: (Uri) -> Uri,
    private val appConfigSystem: AppConfigSystem,
    private val cookieStoreSystem: CookieStore,
    private val logoutFunction: () -> Unit,
    private val fetchLoginIntent: () -> Intent,
    private val shareIntent: ShareCompat.IntentBuilder,
    private val startActivity: (Intent) -> Unit,
    private val geolocate: (String, CoroutineScope) -> Unit,
    private val userData: DKMobileBaseUserData,
    val userAgent: String,
) {
    
    /**
     * Kotlin runs this block before the property initializers declared below it, so registration
     * may touch only constructor parameters. Because it runs at construction, handlerMap already
     * holds every message name when addUserScripts reads it.
     */
    init {
        registerV1MessageHandlers()
        registerButtonRedirectHandler()
    }
    
    /**
     * Set only by registerBridgeCoroutineScope. wrapInCoroutineScope checks it, so work dispatched
     * before registration is logged and dropped instead of throwing.
     */
    private lateinit var coroutineScope: CoroutineScope
    /**
     * These callbacks are all assigned together by addCallbacks. Each handler checks
     * isInitialized, so a message that arrives before addCallbacks logs an error rather than
     * raising UninitializedPropertyAccessException.
     */
    private lateinit var startForLoginResult: (Intent) -> Unit
    private lateinit var openWebViewCallBack: (String) -> Unit
    private lateinit var onDismissCallback: () -> Unit
    private lateinit var onTitleUpdateCallback: (String) -> Unit
    private lateinit var onIconUpdateCallback: (String) -> Unit
    private lateinit var updatePromotionsCallback: () -> Unit
    private lateinit var quickDepositResponseCallback: (String) -> Unit
    
    lateinit var navigateToLinkCallBack: (Uri) -> Boolean
    private val jsInterfaces = mutableListOf<Pair<Any, String>>()
    val userScripts = mutableListOf<InjectableScript>()
    /**
     * Receives this bridge while construction is still in progress, after jsInterfaces and
     * userScripts exist but before any lateinit callback has been assigned.
     */
    val webViewClient = DkWebViewClient(this)
    val webChromeClient = AccompanistWebChromeClient()
    /**
     * Public, unlike the other callbacks, and assigned in addCallbacks alongside them.
     */
    lateinit var trackHttpEventCallback: (HttpEvent) -> Unit
    
    private fun getBridgeScriptFunction(
        messageHandlers: Map<String, MessageInfo>,
        additionalProperties: Map<String, String>? = null,
    ): String {
        // Read from the current app config state on every call, so the script carries the version
        // that is current when addUserScripts runs.
        val appVersion = appConfigSystem.store.state.appConfig.versionName
        // contractVersion 1.3 is sent as the string "1.3". A null additionalProperties becomes an
        // empty map, so pageParams is always an object in the page.
        val context = PsxAppContext(
            contractVersion = contractVersion.toString(),
            version = appVersion,
            name = "psxandroid",
            pageParams = additionalProperties ?: mapOf(),
            deviceInfo = DeviceInfo(
                deviceModel = Build.MODEL,
                deviceName = Build.MANUFACTURER,
                systemName = "Android",
                systemVersion = Build.VERSION.SDK_INT.toString()
            ),
            deepLinkPrefix = "dkpsx://",
            userData = userData,
            messageInfo = messageHandlers
        )
        
        // The || keeps any window.dkJsBridge the page already defined. The payload is encoded
        // twice: dkCallApp('LOGIN', {a:1}) sends {"name":"LOGIN","payloadJson":"{\"a\":1}"}. The
        // context is embedded as a JSON literal, and the DKAppContextInitialized event then tells
        // page code that dkAppContext is ready.
        return "javascript:(function() {window.dkJsBridge = window.dkJsBridge || {dkCallApp: (name, data) => {var message = JSON.stringify({name: name,payloadJson: JSON.stringify(data)});dkAndroidJsBridge.invokeAction(message);}};window.dkAppContext = ${Gson().toJson(context)};window.dispatchEvent(new Event('DKAppContextInitialized'));})()"
    }
    
    private fun handle(log: V1Payloads.NativeLog) {
        // Only the payload class and its raw value are logged; nothing else happens.
        DkLog.d(TAG, "${log::class.java.canonicalName}: ${log.rawValue}")
    }
    
    private fun handle(share: V1Payloads.NativeShare) {
        DkLog.d(TAG, "Calling ${V1Payloads.NativeShare::class.java.canonicalName}")
        
        // A null or empty item list stops here, before any intent is built.
        if (share.items.isNullOrEmpty()) {
            DkLog.e(TAG, "nativeShare.items was null or blank")
            return
        }
        
        // Only the first Text item is shared, and other content types are ignored. If there is no
        // such item or its content is null, the elvis branch logs the subject instead.
        share.items.firstOrNull { it.contentType == NativeShareContentType.Text }?.content?.let { content ->
            shareIntent.apply {
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, content as CharSequence)
                share.subject?.let { subject -> intent.putExtra(Intent.EXTRA_SUBJECT, subject) }
            }.intent.apply {
                // This step forces ACTION_SEND and strips any stream extra, clip data and read-URI
                // grant from the builder's intent, so the chooser offers a text-only share.
                action = Intent.ACTION_SEND
                removeExtra(Intent.EXTRA_STREAM)
                clipData = null
                // Masking with the inverted bit clears only FLAG_GRANT_READ_URI_PERMISSION and
                // keeps every other flag.
                flags = flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv()
            }.let { intent ->
                Intent.createChooser(intent, null).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
            }.let {
                // The chooser's flags were replaced with FLAG_ACTIVITY_NEW_TASK, which Android
                // requires when an activity is started outside an Activity context.
                startActivity.invoke(it)
            }
        } ?: DkLog.e(TAG, "Invoked Native Share method, but did not receive valid data: ${share.subject ?: ""}")
    }
    
    private fun handle(app: V1Payloads.GeolocateOnApp) {
        DkLog.d(TAG, "Calling ${app::class.java.canonicalName}")
        // geolocate runs on the IO dispatcher inside the registered scope, and it receives that
        // same scope so it can launch follow-up work there.
        wrapInCoroutineScope(dispatcher = Dispatchers.IO) {
            geolocate.invoke("DkJsBridge", coroutineScope)
        }
    }
    
    private fun handle(login: V1Payloads.Login) {
        DkLog.d(TAG, "Calling ${login::class.java.canonicalName}")
        // The login intent is fetched only when a launcher exists to receive it.
        if (::startForLoginResult.isInitialized)
            startForLoginResult.invoke(fetchLoginIntent.invoke())
        else DkLog.e(TAG, "startForLoginResult not initialized!")
    }
    
    private fun handle(logout: V1Payloads.Logout) {
        DkLog.d(TAG, "Calling ${logout::class.java.canonicalName}")
        // Logout always runs, even when no dismiss callback is set; the dismissal itself is posted
        // to Main.
        logoutFunction.invoke()
        if (::onDismissCallback.isInitialized) {
            wrapInCoroutineScope { onDismissCallback.invoke() }
        }
    }
    
    private fun handle(cookies: V1Payloads.RefreshCookies) {
        DkLog.d(TAG, "Calling ${cookies::class.java.canonicalName}")
        // The payload carries nothing used here; it only triggers a Refresh action on the cookie
        // manager.
        cookieStoreSystem.cookieManager.actionDispatcher().invoke(CookieRefresh.Refresh)
    }
    
    private fun handle(webview: V1Payloads.OpenNewWebview) {
        DkLog.d(TAG, "Calling ${webview::class.java.canonicalName}")
        // Null or empty values are rejected. Valid ones reach the callback on the Main dispatcher.
        webview.rawValue.let { rawvalue ->
            if (rawvalue.isNullOrEmpty()) {
                DkLog.e(TAG, "openNewWebview.rawValue was null or empty")
            } else if (::openWebViewCallBack.isInitialized) {
                wrapInCoroutineScope { openWebViewCallBack.invoke(rawvalue) }
            } else DkLog.e(TAG, "openWebViewCallBack not initialized!")
        }
    }
    
    private fun handle(us: V1Payloads.OpenNativeContactUs) {
        DkLog.d(TAG, "Calling ${us::class.java.canonicalName}")
        if (::openWebViewCallBack.isInitialized)
            // The callback is called with an empty string and runs directly on the calling thread,
            // without a dispatcher switch.
            openWebViewCallBack.invoke("")
        else DkLog.e(TAG, "openWebViewCallBack not initialized!")
    }
    
    private fun handle(client: V1Payloads.OpenEmailClient) {
        DkLog.d(TAG, "Calling ${client::class.java.canonicalName}")
        // ACTION_MAIN with CATEGORY_APP_EMAIL asks for an email app's main screen. When no app
        // matches, only the ActivityNotFoundException is caught and logged.
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_APP_EMAIL)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity.invoke(intent)
        } catch (e: ActivityNotFoundException) {
            DkLog.e(TAG, "Failed to open email client. Not found.")
        }
    }
    
    private fun handle(webview: MinoTiaMessages.DismissWebview) {
        DkLog.d(TAG, "Calling ${webview::class.java.canonicalName}")
        if (::onDismissCallback.isInitialized)
            // Dismissal is posted to Main, but title and icon updates below call their callbacks
            // directly on the calling thread.
            wrapInCoroutineScope { onDismissCallback.invoke() }
        else DkLog.e(
            TAG,
            "${MinoTiaMessages.DismissWebview::class.java.canonicalName} not initialized!"
        )
    }
    
    private fun handle(title: MinoTiaMessages.SetHeaderTitle) {
        DkLog.d(TAG, "Calling ${title::class.java.canonicalName}")
        title.rawValue.let { rawvalue ->
            if (rawvalue.isNullOrEmpty()) {
                DkLog.e(TAG, "setHeaderTitle.rawValue was null or empty")
            } else if (::onTitleUpdateCallback.isInitialized) {
                onTitleUpdateCallback.invoke(rawvalue)
            } else DkLog.e(TAG, "onTitleUpdateCallback not initialized!")
        }
    }
    
    private fun handle(icon: MinoTiaMessages.SetHeaderIcon) {
        DkLog.d(TAG, "Calling ${icon::class.java.canonicalName}")
        icon.rawValue.let { rawvalue ->
            if (rawvalue.isNullOrEmpty()) {
                DkLog.e(TAG, "setHeaderIcon.rawValue was null or empty")
            } else if (::onIconUpdateCallback.isInitialized) {
                onIconUpdateCallback.invoke(rawvalue)
            } else DkLog.e(TAG, "onIconUpdateCallback not initialized!")
        }
    }
    
    private fun handle(link: MinoTiaMessages.DeepLink) {
        DkLog.d(TAG, "Calling ${link::class.java.canonicalName}")
        link.rawValue.let { rawvalue ->
            if (rawvalue.isNullOrEmpty()) {
                DkLog.e(TAG, "deepLink.rawValue was null or empty")
            } else Uri.parse(rawvalue).let {
                try {
                    startActivity.invoke(Intent(Intent.ACTION_VIEW, it)
                        .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
                } catch (e: ActivityNotFoundException) {
                    DkLog.e(
                        TAG,
                        "$e thrown. Unable to resolve deeplink uri: ${rawvalue}"
                    )
                }
            }
        }
    }
    
    private fun handle(promotions: MinoTiaMessages.UpdatePromotions) {
        DkLog.d(TAG, "Calling ${promotions::class.java.canonicalName}")
        if (::updatePromotionsCallback.isInitialized)
            // Called directly, with no payload data passed on.
            updatePromotionsCallback.invoke()
        else DkLog.e(TAG, "updatePromotionsCallback not initialized!")
    }
    
    /**
     * Both quick-deposit handlers share one payload class and differ only by message name. The
     * callback receives a fixed string equal to that name, and the payload itself is only logged.
     */
    internal fun handleDepositSuccess(response: MinoTiaMessages.QuickDepositResponse) {
        DkLog.d(TAG, "Calling ${response::class.java.canonicalName}")
        if (::quickDepositResponseCallback.isInitialized)
            quickDepositResponseCallback.invoke("QUICK_DEPOSIT_SUCCESSFUL")
        else DkLog.e(TAG, "quickDepositResponseCallback not initialized!")
    }
    
    internal fun handleRedirect(response: MinoTiaMessages.QuickDepositResponse) {
        DkLog.d(TAG, "Calling ${response::class.java.canonicalName}")
        if (::quickDepositResponseCallback.isInitialized)
            quickDepositResponseCallback.invoke("REDIRECT_TO_SECURE_DEPOSIT")
        else DkLog.e(TAG, "quickDepositResponseCallback not initialized!")
    }
    
    private fun handle(redirect: MinoTiaMessages.ButtonRedirect) {
        DkLog.d(TAG, "Calling ${redirect::class.java.canonicalName}")
        // The Uri is parsed and navigation runs on Main. The Boolean that navigateToLinkCallBack
        // returns is discarded.
        if (::navigateToLinkCallBack.isInitialized)
            wrapInCoroutineScope {
                Uri.parse(redirect.mobileRedirectLink).let { navigateToLinkCallBack.invoke(it) }
            }
        else DkLog.e(TAG, "navigateToLinkCallBack not initialized!")
    }


    private fun registerButtonRedirectHandler() {
        // The string name is what the page passes to dkCallApp; it is paired with the payload
        // class given to the dispatcher.
        messageDispatcher.addHandler(
            "BUTTON_REDIRECT",
            MinoTiaMessages.ButtonRedirect::class.java
        ) {
            handle(it)
        }
    }
    
    private fun registerV1MessageHandlers() {
        // Every name registered here also appears in dkAppContext.messageInfo, because
        // addUserScripts copies the dispatcher's keys.
        messageDispatcher.addHandler(
            "NATIVE_LOG",
            V1Payloads.NativeLog::class.java
        ) {
            handle(it)
        }
        messageDispatcher.addHandler(
            "NATIVE_SHARE",
            V1Payloads.NativeShare::class.java
        ) {
            handle(it)
        }
        messageDispatcher.addHandler(
            "GEOLOCATE_ON_APP",
            V1Payloads.GeolocateOnApp::class.java
        ) {
            handle(it)
        }
        messageDispatcher.addHandler("LOGIN", V1Payloads.Login::class.java) {
            handle(it)
        }
        messageDispatcher.addHandler(
            "LOGOUT",
            V1Payloads.Logout::class.java
        ) { handle(it) }
        messageDispatcher.addHandler(
            "REFRESH_COOKIES",
            V1Payloads.RefreshCookies::class.java
        ) { handle(it) }
        messageDispatcher.addHandler(
            "OPEN_NEW_WEBVIEW",
            V1Payloads.OpenNewWebview::class.java
        ) { handle(it) }
        messageDispatcher.addHandler(
            "OPEN_NATIVE_CONTACT_US",
            V1Payloads.OpenNativeContactUs::class.java
        ) { handle(it) }
        messageDispatcher.addHandler(
            "OPEN_EMAIL_CLIENT",
            V1Payloads.OpenEmailClient::class.java
        ) { handle(it) }
        messageDispatcher.addHandler(
            "DISMISS",
            MinoTiaMessages.DismissWebview::class.java
        ) { handle(it) }
        messageDispatcher.addHandler(
            "SET_HEADER_TITLE",
            MinoTiaMessages.SetHeaderTitle::class.java
        ) { handle(it) }
        messageDispatcher.addHandler(
            "SET_HEADER_ICON",
            MinoTiaMessages.SetHeaderIcon::class.java
        ) { handle(it) }
        messageDispatcher.addHandler(
            "DEEPLINK",
            MinoTiaMessages.DeepLink::class.java
        ) { handle(it) }
        messageDispatcher.addHandler(
            "UPDATE_PROMOTIONS",
            MinoTiaMessages.UpdatePromotions::class.java
        ) { handle(it) }
        // These two names map to the same payload class, and only the name decides which handler
        // runs.
        messageDispatcher.addHandler(
            "REDIRECT_TO_SECURE_DEPOSIT",
            MinoTiaMessages.QuickDepositResponse::class.java
        ) { handleRedirect(it) }
        messageDispatcher.addHandler(
            "QUICK_DEPOSIT_SUCCESSFUL",
            MinoTiaMessages.QuickDepositResponse::class.java
        ) { handleDepositSuccess(it) }
    }
    
    /**
     * Main is the default dispatcher. launch returns at once, so the calling handler finishes
     * before block runs.
     */
    private fun wrapInCoroutineScope(
        dispatcher: CoroutineDispatcher = Dispatchers.Main,
        block: () -> Unit
    ) {
        if (::coroutineScope.isInitialized)
            coroutineScope.launch(dispatcher) { block.invoke() }
        else DkLog.e(TAG, "coroutineScope not initialized")
    }
    
    /**
     * Only onDismissCallback is required; the rest default to no-ops, and navigateToLinkCallback
     * defaults to returning false. After one call every isInitialized check passes. A second call
     * replaces all of them and resets any omitted callback to its default.
     */
    fun addCallbacks(
        onDismissCallback: () -> Unit,
        startForLoginResult: (Intent) -> Unit = {},
        onTitleUpdateCallback: (String) -> Unit = {},
        onIconUpdateCallback: (String) -> Unit = {},
        openWebViewCallBack: (String) -> Unit = {},
        navigateToLinkCallback: (Uri) -> Boolean = { false },
        updatePromotionsCallback: () -> Unit = {},
        quickDepositResponseCallback: (String?) -> Unit = {},
        trackHttpEventCallback: (HttpEvent) -> Unit = {},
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
    
    fun addJsInterface(vararg jsInterface: Pair<Any, String>) {
        // Pairs are appended in argument order, and duplicates are kept.
        jsInterface.forEach(jsInterfaces::add)
    }
    
    @SuppressLint("JavascriptInterface")
    fun addJsInterfacesToWebView(webView: WebView) {
        // Objects are attached in insertion order under their paired names. WebView exposes added
        // interfaces only from the next page load, so this must run before loading.
        jsInterfaces.forEach {
            webView.addJavascriptInterface(it.first, it.second)
        }
    }
    
    /**
     * Adds injectable user scripts to be injected into the WebView.
     * The following scripts will always be included:
     * - Bridge script used for initializing javascript interfaces.
     *
     * @param assetUserScript optional - Any additional user scripts to be included in addition to the static bridge script.
     * @param additionalProperties optional - Additional properties that will be propagated to dkAppContext.additionalProperties in Javascript
     */
    fun addUserScripts(
        assetUserScript: List<InjectableScript>? = null,
        additionalProperties: Map<String, String>? = null
    ) {
        // Every registered name maps to an empty MessageInfo. The map is a snapshot, so handlers
        // added later are not advertised.
        val messageHandlers = mutableMapOf<String, MessageInfo>()
        messageDispatcher.handlerMap.keys.forEach { key ->
            messageHandlers[key] = MessageInfo()
        }
        
        val userScripts = mutableListOf(
            getBridgeScriptFunction(
                messageHandlers = messageHandlers,
                additionalProperties = additionalProperties
            )
        )
        
        // Each call appends, so calling addUserScripts twice queues the bridge script twice.
        userScripts.forEach { script ->
            this.userScripts.add(InjectableScript(script = script))
        }
        
        // Asset scripts follow the bridge script, in their given order.
        assetUserScript?.let { this.userScripts.addAll(it) }
    }
    
    fun registerBridgeCoroutineScope(coroutineScope: CoroutineScope) {
        // A later call replaces the scope used by all future handler work.
        this.coroutineScope = coroutineScope
    }
    
    companion object {
        private val TAG: String = DkJsBridge::class.java.canonicalName!!
        /**
         * A Double, so toString in getBridgeScriptFunction yields "1.3".
         */
        private const val contractVersion = 1.3
    }
}
