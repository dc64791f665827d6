// Stand-in for the ttlynx SDK's template option: where a template is loaded from.
package com.bytedance.sdk.ttlynx.api.template

abstract class TemplateOption
