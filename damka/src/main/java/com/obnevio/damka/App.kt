/*
 * Runs the whole game UI: a home menu that switches among local, computer and online play, a
 * shared board view, and the click logic that turns square taps into selections, rule messages or
 * moves. Local and computer games keep the board in Compose state and save each new position to
 * GameStore under the mode name, then reload it when the screen is entered. The online screen
 * keeps its state in remembered MutableState holders. It passes these as a group to startSearch,
 * continueSearchingOnline and connectOnline, directly or through the closure classes. Client
 * events write back into the same holders, and the online board changes only when a room state
 * arrives. Every tap goes through onSquare, which asks boardAction what the tap means and then
 * updates the selection and message, and applies or sends a move.
 */
package com.obnevio.damka

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obnevio.damka.generated.resources.Res
import com.obnevio.damka.generated.resources.damka_key_art
import com.obnevio.damka.shared.BoardState
import com.obnevio.damka.shared.CheckersRules
import com.obnevio.damka.shared.DARK
import com.obnevio.damka.shared.DARK_KING
import com.obnevio.damka.shared.EMPTY
import com.obnevio.damka.shared.LIGHT
import com.obnevio.damka.shared.LIGHT_KING
import com.obnevio.damka.shared.Move
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.painterResource

/**
 * Square and piece fills. Which squares get darkSquare is decided in BoardPanel by the parity of
 * row plus column.
 */
private val lightSquare = Color(0xFFE9DDC0)
private val darkSquare = Color(0xFF8A5A35)
private val lightPiece = Color(0xFFF7F4EC)
private val darkPiece = Color(0xFFC0392B)

/** How long a search runs before the player is offered a game against the computer. */
private const val COMPUTER_OFFER_DELAY_MILLIS = 10_000L

@Composable
fun DamkaApp(store: GameStore) {
    // Navigation is this one value. Leaving a game screen drops that screen's remembered state:
    // GameScreen rebuilds its board from the store on return, while the online screen starts over
    // and closes its client.
    val screen = remember { mutableStateOf(Screen.Home) }
    val colors = darkColors(primary = DamkaColors.gold, secondary = DamkaColors.teal, background = DamkaColors.ink, surface = DamkaColors.panel)
    MaterialTheme(colors = colors) {
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
            Column(
                Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (screen.value == Screen.Home) {
                    Text("דמקה", color = DamkaColors.gold, fontSize = 48.sp)
                    Image(painterResource(Res.drawable.damka_key_art), contentDescription = "דמקה", modifier = Modifier.height(240.dp))
                    Button(onClick = { screen.value = Screen.Local }, content = AppLabels.localGame)
                    Button(onClick = { screen.value = Screen.Bot }, content = AppLabels.botGame)
                    Button(onClick = { screen.value = Screen.Online }, content = AppLabels.onlineGame)
                } else {
                    Button(onClick = { screen.value = Screen.Home }, content = AppLabels.backToMenu)
                    // Only Local, Bot and Online reach this branch; the online screen's
                    // play-the-computer callback jumps straight to the Bot screen.
                    when (screen.value) {
                        // The mode string is also the store key, so local and computer games keep
                        // separate saved boards.
                        Screen.Local -> GameScreen(store, "local")
                        Screen.Bot -> GameScreen(store, "bot")
                        else -> OnlineScreen(store) { screen.value = Screen.Bot }
                    }
                }
            }
        }
    }
}

/**
 * All online state lives in holders remembered here and passed by reference to the top-level
 * helpers, so their writes recompose this screen.
 */
