/*
 * Draws one row of a lazy list of lineup cards. invoke reads the entry at index from items, shows
 * its first component as a Text caption and then draws a LineupCard built from its CardData second
 * component. Change information for the scope and the index is folded into $changed, and the whole
 * row is skipped when neither has changed and the composer allows skipping. Every callback given
 * to the card is an empty lambda stored once in the composer's slot table, so each recomposition
 * passes the same instances. Apart from the CardData fields, all card settings are fixed; funding
 * is enabled.
 */
package com.jalvolia.minotia.devsettings.demos

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import colors.AppColors
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.minotia.ui.lineupcell.LineupCardScreen
import com.minotia.ui.lineupcell.LineupCellOptions
import com.minotia.ui.lineupcell.LineupCellParams
import lineupcard.LineupCard
import lineupmodel.CardCallbacks
import lineupmodel.CardData
import style.CardVisualStyle

/**
 * Implements the four-argument function type directly, so an instance can be used wherever an item
 * content lambda taking scope, index, composer and change bits is expected.
 */
class MyPicksLineupCardItemContent(
    private val items: List<Any?>
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        // Shadows the parameter with a var so that bits learned from the composer can be ORed in
        // before the skip test.
        var `$changed` = `$changed`
        // Bits 6 belong to the scope argument. When the caller left them clear, the composer is
        // asked and 4 (changed) or 2 (same) is recorded; a value the caller already supplied is
        // kept.
        if ((`$changed` and 6) == 0) {
            `$changed` = `$changed` or if (`$composer`.changed(`$this$items`)) 4 else 2
        }
        // Same scheme for index in bits 48. For example, going from index 3 to 4 makes
        // changed(index) true, so 32 is set and 16 is not.
        if ((`$changed` and 48) == 0) {
            `$changed` = `$changed` or if (`$composer`.changed(index)) 32 else 16
        }
        // The row is skipped only when masking with 147 leaves exactly 146, meaning the 2, 16 and
        // 128 bits are set and the 1 bit is clear, and the composer is also skipping. In the index
        // example above, 16 is missing, so the row is redrawn.
        if ((`$changed` and 147) != 146 || !`$composer`.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, `$changed`, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            // An index outside items throws IndexOutOfBoundsException, and a non-Pair entry throws
            // ClassCastException. The casts below also require a String first component and a
            // CardData second.
            val item = items.get(index) as Pair<*, *>
            // Opens the group that wraps the whole row. It must stay paired with the
            // endReplaceGroup after LineupCard.
            `$composer`.startReplaceGroup(785081401)

            Text(
                text = item.component1() as String,
                color = AppColors.textColor
            )
            val card = item.component2() as CardData
            val cardLineValue = (item.component2() as CardData).lineValue
            // Every card gets this one category, whatever its CardData holds.
            val cardMarketCategory = listOf(
                MarketCategory(
                    typeIcon = 1,
                    unitName = "Yards"
                )
            )
            val cardTalentType = (item.component2() as CardData).talentType
            `$composer`.startReplaceGroup(-390290311)
            // On first composition the slot holds Composer.Empty, so a new empty lambda is stored
            // and returned. Later passes get that stored instance back. Each remembered read is
            // bracketed by its own start and end calls, which must stay paired.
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
            `$composer`.startReplaceGroup(-390286995)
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
            `$composer`.startReplaceGroup(-390284627)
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
            // onBuyClick and onLongPlayerNameClick are Booleans here, both false.
            val cardCallbacks = CardCallbacks(
                onTieBreakClick = tieBreakClickCallback,
                onFavoriteClick = rememberedCallback,
                onFitTextToggle = rememberedFitCallback,
                onBuyClick = false,
                onLongPlayerNameClick = false,
            )
            val cardOptions = LineupCellOptions(
                isFundingEnabled = true,
                isMyPicksContext = false,
                isNavigable = false,
                showPositionTag = true,
            )
            // Only card, lineValue and talentType vary per row. The screen is always MY_PICKS, and
            // the banner, price, timeline and lineup info are null.
            val cardParams = LineupCellParams(
                card = card,
                lineValue = cardLineValue,
                marketCategories = cardMarketCategory,
                cardTalentType = cardTalentType,
                isLive = false,
                lineupCardBannerType = null,
                showProjectedValue = false,
                lineupScreen = LineupCardScreen.MY_PICKS,
                cardPrice = null,
                demoTimelineConfig = null,
                cardLineupInfo = null,
                isAddPlayerVisibleGlobalState = null,
                options = cardOptions,
                callbacks = cardCallbacks
            )
            val visualStyle = CardVisualStyle()
            `$composer`.startReplaceGroup(-390268051)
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
            `$composer`.startReplaceGroup(-390263027)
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
            `$composer`.startReplaceGroup(-390266451)
            val secondaryClickCallbackCaptur = `$composer`.rememberedValue().let { remembered ->
                if (remembered == Composer.Empty) {
                    val callback: (Boolean) -> Unit = {}
                    `$composer`.updateRememberedValue(callback)
                    callback
                } else {
                    remembered as (Boolean) -> Unit
                }
            }

            `$composer`.endReplaceGroup()
            `$composer`.startReplaceGroup(-390264819)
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
            // The four remembered lambdas feed onBuyClick, onSecondaryClick,
            // onTimeTravelConfigChanged and onRemove in that order, with the (Boolean), (),
            // (Boolean), () types they were stored with.
            LineupCard(
                parentModifier = Modifier,
                cardModifier = Modifier,
                cardParams = cardParams,
                visualStyle = visualStyle,
                onBuyClick = buyClickCallback,
                onSecondaryClick = buyCallbackCaptur,
                onTimeTravelConfigChanged = secondaryClickCallbackCaptur,
                onRemove = removeCallbackCaptur,
            )
            `$composer`.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Reached only when both arguments are unchanged and skipping is allowed. The composer
            // jumps past the row's recorded content and keeps the previous Text and card.
            `$composer`.skipToGroupEnd()
        }
    }
}
