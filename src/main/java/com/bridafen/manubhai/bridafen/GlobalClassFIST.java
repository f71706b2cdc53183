/*
 * Shared static helpers that format amount strings according to a saved unit preference (rupees,
 * lakhs or crores), keep a small '#'-separated text record in the app's internal files directory,
 * and support screens with toasts, keyboard hiding, an exit dialog, JSON byte conversions, font
 * application and table-row colouring. Numeric strings pass through Double.parseDouble and one of
 * four lazily cached DecimalFormat instances, and valueToString picks the divisor from the
 * preference read through getStringPref. readTextFile, writeTextFile and reWriteRs all go through
 * getUserPassInfoFile, so the first of them to run moves any copy of the record from external
 * storage first. Class initialization reads the typeface from GlobalClass.mainContext and the
 * client code from the preference holder, so both must be ready before any member here is first
 * touched. The exit path (handleUiThread, then onExit, then exitApp) disconnects the shared TCP
 * client before the process is killed.
 */
package com.bridafen.manubhai.bridafen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.connection.TCPClient;
import com.bridafen.manubhai.pref.TagConstraint;
import com.bridafen.manubhai.bridafen.Interface.AmountTypeChanged;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalClassFIST {

    /**
     * valueToString and valueToStringWithNoComma compare the saved RUPEE_OPTION value against
     * these exact strings, so changing their text changes which stored preference values are
     * recognised.
     */
    public static String ammountInCrores = "Amount In Crores";
    public static String ammountInLakhs = "Amount In Lakhs";
    public static String ammountInRupees = "Amount In Rupees with decimal";
    public static String decimalPref1 = ammountInRupees;

    private static String className = "GlobalClassFIST";
    public static byte[] researchReportByteArr, ledgerByteArr, kycByteArr;
    public static Display display;
    private static View rootView;
    public static View overrideFontsTypeface;
    public static String strPackage;
    public static Window window;
    public static int position;
    public static Typeface typefaceMatrix;
    public static String contactNumber = "5550100000" , phoneNumber = "5550100000";
    public static String appPackageName = "";
    public static String previousDate = "";
    /**
     * Loaded during static initialization from the assets of GlobalClass.mainContext; if that
     * context is not yet set when this class is first used, initialization fails and the whole
     * class becomes unusable.
     */
    public static Typeface tf = Typeface.createFromAsset(GlobalClass.mainContext.getAssets(), "corbel.ttf");

    public static boolean isOtpVerified = false;
    public static long btnDisableDuration = 7000;
    public static long firstGuestLoginTime = 0;
    public static String otpReceived = "";
    public static boolean isLoginPoppedUp = false;
    public static boolean isGridLineShow = true;
    public static String tableFontPath = "CALIBRIB.TTF";
    public static String rsin = "";
    public static String rsinrs = "Rs";
    public static String rsinlac = "Lacs";
    public static String rsincr = "Crores";
    /**
     * Read from preferences only once, when the class is initialized; later changes to the stored
     * value are not seen here unless this field is reassigned.
     */
    public static String clientCode = com.bridafen.manubhai.sudip.utils.ObjectHolder.applicationPreference.getSharedPrefFromTag("clientCode", "");
    public static boolean isFromLedgerDetails = false;
    public static String FontSize = "FONTSIZE";
    public static String extraParameter = "";
    public static String reportExtraParameter = "";
    public static String advance = "";
    public static String decline = "";
    public static int isChartVisible = 0;
    public static boolean isBubbleVisible = true;
    public static boolean actionicon = false;
    public static boolean isGridSet = false;
    public static int prevRMSChart = 0;
    public static boolean dashboardMargin = true, dashboardOrder = true, dashboardTrade = true, dashboardNetPosition = true;


    /**
     * Parses with Double.parseDouble, so an input that already contains commas throws
     * NumberFormatException. The pattern has no fraction digits and DecimalFormat rounds
     * half-even, so "12.5" gives "12" and "13.5" gives "14".
     */
    public static String stringTointstring(String str) {
        return getDecimalFormatNoFractionWithComma().format(Double.parseDouble(str));
    }

    /**
     * Same formatting as stringTointstring, but anything from the first '.' onward is also cut off
     * the formatted text.
     */
    public static String stringTointstringNoDecimal(String str) {
        String strs = getDecimalFormatNoFractionWithComma().format(Double.parseDouble(str));
        if (strs.contains(".")) {
            return strs.substring(0, strs.indexOf("."));
        } else {
            return strs;
        }
    }

    /**
     * Always prints four fraction digits, for example "0.5" becomes "0.5000"; the unit preference
     * is not applied.
     */
    public static String stringToDoubleStringFraction4(String str) {
        return getDecimalFormatFraction4WithComma().format(Double.parseDouble(str));
    }

    /**
     * Always formats in plain units with two fraction digits, for example "7.5" becomes "7.50",
     * whatever unit the user selected.
     */
    public static String stringToDoubleStringNoConversion(String str) {
        return getDecimalFormatFraction2WithComma().format(Double.parseDouble(str));
    }

    /**
     * Commas are stripped before parsing, so text already formatted by one of these helpers can be
     * passed back in. With the lakhs option set, "1,50,000" parses to 150000 and comes out as
     * "1.50".
     */
    public static String stringToDoubleString(String str) {
        str = str.replaceAll(",", "");
        double strs = Double.parseDouble(
                str);
        return valueToString(strs);
    }

    private static NumberFormat nfComma3 = null;

    /**
     * Created on the first call and then reused by every caller; nfComma3 and nfComma are separate
     * instances built from the same pattern.
     */
    public static NumberFormat getDecimalFormatNoFractionWithComma() {
        if (nfComma3 != null) return nfComma3;
        nfComma3 = new DecimalFormat("##,##,##,##,##0");
        return nfComma3;
    }


    private static NumberFormat nfComma4 = null;

    /**
     * Lazily cached like the other formatters; four fixed fraction digits.
     */
    public static NumberFormat getDecimalFormatFraction4WithComma() {
        if (nfComma4 != null) return nfComma4;
        nfComma4 = new DecimalFormat("##,##,##,##,##0.0000");
        return nfComma4;
    }


    private static NumberFormat nfComma2 = null;

    /**
     * Lazily cached; two fixed fraction digits. valueToString relies on it for the rupee, lakh and
     * crore cases.
     */
    public static NumberFormat getDecimalFormatFraction2WithComma() {
        if (nfComma2 != null) return nfComma2;
        nfComma2 = new DecimalFormat("##,##,##,##,##0.00");
        return nfComma2;
    }


    private static NumberFormat nfComma = null;

    /**
     * Lazily cached. Its pattern matches getDecimalFormatNoFractionWithComma, but it is kept as a
     * separate instance.
     */
    public static NumberFormat getDecimalFormatFractionWithComma() {
        if (nfComma != null) return nfComma;
        nfComma = new DecimalFormat("##,##,##,##,##0");
        return nfComma;
    }

    /**
     * The preference decides the divisor before two-decimal formatting. For example, 25000000 in
     * crores becomes 2.5 and prints "2.50", and 123456 in lakhs becomes 1.23456 and prints "1.23".
     * The rupee label matches case-insensitively, while the crore and lakh labels must match
     * exactly.
     */
    public static String valueToString(double val) {
        //rupee = 10^0
        // lakhs = 10^5
        // crores = 10^7
        String strOption = getStringPref(TagConstraint.RUPEE_OPTION, ammountInRupees);
        if (strOption.equalsIgnoreCase(ammountInRupees)) {
            return getDecimalFormatFraction2WithComma().format(val);
        } else if (strOption.equals(ammountInCrores)) {
            return getDecimalFormatFraction2WithComma().format(val / 10000000);
        } else if (strOption.equals(ammountInLakhs)) {
            return getDecimalFormatFraction2WithComma().format(val / 100000);
        } else {
            // Any other stored value lands here. The cast truncates toward zero, so 1234.99
            // becomes 1234 and -1.7 becomes -1, and values beyond the int range clamp to
            // Integer.MAX_VALUE or Integer.MIN_VALUE before formatting.
            return getDecimalFormatNoFractionWithComma().format((int) val);
        }
    }

    public static String valueToStringWithNoComma(double val) {
        //rupee = 10^0
        // lakhs = 10^5
        // crores = 10^7
        String strOption = getStringPref(TagConstraint.RUPEE_OPTION, ammountInRupees);
        if (strOption.equalsIgnoreCase(ammountInRupees)) {
            return 0.0 + "";
        } else if (strOption.equals(ammountInCrores)) {
            // String concatenation prints the raw double with no rounding or grouping, so
            // 150000000 gives "15.0".
            return "" + val / 10000000;
        } else if (strOption.equals(ammountInLakhs)) {
            // Same unformatted division for lakhs; 150000 gives "1.5".
            return "" + val / 100000;
        } else {
            return 0.0 + "";
        }
    }

    public static String getAmountText() {

        // Built from rsinrs, which starts as "Rs", giving "Amount( in Rs)" unless that field has
        // been reassigned.
        return "Amount( in " + GlobalClassFIST.rsinrs + ")";
    }

    /**
     * The second argument is handed to the preference holder as the default for the tag; the
     * parameter name does not restrict it to colours.
     */
    public static String getStringPref(String tag, String defColor) {
        return com.bridafen.manubhai.sudip.utils.ObjectHolder.applicationPreference.getSharedPrefFromTag(tag, defColor);

    }
    /**
     * Resolved both against the app's internal files directory and against the external storage
     * root; the external copy is only read when it needs to be moved.
     */
    public static String userPassInfoPath = "xBPWinfo.zip";
    public static String rowTotalBackImage = "@drawable/gradient_blue";
    public static String rowTotalBackImage1 = "@drawable/smallrow_bg";
    public static String rowTotalBackImage2 = "@drawable/smallrow_bg";

    /**
     * Returns the internal file whether or not it exists. Only when the internal file is missing
     * and the external one exists are the bytes copied across and the external copy removed;
     * otherwise nothing is touched.
     */
    private static File getUserPassInfoFile() {
        File file = new File(GlobalClass.mainContext.getFilesDir(), userPassInfoPath);
        File legacyFile = new File(Environment.getExternalStorageDirectory(), userPassInfoPath);
        if (!file.exists() && legacyFile.exists()) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(legacyFile);
                out = new FileOutputStream(file);
                byte[] buf = new byte[4096];
                int n;
                // read returns -1 at end of stream, which ends the loop; each chunk is at most
                // 4096 bytes.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                out.flush();
                out.close();
                out = null;
                // Deletion happens only after the copy has been flushed and closed without an
                // exception. If an IOException is thrown, control skips this line and the external
                // file stays in place.
                legacyFile.delete();
            } catch (IOException ex) {
                System.out.println(ex.getMessage());
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ex) {
                    System.out.println(ex.getMessage());
                }
            }
        }
        return file;
    }

    /**
     * Creates an empty file if none exists and returns the whole content, so an empty or newly
     * created file yields "". A read IOException is swallowed and the lines read so far are
     * returned, while any other exception leaves the result null.
     */
    public static String readTextFile() {
        String text = null;
        try {

            File file = getUserPassInfoFile();
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }

            StringBuilder contents = new StringBuilder();
            BufferedReader input = null;
            try {
                input = new BufferedReader(new FileReader(file));
                String line = null; // not declared within while loop
            /*
            * readLine is a bit quirky :
            * it returns the content of a line MINUS the newline.
            * it returns null only for the END of the stream.
            * it returns an empty String if two newlines appear in a row.
            */
                while ((line = input.readLine()) != null) {
                    // Every line gets '\n' appended, so a non-empty result always ends with a
                    // newline even when the file's last line had none.
                    contents.append(line);
                    contents.append('\n');
                }
            } catch (IOException ex) {

            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ex) {
                    System.out.println(ex.getMessage());
                }
            }

            text = contents.toString();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

        return text;
    }

    /**
     * Keeps the first two '#'-separated fields and replaces everything after them with rsin;
     * records with fewer than two fields are left unchanged. Because readTextFile adds a trailing
     * newline, "a#b#Lacs\n" with rsin "Rs" is rewritten as "a#b#Rs", while "a#b\n" keeps its
     * newline inside the second field.
     */
    public static void reWriteRs() {
        String data = readTextFile();

        String[] curUser = data.split("#");
        if (curUser.length >= 2) {
            data = curUser[0] + "#" + curUser[1] + "#" + GlobalClassFIST.rsin;
            writeTextFile(data);
        }


    }

    /**
     * FileWriter is opened without append, so the whole record is replaced by data. Write errors
     * are swallowed, which gives callers no way to detect a failed save.
     */
    public static void writeTextFile(String data) {

        try {
            File file = getUserPassInfoFile();
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }

            BufferedWriter output = null;
            try {
                output = new BufferedWriter(new FileWriter(file));
                output.write(data);
                output.flush();
            } catch (IOException ex) {
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException ex) {
                    System.out.println(ex.getMessage());
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }

    /**
     * The single place where toasts are built, so both show helpers share it; only the duration
     * differs between them.
     */
    private static Toast getCustomToast(Context cntx, String str, int length) {
        return Toast.makeText(cntx, str, length);
    }

    public static void showCustomToast(Context cntx, String str) {
        Toast toast = getCustomToast(cntx, str, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showCustomToastLong(Context cntx, String str) {
        Toast toast = getCustomToast(cntx, str, Toast.LENGTH_LONG);
        toast.show();
    }


    /**
     * Posts the toast to the UI thread so it can be called from a worker thread. cntx must be an
     * Activity; any other Context throws ClassCastException, which is caught and printed, and no
     * toast appears.
     */
    public static void handleUiThread_Toast(final Context cntx, final String msg) {
        try {
            ((Activity) cntx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCustomToast(cntx, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the given view's window token, so the view must be attached to the window that holds
     * the keyboard focus; failures such as a null view are only printed.
     */
    public static void hideKeyboard(View view, Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void displayView(int position) {
    }

    public static void goToActivity(int position) {
    }

    /**
     * e is dereferenced for the stack trace, so passing null throws after the message has been
     * printed.
     */
    public static void onError(String error, Exception e) {
        System.out.println(error);
        e.printStackTrace();
    }

    public static void log(String msg) {
        System.out.println(msg);
    }

    /**
     * Shows a non-cancelable dialog on the UI thread, so Back and outside taps do nothing and OK
     * is the only way out; pressing it ends the app through onExit. cntx must be an Activity.
     */
    public static void handleUiThread(final Context cntx, final String msg) {
        try {
            ((Activity) cntx).runOnUiThread(new Runnable() {

                public void run() {

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(
                            cntx, android.R.style.Theme_Black));

                    dialogBuilder.setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Dismissing first takes the dialog down before onExit
                                    // disconnects the client and kills the process.
                                    onExit(cntx);
                                }
                            });

                    AlertDialog alert = dialogBuilder.create();
                    alert.show();
                }
            });
        } catch (Exception e) {
            onError("Error in " + className, e);
        }
    }

    /**
     * The timer is cancelled and the client disconnected before the reference is cleared, so a
     * second call skips that block. If any step throws, the catch still calls exitApp before
     * logging, so the app is ended either way.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void onExit(Context cntx) {
        try {
            if (com.bridafen.manubhai.sudip.utils.ObjectHolder.client != null) {
                TCPClient.cancelTimer();
                com.bridafen.manubhai.sudip.utils.ObjectHolder.client.disconnect(true);
                com.bridafen.manubhai.sudip.utils.ObjectHolder.client = null;
            }
            exitApp(cntx);
        } catch (Exception e) {
            exitApp(cntx);
            onError("Error in onExit in : " + className, e);
        }
    }

    /**
     * Kills the current process by its own pid; cntx must be an Activity for the cast.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void exitApp(Context cntx) {
        try {
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
            ((Activity) cntx).finishAffinity();
        } catch (Exception e) {
            onError("Error in exitApp in : " + className, e);
        }
    }

    /**
     * getBytes uses the platform default charset (UTF-8 on Android), which matches the new
     * String(bytes) used by the byteArrTo methods.
     */
    public static byte[] JsonObjectToByteArr(JSONObject obj) {
        String data = obj.toString();
        return data.getBytes();
    }

    public static byte[] JsonArrayToByteArr(JSONArray obj) {
        String data = obj.toString();
        return data.getBytes();
    }

    /**
     * Returns null when the bytes are not a JSON object, so callers must null-check; the array
     * variant below behaves the same way for JSON arrays.
     */
    public static JSONObject byteArrToJsonObject(byte[] bArr) {
        try {
            String data = new String(bArr);
            return new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONArray byteArrToJsonArray(byte[] bArr) {
        try {
            String data = new String(bArr);
            return new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The screen to open is identified by cls, and type is passed under the extra key "tag" for
     * the target activity to read.
     */
    public static void goToActivity(Context cntx, Class<?> cls, String type) {
        Intent homeClick;
        homeClick = new Intent(cntx, cls);
        homeClick.putExtra("tag", type);
        cntx.startActivity(homeClick);
    }

    public static void backPresss() {
    }

    public static void showLoginFragment() {
    }


    /**
     * Only the title TextView is used. Its minimum width is reset to 0 and its maximum to
     * Integer.MAX_VALUE, so the title's size comes from its text and layout rather than any width
     * fixed in XML.
     */
    public static void initHeader(final Context cntx, String title, View v, final AmountTypeChanged iAmountTypeChanged) {
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        overrideFontsTypeface(tvTitle);
        tvTitle.setMinWidth(0);
        tvTitle.setMaxWidth(Integer.MAX_VALUE);
        tvTitle.setText(title);
    }

    /**
     * Keys are view ids looked up inside table and values are the texts to show; ids not found in
     * table are skipped. A null value throws at the startsWith check and is caught, which stops
     * filling the remaining keys.
     */
    public static void fillRow(LinearLayout table, HashMap<Integer, String> data) {
        try {
            Object[] keyset1 = data.keySet().toArray();
            Integer[] keyset = Arrays.copyOf(keyset1, keyset1.length, Integer[].class);
            for (int i = 0; i < keyset.length; i++) {
                View view = table.findViewById(keyset[i]);

                // CheckBox is tested before TextView because CheckBox is itself a TextView
                // subclass; with the checks reversed this branch would never be reached.
                if (view instanceof CheckBox) {
                    ((CheckBox) view).setText(data.get(keyset[i]));
                } else if (view instanceof TextView) {
                    ((TextView) view).setText(data.get(keyset[i]));

                    // Only values beginning with '-' are coloured red; other values keep whatever
                    // colour the view already had.
                    if (data.get(keyset[i]).startsWith("-")) {
                        ((TextView) view).setTextColor(Color.RED);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any '-' anywhere in val turns the view red and every other value turns it blue; ids that do
     * not resolve to a TextView are left unchanged.
     */
    public static void setTextRedBlue(int id, LinearLayout table, String val) {
        try {
            View view = table.findViewById(id);

            if (view instanceof TextView) {

                if (val.contains("-")) {
                    ((TextView) view).setTextColor(Color.RED);
                } else {
                    ((TextView) view).setTextColor(Color.BLUE);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ten entries; the entries at indexes 6 and 8 are equal, and so are those at 7 and 9.
     */
    public static int[] colors =
            {Color.rgb(255, 153, 0),
                    Color.rgb(255, 255, 0),
                    Color.rgb(255, 255, 255),
                    Color.rgb(204, 204, 0),
                    Color.rgb(0, 255, 204),
                    Color.rgb(102, 255, 153),
                    Color.rgb(102, 204, 255),
                    Color.rgb(102, 255, 255),
                    Color.rgb(102, 204, 255),
                    Color.rgb(102, 255, 255),};

    public static int totalTextColor = Color.rgb(153, 255, 153);
    public static int redColor = Color.rgb(255, 0, 0);
    public static int greenColor = Color.rgb(102, 255, 255);
    public static int iTableGridColor = Color.LTGRAY;
    public static int tabBtnSelectedColor = Color.rgb(80, 111, 161);
    public static int iTableHeaderBackColor = Color.rgb(55, 96, 155);
    public static int iTableTotalRowBackColor = Color.YELLOW;
    public static String[] menuTitle = {"Live RMS", "Back Office", "KYC"};
    public static String rowTitleBackImage = "@drawable/gradiantblue";
    public static String rowTitleBackImage1 = "@drawable/title_bg_small_up";
    public static String rowTitleBackImage2 = "@drawable/title_bg_small_down";
    public static String rowCheckClickBackground = "@drawable/check_select_background";
    public static int iScreenTitleAlign = 3;
    public static int amountInAlign = 5;
    public static String strKYCButtonClick = "";

    /**
     * A CheckBox also has its check drawable replaced by a transparent one, so in a total row it
     * shows only text. Only Resources.NotFoundException is caught.
     */
    public static void setTotalTextColor(Context cntx, int id, LinearLayout table) {
        try {
            View view = table.findViewById(id);


            // Again the CheckBox check must come first because a CheckBox is also a TextView.
            if (view instanceof CheckBox) {
                ((CheckBox) view).setTextColor(cntx.getResources().getColor(R.color.yello));
                ((CheckBox) view).setButtonDrawable(cntx.getResources().getDrawable(R.drawable.transparent));
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(cntx.getResources().getColor(R.color.yello));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks the view tree depth-first and gives every TextView the shared tf typeface loaded at
     * class initialization; ViewGroups are only descended into, never styled themselves.
     */
    public static void overrideFonts(final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(tf);
            } else if (v instanceof Button) {
                ((Button) v).setTypeface(tf);
            } else if (v instanceof EditText) {
                ((EditText) v).setTypeface(tf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same recursive walk as overrideFonts, again using the shared tf typeface.
     */
    public static void overrideFontsTypeface(final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFontsTypeface(child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(tf);
            } else if (v instanceof Button) {
                ((Button) v).setTypeface(tf);
            } else if (v instanceof EditText) {
                ((EditText) v).setTypeface(tf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same walk as overrideFonts, but with a typeface supplied by the caller, so one subtree can
     * use a different font without changing tf.
     */
    public static void overrideFontsSetTypeface(final View v, Typeface tface) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFontsSetTypeface(child, tface);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(tface);
            } else if (v instanceof Button) {
                ((Button) v).setTypeface(tface);
            } else if (v instanceof EditText) {
                ((EditText) v).setTypeface(tface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first search that returns the first TextView in child order, and Buttons and
     * CheckBoxes count because they are TextViews; it returns v itself when v is a TextView and
     * null when none is found.
     */
    public static TextView getInnerTextViewFromLayout(View v) {
        TextView tv = null;

        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    tv = getInnerTextViewFromLayout(child);
                    if (tv != null) {
                        return tv;
                    }
                }
            } else if (v instanceof TextView) {
                tv = (TextView) v;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return tv;

    }

}
