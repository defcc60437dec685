package com.jalvolia.minotia.promotions

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.jalvolia.marketingplatformsdk.core.event.PromoEvent
import com.jalvolia.marketingplatformsdk.core.product.Product
import com.jalvolia.marketingplatformsdk.promocarousel.CarouselPromo
import com.jalvolia.marketingplatformsdk.promodetail.data.repository.DefaultPromoDetailRepository
import com.jalvolia.marketingplatformsdk.promotion.PromoContext
import com.jalvolia.minotia.promotions.di.PromotionsModule
import com.jalvolia.minotia.promotions.state.Zone
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The home's promotions carousel on the marketing SDK as the app's Hilt module sets it up on Blitz. */
@RunWith(RobolectricTestRunner::class)
class PromotionsCarouselTest {
    @get:Rule
    val rule = createComposeRule()

    private val events = mutableListOf<PromoEvent>()

    private fun showHomeCarousel(blitz: FakeBlitzService) {
        PromotionsModule.sdkHolder(PromotionsModule.marketingService(blitz))
        rule.setContent {
            CarouselPromo.View(
                Zone.HOME.carouselZone,
                PromoContext.ZoneContext(zone = Zone.HOME.carouselZone, product = Product.DEFAULT),
                { events += it },
            )
        }
    }

    private fun waitForText(text: String) = waitUntil { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Waits for [condition], running the main looper's tasks (the promotion store's) meanwhile. */
    private fun waitUntil(condition: () -> Boolean) = rule.waitUntil(5_000) {
        ShadowLooper.idleMainLooper()
        condition()
    }

    @Test
    fun showsThePromotionsOfTheHomeZone() {
        val blitz = FakeBlitzService()
        showHomeCarousel(blitz)

        waitForText("Deposit match")
        assertEquals(listOf(Zone.HOME.carouselZone), blitz.queries.first().zones.map { it.zoneName })
    }

    @Test
    fun optingInIsShownByTheNextQuery() {
        val blitz = FakeBlitzService()
        showHomeCarousel(blitz)
        waitForText("Opt in")

        rule.onNodeWithText("Opt in").performClick()

        waitForText("Opted in")
        assertEquals(listOf("optin/7"), blitz.optIns)
        waitUntil { PromoEvent.SuccessEvent(null) in events }
    }

    @Test
    fun anOptInFromTheDetailPageReloadsTheCarousel() {
        val blitz = FakeBlitzService()
        showHomeCarousel(blitz)
        waitForText("Deposit match")

        rule.onNodeWithText("Deposit match").performClick()
        waitUntil { events.any { it is PromoEvent.DetailOpened } }
        val queries = blitz.queries.size
        DefaultPromoDetailRepository.instance.receive("PROMOTION_OPTIN", """{"promotionId":7}""")

        waitUntil { PromoEvent.Closed in events && blitz.queries.size > queries }
    }

    @Test
    fun aFailedQueryShowsTheCarouselError() {
        showHomeCarousel(FakeBlitzService(failing = true))

        waitForText("Promotions could not be loaded")
    }

    @Test
    fun anIneligibleOptInSaysSoAndReloads() {
        val blitz = FakeBlitzService(optInError = "BLTZ445")
        showHomeCarousel(blitz)
        waitForText("Opt in")
        val queries = blitz.queries.size

        rule.onNodeWithText("Opt in").performClick()

        waitUntil { PromoEvent.FailedEvent in events }
        assertEquals("You are not eligible for this promotion.", ShadowToast.getTextOfLatestToast())
        waitUntil { blitz.queries.size > queries + 1 }
    }
}
