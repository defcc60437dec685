/*
 * Builds an upcoming lineup's payout table as one series, with one row per Payout in the input
 * order.
 */
package com.minotia.model

/**
 * The estimated payout table of an upcoming lineup of [maxNumberOfPicks] picks: one row per payout,
 * the row for all picks correct highlighted and rows for more picks than the lineup has disabled.
 */
fun createPayoutInfo(maxNumberOfPicks: Int, lineupPayouts: List<Payout>): PayoutPackage =
    PayoutPackage(
        numberOfPicks = maxNumberOfPicks,
        payoutSeries = listOf(
            PayoutSeries(
                payoutPackageRows = lineupPayouts.map { payout ->
                    PayoutPackageRow(
                        numCorrect = payout.numberOfPicks,
                        payout = payout.historical,
                        payoutRange = payout.payoutRange,
                        maximumPayout = payout.maximum,
                        highlightedRow = when {
                            // Checked before equality, so with maxNumberOfPicks 4 a row for 5
                            // picks is disabled, the row for 4 is highlighted, and the rows for 2
                            // and 3 stay normal.
                            payout.numberOfPicks > maxNumberOfPicks -> PayoutPackageRowState.DISABLED
                            payout.numberOfPicks == maxNumberOfPicks -> PayoutPackageRowState.HIGHLIGHTED
                            else -> PayoutPackageRowState.NORMAL
                        },
                    )
                },
            ),
        ),
    )
