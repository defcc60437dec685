package com.minotia.webview.viewmodel

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.common.model.frc.FinancialConfig
import com.jalvolia.minotia.cookies.CookieStore
import okhttp3.CookieJar
import com.minotia.webview.WebViewTestObjects
import com.minotia.webview.state.FinancialAction
import com.minotia.webview.state.FinancialDependencies
import com.minotia.webview.state.FinancialWebviewType
import com.minotia.webview.ui.FinancialWebViewClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Deposit, withdraw and quick deposit pages and the deposit page's way back to the app. */
@RunWith(RobolectricTestRunner::class)
class FinancialViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private var dismissed = 0

    private val viewModel = FinancialViewModel(
        FinancialDependencies(
            userAgent = "MinoTia-test",
            middlewares = emptyList(),
            jsBridge = WebViewTestObjects.bridge(context),
            financialConfig = { FinancialConfig(quickDepositBaseURL = "http://localhost/quickdeposit", quickDepositQueryVersion = "2") },
            refreshSecureDeposit = {},
            secureDepositUrl = { "http://localhost/secure" },
            withdrawUrl = { "http://localhost/www" },
            dismiss = { dismissed++ },
            onQuickDepositSuccessful = {},
        ),
        WebViewTestObjects.tracking,
        CookieStore(CookieJar.NO_COOKIES),
    )

    private fun open(type: FinancialWebviewType): String {
        viewModel.store.dispatch(FinancialAction.OpenWebview(type))
        return viewModel.store.state.url
    }

    @Test
    fun pagesOpenWithTheirUrlTemplates() {
        assertEquals(
            "http://localhost/secure/app/deposit?nativeDeepLinkSuccessURL=dkpsx://depositsuccess&" +
                "trustlyUrlScheme=dkpsxauthcallback://deposit&entrySource=Pick6&appName=psxandroid&version=5",
            open(FinancialWebviewType.SECURE_DEPOSIT),
        )
        assertEquals("Deposit", viewModel.store.state.title)
        assertEquals(
            "http://localhost/www/account/withdrawal?trustlyUrlScheme=dkpsxauthcallback://withdraw&" +
                "entrySource=Pick6&appName=psxandroid&version=3",
            open(FinancialWebviewType.WITHDRAW),
        )
        viewModel.store.dispatch(FinancialAction.FundsNeeded(25))
        assertEquals(
            "http://localhost/quickdeposit?product=minotia&siteExperience=US-PSX&colorMode=dark" +
                "&flow=insufficientFunds&version=2&fundsNeeded=25",
            open(FinancialWebviewType.QUICK_DEPOSIT),
        )
    }

    @Test
    fun depositSuccessLinkReturnsToTheApp() {
        var closed = 0
        val client = FinancialWebViewClient(
            { closed++ }, viewModel, context, mutableStateOf(FinancialWebviewType.SECURE_DEPOSIT),
            viewModel.jsBridge,
        )
        fun request(url: String) = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        val webView = WebView(context)
        assertTrue(!client.shouldOverrideUrlLoading(webView, request("http://localhost/secure/app/deposit/step/amount")))
        assertTrue(client.shouldOverrideUrlLoading(webView, request("dkpsx://depositsuccess")))
        assertEquals(1, closed)
        assertEquals(1, dismissed)
    }
}
