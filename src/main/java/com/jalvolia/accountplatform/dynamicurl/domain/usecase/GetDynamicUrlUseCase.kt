/*
 * Thin use case that forwards to DynamicUrlRepository and adds no logic of its own; the operator
 * invoke lets callers write getDynamicUrl(DynamicUrlType.LOGIN).
 */
package com.jalvolia.accountplatform.dynamicurl.domain.usecase

import com.jalvolia.accountplatform.dynamicurl.domain.model.DynamicUrlType
import com.jalvolia.accountplatform.dynamicurl.domain.repository.DynamicUrlRepository
import java.net.URL
import javax.inject.Inject

/** The URL of a sign-in page. */
class GetDynamicUrlUseCase @Inject constructor(private val dynamicUrlRepository: DynamicUrlRepository) {
    suspend operator fun invoke(type: DynamicUrlType): URL = dynamicUrlRepository.getUrl(type)
}
