// Stand-in for the Microsoft speech SDK's CancellationErrorCode.
package com.microsoft.cognitiveservices.speech;

/**
 * The SDK's enum has more codes than these three, such as NoError, BadRequest and ServiceTimeout.
 */
public enum CancellationErrorCode {
    AuthenticationFailure,
    ConnectionFailure,
    RuntimeError
}
