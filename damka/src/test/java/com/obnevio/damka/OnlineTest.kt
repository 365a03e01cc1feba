/*
 * Runs player states against a local server from startStubServer to check matchmaking, turn
 * refusal, board relay, chat and connection errors from end to end. Each OnlinePlayer holds the
 * state that its StartSearchClosure writes into. The closure works on an IO coroutine scope, so
 * every check polls through await instead of asserting at once. All players share one
 * DesktopGameStore.
 */
package com.obnevio.damka

import androidx.compose.runtime.mutableStateOf
import com.obnevio.damka.shared.CheckersRules
import com.obnevio.damka.shared.DARK
import com.obnevio.damka.shared.LIGHT
import com.obnevio.damka.shared.LIGHT_MAN
import com.obnevio.damka.shared.Move
import com.obnevio.damka.stub.startStubServer
import java.net.ServerSocket
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class OnlineTest {
    private val store = DesktopGameStore()
    /**
     * Opening a socket on port 0 lets the system pick a free port. The socket is closed again
     * right away so that the server can bind that number.
     */
    private val port = ServerSocket(0).use { it.localPort }
    private val server = startStubServer(port)
    /**
     * Each OnlinePlayer's init block adds itself here, so stop closes every client a test made,
     * including the one aimed at the closed port.
     */
    private val players = mutableListOf<OnlinePlayer>()

    /** The online screen's state, searching as its button does. */
    private inner class OnlinePlayer(name: String, serverUrl: String = "ws://127.0.0.1:$port/play") {
        val playerName = mutableStateOf(name)
        val room = mutableStateOf("")
        val side = mutableStateOf(0)
        val messages = mutableStateOf(emptyList<ChatLine>())
        val status = mutableStateOf("")
        val connected = mutableStateOf(false)
        val phase = mutableStateOf(OnlinePhase.Lobby)
        val client = mutableStateOf<KmpOnlineClient?>(null)
        val board = mutableStateOf(CheckersRules.initialBoard())
        // The scope runs on a one-thread view of Dispatchers.IO, so this player's coroutines never
        // run at the same time as each other. SupervisorJob stops one failing child from
        // cancelling the rest.
        val search = StartSearchClosure(
            store, serverUrl, CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1)), playerName, room, side, messages,
            mutableStateOf(null), mutableStateOf(""), mutableStateOf(false), connected, phase, status, client, mutableStateOf(false), board,
        )

        init {
            players += this
        }
    }

    /**
     * Polls every 20 ms for up to 10 seconds. On timeout, check throws IllegalStateException with
     * each player's status, phase, connected flag and room.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out " + players.map { listOf(it.status.value, it.phase.value, it.connected.value, it.room.value) } }
            Thread.sleep(20)
        }
    }

    @AfterTest
    fun stop() {
        players.forEach { it.client.value?.close() }
        server.stop(0, 0)
    }

    @Test
    fun twoSearchingPlayersAreMatchedAndPlay() {
        val first = OnlinePlayer("אלון").apply { search() }
        val second = OnlinePlayer("בני").apply { search() }
        await { first.phase.value == OnlinePhase.Game && second.phase.value == OnlinePhase.Game }
        assertEquals(first.room.value, second.room.value)
        assertEquals(setOf(LIGHT, DARK), setOf(first.side.value, second.side.value))
        val (light, dark) = if (first.side.value == LIGHT) first to second else second to first
        val room = light.room.value

        // Dark moves first from 21 to 28. The initial board gives light the turn, so the server
        // refuses the move and its not-your-turn error shows up in dark's status.
        dark.client.value!!.sendMove(room, Move(listOf(21, 28)))
        await { dark.status.value == "זה לא התור שלך" }
        // Light's man steps from 42 to 33. The server sends the new board to both players, so
        // seeing LIGHT_MAN on 33 in dark's board proves the relay.
        light.client.value!!.sendMove(room, Move(listOf(42, 33)))
        await { dark.board.value.cells[33] == LIGHT_MAN }

        dark.client.value!!.sendChat(room, "בהצלחה")
        await { light.messages.value.any { it.body == "בהצלחה" } }
        assertTrue(ChatLine(dark.playerName.value, "בהצלחה") in store.recentMessages(room))
    }

    @Test
    fun unknownRoomAndUnreachableServerEndAsErrors() {
        val player = OnlinePlayer("גיל").apply { search() }
        await { player.connected.value }
        player.client.value!!.joinRoom("no-such-room")
        await { player.status.value == "החדר לא נמצא" }

        val closedPort = ServerSocket(0).use { it.localPort }
        val lost = OnlinePlayer("דן", "ws://127.0.0.1:$closedPort/play").apply { search() }
        // Waits only for the status to leave the searching text. After the refused connection, the
        // player must still be unconnected and in Searching, not back in Lobby.
        await { lost.status.value != "מחפש יריב..." }
        assertFalse(lost.connected.value)
        assertEquals(OnlinePhase.Searching, lost.phase.value)
    }
}
