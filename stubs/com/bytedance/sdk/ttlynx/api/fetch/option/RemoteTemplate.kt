// Stand-in for the ttlynx SDK's remote template option: h() its URL.
package com.bytedance.sdk.ttlynx.api.fetch.option

import com.bytedance.sdk.ttlynx.api.template.TemplateOption

class RemoteTemplate(private val url: String) : TemplateOption() {
    fun h(): String = url
}
