/*
 * Wraps continueSearchingOnline as a plain () -> Unit so the online screen can pass it to a
 * button. It keeps the very holders the screen remembers, so each invoke reads and writes their
 * current values rather than values fixed at construction.
 */
package com.obnevio.damka

import androidx.compose.runtime.MutableState
import com.obnevio.damka.shared.BoardState
import kotlinx.coroutines.CoroutineScope

internal class ContinueSearchingOnlineClosure(
    private val showComputerOfferDelegate: MutableState<Boolean>,
    private val statusDelegate: MutableState<String>,
    private val connectedDelegate: MutableState<Boolean>,
    private val clientDelegate: MutableState<KmpOnlineClient?>,
    private val store: GameStore,
    private val serverUrl: String,
    private val scope: CoroutineScope,
    private val playerNameDelegate: MutableState<String>,
    private val roomDelegate: MutableState<String>,
    private val sideDelegate: MutableState<Int>,
    private val messagesDelegate: MutableState<List<ChatLine>>,
    private val selectedDelegate: MutableState<Int?>,
    private val ruleMessageDelegate: MutableState<String>,
    private val phaseDelegate: MutableState<OnlinePhase>,
    private val searchAfterConnectDelegate: MutableState<Boolean>,
    private val boardDelegate: MutableState<BoardState>,
) : () -> Unit {
    /**
     * Fields are forwarded by position in continueSearchingOnline's order, which differs from
     * StartSearchClosure's. Swapping two holders of the same type here would still compile.
     */
    override fun invoke() = continueSearchingOnline(
        showComputerOfferDelegate,
        statusDelegate,
        connectedDelegate,
        clientDelegate,
        store,
        serverUrl,
        scope,
        playerNameDelegate,
        roomDelegate,
        sideDelegate,
        messagesDelegate,
        selectedDelegate,
        ruleMessageDelegate,
        phaseDelegate,
        searchAfterConnectDelegate,
        boardDelegate,
    )
}
