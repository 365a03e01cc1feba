/*
 * Runs a checkers online session over one WebSocket, turning outgoing actions into JSON messages
 * and incoming text frames into OnlineEvent values passed to onEvent. connect opens the socket,
 * sends a hello with the player name, then reads frames until the socket ends. The session field
 * links the two sides: the outgoing methods send through it only while it is set. Call connect
 * before any of the actions, because an action taken with no live session is dropped. Once close
 * runs, the shared HttpClient is shut, so this object cannot connect again.
 */
package com.obnevio.damka

import com.obnevio.damka.shared.CheckersRules
import com.obnevio.damka.shared.Move
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class KmpOnlineClient(
    private val serverUrl: String,
    private val playerName: String,
    private val scope: CoroutineScope,
    internal val onEvent: (OnlineEvent) -> Unit
) {
    private val client = HttpClient(platformHttpClientEngine()) {
        install(WebSockets) {
            pingIntervalMillis = 15_000L
        }
        install(HttpTimeout) {
            connectTimeoutMillis = 12_000L
            requestTimeoutMillis = 30_000L
        }
    }

    /**
     * Set only while the webSocket block runs and cleared on every exit, so it is null before
     * connecting and after a disconnect.
     */
    private var session: DefaultClientWebSocketSession? = null
    private var job: Job? = null

    fun connect() {
        // Cancelling the earlier job first keeps at most one read loop feeding onEvent.
        job?.cancel()
        job = scope.launch {
            try {
                client.webSocket(urlString = serverUrl) {
                    session = this
                    sendJson(json("hello", "name" to playerName))
                    onEvent(OnlineEvent.Connected)

                    // The loop ends when the server closes the socket, and Disconnected is then
                    // reported after the block returns.
                    for (frame in incoming) {
                        if (frame is Frame.Text) {
                            onEvent(parse(frame.readText()))
                        }
                    }
                }
                onEvent(OnlineEvent.Disconnected)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Throwable) {
                onEvent(OnlineEvent.Error(exception.message ?: "שגיאת חיבור"))
            } finally {
                session = null
            }
        }
    }

    fun createRoom() = sendJson(json("create"))

    fun joinRoom(room: String) = sendJson(json("join", "room" to room))

    fun matchmake() = sendJson(json("matchmake"))

    fun cancelMatchmake() = sendJson(json("cancel_matchmake"))

    fun sendMove(room: String, move: Move) {
        sendJson(
            buildJsonObject {
                put("type", JsonPrimitive("move"))
                put("room", JsonPrimitive(room))
                put("path", buildJsonArray {
                    move.path.forEach { position -> add(JsonPrimitive(position)) }
                })
            }
        )
    }

    fun sendChat(room: String, body: String) {
        sendJson(json("chat", "room" to room, "body" to body))
    }

    fun close() {
        // The session is kept in a local before the field is cleared, so new sends stop at once
        // while the old socket can still be closed. The close runs in its own coroutine, and
        // runCatching drops any failure from it.
        val activeSession = session
        session = null
        job?.cancel()
        scope.launch { runCatching { activeSession?.close() } }
        client.close()
    }

    private fun sendJson(payload: JsonObject) {
        // With no session the payload is dropped without any event.
        val activeSession = session ?: return
        scope.launch(block = KmpOnlineClientSendJsonClosure(activeSession, payload, this))
    }

    /**
     * Any exception while reading the JSON or building the event becomes one Error event, so a bad
     * frame does not end the read loop. A side that is missing or not an integer becomes 0, so
     * "side":"x" gives side 0.
     */
    private fun parse(text: String): OnlineEvent {
        return try {
            val data = Json.parseToJsonElement(text).jsonObject
            when (data.str("type")) {
                "created", "joined", "board", "matched" -> OnlineEvent.RoomState(
                    room = data.str("room"),
                    side = data["side"]?.jsonPrimitive?.intOrNull ?: 0,
                    board = CheckersRules.deserialize(data.str("board")),
                    message = data.str("message")
                )
                "error" -> OnlineEvent.Error(data.str("message"))
                "chat" -> OnlineEvent.Chat(data.str("player"), data.str("body"))
                "waiting", "player_joined", "info" -> OnlineEvent.Info(data.str("message").ifBlank { text })
                else -> OnlineEvent.Info(data.str("message").ifBlank { text })
            }
        } catch (_: Throwable) {
            OnlineEvent.Error("הודעה לא תקינה מהשרת")
        }
    }
}
