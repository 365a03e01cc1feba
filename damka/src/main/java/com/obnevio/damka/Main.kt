/*
 * Starts the desktop application, using MainComposables.applicationContent as its content.
 */
package com.obnevio.damka

import androidx.compose.ui.window.application

fun main() = application(content = MainComposables.applicationContent)
