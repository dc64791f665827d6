@file:JvmName("JsonUtils")

package com.ss.android.base.baselib.util

import org.json.JSONObject

/**
 * Shallow merge: values from other overwrite keys of the same name, and nested objects are shared.
 * A null other changes nothing.
 */
fun JSONObject.merge(other: JSONObject?) {
    if (other == null) {
        return
    }

    val keysIt = other.keys()
    while (keysIt?.hasNext() == true) {
        val s = keysIt.next()
        put(s, other[s])
    }
}

/**
 * Shallow copy: nested JSONObjects and arrays stay shared with the source.
 */
fun JSONObject.copy(): JSONObject {
    val copy = JSONObject()
    val keysIt = keys()
    while (keysIt.hasNext()) {
        val s = keysIt.next()
        copy.put(s, get(s))
    }
    return copy
}
