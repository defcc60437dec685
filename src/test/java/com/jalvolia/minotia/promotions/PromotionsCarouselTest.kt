/*
 * Puts the home's PromotionsComposable on screen with a view model built from PromotionsModule's
 * own providers around FakeBlitzService, then watches the fake's recorded queries and the UI. One
 * showHomeCarousel overload does the wiring and the other does the composition. waitUntil idles
 * the main looper on each poll, so the promotion store's results reach the screen. Tests take a
 * query count as a baseline after the first load and wait for it to grow, which is how a reload is
 * detected.
 */
package com.jalvolia.minotia.promotions

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.jalvolia.marketingplatformsdk.promodetail.data.repository.DefaultPromoDetailRepository
import com.jalvolia.minotia.promotions.di.PromotionsModule
import com.jalvolia.minotia.promotions.state.Zone
import com.jalvolia.minotia.promotions.ui.PromotionsComposable
import com.jalvolia.minotia.promotions.viewmodel.PromotionsViewModel
import com.jalvolia.minotia.tracking.common.EventScreen
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.ui.MainApplication
import com.minotia.finplat.redux.TokenWalletSystem
import com.jalvolia.tracking.manager.LogTrackingManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The home's promotions (carousel zone) as the app's Hilt module sets them up on Blitz. */
@RunWith(RobolectricTestRunner::class)
class PromotionsCarouselTest {
    @get:Rule
    val rule = createComposeRule()

    private fun showHomeCarousel(blitz: FakeBlitzService) {
        // The marketing service wraps the fake, and tracking goes to LogTrackingManager.
        val sdk = PromotionsModule.sdkHolder(PromotionsModule.marketingService(blitz), LogTrackingManager())
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        // The application's user auth system feeds both the params and the token wallet, so the
        // view model runs on the app's own session.
        showHomeCarousel(PromotionsViewModel(PromotionsModule.promotionsParams(blitz, sdk, app, app.userAuthSystem, TokenWalletSystem(app.userAuthSystem))))
    }

    private fun showHomeCarousel(viewModel: PromotionsViewModel) {
        rule.setContent {
            PromotionsComposable(
                zone = Zone.HOME,
                handleLinks = {},
                onNavigateOfferTermsBottomSheet = {},
                showDialog = { _, _, _ -> },
                viewModel = viewModel,
                sourceScreen = EventScreen.HOME,
                inlinePromoState = rememberLazyListState(),
                refreshPromotions = true,
            )
        }
    }

    /**
     * Polls until at least one node shows the text.
     */
    private fun waitForText(text: String) = waitUntil { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Waits for [condition], running the main looper's tasks (the promotion store's) meanwhile. */
    private fun waitUntil(condition: () -> Boolean) = rule.waitUntil(5_000) {
        // Idles on every poll, for up to 5 s in all.
        ShadowLooper.idleMainLooper()
        condition()
    }

    @Test
    fun anOptInFromTheDetailPageReloadsTheCarousel() {
        val blitz = FakeBlitzService()
        showHomeCarousel(blitz)
        waitForText("Deposit match")

        // The baseline is taken after the first load, so only a reload raises the count.
        val queries = blitz.carouselQueries.size
        rule.onNodeWithText("Deposit match").performClick()
        // Lets the click open the detail page before the message is sent to it.
        rule.waitForIdle()
        // Feeds the detail repository the opt-in message for promotion 7, as the detail page would
        // send it.
        DefaultPromoDetailRepository.instance.receive("PROMOTION_OPTIN", """{"promotionId":7}""")

        // A carousel query beyond the baseline shows that the opt-in reloaded the list; an
        // opt-in's single-promotion query doesn't count.
        waitUntil { blitz.carouselQueries.size > queries }
    }

    @Test
    fun aFailedQueryShowsTheCarouselError() {
        // Every query fails with HTTP 500, so the carousel shows its error text.
        showHomeCarousel(FakeBlitzService(failing = true))

        waitForText("Promotions could not be loaded")
    }

    @Test
    fun anIneligibleOptInSaysSoAndReloads() {
        // The fake refuses opt-ins with this Blitz code, which the test expects to surface as the
        // not-eligible toast.
        val blitz = FakeBlitzService(optInError = "BLTZ445")
        showHomeCarousel(blitz)
        waitForText("Opt in")
        val queries = blitz.carouselQueries.size

        rule.onNodeWithText("Opt in").performClick()

        // The toast is awaited first and the reload after it.
        waitUntil { ShadowToast.getTextOfLatestToast() == "You are not eligible for this promotion." }
        waitUntil { blitz.carouselQueries.size > queries }
    }
}
