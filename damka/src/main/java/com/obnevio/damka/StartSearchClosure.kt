/*
 * Wraps startSearch as a plain () -> Unit so the online screen can hand it to a button or to
 * BoardPanel's new-game action. It holds the same MutableState holders the screen remembers, so
 * each invoke acts on their current values.
 */
package com.obnevio.damka

import androidx.compose.runtime.MutableState
import com.obnevio.damka.shared.BoardState
import kotlinx.coroutines.CoroutineScope

internal class StartSearchClosure(
    private val store: GameStore,
    private val serverUrl: String,
    private val scope: CoroutineScope,
    private val playerNameDelegate: MutableState<String>,
    private val roomDelegate: MutableState<String>,
    private val sideDelegate: MutableState<Int>,
    private val messagesDelegate: MutableState<List<ChatLine>>,
    private val selectedDelegate: MutableState<Int?>,
    private val ruleMessageDelegate: MutableState<String>,
    private val showComputerOfferDelegate: MutableState<Boolean>,
    private val connectedDelegate: MutableState<Boolean>,
    private val phaseDelegate: MutableState<OnlinePhase>,
    private val statusDelegate: MutableState<String>,
    private val clientDelegate: MutableState<KmpOnlineClient?>,
    private val searchAfterConnectDelegate: MutableState<Boolean>,
    private val boardDelegate: MutableState<BoardState>,
) : () -> Unit {
    /**
     * Arguments go to startSearch by position, in its parameter order. Several holders share a
     * type, such as String or Boolean, so a reordering here would compile unnoticed.
     */
    override fun invoke() = startSearch(
        store,
        serverUrl,
        scope,
        playerNameDelegate,
        roomDelegate,
        sideDelegate,
        messagesDelegate,
        selectedDelegate,
        ruleMessageDelegate,
        showComputerOfferDelegate,
        connectedDelegate,
        phaseDelegate,
        statusDelegate,
        clientDelegate,
        searchAfterConnectDelegate,
        boardDelegate,
    )
}