@Composable
private fun OnlineScreen(store: GameStore, onPlayComputer: () -> Unit) {
    // Read once each time the screen is entered, falling back to defaultServerUrl when no setting
    // is stored.
    val serverUrl = remember { store.getSetting("serverUrl", defaultServerUrl()) }
    val scope = rememberCoroutineScope()
    // Starts from the stored setting; only startSearch writes the name back to the store.
    val playerName = remember { mutableStateOf(store.getSetting("playerName", defaultPlayerName())) }
    val room = remember { mutableStateOf("") }
    val side = remember { mutableStateOf(LIGHT) }
    val messages = remember { mutableStateOf(emptyList<ChatLine>()) }
    val selected = remember { mutableStateOf<Int?>(null) }
    val ruleMessage = remember { mutableStateOf("") }
    val showComputerOffer = remember { mutableStateOf(false) }
    val connected = remember { mutableStateOf(false) }
    val phase = remember { mutableStateOf(OnlinePhase.Lobby) }
    val status = remember { mutableStateOf("") }
    // The live connection; connectOnline replaces it and closes the previous one first.
    val client = remember { mutableStateOf<KmpOnlineClient?>(null) }
    // Set when a search is requested before a connection exists; the Connected event consumes it
    // and calls matchmake.
    val searchAfterConnect = remember { mutableStateOf(false) }
    val board = remember { mutableStateOf(CheckersRules.initialBoard()) }
    val roomCode = remember { mutableStateOf("") }
    val chatDraft = remember { mutableStateOf("") }
    // The server learns the name when the client connects: connect once the typed name rests.
    LaunchedEffect(playerName.value) {
        // Each name change restarts this effect and cancels the previous wait, so a reconnect
        // happens only once the name has stayed unchanged for 500 ms. The effect also runs once
        // when the screen is entered, which makes the first connection.
        delay(500)
        // The phase check keeps a name change from replacing the client during a search or a game.
        if (phase.value == OnlinePhase.Lobby) connectOnline(store, serverUrl, scope, playerName, room, side, messages, selected, ruleMessage, showComputerOffer, connected, phase, status, client, searchAfterConnect, board)
    }
    // The result object reads the holder at dispose time, so it closes whichever client is current
    // when the screen leaves composition, not the one present at setup.
    DisposableEffect(Unit) { CloseOnlineClientOnDispose(client) }

    Text(status.value, color = DamkaColors.teal)
    // startSearch moves Lobby to Searching, a RoomState event moves any phase to Game, and
    // cancelling moves Searching back to Lobby.
    when (phase.value) {
        OnlinePhase.Lobby -> {
            OutlinedTextField(playerName.value, { playerName.value = it }, label = AppLabels.playerName, singleLine = true)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // A new closure is built on each recomposition, but it captures the same holders,
                // so a click always acts on current values.
                Button(
                    onClick = StartSearchClosure(store, serverUrl, scope, playerName, room, side, messages, selected, ruleMessage, showComputerOffer, connected, phase, status, client, searchAfterConnect, board),
                    content = AppLabels.search,
                )
                // Creating or joining a room needs a live connection; unlike searching, these
                // never connect on demand.
                Button(onClick = { client.value?.createRoom() }, enabled = connected.value, content = AppLabels.createRoom)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("קוד חדר:")
                // The code is trimmed on every keystroke, so surrounding spaces never reach
                // joinRoom and an all-blank entry keeps the join button disabled.
                OutlinedTextField(roomCode.value, { roomCode.value = it.trim() }, Modifier.width(160.dp), singleLine = true)
                Button(
                    onClick = { client.value?.joinRoom(roomCode.value) },
                    enabled = connected.value && roomCode.value.isNotEmpty(),
                    content = AppLabels.joinRoom,
                )
            }
        }
        OnlinePhase.Searching -> {
            // Clearing searchAfterConnect keeps a pending connection from starting matchmaking
            // when its Connected event arrives after the cancel.
            Button(
                onClick = {
                    searchAfterConnect.value = false
                    client.value?.cancelMatchmake()
                    showComputerOffer.value = false
                    phase.value = OnlinePhase.Lobby
                },
                content = AppLabels.cancelSearch,
            )
            // The offer is raised by startSearch's timer and hidden again by a new search or a
            // RoomState.
            if (showComputerOffer.value) {
                Text("החיפוש נמשך זמן רב. לשחק נגד המחשב בינתיים?")
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    Button(
                        onClick = ContinueSearchingOnlineClosure(showComputerOffer, status, connected, client, store, serverUrl, scope, playerName, room, side, messages, selected, ruleMessage, phase, searchAfterConnect, board),
                        content = AppLabels.continueSearching,
                    )
                    // Matchmaking is cancelled before leaving; the screen switch then disposes
                    // this screen, which closes the client.
                    Button(onClick = { client.value?.cancelMatchmake(); onPlayComputer() }, content = AppLabels.playComputer)
                }
            }
        }
        OnlinePhase.Game -> Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("חדר ${room.value} · אתה משחק ב${CheckersRules.sideName(side.value)}")
                // In an online game the new-game button starts a fresh search instead of resetting
                // the board.
                BoardPanel(
                    board.value,
                    selected.value,
                    ruleMessage.value,
                    "חיפוש חדש",
                    StartSearchClosure(store, serverUrl, scope, playerName, room, side, messages, selected, ruleMessage, showComputerOffer, connected, phase, status, client, searchAfterConnect, board),
                ) { square ->
                    if (board.value.turn == side.value) {
                        // Clicks count only on this player's turn. A chosen move is sent to the
                        // server and not applied here; the board changes when the next RoomState
                        // arrives.
                        onSquare(board.value, square, selected, ruleMessage) { client.value?.sendMove(room.value, it) }
                    }
                }
            }
            Column(Modifier.width(320.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Column(Modifier.height(360.dp).verticalScroll(rememberScrollState())) {
                    // The history comes from the store when a new room is entered and grows only
                    // from Chat events.
                    messages.value.forEach { line -> Text("${line.player}: ${line.body}") }
                }
                OutlinedTextField(chatDraft.value, { chatDraft.value = it }, label = AppLabels.message, singleLine = true)
                // The draft is cleared at once; the sent text is not added to messages here, since
                // only Chat events append to it.
                Button(
                    onClick = {
                        client.value?.sendChat(room.value, chatDraft.value)
                        chatDraft.value = ""
                    },
                    enabled = chatDraft.value.isNotBlank(),
                    content = AppLabels.send,
                )
            }
        }
    }
}

