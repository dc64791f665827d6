package com.ss.android.gpt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ss.android.gpt.R;

/** View binding of layout guide_popup. */
public final class GuidePopupBinding {
    private final FrameLayout rootView;
    public final View mask;
    public final LinearLayout singleGuideLayout;
    public final GuidePopupLevel1Binding level1;

    private GuidePopupBinding(FrameLayout rootView, View mask, LinearLayout singleGuideLayout,
            GuidePopupLevel1Binding level1) {
        this.rootView = rootView;
        this.mask = mask;
        this.singleGuideLayout = singleGuideLayout;
        this.level1 = level1;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static GuidePopupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GuidePopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.guide_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GuidePopupBinding bind(View rootView) {
        return new GuidePopupBinding((FrameLayout) rootView, rootView.findViewById(R.id.mask),
                rootView.findViewById(R.id.single_guide_layout),
                GuidePopupLevel1Binding.bind(rootView.findViewById(R.id.level1)));
    }
}
