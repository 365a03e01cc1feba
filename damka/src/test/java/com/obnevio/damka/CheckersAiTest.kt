/*
 * Checks that the computer, playing dark, takes the double jump from 17 over 26 and 44 to 53,
 * which captures both light men on the board.
 */
package com.obnevio.damka

import com.obnevio.damka.shared.BoardState
import com.obnevio.damka.shared.DARK
import com.obnevio.damka.shared.DARK_MAN
import com.obnevio.damka.shared.LIGHT_MAN
import com.obnevio.damka.shared.Move
import kotlin.test.Test
import kotlin.test.assertEquals

class CheckersAiTest {
    @Test
    fun takesTheCaptureThatWins() {
        val cells = IntArray(64)
        cells[19] = DARK_MAN
        cells[17] = DARK_MAN
        cells[26] = LIGHT_MAN
        cells[44] = LIGHT_MAN
        val move = CheckersAi.chooseMove(BoardState(cells, DARK), DARK)
        assertEquals(Move(listOf(17, 35, 53), listOf(26, 44)), move)
    }
}
