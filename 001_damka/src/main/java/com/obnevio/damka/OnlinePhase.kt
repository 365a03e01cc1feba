package com.obnevio.damka

private enum class OnlinePhase { Lobby, Searching, Game }
