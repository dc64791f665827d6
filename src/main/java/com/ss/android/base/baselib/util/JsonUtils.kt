/*
 * Shallow JSON helpers. merge copies another object's top-level entries into the receiver, and
 * copy builds a new object whose nested values are shared with the source.
 */
@file:JvmName("JsonUtils")

package com.ss.android.base.baselib.util

import org.json.JSONObject

fun JSONObject.merge(other: JSONObject?) {
    // A null source leaves the receiver unchanged.
    if (other == null) {
        return
    }

    val keysIt = other.keys()
    while (keysIt?.hasNext() == true) {
        val key = keysIt.next()
        // For keys present in both objects, the value from other replaces the receiver's.
        put(key, other[key])
    }
}

fun JSONObject.copy(): JSONObject {
    val copy = JSONObject()
    val keysIt = keys()
    while (keysIt.hasNext()) {
        val key = keysIt.next()
        copy.put(key, get(key))
    }
    return copy
}
