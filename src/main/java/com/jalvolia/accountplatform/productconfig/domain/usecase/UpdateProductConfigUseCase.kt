/*
 * Clears a config's URL list when the repository asks for a reset and keeps the other fields.
 */
package com.jalvolia.accountplatform.productconfig.domain.usecase

import com.jalvolia.accountplatform.productconfig.data.repository.ProductConfigRepository
import com.jalvolia.accountplatform.productconfig.domain.model.ProductConfig
import javax.inject.Inject

internal class UpdateProductConfigUseCase @Inject constructor(
    private val repository: ProductConfigRepository
) {
    operator fun invoke(productConfig: ProductConfig): ProductConfig {
        // copy leaves the passed-in config unchanged; only the returned value loses its URLs.
        return if(repository.shouldResetUrls())
            productConfig.copy(urls= emptyList())
        else productConfig
    }
}
