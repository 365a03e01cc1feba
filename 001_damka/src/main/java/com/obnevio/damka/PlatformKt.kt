@file:JvmName("PlatformKt")

package com.obnevio.damka

actual fun defaultServerUrl(): String = "wss://game-server.example/play"
