/*
 * Holds the signed-in user's token wallet in a redux store whose reducer replaces userKey, tokens
 * or cash. It also keeps cash in step with the auth state's account balance.
 */
package com.minotia.finplat.redux

import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.jalvolia.redux.createStore
import com.minotia.finplat.contracts.UserToken
import java.math.BigDecimal
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** The user's token wallet: the reward tokens and balances of the signed-in user ([userKey]). */
data class TokenWalletState(
    val userKey: String? = null,
    val tokens: List<UserToken> = emptyList(),
    val cash: BigDecimal = BigDecimal.ZERO,
    val totalBonusIssuedAmount: BigDecimal = BigDecimal.ZERO,
) {
    val userTokenWallet: List<UserToken> get() = tokens
}

/** Sets the user the wallet belongs to. */
data class SetUserKey(val userKey: String?) : Action

/** Sets the user's reward tokens as the wallet holds them. */
data class SetUserTokens(val tokens: List<UserToken>) : Action

/** The signed-in user's cash balance, as the account holds it. */
data class SetCash(val cash: BigDecimal) : Action

/** The app-wide token wallet store; its cash follows the signed-in user's account balance. */
@Singleton
class TokenWalletSystem @Inject constructor(userAuthSystem: UserAuthSystem) {

    /**
     * Actions the reducer does not know return the same state object.
     */
    val store: Store<TokenWalletState> = createStore(
        { state: TokenWalletState, action: Action ->
            when (action) {
                is SetUserKey -> state.copy(userKey = action.userKey)
                is SetUserTokens -> state.copy(tokens = action.tokens)
                is SetCash -> state.copy(cash = action.cash)
                else -> state
            }
        },
        TokenWalletState(),
        null,
    )

    /**
     * Placed after store, so the property is set before the collector dispatches to it.
     */
    init {
        userAuthSystem.scope.launch {
            // A missing user or balance becomes zero. distinctUntilChanged uses BigDecimal.equals,
            // which also compares scale, so a change from 1.0 to 1.00 still dispatches SetCash.
            userAuthSystem.userAuthState.map { it.user?.accountBalance ?: BigDecimal.ZERO }.distinctUntilChanged()
                .collect { store.dispatch(SetCash(it)) }
        }
    }

    /**
     * Returns the same store as the store property.
     */
    fun userTokenWallet(): Store<TokenWalletState> = store
}
