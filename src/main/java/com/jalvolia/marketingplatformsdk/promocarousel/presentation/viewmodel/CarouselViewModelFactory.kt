/*
 * Builds a CarouselViewModel for a carousel, combining its context and view key with the SDK-wide
 * middleware and promotion store read from SdkHolder.
 */
package com.jalvolia.marketingplatformsdk.promocarousel.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalvolia.marketingplatformsdk.promotion.PromoContext
import com.jalvolia.marketingplatformsdk.sdk.SdkHolder
import kotlinx.coroutines.Dispatchers

/** Builds the view model of one carousel on the SDK's promotion store. */
internal class CarouselViewModelFactory(
    private val promoContext: PromoContext,
    private val viewKey: String,
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked because a CarouselViewModel is returned whatever modelClass asks for.
     * SdkHolder is read only when the view model is created.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CarouselViewModel(
        promoContext,
        SdkHolder.get.carouselMiddleware(),
        SdkHolder.get.promotions.value,
        viewKey,
        Dispatchers.Main,
    ) as T
}
