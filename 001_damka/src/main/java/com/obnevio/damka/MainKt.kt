@file:JvmName("MainKt")

package com.obnevio.damka

import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application

fun main() = application {
    Window(
        title = "Damka",
        onCloseRequest = ::exitApplication,
    ) {
        App()
    }
}
