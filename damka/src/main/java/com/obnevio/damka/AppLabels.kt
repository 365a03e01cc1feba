package com.obnevio.damka

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
object AppLabels {
    /**
     * Each entry is the fixed content of a button, or of a text field's label; one shared instance
     * serves every call site.
     */
    internal var localGame: @Composable RowScope.() -> Unit =
        { Text("משחק מקומי") }

    internal var botGame: @Composable RowScope.() -> Unit =
        { Text("משחק נגד המחשב") }

    internal var onlineGame: @Composable RowScope.() -> Unit =
        { Text("משחק ברשת") }

    internal var backToMenu: @Composable RowScope.() -> Unit =
        { Text("חזרה לתפריט") }

    /**
     * Unlike its neighbours, this entry takes no RowScope receiver, so it only fits slots typed as
     * a plain composable lambda.
     */
    internal var playerName: @Composable () -> Unit =
        { Text("שם השחקן") }

    internal var search: @Composable RowScope.() -> Unit =
        { Text("חפש יריב") }

    internal var createRoom: @Composable RowScope.() -> Unit =
        { Text("צור חדר") }

    internal var joinRoom: @Composable RowScope.() -> Unit =
        { Text("הצטרף לחדר") }

    internal var cancelSearch: @Composable RowScope.() -> Unit =
        { Text("בטל חיפוש") }

    internal var continueSearching: @Composable RowScope.() -> Unit =
        { Text("המשך לחפש") }

    internal var playComputer: @Composable RowScope.() -> Unit =
        { Text("שחק נגד המחשב") }

    /**
     * Like playerName, this has no receiver and cannot be swapped with the RowScope entries.
     */
    internal var message: @Composable () -> Unit =
        { Text("הודעה") }

    internal var send: @Composable RowScope.() -> Unit =
        { Text("שלח") }
}
