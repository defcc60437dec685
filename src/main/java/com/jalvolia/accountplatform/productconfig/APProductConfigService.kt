/*
 * Public entry to the product config that collapses the use case's UiResult: a Success yields its
 * data, and every other result yields null.
 */
package com.jalvolia.accountplatform.productconfig

import com.jalvolia.accountplatform.core.util.UiResult
import com.jalvolia.accountplatform.productconfig.domain.model.ProductConfig
import com.jalvolia.accountplatform.productconfig.domain.usecase.ProductConfigUseCase

/** The product config, from the 6-hour cache or the back end; null when it could not be had. */
class APProductConfigService internal constructor(private val productConfigUseCase: ProductConfigUseCase) {
    suspend fun getProductConfig(): ProductConfig? =
        (productConfigUseCase() as? UiResult.Success)?.data
}
