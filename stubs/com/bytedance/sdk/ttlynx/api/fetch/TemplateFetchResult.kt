// Stand-in for the ttlynx SDK's fetch result: c() config version, d() source, i() local info, h() remote info.
package com.bytedance.sdk.ttlynx.api.fetch

class TemplateFetchResult(
    private val version: Long,
    private val from: String,
    private val local: Local?,
    private val remote: Remote?
) {
    fun c(): Long = version
    fun d(): String = from
    fun i(): Local? = local
    fun h(): Remote? = remote

    /** g(): the gecko channel the template came from. */
    class Local(private val channel: String?) {
        fun g(): String? = channel
    }

    /** a(): the remote bundle name. */
    class Remote(private val bundle: String?) {
        fun a(): String? = bundle
    }
}
