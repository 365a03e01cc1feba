/*
 * Exposes experimental Res properties that map resource names to resources for drawables, strings,
 * string arrays, plurals and fonts. Each map is held in a private lazy and built on first read.
 * The drawable map is filled by the common drawable collector. The other four builders add no
 * entries, so those maps are empty.
 */
package com.obnevio.damka.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * Built once, on first access; Kotlin's default lazy mode synchronizes this build, so concurrent
 * first readers all get the same map instance.
 */
private val allDrawableResourcesLazy = lazy {
    mutableMapOf<String, DrawableResource>().apply {
        _collectCommonMainDrawable0Resources(this)
    }
}

@ExperimentalResourceApi
public val Res.allDrawableResources: Map<String, DrawableResource>
    get() = allDrawableResourcesLazy.value

private val allStringResourcesLazy = lazy {
    mutableMapOf<String, StringResource>().apply {
    }
}

@ExperimentalResourceApi
public val Res.allStringResources: Map<String, StringResource>
    get() = allStringResourcesLazy.value

private val allStringArrayResourcesLazy = lazy {
    mutableMapOf<String, StringArrayResource>().apply {
    }
}

@ExperimentalResourceApi
public val Res.allStringArrayResources: Map<String, StringArrayResource>
    get() = allStringArrayResourcesLazy.value

private val allPluralStringResourcesLazy = lazy {
    mutableMapOf<String, PluralStringResource>().apply {
    }
}

@ExperimentalResourceApi
public val Res.allPluralStringResources: Map<String, PluralStringResource>
    get() = allPluralStringResourcesLazy.value

private val allFontResourcesLazy = lazy {
    mutableMapOf<String, FontResource>().apply {
    }
}

@ExperimentalResourceApi
public val Res.allFontResources: Map<String, FontResource>
    get() = allFontResourcesLazy.value