/**
 * Shared by local and computer play. The board resumes from the latest board saved under mode, or
 * from the initial board when none is saved.
 */
@Composable
private fun GameScreen(store: GameStore, mode: String) {
    val board = remember { mutableStateOf(store.latestGame(mode) ?: CheckersRules.initialBoard()) }
    val selected = remember { mutableStateOf<Int?>(null) }
    val ruleMessage = remember { mutableStateOf("") }
    // Every position change goes through play, including a new game, so the store always holds the
    // board on screen.
    val play = { next: BoardState ->
        board.value = next
        store.saveGame(mode, if (mode == "bot") "computer" else "local", next)
    }
    if (mode == "bot") {
        // The computer plays dark; it thinks off the UI thread.
        LaunchedEffect(board.value) {
            // The effect restarts whenever the board changes and cancels any search still running,
            // so a move computed for an older board is never applied.
            val current = board.value
            // The computer moves only on dark's turn, and only in a game without a winner.
            if (current.turn == DARK && CheckersRules.winner(current) == null) {
                // When chooseMove returns null, the board is left as it is.
                withContext(Dispatchers.Default) { CheckersAi.chooseMove(current, DARK) }
                    ?.let { play(CheckersRules.applyMove(current, it)) }
            }
        }
    }
    BoardPanel(board.value, selected.value, ruleMessage.value, "משחק חדש", {
        // The selection and rule message are cleared before the fresh board is saved, so nothing
        // from the old game stays highlighted.
        selected.value = null
        ruleMessage.value = ""
        play(CheckersRules.initialBoard())
    }) { square ->
        if (mode == "local" || board.value.turn == LIGHT) {
            onSquare(board.value, square, selected, ruleMessage) { play(CheckersRules.applyMove(board.value, it)) }
        }
    }
}

