/*
 * Builds and reads flat JSON messages. json writes "type" and then each pair as a string field,
 * and a repeated key keeps its last value. str returns empty for a missing field or JSON null.
 */
package com.obnevio.damka

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

internal fun JsonObject.str(name: String): String = get(name)?.jsonPrimitive?.contentOrNull.orEmpty()

internal fun json(type: String, vararg pairs: Pair<String, String>): JsonObject = buildJsonObject {
    put("type", JsonPrimitive(type))
    pairs.forEach { (key, value) -> put(key, JsonPrimitive(value)) }
}
