// Stand-in for the Microsoft speech SDK's SourceLanguageConfig: the stand-in recognizer's text has no language.
package com.microsoft.cognitiveservices.speech;

public final class SourceLanguageConfig {
    private SourceLanguageConfig() {
    }

    /**
     * The language is ignored in this stub, while the SDK's config carries it to the recognizer.
     */
    public static SourceLanguageConfig fromLanguage(String language) {
        return new SourceLanguageConfig();
    }
}
