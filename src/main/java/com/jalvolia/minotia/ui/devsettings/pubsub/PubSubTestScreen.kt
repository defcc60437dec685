/*
 * A developer screen for subscribing by hand to a Pusher channel and event and watching the
 * LiveCompetitionData messages that arrive. PubSubTestScreen puts PubSubTestContent inside an app
 * bar screen. PubSubTestContent keeps the field texts, the error texts, the message log and the
 * current unsubscribe callback in remembered Compose state. Subscribe checks the fields, adds the
 * channel name to the client's channel collection and stores the function that subscribe returns.
 * Unsubscribe then calls that stored function. Each step appends to one log string, which a
 * scrollable Text shows.
 */
package com.jalvolia.minotia.ui.devsettings.pubsub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.ui.theme.ThemeColors
import com.minotia.model.pusher.LiveCompetitionData
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

@Composable
fun PubSubTestScreen(myPicksViewModel: MyPicksViewModel, onBackPressed: () -> Unit = {}) {
    // The test tag lets UI tests find this screen by the string "dev-settings/pubsub".
    AppBarScreen(
        title = "PubSub Dev",
        onBackPressed = (onBackPressed),
        modifier = (Modifier.testTag("dev-settings/pubsub")),
    ) {
        // Content for the PubSub Dev Screen
        PubSubTestContent(myPicksViewModel)
    }
}

