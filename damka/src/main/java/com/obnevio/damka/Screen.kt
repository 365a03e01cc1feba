/*
 * Enumerates the four screen values Home, Local, Bot and Online.
 */
package com.obnevio.damka

internal enum class Screen {
    Home,
    Local,
    Bot,
    Online,
}
