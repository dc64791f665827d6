/*
 * Base URL that request paths such as "api/event/report" are appended to.
 */
@file:JvmName("ApiUrls")

package com.ss.android.base.baselib.model

val baseUrl: String = "https://api.app.example/"
