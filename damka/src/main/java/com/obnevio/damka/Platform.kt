/*
 * Fixed server address, used when no serverUrl setting is stored.
 */
package com.obnevio.damka

fun defaultServerUrl(): String = "wss://game-server.example/play"
