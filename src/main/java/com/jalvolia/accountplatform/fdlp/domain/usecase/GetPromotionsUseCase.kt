package com.jalvolia.accountplatform.fdlp.domain.usecase

import com.jalvolia.accountplatform.core.util.UiResult
import com.jalvolia.accountplatform.fdlp.data.exception.FdlpEmptyPromoException
import com.jalvolia.accountplatform.fdlp.domain.repository.FdlpRepository

class GetPromotionsUseCase(private val fdlpRepository: FdlpRepository) {
    /**
     * Get Promotions associated with the provided params
     *
     * @return [UiResult.Success] `promotionId` if the API call was successful, or
     * [UiResult.Error] if the API call failed.
     */
    suspend operator fun invoke(section: String): UiResult<String> {
        // Any exception, including the empty-list case, is turned into an Error result rather than
        // rethrown.
        return try {
            var promoCodes = fdlpRepository.getPromotions(section)
            if (promoCodes.isEmpty()) {
                // Thrown only so the catch below can label this case separately from other
                // failures.
                throw FdlpEmptyPromoException("Empty promos returned")
            }
            // When several codes come back, only the first is used.
            UiResult.Success(promoCodes.first())
        } catch (e: Exception) {
            // Every exception other than the empty-promo one, whatever its cause, is labelled
            // NetworkException.
            val errorType = if (e is FdlpEmptyPromoException) "FdlpEmptyPromoException" else "NetworkException"
            UiResult.Error(message = e.message, cause = e, type = errorType)
        }
    }
}
