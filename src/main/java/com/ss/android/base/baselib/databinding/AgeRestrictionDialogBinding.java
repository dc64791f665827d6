package com.ss.android.base.baselib.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.base.baselib.R;

/** View binding for base_age_restriction_dialog.xml (bound from its root). */
public final class AgeRestrictionDialogBinding {
    private final LinearLayout rootView;
    public final Button btnOk;
    public final TextView content;

    private AgeRestrictionDialogBinding(LinearLayout rootView, Button btnOk, TextView content) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.content = content;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static AgeRestrictionDialogBinding bind(View rootView) {
        return new AgeRestrictionDialogBinding((LinearLayout) rootView, rootView.findViewById(R.id.btn_ok),
                rootView.findViewById(R.id.content));
    }
}
