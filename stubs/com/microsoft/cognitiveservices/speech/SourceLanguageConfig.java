// Stand-in for the Microsoft speech SDK's SourceLanguageConfig: the recognition language.
package com.microsoft.cognitiveservices.speech;

public final class SourceLanguageConfig {
    final String language;

    private SourceLanguageConfig(String language) {
        this.language = language;
    }

    public static SourceLanguageConfig fromLanguage(String language) {
        return new SourceLanguageConfig(language);
    }
}
