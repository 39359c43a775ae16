// Stand-in for ZLoading's ZLoadingDialog: builds an android.app.Dialog holding a ZLoadingView and a hint text.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZLoadingDialog {
    private final Context context;
    private int loadingColor = Color.GRAY;
    private String hintText;
    private float hintTextSize = 16;
    private int hintTextColor = Color.GRAY;
    private double durationTime = 1;
    private Dialog dialog;

    public ZLoadingDialog(Context context) {
        this.context = context;
    }

    /**
     * The type is ignored, so the dialog always shows the stub's two spinning arcs, whereas the
     * library builds the animation that the Z_TYPE selects.
     */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        loadingColor = color;
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        hintText = text;
        return this;
    }

    public ZLoadingDialog setHintTextSize(float size) {
        hintTextSize = size;
        return this;
    }

    public ZLoadingDialog setHintTextColor(int color) {
        hintTextColor = color;
        return this;
    }

    public ZLoadingDialog setDurationTime(double percent) {
        durationTime = percent;
        return this;
    }

    public Dialog show() {
        if (dialog == null) {
            int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(pad, pad, pad, pad);
            ZLoadingView loadingView = new ZLoadingView(context);
            loadingView.setColorFilter(loadingColor);
            loadingView.animator.setDuration((long) (1000 * durationTime));
            layout.addView(loadingView);
            TextView hint = new TextView(context);
            hint.setText(hintText);
            hint.setTextSize(hintTextSize);
            hint.setTextColor(hintTextColor);
            hint.setPadding(0, pad / 2, 0, 0);
            layout.addView(hint);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
        }
        dialog.show();
        return dialog;
    }

    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
