/*
 * Storage contract for settings, saved boards per mode and chat history per room. DesktopGameStore
 * implements it with SQLite.
 */
package com.obnevio.damka

import com.obnevio.damka.shared.BoardState

interface GameStore {
    fun getSetting(key: String, fallback: String): String
    fun setSetting(key: String, value: String)
    fun saveGame(mode: String, opponent: String, board: BoardState)
    fun latestGame(mode: String): BoardState?
    fun saveMessage(room: String, player: String, body: String)
    fun recentMessages(room: String): List<ChatLine>
}
