/*
 * Drives DamkaApp through the Compose UI test harness against a real DesktopGameStore. It covers
 * reaching every screen from the menu, local taps that show a rule message and save a move, and a
 * computer reply in bot mode.
 */
package com.obnevio.damka

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.obnevio.damka.shared.CheckersRules
import com.obnevio.damka.shared.DARK
import com.obnevio.damka.shared.LIGHT
import com.obnevio.damka.shared.LIGHT_MAN
import kotlin.test.Test
import kotlin.test.assertEquals

@OptIn(ExperimentalTestApi::class)
class DamkaAppTest {
    private val store = DesktopGameStore()

    @Test
    fun homeReachesEveryScreen() = runComposeUiTest {
        setContent { DamkaApp(store) }
        for (button in listOf("משחק מקומי", "משחק נגד המחשב")) {
            onNodeWithText(button).performClick()
            onNodeWithText("משחק חדש").assertExists()
            onNodeWithText("חזרה לתפריט").performClick()
        }
        onNodeWithText("משחק ברשת").performClick()
        onNodeWithText("חפש יריב").assertExists()
    }

    @Test
    fun localClicksShowBrokenRulesAndMakeSavedMoves() = runComposeUiTest {
        // The board is seeded before setContent because GameScreen reads the latest saved board
        // once, when it is first composed.
        store.saveGame("local", "local", CheckersRules.initialBoard())
        setContent { DamkaApp(store) }
        onNodeWithText("משחק מקומי").performClick()
        // At the opening position light moves, so tapping 17 gives the wrong-piece rule message
        // instead of a selection.
        onNodeWithTag("square-17").performClick()
        onNodeWithText("זה לא הכלי שלך").assertExists()
        onNodeWithTag("square-42").performClick()
        onNodeWithTag("square-33").performClick()
        onNodeWithText("תור: ${CheckersRules.sideName(DARK)}").assertExists()
        assertEquals(LIGHT_MAN, store.latestGame("local")?.cells?.get(33))
    }

    @Test
    fun computerAnswersThePlayersMove() = runComposeUiTest {
        store.saveGame("bot", "computer", CheckersRules.initialBoard())
        setContent { DamkaApp(store) }
        onNodeWithText("משחק נגד המחשב").performClick()
        onNodeWithTag("square-42").performClick()
        onNodeWithTag("square-33").performClick()
        // The computer's move is computed off the UI thread, so the test polls the store until
        // dark has answered and the turn is back to light.
        waitUntil(timeoutMillis = 10_000) { store.latestGame("bot")?.turn == LIGHT }
        val darkAtHome = store.latestGame("bot")!!.cells.toList().slice(0 until 24).count { CheckersRules.owner(it) == DARK }
        assertEquals(11, darkAtHome)
        onNodeWithText("תור: ${CheckersRules.sideName(LIGHT)}").assertExists()
    }
}
