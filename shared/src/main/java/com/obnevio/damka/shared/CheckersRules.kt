/*
 * Applies checkers rules to a row-major 64-cell board (square = row*8+col). legalMoves collects
 * complete capture chains for every piece of a side through recursive collectCaptures on copied
 * arrays, and offers one-step moves only when no capture exists. applyMove accepts a request only
 * if its path equals a generated move, then clears the origin and captured squares, promotes and
 * passes the turn. winner builds on legalMoves, and serialize and deserialize round-trip a
 * turn-plus-cells string.
 */
package com.obnevio.damka.shared

object CheckersRules {
    /**
     * Dark men take the odd (row+col) squares of rows 0-2 and light men those of rows 5-7, twelve
     * each, and light moves first.
     */
    fun initialBoard(): BoardState {
        val cells = IntArray(64)
        for (row in 0..2) {
            for (col in 0 until 8) {
                if ((row + col) % 2 == 1) cells[index(row, col)] = DARK_MAN
            }
        }
        for (row in 5..7) {
            for (col in 0 until 8) {
                if ((row + col) % 2 == 1) cells[index(row, col)] = LIGHT_MAN
            }
        }
        return BoardState(cells, LIGHT)
    }

    /**
     * side defaults to the board's turn, and every returned list is sorted by moveSort, so callers
     * see a stable order.
     */
    fun legalMoves(board: BoardState, side: Int = board.turn): List<Move> {
        val captures = mutableListOf<Move>()
        board.cells.forEachIndexed { square, piece ->
            if (owner(piece) == side) {
                collectCaptures(board.cells, square, piece, listOf(square), emptyList(), captures)
            }
        }
        // Captures are mandatory: simple moves are only offered when none exist.
        if (captures.isNotEmpty()) return captures.sortedWith(moveSort)

        val simple = mutableListOf<Move>()
        board.cells.forEachIndexed { square, piece ->
            if (owner(piece) == side) {
                val row = row(square)
                val col = col(square)
                for ((dr, dc) in directions(piece)) {
                    val nr = row + dr
                    val nc = col + dc
                    if (inBounds(nr, nc) && board.cells[index(nr, nc)] == EMPTY) {
                        simple += Move(listOf(square, index(nr, nc)))
                    }
                }
            }
        }
        return simple.sortedWith(moveSort)
    }

    fun applyMove(board: BoardState, requested: Move): BoardState {
        // Matching is by path only, and the generated move's captured list is the one applied; a
        // path that stops mid-chain is rejected because only complete chains are generated.
        val move = legalMoves(board).firstOrNull { it.path == requested.path }
            ?: throw IllegalArgumentException("Illegal move: ${requested.path}")
        val cells = board.cells.copyOf()
        val from = move.path.firstOrNull() ?: throw IllegalArgumentException("Illegal move with empty path")
        val to = move.path.lastOrNull() ?: throw IllegalArgumentException("Illegal move with empty path")
        val moved = cells[from]
        cells[from] = EMPTY
        move.captured.forEach { cells[it] = EMPTY }
        // Promotion checks only the final square, so a man that crosses the far row mid-chain
        // stays a man.
        cells[to] = promote(moved, to)
        return BoardState(cells, opponent(board.turn))
    }

    /**
     * Null means play continues; a side with no pieces loses first, and otherwise the side to move
     * loses when it has no legal move.
     */
    fun winner(board: BoardState): Int? {
        val hasLight = board.cells.any { owner(it) == LIGHT }
        val hasDark = board.cells.any { owner(it) == DARK }
        if (!hasLight) return DARK
        if (!hasDark) return LIGHT
        return if (legalMoves(board, board.turn).isEmpty()) opponent(board.turn) else null
    }

    /**
     * The format is the turn, a semicolon, then 64 comma-separated codes; the initial board gives
     * "1;0,2,0,2,...".
     */
    fun serialize(board: BoardState): String = buildString {
        append(board.turn)
        append(';')
        append(board.cells.joinToString(","))
    }

    fun deserialize(value: String): BoardState {
        val parts = value.split(';', limit = 2)
        // A missing or non-numeric turn becomes LIGHT; non-numeric cell tokens are dropped, and
        // the starting layout is used unless exactly 64 integers remain.
        val turn = parts.getOrNull(0)?.toIntOrNull() ?: LIGHT
        val cells = parts.getOrNull(1)
            ?.split(',')
            ?.mapNotNull { it.toIntOrNull() }
            ?.takeIf { it.size == 64 }
            ?.toIntArray()
            ?: initialBoard().cells
        return BoardState(cells, turn)
    }

    fun owner(piece: Int): Int = when (piece) {
        LIGHT_MAN, LIGHT_KING -> LIGHT
        DARK_MAN, DARK_KING -> DARK
        else -> EMPTY
    }

    fun opponent(side: Int): Int = if (side == LIGHT) DARK else LIGHT
    fun row(square: Int): Int = square / 8
    fun col(square: Int): Int = square % 8
    fun index(row: Int, col: Int): Int = row * 8 + col

    fun sideName(side: Int): String = if (side == LIGHT) "לבן" else "אדום"

    // Follows capture chains recursively; only chains that cannot be extended further are recorded.
    private fun collectCaptures(
        cells: IntArray,
        square: Int,
        piece: Int,
        path: List<Int>,
        captured: List<Int>,
        out: MutableList<Move>,
    ) {
        var extended = false
        val row = row(square)
        val col = col(square)
        for ((dr, dc) in directions(piece)) {
            val midRow = row + dr
            val midCol = col + dc
            val landRow = row + dr * 2
            val landCol = col + dc * 2
            // Both the jumped and landing squares must be on the board; a light man on row 1
            // cannot jump upward because its landing row would be -1.
            if (!inBounds(midRow, midCol) || !inBounds(landRow, landCol)) continue
            val mid = index(midRow, midCol)
            val landing = index(landRow, landCol)
            if (owner(cells[mid]) == opponent(owner(piece)) && cells[landing] == EMPTY) {
                // Each branch gets its own copy with the origin and the jumped piece cleared, so
                // no piece is captured twice in one chain.
                val next = cells.copyOf()
                next[square] = EMPTY
                next[mid] = EMPTY
                next[landing] = piece
                extended = true
                collectCaptures(next, landing, piece, path + landing, captured + mid, out)
            }
        }
        // At the top call captured is empty, so a piece with no jump adds nothing.
        if (!extended && captured.isNotEmpty()) out += Move(path, captured)
    }

    /**
     * Rows grow downward: light men move toward row 0, dark men toward row 7, and kings both ways;
     * EMPTY gets no directions.
     */
    private fun directions(piece: Int): List<Pair<Int, Int>> = when (piece) {
        LIGHT_MAN -> listOf(-1 to -1, -1 to 1)
        DARK_MAN -> listOf(1 to -1, 1 to 1)
        LIGHT_KING, DARK_KING -> listOf(-1 to -1, -1 to 1, 1 to -1, 1 to 1)
        else -> emptyList()
    }

    private fun promote(piece: Int, square: Int): Int = when {
        piece == LIGHT_MAN && row(square) == 0 -> LIGHT_KING
        piece == DARK_MAN && row(square) == 7 -> DARK_KING
        else -> piece
    }

    private fun inBounds(row: Int, col: Int): Boolean = row in 0..7 && col in 0..7

    // Most captures first, then by origin square, then by destination square.
    private val moveSort = compareBy<Move>(
        { -it.captured.size },
        { it.path.firstOrNull() ?: Int.MAX_VALUE },
        { it.path.lastOrNull() ?: Int.MAX_VALUE },
    )
}
