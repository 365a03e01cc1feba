/*
 * Supplies the window's body by building one remembered DesktopGameStore, kept across
 * recompositions, and passing it to DamkaApp.
 */
package com.obnevio.damka

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.window.FrameWindowScope

@Suppress("ktlint:standard:function-naming")
internal object DamkaWindowContent {
    @Composable
    operator fun invoke(
        windowScope: FrameWindowScope,
        composer: Composer,
        changed: Int
    ) {
        // windowScope is never checked with the composer, so skipping rests only on the caller's
        // flags: 0x10 can skip, 0x11 never does.
        if ((changed and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                269060014,
                changed,
                -1,
                "com.obnevio.damka.ComposableSingletons${'$'}MainKt.lambda-1.<anonymous> (Main.kt:18)"
            )
        }
        val store = remember { DesktopGameStore() }
        DamkaApp(store)
        if (isTraceInProgress()) traceEventEnd()
    }
}
