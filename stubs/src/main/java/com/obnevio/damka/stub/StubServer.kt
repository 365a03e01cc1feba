// Stand-in for Damka's game server, which can't be had here: rooms, matchmaking, checked moves and
// room chat over one WebSocket per player at /play, with the JSON messages that KmpOnlineClient speaks.

package com.obnevio.damka.stub

import com.obnevio.damka.shared.CheckersRules
import com.obnevio.damka.shared.DARK
import com.obnevio.damka.shared.LIGHT
import com.obnevio.damka.shared.Move
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.readText
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

private class Player(val session: WebSocketSession) {
    var name = "שחקן"
    var room: Room? = null
}

private class Room(val code: String) {
    val players = mutableListOf<Player>()
    var board = CheckersRules.initialBoard()
}

/** Rooms and the matchmaking queue; one lock keeps each message's changes whole. */
private class Lobby {
    private val lock = Mutex()
    private val rooms = mutableMapOf<String, Room>()
    private val queue = mutableListOf<Player>()

    suspend fun handle(player: Player, data: JsonObject) = lock.withLock {
        val text = { name: String -> data[name]?.jsonPrimitive?.contentOrNull.orEmpty() }
        when (text("type")) {
            "hello" -> player.name = text("name").ifBlank { player.name }
            "create" -> {
                leave(player)
                val room = openRoom(player)
                send(player, "created", room, LIGHT, "חדר ${room.code} נפתח. ממתין ליריב...")
            }
            "join" -> {
                val room = rooms[text("room")]
                when {
                    room == null -> send(player, "error", "message" to "החדר לא נמצא")
                    room.players.size >= 2 || player in room.players -> send(player, "error", "message" to "החדר מלא")
                    else -> {
                        leave(player)
                        room.players += player
                        player.room = room
                        send(player, "joined", room, DARK, "הצטרפת לחדר ${room.code}")
                        send(room.players.first(), "player_joined", "message" to "${player.name} הצטרף. המשחק מתחיל")
                    }
                }
            }
            "matchmake" -> {
                if (player in queue) return@withLock send(player, "waiting", "message" to "מחפש יריב...")
                leave(player)
                val first = queue.removeFirstOrNull()
                if (first == null) {
                    queue += player
                    send(player, "waiting", "message" to "מחפש יריב...")
                } else {
                    val room = openRoom(first)
                    room.players += player
                    player.room = room
                    send(first, "matched", room, LIGHT, "נמצא יריב: ${player.name}")
                    send(player, "matched", room, DARK, "נמצא יריב: ${first.name}")
                }
            }
            "cancel_matchmake" -> {
                queue -= player
                send(player, "info", "message" to "החיפוש בוטל")
            }
            "move" -> {
                val room = player.room?.takeIf { it.code == text("room") }
                    ?: return@withLock send(player, "error", "message" to "אינך בחדר הזה")
                if (room.board.turn != room.players.indexOf(player) + 1) {
                    return@withLock send(player, "error", "message" to "זה לא התור שלך")
                }
                val path = data["path"]?.jsonArray?.map { it.jsonPrimitive.int }.orEmpty()
                room.board = runCatching { CheckersRules.applyMove(room.board, Move(path)) }.getOrNull()
                    ?: return@withLock send(player, "error", "message" to "מהלך לא חוקי")
                room.players.forEach { send(it, "board", room, 0, "") }
            }
            "chat" -> player.room?.players?.forEach { send(it, "chat", "player" to player.name, "body" to text("body")) }
        }
    }

    suspend fun disconnect(player: Player) = lock.withLock { leave(player) }

    private fun openRoom(player: Player): Room {
        var code: String
        do code = (1000..9999).random().toString() while (code in rooms)
        return Room(code).also {
            rooms[code] = it
            it.players += player
            player.room = it
        }
    }

    /** Takes [player] out of the queue; a room that a player leaves ends, and the other is told. */
    private suspend fun leave(player: Player) {
        queue -= player
        val room = player.room ?: return
        rooms -= room.code
        room.players.forEach { it.room = null }
        (room.players - player).forEach { send(it, "info", "message" to "${player.name} עזב את המשחק") }
    }

    private suspend fun send(player: Player, type: String, room: Room, side: Int, message: String) = send(
        player,
        type,
        "room" to room.code,
        "side" to side,
        "board" to CheckersRules.serialize(room.board),
        "message" to message,
    )

    private suspend fun send(player: Player, type: String, vararg fields: Pair<String, Any>) {
        val payload = buildJsonObject {
            put("type", JsonPrimitive(type))
            fields.forEach { (key, value) -> put(key, if (value is Int) JsonPrimitive(value) else JsonPrimitive(value.toString())) }
        }
        runCatching { player.session.send(Frame.Text(payload.toString())) }
    }
}

/** Starts the stand-in on [port]; with [wait] it serves until the process ends. */
fun startStubServer(port: Int, wait: Boolean = false) = embeddedServer(CIO, port = port) {
    val lobby = Lobby()
    install(WebSockets)
    routing {
        webSocket("/play") {
            val player = Player(this)
            try {
                for (frame in incoming) {
                    if (frame !is Frame.Text) continue
                    val data = runCatching { Json.parseToJsonElement(frame.readText()).jsonObject }.getOrNull() ?: continue
                    lobby.handle(player, data)
                }
            } finally {
                lobby.disconnect(player)
            }
        }
    }
}.start(wait)

/** Port from the first argument, else DAMKA_STUB_PORT, else 8080. */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toIntOrNull() ?: System.getenv("DAMKA_STUB_PORT")?.toIntOrNull() ?: 8080
    startStubServer(port, wait = true)
}
