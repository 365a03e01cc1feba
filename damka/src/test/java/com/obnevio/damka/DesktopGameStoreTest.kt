/*
 * Checks DesktopGameStore round trips: the last write of a setting wins and an unknown key returns
 * the fallback; the latest board is kept per mode; and chat lines come back per room in insertion
 * order.
 */
package com.obnevio.damka

import com.obnevio.damka.shared.CheckersRules
import com.obnevio.damka.shared.Move
import java.util.UUID
import kotlin.test.Test
import kotlin.test.assertEquals

class DesktopGameStoreTest {
    private val store = DesktopGameStore()

    @Test
    fun settingRoundTripsAndFallsBack() {
        store.setSetting("playerName", "דנה")
        store.setSetting("playerName", "רות")
        assertEquals("רות", store.getSetting("playerName", "x"))
        // A random key cannot have been stored by an earlier run, so the fallback is certain.
        assertEquals("fallback", store.getSetting("unknown-${UUID.randomUUID()}", "fallback"))
    }

    @Test
    fun latestGameIsKeptPerMode() {
        val start = CheckersRules.initialBoard()
        val moved = CheckersRules.applyMove(start, Move(listOf(42, 33)))
        store.saveGame("local", "local", start)
        // The short sleep spaces the two saves apart in time.
        Thread.sleep(5)
        store.saveGame("bot", "computer", moved)
        assertEquals(start, store.latestGame("local"))
        assertEquals(moved, store.latestGame("bot"))
    }

    @Test
    fun messagesAreKeptPerRoomInOrder() {
        val room = UUID.randomUUID().toString()
        listOf("א" to "שלום", "ב" to "היי", "א" to "בהצלחה").forEach { (player, body) ->
            store.saveMessage(room, player, body)
            // Lines for another room are interleaved, so the check shows that recentMessages
            // returns only the requested room.
            store.saveMessage("$room-other", player, "אחר")
            Thread.sleep(5)
        }
        assertEquals(listOf(ChatLine("א", "שלום"), ChatLine("ב", "היי"), ChatLine("א", "בהצלחה")), store.recentMessages(room))
    }
}
