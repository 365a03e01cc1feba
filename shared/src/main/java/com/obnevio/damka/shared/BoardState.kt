/*
 * Holds 64 cell codes and the side to move, comparing and hashing cells by content so equal
 * positions are equal.
 */
package com.obnevio.damka.shared

data class BoardState(
    val cells: IntArray,
    val turn: Int = LIGHT,
) {
    override fun equals(other: Any?): Boolean =
        other is BoardState && cells.contentEquals(other.cells) && turn == other.turn

    override fun hashCode(): Int = 31 * cells.contentHashCode() + turn

    override fun toString(): String =
        "BoardState(cells=${cells.contentToString()}, turn=$turn)"
}
