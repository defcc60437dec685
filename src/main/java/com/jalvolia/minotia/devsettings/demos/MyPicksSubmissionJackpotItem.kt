/*
 * Draws one row of an indexed lazy list of lineup cards that carry a banner. The Pair at index
 * supplies a CardData as its second component; the first component is not read. The constructor
 * fixes the banner type, the modifier wrapped around every card, and the set of screens from which
 * one is drawn at random on each pass through the body. Change bits for the scope and the index
 * decide whether the row is skipped, and every callback is an empty lambda remembered in the
 * composer's slot table. Rows 0 and 2 get different flags from all others.
 */
package com.jalvolia.minotia.devsettings.demos

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.minotia.ui.banners.LineupCardBannerType
import com.minotia.ui.lineupcell.LineupCardScreen
import com.minotia.ui.lineupcell.LineupCellOptions
import com.minotia.ui.lineupcell.LineupCellParams
import com.minotia.ui.lineupcell.LineupCellText
import kotlin.enums.EnumEntries
import kotlin.random.Random
import lineupcard.LineupCard
import lineupmodel.CardCallbacks
import lineupmodel.CardData
import style.CardVisualStyle

/**
 * lineupScreen must not be empty, because a random entry is taken from it each time a row is
 * drawn.
 */
class MyPicksSubmissionJackpotItem(
    private val items: List<Any?>,
    private val lineupScreen: EnumEntries<LineupCardScreen>,
    private val bannerType: LineupCardBannerType,
    private val hasWonModifier: Modifier
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        `$this$itemsIndexed`: LazyItemScope,
        index: Int,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        var `$changed` = `$changed`
        // Bits 6 record the scope: 4 if the composer reports it changed, 2 if not, unless the
        // caller already set them.
        if ((`$changed` and 6) == 0) {
            `$changed` = `$changed` or if (`$composer`.changed(`$this$itemsIndexed`)) 4 else 2
        }
        if ((`$changed` and 48) == 0) {
            `$changed` = `$changed` or if (`$composer`.changed(index)) 32 else 16
        }
        // Skips only when the masked value is 146 (scope and index both unchanged, with the 128
        // bit set) and the composer is skipping.
        if ((`$changed` and 147) != 146 || !`$composer`.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1091073711, `$changed`, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
            }
            // Throws if index is out of range or the entry is not a Pair, or, below, if its second
            // component is not CardData.
            val item = items.get(index) as Pair<*, *>
            // Wraps the whole row and must be closed by the endReplaceGroup after LineupCard.
            `$composer`.startReplaceGroup(158956354)

            val card = item.component2() as CardData
            val cardLineValue = (item.component2() as CardData).lineValue
            val cardMarketCategory = listOf(
                MarketCategory(
                    typeIcon = 1,
                    unitName = "Yards"
                )
            )
            val cardTalentType = (item.component2() as CardData).talentType
            `$composer`.startReplaceGroup(836436109)
            // The first composition stores an empty lambda in this slot; later passes return the
            // same instance, keeping the card's callback identity stable.
            val tieBreakClickCallback = `$composer`.rememberedValue().let { remembered ->
                if (remembered == Composer.Empty) {
                    val callback: () -> Unit = {}
                    `$composer`.updateRememberedValue(callback)
                    callback
                } else {
                    remembered as () -> Unit
                }
            }

            `$composer`.endReplaceGroup()
            `$composer`.startReplaceGroup(836439425)
            val rememberedCallback = `$composer`.rememberedValue().let { remembered ->
                if (remembered == Composer.Empty) {
                    val callback: () -> Unit = {}
                    `$composer`.updateRememberedValue(callback)
                    callback
                } else {
                    remembered as () -> Unit
                }
            }

            `$composer`.endReplaceGroup()
            `$composer`.startReplaceGroup(836441793)
            val rememberedFitCallback = `$composer`.rememberedValue().let { remembered ->
                if (remembered == Composer.Empty) {
                    val callback: (Boolean) -> Unit = {}
                    `$composer`.updateRememberedValue(callback)
                    callback
                } else {
                    remembered as (Boolean) -> Unit
                }
            }

            `$composer`.endReplaceGroup()
            // The index selects the flags. Rows 0 and 2 get onLongPlayerNameClick true and neither
            // My Picks context nor a position tag. Row 1, for example, gets false here and true
            // for both options below.
            val cardCallbacks = CardCallbacks(
                onTieBreakClick = tieBreakClickCallback,
                onFavoriteClick = rememberedCallback,
                onFitTextToggle = rememberedFitCallback,
                onBuyClick = false,
                onLongPlayerNameClick = index == 0 || index == 2,
            )
            val cardOptions = LineupCellOptions(
                isFundingEnabled = false,
                isMyPicksContext = index != 0 && index != 2,
                isNavigable = false,
                showPositionTag = index != 0 && index != 2,
            )
            // Picked with Random.Default every time this body runs and not remembered, so a
            // recomposition of the same row can show a different screen. random throws
            // NoSuchElementException on empty entries.
            val screen = lineupScreen.random(Random.Default)
            // The same fixed primary text and no secondary text on every row, passed as
            // marketRestrictionUiData.
            val cardText = LineupCellText(
                primaryText = "13,400",
                secondaryText = null,
            )
            // The banner comes from the constructor and the screen from the random pick; price,
            // timeline and lineup info are null.
            val cardParams = LineupCellParams(
                card = card,
                lineValue = cardLineValue,
                marketCategories = cardMarketCategory,
                cardTalentType = cardTalentType,
                isLive = false,
                lineupCardBannerType = bannerType,
                showProjectedValue = false,
                lineupScreen = screen,
                cardPrice = null,
                demoTimelineConfig = null,
                cardLineupInfo = null,
                isAddPlayerVisibleGlobalState = null,
                options = cardOptions,
                callbacks = cardCallbacks,
                marketRestrictionUiData = cardText
            )
            val visualStyle = CardVisualStyle()
            // hasWonModifier wraps the outer card container, while the inner card keeps the bare
            // Modifier.
            val cardModifier = hasWonModifier
            `$composer`.startReplaceGroup(836469985)
            val buyClickCallback = `$composer`.rememberedValue().let { remembered ->
                if (remembered == Composer.Empty) {
                    val callback: (Boolean) -> Unit = {}
                    `$composer`.updateRememberedValue(callback)
                    callback
                } else {
                    remembered as (Boolean) -> Unit
                }
            }

            `$composer`.endReplaceGroup()
            `$composer`.startReplaceGroup(836473409)
            val buyCallbackCaptur = `$composer`.rememberedValue().let { remembered ->
                if (remembered == Composer.Empty) {
                    val callback: () -> Unit = {}
                    `$composer`.updateRememberedValue(callback)
                    callback
                } else {
                    remembered as () -> Unit
                }
            }

            `$composer`.endReplaceGroup()
            `$composer`.startReplaceGroup(836471617)
            val removeCallbackCaptur = `$composer`.rememberedValue().let { remembered ->
                if (remembered == Composer.Empty) {
                    val callback: () -> Unit = {}
                    `$composer`.updateRememberedValue(callback)
                    callback
                } else {
                    remembered as () -> Unit
                }
            }

            `$composer`.endReplaceGroup()
            // Only three remembered lambdas are passed, so onTimeTravelConfigChanged takes
            // LineupCard's own default.
            LineupCard(
                parentModifier = cardModifier,
                cardModifier = Modifier,
                cardParams = cardParams,
                visualStyle = visualStyle,
                onBuyClick = buyClickCallback,
                onSecondaryClick = buyCallbackCaptur,
                onRemove = removeCallbackCaptur,
            )
            `$composer`.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Reached when scope and index are unchanged and skipping is allowed; the composer
            // keeps the previously drawn card.
            `$composer`.skipToGroupEnd()
        }
    }
}
