/*
 * Stand-in for the KProgressHUD progress dialog (called by its shortened name f): a dialog holding
 * an indeterminate ProgressBar, shown by c() and dismissed by a().
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class f {
    public enum d_2 {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private Dialog dialog;
    private float dimAmount;

    private f(Context context) {
        this.context = context;
    }

    /** create */
    public static f a(Context context) {
        return new f(context);
    }

    /** setStyle; the only style is the indeterminate spinner */
    public f a(d_2 style) {
        return this;
    }

    /** setAnimationSpeed; the platform spinner keeps its own speed */
    public f a(int speed) {
        return this;
    }

    /** setDimAmount */
    public f a(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /** show */
    public f c() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(context));
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
        }
        dialog.show();
        return this;
    }

    /** dismiss */
    public void a() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
