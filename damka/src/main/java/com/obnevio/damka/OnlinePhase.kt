/*
 * Distinguishes three stages of online play: lobby, searching and game.
 */
package com.obnevio.damka

internal enum class OnlinePhase { Lobby, Searching, Game }
