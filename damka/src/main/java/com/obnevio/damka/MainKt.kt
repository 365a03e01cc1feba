@file:JvmName("MainKt")

package com.obnevio.damka

import androidx.compose.ui.window.application

fun main() = application(content = `ComposableSingletons$MainKt`.lambda_2)
