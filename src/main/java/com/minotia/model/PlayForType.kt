/*
 * Distinguishes the two play modes, play for and play for more.
 */
package com.minotia.model

enum class PlayForType {
    PLAY_FOR,
    PLAY_FOR_MORE
}
