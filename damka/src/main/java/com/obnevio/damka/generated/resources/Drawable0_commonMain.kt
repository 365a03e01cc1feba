/*
 * Registers and defines the two drawables. The collector fills a name-keyed map for the
 * all-drawables lookup. The Res.drawable extensions return the cached objects, and the init
 * functions build each resource from its id and packaged PNG path.
 */
package com.obnevio.damka.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Map keys are the bare names, without the "drawable:" prefix that the resource ids carry.
  map.put("damka_app_icon", CommonMainDrawable0.damka_app_icon)
  map.put("damka_key_art", CommonMainDrawable0.damka_key_art)
}

internal val Res.drawable.damka_app_icon: DrawableResource
  get() = CommonMainDrawable0.damka_app_icon

/**
 * Builds a single item with no qualifiers, so this one PNG is the only variant of the resource.
 */
internal fun init_damka_app_icon(): DrawableResource =
      DrawableResource("drawable:damka_app_icon", setOf(
          ResourceItem(setOf(), "composeResources/com.obnevio.damka.generated.resources/drawable/damka_app_icon.png", -1, -1),
      ))

internal val Res.drawable.damka_key_art: DrawableResource
  get() = CommonMainDrawable0.damka_key_art

internal fun init_damka_key_art(): DrawableResource =
      DrawableResource("drawable:damka_key_art", setOf(
          ResourceItem(setOf(), "composeResources/com.obnevio.damka.generated.resources/drawable/damka_key_art.png", -1, -1),
      ))
