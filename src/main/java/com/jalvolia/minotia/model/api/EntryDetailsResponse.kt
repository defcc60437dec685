/*
 * Carries entry details from the API as one value object, and every property has a default.
 */
package com.jalvolia.minotia.model.api

import androidx.annotation.Keep
import com.minotia.model.ApiPayoutPackage
import com.minotia.model.EntrySuggestion

/**
 * Built without arguments, it holds empty lists and zero lineup size bounds.
 */
@Keep
data class EntryDetailsResponse(
  val pickSetSizesWithAvailableContests: List<Int> = emptyList(),
  val entrySuggestion: EntrySuggestion = EntrySuggestion(),
  val payoutPackages: List<ApiPayoutPackage> = emptyList(),
  val maxLineupSize: Int = 0,
  val minLineupSize: Int = 0
)
