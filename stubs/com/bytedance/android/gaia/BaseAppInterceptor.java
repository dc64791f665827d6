// Stand-in for the maker's app interceptor: keeps the slide-back creator and applies it to each AppCompatActivity created.
package com.bytedance.android.gaia;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.android.gaia.activity.slideback.MainSlideBack;

import kotlin.jvm.functions.Function1;

public class BaseAppInterceptor {
    private static Function1<AppCompatActivity, MainSlideBack> sCreator;

    public static void setSlideBackCreator(Function1<AppCompatActivity, MainSlideBack> creator) {
        sCreator = creator;
    }

    /** Called by ActivityStack when an activity is created. */
    public static void onActivityCreated(Activity activity) {
        Function1<AppCompatActivity, MainSlideBack> creator = sCreator;
        if (creator != null && activity instanceof AppCompatActivity) {
            creator.invoke((AppCompatActivity) activity);
        }
    }
}
