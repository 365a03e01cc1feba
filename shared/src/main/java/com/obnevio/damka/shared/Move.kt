/*
 * Stores a move as its visited squares plus the squares it captures.
 */
package com.obnevio.damka.shared

data class Move(val path: List<Int>, val captured: List<Int> = emptyList())
