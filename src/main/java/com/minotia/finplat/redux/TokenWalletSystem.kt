package com.minotia.finplat.redux

import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.jalvolia.redux.createStore
import com.minotia.finplat.contracts.UserToken
import java.math.BigDecimal
import javax.inject.Inject
import javax.inject.Singleton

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

/** The app-wide token wallet store. */
@Singleton
class TokenWalletSystem @Inject constructor() {

    val store: Store<TokenWalletState> = createStore(
        { state: TokenWalletState, action: Action ->
            when (action) {
                is SetUserKey -> state.copy(userKey = action.userKey)
                is SetUserTokens -> state.copy(tokens = action.tokens)
                else -> state
            }
        },
        TokenWalletState(),
        null,
    )

    fun userTokenWallet(): Store<TokenWalletState> = store
}
