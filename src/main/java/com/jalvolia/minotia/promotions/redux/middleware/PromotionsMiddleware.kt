/*
 * Loads the user's promotions for every zone and opts the user into a promotion, and both results
 * go back to the shared store as actions. Each function starts one coroutine in the receiver
 * scope, calls the promotions service and dispatches on the outcome. Fetching sends a single query
 * that covers every zone and sorts the reply into inline and strapline maps. Opting in calls the
 * opt-in URL, shows a dialog picked by the error code and opens the redirect link on success.
 */
package com.jalvolia.minotia.promotions.redux.middleware

import com.jalvolia.minotia.promotions.state.ActionButtonClickAction as OptInAction
import com.jalvolia.minotia.promotions.state.OptInFinished
import com.jalvolia.minotia.promotions.state.OptInOpening
import com.jalvolia.minotia.promotions.state.PromotionsLoaded
import java.io.IOException

import android.net.Uri

import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.R
import com.jalvolia.minotia.promotions.api.BlitzService
import com.jalvolia.minotia.promotions.api.Promotions as Promotion
import com.jalvolia.minotia.promotions.api.QueryZones
import com.jalvolia.minotia.promotions.api.UserPromotionsQuery
import com.jalvolia.minotia.promotions.state.Zone
import com.jalvolia.redux.Store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.fetchPromotions(
    blitzService: BlitzService,
    siteExperience: () -> String,
    store: Store<*>
) {
    launch {
        var error: Throwable? = null
        var inlinePromotions = mapOf<String, List<Promotion>>()
        var nonInlinePromotions = mapOf<String, List<Promotion>>()

        // The query holds one entry per Zone for its inline zone, with no limit given, and one per
        // Zone for its strapline zone, limited to 1, so three Zone values make six entries.
        val response = blitzService.getUsersPromotions(
            UserPromotionsQuery(
                zones = Zone.values()
                    .map { it.inlineZone }.map {
                        QueryZones(zoneName = it)
                    } + Zone.values()
                    .map { it.straplineZone }
                    .map { QueryZones(zoneName = it, limit = 1) },
                productName = "MinoTia",
                siteExperience = siteExperience()
            )
        )

        if (response.isSuccess) {
            val data = response.value

            // Returned zones are split by name, so names matching neither list are dropped, and a
            // repeated name keeps its last entry because associate overwrites.
            inlinePromotions = data.zones
                .filter { it.zoneName in Zone.values().map { zone -> zone.inlineZone } }
                .associate { it.zoneName to it.promotions }

            nonInlinePromotions = data.zones
                .filter { it.zoneName in Zone.values().map { zone -> zone.straplineZone } }
                .associate { it.zoneName to it.promotions }
        }

        response.errorCode()?.let { DkLog.debug("retrofit", it.toString(), null) }

        (response.throwable ?: response.errorCode()?.let { IOException("HTTP $it") })?.let {
            error = it
            DkLog.error(
                tag = "PromotionsMiddleware",
                message = it.message.orEmpty(),
                throwable = it
            )
        }

        // On any error nothing is dispatched, so the store keeps whatever promotions it already
        // had.
        if (error == null) store.dispatch(
            PromotionsLoaded(
                inlinePromotions,
                nonInlinePromotions
            )
        )
    }
}

internal fun CoroutineScope.optIntoPromotion(
    action: OptInAction,
    blitzService: BlitzService,
    store: Store<*>,
) {
    launch {
        // Stays false when there is no opt-in URL, so the URL check below also opens the link in
        // that case.
        var success = false
        action.actionUrl?.let {
            val response = blitzService.optIntoPromotion(it)
            if (response.isSuccess) {
                success = true
            }
            // Only an error with a status gets a dialog, picked by the status code string; each
            // dialog's callback dispatches OptInFinished.
            response.error?.let { (errorStatus, statusCode) ->
                errorStatus?.let { status ->
                    when(status.code){
                        "BLTZ445" ->
                            action.showDialog(
                                R.string.opt_in_promotion_can_not_opt_in_title,
                                R.string.opt_in_promotion_can_not_opt_in_body
                            ) {
                                store.dispatch(OptInFinished)
                            }
                        "BLTZ438" ->
                            action.showDialog(
                                R.string.opt_in_promotion_not_authorized_title,
                                R.string.opt_in_promotion_not_authorized_body
                            ) {
                                store.dispatch(OptInFinished)
                            }
                        else ->
                            action.showDialog(
                                R.string.opt_in_promotion_oops_something_went_wrong_title,
                                R.string.opt_in_promotion_something_went_wrong_body) {
                                store.dispatch(OptInFinished)
                            }
                    }
                }
            }
        }

        // open the url once opted in, or right away when there is no promotion to opt into
        action.nativeRedirectUrl?.let { url ->
            if (success || (action.actionUrl == null)) {
                // OptInOpening is dispatched before the parsed redirect URL is handed to
                // handleLinks.
                store.dispatch(OptInOpening)
                action.handleLinks.invoke(Uri.parse(url))
            }
        }

        // This runs on every path, whether the opt-in succeeded or a dialog was requested.
        store.dispatch(OptInFinished)
    }
}
