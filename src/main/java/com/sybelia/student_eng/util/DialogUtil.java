/*
 * Builds and shows platform AlertDialogs whose button clicks call abstract methods, so each caller
 * supplies the behaviour by subclassing. Tools.jumpUpdateActivity does this with an anonymous
 * class. singleDialog wires only positiveContent; doubleDialog wires positiveContent and
 * negativeContent.
 */
package com.sybelia.student_eng.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框，按钮操作由子类实现
 */
public abstract class DialogUtil {

    public abstract void positiveContent();

    public abstract void middleContent();

    public abstract void negativeContent();

    /**
     * 单按钮对话框
     */
    public void singleDialog(Context context, String title, String message, String positiveText) {
        // The dialog is built and shown in one chain and no reference is kept, so only a button or
        // the back key closes it. The builder's default cancelability lets the back key dismiss it
        // without calling any callback.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positiveContent();
                    }
                }).show();
    }

    /**
     * 双按钮对话框
     */
    public void doubleDialog(Context context, String title, String message, String positiveText, String negativeText) {
        // The which argument is ignored. Each listener knows its button only from the setter it
        // was attached through.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positiveContent();
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        negativeContent();
                    }
                }).show();
    }
}
