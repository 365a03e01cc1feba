/*
 * Opens the main window, 1180 by 820 dp, titled Damka with the app icon; closing it exits the
 * application and its body is MainComposables.windowContent. invoke receives the composer and
 * changed flags directly, records whether applicationScope changed, and skips the body when
 * nothing differs and the composer is skipping, emitting trace events only while tracing runs.
 */
package com.obnevio.damka

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.rememberWindowState
import com.obnevio.damka.generated.resources.Res
import com.obnevio.damka.generated.resources.damka_app_icon
import org.jetbrains.compose.resources.painterResource

@Suppress("ktlint:standard:function-naming")
internal object DamkaWindow {
    @Composable
    operator fun invoke(
        applicationScope: ApplicationScope,
        composer: Composer,
        changed: Int
    ) {
        // Mark the application scope as changed or unchanged when the caller left it undetermined
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.changed(applicationScope)) 4 else 2
        }
        // Example: changed 0x10 with an unchanged scope gives dirty 0x12, which matches and skips;
        // a changed scope gives 0x14, whose masked value 0x10 does not match, so the window is
        // emitted again.
        if ((dirty and 0x13) == 0x12 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                2116212188,
                dirty,
                -1,
                "com.obnevio.damka.ComposableSingletons${'$'}MainKt.lambda-2.<anonymous> (Main.kt:12)"
            )
        }
        Window(
            onCloseRequest = applicationScope::exitApplication,
            state = rememberWindowState(width = 1180.dp, height = 820.dp),
            title = "Damka",
            icon = painterResource(
                resource = Res.drawable.damka_app_icon
            ),
            content = MainComposables.windowContent
        )
        if (isTraceInProgress()) traceEventEnd()
    }
}