@Composable
private fun BoardPanel(board: BoardState, selected: Int?, ruleMessage: String, newGameLabel: String, onNewGame: () -> Unit, onClick: (Int) -> Unit) {
    val winner = CheckersRules.winner(board)
    // Destinations of the legal moves that start at the selected square. With nothing selected, no
    // path starts at null, so the list is empty. For a chain such as 17→35→53, only 53 is
    // highlighted.
    val targets = CheckersRules.legalMoves(board).filter { it.path.first() == selected }.map { it.path.last() }
    Text(if (winner != null) "המנצח: ${CheckersRules.sideName(winner)}" else "תור: ${CheckersRules.sideName(board.turn)}", fontSize = 20.sp)
    if (ruleMessage.isNotEmpty()) Text(ruleMessage, color = DamkaColors.gold)
    Column(Modifier.border(2.dp, DamkaColors.gold)) {
        for (row in 0 until 8) {
            Row {
                for (col in 0 until 8) {
                    val square = CheckersRules.index(row, col)
                    val piece = board.cells[square]
                    // The selection colour takes precedence over the target highlight, and both
                    // over the checker pattern. For example, row 0, column 1 has an odd sum and is
                    // drawn dark.
                    val background = when {
                        square == selected -> DamkaColors.teal
                        square in targets -> DamkaColors.teal.copy(alpha = 0.55f)
                        (row + col) % 2 == 1 -> darkSquare
                        else -> lightSquare
                    }
                    Box(
                        Modifier.size(52.dp).background(background).testTag("square-$square").clickable { onClick(square) },
                        contentAlignment = Alignment.Center,
                    ) {
                        if (piece != EMPTY) {
                            // Any piece not owned by light is drawn in the dark colour.
                            val color = if (CheckersRules.owner(piece) == LIGHT) lightPiece else darkPiece
                            Box(Modifier.size(40.dp).background(color, CircleShape), contentAlignment = Alignment.Center) {
                                // Only kings get the crown glyph on their disc.
                                if (piece == LIGHT_KING || piece == DARK_KING) Text("♛", color = DamkaColors.ink, fontSize = 22.sp)
                            }
                        }
                    }
                }
            }
        }
    }
    Button(onClick = onNewGame) { Text(newGameLabel) }
}

/** What a click on [square] means for the side to move, given the [selected] square. */
internal fun boardAction(board: BoardState, selected: Int?, square: Int): BoardAction {
    // Order matters. A finished game blocks every click, and a legal move from the selected square
    // to this one is applied before the clicked square's own content is checked.
    if (CheckersRules.winner(board) != null) return BoardAction.Rule("המשחק נגמר")
    val moves = CheckersRules.legalMoves(board)
    // Example: with 42 selected and a legal move whose path runs from 42 to 33, clicking 33 yields
    // Apply. For a multi-jump, only the path's last square counts.
    moves.firstOrNull { it.path.first() == selected && it.path.last() == square }?.let { return BoardAction.Apply(it) }
    val owner = CheckersRules.owner(board.cells[square])
    return when {
        // Clicking an empty square that is not a destination drops the selection.
        owner == EMPTY -> BoardAction.Clear
        // At the opening position light moves first, so clicking 17 lands here, as the UI test
        // checks.
        owner != board.turn -> BoardAction.Rule("זה לא הכלי שלך")
        moves.any { it.path.first() == square } -> BoardAction.Select(square)
        // The click is on the mover's own piece, but that piece has no legal move. If the first
        // listed legal move is a capture, the capture-rule message is shown; otherwise the click
        // just clears the selection.
        moves.first().captured.isNotEmpty() -> BoardAction.Rule("חובה לאכול: יש כלי אחר שיכול לאכול")
        else -> BoardAction.Clear
    }
}

private fun onSquare(board: BoardState, square: Int, selected: MutableState<Int?>, ruleMessage: MutableState<String>, apply: (Move) -> Unit) {
    // Every click resets both fields: the selection is set only by Select and the message only by
    // Rule, so any other action clears them. A move reaches apply after this reset.
    val action = boardAction(board, selected.value, square)
    selected.value = (action as? BoardAction.Select)?.square
    ruleMessage.value = (action as? BoardAction.Rule)?.message.orEmpty()
    if (action is BoardAction.Apply) apply(action.move)
}

/**
 * Puts the screen into Searching and asks for a match: at once if connected, otherwise through a
 * new connection whose Connected event calls matchmake.
 */
internal fun startSearch(
    store: GameStore,
    serverUrl: String,
    scope: CoroutineScope,
    playerName: MutableState<String>,
    room: MutableState<String>,
    side: MutableState<Int>,
    messages: MutableState<List<ChatLine>>,
    selected: MutableState<Int?>,
    ruleMessage: MutableState<String>,
    showComputerOffer: MutableState<Boolean>,
    connected: MutableState<Boolean>,
    phase: MutableState<OnlinePhase>,
    status: MutableState<String>,
    client: MutableState<KmpOnlineClient?>,
    searchAfterConnect: MutableState<Boolean>,
    board: MutableState<BoardState>,
) {
    // Saving the name here makes it the default on the next visit.
    store.setSetting("playerName", playerName.value)
    phase.value = OnlinePhase.Searching
    showComputerOffer.value = false
    status.value = "מחפש יריב..."
    if (connected.value) {
        client.value?.matchmake()
    } else {
        searchAfterConnect.value = true
        // connectOnline closes any current client before creating the new one.
        connectOnline(store, serverUrl, scope, playerName, room, side, messages, selected, ruleMessage, showComputerOffer, connected, phase, status, client, searchAfterConnect, board)
    }
    // The timer runs in the screen's scope, which is cancelled when the screen leaves composition.
    // When it fires, it checks only the phase.
    scope.launch {
        delay(COMPUTER_OFFER_DELAY_MILLIS)
        if (phase.value == OnlinePhase.Searching) showComputerOffer.value = true
    }
}

