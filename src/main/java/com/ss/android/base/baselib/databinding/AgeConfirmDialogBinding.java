package com.ss.android.base.baselib.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ss.android.base.baselib.R;

/** View binding for base_age_confirm_dialog.xml (bound from its root). */
public final class AgeConfirmDialogBinding {
    private final LinearLayout rootView;
    public final Button btnCancel;
    public final Button btnConfirm;

    private AgeConfirmDialogBinding(LinearLayout rootView, Button btnCancel, Button btnConfirm) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static AgeConfirmDialogBinding bind(View rootView) {
        return new AgeConfirmDialogBinding((LinearLayout) rootView, rootView.findViewById(R.id.btn_cancel),
                rootView.findViewById(R.id.btn_confirm));
    }
}
