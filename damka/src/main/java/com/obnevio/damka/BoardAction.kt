/*
 * Defines the closed set of board actions: select a square, apply a move, show a rule message, or
 * clear.
 */
package com.obnevio.damka

import com.obnevio.damka.shared.Move

internal sealed interface BoardAction {
    data class Select(val square: Int) : BoardAction
    data class Apply(val move: Move) : BoardAction
    data class Rule(val message: String) : BoardAction
    data object Clear : BoardAction
}
