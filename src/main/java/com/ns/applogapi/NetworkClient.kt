/*
 * Each GET and POST goes, with its headers, to one client created when the object is first used,
 * and the client's string result is returned unchanged.
 */
package com.ns.applogapi

import com.bytedance.applog.network.INetworkClient
import com.bytedance.article.common.network.NetworkClient as HttpClient

/** AppLog's HTTP, sent through the app's network client. */
object NetworkClient : INetworkClient {
    private val client = HttpClient()

    override fun get(url: String, headers: Map<String, String>?): String = client.get(url, headers)

    override fun post(url: String, data: ByteArray?, headers: Map<String, String>?): String =
        client.post(url, data, headers)
}
