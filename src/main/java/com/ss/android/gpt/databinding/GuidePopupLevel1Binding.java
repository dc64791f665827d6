package com.ss.android.gpt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.ss.android.gpt.R;

/** View binding of layout guide_popup_level1 (included in guide_popup as level1). */
public final class GuidePopupLevel1Binding {
    private final LinearLayout rootView;
    public final SwitchCompat switchWidget;

    private GuidePopupLevel1Binding(LinearLayout rootView, SwitchCompat switchWidget) {
        this.rootView = rootView;
        this.switchWidget = switchWidget;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static GuidePopupLevel1Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.guide_popup_level1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GuidePopupLevel1Binding bind(View rootView) {
        return new GuidePopupLevel1Binding((LinearLayout) rootView,
                rootView.findViewById(R.id.switch_widget));
    }
}
