package com.ss.android.base.baselib.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.base.baselib.R;

/** View binding for base_privacy_dialog.xml (bound from its root). */
public final class PrivacyDialogBinding {
    private final LinearLayout rootView;
    public final Button btnDisagree;
    public final Button btnOk;
    public final TextView content;

    private PrivacyDialogBinding(LinearLayout rootView, Button btnDisagree, Button btnOk, TextView content) {
        this.rootView = rootView;
        this.btnDisagree = btnDisagree;
        this.btnOk = btnOk;
        this.content = content;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PrivacyDialogBinding bind(View rootView) {
        return new PrivacyDialogBinding((LinearLayout) rootView, rootView.findViewById(R.id.btn_disagree),
                rootView.findViewById(R.id.btn_ok), rootView.findViewById(R.id.content));
    }
}
