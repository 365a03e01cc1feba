/*
 * Keeps the composable lambdas passed to application and to the window as content. Each one
 * forwards its receiver and the current composer, with change flags of 0, to DamkaWindow or
 * DamkaWindowContent.
 */
package com.obnevio.damka

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.FrameWindowScope

@Suppress("ktlint:standard:function-naming")
object MainComposables {
    /** Window content; its body object passes 269060014 to traceEventStart. */
    internal var windowContent: @Composable FrameWindowScope.() -> Unit =
        { DamkaWindowContent(this, currentComposer, 0) }

    internal var applicationContent: @Composable ApplicationScope.() -> Unit =
        { DamkaWindow(this, currentComposer, 0) }
}
