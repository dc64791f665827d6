// Stand-in for the ttlynx SDK's external template option: j() its URL.
package com.bytedance.sdk.ttlynx.api.fetch.option

import com.bytedance.sdk.ttlynx.api.template.TemplateOption

class ExternalTemplate(private val url: String) : TemplateOption() {
    fun j(): String = url
}
