package com.dralelia.android.customControls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.dralelia.android.activity.web.WebActivity;

/**
 * The app's own dialogs: a message dialog asked for by web pages (initDialog) and a bare dialog
 * around a given view, such as the floating advert (initDialogCustomView). One dialog at a time.
 */
public class CoustomDialog {

    private final Context context;
    private Dialog dialog;

    public CoustomDialog(Context context) {
        this.context = context;
    }

    /**
     * @param hasBack    show a cancel button
     * @param hasFore    show a confirm button titled foreText
     * @param foreUrl    page the confirm button opens in WebActivity (none when empty)
     * @param pwebBack   the cancel button also closes the calling screen
     */
    public void initDialog(String title, String text, boolean hasBack, boolean hasFore, String foreText,
                           final String foreUrl, final boolean pwebBack) {
        dismissCustomDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(text == null ? "" : text);
        if (hasBack) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                    if (pwebBack && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
        if (hasFore) {
            builder.setPositiveButton(TextUtils.isEmpty(foreText) ? "确定" : foreText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                    if (!TextUtils.isEmpty(foreUrl)) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra(WebActivity.WEB_URL_PARA, foreUrl);
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                }
            });
        }
        builder.setCancelable(hasBack || !hasFore);
        dialog = builder.create();
        dialog.show();
    }

    /** Shows view alone in a transparent dialog; a touch outside closes it. */
    public void initDialogCustomView(View view) {
        dismissCustomDialog();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    public void dismissCustomDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // the window may already be gone with its activity
            }
        }
    }
}
