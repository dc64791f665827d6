// Stand-in for the ttlynx SDK's local (gecko) template option: i() channel dir, j() file name, h() fetch ways.
package com.bytedance.sdk.ttlynx.api.fetch

import com.bytedance.sdk.ttlynx.api.template.TemplateOption

class LocalTemplate(private val channel: String, private val name: String, private val ways: List<String>) : TemplateOption() {
    fun i(): String = channel
    fun j(): String = name
    fun h(): Iterable<String> = ways
}
