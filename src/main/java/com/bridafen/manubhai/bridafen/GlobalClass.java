/*
 * Static state and helpers shared across the app's screens. Most helpers go through mainContext,
 * which must hold the running HomeActivity before they are called, since many cast it to
 * HomeActivity or Activity to show dialogs, toasts or fragments. Amount text goes through three
 * cached DecimalFormat instances, and the rsin field picks the scale that valueToString divides
 * by. MPIN helpers read and write shared preferences through ObjectHolder.applicationPreference
 * and compare stored yyyyMMdd dates with today. Server requests are built into a struct, turned
 * into bytes with a request code and sent by a SendDataToServer task on
 * AsyncTask.THREAD_POOL_EXECUTOR; those results are not handled here.
 */
package com.bridafen.manubhai.bridafen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.ImProcess.BadgeDrawable;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.appColor.ErrorHandler;
import com.bridafen.manubhai.connection.TCPClient;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.AppColor;
import com.bridafen.manubhai.enums.Exchange;
import com.bridafen.manubhai.enums.Groups;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.listener.OnPopupListener;
import com.bridafen.manubhai.mf.helper.MFMessageAdapter;
import com.bridafen.manubhai.mf.helper.MFUniversalClass;
import com.bridafen.manubhai.mf.mStruct.StructMFOrderBook;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemesReq;
import com.bridafen.manubhai.mf.mStruct.StructSIPOrderBook;
import com.bridafen.manubhai.mobile.MobileInfo;
import com.bridafen.manubhai.otp.StructPINGeneration;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.ClientAccountInfoReq;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.req.structure.StructAddScripInGroupReq;
import com.bridafen.manubhai.respstructure.StructClientOtpResponse;
import com.bridafen.manubhai.respstructure.StructForgotPwdReq;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.market.MarketWatchFragment;
import com.bridafen.manubhai.sudip.market.dialogs.AddGroupAndScrip;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.Interface.AmountTypeChanged;
import com.bridafen.manubhai.bridafen.chart.GraphActivityNew;
import com.bridafen.manubhai.bridafen.fcm.ShortNotification;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every member is static, so callers use the class name and all screens share the same field
 * values for the life of the process.
 */
public class GlobalClass {

    /**
     * Key names only; the values stored under them are kept elsewhere.
     */
    public static final String APP_VERSION = "APP_VERSION";
    public static final String REG_ID = "GOOGLE_CLOUD_MESSAGE_ID";
    /**
     * Listener slot that other screens set and read; nothing in this class calls it.
     */
    public static AmountTypeChanged amountTypeChanged;
    public static File cDir;
    public static View savedView;
    /**
     * Shared screen flags; this class only declares them, and other screens set and read them.
     */
    public static boolean isSpeakingActivated, isFromNewMutualFundDesign, isNewMutualFundDesignSelected;
    public static boolean isGridIndicesVisible, isJellyNSESelected = true, isConfMsgWindowShowing = false;
    public static int nseCurrencyMultiplierNetPosition = 1, bankingSelectionCode;
    /**
     * The three ammountIn strings are display labels, not the values that rsin is compared against
     * in valueToString.
     */
    public static String regId = "",
            gcmRegId = "",
            PCScripName = "",
            greekCalcSearchSymbol = "",
            ammountInRupees = "Amount In Rupees with decimal",
            ammountInLakhs = "Amount In Lakhs",
            ammountInCrores = "Amount In Crores";
    /**
     * Must be set before any helper here runs: getPackageName, the toasts, dialogs, font loaders
     * and file helpers all dereference it, and the navigation helpers cast it to HomeActivity.
     */
    public static Context mainContext;
    public static StructClientOtpResponse structOtpResp222 = new StructClientOtpResponse();
    public static boolean isAllSegmentsInLedgerChecked = false;
    public static Context otpScreenContext = null;
    public static String ORPCScripName = "";

    /**
     * Quantity and exchange code kept next to ORPCScripName so screens can pass them between each
     * other.
     */
    public static int ORPCQty = 0,
            ORPCExch = 0;
    public static boolean isFromLoginScreen = false;
    public static String scripcode;
    public static StructMFOrderBook or;
    public static String type="TYPE";
    public static StructSIPOrderBook sipOr;
    public static SharedPreferences pref;
    private static String className = "GlobalClass";
    public static String holdingType = "";
    /**
     * One slot shared by showConfMsg and showForgotPasswordScreen; their button lambdas read the
     * field at click time, so they dismiss whichever of the two dialogs was created last.
     */
    private static AlertDialog messageDialog;
    public static String LiveRmsTag = "LiveRmsDetails";
    public static String cibilData = "";
    public static boolean shouldIsendMpinRea;

    public static String IMEI_NUMBER = "0000000000000000";
    public static String GCM_REG_ID = "GCM_REG_ID";
    public static boolean inNotification = true;
    public static boolean select = true;
    public static String DeleteHistory = "DELETE_HISTORY";
    public static ClipboardManager myClipboard;
    public static boolean isOtpVerified = false;
    public static long btnDisableDuration = 7000, firstGuestLoginTime = 0;
    public static String otpReceived = "";
    /**
     * Mutable shared list; entries added by one screen are visible to every other screen that
     * reads it.
     */
    public static List<ShortNotification> notificationList = new ArrayList<>();
    public static boolean isLoginPoppedUp = false;
    public static boolean isFromReports = false;
    public static boolean isJellyChecked = true;
    public static boolean isGridLineShow = true;
    public static boolean isAppOnResume = true;
    /**
     * Asset file name for table text; only declared here.
     */
    public static String tableFontPath = "CALIBRIB.TTF";
    /**
     * Amount scale chosen by the user: empty means no scaling, rsincr divides by ten million, and
     * any other value divides by one hundred thousand (see valueToString).
     */
    public static String rsin = "";
    /**
     * rsinrs also feeds the label built by getAmountText.
     */
    public static String rsinrs = "Rs", rsinlac = "Lacs", rsincr = "Crores";
    public static boolean isFNO = false;
    public static View mScrollView;
    /**
     * Created on first use by the matching getDecimalFormat getter and reused afterwards, so every
     * caller shares one formatter per pattern.
     */
    private static NumberFormat nfComma3 = null;
    private static NumberFormat nfComma4 = null;
    private static NumberFormat nfComma2 = null;
    /**
     * Name of the file, inside the app's private files directory, that readTextFile, writeTextFile
     * and reWriteRs share.
     */
    public static String userPassInfoPath = "xBPWinfo.zip";
    public static String rowTotalBackImage = "@drawable/gradient_blue";
    public static String rowTotalBackImage1 = "@drawable/smallrow_bg";
    public static String rowTotalBackImage2 = "@drawable/smallrow_bg";
    /**
     * Ten colours picked by position, so an index of 10 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] colors = {Color.rgb(255, 153, 0), Color.YELLOW, Color.WHITE, Color.rgb(204, 204, 0), Color.rgb(0, 255, 204),
            Color.rgb(102, 255, 153), Color.rgb(102, 204, 255), Color.rgb(102, 255, 255), Color.rgb(102, 204, 255),
            Color.rgb(102, 255, 255)};
    public static int totalTextColor = Color.rgb(153, 255, 153);
    public static int redColor = Color.rgb(255, 0, 0);
    public static int greenColor = Color.rgb(102, 255, 255);
    public static int iTableGridColor = Color.LTGRAY;
    public static int tabBtnSelectedColor = Color.rgb(80, 111, 161);
    public static int iTableHeaderBackColor = Color.rgb(55, 96, 155);
    public static int iTableTotalRowBackColor = Color.YELLOW;
    /**
     * Titles shown by position in a menu; only declared here.
     */
    public static String[] menuTitle = {"Live RMS", "Back Office", "KYC"};
    public static String rowTitleBackImage = "@drawable/gradiantblue";
    public static String rowTitleBackImage1 = "@drawable/title_bg_small_up";
    public static String rowTitleBackImage2 = "@drawable/title_bg_small_down";
    public static String rowCheckClickBackground = "@drawable/check_select_background";
    /**
     * Gravity values for screen titles and amount columns.
     */
    public static int iScreenTitleAlign = Gravity.LEFT;
    public static int amountInAlign = Gravity.RIGHT;
    public static String strKYCButtonClick = "";

