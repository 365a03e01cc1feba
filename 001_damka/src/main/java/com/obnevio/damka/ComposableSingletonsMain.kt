package com.obnevio.damka

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.FrameWindowScope

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$MainKt` {
    /**
     * Window content keyed 269060014, the same number its body passes to traceEventStart, so both
     * must change together.
     */
    internal var lambda_1: @Composable FrameWindowScope.() -> Unit =
        composableLambdaInstance(269060014, false, ComposableSingletonsMain1) as @Composable FrameWindowScope.() -> Unit

    internal var lambda_2: @Composable ApplicationScope.() -> Unit =
        composableLambdaInstance(2116212188, false, ComposableSingletonsMain2) as @Composable ApplicationScope.() -> Unit
}
