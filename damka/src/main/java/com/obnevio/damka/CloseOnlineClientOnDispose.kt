/*
 * Closes whichever online client the holder contains at dispose time; does nothing when it holds
 * none.
 */
package com.obnevio.damka

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class CloseOnlineClientOnDispose(
    private val clientDelegate: MutableState<KmpOnlineClient?>,
) : DisposableEffectResult {
    override fun dispose() {
        clientDelegate.value?.close()
    }
}
