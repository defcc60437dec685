/*
 * Data class carrying the pickables for one pick group together with market categories, the entry
 * suggestion, lineup requirements, glossary terms and the texts and links shown around them.
 */
package com.jalvolia.minotia.pickexperience.model.api.pick6

import androidx.annotation.Keep
import com.minotia.model.EntrySuggestion
import com.minotia.model.GlossaryTerm
import com.jalvolia.minotia.common.model.UserLineupRequirementsV2
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.common.model.promotionalpickable.PromotionalPickConfiguration

/**
 * Missing values fall back to empty lists, empty maps, empty strings or default-constructed
 * objects; only the three minimum-play-requirement fields are nullable and stay null when absent,
 * so callers must check them before showing that message.
 */
@Keep
data class PickablesByPickGroupResponse(
    val pickables: List<Pickable> = emptyList(),
    val marketCategories: List<MarketCategory> = emptyList(),
    val initialEntrySuggestion: EntrySuggestion = EntrySuggestion(),
    val userLineupRequirements: UserLineupRequirementsV2 = UserLineupRequirementsV2(),
    val targetValueChangeUrlById: Map<String, String> = emptyMap(),
    val reviewPicksMessage: String = "",
    val promotionalPickConfigurationsByPromotionTypeId: Map<Int, PromotionalPickConfiguration> = emptyMap(),
    val glossaryTerms: List<GlossaryTerm> = emptyList(),
    val minimumPlayRequirementText: String? = null,
    val minimumPlayRequirementLink: String? = null,
    val minimumPlayRequirementLinkTitle: String? = null,
)
