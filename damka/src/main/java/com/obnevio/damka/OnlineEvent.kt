/*
 * Defines the closed set of events an online client reports: connecting and disconnecting, room
 * updates carrying side and board state, info and chat messages, and errors.
 */
package com.obnevio.damka

import com.obnevio.damka.shared.BoardState

sealed interface OnlineEvent {
    data object Connected : OnlineEvent
    data class RoomState(val room: String, val side: Int, val board: BoardState, val message: String) : OnlineEvent
    data class Info(val message: String) : OnlineEvent
    data class Chat(val player: String, val body: String) : OnlineEvent
    data class Error(val message: String) : OnlineEvent
    data object Disconnected : OnlineEvent
}