@Composable
fun PubSubTestContent(myPicksViewModel: MyPicksViewModel) {
    // The whole log is one string. Each `+=` replaces the state value, and that recomposes the log
    // Text at the bottom.
    var messages by remember {
        mutableStateOf(
            "Messages Will Show up Here: \n",
        )
    }
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
    ) {
        // DataRow calls this lambda only once, on its first composition. Channel names added later
        // by Subscribe do not appear in this row while the composition lives.
        DataRow(
            label = "Supported Channel Names: ",
            data = {
               myPicksViewModel.environment.pusherClient.channels.joinToString()
            },
        )
        val channelName =
            remember {
                // The field starts filled in, so Subscribe can be pressed without typing anything.
                mutableStateOf(TextFieldValue("minotia-competition-105704741"))
            }
        // The error is held as text. Empty text means no error. Non-empty text both turns on the
        // field's error styling and replaces the field's label.
        val channelNameHasError = remember { mutableStateOf(TextFieldValue("")) }
        val eventName =
            remember {
                mutableStateOf(TextFieldValue("competition-update"))
            }
        val eventNameHasError = remember { mutableStateOf(TextFieldValue("")) }
        // Before any Subscribe, this callback only writes a note to the log. Each Subscribe
        // replaces it with the function returned by subscribe, so only the most recent
        // subscription can be undone from this screen.
        val unsubscribeAction: MutableState<() -> Unit> =
            remember {
                mutableStateOf(
                    {
                        messages += "\n\n Unsubscribe didn't work \n"
                    },
                )
            }

        // isError and the label both come from channelNameHasError. Editing the text does not
        // change that state.
        OutlinedTextField(
            value = channelName.value,
            onValueChange = {
                channelName.value = it
            },
            modifier = Modifier.fillMaxWidth().padding(Dimens.contentPadding),
            isError = channelNameHasError.value.text.isNotEmpty(),
            colors =
                TextFieldDefaults.outlinedTextFieldColors(
                    textColor = ThemeColors.primary,
                    focusedBorderColor = ThemeColors.primary,
                    unfocusedBorderColor = ThemeColors.secondary,
                    errorBorderColor = Colors.error,
                    focusedLabelColor = ThemeColors.primary,
                    unfocusedLabelColor = ThemeColors.secondary,
                    errorLabelColor = Colors.error,
                ),
            label = {
                Text(if (channelNameHasError.value.text.isEmpty()) "Enter the Pusher Channel Name" else channelNameHasError.value.text)
            },
        )
        OutlinedTextField(
            value = eventName.value,
            onValueChange = {
                eventName.value = it
            },
            modifier = Modifier.fillMaxWidth().padding(Dimens.contentPadding),
            isError = eventNameHasError.value.text.isNotEmpty(),
            colors =
                TextFieldDefaults.outlinedTextFieldColors(
                    textColor = ThemeColors.primary,
                    focusedBorderColor = ThemeColors.primary,
                    unfocusedBorderColor = ThemeColors.secondary,
                    errorBorderColor = Colors.error,
                    focusedLabelColor = ThemeColors.primary,
                    unfocusedLabelColor = ThemeColors.secondary,
                    errorLabelColor = Colors.error,
                ),
            label = {
                Text(if (eventNameHasError.value.text.isEmpty()) "Enter the Event Name" else eventNameHasError.value.text)
            },
        )
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier.fillMaxWidth().padding(Dimens.contentPadding),
        ) {
            // Checks run in order: first the channel, then the event. At most one error is set per
            // click. For example, if both fields are empty, only the channel error appears, and
            // the event is checked on a later click.
            Button(
                onClick = {
                    if (channelName.value.text.isEmpty()) {
                        channelNameHasError.value = TextFieldValue("Channel Name is required")
                        // return@Button leaves only this onClick lambda. No log line is written
                        // and no subscription is made.
                        return@Button
                    } else if (eventName.value.text.isEmpty()) {
                        eventNameHasError.value = TextFieldValue("Event Name is required")
                        // This stops the click at the same point as the channel check above, so
                        // subscribe never receives an empty event name.
                        return@Button
                    }
                    messages += "\n Connecting to Pusher Channel: ${channelName.value.text}" +
                        " with Event: ${eventName.value.text} \n"
                    myPicksViewModel.environment.pusherClient.channels.add(channelName.value.text)
                    unsubscribeAction.value = myPicksViewModel.environment.pusherClient.subscribe(
                        channelName.value.text,
                        eventName.value.text,
                        { it: LiveCompetitionData ->
                            DkLog.d(
                                tag = "PubSubTestScreen",
                                message = "Received Pusher Message: \n $it ",
                            )
                            // This runs for each message delivered on the subscription. The value
                            // arrives already typed as LiveCompetitionData, the class passed to
                            // subscribe just below. It is logged through DkLog and then appended
                            // to the on-screen log by its toString.
                            messages += "\n Received Pusher Message: \n"
                            messages += it.toString()
                        },
                        LiveCompetitionData::class.java,
                    )
                    DkLog.d(
                        tag = "PubSubTestScreen",
                        message = "UnsubscribeAction: ${unsubscribeAction.value}",
                    )
                },
            ) {
                Text(text = "Subscribe")
            }
            // The stored callback is not reset after it is called. Pressing twice calls the same
            // function twice. The log line uses the field's current text, which can differ from
            // the channel that was subscribed if the field was edited afterwards.
            Button(
                onClick = {
                    messages += "\n Disconnecting from Pusher Channel: ${channelName.value.text} \n"
                    unsubscribeAction.value()
                },
            ) {
                Text(text = "Unsubscribe")
            }
        }
        // fillMaxSize followed by wrapContentSize centres the text in the space that is left.
        // verticalScroll lets a log longer than the screen be scrolled.
        Text(
            text = messages,
            color = ThemeColors.primary,
            modifier =
                Modifier
                    .padding(start = Dimens.horizontalPadding, end = Dimens.horizontalPadding)
                    .fillMaxSize()
                    .wrapContentSize()
                    .verticalScroll(rememberScrollState()),
        )
    }
}

/**
 * Shows a label on the left and a value on the right. The value fills the rest of the row, is
 * right-aligned, and is cut to three lines with an ellipsis.
 */
@Composable
fun DataRow(
    label: String,
    data: () -> String,
) {
    // remember has no keys, so data() is read once. Later recompositions with a new lambda, or
    // with changed data behind the lambda, keep showing the first value.
    val dataRemember by remember { mutableStateOf(data()) }
    Box(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
        ) {
            Text(
                text = label,
                style = TextStyle(
                    color = ThemeColors.primary,
                    fontSize = Dimens.labelTextSize,
                    fontWeight = FontWeight.Normal,
                ),
            )
            // weight(1f) gives the value all the width the label does not use. This is why long
            // values wrap or get an ellipsis instead of pushing the label out.
            Text(
                text = dataRemember,
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Right,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = TextStyle(color = ThemeColors.primary, fontSize = Dimens.valueTextSize),
            )
        }
    }
}
