/*
 * Integer codes for sides and pieces; each side's code equals its man's code.
 */
package com.obnevio.damka.shared

const val EMPTY = 0

const val LIGHT = 1

const val DARK = 2

const val LIGHT_MAN = 1

const val DARK_MAN = 2

const val LIGHT_KING = 3

const val DARK_KING = 4
