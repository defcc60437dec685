/*
 * Draws the total-contests screen from state the caller owns: a header row with a back button and
 * a title that counts the contests, then either a centred spinner or a lazy list with one
 * clickable row per map entry. Taps and back presses only call the given lambdas, so navigation
 * stays with the caller.
 */
package com.minotia.ui.totalcontests

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.jalvolia.minotia.R
import com.jalvolia.libraries.androidutils.CurrencyUtil
import com.minotia.model.Contest
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

/**
 * The contests a lineup enters (or, from the pick slip, would enter), by contest key: each row
 * gives the entry fee and the entries, and a tap opens the contest's details, told whether the
 * user has entries in it. A back button heads the list; while [isLoading] a spinner stands in
 * for it. [screenType] names the screen the list is shown from.
 */
@Composable
fun TotalContestScreenComposable(
    contests: Map<String, Contest>,
    screenType: TotalContestType?,
    isLoading: Boolean,
    onBackPress: () -> Unit,
    onNavigateContestDetails: (contestKey: String, belongsToUser: Boolean) -> Unit,
) {
    Column(Modifier.fillMaxSize().background(Colors.background)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The back button sits in the header in both the loading and the loaded state, so the
            // user can leave while the contests load.
            IconButton(onClick = onBackPress) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back Button", Modifier.size(Dimens.iconSize), Colors.iconTint)
            }
            // The count is the map's size, so it shows before loading finishes; an empty map reads
            // zero and the list below has no rows.
            Text(stringResource(R.string.total_contests_title, contests.size), fontWeight = FontWeight.Bold)
        }
        if (isLoading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        } else {
            LazyColumn(Modifier.fillMaxSize()) {
                // Map keys are unique, so keying rows by contest key keeps LazyColumn's rule that
                // keys must not repeat, and a row's state stays with its contest when the map
                // changes.
                items(contests.entries.toList(), key = { it.key }) { (contestKey, contest) ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onNavigateContestDetails(contestKey, contest.entries > 0) }
                            .padding(Dimens.horizontalPadding),
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        Text(stringResource(R.string.total_contests_entry_fee, CurrencyUtil.formatCurrency(contest.entryFee)))
                        // Current and maximum entries fill the string's two format arguments in
                        // that order.
                        Text(stringResource(R.string.total_contests_entries, contest.currentEntries, contest.maxEntries))
                    }
                }
            }
        }
    }
}
