/*
 * Sends one JSON payload as a text frame on a websocket session, and reports any exception thrown
 * by the send to the client as an error event instead of letting it propagate.
 */
package com.obnevio.damka

import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.websocket.Frame
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/** Sends [payload] over [activeSession] and reports a failed send as a lost connection. */
internal class KmpOnlineClientSendJsonClosure(
    private val activeSession: DefaultClientWebSocketSession,
    private val payload: JsonObject,
    private val client: KmpOnlineClient,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            activeSession.send(Frame.Text(payload.toString()))
        }.onFailure {
            // The error event carries a fixed user-facing message.
            client.onEvent(OnlineEvent.Error("החיבור לרשת נקטע. נסה לחפש יריב מחדש."))
        }
    }
}
