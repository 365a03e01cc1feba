package com.obnevio.damka

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.FrameWindowScope

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$MainKt` {
    /** Window content; its body object passes 269060014 to traceEventStart. */
    internal var lambda_1: @Composable FrameWindowScope.() -> Unit =
        { ComposableSingletonsMain1(this, currentComposer, 0) }

    internal var lambda_2: @Composable ApplicationScope.() -> Unit =
        { ComposableSingletonsMain2(this, currentComposer, 0) }
}
