/*
 * Accessor for the server-sent ChatCommonConfig block.
 */
package com.ss.android.gptapi;

/**
 * Chat settings sent by the server.
 */
public interface ChatAppSettings {
    ChatCommonConfig getChatCommonConfig();
}
