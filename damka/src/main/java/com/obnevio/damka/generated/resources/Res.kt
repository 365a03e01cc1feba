/*
 * Acts as the root receiver for resource accessors: its nested objects serve as namespaces for
 * extension properties. Its two functions prefix a relative path with this module's resource
 * folder, then read the bytes (a suspending call) or resolve a URI.
 */
package com.obnevio.damka.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

public object Res {
  // Paths are relative to this module's composeResources directory
  @ExperimentalResourceApi
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/com.obnevio.damka.generated.resources/" + path)

  @ExperimentalResourceApi
  public fun getUri(path: String): String =
      getResourceUri("composeResources/com.obnevio.damka.generated.resources/" + path)

  public object drawable

  public object string

  public object array

  public object plurals

  public object font
}
