/*
 * Provides the FDLP dependencies under the FDLP scope: a repository built from a promo manager and
 * local storage, a promotions use case that wraps that repository, and the WebView cookie manager.
 */
package com.jalvolia.accountplatform.fdlp.di

import android.webkit.CookieManager
import com.jalvolia.accountplatform.fdlp.data.repository.DefaultFdlpRepository
import com.jalvolia.accountplatform.fdlp.domain.repository.FdlpRepository
import com.jalvolia.accountplatform.fdlp.domain.usecase.GetPromotionsUseCase
import com.jalvolia.accountplatform.promos.PromoManager
import com.jalvolia.accountplatform.util.LocalStorage

/**
 * The [FdlpModule] is responsible for providing the FDLP dependencies.
 */
class FdlpModule {

    @FdlpScope
    fun providesFdlpRepository(
        promoManager: PromoManager,
        localStorage: LocalStorage
    ): FdlpRepository = DefaultFdlpRepository(promoManager, localStorage)

    @FdlpScope
    fun providesGetPromotionsUseCase(
        fdlpRepository: FdlpRepository
    ): GetPromotionsUseCase = GetPromotionsUseCase(fdlpRepository)

    @FdlpScope
    fun providesCookieManager(): CookieManager {
        // Returns the shared, process-wide cookie manager instead of creating a new one.
        return CookieManager.getInstance()
    }
}
