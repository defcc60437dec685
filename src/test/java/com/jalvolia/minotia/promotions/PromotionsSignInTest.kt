/*
 * Opens the promos route in MainActivity against BackendStandIn and follows the promotions
 * carousel through the app's own session handling. Location permission is granted before the
 * activity starts, and each test navigates to the route and waits for the promotion to appear.
 * From there a test either signs in and checks a reload and a direct opt-in, or stays signed out
 * and checks that the opt-in starts the sign-in activity. Reloads are counted from the back end's
 * log of requested paths.
 */
package com.jalvolia.minotia.promotions

import android.Manifest
import android.webkit.CookieManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.accountplatform.APWebViewActivity
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.navigation.PermissionsNav
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.minotia.ui.MainApplication
import com.jalvolia.minotia.userAuth.UserAuthAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The promotions carousel from MainActivity (the `promos` route) on the app's session: signed in, it reloads and opts in; signed out, an opt-in asks for sign-in. */
@RunWith(RobolectricTestRunner::class)
class PromotionsSignInTest {
    /**
     * Set up in a field, so the URL is in place before the compose rule launches the activity.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * A getter, so each use asks ApplicationProvider again.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MainApplication>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        // Granted in the outer rule, ahead of the activity's launch.
        override fun before() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }).around(compose)

    @After
    fun stopBackend() = backend.close()

    /** Waits for [condition], running the main looper's tasks (the promotion store's) meanwhile. */
    private fun waitUntil(condition: () -> Boolean) = compose.waitUntil(30_000) { ShadowLooper.idleMainLooper(); condition() }

    /**
     * Uses the waitUntil above, which idles the main looper on each poll for up to 30 s.
     */
    private fun waitForText(text: String) = waitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun openPromotions() {
        compose.activity.navigationManager.navigate(PermissionsNav("promos"))
        waitForText("Deposit match")
    }

    /**
     * Counts only promotion query requests, whatever their body.
     */
    private fun queries() = backend.requestedPaths.count { it == "api/promotions/v1/promotions/query" }

    @Test
    fun signedInThePromotionsReloadAndAnOptInGoesThroughWithoutSignIn() {
        openPromotions()
        // Baseline of the queries made while signed out.
        val queries = queries()

        // The session goes in twice: as a jwe cookie for the back end's URL and as the jwe value
        // in the user auth store. The dispatch is the change the carousel is expected to reload
        // on.
        CookieManager.getInstance().setCookie(backend.url, "jwe=${BackendStandIn.SESSION_JWE}")
        app.userAuthSystem.store.dispatch(UserAuthAction.SetAuthValue("jwe", BackendStandIn.SESSION_JWE))
        waitUntil { queries() > queries }

        compose.onNodeWithText("Opt in").performClick()
        // Opted in shows that the back end accepted the opt-in.
        waitForText("Opted in")
        // Null means no activity was started for a result, so no sign-in page opened.
        assertNull(shadowOf(compose.activity).nextStartedActivityForResult)
    }

    @Test
    fun signedOutAnOptInOpensTheSignInPage() {
        openPromotions()

        compose.onNodeWithText("Opt in").performClick()

        // peek leaves the start in place for the next line, which takes it.
        waitUntil { shadowOf(compose.activity).peekNextStartedActivityForResult() != null }
        // The started activity must be the account platform's web view page.
        assertEquals(APWebViewActivity::class.java.name, shadowOf(compose.activity).nextStartedActivityForResult.intent.component?.className)
    }
}
