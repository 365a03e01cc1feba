/*
 * Checks CheckersRules on boards built square by square: forced and chained captures, crowning,
 * wins, serialization and refusal of an illegal move. Squares run from 0 to 63 row by row. Light
 * advances toward lower indexes and dark toward higher ones, so one diagonal step changes the
 * index by 7 or 9.
 */
package com.obnevio.damka.shared

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

class CheckersRulesTest {
    private fun board(turn: Int, vararg pieces: Pair<Int, Int>) =
        BoardState(IntArray(64).also { cells -> pieces.forEach { (square, piece) -> cells[square] = piece } }, turn)

    @Test
    fun captureIsForcedOverSimpleMoves() {
        val board = board(LIGHT, 42 to LIGHT_MAN, 33 to DARK_MAN, 46 to LIGHT_MAN)
        assertEquals(listOf(Move(listOf(42, 24), listOf(33))), CheckersRules.legalMoves(board))
    }

    @Test
    fun chainCaptureJumpsOnAndRemovesEveryPiece() {
        // Light jumps from 49 over 42 to 35, then from 35 over 28 to 21. The man on 7 is not on
        // that path, so it stays and the turn passes to dark.
        val board = board(LIGHT, 49 to LIGHT_MAN, 42 to DARK_MAN, 28 to DARK_MAN, 7 to DARK_MAN)
        val chain = Move(listOf(49, 35, 21), listOf(42, 28))
        assertEquals(listOf(chain), CheckersRules.legalMoves(board))
        assertEquals(board(DARK, 21 to LIGHT_MAN, 7 to DARK_MAN), CheckersRules.applyMove(board, chain))
    }

    @Test
    fun manIsCrownedOnTheLastRow() {
        val after = CheckersRules.applyMove(board(LIGHT, 10 to LIGHT_MAN, 62 to DARK_MAN), Move(listOf(10, 1)))
        assertEquals(LIGHT_KING, after.cells[1])
        val dark = CheckersRules.applyMove(board(DARK, 49 to DARK_MAN, 1 to LIGHT_MAN), Move(listOf(49, 56)))
        assertEquals(DARK_KING, dark.cells[56])
    }

    @Test
    fun winnerWhenASideHasNoPiecesOrNoMoves() {
        assertEquals(LIGHT, CheckersRules.winner(board(DARK, 42 to LIGHT_MAN)))
        // Dark's only man, on 1, has both forward squares, 8 and 10, taken. The jump over 10 lands
        // on the occupied 19, and the jump over 8 would run off the board, so dark cannot move.
        assertEquals(LIGHT, CheckersRules.winner(board(DARK, 1 to DARK_MAN, 8 to LIGHT_MAN, 10 to LIGHT_MAN, 19 to LIGHT_MAN)))
        assertNull(CheckersRules.winner(CheckersRules.initialBoard()))
    }

    @Test
    fun serializeRoundTrips() {
        val board = CheckersRules.applyMove(CheckersRules.initialBoard(), Move(listOf(42, 33)))
        assertEquals(board, CheckersRules.deserialize(CheckersRules.serialize(board)))
    }

    @Test
    fun illegalMoveIsRefused() {
        assertFailsWith<IllegalArgumentException> { CheckersRules.applyMove(CheckersRules.initialBoard(), Move(listOf(42, 26))) }
    }
}