    /**
     * Delegates to mainContext, so a null mainContext ends in a NullPointerException.
     */
    public static String getPackageName() {
        return mainContext.getPackageName();
    }

    /**
     * The 30 days in this text match the limit that getMPINValidity checks.
     */
    public static String getMPINMsg(String mpin) {
        return "Your MPIN is " + mpin + ". This MPIN is valid for 30 days only.";
    }

    /**
     * Loads the header font asset again on each call, because Typeface.createFromAsset builds a
     * new Typeface every time, then sets the all-caps flag as asked.
     */
    public static void universalHeaderFont(TextView tv, boolean isAllCaps) {
        Typeface tf2 = Typeface.createFromAsset(mainContext.getAssets(), "Bazaronite.ttf");
        tv.setTypeface(tf2);
        tv.setAllCaps(isAllCaps);
    }

    /**
     * Returns "0" for null or empty input and also when parsing fails, after logging the error.
     * DecimalFormat groups digits by the last interval in its pattern, so "1234567.8" is rounded
     * half-even to "1,234,568".
     */
    public static String stringTointstring(String value) {
        String outstring = "0";
        try {
            if (!TextUtils.isEmpty(value)) {
                outstring = getDecimalFormatNoFractionWithComma().format(Double.parseDouble(value));
            }
        } catch (Exception e) {
            AppException.Print(e);
        }
        return outstring;
    }

    /**
     * The context argument is not used; only the header flag picks between the two theme colours
     * from ObjectHolder.colorHandler.
     */
    public static int setDifTextColor(Context context, boolean isHeader) {
        return isHeader ? ObjectHolder.colorHandler.getColor(eColor.DUAL_LIST_HEADER_TEXT.name) : ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
    }

    /**
     * The text is turned into a double by ObjectHolder.fistHandler and its sign picks the colour:
     * "-0.5" gives the tick-down colour and "0" the normal text colour.
     */
    public static int setUpDownColor(Context context, String value) {
        double d = ObjectHolder.fistHandler.getDouble(value);
        return d > 0 ? ObjectHolder.colorHandler.getColor(eColor.TICK_UP_COLOR.name) :
                d < 0 ? ObjectHolder.colorHandler.getColor(eColor.TICK_DOWN_COLOR.name) : ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
    }

    /**
     * The text is String.valueOf(value), so 12.0 shows as "12.0" with no grouping or fixed
     * decimals; only the sign picks the colour.
     */
    public static void setValueAndColor(double value, TextView textView) {
        textView.setText(String.valueOf(value));
        if (value > 0) {
            textView.setTextColor(ObjectHolder.colorHandler.getColor(eColor.TICK_UP_COLOR.name));
        } else if (value < 0) {
            textView.setTextColor(ObjectHolder.colorHandler.getColor(eColor.TICK_DOWN_COLOR.name));
        } else {
            textView.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        }
    }

