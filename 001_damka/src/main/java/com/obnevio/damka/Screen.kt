package com.obnevio.damka

private enum class Screen {
    Home,
    Local,
    Bot,
    Online,
}
