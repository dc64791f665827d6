/*
 * Holds the template channel name, which also names the resource folder.
 */
package com.ss.android.template;

/** Registers the template resource channel with Gecko. */
public class TemplateGeckoRegister {
    public static final String CHANNEL = "template";
}
