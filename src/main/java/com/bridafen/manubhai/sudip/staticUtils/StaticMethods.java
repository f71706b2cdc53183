/*
 * Gathers static UI and lifecycle helpers that all work through GlobalClass.mainContext: a
 * progress spinner, toasts, a fatal message dialog, scroll handling for pull-to-refresh, keyboard
 * hiding, a chart colour list and app shutdown. The spinner, the toast and the dialog are each
 * held in one static field, so showing a new one first removes the previous one. The message
 * dialog's OK button calls onExit, which logs the user out, disconnects the TCP client and ends
 * the process. Most failures are printed rather than thrown.
 */
package com.bridafen.manubhai.sudip.staticUtils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.github.mikephil.charting.utils.ColorTemplate;
import com.bridafen.manubhai.connection.TCPClient;
import com.bridafen.manubhai.sudip.customWidget.flipProgressDialog.FlipProgressDialog;
import com.bridafen.manubhai.sudip.customWidget.ios_progress.KProgressHUD;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class StaticMethods {
    /**
     * Both show methods and both dismiss methods share this field, so either dismiss closes
     * whichever spinner is up.
     */
    private static KProgressHUD hud;
    private static Toast toast;
    /**
     * Kept so the next call can dismiss it; it is null when no dialog is up.
     */
    private static AlertDialog msgDialog;

    private static FlipProgressDialog flipY;

    /**
     * Dismisses any current spinner before creating a cancellable, dimmed one, so only one is on
     * screen at a time; showProgress builds the identical spinner.
     */
    public static void showIosProgress() {
        try {
            dismissIosProgress();
            hud = KProgressHUD.create(GlobalClass.mainContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
        } catch (Exception e) {
            showException(e);
        }
    }

    public static void dismissIosProgress() {
        try {
            if (hud != null) {
                hud.dismiss();
                // Clearing the field makes repeated dismiss calls do nothing.
                hud = null;
            }
        } catch (Exception e) {
            showException(e);
        }
    }

    public static void showProgress() {
        try {
            dismissIosProgress();
            hud = KProgressHUD.create(GlobalClass.mainContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
        } catch (Exception e) {
            showException(e);
        }
    }

    public static void dismissProgress() {
        try {
            if (hud != null) {
                hud.dismiss();
                hud = null;
            }
        } catch (Exception e) {
            showException(e);
        }
    }

    /**
     * Cancelling the earlier toast makes a new message replace it at once instead of waiting
     * behind it. This method has no try block, so errors reach the caller.
     */
    public static void showToast(String toastMsg) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        toast = Toast.makeText(GlobalClass.mainContext, "", Toast.LENGTH_LONG);
        toast.setText(toastMsg);
        toast.show();
    }

    public static void showException(Exception e) {
        e.printStackTrace();
    }

    public static void printLog(String tag, Object message) {
        // Logs at error level with the message after " : ". For example printLog("TCP", 5) writes
        // tag TCP and text " : 5".
        Log.e(tag, " : " + message);
    }

    /**
     * Enables pull-to-refresh only while the first visible child's top is at or below the list's
     * top edge. A first row scrolled up to top -20 disables it, and an empty list counts as top 0
     * and enables it. Setting the listener replaces any earlier scroll listener on the list.
     */
    public static void swipeRefreshAdjust(ListView listView, final SwipeRefreshLayout swipeRefreshLayout) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Get the first visible item's top position
                int top = (view == null || view.getChildCount() == 0) ?
                        0 : view.getChildAt(0).getTop();
                // Enable or disable Swipe Refresh based on the first view
                // and its top position
                swipeRefreshLayout.setEnabled(top >= 0);
            }
        });
    }

    /**
     * Installs the same listener as swipeRefreshAdjust and replaces any scroll listener already
     * set.
     */
    public static void setListScrollListener(ListView listView, SwipeRefreshLayout swipeRefreshLayout) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Get the first visible item's top position
                int top = (view == null || view.getChildCount() == 0) ?
                        0 : view.getChildAt(0).getTop();
                // Enable or disable Swipe Refresh based on the first view
                // and its top position
                swipeRefreshLayout.setEnabled(top >= 0);
            }
        });
    }

    /**
     * Uses the view's window token, so the view should be attached to a window; a null view
     * throws, and the exception is only printed.
     */
    public static void hideSoftKeyboard(View view) {
        try {
            InputMethodManager inputManager = (InputMethodManager) GlobalClass.mainContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins five palettes in a fixed order and ends with holo blue, so a given index gives the
     * same colour on every call.
     */
    public static ArrayList<Integer> getColors() {
        ArrayList<Integer> colors = new ArrayList<>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        return colors;
    }

    /**
     * Posts to the UI thread so callers on any thread can use it. mainContext must be an Activity,
     * otherwise the cast fails and the exception is only printed.
     */
    public static void showMsgDialog(final String msg) {
        try {
            ((Activity) GlobalClass.mainContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes an earlier message dialog first so only one is on screen.
                    StaticMethods.dismissMsgDialog();
                    // Use the Builder class for convenient dialog construction
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(GlobalClass.mainContext, android.R.style.Theme_Black));
                    // Not cancelable, so back presses and outside taps do nothing, and OK, which
                    // ends the app, is the only way out.
                    builder.setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    StaticMethods.onExit(GlobalClass.mainContext);
                                }
                            });

                    // Create the AlertDialog object and show it
                    msgDialog = builder.create();
                    msgDialog.show();
                }
            });
        } catch (Exception e) {
            showException(e);
        }
    }

    public static void dismissMsgDialog() {
        if (msgDialog != null) {
            msgDialog.dismiss();
            msgDialog = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void onExit(Context context) {
        try {
            ObjectHolder.loginHandler.setUserFullyLoggedIn(false);

            if (ObjectHolder.client != null) {
                TCPClient.cancelTimer();
                ObjectHolder.client.disconnect(true);
                ObjectHolder.client = null;
            }

            exitApp(context);
        } catch (Exception e) {
            exitApp(context);
            showException(e);
        }
    }

    /**
     * Closes this activity and those below it in the task, then kills the process. context must be
     * an Activity, or the cast fails and nothing exits.
     */
    private static void exitApp(Context context) {
        try {
            ((Activity) context).finishAffinity();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            showException(e);
        }
    }

}
