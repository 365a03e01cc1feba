/*
 * Picks a move for one side by scoring each legal move with depth-limited minimax and alpha-beta
 * pruning. chooseMove handles the top ply itself and passes each resulting board to search. search
 * recurses through CheckersRules.legalMoves and applyMove until it finds a winner, reaches zero
 * depth or runs out of moves, then falls back to evaluate. evaluate scores material, the forward
 * progress of the side's own pieces and the difference in mobility. No state is kept between
 * calls.
 */
package com.obnevio.damka

import com.obnevio.damka.shared.BoardState
import com.obnevio.damka.shared.CheckersRules
import com.obnevio.damka.shared.DARK_KING
import com.obnevio.damka.shared.DARK_MAN
import com.obnevio.damka.shared.EMPTY
import com.obnevio.damka.shared.LIGHT
import com.obnevio.damka.shared.LIGHT_KING
import com.obnevio.damka.shared.LIGHT_MAN
import com.obnevio.damka.shared.Move

object CheckersAi {
    /**
     * Returns null when it is not side's turn or side has no legal moves; on ties the earliest
     * move wins, since only a strictly greater score replaces it.
     */
    fun chooseMove(board: BoardState, side: Int, depth: Int = 5): Move? {
        if (board.turn != side) return null
        val moves = CheckersRules.legalMoves(board, side)
        if (moves.isEmpty()) return null
        var bestScore = Int.MIN_VALUE
        var bestMove = moves.first()
        for (move in moves) {
            // Children start at depth - 1, so the default depth 5 covers five plies including this
            // one.
            val score = search(CheckersRules.applyMove(board, move), side, depth - 1, Int.MIN_VALUE + 1, Int.MAX_VALUE - 1)
            if (score > bestScore) {
                bestScore = score
                bestMove = move
            }
        }
        return bestMove
    }

    // Minimax with alpha-beta pruning; quicker wins and slower losses score higher.
    private fun search(board: BoardState, aiSide: Int, depth: Int, alphaStart: Int, betaStart: Int): Int {
        CheckersRules.winner(board)?.let { winner ->
            val magnitude = 10_000 + depth
            return if (winner == aiSide) magnitude else -magnitude
        }
        if (depth == 0) return evaluate(board, aiSide)
        val moves = CheckersRules.legalMoves(board)
        if (moves.isEmpty()) return evaluate(board, aiSide)
        var alpha = alphaStart
        var beta = betaStart
        return if (board.turn == aiSide) {
            var best = Int.MIN_VALUE + 1
            for (move in moves) {
                val score = search(CheckersRules.applyMove(board, move), aiSide, depth - 1, alpha, beta)
                best = maxOf(best, score)
                alpha = maxOf(alpha, score)
                if (alpha >= beta) break
            }
            best
        } else {
            var best = Int.MAX_VALUE - 1
            for (move in moves) {
                val score = search(CheckersRules.applyMove(board, move), aiSide, depth - 1, alpha, beta)
                best = minOf(best, score)
                beta = minOf(beta, score)
                if (alpha >= beta) break
            }
            best
        }
    }

    private fun evaluate(board: BoardState, side: Int): Int {
        var score = 0
        board.cells.forEachIndexed { square, piece ->
            val pieceValue = when (piece) {
                LIGHT_MAN, DARK_MAN -> 100
                LIGHT_KING, DARK_KING -> 175
                else -> 0
            }
            if (piece == EMPTY) return@forEachIndexed
            val owner = CheckersRules.owner(piece)
            val advancement = if (owner == side) {
                // Light pieces earn more the lower their row and dark pieces the higher; a light
                // man on row 2 adds (7-2)*4 = 20.
                if (owner == LIGHT) (7 - CheckersRules.row(square)) else CheckersRules.row(square)
            } else 0
            score += if (owner == side) pieceValue + advancement * 4 else -pieceValue
        }
        val mobility = CheckersRules.legalMoves(board, side).size - CheckersRules.legalMoves(board, CheckersRules.opponent(side)).size
        return score + mobility * 6
    }
}
