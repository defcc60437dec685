/*
 * Holds one response that pairs a list of pick cards with lookup tables keyed by integer or string
 * ids, including team, competition, entity info, market pills and icons, pick types and
 * promotional configurations. Each property has a default, so absent data yields empty collections
 * or default-constructed objects. The exceptions are the image-URL map and icon base URL, which
 * default to null, and the nullable review message, which defaults to an empty string.
 */
package com.jalvolia.minotia.pickexperience.model.api.pick6

import androidx.annotation.Keep
import com.minotia.model.EntrySuggestion
import com.jalvolia.minotia.common.model.UserLineupRequirementsV2
import com.jalvolia.minotia.common.model.promotionalpickable.PromotionalPickConfiguration
import com.jalvolia.minotia.pickexperience.model.contracts.pickcards.MarketIconSetV2
import com.jalvolia.minotia.pickexperience.model.contracts.pickcards.MarketPill
import com.jalvolia.minotia.pickexperience.model.contracts.pickcards.PickCard
import com.jalvolia.minotia.pickexperience.model.contracts.pickcards.PickCardCompetition
import com.jalvolia.minotia.pickexperience.model.contracts.pickcards.PickCardEntityInfo
import com.jalvolia.minotia.pickexperience.model.contracts.pickcards.PickCardTeam

/**
 * Keep stops code shrinking from removing or renaming this class. Because every constructor
 * parameter has a default, Kotlin also generates a no-argument constructor for it on the JVM.
 */
@Keep
data class PickCardsByPickGroupResponse(
    val pickCards: List<PickCard> = emptyList(),
    val correlatedPickableIds: Set<Int> = emptySet(),
    val unpickableIds: Set<Int> = emptySet(),
    val pickTypeById: Map<Int, String> = emptyMap(),
    val displayTeamById: Map<String, PickCardTeam> = emptyMap(),
    val competitionById: Map<Int, PickCardCompetition> = emptyMap(),
    val entityInfoByDkId: Map<Int, PickCardEntityInfo> = emptyMap(),
    val defaultEntityImageUrls: Map<Int, String>? = null,
    val marketPillByCategoryId: Map<Int, MarketPill> = emptyMap(),
    val marketIconBaseUrl: String? = null,
    val marketIconsById: Map<String, MarketIconSetV2> = emptyMap(),
    val targetValueChangeUrlById: Map<String, String> = emptyMap(),
    val initialEntrySuggestion: EntrySuggestion = EntrySuggestion(),
    val userLineupRequirements: UserLineupRequirementsV2 = UserLineupRequirementsV2(),
    val reviewPicksMessage: String? = "",
    val promotionalPickConfigurationsByPromotionTypeId: Map<Int, PromotionalPickConfiguration> = emptyMap(),
)
