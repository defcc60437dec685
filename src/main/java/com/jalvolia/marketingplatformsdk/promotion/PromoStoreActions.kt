package com.jalvolia.marketingplatformsdk.promotion

import com.jalvolia.marketing.api.PromoQuery
import com.jalvolia.marketing.api.TypedResult
import com.jalvolia.marketingplatformsdk.promocarousel.domain.model.Promotion

/** Query [query] for the view [viewKey]. */
internal data class PromoQueryAction(val viewKey: String, val query: PromoQuery.Params) : PromoStore.StoreAction

/** Query the promotions of the view [viewKey] again. */
internal data class PromoViewRefresh(val viewKey: String) : PromoStore.StoreAction

/** Query the promotions of every view again. */
internal object RefreshPromotions : PromoStore.StoreAction

/** The app came to the foreground: every view is queried again. */
internal object LifecycleChanged : PromoStore.StoreAction

/** A promotion changed, e.g. after an opt-in. */
internal data class PromotionUpdated(val promotion: Promotion) : PromoStore.StoreAction

/** The result of one view's query. */
internal data class PromoViewResult(
    val queryParams: PromoQuery.Params,
    val queryResult: TypedResult<PromoQuery.Response?, PromoQuery.FailureReason>,
    val viewKey: String,
) : PromoStore.StoreAction

/** The results of the queries of a page of views. */
internal data class PromoPageResults(
    val results: Map<PromoQuery.Params, TypedResult<PromoQuery.Response?, PromoQuery.FailureReason>>,
) : PromoStore.StoreAction
