/*
 * Shows a non-cancelable alert, styled with Theme_Black, whose body is a list of message and time
 * rows, and passes each button press with a string tag to an OnAlertListener. Each constructor
 * inflates the layout, fills the first row through setMsg, then builds and shows the dialog at
 * once, so the other methods work on a dialog already on screen. addMsg appends rows to the same
 * container, and the button setters reach that dialog's buttons.
 */
package com.bridafen.manubhai.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.listener.OnAlertListener;

public class MultipleMsgAlert {
    private android.app.AlertDialog alert;
    private AlertDialog.Builder builder;
    private Context context;
    /**
     * Container that addMsg appends rows to; in the first constructor it is found by id inside the
     * inflated view rather than being the root.
     */
    private LinearLayout mainAlertLayout;
    /**
     * The click handlers read this field when a button is pressed, so setTag changes the tag that
     * later presses report.
     */
    private String tag;
    /**
     * Both constructors store the dialog in alert, which the button setters and hide methods
     * depend on.
     */
    public MultipleMsgAlert(Context context, String positiveBtnName, String negativeBtnName, String msg, String msgtime, final String tag, final OnAlertListener l){
        this.context=context;
        this.tag=tag;
        builder = new AlertDialog.Builder(new ContextThemeWrapper( context,
                android.R.style.Theme_Black));
        mainAlertLayout=(LinearLayout) getView(R.layout.alert_view).findViewById(R.id.mainAlertLayout);
        setMsg(mainAlertLayout,msg,msgtime);
        // With setCancelable(false), back and outside touches do not close the dialog; each button
        // calls the listener first, then dismisses.
        builder.setView(mainAlertLayout).setCancelable(false).setPositiveButton(positiveBtnName, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                l.onOk(MultipleMsgAlert.this.tag);
                dialog.dismiss();
            }
        }).setNegativeButton(negativeBtnName, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                l.onCancel(MultipleMsgAlert.this.tag);
                dialog.dismiss();
            }
        });
        alert = builder.create();
        alert.show();
    }

    /**
     * Single-button form: no negative button is added, so onCancel is never called from this
     * dialog.
     */
    public MultipleMsgAlert(Context context, String positiveBtnName, String msg, String msgtime, final String tag, final OnAlertListener l){
        this.context=context;
        this.tag=tag;
        builder = new AlertDialog.Builder(new ContextThemeWrapper( context,
                android.R.style.Theme_Black));
        // Uses the inflated root itself as the container, and the dialog is kept in alert.
        mainAlertLayout=(LinearLayout) getView(R.layout.alert_view);
        setMsg(mainAlertLayout,msg,msgtime);
        builder.setView(mainAlertLayout).setCancelable(false).setPositiveButton(positiveBtnName, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                l.onOk(MultipleMsgAlert.this.tag);
                dialog.dismiss();
            }
        });
        alert = builder.create();
        alert.show();
    }

    /**
     * Inflates with no parent; context must be an Activity or the cast throws ClassCastException.
     */
    private View getView(int alertRowLayout) {
        return ((android.app.Activity) context).getLayoutInflater().inflate(alertRowLayout, null);
    }

    /**
     * The view must hold txtMsg and txtMsgTime TextViews; used for the first row and for every row
     * addMsg creates.
     */
    private void setMsg(View alertrowLayout,String msg, String msgtime)
    {
        ((TextView)alertrowLayout.findViewById(R.id.txtMsg)).setText(msg);
        ((TextView)alertrowLayout.findViewById(R.id.txtMsgTime)).setText(msgtime);
    }

    /**
     * The dialog is already showing, so the new row appears in it after the rows already there.
     */
    public void addMsg(String msg, String msgtime)
    {
        View view=getView(R.layout.alert_row_layout);
        setMsg(view, msg, msgtime);
        mainAlertLayout.addView(view);

    }

    public void setPositiveButtonName(String name){
        alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setText(name);
    }

    public void setNegativeButtonName(String name){
        alert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setText(name);
    }

    public void setTag(String tag){
        this.tag=tag;
    }

    public void hideNegativeBtn(){
        alert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
    }

    public void hidePositiveBtn(){
        alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
    }
}
