/*
 * Drives a contest pacing widget from a slider so its progress and boost animations can be tried
 * by hand. The slider position, from 0 to 1, maps to an entry count from 0 to 60000. Reaching the
 * end marks the widget boosted, and a coroutine resets the state five seconds later while adding
 * the milestone prize to the shown total.
 */
package com.jalvolia.minotia.devsettings.demos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.jalvolia.libraries.androidutils.CurrencyUtil
import com.jalvolia.minotia.data.jackpot.model.MilestoneTriggerType
import com.minotia.ui.jackpot.contestpacingwidget.ContestPacingWidgetUI

import java.math.BigDecimal

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import theme.Spacing

@Composable
fun ContestPacingWidgetAnimationDemo() {
    // The scope is tied to this composable, so a pending reset is cancelled if the demo leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()

    var sliderPosition = remember { mutableFloatStateOf(0f) }
    var currentEntries = remember { mutableIntStateOf(0) }
    var nextMilestoneTotalPrize = remember { mutableDoubleStateOf(1550000.0) }
    // This is computed once from the starting total, 1550000 + 50000 = 1600000, and nothing later
    // changes it.
    var nextMilestonePrize = remember { mutableDoubleStateOf(nextMilestoneTotalPrize.doubleValue + 50000) }
    var isBoosted = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.padding(Spacing.medium),
        verticalArrangement = Arrangement.spacedBy(Spacing.medium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Slider(
            value = sliderPosition.floatValue,
            onValueChange = {
                sliderPosition.floatValue = it
                currentEntries.intValue = (it * 60000).toInt()
                // Once the milestone is reached, boost and reset the demo after a pause
                if (it >= 1f && !isBoosted.value) {
                    // The flag is set right away, so further drag events at 1 cannot launch a
                    // second reset.
                    isBoosted.value = true
                    // The prize is read before launching, so the reset adds the amount that
                    // applied when the boost fired.
                    val milestonePrize = nextMilestonePrize.doubleValue
                    coroutineScope.launch {
                        delay(5000)
                        currentEntries.intValue = 0
                        sliderPosition.floatValue = 0f
                        isBoosted.value = false
                        // Each completed cycle raises the total, for example 1550000 + 1600000 =
                        // 3150000 after the first.
                        nextMilestoneTotalPrize.doubleValue += milestonePrize
                    }
                }
            }
        )

        // isThresholdMet is false only while the slider sits at the end and the boost flag is not
        // yet set.
        ContestPacingWidgetUI(
            isFeatured = true,
            leagueLogoUrl = "https://seeklogo.com/images/N/nfl-logo-71004E6076-seeklogo.com.png",
            title = "6-FOR-6 WINS A SHARE OF THE BAG!",
            prizeText = CurrencyUtil.formatCurrency(nextMilestoneTotalPrize.doubleValue, trailingZeroes = CurrencyUtil.TrailingZeroes.NO, true),
            singleUnitProgress = sliderPosition.floatValue,
            entriesText = "50K",
            entriesRemainingText = "${CurrencyUtil.formatAbbreviated(currentEntries.intValue.toDouble(), decimalPlaces = CurrencyUtil.DecimalPlaces.ONE, CurrencyUtil.TrailingZeroes.NO)} ${MilestoneTriggerType.ENTRANTS.text}",
            boostText = if (isBoosted.value) "Boosted!" else "${CurrencyUtil.formatAbbreviated((60000 - currentEntries.intValue).toDouble(), decimalPlaces = CurrencyUtil.DecimalPlaces.ONE, CurrencyUtil.TrailingZeroes.NO)} more to $${
                CurrencyUtil.formatAbbreviated(
                    BigDecimal(nextMilestonePrize.doubleValue).toDouble(),
                    decimalPlaces = CurrencyUtil.DecimalPlaces.ONE,
                    CurrencyUtil.TrailingZeroes.NO
                )
            }",
            isBoosted = isBoosted.value,
            isThresholdMet = sliderPosition.floatValue < 1f || isBoosted.value)
    }
}
