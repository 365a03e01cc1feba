/*
 * Holds one compile-time constant: the secure WebSocket address for the game server.
 */
package com.obnevio.damka

object AppConfig {
    const val SERVER_URL = "wss://game-server.example/play"
}
