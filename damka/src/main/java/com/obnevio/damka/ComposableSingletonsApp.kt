package com.obnevio.damka

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$AppKt` {
    /**
     * Each entry is a composable lambda that calls its body object; one shared instance serves
     * every call site.
     */
    internal var lambda_1: @Composable RowScope.() -> Unit =
        { ComposableSingletonsApp1(this) }

    internal var lambda_2: @Composable RowScope.() -> Unit =
        { ComposableSingletonsApp6(this) }

    internal var lambda_3: @Composable RowScope.() -> Unit =
        { ComposableSingletonsApp7(this) }

    internal var lambda_4: @Composable RowScope.() -> Unit =
        { ComposableSingletonsApp8(this) }

    /**
     * Unlike its neighbours, this entry takes no RowScope receiver, so it only fits slots typed as
     * a plain composable lambda.
     */
    internal var lambda_5: @Composable () -> Unit =
        { ComposableSingletonsApp9() }

    internal var lambda_6: @Composable RowScope.() -> Unit =
        { ComposableSingletonsApp10(this) }

    internal var lambda_7: @Composable RowScope.() -> Unit =
        { ComposableSingletonsApp11(this) }

    internal var lambda_8: @Composable RowScope.() -> Unit =
        { ComposableSingletonsApp12(this) }

    internal var lambda_9: @Composable RowScope.() -> Unit =
        { ComposableSingletonsApp13(this) }

    internal var lambda_10: @Composable RowScope.() -> Unit =
        { ComposableSingletonsApp2(this) }

    internal var lambda_11: @Composable RowScope.() -> Unit =
        { ComposableSingletonsApp3(this) }

    /**
     * Like lambda_5, this has no receiver and cannot be swapped with the RowScope entries.
     */
    internal var lambda_12: @Composable () -> Unit =
        { ComposableSingletonsApp4() }

    internal var lambda_13: @Composable RowScope.() -> Unit =
        { ComposableSingletonsApp5(this) }
}
