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
internal object ComposableSingletonsMain2 {
    @Composable
    operator fun invoke(
        p1: ApplicationScope,
        p2: Composer,
        p3: Int
    ) {
        // Mark the application scope as changed or unchanged when the caller left it undetermined
        var dirty = p3
        // When the caller left the scope's state undetermined, ask the composer: 4 means changed,
        // 2 means unchanged.
        if ((p3 and 6) == 0) {
            dirty = dirty or if (p2.changed(p1)) 4 else 2
        }
        // Skip only if the scope was reported unchanged (2) and flag 0x10 is set with bit 0x01
        // clear.
        if ((dirty and 0x13) == 0x12 && p2.skipping) {
            p2.skipToGroupEnd()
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
        // Closing the window exits the whole application. The remembered state makes 1180×820 dp
        // only the initial size.
        Window(
            onCloseRequest = p1::exitApplication,
            state = rememberWindowState(width = 1180.dp, height = 820.dp),
            title = "Damka",
            icon = painterResource(
                resource = Res.drawable.damka_app_icon
            ),
            content = `ComposableSingletons$MainKt`.lambda_1
        )
        if (isTraceInProgress()) traceEventEnd()
    }
}