/**
 * Answers the keep-searching offer by running startSearch again, which restarts the offer timer
 * and re-sends matchmake when connected.
 */
internal fun continueSearchingOnline(
    showComputerOffer: MutableState<Boolean>,
    status: MutableState<String>,
    connected: MutableState<Boolean>,
    client: MutableState<KmpOnlineClient?>,
    store: GameStore,
    serverUrl: String,
    scope: CoroutineScope,
    playerName: MutableState<String>,
    room: MutableState<String>,
    side: MutableState<Int>,
    messages: MutableState<List<ChatLine>>,
    selected: MutableState<Int?>,
    ruleMessage: MutableState<String>,
    phase: MutableState<OnlinePhase>,
    searchAfterConnect: MutableState<Boolean>,
    board: MutableState<BoardState>,
) {
    showComputerOffer.value = false
    startSearch(store, serverUrl, scope, playerName, room, side, messages, selected, ruleMessage, showComputerOffer, connected, phase, status, client, searchAfterConnect, board)
}

/** Replaces the client with a new connection whose events drive the online screen's state. */
private fun connectOnline(
    store: GameStore,
    serverUrl: String,
    scope: CoroutineScope,
    playerName: MutableState<String>,
    room: MutableState<String>,
    side: MutableState<Int>,
    messages: MutableState<List<ChatLine>>,
    selected: MutableState<Int?>,
    ruleMessage: MutableState<String>,
    showComputerOffer: MutableState<Boolean>,
    connected: MutableState<Boolean>,
    phase: MutableState<OnlinePhase>,
    status: MutableState<String>,
    client: MutableState<KmpOnlineClient?>,
    searchAfterConnect: MutableState<Boolean>,
    board: MutableState<BoardState>,
) {
    // The old client is closed before it is replaced. connected stays false until the new client
    // reports Connected, which keeps search, create and join from using the new client early.
    client.value?.close()
    connected.value = false
    // The handler reads client.value when each event arrives. connect() runs on the new client
    // before it is assigned here.
    client.value = KmpOnlineClient(serverUrl, playerName.value, scope) { event ->
        when (event) {
            OnlineEvent.Connected -> {
                connected.value = true
                // The flag is cleared before matchmaking, so a later reconnect does not start
                // another search.
                if (searchAfterConnect.value) {
                    searchAfterConnect.value = false
                    client.value?.matchmake()
                }
            }
            is OnlineEvent.RoomState -> {
                // Chat history is reloaded only when the room changes, so repeated states for the
                // same room keep the lines already shown.
                if (event.room != room.value) messages.value = store.recentMessages(event.room)
                room.value = event.room
                // A side of 0 keeps the previously assigned side.
                if (event.side != 0) side.value = event.side
                board.value = event.board
                selected.value = null
                ruleMessage.value = ""
                showComputerOffer.value = false
                phase.value = OnlinePhase.Game
                status.value = event.message
                // Each room state is saved under the mode "online", with the room as the second
                // argument.
                store.saveGame("online", event.room, event.board)
            }
            is OnlineEvent.Info -> status.value = event.message
            is OnlineEvent.Error -> status.value = event.message
            is OnlineEvent.Chat -> {
                // The line is saved under the room currently shown, since the event carries no
                // room.
                store.saveMessage(room.value, event.player, event.body)
                messages.value += ChatLine(event.player, event.body)
            }
            // Only the connection flag and status change; the phase stays as it is, so a game view
            // remains on screen.
            OnlineEvent.Disconnected -> {
                connected.value = false
                status.value = "החיבור לשרת נסגר"
            }
        }
    }.also { it.connect() }
}
