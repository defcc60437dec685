/*
 * Holds a redux store for a pub/sub test screen, whose state tracks a single subscription, a list
 * of received messages, several subscriptions keyed by generated names and a latest message for
 * each of those names. Each action dispatched to the store runs through the reducer built in init,
 * which either adds a message, replaces the state with new subscriptions from the injected client,
 * or updates one channel's message text. Subscribe branches return a fresh state, while message
 * branches copy the current one.
 */
package com.jalvolia.minotia.ui.devsettings.pubsub

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvolia.minotia.common.pusher.ChannelSubscription
import com.jalvolia.minotia.common.pusher.MinoTiaPubSubClient
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createStore
import kotlinx.coroutines.launch

class PubSubTestViewModel( private val minoTiaPubSubClient: MinoTiaPubSubClient): ViewModel() {

  val store: Store<LiveCompetitionDataState>
  var reducer: ((LiveCompetitionDataState, ReduxAction) -> LiveCompetitionDataState)? = null

  /**
   * Each reducer branch returns a new instance rather than changing the one it was given.
   */
  data class LiveCompetitionDataState(
    val channelSub: ChannelSubscription<Any>? = null,
    val messages: List<String> = listOf(),
    val channelSubs: Map<String, ChannelSubscription<Any>> = mapOf(),
    val messageMap: Map<String, String> = mapOf()
  )

  sealed class Action: ReduxAction {
    data class SubscribeToChannelOnVMLevel(val channelName: String, val eventName: String, val type: Class<Any>) : Action()
    data class UpdateLiveCompData(val message: String) : Action()
    data class UpdateChannelMessage(val channelName: String, val message: String): Action()
    data class SubscribeToMultipleChannels(val channelName: String, val eventName: String, val type: Class<Any>, val numOfChannels: Int): Action()
  }

  init {

    val pubSubTestReducer : (LiveCompetitionDataState, ReduxAction) -> LiveCompetitionDataState = {state: LiveCompetitionDataState, action: ReduxAction ->
        when(action) {
          is Action.UpdateLiveCompData -> {
            // Adding at the end keeps messages in dispatch order, so [a] plus b gives [a, b].
            val listOfMessages = state.messages + action.message
            val updatedState = state.copy(messages = listOfMessages)
            updatedState
          }
          is Action.SubscribeToChannelOnVMLevel -> {
            var sub : ChannelSubscription<Any>? = null
            viewModelScope.launch {
              sub = minoTiaPubSubClient.subscribe(action.channelName, action.type, action.eventName)
            }
            // Built from defaults, so messages and both maps from the earlier state are not
            // carried over.
            val updatedState = LiveCompetitionDataState(channelSub = sub)
            updatedState
          }
          is Action.SubscribeToMultipleChannels -> {
             // Typed as a read-only map, so each addition below builds a new map and reassigns it.
             var subsMap : Map<String, ChannelSubscription<Any>> = mutableMapOf()

              for (i in 0 until action.numOfChannels) {
                // Keys run from channel0 to channel(numOfChannels - 1), so 3 gives channel0,
                // channel1 and channel2, and 0 or a negative count gives an empty map.
                val channelName = "channel$i"
                val sub = minoTiaPubSubClient.subscribe(action.channelName, action.type, action.eventName)
                subsMap = subsMap + (channelName to sub)
              }

            // Every subscribed channel starts with a placeholder message
            val updatedsMap = subsMap.map { (key, _) -> key to "$key: no message" }.toMap()

            LiveCompetitionDataState(channelSubs = subsMap, messageMap = updatedsMap)
          }
          is Action.UpdateChannelMessage -> {
            // Replaces any earlier text for the same channel name, or adds an entry for a name not
            // yet present.
            val updatedMap = state.messageMap + (action.channelName to action.message)
            val updatedState : LiveCompetitionDataState = state.copy(messageMap = updatedMap)
            updatedState
          }
          else -> {
            // Actions not handled above return the state unchanged.
            state
          }
        }
    }

    // The store starts from an all-default state with an empty middleware list.
    store = createStore(pubSubTestReducer, LiveCompetitionDataState(), applyMiddleware(emptyList()))

  }

}
