/*
 * Gives the desktop the Ktor CIO HTTP engine and an environment-based default player name.
 */
package com.obnevio.damka

import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.cio.CIO

fun platformHttpClientEngine(): HttpClientEngineFactory<*> = CIO

fun defaultPlayerName(): String = System.getenv("DAMKA_PLAYER_NAME") ?: "שחקן"
