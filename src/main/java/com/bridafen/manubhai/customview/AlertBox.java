/*
 * Builds and shows a modal dialog inside its constructor, with either OK/Cancel buttons or a
 * single OK button, and reports the press to an OnAlertListener together with the caller's tag.
 * Messages are rendered as HTML, and in red when they contain "REJECT".
 */
package com.bridafen.manubhai.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.view.ContextThemeWrapper;

import com.bridafen.manubhai.listener.OnAlertListener;

public class AlertBox {
	
	/** 
	 * Enter code of Ok Button and Cancel Button respective actions in respective void method...
	 */
	public AlertBox(final Context context,
			final String btn1Txt,
			final String btn2Txt,
			final String msg,
			final OnAlertListener listener,
			final String tag) {
		// setCancelable(false) below means a back press or a tap outside cannot close the dialog,
		// so a button press is the only way out.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Black));
		// set dialog message
		alertDialogBuilder
			.setMessage(getMsg(msg))
			.setCancelable(false)
			.setPositiveButton(btn1Txt,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The caller's tag is handed back so one listener shared by several
						// dialogs can tell which one was answered.
						listener.onOk(tag);
						dialog.dismiss();
					}
		  	})
			.setNegativeButton(btn2Txt,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					listener.onCancel(tag);
					dialog.dismiss();
				}});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}
	
	/** 
	 * Enter code of Ok Button...
	 */
	public AlertBox(final Context context,
			final String btnTxt,
			final String msg,
			final OnAlertListener listener,
			final String tag) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Black));
		// set dialog message
		alertDialogBuilder
			.setMessage(getMsg(msg))
			.setCancelable(false)
			.setPositiveButton(btnTxt,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
                        // This single-button form never calls onCancel.
                        listener.onOk(tag);
						dialog.dismiss();
					}
		  	});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}

    private Spanned getMsg(String msg) {
        // The check is case-sensitive: "Trade REJECTED" turns red, while "trade rejected" keeps
        // the default colour.
        if (msg.contains("REJECT")) {
            return Html.fromHtml("<font color='#FF0000'>" + msg + "</font>");
        } else {
            return Html.fromHtml(msg);
        }
    }
}