    /**
     * Decodes the bytes with the platform default charset. Returns null for blank text or text
     * that is not a JSON array; null data is not caught and throws.
     */
    public static JSONArray byteArrToJsonArray(byte[] data) {
        try {
            String jsonData = new String(data);
            if (!jsonData.trim().equalsIgnoreCase("")) {
                return new JSONArray(jsonData);
            }
        } catch (JSONException ef) {
            ef.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a PIN generation request from the logged-in client code and the device ID, with blank
     * mobile and MPIN fields, then encodes and sends it with code 600. sent is handed to
     * SendDataToServer unchanged, and failures are only printed.
     */
    public static void MPinReq(ReqSent sent) {

        try {
            StructPINGeneration structPINGeneration = new StructPINGeneration();
            structPINGeneration.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            structPINGeneration.imei.setValue(MobileInfo.getDeviceID(GlobalClass.mainContext));
            structPINGeneration.mobileNo.setValue("");
            structPINGeneration.mPin.setValue("");
            byte byteArray[] = structPINGeneration.data.getByteArr((short) 600);
            new SendDataToServer(mainContext, sent, 600, byteArray)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ves1) {
            ves1.printStackTrace();
        }
    }

    /**
     * Today's date as eight digits (year, month, day) in the device's default time zone; the MPIN
     * checks below use this same pattern.
     */
    public static String getTodayDate() {
        Calendar c = Calendar.getInstance();
        String formatDate = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        formatDate = df.format(c.getTime());
        return formatDate;
    }

    /**
     * True when the stored "today_nextday_checking" value is missing (empty) or differs from
     * today; nothing in this class writes that tag.
     */
    public static boolean isDaysFirstLogin() {
        String currentDate = ObjectHolder.applicationPreference.getSharedPrefFromTag("today_nextday_checking", "");
        return !currentDate.equalsIgnoreCase(getTodayDate());
    }

    /**
     * Shows a non-cancelable dialog on mainContext that closes only through OK, so mainContext
     * must be a live activity.
     */
    public static void MPINAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(GlobalClass.mainContext, android.R.style.Theme_DeviceDefault_Dialog_Alert));
        builder.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.dismiss();
            }
        });
        final AlertDialog en = builder.create();
        en.show();
    }

    /**
     * Same one-button dialog as MPINAlert, with a fixed title.
     */
    public static void BackofficeAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(GlobalClass.mainContext, android.R.style.Theme_DeviceDefault_Dialog_Alert));
        builder.setTitle("Back Office Response");
        builder.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.dismiss();
            }
        });
        final AlertDialog en = builder.create();
        en.show();
    }

    /**
     * Valid while the stored date and today are fewer than 30 whole days apart: 29 days gives true
     * and 30 gives false. Because daysBetween takes the absolute value, a date ahead of today is
     * measured the same way. A date that fails to parse gives false.
     */
    public static boolean getMPINValidity(String mpinDate) {
        boolean isMPINValid = false;
        try {
            Date mDate = getDate(mpinDate);
            Date cDate = getDate(getTodayDate());
            long result = daysBetween(mDate, cDate);
            if (result < 30) {
                isMPINValid = true;
            }
        } catch (ParseException t) {
            t.printStackTrace();
        }
        return isMPINValid;
    }

    /**
     * Checks only that an MPIN is stored; how old it is is checked separately by getMPINValidity.
     */
    public static boolean isValidMpinAvailable() {
        String mpinValue = ObjectHolder.applicationPreference.getSharedPrefFromTag("mpin_pin", "");
        return !mpinValue.isEmpty();
    }

    /**
     * Integer division by the 86,400,000 ms in a day truncates, so 36 hours apart counts as 1 day;
     * the absolute value makes the order of the arguments irrelevant.
     */
    private static long daysBetween(Date one, Date two) {
        long difference = (one.getTime() - two.getTime()) / 86400000;
        return Math.abs(difference);
    }

    /**
     * A new SimpleDateFormat is created on each call, so it is never shared between threads.
     */
    private static Date getDate(String date) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        return df.parse(date);
    }

    /**
     * The date of birth is stored as an int through storeData, while password and PAN go through
     * storeSharedPref as strings.
     */
    public static void StoreLoginCred(String pass, String pan, int dob) {
        ObjectHolder.applicationPreference.storeSharedPref("login_password", pass);
        ObjectHolder.applicationPreference.storeSharedPref("login_pan", pan);
        ObjectHolder.applicationPreference.storeData("login_dob", dob);
    }

    /**
     * Sends request 1312 for the logged-in client code with no ReqSent callback and the extra flag
     * false, then shows the shared progress indicator. The task is started before the indicator
     * appears.
     */
    public static void requestPassword() {
        try {
            ClientAccountInfoReq request = new ClientAccountInfoReq();
            request.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            new SendDataToServer(GlobalClass.mainContext, null, 1312, request.data.getByteArr((short) 1312), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            StaticMethods.showProgress();
        } catch (Exception edf) {
            edf.printStackTrace();
        }
    }

    /**
     * The frequency type is taken from MFUniversalClass.structDataCollection, which must already
     * be filled in; the scheme type is sent blank. The request goes out as code 1301 with progress
     * shown, like requestPassword.
     */
    public static void MFSchemeDetailsReq(String amcCode) {
        try {
            StructMFSchemesReq structMFSchemesReq = new StructMFSchemesReq();
            structMFSchemesReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            structMFSchemesReq.amcCode.setValue(amcCode);
            structMFSchemesReq.frequencyType.setValue(MFUniversalClass.structDataCollection.frequencyType.getValue());
            structMFSchemesReq.schemeType.setValue("");
            new SendDataToServer(GlobalClass.mainContext, null, 1301,
                    structMFSchemesReq.data.getByteArr((short) 1301), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            StaticMethods.showProgress();
        } catch (Exception edf) {
            edf.printStackTrace();
        }
    }

    /**
     * context must be the HomeActivity, because the cast is used to run the update on its UI
     * thread.
     */
    public static void setBadgeCount(final Context context, final LayerDrawable icon, final int resourceId, final int count) {
        ((HomeActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                BadgeDrawable badge;

                // Reuse drawable if possible
                Drawable reuse = icon.findDrawableByLayerId(resourceId);
                // An existing BadgeDrawable at the layer is reused; any other drawable there is
                // replaced with a new one. The instanceof test alone already rules out null.
                if (reuse != null && reuse instanceof BadgeDrawable) {
                    badge = (BadgeDrawable) reuse;
                } else {
                    badge = new BadgeDrawable(context);
                }

                badge.setCount("" + count);
                // mutate() stops the change from reaching other drawables loaded from the same
                // resource before the layer is replaced.
                icon.mutate();
                icon.setDrawableByLayerId(resourceId, badge);
            }
        });
    }

    /**
     * Checks run in order and the first match wins. "Intraday" and "Short Term" are
     * case-sensitive, while the last three are matched in lower case, so "FNO Summary" gives 4 and
     * "short term" matches none of the first two. No match returns 0, and so does null input,
     * whose exception is logged.
     */
    public static int getTag(String excId) {
        try {
            if (excId.contains("Intraday")) {
                return 1;
            } else if (excId.contains("Short Term")) {
                return 2;
            } else if (excId.toLowerCase().contains("long term")) {
                return 3;
            } else if (excId.toLowerCase().contains("fno")) {
                return 4;
            } else if (excId.toLowerCase().contains("commodity")) {
                return 5;
            }
        } catch (Exception e) {
            WebLog.log("setTag method", e);
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Parses with no try, so null or non-numeric input throws. "1500.75" is rounded to "1,501";
     * the formatter has no fraction digits, so the cut at "." only runs if one is present.
     */
    public static String stringTointstringNoDecimal(String value) {
        String outstring = getDecimalFormatNoFractionWithComma().format(Double.parseDouble(value));
        return outstring.contains(".") ? outstring.substring(0, outstring.indexOf(".")) : outstring;
    }

    /**
     * Color.parseColor throws for an unrecognised colour string, and here that exception reaches
     * the caller, unlike setTColor.
     */
    public static void setBColor(View view, AppColor apcColor) {
        view.setBackgroundColor(Color.parseColor(ObjectHolder.apppColorHandler.getColor(apcColor)));
    }

    public static String getStringPref(String value, String data) {
        return ObjectHolder.applicationPreference.getSharedPrefFromTag(value, data);
    }

    /**
     * Shows exactly four decimals, so "2.5" gives "2.5000"; commas are not stripped first, so
     * "1,000" throws NumberFormatException.
     */
    public static String stringToDoubleStringFraction4(String data) {
        return getDecimalFormatFraction4WithComma().format(Double.parseDouble(data));
    }

    /**
     * Two fixed decimals with no rupee scaling, so "1234.5" gives "1,234.50"; a parse failure
     * reaches the caller.
     */
    public static String stringToDoubleStringNoConversion(String value) {
        return getDecimalFormatFraction2WithComma().format(Double.parseDouble(value));

    }

    /**
     * A colour parse failure is logged through onError and the text colour stays unchanged.
     */
    public static void setTColor(TextView textView, AppColor apcColor) {
        try {

            textView.setTextColor(Color.parseColor(ObjectHolder.apppColorHandler.getColor(apcColor)));
        } catch (Exception e) {
            GlobalClass.onError("Error in : " + className, e);
        }
    }

    /**
     * Returns true before API 23, for a null context or null list, and for an empty list;
     * otherwise it returns false at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Commas are stripped before parsing and the result is scaled by valueToString, so
     * "2,50,00,000" with rsin equal to rsincr gives 25000000 / 10000000 = "2.50".
     */
    public static String stringToDoubleString(String data) {
        return valueToString(Double.parseDouble(data.replaceAll(",", "")));
    }

    /**
     * Returns 0 for null, empty or non-numeric input, because every exception is caught.
     */
    public static double stringToDouble(String data) {
        try {
            return Double.parseDouble(data.replaceAll(",", ""));

        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Lazily creates and caches the no-fraction formatter; DecimalFormat uses only the last
     * grouping interval, so digits are grouped in threes.
     */
    public static NumberFormat getDecimalFormatNoFractionWithComma() {
        if (nfComma3 != null) {
            return nfComma3;
        }
        nfComma3 = new DecimalFormat("##,##,##,##,##0");
        return nfComma3;
    }

    /**
     * Same lazy cache with four fixed decimals.
     */
    public static NumberFormat getDecimalFormatFraction4WithComma() {
        if (nfComma4 != null) {
            return nfComma4;
        }
        nfComma4 = new DecimalFormat("##,##,##,##,##0.0000");

        return nfComma4;
    }

    /**
     * Same lazy cache with two fixed decimals; valueToString uses it on every branch.
     */
    public static NumberFormat getDecimalFormatFraction2WithComma() {
        if (nfComma2 != null) {
            return nfComma2;
        }
        nfComma2 = new DecimalFormat("##,##,##,##,##0.00");
        return nfComma2;
    }

    /**
     * Formats an amount in the unit that rsin selects. For example, with rsin "Lacs", 250000 /
     * 100000 gives "2.50". The crore test is case-sensitive, so any other non-empty value,
     * including "Rs", takes the hundred-thousand divisor.
     */
    public static String valueToString(double d) {
        NumberFormat nfc;
        if (rsin.equalsIgnoreCase(""))
            nfc = getDecimalFormatFraction2WithComma();
        else if (rsin.equals(rsincr)) {//rsincr = "Crores";
            nfc = getDecimalFormatFraction2WithComma();
            d = d / 10000000;
        } else {
            nfc = getDecimalFormatFraction2WithComma();
            d = d / (100000);
        }

        return nfc.format(d);
    }

    /**
     * Uses rsinrs, not rsin, so the label stays "Amount( in Rs)" whatever scale is chosen.
     */
    public static String getAmountText() {
        return "Amount" + "( in " + rsinrs + ")";
    }

    /**
     * Reads the shared file line by line and adds '\n' after each line, including the last. A
     * missing file is created first, so a new file gives "". Null is returned only when the outer
     * try fails, such as when mainContext is not set.
     */
    public static String readTextFile() {
        String returnFileData = null;
        try {
            File fNewFile = getUserPassInfoFile();
            if (!fNewFile.exists()) {
                try {
                    fNewFile.createNewFile();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
            BufferedReader br = null;
            String line;
            StringBuilder sb = new StringBuilder();
            try {
                br = new BufferedReader(new FileReader(fNewFile));
                while ((line = br.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            } catch (IOException e) {
                // keep whatever was read before the failure
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        System.out.println(e.getMessage());
                    }
                }
            }
            returnFileData = sb.toString();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return returnFileData;
    }

    /**
     * Treats the file as '#'-separated fields: it keeps the first two and writes the current rsin
     * as the third. With fewer than two fields nothing is written. For example, "a#b#Lacs\n"
     * becomes "a#b#" followed by rsin.
     */
    public static void reWriteRs() {
        String[] data = readTextFile().split("#");
        if (data.length >= 2)
            writeTextFile(data[0] + "#" + data[1] + "#" + rsin);
    }

    /**
     * The file sits in the app's private files directory under userPassInfoPath.
     */
    private static File getUserPassInfoFile() {
        return new File(mainContext.getFilesDir(), userPassInfoPath);
    }

    /**
     * FileWriter replaces the whole file with fileTxt rather than appending. Write errors are
     * dropped and other errors only printed, so the caller cannot tell whether the write
     * succeeded.
     */
    public static void writeTextFile(String fileTxt) {
        try {
            File fNewFile = getUserPassInfoFile();
            if (!fNewFile.exists()) {
                try {
                    fNewFile.createNewFile();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
            BufferedWriter bw = null;
            try {
                bw = new BufferedWriter(new FileWriter(fNewFile));
                bw.write(fileTxt);
                bw.flush();
            } catch (IOException e) {
                // write failure is ignored
            } finally {
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException e) {
                        System.out.println(e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Inflates the custom toast layout, puts the message in its text view and anchors the toast at
     * the bottom with a 50 px offset; showTime must be one of the Toast length constants.
     */
    private static Toast getCustomToast(Context context, String messageStr, int showTime) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.mycustom_toast, null);
        TextView textToast = (TextView) layout.findViewById(R.id.textToast);
        textToast.setText(messageStr);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.BOTTOM, 0, 50);
        toast.setDuration(showTime);
        return toast;
    }

    /**
     * Each call builds a new popup bound to mainContext with the given listener.
     */
    public static AddGroupAndScrip getPopupWindowObject(OnPopupListener onPopupListener) {
        return new AddGroupAndScrip(mainContext, onPopupListener);
    }

    public static void showCustomToast(String messageStr) {
        showCustomToast(mainContext, messageStr);
    }

    /**
     * context must be an Activity, since the cast is used to show the toast on its UI thread. The
     * toast is returned so the caller can cancel it.
     */
    public static Toast showCustomToast(Context context, String messageStr) {
        final Toast toast = getCustomToast(context, messageStr, Toast.LENGTH_SHORT);
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                toast.show();
            }
        });
        return toast;
    }

    /**
     * Shows on the calling thread with no hop to the UI thread, so call it from the main thread.
     */
    public static void showCustomToastLong(Context context, String messageStr) {
        Toast toast = getCustomToast(context, messageStr, Toast.LENGTH_LONG);

        toast.show();
    }

    /**
     * Posts to the UI thread, and showCustomToast then posts once more before showing.
     */
    public static void handleUiThread_Toast(final Context context, final String msg) {
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    {
                        showCustomToast(context, msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure, such as a null view or context, is printed rather than thrown.
     */
    public static void hideKeyboard(View view, Context context) {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception etemp) {
            etemp.printStackTrace();
        }
    }


    /**
     * Prints the label and then the stack trace to standard output.
     */
    public static void onError(String string, Exception ex) {
        System.out.println(string);
        ex.printStackTrace();
    }

    public static void log(String data) {
        System.out.println(data);
    }

    /**
     * Opens market depth for the scrip at posAt in mList through HomeActivity, so mainContext must
     * be that activity.
     */
    public static void showMktDepth(ArrayList<GroupScripDetails> mList, int posAt, long diffInTime, OrderType type) {
        ((HomeActivity) GlobalClass.mainContext).showDepth(posAt, diffInTime, mList, type);
    }

    /**
     * Wraps one scrip in a one-item list built by getGsdList and opens depth at index 0.
     */
    public static void showMktDepth(String scripName, int scripCode, long diffTime, OrderType type) {
        showMktDepth(getGsdList(scripCode, scripName), 0, diffTime, type);
    }

    /**
     * These wrappers forward to HomeActivity and fail with ClassCastException if mainContext holds
     * any other context.
     */
    public static void showContractDesc(int nseSegment, int scripCode, int orderType) {
        ((HomeActivity) GlobalClass.mainContext).showContractDesc(nseSegment, scripCode, orderType);
    }

    public static void showLoginFragment() {
        ((HomeActivity) GlobalClass.mainContext).displayView(eMenu.LOGIN);
    }

    public static void backPresss() {
        ((HomeActivity) GlobalClass.mainContext).onBackPressed();
    }

    public static void displayView(eMenu eMenu) {
        ((HomeActivity) GlobalClass.mainContext).displayView(eMenu);
    }

    public static void displayView(int position, String title) {
        ((HomeActivity) GlobalClass.mainContext).displayView(position, title);
    }


    /**
     * Routes the user after login by the source stored in loginHandler. "Reports" and "Fist" both
     * turn the stored report ID into an eMenu with valueOf, which throws IllegalArgumentException
     * when no constant has that name. The market watch, notification and depth sources reopen
     * depth at the stored list and index with a time gap of 0.
     */
    public static void handleLoginResponse() {
        String source = ObjectHolder.loginHandler.getSource();
        if (source.equalsIgnoreCase("Reports")) {
            eMenu emenu = eMenu.valueOf(ObjectHolder.loginHandler.getReportId());
            GlobalClass.displayView(emenu);
        } else if (source.equalsIgnoreCase("Fist")) {
            eMenu emenu = eMenu.valueOf(ObjectHolder.loginHandler.getReportId());
            GlobalClass.displayView(emenu);
        } else if (source.equalsIgnoreCase("MktWatch") || source.equalsIgnoreCase("Notification") ||
                source.equalsIgnoreCase("otherToDetpth")) {
            ArrayList<GroupScripDetails> arrl = ObjectHolder.loginHandler.getGsdList();
            int index = ObjectHolder.loginHandler.getsIndex();
            OrderType type = ObjectHolder.loginHandler.getOt();

            GlobalClass.showMktDepth(arrl, index, 0, type);
        } else {
            source.equalsIgnoreCase("BuySell");
        }
    }

    /**
     * Shows a non-cancelable message on the activity's UI thread. OK dismisses it and then calls
     * onExit, so this dialog always ends the app.
     */
    public static void handleUiThread(final Context context, final String msg) {
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Black));
                        builder.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                                onExit(context);
                            }
                        });
                        final AlertDialog en = builder.create();
                        en.show();
                    }
                }
            });
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Maps the order side to a label: 3 gives "BFD", and any value not matched gives "".
     */
    public static String getBuySell(int buySell) {
        if (buySell == OrderType.BUY.value) {
            return "Buy";
        } else if (buySell == OrderType.SELL.value) {
            return "Sell";
        } else if (buySell == 3) {
            return "BFD";
        }

        return "";
    }

    /**
     * Marks the user as not logged in, cancels the client timer, disconnects and clears
     * ObjectHolder.client when one exists, and then exits. If any step throws, exitApp still runs,
     * so the app closes either way.
     */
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

            // exitApp runs before the error is logged; once killProcess succeeds the process is
            // gone, so the log line is printed only if exiting itself fails.
            exitApp(context);

            onError("Error in onExit in : " + className, e);
        }

    }

    /**
     * finishAffinity closes this activity and those below it in the task, and killProcess then
     * ends the process. context must be an Activity.
     */
    private static void exitApp(Context context) {
        try {
            ((Activity) context).finishAffinity();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            onError("Error in exitApp in : " + className, e);
        }


    }

    /**
     * Sends request 18 to remove the scrip from the currently selected group, with the expiry read
     * from the scrip name and cast to int. The scrip is removed from the local group store right
     * after the send starts, without waiting for a response, and the market watch is then told to
     * refresh. Every exception is caught and logged, so none reaches the caller.
     */
    public static void deleteScrip(String scripName, int scripCode, ReqSent req) throws Exception {
        try {
            String grpName = ObjectHolder.mktGroupHandler.getSelectedGrpName();
            StructAddScripInGroupReq structReq = new StructAddScripInGroupReq();
            structReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            structReq.groupName.setValue(grpName);
            structReq.scripCode.setValue(scripCode);
            int expValue = (int) Exchange.getExpiryFromScripName(scripName);
            structReq.expiry.setValue(expValue);
            byte[] b = structReq.data.getByteArr((short) 18);
            new SendDataToServer(GlobalClass.mainContext, req, 18, b)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            ObjectHolder.gScripHandler.removeScrip(scripCode, ObjectHolder.mktGroupHandler.getSelectedGrpCode());
            notifyMktWatchScreen();
        } catch (Exception e) {
            onError("Error in " + className, e);
        }
    }

    /**
     * These overloads all lead to the five-argument showChart. Only the name-and-code overload
     * looks up whether the scrip is an index from its market data; the Context overload passes
     * false for both index and full screen and ignores its context.
     */
    public static void showChart(GroupScripDetails gsd, boolean isFullScreen) {
        showChart(gsd.scripName.getValue(), gsd.scripCode.getValue(), isFullScreen);
    }

    public static void showChart(String scripName, int scripCode, boolean isFullScreen) {
        showChart(scripName, scripCode, ObjectHolder.mktWatchDataHandler.getMkt5001Data(scripCode, false).isIndices(), isFullScreen);
    }

    public static void showChart(Context context, String scripName, int scripCode) {
        showChart(scripName, scripCode, false, false);
    }

    public static void showChart(String scripName, int scripCode, boolean isIndices, boolean isFullScreen) {
        showChart(R.id.frame, scripName, scripCode, isIndices, isFullScreen);
    }

    /**
     * A full-screen chart is not added to the back stack, so Back does not return to it; other
     * charts are stacked under "111". Nothing happens if newInstance returns null.
     */
    public static void showChart(int resourceId, String scripName, int scripCode, boolean isIndices, boolean isFullScreen) {
        GraphActivityNew chartActivity = GraphActivityNew.newInstance(111, scripCode, scripName, isIndices, isFullScreen);
        if (chartActivity != null) {
            FragmentTransaction fragmentTransaction = HomeActivity.fragmentManager.beginTransaction();
            fragmentTransaction.replace(resourceId, chartActivity);
            if (!isFullScreen) {
                fragmentTransaction.addToBackStack("111");
            }
            fragmentTransaction.commit();
        }
    }

    /**
     * Sends the market watch handler a Bundle with msgCode 143 and an empty orgData array; how it
     * responds depends on that handler.
     */
    public static void notifyMktWatchScreen() {
        try {
            MarketWatchFragment mktWatch = ObjectHolder.mktWatch;
            Handler mktWatchHandler = mktWatch.mktWatchHandler;
            if (mktWatch != null && mktWatchHandler != null) {
                Message msg = Message.obtain(mktWatchHandler);
                Bundle buffer = new Bundle();
                buffer.putInt("msgCode", 143);
                byte b[] = new byte[0];
                buffer.putByteArray("orgData", b);
                msg.setData(buffer);
                mktWatchHandler.sendMessage(msg);
            }
        } catch (Exception ex) {
            onError("Error in " + className, ex);
        }
    }

    /**
     * Defaults to adding the replacement to the back stack.
     */
    public static void fragmentClick(Fragment fragment, int resourceId) {
        fragmentClick(fragment, resourceId, true);
    }

    /**
     * Replaces whatever is in resourceId using HomeActivity's shared fragmentManager; with
     * isTobeAddedInBackStack false, Back skips this step.
     */
    public static void fragmentClick(Fragment fragment, int resourceId, boolean isTobeAddedInBackStack) {
        FragmentTransaction fragmentTransaction = HomeActivity.fragmentManager.beginTransaction();
        fragmentTransaction.replace(resourceId, fragment);
        if (isTobeAddedInBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    /**
     * The item is shown only when the selected group is editable by Groups.isEditable and hidden
     * otherwise.
     */
    public static void enableDisbleMenuOptionInScrip(MenuItem menu) {
        String groupName = ObjectHolder.mktGroupHandler.getSelectedGrpName();
        boolean isGrpEditable = Groups.isEditable(groupName);

        if (isGrpEditable) {
            menu.setVisible(true);
        } else {
            menu.setVisible(false);
        }
    }

    /**
     * toggleSoftInput flips the keyboard, so if it is already showing this call hides it.
     */
    public static void showKeyboard(Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * The input service comes from context, but the focused view comes from mainContext; if
     * nothing has focus, nothing happens.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = ((Activity) GlobalClass.mainContext).getCurrentFocus();
        if (focusView != null) {
            inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * Shared by the forgot-password screen: input is turned to upper case and capped at 10
     * characters.
     */
    public static InputFilter[] getPanValidation() {
        return new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)};
    }

    public static void addEmailsToAutoComplete(List<String> emailAddressCollection, Context context, AutoCompleteTextView autoCompleteView) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, emailAddressCollection);
        autoCompleteView.setAdapter(adapter);
    }

    /**
     * Builds a one-item list holding only a name and a code, which is enough for the depth screen
     * opened by showMktDepth.
     */
    public static ArrayList<GroupScripDetails> getGsdList(int scripCode, String scripName) {
        GroupScripDetails gsd = new GroupScripDetails();
        gsd.scripName.setValue(scripName);
        gsd.scripCode.setValue(scripCode);
        ArrayList<GroupScripDetails> mList = new ArrayList<>();
        mList.add(gsd);
        return mList;
    }

    /**
     * A relSize of 0 skips the size span, while the colour span is always set. start and end must
     * fall within desc: for "Gain 5%", start 5 and end 7 colour "5%".
     */
    public static SpannableString getSpannableString(String desc, int start, int end, float relSize, int color) {
        SpannableString outString = new SpannableString(desc);
        if (relSize != 0) {
            outString.setSpan(new RelativeSizeSpan(relSize), start, end, 0);
        }
        outString.setSpan(new ForegroundColorSpan(color), start, end, 0);
        return outString;
    }

    /**
     * Both sizes come from the system's display metrics rather than from an activity window.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns 0, a fully transparent colour, when the theme colour can't be parsed.
     */
    public static int setIntColor(AppColor eColor) {
        int intColor = 0;
        try {
            intColor = Color.parseColor(ObjectHolder.apppColorHandler.getColor(eColor));
        } catch (Exception ex) {
            onError("Error in setIntColor ", ex);
        }
        return intColor;
    }

    /**
     * Reverses the caller's list in place, so the caller sees the new order and a second call with
     * the same list flips it back. An empty list hides the list view and shows the no-data text.
     */
    public static void showConfMsg(List<String> responses) {
        try {
            Collections.reverse(responses);
            LayoutInflater inflater = (LayoutInflater) GlobalClass.mainContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.mf_message_dialog, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(GlobalClass.mainContext, R.style.AlertDialogStyle);
            builder.setView(layout);
            builder.setTitle("Mutual Fund Messages");

            ListView msgListView = (ListView) layout.findViewById(R.id.msgListView);

            msgListView.setDivider(ObjectHolder.custDrawable.setFullDivider2());
            msgListView.setDividerHeight(1);

            TextView noData = (TextView) layout.findViewById(R.id.noData);

            Spinner chooser = (Spinner) layout.findViewById(R.id.mf_ob_chooser_spn);
            chooserSpinnerSetup(chooser);
            layout.findViewById(R.id.main_lin).
                    setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
            GradientDrawable gradientDrawable = ObjectHolder.custDrawable.setRectBorderWithNonHazy2();
            gradientDrawable.setCornerRadius(2);
            layout.findViewById(R.id.main).setBackground(gradientDrawable);
            Button view = (Button) layout.findViewById(R.id.mf_orderBook);
            view.setBackground(ObjectHolder.custDrawable.setMFItemClickBackground());
            view.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
            // "OPEN MF" opens the lumpsum order book, and any other choice opens the SIP order
            // book. That includes an empty spinner, where String.valueOf(null) gives "null".
            view.setOnClickListener(view1 -> {
                messageDialog.dismiss();
                eMenu eMenuVal = "OPEN MF".equals(String.valueOf(chooser.getSelectedItem())) ? eMenu.MF_OPENMF_ORDERBOOK : eMenu.MF_SIP_ORDERBOOK;
                GlobalClass.displayView(eMenuVal);
            });

            if (responses.size() > 0) {
                msgListView.setVisibility(View.VISIBLE);
                noData.setVisibility(View.GONE);
            } else {
                msgListView.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);

            }


            layout.findViewById(R.id.close).setOnClickListener(v -> {
                messageDialog.dismiss();
            });

            MFMessageAdapter mfAdapter = new MFMessageAdapter(GlobalClass.mainContext, R.layout.mf_message_row, responses);

            msgListView.setAdapter(mfAdapter);

            // The dialog is stored before it is shown, so the button lambdas above find it in
            // messageDialog when clicked.
            messageDialog = builder.create();
            messageDialog.show();

        } catch (Exception e) {
            onError("Error in ", e);
        }
    }

    /**
     * Fills the spinner with whatever getSPNList returns, using the custom item and drop-down
     * layouts.
     */
    private static void chooserSpinnerSetup(Spinner orderTypeChooser) {
        orderTypeChooser.setBackground(ObjectHolder.custDrawable.setSpinnerLightDrawable());

        final ArrayAdapter ary = new ArrayAdapter<String>(GlobalClass.mainContext, R.layout.custom_spinner_item, getSPNList());
        ary.setDropDownViewResource(R.layout.custom_dropdown_spinner);
        orderTypeChooser.setAdapter(ary);
    }

    /**
     * Adds an option only when its functionality flag equals exactly 1, so the list can be empty
     * and the spinner then shows nothing.
     */
    private static List<String> getSPNList() {
        List<String> list = new ArrayList<>();
        if (ObjectHolder.functionalityHandler.getMf_lumpsum_visibility() == 1) {
            list.add("OPEN MF");
        }
        if (ObjectHolder.functionalityHandler.getMf_sip_visibility() == 1) {
            list.add("SIP");
        }
        if (ObjectHolder.functionalityHandler.getMf_spread_visibility() == 1) {
            list.add("SPREAD");
        }
        if (ObjectHolder.functionalityHandler.getMf_spread_visibility() == 1) {
            list.add("SWITCH");
        }
        return list;
    }

    /**
     * Checks client code, then PAN, then date of birth, and marks only the first empty field with
     * an error. The date is entered as dd/MM/yyyy and sent as days since 1900, with password type
     * 1, as request 6652. The dialog is dismissed only after the request starts.
     */
    public static void showForgotPasswordScreen(ReqSent req) {
        LayoutInflater inflater = (LayoutInflater) GlobalClass.mainContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.forgot_password_dialog_screen, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(GlobalClass.mainContext, R.style.AlertDialogStyle);
        builder.setView(layout);
        builder.setTitle("Forgot Password");

        layout.findViewById(R.id.main).
                setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
        Button cancelBtn = (Button) layout.findViewById(R.id.cancel);
        Button submitBtn = (Button) layout.findViewById(R.id.submit);
        TextView editUser = (TextView) layout.findViewById(R.id.editUser);
        TextView editPAN = (TextView) layout.findViewById(R.id.editPAN);
        TextView editDob = (TextView) layout.findViewById(R.id.editDOB);
        submitBtn.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        submitBtn.setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
        cancelBtn.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        cancelBtn.setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());

        // Adds the automatic slash entry from setTextChanger to the date of birth field.
        setTextChanger(editDob);

        editUser.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // The PAN field takes upper-case letters and at most 10 characters.
        editPAN.setFilters(GlobalClass.getPanValidation());

        cancelBtn.setOnClickListener(v -> {
            messageDialog.dismiss();
        });

        submitBtn.setOnClickListener(v -> {
            try {
                if (editUser.getText().toString().trim().equalsIgnoreCase("")) {
                    editUser.setError("Please enter client code");
                } else if (editPAN.getText().toString().equalsIgnoreCase("")) {
                    editPAN.setError("Please enter pan no");
                } else if (editDob.getText().toString().equalsIgnoreCase("")) {
                    editDob.setError("Please enter dob");
                } else {
                    int dvs = DateUtil.getDaysSince1900(editDob.getText().toString().trim(), "dd/MM/yyyy");
                    StructForgotPwdReq frgPwdReq = new StructForgotPwdReq();
                    frgPwdReq.clientCode.setValue(editUser.getText().toString().trim());
                    frgPwdReq.pan.setValue(editPAN.getText().toString().trim());
                    frgPwdReq.dob.setValue(dvs);
                    frgPwdReq.pwdType.setValue(1);
                    frgPwdReq.data.getByteArr((short) 6652);
                    byte[] b = frgPwdReq.data.getByteArr((short) 6652);
                    new SendDataToServer(GlobalClass.mainContext, req, 6652, b)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    messageDialog.dismiss();
                }

            } catch (IOException ex) {
                ObjectHolder.client.onError("Error in connect method: " + className, ex);
            } catch (Exception e) {
                GlobalClass.onError("Error in class : " + className, e);
            }
        });

        messageDialog = builder.create();
        messageDialog.show();
    }

    /**
     * The stored MPIN is read once, when the dialog opens, and every check compares against that
     * copy. With no stored MPIN the value is "", so the old-MPIN field must be left empty.
     */
    public static void ChangeMPIN() {
        LayoutInflater inflater = (LayoutInflater) GlobalClass.mainContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.change_mpin, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(GlobalClass.mainContext, R.style.AlertDialogStyle);
        builder.setView(layout);
        builder.setTitle("Change MPIN");

        layout.findViewById(R.id.main).
                setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
        Button cancelBtn = (Button) layout.findViewById(R.id.cancel);
        Button submitBtn = (Button) layout.findViewById(R.id.submit);
        EditText userView = (EditText) layout.findViewById(R.id.editUser);
        userView.requestFocus();
        userView.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        EditText old_mpin = (EditText) layout.findViewById(R.id.old_mpin);
        EditText new_mpin = (EditText) layout.findViewById(R.id.new_mpin);
        EditText confirm_mpin = (EditText) layout.findViewById(R.id.confirm_mpin);
        submitBtn.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        submitBtn.setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
        cancelBtn.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        cancelBtn.setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
        AlertDialog dialog = builder.create();
        dialog.show();
        String MP = ObjectHolder.applicationPreference.getSharedPrefFromTag("mpin_pin", "");
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: client code
                // (case-insensitive), old MPIN, new MPIN length of at least 4 (longer is
                // accepted), then matching confirmation. For example, "12" fails the length check
                // before the confirmation is compared.
                if (!userView.getText().toString().equalsIgnoreCase(ObjectHolder.loginHandler.getClCode())) {
                    userView.setError(ErrorHandler.getError("Client code doesn't match"));
                } else if (!old_mpin.getText().toString().equalsIgnoreCase(MP)) {
                    old_mpin.setError(ErrorHandler.getError("Incorrect MPIN"));
                } else if (new_mpin.getText().toString().length() < 4) {
                    new_mpin.setError(ErrorHandler.getError("MPIN must be in 4 digit"));
                } else if (!new_mpin.getText().toString().equalsIgnoreCase(confirm_mpin.getText().toString())) {
                    confirm_mpin.setError(ErrorHandler.getError("MPIN mismatch"));
                } else {
                    // A successful change stores the new MPIN and today's date under
                    // "current_date_check", shows the MPIN message and closes the dialog.
                    ObjectHolder.applicationPreference.storeSharedPref("mpin_pin", new_mpin.getText().toString());
                    ObjectHolder.applicationPreference.storeSharedPref("current_date_check", GlobalClass.getTodayDate());
                    GlobalClass.MPINAlert(GlobalClass.getMPINMsg(new_mpin.getText().toString()));
                    dialog.dismiss();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * len holds the text length before each edit, which afterTextChanged compares with the new
     * length to tell typing from deleting.
     */
    private static void setTextChanger(TextView txtDOB) {
        txtDOB.addTextChangedListener(new TextWatcher() {
            int len = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                len = txtDOB.getText().toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // insert the date separator while typing forward
                int length = txtDOB.getText().toString().length();

                // A slash is added only when the text grows to 2 or 5 characters: typing "1" then
                // "2" gives "12/". The append calls this method again at length 3, where nothing
                // happens. Deleting from "12/05/" to "12/05" leaves length 5, but len is 6, so no
                // slash is added back.
                if (length == 2 || length == 5) {

                    if (len < length) {
                        txtDOB.append("/");
                    }
                }

            }
        });
    }

    /**
     * 1, 2 and 3 pick the medium, regular and light font assets, and any other value gives medium.
     * On failure the medium asset is loaded again, outside the try, so a failure there reaches the
     * caller.
     */
    public static Typeface setAvenirFont(int i) {
        Typeface typeface;
        try {
            switch (i) {
                case 1:
                    typeface = Typeface.createFromAsset(mainContext.getAssets(), "Avenir-Medium.ttf");
                    break;
                case 2:
                    typeface = Typeface.createFromAsset(mainContext.getAssets(), "Avenir-Regular.ttf");
                    break;
                case 3:
                    typeface = Typeface.createFromAsset(mainContext.getAssets(), "Avenir-Light.ttf");
                    break;
                default:
                    typeface = Typeface.createFromAsset(mainContext.getAssets(), "Avenir-Medium.ttf");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            typeface = Typeface.createFromAsset(mainContext.getAssets(), "Avenir-Medium.ttf");
        }

        return typeface;
    }

    /**
     * Returns the raw resource ID of the tick sound; the caller plays it.
     */
    public static int getAnalyticsSoundFile() {
        return R.raw.tick_sound;
    }

    /**
     * Fixed table from index scrip codes to display names; any code not listed returns "".
     */
    public static String getScripNameFromScripCode(int scripCode) {
        String scripName = "";
        switch (scripCode) {
            case 18:
                scripName = "Nifty Low Volatility 50";
                break;

            case 5:
                scripName = "Nifty Alpha 50";
                break;
            case 7:
                scripName = "Nifty Beta";
                break;
            case 14:
                scripName = "Nifty Industry";
                break;
            case 200000:
                scripName = "Nifty 50";
                break;
            case 200004:
                scripName = "Nifty Bank";
                break;
            case 200007:
                scripName = "Nifty IT";
                break;
            case 200011:
                scripName = "Nifty 100";
                break;
            case 200012:
                scripName = "Nifty Next 50";
                break;
            case 200013:
                scripName = "Nifty MidCap";
                break;
            case 200017:
                scripName = "Nifty Midcap 50";
                break;
            case 200018:
                scripName = "Nifty Infra";
                break;
            case 200023:
                scripName = "Nifty PSE";
                break;
            case 200050:
                scripName = "Nifty100 Liquid 15";
                break;
            case 200051:
                scripName = "Nifty Realty";
                break;
            case 200053:
                scripName = "Nifty Energy";
                break;
            case 200054:
                scripName = "Nifty FMCG";
                break;
            case 200055:
                scripName = "Nifty MNC";
                break;
            case 200056:
                scripName = "Nifty Pharma";
                break;
            case 200058:
                scripName = "Nifty PSU Bank";
                break;
            case 200059:
                scripName = "Nifty Service";
                break;
            case 200061:
                scripName = "Nifty Metal";
                break;
            case 200062:
                scripName = "Nifty Media";
                break;
            case 200063:
                scripName = "Nifty Smallcap 100";
                break;
            case 200065:
                scripName = "Nifty Commodities";
                break;
            case 200066:
                scripName = "Nifty Consumption";
                break;
            case 200067:
                scripName = "Nifty Finance";
                break;
            case 200079:
                scripName = "Nifty DivOpp 50";
                break;
            case 200100:
                scripName = "BSE Sensex";
                break;
            case 200101:
                scripName = "BSE 100";
                break;
            case 200106:
                scripName = "BSE Capital Goods";
                break;
            case 200107:
                scripName = "BSE ConsDura";
                break;
            case 200109:
                scripName = "BSE PSU";
                break;
            case 200110:
                scripName = "BSE Teck";
                break;
            case 200111:
                scripName = "BSE Banks";
                break;
            case 200112:
                scripName = "BSE Auto";
                break;
            case 200113:
                scripName = "BSE Metal";
                break;
            case 200114:
                scripName = "BSE Oil/Gas";
                break;
            case 200120:
                scripName = "BSE Realty";
                break;
            case 200121:
                scripName = "BSE Power";
                break;
            case 200122:
                scripName = "BSE IPO";
                break;
            case 200123:
                scripName = "BSE Sharia 50";
                break;
            case 200124:
                scripName = "BSE GreenEx";
                break;
            case 200125:
                scripName = "BSE Carbonex";
                break;
            case 200126:
                scripName = "BSE SmeIPO";
                break;
            case 200131:
                scripName = "BSE FMCG";
                break;
            case 200132:
                scripName = "BSE Healthcare";
                break;
            case 200133:
                scripName = "BSE IT";
                break;

        }
        return scripName;
    }

    private static void setColors() {
    }


}
