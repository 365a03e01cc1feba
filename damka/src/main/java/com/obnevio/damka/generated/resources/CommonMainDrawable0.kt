/*
 * Caches each drawable lazily, so its init function runs at most once and every reader shares one
 * instance.
 */
package com.obnevio.damka.generated.resources

import org.jetbrains.compose.resources.DrawableResource

internal object CommonMainDrawable0 {
    public val damka_app_icon: DrawableResource by lazy { init_damka_app_icon() }
    public val damka_key_art: DrawableResource by lazy { init_damka_key_art() }
}
