/*
 * Why a session failed; ErrorMapper sends unmatched engine codes to Others.
 */
package com.bytedance.services.speech.asr

enum class ErrorCode {
    ErrorSilent,
    ErrorTooLong,
    ErrorAuthentication,
    ErrorNetwork,
    ErrorQPS,
    Others
}
