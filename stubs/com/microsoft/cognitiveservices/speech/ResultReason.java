// Stand-in for the Microsoft speech SDK's ResultReason.
package com.microsoft.cognitiveservices.speech;

/**
 * The SDK's enum has more reasons, such as RecognizedIntent and TranslatedSpeech.
 */
public enum ResultReason {
    NoMatch,
    Canceled,
    RecognizingSpeech,
    RecognizedSpeech
}
