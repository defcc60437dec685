/*
 * Draws one row of a lazy list of lineup cards. The Pair at index supplies a String caption, drawn
 * as Text, and a CardData, from which a LineupCard is built on the MY_PICKS screen with funding
 * disabled and the position tag shown. Change bits for the scope and the index decide whether the
 * row is recomposed or skipped. Each callback is an empty lambda remembered in the composer's slot
 * table, so recompositions hand the card identical instances.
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
 * As a plain four-argument function type, an instance can be passed where an item content lambda
 * is expected. items is only read at the given index.
 */
class MyPicksLineupCardItemContentAlt(
    private val items: List<Any?>
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        // A mutable copy lets the checks below add bits before the skip decision.
        var `$changed` = `$changed`
        // When the caller gave no scope information (bits 6 clear), the composer decides: 4 if the
        // scope changed, 2 if not.
        if ((`$changed` and 6) == 0) {
            `$changed` = `$changed` or if (`$composer`.changed(`$this$items`)) 4 else 2
        }
        // For index in bits 48: the same index as last time adds 16, a different one adds 32.
        if ((`$changed` and 48) == 0) {
            `$changed` = `$changed` or if (`$composer`.changed(index)) 32 else 16
        }
        // With both arguments unchanged and the 128 bit present, masking with 147 gives 2 + 16 +
        // 128 = 146. In that case the body runs only if the composer is not skipping. Any changed
        // argument makes the body run.
        if ((`$changed` and 147) != 146 || !`$composer`.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, `$changed`, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            // Requires index within items and a Pair entry; otherwise the get or the cast throws.
            val item = items.get(index) as Pair<*, *>
            // The matching endReplaceGroup comes after LineupCard, and the pair must stay
            // balanced.
            `$composer`.startReplaceGroup(786933806)

            Text(
                text = item.component1() as String,
                color = AppColors.textColor
            )
            val card = item.component2() as CardData
            val cardLineValue = (item.component2() as CardData).lineValue
            val cardMarketCategory = listOf(
                MarketCategory(
                    typeIcon = 1,
                    unitName = "Yards"
                )
            )
            val cardTalentType = (item.component2() as CardData).talentType
            `$composer`.startReplaceGroup(-390230535)
            // Returns the lambda stored in this slot, creating and storing an empty one only when
            // the slot still holds Composer.Empty.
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
            `$composer`.startReplaceGroup(-390227219)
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
            `$composer`.startReplaceGroup(-390224851)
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
            // The three remembered lambdas become the card callbacks; onBuyClick and
            // onLongPlayerNameClick are passed as false.
            val cardCallbacks = CardCallbacks(
                onTieBreakClick = tieBreakClickCallback,
                onFavoriteClick = rememberedCallback,
                onFitTextToggle = rememberedFitCallback,
                onBuyClick = false,
                onLongPlayerNameClick = false,
            )
            val cardOptions = LineupCellOptions(
                isFundingEnabled = false,
                isMyPicksContext = false,
                isNavigable = false,
                showPositionTag = true,
            )
            // Per row, only the CardData and its lineValue and talentType change; banner, price,
            // timeline and lineup info stay null.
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
            `$composer`.startReplaceGroup(-390208947)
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
            `$composer`.startReplaceGroup(-390203923)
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
            `$composer`.startReplaceGroup(-390207347)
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
            `$composer`.startReplaceGroup(-390205715)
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
            // Both modifiers are the bare Modifier. The remembered lambdas reach onBuyClick,
            // onSecondaryClick, onTimeTravelConfigChanged and onRemove in declaration order.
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
            // Taken when nothing relevant changed and skipping is allowed; the row's previous
            // output is kept.
            `$composer`.skipToGroupEnd()
        }
    }
}
