package com.obnevio.damka

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$AppKt` {
    /**
     * Each entry wraps a body object under a fixed integer key. False leaves the lambda untracked,
     * so one shared instance serves every call site.
     */
    internal var lambda_1: @Composable RowScope.() -> Unit =
        composableLambdaInstance(-457770643, false, ComposableSingletonsApp1) as @Composable RowScope.() -> Unit

    internal var lambda_2: @Composable RowScope.() -> Unit =
        composableLambdaInstance(558137636, false, ComposableSingletonsApp6) as @Composable RowScope.() -> Unit

    internal var lambda_3: @Composable RowScope.() -> Unit =
        composableLambdaInstance(-219659594, false, ComposableSingletonsApp7) as @Composable RowScope.() -> Unit

    internal var lambda_4: @Composable RowScope.() -> Unit =
        composableLambdaInstance(1104301101, false, ComposableSingletonsApp8) as @Composable RowScope.() -> Unit

    /**
     * Unlike its neighbours, this entry takes no RowScope receiver, so it only fits slots typed as
     * a plain composable lambda.
     */
    internal var lambda_5: @Composable () -> Unit =
        composableLambdaInstance(201952224, false, ComposableSingletonsApp9) as @Composable () -> Unit

    internal var lambda_6: @Composable RowScope.() -> Unit =
        composableLambdaInstance(1673316790, false, ComposableSingletonsApp10) as @Composable RowScope.() -> Unit

    internal var lambda_7: @Composable RowScope.() -> Unit =
        composableLambdaInstance(56666424, false, ComposableSingletonsApp11) as @Composable RowScope.() -> Unit

    internal var lambda_8: @Composable RowScope.() -> Unit =
        composableLambdaInstance(-48778026, false, ComposableSingletonsApp12) as @Composable RowScope.() -> Unit

    internal var lambda_9: @Composable RowScope.() -> Unit =
        composableLambdaInstance(-1662363884, false, ComposableSingletonsApp13) as @Composable RowScope.() -> Unit

    internal var lambda_10: @Composable RowScope.() -> Unit =
        composableLambdaInstance(-374498546, false, ComposableSingletonsApp2) as @Composable RowScope.() -> Unit

    internal var lambda_11: @Composable RowScope.() -> Unit =
        composableLambdaInstance(-186740885, false, ComposableSingletonsApp3) as @Composable RowScope.() -> Unit

    /**
     * Like lambda_5, this has no receiver and cannot be swapped with the RowScope entries.
     */
    internal var lambda_12: @Composable () -> Unit =
        composableLambdaInstance(-1404460422, false, ComposableSingletonsApp4) as @Composable () -> Unit

    internal var lambda_13: @Composable RowScope.() -> Unit =
        composableLambdaInstance(-530415792, false, ComposableSingletonsApp5) as @Composable RowScope.() -> Unit
}
