/*
 * Serves promotion queries and opt-ins in memory for the promotions tests, recording every call so
 * a test can count reloads. getUsersPromotions answers each requested zone but gives promotion 7
 * only to the home carousel's zone. optIntoPromotion records the action URL, and promotion reads
 * that record so later queries report the opt-in. failing and optInError are vars, so a test can
 * switch them between calls.
 */
package com.jalvolia.minotia.promotions

import com.jalvolia.minotia.promotions.api.BlitzService
import com.jalvolia.minotia.promotions.api.ErrorStatus
import com.jalvolia.minotia.promotions.api.MerchandisingData
import com.jalvolia.minotia.promotions.api.PromotionActionButton
import com.jalvolia.minotia.promotions.api.PromotionDetailsButton
import com.jalvolia.minotia.promotions.api.Promotions
import com.jalvolia.minotia.promotions.api.UserData
import com.jalvolia.minotia.promotions.api.UserPromotionsQuery
import com.jalvolia.minotia.promotions.api.UserPromotionsResponse
import com.jalvolia.minotia.promotions.api.Zones
import com.jalvolia.networking.calladapter.NetworkResult
import com.jalvolia.networking.calladapter.NetworkResultWithError

/**
 * Blitz as the tests need it: one promotion in the home carousel's zone, none in the others; an opt-in at its action URL
 * is kept, so the next query shows the promotion opted in (status 2). [optInError] makes opt-ins
 * fail with that Blitz code, [failing] makes queries fail with HTTP 500.
 */
internal class FakeBlitzService(var failing: Boolean = false, var optInError: String? = null) : BlitzService {
    /**
     * Every query, in arrival order, including those answered with an error.
     */
    val queries = mutableListOf<UserPromotionsQuery>()

    /** The queries of the carousel's promotions (an opt-in's query of one promotion aside). */
    val carouselQueries get() = queries.filter { query -> query.zones.any { it.zoneName == CAROUSEL_ZONE && it.promotionId == null } }
    /**
     * Action URLs of accepted opt-ins; refused ones are never added.
     */
    val optIns = mutableListOf<String>()

    /**
     * Status follows optIns: promotion 7 reports 1 until "optin/7" is accepted, then 2 on every
     * later query. The action URL built here is exactly the string an opt-in sends and the one
     * this check looks for.
     */
    private fun promotion(id: Int) = Promotions(
        promotionId = id,
        merchandisingData = MerchandisingData(
            promotionHeadline = "Deposit match", terms = null, termsHighlights = null, additionalDetail = null,
            loggedOutTerms = null, crowdsourcedDetails = null, gamifiedDetails = null, inlineDetails = null,
        ),
        userData = UserData(
            statusId = if ("optin/$id" in optIns) 2 else 1,
            promotionStatusBadge = null, promotionProgress = null,
            promotionDetailsButton = PromotionDetailsButton("Details", "https://promos.example/$id"),
            promotionActionButton = PromotionActionButton(text = "Opt in", nativeRedirectUrl = null, actionUrl = "optin/$id"),
        ),
        promotionalContent = null,
    )

    override suspend fun getUsersPromotions(query: UserPromotionsQuery): NetworkResult<UserPromotionsResponse> {
        // Recorded before the failure check, so failed queries are counted too.
        queries += query
        if (failing) return NetworkResultWithError.HttpError(null, 500)
        return NetworkResultWithError.Success(
            UserPromotionsResponse(
                zones = query.zones.map {
                    // One answer per requested zone, in request order; a query naming several
                    // zones gets promotion 7 only in the carousel's zone.
                    Zones(zoneName = it.zoneName, promotions = if (it.zoneName == CAROUSEL_ZONE) listOf(promotion(7)) else emptyList())
                }
            )
        )
    }

    override suspend fun optIntoPromotion(url: String): NetworkResultWithError<Any, ErrorStatus> {
        // Returns before recording, so a refused opt-in leaves the promotion at status 1.
        optInError?.let { return NetworkResultWithError.HttpError(ErrorStatus(it, "rejected"), 400) }
        optIns += url
        return NetworkResultWithError.Success(Unit)
    }
}

/**
 * Read once, when the file's class loads; carouselQueries and getUsersPromotions compare zone
 * names against it.
 */
private val CAROUSEL_ZONE = com.jalvolia.minotia.promotions.state.Zone.HOME.carouselZone
