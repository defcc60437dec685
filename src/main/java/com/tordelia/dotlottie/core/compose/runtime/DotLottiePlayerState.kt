/*
 * Lists the states a dotLottie player can be in, from initial through error.
 */
package com.tordelia.dotlottie.core.compose.runtime

enum class DotLottiePlayerState {
    PLAYING,
    PAUSED,
    STOPPED,
    COMPLETED,
    INITIAL,
    LOADED,
    ERROR,
    DRAW,
}
