package com.obnevio.damka

import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.cio.CIO

actual fun platformHttpClientEngine(): HttpClientEngineFactory<*> = CIO

actual fun defaultPlayerName(): String = System.getenv("DAMKA_PLAYER_NAME") ?: "שחקן"
