/*
 * Pairs a player name with the text of one chat message.
 */
package com.obnevio.damka

data class ChatLine(val player: String, val body: String)
