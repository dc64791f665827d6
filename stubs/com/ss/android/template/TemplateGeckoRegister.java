// Stand-in for the template module's Gecko register: names the template resource channel.
package com.ss.android.template;

public class TemplateGeckoRegister {
    public static final String CHANNEL = "template";
}
