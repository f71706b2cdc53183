/*
 * Runs the app's main screen: a navigation drawer whose menu entries swap fragments into one
 * frame, a footer with Nifty and Sensex values, floating buttons for scrip search and order
 * messages, and a speech-watch toggle bar. A menu click goes to displayView, which picks a
 * fragment and sends account screens through chkLogin or chkLoginFist; those may open the login
 * screen instead. It then reuses a back-stack entry named by the numeric menu id, or pushes a new
 * one under that name. Server events arrive on the static IndicesHandler and ReconnectHandler,
 * keyed by a msgCode in the message Bundle. Static views, handlers and the fragment manager are
 * set in onCreate and displayView, and the static and screen helpers rely on those having run.
 */
package com.bridafen.manubhai.sudip;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.analytics.cash.AnalyticsCashRisingFalling;
import com.bridafen.manubhai.analytics.cash.AnalyticsCashVolShockers;
import com.bridafen.manubhai.cb.CBMTM;
import com.bridafen.manubhai.cibilReport.CibilReportFragment;
import com.bridafen.manubhai.cibilReport.CibilReportPagerFragment;
import com.bridafen.manubhai.connection.Connect;
import com.bridafen.manubhai.connection.ConnectionProcess;
import com.bridafen.manubhai.customview.AlertBox;
import com.bridafen.manubhai.customview.ExpandableListAdapter;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.ActivityFrom;
import com.bridafen.manubhai.enums.ClientType;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.Indices;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.WSegment;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.errorLog.ErrorLogHandler;
import com.bridafen.manubhai.handler.ClsNetPosn;
import com.bridafen.manubhai.handler.ClsOrderBook;
import com.bridafen.manubhai.handler.ClsTradeBook;
import com.bridafen.manubhai.handler.GroupScripHandler;
import com.bridafen.manubhai.handler.LoginHandler;
import com.bridafen.manubhai.lib.font.OverrideFont;
import com.bridafen.manubhai.listener.OnAlertListener;
import com.bridafen.manubhai.listener.OnPopupListener;
import com.bridafen.manubhai.mf.mFragments.MFMessagesFragment;
import com.bridafen.manubhai.mf.mFragments.MFOrderBookDetailsFragment;
import com.bridafen.manubhai.mf.mFragments.MFOrderBookFragment;
import com.bridafen.manubhai.mf.mFragments.MFOrderbookHomeFragment;
import com.bridafen.manubhai.mf.mFragments.MFReportSummaryFragment;
import com.bridafen.manubhai.mf.mFragments.MFSIPOrderBookFragment;
import com.bridafen.manubhai.mf.mFragments.MFSIPOrderbookDetailsFragment;
import com.bridafen.manubhai.mf.mFragments.MutualFundFragment;
import com.bridafen.manubhai.mf.mFragments.MutualFundOrderFragment;
import com.bridafen.manubhai.mf.mFragments.MutualHomeFragment;
import com.bridafen.manubhai.mf.mFragments.OpenMfFragment;
import com.bridafen.manubhai.mf.mStruct.StructOpenMfOrderResp;
import com.bridafen.manubhai.mfNew.mFragments.MFCategoryDetailsFragment;
import com.bridafen.manubhai.mfNew.mFragments.MFCategorySummaryFragment;
import com.bridafen.manubhai.mfNew.mFragments.MFHomeFragmentNew;
import com.bridafen.manubhai.mfNew.mFragments.SchemeOrderPagerFragment;
import com.bridafen.manubhai.otp.StructPINGeneration;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.ClientAccountInfoReq;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.respstructure.OrderResponse;
import com.bridafen.manubhai.respstructure.StructFTBackOfficeUpdateResp;
import com.bridafen.manubhai.respstructure.StructIndex;
import com.bridafen.manubhai.respstructure.StructIndicesArrResp;
import com.bridafen.manubhai.sudip.OCO.BracketOrderPositionFragment;
import com.bridafen.manubhai.sudip.analystics.AnalyticsCashFragment;
import com.bridafen.manubhai.sudip.analystics.AnalyticsFnoFrament;
import com.bridafen.manubhai.sudip.analystics.cash.BadlaFragment;
import com.bridafen.manubhai.sudip.analystics.cash.CircuitBreakerFragment;
import com.bridafen.manubhai.sudip.analystics.cash.HighLowFragment;
import com.bridafen.manubhai.sudip.analystics.cash.MarketWideFragment;
import com.bridafen.manubhai.sudip.analystics.fno.GreekCalculatorFragment;
import com.bridafen.manubhai.sudip.analystics.fno.OpenInterestFragment;
import com.bridafen.manubhai.sudip.analystics.fno.OptionCalculatorFragment;
import com.bridafen.manubhai.sudip.analystics.fno.OptionChainFragment;
import com.bridafen.manubhai.sudip.analystics.fno.TejiMandiFragment;
import com.bridafen.manubhai.sudip.backOffice.FOPositionFragment;
import com.bridafen.manubhai.sudip.backOffice.LedgerFragment;
import com.bridafen.manubhai.sudip.backOffice.holdings.HoldingsFragment;
import com.bridafen.manubhai.sudip.dashboard.DashboardFragment;
import com.bridafen.manubhai.sudip.fundTransfer.FundTransferFragment;
import com.bridafen.manubhai.sudip.fundTransfer.PayinFragment;
import com.bridafen.manubhai.sudip.fundTransfer.PayoutFragment;
import com.bridafen.manubhai.sudip.interfaces.OnMasterDownload;
import com.bridafen.manubhai.sudip.liveRMS.LatestSpanFragment;
import com.bridafen.manubhai.sudip.liveRMS.LiveRmsFragment;
import com.bridafen.manubhai.sudip.liveRMS.myPortfolio.MyPortfolioDetails;
import com.bridafen.manubhai.sudip.liveRMS.myPortfolio.MyPortfolioFragment;
import com.bridafen.manubhai.sudip.market.FundamentalFragment;
import com.bridafen.manubhai.sudip.market.Heatmaps.IndicesHeatmapFragment;
import com.bridafen.manubhai.sudip.market.Heatmaps.PortfolioHeatmapFragment;
import com.bridafen.manubhai.sudip.market.MarketDepthFragment;
import com.bridafen.manubhai.sudip.market.MarketWatchFragment;
import com.bridafen.manubhai.sudip.market.basketBuy.BasketBuyFragment;
import com.bridafen.manubhai.sudip.market.basketBuy.BasketDetailsFragment;
import com.bridafen.manubhai.sudip.market.basketBuy.BasketListFragment;
import com.bridafen.manubhai.sudip.market.dialogs.AddGroupAndScrip;
import com.bridafen.manubhai.sudip.market.mktMovers.MoverTabsFragment;
import com.bridafen.manubhai.sudip.market.setAlert.RateAlertHandler;
import com.bridafen.manubhai.sudip.masterdownload.MasterDataHandler;
import com.bridafen.manubhai.sudip.reports.GlobalReportFragment;
import com.bridafen.manubhai.sudip.reports.HoldingEquityFragment;
import com.bridafen.manubhai.sudip.reports.Last5DaysTradeReport;
import com.bridafen.manubhai.sudip.reports.MarginFragment;
import com.bridafen.manubhai.sudip.reports.MessagesFragment;
import com.bridafen.manubhai.sudip.reports.NetOutStandingReport;
import com.bridafen.manubhai.sudip.reports.NetPositionFragment;
import com.bridafen.manubhai.sudip.reports.OrderBookFragment;
import com.bridafen.manubhai.sudip.reports.TradeBookFragment;
import com.bridafen.manubhai.sudip.searchscrip.SearchScripFragment;
import com.bridafen.manubhai.sudip.settings.AboutusFragment;
import com.bridafen.manubhai.sudip.settings.LinksFragment;
import com.bridafen.manubhai.sudip.settings.RateAlertFragment;
import com.bridafen.manubhai.sudip.settings.drivenWatch.DrivenWatch;
import com.bridafen.manubhai.sudip.settings.drivenWatch.TTSService;
import com.bridafen.manubhai.sudip.snView.IndicesGrid;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ApplicationPreferenceHandler;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.xApplication;
import com.bridafen.manubhai.bridafen.Disconnector;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.LoginFragment;
import com.bridafen.manubhai.bridafen.Miscellaneous.ChangeMpinFragment;
import com.bridafen.manubhai.bridafen.Miscellaneous.Change_Password;
import com.bridafen.manubhai.bridafen.chart.GraphActivityNew;
import com.bridafen.manubhai.bridafen.fcm.NotificationUpdateHandler;
import com.bridafen.manubhai.bridafen.gcm.Notifcation_Screen;
import com.bridafen.manubhai.bridafen.gcm.Notification;
import com.bridafen.manubhai.bridafen.gcm.TradeDetails;
import com.bridafen.manubhai.bridafen.settings.Columns;
import com.bridafen.manubhai.bridafen.settings.Display;
import com.bridafen.manubhai.bridafen.settings.MarketStatus;
import com.bridafen.manubhai.bridafen.settings.MyStock;
import com.bridafen.manubhai.bridafen.settings.Order_Preferences;
import com.bridafen.manubhai.bridafen.settings.Security;
import com.bridafen.manubhai.bridafen.watches.TabFragment;
import com.bridafen.manubhai.bridafen.xFist.bpfist.KycFragment;
import com.bridafen.manubhai.bridafen.xFist.bpfist.SharePayout;
import com.bridafen.manubhai.bridafen.xFist.bpfist.SharePayoutStatus;
import com.bridafen.manubhai.bridafen.xFist.details.ledger.ExchangeDetailScreen;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import structure.StructDate;

/**
 * Serves as the request-sent callback, the click listener for its own buttons, the listener told
 * when the message popup closes, the receiver of Yes/No alert results keyed by an action tag, and
 * the connection callback that sends request 13 once a connection opens.
 */
public class HomeActivity extends AppCompatActivity
        implements ReqSent, View.OnClickListener, OnPopupListener, OnAlertListener, ConnectionProcess {

    /**
     * Fully qualified class name, sent with the method name in the error reports raised from the
     * activity's own methods.
     */
    private final String className = getClass().getName();

    private DrawerLayout drawerLayout;
    private RelativeLayout mainLayout;
    private TextView txtNiftyVal;
    private TextView txtNiftyAbsChg;
    private TextView txtNiftyPerChg;
    private TextView txtSensexVal;
    private TextView txtSensexAbsChg;
    private TextView txtSensexPerChg;
    /**
     * Set in onCreate and set back to null in onDestroy, so any code posting to these static
     * handlers has to check for null once the activity is gone.
     */
    public static Handler reconnectHandler;
    public static Handler refreshUiHandler;
    private TextView reconnectMsg;
    /**
     * Numeric menu id of the screen last requested through displayView; a repeat request for the
     * same id is skipped, and onBackPressed resets this to -1 so a screen left with back can be
     * requested again.
     */
    private int prevFrag = -1;
    private static RelativeLayout bottomLayout;
    public static FloatingActionButton fab;
    public static TextView tooltip;
    public static TextView rupee;
    public static TextView home;
    public static TextView save;
    public static TextView search;
    public static TextView indices;
    public static TextView chart;
    public static Context mainContext;
    /**
     * Reassigned on every displayView call; openScripSearchPage, showDepth, showChart and
     * showContractDesc use it directly, so they need displayView to have run once, which onCreate
     * does through displayTab.
     */
    public static FragmentManager fragmentManager;
    private Context context;
    private ExpandableListView expListView;
    private ExpandableListAdapter expListAdapter;
    /**
     * Top-level drawer menu names in display order; the group positions passed to the click
     * listeners index into this list.
     */
    private List<String> groupList;
    /**
     * Maps a group name to its submenu names; only groups whose menu record has isMenu equal to 1
     * get an entry, so a lookup for any other group returns null.
     */
    private HashMap<String, List<String>> menuCollection;

    private LinearLayout indicesLayout;
    private RelativeLayout indicesLayout2;
    private TableLayout tableLayout;
    /**
     * Built by generateSNWindow only when the indices list is non-empty and rebuilt on message
     * 335; otherwise it keeps its earlier value, null at first, which is why every use in this
     * class checks it first.
     */
    public static IndicesGrid indicesGrid;
    private RecyclerView snRecycler;
    private AddGroupAndScrip confMsgWindow;
    /**
     * Static so that the static methods showSpeechActivationLayout and updateSpeechStartStopIV can
     * reach them; they are assigned in onCreate and are null before it.
     */
    private static ImageView speech_start_stop_iv, speech_setting_iv;
    private static LinearLayout speech_activation_layout;

    public static LayerDrawable icon_ratealert, icon_research, icon_trades;
    public static int reportPosition;

    /**
     * Builds the screen in a fixed order inside one try block: global context, connection restore,
     * report refresh contexts, disconnect timer, message handlers, views, drawer menu, footer
     * indices, the first market watch screen and finally a client account request. An exception at
     * any step skips the rest of the setup and is only reported to the error log server.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_main);
            // Stored globally before anything below builds alerts or popups through
            // GlobalClass.mainContext; the connected() callback also sends its request with it.
            GlobalClass.mainContext = this;
            context = this;

            // Restores the client code and type from preferences and opens the server connection
            // when no client exists yet, before the requests below are sent.
            reloadAllObjects();

            // Must follow the assignment of context, because each refresh helper receives that
            // field.
            setReportRefreshContext();

            // Initiating disconnect timer
            ObjectHolder.disconnector = new Disconnector(context);

            // Initializing messaging handlers
            refreshUiHandler = new IndicesHandler();
            // Both handlers are created on the main thread, so their messages are handled there.
            // Because onCreate is itself running on that thread, no message can be handled before
            // the views assigned below are in place.
            reconnectHandler = new ReconnectHandler();

            // Initiating home view elements
            drawerLayout = findViewById(R.id.drawer_layout);
            mainLayout = findViewById(R.id.mainLayout);
            reconnectMsg = findViewById(R.id.reconnectMsg);
            bottomLayout = findViewById(R.id.bottomLayout);

            // Initializing Floating Actions Buttons and their handlers
            fab = findViewById(R.id.fab);
            // The message button opens the order message popup for a fully logged-in user and the
            // login screen otherwise, and the tool menu button opens the drawer; both are handled
            // in onClick.
            findViewById(R.id.msgfab).setOnClickListener(this);
            fab.setOnClickListener(this);
            findViewById(R.id.toolMenu).setOnClickListener(this);

            // Initializing indices values at footer
            indicesLayout = findViewById(R.id.indicesLayout);
            indicesLayout2 = findViewById(R.id.indicesLayout2);
            tableLayout = findViewById(R.id.tableLayout);

            // Initializing Speech activation layout
            snRecycler = findViewById(R.id.snRecycler);
            speech_activation_layout = findViewById(R.id.speech_activation_layout);
            speech_start_stop_iv = findViewById(R.id.speech_start_stop_iv);
            speech_setting_iv = findViewById(R.id.speech_setting_iv);
            speech_start_stop_iv.setOnClickListener(this);
            speech_setting_iv.setOnClickListener(this);

            // Initializing font related settings
            ObjectHolder.overrideFont = new OverrideFont(this);
            // Font override and rate alert handler are stored in ObjectHolder, where other code
            // reads them rather than receiving them from this activity.
            ObjectHolder.alertHandler = new RateAlertHandler();

            NotificationUpdateHandler notFMCUpdater = new NotificationUpdateHandler();
            notFMCUpdater.sendReqForLastUndeliveredNotifications();

            // Creating the expandable list
            menuCollection = new HashMap<>();
            // menuCollection has to exist before createGroupList, which fills it while walking the
            // groups.
            createGroupList();
            generateSNWindow();

            // Updating expandable list
            expListView = findViewById(R.id.menu_list);
            // The adapter is handed groupList and menuCollection exactly as built above.
            expListAdapter = new ExpandableListAdapter(this, groupList, menuCollection);
            expListView.setAdapter(expListAdapter);

            // Fetching FCM token
            String s = FirebaseInstanceId.getInstance().getToken();
            // The token is only printed to standard output; this method neither stores it nor
            // sends it.
            System.out.println("FCM TOKEN: " + s);

            // An MPIN request goes out only when GlobalClass.shouldIsendMpinRea is set.
            if (GlobalClass.shouldIsendMpinRea) {
                ObjectHolder.applicationPreference.getSharedPrefFromTag("clientType", "");
                GlobalClass.MPinReq(this);
            }

            // Applying colors for home view based on its theme
            setColors();

            // Handles the expanded item selection
            expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                // Groups that own submenus (Markets, Reports, Live RMS, Back Office, Settings,
                // Analytics) toggle open accordion-style. Single-screen groups first collapse the
                // previously opened group and then open their screen, while Fund Transfer and Exit
                // open without touching the expanded group. Returning true stops the list's own
                // expand handling, so expansion happens only through expandCollapseMenu.
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    eMenu menu = eMenu.nameOf(groupList.get(groupPosition));

                    switch (menu) {
                        case Markets:
                        case Reports:
                        case Live_RMS:
                        case Back_Office:
                        case Settings:
                        case Analytics:
                            expandCollapseMenu(groupPosition);
                            break;
                        case Links:
                        case About:
                        case KYC:
                        case Cibil_Report:
                        case Share_App:
                        case MUTUAL_FUND:
                        case Dashboard:
                        case Change_Password:
                        case CHANGE_MPIN:
                        case Notification:
                        case Logout:
                            collapsePrevGroup(groupPosition);
                            displayView(menu);
                            break;
                        case Fund_Transfer:
                        case Exit: {
                            displayView(menu);
                        }
                        break;

                    }

                    return true;
                }
            });

            // Handles the sub item selection
            expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                // Resolves the clicked child through the group's submenu list; a group with no
                // entry in menuCollection, or a name that eMenu.nameOf cannot map, opens nothing.
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    String selected = groupList.get(groupPosition);
                    List<String> subItems = menuCollection.get(selected);

                    if (subItems != null) {
                        eMenu menu = eMenu.nameOf(subItems.get(childPosition));
                        if (menu != null) {
                            displayView(menu);
                        }
                    }

                    return true;
                }
            });

            // Applies the stored font-size theme before the first fragment is shown, so views
            // inflated after this call use it.
            setFontSize();

            // Switching to market watch
            displayIndices();
            // Fills the footer from cached index data, then makes market watch the first
            // back-stack entry; onBackPressed treats a back stack of one entry as the point to ask
            // about exiting.
            displayTab();

            // Open notification screen to show selected notification
            int from = getIntent().getShortExtra("from", ActivityFrom.SPLASH.value);
            // When the activity is launched from a notification, the Notification screen is pushed
            // on top of market watch; any other extra, or a missing one read as the splash value,
            // keeps market watch.
            if (from == ActivityFrom.NOTIFICATION.value) {
                displayView(eMenu.Notification);
            }

            // Requests the account info for the current client code as message 5061, serialised
            // for that code and sent on the thread-pool executor so the network work stays off the
            // main thread. This activity receives the reqSent callback.
            ClientAccountInfoReq clientAccountReq = new ClientAccountInfoReq();
            clientAccountReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            SendDataToServer sendDataToServer = new SendDataToServer(this, this, 5061, (clientAccountReq.data).getByteArr((short) 5061));
            sendDataToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            initDateChangeValues();

        } catch (Exception e) {
            ErrorLogHandler.sendErrorToServer(HomeActivity.this, e, "onCreate()", className);
        }

    }

    /**
     * Starts the master data check only after onCreate has finished, so the download banner views
     * are already inflated.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        check_permission_MasterDownload();
    }

    /**
     * With storage write permission already granted, the master download starts at once. Otherwise
     * the permission is requested and the download runs from the callback once the user grants it;
     * if the user refuses, the download does not run.
     */
    private void check_permission_MasterDownload() {
        try {
            String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!checkPermission(PERMISSIONS)) {
                checkPermission(PERMISSIONS, tag -> {
                    proces_masterdownload();
                });
            } else {
                proces_masterdownload();
            }

        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    /**
     * Drives a three-stage status banner from the master download callbacks: it is shown with a
     * downloading text on start, recoloured with a saving text on download complete, recoloured
     * again when the data is saved, and hidden 1500 ms after the save. The start callback changes
     * the views directly, so it expects to be called on the main thread; the other two post their
     * changes with runOnUiThread.
     */
    private void proces_masterdownload() {
        try {
            LinearLayout ll_master_download = findViewById(R.id.ll_master_download);
            TextView tv_master_download = findViewById(R.id.tv_master_download);
            MasterDataHandler.getInstance().check_and_update_master(new OnMasterDownload() {

                @Override
                public void ondownloadStart() {
                    ll_master_download.setVisibility(View.VISIBLE);
                    ll_master_download.setBackgroundColor(getResources().getColor(R.color.p));
                    tv_master_download.setText("Downloading master...");

                }

                @Override
                public void ondownloadComplete() {
                    runOnUiThread(() -> {
                        ll_master_download.setBackgroundColor(getResources().getColor(R.color.ps1));
                        tv_master_download.setText("Saving master data...");
                    });

                }

                @Override
                public void ondataSaved() {
                    runOnUiThread(() -> {
                        ll_master_download.setBackgroundColor(getResources().getColor(R.color.s1));
                        tv_master_download.setText("Successfully saved!");
                    });

                    new Handler().postDelayed(() -> ll_master_download.setVisibility(View.GONE), 1_500);
                }
            });

        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    /**
     * Compares today's date, formatted with the ddMMMyy pattern, against the msgDate preference,
     * ignoring case. On the first launch of a different day it stores the new date and replaces
     * the saved messages with an empty list, so the stored order messages cover one calendar day.
     */
    private void initDateChangeValues() {
        try {
            String date = DateUtil.dateFormatter(new StructDate("CurrDate", new Date()).getValue(), "ddMMMyy");
            if (!date.equalsIgnoreCase(ObjectHolder.applicationPreference.getSharedPrefFromTag("msgDate", ""))) { // App opened on a different date
                ObjectHolder.applicationPreference.storeSharedPref("msgDate", date);
                // Clear Messages
                ObjectHolder.applicationPreference.storeMsg("messages", new ArrayList<>());
            }
        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    /**
     * Colours the drawer through the theme colour handler: drawer body, header, and group and
     * child dividers at a height of 1 pixel. Only the MANUMANGAL client build also sets the list
     * background.
     */
    private void setColors() {
        int headerBackground = ObjectHolder.colorHandler.getColor(eColor.NAV_HDR_BACKGROUND.name);

        NavigationView view = (NavigationView) findViewById(R.id.nav_view);
        View hView = view.getHeaderView(0);

        view.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
        hView.findViewById(R.id.nav_head).setBackgroundColor(headerBackground);

        expListView.setDivider(ObjectHolder.custDrawable.setExpandableListDividerBackground());
        expListView.setChildDivider(ObjectHolder.custDrawable.setExpandableListDividerBackground());
        expListView.setDividerHeight(1);

        if (AppSetting.getClient() == xClients.MANUMANGAL) {
            expListView.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.NAV_DRAWER_BACKGROUND.name));
        }

    }

    /**
     * Shows or hides the speech toggle bar and syncs its icon with the speaker's mute state; only
     * the visible case attaches the slide-in animation. Because it is static it reads views
     * assigned in onCreate, so it needs onCreate to have run.
     */
    public static void showSpeechActivationLayout(int status) {
        speech_activation_layout.setVisibility(status);
        Animation animation = AnimationUtils.loadAnimation(xApplication.getContext(), R.anim.slide_in_left);
        updateSpeechStartStopIV();
        if (status == View.VISIBLE) {
            speech_activation_layout.setAnimation(animation);
        } else {
            if (animation != null) animation.cancel();
        }

    }

    /**
     * Restores the session only when ObjectHolder.client is null. The client type and code come
     * back from preferences, and a connection is opened with this activity as the
     * ConnectionProcess, whose connected() then sends request 13. It runs from both onCreate and
     * onStart, so returning to the app also reconnects when the client was cleared while the app
     * was in the background.
     */
    private void reloadAllObjects() {

        try {
            if (ObjectHolder.client == null) {
                LoginHandler.clType = ObjectHolder.applicationPreference.getSharedPrefFromTag("clientType", "");
                ObjectHolder.loginHandler.setClCode(ObjectHolder.applicationPreference.getSharedPrefFromTag("clientCode", ""));
                Connect.connect(this, this);
            }

        } catch (Exception e) {
            ErrorLogHandler.sendErrorToServer(HomeActivity.this, e, "reloadAllObjects()", className);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        ObjectHolder.isAppActive = true;
        reloadAllObjects();
    }

    /**
     * Stops the inactivity disconnect timer while the screen is not visible; onUserInteraction
     * resets it on the next touch or key event.
     */
    @Override
    public void onStop() {
        try {
            super.onStop();
            ObjectHolder.isAppActive = false;
            ObjectHolder.disconnector.stopDisconnectTimer();
        } catch (Exception e) {
            ErrorLogHandler.sendErrorToServer(HomeActivity.this, e, "onStop()", className);
        }
    }

    /**
     * Every touch, key or trackball event reaching the activity resets the disconnect timer, so
     * inactivity is measured from the last interaction.
     */
    @Override
    public void onUserInteraction() {
        try {
            ObjectHolder.disconnector.resetDisconnectTimer();
        } catch (Exception e) {
            ErrorLogHandler.sendErrorToServer(HomeActivity.this, e, "onUserInteraction()", className);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalClass.isAppOnResume = true;
        Log.i("GD", "HomeActivity onResume Called");
    }

    /**
     * Writes preferences each time the screen leaves the foreground and hides the soft keyboard of
     * whichever view holds focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        GlobalClass.isAppOnResume = false;
        Log.i("GD", "HomeActivity onPause Called");

        ApplicationPreferenceHandler.savePreferences();

        View vv = getCurrentFocus();
        if (vv != null) {
            StaticMethods.hideSoftKeyboard(vv);
        }

    }

    /**
     * Clears the static handlers so code holding only the static reference no longer reaches this
     * activity's views, and stops the speech service when the speaker is not muted.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            reconnectHandler = null;
            refreshUiHandler = null;

            if (!ObjectHolder.speakerbox.isMuted()) {
                ObjectHolder.speakerbox.mute();
                stopService(new Intent(HomeActivity.this, TTSService.class));
            }

        } catch (Exception e) {
            ErrorLogHandler.sendErrorToServer(HomeActivity.this, e, "onDestroy()", className);
        }
    }

    /**
     * Back is handled in priority order: an open SN indices view closes first, then an open
     * drawer, then the fragment back stack. When exactly one entry remains, or no screen was ever
     * shown, the exit confirmation appears instead of emptying the frame. prevFrag is reset so
     * that a screen left with back can be reopened from the menu.
     */
    @Override
    public void onBackPressed() {

        try {
            if (indicesGrid != null && indicesGrid.isShowSN()) {
                indicesGrid.hideSNView();
                return;
            }

            prevFrag = -1;
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                if (fragmentManager != null) {
                    if (fragmentManager.getBackStackEntryCount() == 1) {
                        handleExitRequest();
                    } else {
                        fragmentManager.popBackStack();
                    }
                } else {
                    handleExitRequest();
                }
            }
        } catch (Exception e) {
            ErrorLogHandler.sendErrorToServer(HomeActivity.this, e, "onBackPressed()", className);
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Opens scrip search without going through displayView, so prevFrag keeps its value.
            case R.id.fab: {
                openScripSearchPage();
            }
            break;
            case R.id.msgfab: {
                if (ObjectHolder.loginHandler.isUserFullyLoggedIn()) {
                    showConfMsg();
                } else {
                    displayView(eMenu.LOGIN);
                }
            }
            break;
            case R.id.toolMenu: {
                drawerLayout.openDrawer(GravityCompat.START);
            }
            break;
            case R.id.speech_setting_iv: {
                displayView(eMenu.SPEECH);
            }
            break;

            // Toggles speech according to the speaker's mute state: when muted, the TTS service is
            // started and the icon turns green; otherwise the service is stopped and the icon
            // turns red. This branch changes only the global flag, the service and the icon; it
            // does not call mute itself.
            case R.id.speech_start_stop_iv: {
                if (ObjectHolder.speakerbox.isMuted()) {

                    GlobalClass.isSpeakingActivated = true;
                    startService(new Intent(HomeActivity.this, TTSService.class));
                    speech_start_stop_iv.setImageResource(R.drawable.ic_power_settings_new_green_32dp);
                } else {

                    GlobalClass.isSpeakingActivated = false;
                    stopService(new Intent(HomeActivity.this, TTSService.class));
                    speech_start_stop_iv.setImageResource(R.drawable.ic_power_settings_new_red_32dp);
                }
            }
            break;
        }

    }

    /**
     * Red while the speaker is muted and green otherwise, the same colours onClick sets.
     */
    private static void updateSpeechStartStopIV() {
        if (ObjectHolder.speakerbox.isMuted()) {
            speech_start_stop_iv.setImageResource(R.drawable.ic_power_settings_new_red_32dp);
        } else {
            speech_start_stop_iv.setImageResource(R.drawable.ic_power_settings_new_green_32dp);
        }
    }

    /**
     * Builds the SN indices grid only when there is at least one index, then shrinks indicesLayout
     * to 0 by 0 so the grid's layouts take over from the plain footer. With a null or empty list
     * nothing changes and indicesGrid keeps its previous value.
     */
    private void generateSNWindow() {
        ArrayList<StructIndicesArrResp> indicesList = ObjectHolder.indicesHanler.getSNList();
        if (indicesList != null && indicesList.size() > 0) {
            indicesGrid = new IndicesGrid(snRecycler, indicesLayout, indicesLayout2, tableLayout, indicesList);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
            indicesLayout.setLayoutParams(params);
        }
    }

    /**
     * Opens the order message popup only for a fully logged-in user and disables the message
     * button until onPopupClose re-enables it. It is called from the button and for each order
     * response message 189 and 190.
     */
    private void showConfMsg() {

        try {
            if (ObjectHolder.loginHandler.isUserFullyLoggedIn()) {
                confMsgWindow = GlobalClass.getPopupWindowObject(HomeActivity.this);

                findViewById(R.id.msgfab).setEnabled(false);
                confMsgWindow.openMsgWindow(HomeActivity.this);
            }
        } catch (Exception e) {
            ErrorLogHandler.sendErrorToServer(HomeActivity.this, e, "showConfMsg()", className);
        }

    }

    /**
     * Returns true without inflating anything, so the activity adds no options items of its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only logs the code; no follow-up work here depends on the request having been sent.
     */
    @Override
    public void reqSent(int msgCode) {
        GlobalClass.log("RequestSent msgCode: " + msgCode);
    }

    /**
     * Re-enables both floating buttons and drops the popup reference, so the next showConfMsg
     * obtains a new window from GlobalClass.
     */
    @Override
    public void onPopupClose() {
        findViewById(R.id.fab).setEnabled(true);
        findViewById(R.id.msgfab).setEnabled(true);
        confMsgWindow = null;
    }

    /**
     * Dispatches on the tag the alert was created with: exit, logout, or the name of an order
     * screen to open; matching ignores case.
     */
    @Override
    public void onOk(String action) {

        try {
            if (action.equalsIgnoreCase("exit")) {
                GlobalClass.onExit(GlobalClass.mainContext);
            } else if (action.equalsIgnoreCase("logout")) {
                // Logout discards the cached net position, order book and trade book, forgets the
                // client identity and all preferences, resets group scrips, refreshes fund
                // transfer account info and disconnects the client before exiting.
                ObjectHolder.objNetPosn = new ClsNetPosn();
                ObjectHolder.objOrderBook = new ClsOrderBook();
                ObjectHolder.objTradeBook = new ClsTradeBook();
                ObjectHolder.loginHandler.setClCode("");
                LoginHandler.clType = "";
                ObjectHolder.applicationPreference.clear();
                ObjectHolder.loginHandler.setUserFullyLoggedIn(false);
                ObjectHolder.gScripHandler = new GroupScripHandler();
                if (ObjectHolder.fundTransferHandler != null) {
                    ObjectHolder.fundTransferHandler.setClientAccountInfo();
                }

                if (ObjectHolder.client != null) {
                    ObjectHolder.client.disconnect(true);
                }

                // The app exits 2000 ms later, with a progress spinner shown for that time.
                StaticMethods.showProgress();
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StaticMethods.dismissProgress();
                        GlobalClass.onExit(GlobalClass.mainContext);
                    }
                }, 2000);

            } else if (action.equalsIgnoreCase("OrderBookFragment")) {
                displayView(eMenu.Order_Book);
            } else if (action.equalsIgnoreCase("NetPositionFragment")) {
                displayView(eMenu.Net_Position);
            } else if (action.equalsIgnoreCase("cancelOrder")) {

            }

        } catch (Exception e) {
            ErrorLogHandler.sendErrorToServer(HomeActivity.this, e, "onOk()", className);
        }

    }

    /**
     * Choosing No needs no work; the alert closing is the whole response.
     */
    @Override
    public void onCancel(String action) {

    }

    /**
     * Market watch is the default screen and the first back-stack entry.
     */
    public void displayTab() {
        displayView(eMenu.Market_Watch);
    }

    /**
     * Maps a menu id to a screen in three ways. Many ids build a fragment directly. Account
     * screens go through chkLogin or chkLoginFist, which open the login screen and return null
     * when the user is not fully logged in. Exit, Logout and Share App run an action and leave
     * fragment null, as group headers do. The screen is then shown by name: the back-stack entry
     * named with the id's number is reused if present; otherwise the fragment replaces the frame
     * and is pushed under that name.
     */
    public void displayView(eMenu ID) {

        try {

            // Refreshed on every call so the static screen helpers use this activity's current
            // manager.
            fragmentManager = getSupportFragmentManager();

            boolean poped = false;

            Fragment fragment = null;

            switch (ID) {

                case LOGIN: {
                    fragment = LoginFragment.newInstance(ID.value);

                }
                break;
                case Exit:
                    // Exit and Logout only show a Yes/No alert; the answer returns through onOk
                    // with the tag exit or logout.
                    handleExitRequest();
                    break;

                case Logout:
                    handleLogutRequest();
                    break;

                case Market_Watch:
                    fragment = MarketWatchFragment.newInstance(WSegment.MARKETWATCH.value, "");

                    break;

                case NSE:
                    fragment = MarketWatchFragment.newInstance(WSegment.NSE.value, "");
                    break;

                case BSE:
                    fragment = MarketWatchFragment.newInstance(WSegment.BSE.value, "");
                    break;

                case MCX_Market:
                    fragment = MarketWatchFragment.newInstance(WSegment.MCX.value, "");
                    break;

                case NCDEX_Market:
                    fragment = TabFragment.newInstance(eMenu.Market_Watch.value, WSegment.NCDEX.name);
                    break;

                case BP_PRODUCT:
                    fragment = MarketWatchFragment.newInstance(WSegment.BPPRODUCT.value, "");
                    break;
                // Group headers have no screen of their own and only expand in the drawer, so
                // fragment stays null and nothing is shown.
                case Markets: {

                }
                break;
                case Market_Indices: {
                    // Opens the same market watch segment as BP_PRODUCT, but under this id's
                    // back-stack name.
                    fragment = MarketWatchFragment.newInstance(WSegment.BPPRODUCT.value, "");
                }

                break;
                case Indices_Heatmap: {
                    fragment = IndicesHeatmapFragment.newInstance(Exch.NSE);
                }

                break;

                case LIVE_HOLDING_DETAILS:
                    fragment = new MyPortfolioDetails();
                    break;

                case Reports: {
                }
                break;

                case MUTUAL_FUND: {
                    // The global design switch picks between the new and the old mutual fund home
                    // screens.
                    if (GlobalClass.isNewMutualFundDesignSelected) {
                        fragment = MFHomeFragmentNew.newInstance(0);
                    } else {
                        fragment = MutualFundFragment.newInstance(0);
                    }
                }
                break;

                case Cibil_Report:
                    // Cibil report, fund transfer, dashboard, password and MPIN change and the
                    // order reports go through chkLogin, which tests loginHandler.isClient(). The
                    // back-office screens use chkLoginFist, which tests the stored client type
                    // string instead.
                    fragment = chkLogin(ID.value);
                    break;

                case Share_App:
                    shareApp();
                    break;

                case Links:
                    fragment = LinksFragment.newInstance();
                    break;

                case About:
                    fragment = AboutusFragment.newInstance();
                    break;

                case Fund_Transfer: {
                    fragment = chkLogin(ID.value);
                }
                break;

                case Settings: {
                    // nothing
                }
                break;

                case Change_Password:
                    fragment = chkLogin(ID.value);
                    break;

                case Dashboard:
                    fragment = chkLogin(ID.value);
                    break;

                case CHANGE_MPIN:
                    fragment = chkLogin(ID.value);
                    break;
                case Display:
                    fragment = Display.newInstance(ID.value);
                    break;

                case Market_Status:
                    fragment = MarketStatus.newInstance(ID.value);
                    break;

                case SPEECH:
                    fragment = DrivenWatch.newInstance();
                    break;

                case Rate_Alert:
                    fragment = RateAlertFragment.newInstance();
                    break;

                case Security:
                    fragment = Security.newInstance(ID.value);
                    break;

                case Back_Office: {
                    // nothing to do
                }
                break;

                case KYC: {
                    fragment = chkLoginFist(ID.value);
                }
                break;

                case Live_RMS: {
                    // nothing
                }
                break;

                case RMS: {
                    fragment = chkLoginFist(ID.value);
                }
                break;

                case Share_Payout: {
                    fragment = chkLoginFist(ID.value);
                }

                break;
                case SHARE_PAYOUT_STATUS: {
                    fragment = chkLoginFist(ID.value);
                }
                break;
                case ANALYTICS_TEJI: {
                    fragment = TejiMandiFragment.newInstance(ID.value);
                }

                break;
                case ANALYTICS_OPTION_CHAIN: {

                    fragment = OptionChainFragment.newInstance(ID.value);
                }

                break;

                case ANALYTICS_MANDI: {
                    fragment = TejiMandiFragment.newInstance(ID.value);
                }

                break;
                case ANALYTICS_OPEN_INTEREST: {
                    fragment = OpenInterestFragment.newInstance(ID.value);
                }

                break;
                case ANALYTICS_LATEST_SPAN:
                    fragment = LatestSpanFragment.newInstance(ID.value);
                    break;

                case ANALYTICS_OPTION_CALC:
                    fragment = OptionCalculatorFragment.newInstance(ID.value);
                    break;

                case ANALYTICS_GREEK_CALC:
                    fragment = GreekCalculatorFragment.newInstance(ID.value);
                    break;

                case Holdings: {
                    fragment = chkLoginFist(ID.value);
                }

                break;

                case Ledger: {
                    fragment = chkLoginFist(ID.value);
                }

                break;

                case FO_Positions: {
                    fragment = chkLoginFist(ID.value);
                }

                break;
                case CB_MTM: {
                    fragment = chkLoginFist(ID.value);
                }

                break;

                case Portfolio_Heatmap: {
                    fragment = chkLoginFist(ID.value);
                }

                break;
                case Margin: {
                    fragment = chkLogin(ID.value);
                }

                break;
                case Order_Book: {
                    fragment = chkLogin(ID.value);
                }
                break;
                case Trade_Book: {
                    fragment = chkLogin(ID.value);
                }
                break;
                case Net_Position: {
                    fragment = chkLogin(ID.value);
                }
                break;

                case OCO_POSITION: {
                    fragment = chkLogin(ID.value);
                }
                break;

                case NET_OUTSTANDING: {
                    fragment = NetOutStandingReport.newInstance();
                }

                break;
                case Messages: {
                    fragment = chkLogin(ID.value);
                }
                break;
                case Holding_Equity:
                    fragment = chkLogin(ID.value);
                    break;

                case Watchlist: {
                    fragment = MyStock.newInstance(ID.value);
                }
                break;

                case GLOBAL_REPORT: {
                    fragment = GlobalReportFragment.newInstance();
                }
                break;

                case My_Portfolio: {
                    fragment = chkLoginFist(ID.value);
                }
                break;

                case Columns:
                    fragment = Columns.newInstance(ID.value);
                    break;

                case Order_Pref:
                    fragment = Order_Preferences.newInstance(ID.value);
                    break;

                case Notification:
                    fragment = Notification.newInstance();
                    break;

                case NOTIFICATION_RES_CALLS:
                    fragment = Notifcation_Screen.newInstance(ID.value);
                    break;

                case LAST_5D_TRADE:
                    fragment = chkLoginFist(ID.value);
                    break;

                case NOTIFICATION_TRADES:
                    fragment = TradeDetails.newInstance(ID.value);
                    break;

                case Basket: {
                    // shows the basket list when logged in, otherwise the login page
                    fragment = chkLoginFist(ID.value);
                }
                break;

                case BASKET_DETAILS: {
                    fragment = BasketDetailsFragment.newInstance();
                }
                break;

                case BASKET_BUY: {
                    fragment = BasketBuyFragment.newInstance();
                }
                break;

                case PAYIN:
                    fragment = PayinFragment.newInstance();
                    break;

                case PAYOUT:
                    fragment = PayoutFragment.newInstance();
                    break;

                case CIBIL_PAGER_FRAGMENT:
                    fragment = CibilReportPagerFragment.newInstance();
                    break;

                case Market_Movers:
                    fragment = new MoverTabsFragment();
                    break;

                case LEDGER_SUMMARY:
                    fragment = new ExchangeDetailScreen();
                    break;

                case ANALYTICS_SPREADS:
                    fragment = BadlaFragment.newInstance();
                    break;

                case ANALYTICS_HEAT_MAP:
                    fragment = IndicesHeatmapFragment.newInstance(Exch.NSE);
                    break;

                case ANALYTICS_RISING_FALLING:
                    // These analytics fragments receive this activity's context along with the id.
                    fragment = AnalyticsCashRisingFalling.newInstance(ID.value, context);
                    break;

                case ANALYTICS_VOL_SHOCKER:
                    fragment = AnalyticsCashVolShockers.newInstance(ID.value, context);
                    break;

                case ANALYTICS_CASH: {
                    fragment = chkLoginFist(ID.value);
                }
                break;

                case ANALYTICS_FNO: {
                    fragment = chkLoginFist(ID.value);
                }
                break;
                case ANALYTICS_CKT_BREAKER:
                    fragment = CircuitBreakerFragment.newInstance(ID.value, context);
                    break;

                case ANALYTICS_HIGH_LOW:
                    fragment = HighLowFragment.newInstance();
                    break;

                case ANALYTICS_MARKET_WIDE:
                    fragment = MarketWideFragment.newInstance(ID.value, context);
                    break;

                case MF_Home: {
                    if (GlobalClass.isNewMutualFundDesignSelected) {
                        fragment = MFCategorySummaryFragment.newInstance(0);
                    } else {
                        fragment = MutualHomeFragment.newInstance(0);
                    }
                }
                break;

                case MUTUAL_FUND_ORDER:
                    fragment = MutualFundOrderFragment.newInstance(0);
                    break;

                case OPEN_MF_FRAGMENT:
                    fragment = OpenMfFragment.newInstance(0);
                    break;

                case MUTUAL_FUND2: {
                    fragment = MutualHomeFragment.newInstance(0);
                }
                break;

                case MF_OPENMF_ORDERBOOK:
                    fragment = MFOrderBookFragment.newInstance(0);
                    break;

                case MF_Orders:
                    fragment = MFOrderbookHomeFragment.newInstance(0);
                    break;

                case MF_Messages:
                    fragment = MFMessagesFragment.newInstance(0);
                    break;

                case MF_REPORT:
                    fragment = MFReportSummaryFragment.newInstance();
                    break;

                case MF_SIP_ORDERBOOK:
                    fragment = MFSIPOrderBookFragment.newInstance(0);
                    break;

                case MF_ORDERBOOK_DETAILS:
                    fragment = MFOrderBookDetailsFragment.newInstance(0);
                    break;

                case MF_SIP_ORDERBOOK_DETAILS:
                    fragment = MFSIPOrderbookDetailsFragment.newInstance(0);
                    break;

                case MF_CATEGORY_DETAILS:
                    fragment = MFCategoryDetailsFragment.newInstance(0);
                    break;

                case MF_SCHEME_OVERVIEW_PAGER:
                    fragment = SchemeOrderPagerFragment.newInstance(0);
                    break;

                default:
                    break;

            }

            // A request for the id already recorded does nothing. prevFrag is updated even when no
            // fragment was built. During a login redirect, the nested displayView(LOGIN) runs
            // inside the switch above, so this later assignment leaves prevFrag holding the
            // requested id rather than LOGIN.
            if (prevFrag != ID.value) {
                prevFrag = ID.value;
                try {
                    // Flag 0 pops every entry above the one named with this id and keeps that
                    // entry, reusing its fragment. Example: with Market_Watch then Order_Book on
                    // the stack, requesting Market_Watch pops Order_Book, the call returns true,
                    // and the newly built fragment is dropped.
                    poped = fragmentManager.popBackStackImmediate("" + ID.value,
                            0);
                } catch (Exception e) {
                    ErrorLogHandler.sendErrorToServer(HomeActivity.this, e, "displayView()", className);
                }

                // A null fragment from an action, a header or a login redirect never creates a
                // transaction; a new fragment is pushed under the id's name so a later request can
                // pop back to it.
                if (fragment != null && !poped) {
                    FragmentTransaction ft = fragmentManager
                            .beginTransaction();
                    ft.replace(R.id.frame, fragment, "" + ID.value);
                    ft.addToBackStack("" + ID.value);
                    ft.commit();
                }
            }

            // The speech bar appears only for market watch screens, judged by the freshly built
            // fragment even when an existing entry was reused; any id that built no fragment hides
            // it.
            if (fragment instanceof MarketWatchFragment) {
                showSpeechActivationLayout(View.VISIBLE);
            } else {
                showSpeechActivationLayout(View.GONE);
            }
            // The drawer closes after every request, including ones that showed nothing.
            drawerLayout.closeDrawer(GravityCompat.START);
        } catch (Exception e) {
            ErrorLogHandler.sendErrorToServer(HomeActivity.this, e, "displayView()", className);
        }

    }

    /**
     * Search variant: id 60 opens NSE and 61 opens BSE market watch with the search text. These
     * literal ids share prevFrag and the back-stack names with the eMenu values. Any other id
     * builds nothing but still updates prevFrag and may pop the stack to an entry of that name.
     * Unlike the enum version, it leaves the speech bar unchanged.
     */
    public void displayView(int id, String searchText) {

        try {

            fragmentManager = getSupportFragmentManager();

            boolean poped = false;

            Fragment fragment = null;

            switch (id) {

                case 60:
                    fragment = MarketWatchFragment.newInstance(WSegment.NSE.value, searchText);
                    break;
                case 61:
                    fragment = MarketWatchFragment.newInstance(WSegment.BSE.value, searchText);
                    break;

                default:
                    break;

            }

            if (prevFrag != id) {
                prevFrag = id;
                try {
                    poped = fragmentManager.popBackStackImmediate("" + id,
                            0);
                } catch (Exception e) {
                    ErrorLogHandler.sendErrorToServer(HomeActivity.this, e, "displayView()", className);
                }

                if (fragment != null && !poped) {
                    FragmentTransaction ft = fragmentManager
                            .beginTransaction();
                    ft.replace(R.id.frame, fragment, "" + id);
                    ft.addToBackStack("" + id);
                    ft.commit();
                }
            }

            drawerLayout.closeDrawer(GravityCompat.START);
        } catch (Exception e) {
            ErrorLogHandler.sendErrorToServer(HomeActivity.this, e, "displayView()", className);
        }

    }

    /**
     * Shares a plain-text message with the Play Store link for this app's package through the
     * system chooser.
     */
    private void shareApp() {

        try {
            final String appPackageName = getPackageName();

            String uri = "https://play.google.com/store/apps/details?id=" + appPackageName;

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, You should check this app out/" +
                    "It allows me to trade on the go with Live reports and back office\n" + uri);
            startActivity(Intent.createChooser(shareIntent, "Share via"));

        } catch (Exception e) {
            ErrorLogHandler.sendErrorToServer(HomeActivity.this, e, "shareApp()", className);
        }

    }

    /**
     * Shows or hides both floating buttons together; the lint suppression covers calling
     * setVisibility on the FloatingActionButton.
     */
    @SuppressLint("RestrictedApi")
    public void homeFloatingBtnVisibility(int visibility) {
        fab.setVisibility(visibility);
        findViewById(R.id.msgfab).setVisibility(visibility);
    }

    public static void enableDisableAppBarLayout(int visibility) {
    }

    /**
     * Pushes scrip search under an empty back-stack name, so the name-based pops in displayView
     * never target it, and leaves prevFrag unchanged. Uses the static fragmentManager set by
     * displayView.
     */
    public void openScripSearchPage() {
        SearchScripFragment fragment = SearchScripFragment.newInstance();
        FragmentTransaction ft = fragmentManager
                .beginTransaction();
        ft.replace(R.id.frame, fragment);
        ft.addToBackStack("");
        ft.commit();
    }

    /**
     * Pushes market depth under the MKT_DEPTH id's name, the same name showContractDesc uses, and
     * leaves prevFrag unchanged.
     */
    public void showDepth(int listSize, long token, ArrayList<GroupScripDetails> scriptList, OrderType orderType) {

        MarketDepthFragment fragment = MarketDepthFragment.newInstance(listSize, token, scriptList, orderType);
        if (fragment != null) {
            FragmentTransaction ft = fragmentManager
                    .beginTransaction();
            ft.replace(R.id.frame, fragment);
            ft.addToBackStack("" + eMenu.MKT_DEPTH.value);
            ft.commit();
        }

    }

    /**
     * Places the chart in the given container, which need not be the main frame, and passes the
     * from value, token and both flags to the fragment. A back-stack entry named with the CHART id
     * is added only when addToBackStack is false.
     */
    public void showChart(int frameId, String token, int from, boolean comesFromServer, boolean addToBackStack) {

        GraphActivityNew fragment = GraphActivityNew.newInstance(eMenu.CHART.value, from, token, comesFromServer, addToBackStack);
        if (fragment != null) {
            FragmentTransaction ft = fragmentManager
                    .beginTransaction();
            ft.replace(frameId, fragment);

            if (!addToBackStack) {
                ft.addToBackStack("" + eMenu.CHART.value);
            }

            ft.commit();
        }

    }

    public static void enableDisableMenuOptions(int home, int alert, int rupee, int chart) {
        HomeActivity.home.setVisibility(home);
        HomeActivity.tooltip.setVisibility(alert);
        HomeActivity.chart.setVisibility(chart);
        HomeActivity.rupee.setVisibility(rupee);
    }

    /**
     * Shows contract fundamentals for the given list size and group and symbol positions, pushed
     * under the same MKT_DEPTH name as showDepth.
     */
    public void showContractDesc(int listSize, int groupPos, int symbolPos) {

        FundamentalFragment fragment = FundamentalFragment.newInstance(listSize, groupPos, symbolPos);
        if (fragment != null) {
            FragmentTransaction ft = fragmentManager
                    .beginTransaction();
            ft.replace(R.id.frame, fragment);
            ft.addToBackStack("" + eMenu.MKT_DEPTH.value);
            ft.commit();
        }

    }

    /**
     * Gives each report refresh helper this activity's context; runs once from onCreate after
     * context is assigned.
     */
    private void setReportRefreshContext() {
        ObjectHolder.refreshOrderBook.setContext(context);
        ObjectHolder.refreshTradeBook.setContext(context);
        ObjectHolder.refreshMargin.setContext(context);
        ObjectHolder.refreshDashBoard.setContext(context);
        ObjectHolder.refreshHolding.setContext(context);
        ObjectHolder.refreshFistHolding.setContext(context);
        ObjectHolder.refreshFistPosition.setContext(context);
        ObjectHolder.refreshFistLedger.setContext(context);
        ObjectHolder.refreshKyc.setContext(context);
        ObjectHolder.refreshLiveRms.setContext(context);
    }

    /**
     * Gate for trading-account screens. A guest gets a toast and null. A client not yet fully
     * logged in gets the source Reports and the requested id stored on loginHandler, then the
     * login screen is opened and null returned. A fully logged-in client gets the fragment for the
     * id, or null if no branch matches. Example: Order_Book while partly logged in stores the
     * Order_Book value as the report id and displays LOGIN.
     */
    private Fragment chkLogin(int menuId) {
        Fragment result = null;
        if (ObjectHolder.loginHandler.isClient()) {
            if (!ObjectHolder.loginHandler.isUserFullyLoggedIn()) {
                ObjectHolder.loginHandler.setSource("Reports");
                ObjectHolder.loginHandler.setReportId(menuId);
                displayView(eMenu.LOGIN);
            } else {
                if (menuId == eMenu.Margin.value) {
                    result = MarginFragment.newInstance(menuId);
                } else if (menuId == eMenu.Order_Book.value) {
                    result = OrderBookFragment.newInstance(menuId);
                } else if (menuId == eMenu.Trade_Book.value) {
                    result = TradeBookFragment.newInstance(menuId);
                } else if (menuId == eMenu.Net_Position.value) {
                    result = NetPositionFragment.newInstance(menuId);
                } else if (menuId == eMenu.OCO_POSITION.value) {
                    // Bracket order positions open only when OCO is activated; otherwise a toast
                    // is shown and null returned, so displayView pushes nothing.
                    if (ObjectHolder.is_oco_activated)
                        result = BracketOrderPositionFragment.newInstance(menuId);
                    else
                        Toast.makeText(mainContext, "OCO orders are not available", Toast.LENGTH_SHORT).show();
                } else if (menuId == eMenu.Holding_Equity.value) {
                    result = HoldingEquityFragment.newInstance(menuId);
                } else if (menuId == eMenu.Messages.value) {
                    result = MessagesFragment.newInstance(menuId);
                } else if (menuId == eMenu.Dashboard.value) {
                    result = DashboardFragment.newInstance();
                } else if (menuId == eMenu.Cibil_Report.value) {
                    result = CibilReportFragment.newInstance();
                } else if (menuId == eMenu.Change_Password.value) {
                    result = Change_Password.newInstance(menuId);
                } else if (menuId == eMenu.CHANGE_MPIN.value) {
                    result = ChangeMpinFragment.newInstance(menuId);
                } else if (menuId == eMenu.Fund_Transfer.value) {
                    result = FundTransferFragment.newInstance();
                } else if (menuId == eMenu.ANALYTICS_FNO.value) {
                    result = AnalyticsFnoFrament.newInstance();
                } else if (menuId == eMenu.ANALYTICS_CASH.value) {
                    result = AnalyticsCashFragment.newInstance();
                }
            }
        } else {
            GlobalClass.showCustomToast(context, "You are currently logged in as Guest.");
        }

        return result;
    }

    /**
     * Same gate for back-office screens, but the client check compares the static
     * LoginHandler.clType with the CLIENT name, ignoring case, and the login source is stored as
     * Fist. clType must not be null when this runs.
     */
    private Fragment chkLoginFist(int menuId) {
        Fragment result = null;
        String clType = LoginHandler.clType;

        if (clType.equalsIgnoreCase(ClientType.CLIENT.name)) {

            if (!ObjectHolder.loginHandler.isUserFullyLoggedIn()) {
                ObjectHolder.loginHandler.setSource("Fist");
                ObjectHolder.loginHandler.setReportId(menuId);
                displayView(eMenu.LOGIN);
            } else {
                if (menuId == eMenu.RMS.value) {
                    result = LiveRmsFragment.newInstance(menuId);
                } else if (menuId == eMenu.ANALYTICS_LATEST_SPAN.value) {
                    result = LatestSpanFragment.newInstance(menuId);
                } else if (menuId == eMenu.Holdings.value) {
                    result = HoldingsFragment.newInstance();
                } else if (menuId == eMenu.Ledger.value) {
                    result = LedgerFragment.newInstance(menuId);
                } else if (menuId == eMenu.FO_Positions.value) {
                    result = FOPositionFragment.newInstance(menuId);
                } else if (menuId == eMenu.KYC.value) {
                    result = KycFragment.newInstance(menuId);
                } else if (menuId == eMenu.Share_Payout.value) {
                    result = SharePayout.newInstance(menuId);
                } else if (menuId == eMenu.SHARE_PAYOUT_STATUS.value) {
                    result = SharePayoutStatus.newInstance(menuId);
                } else if (menuId == eMenu.CB_MTM.value) {
                    result = CBMTM.newInstance(menuId);
                } else if (menuId == eMenu.Portfolio_Heatmap.value) {
                    result = PortfolioHeatmapFragment.newInstance();
                } else if (menuId == eMenu.ANALYTICS_FNO.value) {
                    result = AnalyticsFnoFrament.newInstance();
                } else if (menuId == eMenu.ANALYTICS_CASH.value) {
                    result = AnalyticsCashFragment.newInstance();
                } else if (menuId == eMenu.My_Portfolio.value) {
                    result = MyPortfolioFragment.newInstance();
                } else if (menuId == eMenu.Basket.value) {
                    result = BasketListFragment.newInstance();
                } else if (menuId == eMenu.LAST_5D_TRADE.value) {
                    result = Last5DaysTradeReport.newInstance();
                }
            }
        } else {
            GlobalClass.showCustomToast(context, "You are currently logged in as Guest.");
        }

        return result;
    }

    /**
     * Shows a Yes/No confirmation whose Yes answer returns to onOk with the tag logout.
     */
    private void handleLogutRequest() {
        AlertBox alertBox = new AlertBox(GlobalClass.mainContext, "Yes", "No", getResources().getString(R.string.logout_msg), this, "logout");
    }

    /**
     * Shows a Yes/No confirmation whose Yes answer returns to onOk with the tag exit.
     */
    private void handleExitRequest() {
        AlertBox alertBox = new AlertBox(GlobalClass.mainContext, "Yes", "No", getResources().getString(R.string.exit_msg), this, "exit");
    }

    /**
     * Applies the stored font size by passing it to setTheme, so the stored value is a theme
     * resource id; views already inflated keep their style. Called at start-up and again for
     * message 142.
     */
    private void setFontSize() {
        try {
            int FONT_SIZE = ApplicationPreferenceHandler.getFONT_SIZE();
            setTheme(FONT_SIZE);
        } catch (Exception e) {
            ErrorLogHandler.sendErrorToServer(HomeActivity.this, e, "setFontSize()", className);
        }
    }

    /**
     * Tags each Nifty and Sensex footer view with its Indices value, then seeds the footer and
     * grid from the cached value of every index code the market watch data handler holds.
     */
    private void displayIndices() {

        try {
            Indices Nifty = Indices.NIFTY;
            Indices Sensex = Indices.SENSEX;

            TextView txtNifty = findViewById(R.id.txtNifty);
            txtNifty.setTag(Nifty);

            TextView txtSensex = findViewById(R.id.txtSensex);
            txtSensex.setTag(Sensex);

            txtNiftyVal = findViewById(R.id.niftyVal);
            txtNiftyVal.setTag(Nifty);
            txtNiftyAbsChg = findViewById(R.id.niftyAbsChg);
            txtNiftyAbsChg.setTag(Nifty);
            txtNiftyPerChg = findViewById(R.id.niftyPerChg);
            txtNiftyPerChg.setTag(Nifty);

            txtSensexVal = findViewById(R.id.sensexVal);
            txtSensexVal.setTag(Sensex);
            txtSensexAbsChg = findViewById(R.id.sensexAbsChg);
            txtSensexAbsChg.setTag(Sensex);
            txtSensexPerChg = findViewById(R.id.sensexPerChg);
            txtSensexPerChg.setTag(Sensex);

            for (short indexCode : ObjectHolder.mktWatchDataHandler.getIndexCodes()) {
                StructIndex structIndex = ObjectHolder.mktWatchDataHandler.getIndicesData(indexCode);
                refreshIndices(structIndex);
            }

        } catch (Exception e) {
            ErrorLogHandler.sendErrorToServer(HomeActivity.this, e, "displayIndices()", className);
        }

    }

    /**
     * Updates one index. Nifty and Sensex refresh their footer value, coloured using the previous
     * cached value, along with their absolute and percentage change. Every code, including other
     * indices, also refreshes the SN grid when the grid has an update pending: in table form if
     * grid indices are visible, in bubble form otherwise. A null struct is ignored.
     */
    private void refreshIndices(StructIndex structServer) {

        if (structServer != null) {
            try {
                short scripCode = structServer.indexCode.getValue();
                double prevVal = ObjectHolder.mktWatchDataHandler.getPrevIndicesData(scripCode).indexValue.getValue();

                if (scripCode == Indices.NIFTY.indexCode) {
                    structServer.setLtpWithTxtColor(txtNiftyVal, prevVal);
                    structServer.setChgWithColor(txtNiftyPerChg, txtNiftyAbsChg, false);
                } else if (structServer.indexCode.getValue() == Indices.SENSEX.indexCode) {
                    structServer.setLtpWithTxtColor(txtSensexVal, prevVal);
                    structServer.setChgWithColor(txtSensexPerChg, txtSensexAbsChg, false);
                }

                if (indicesGrid != null && indicesGrid.isUpdateAvl()) {
                    if (GlobalClass.isGridIndicesVisible) {
                        indicesGrid.refreshData(scripCode);
                    } else {
                        indicesGrid.refreshBubbleData(scripCode);
                    }
                }

            } catch (Exception e) {
                ErrorLogHandler.sendErrorToServer(HomeActivity.this, e, "refreshIndices()", className);
            }
        }

    }

    /**
     * Shows the reconnect banner while the Bundle flag is true, with the msg string as its text,
     * and hides it when the flag is false or missing.
     */
    class ReconnectHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            try {
                Bundle b = msg.getData();

                if (b != null) {
                    boolean reconnect = b.getBoolean("flag");
                    String timerVal = b.getString("msg");

                    if (reconnect) {
                        reconnectMsg.setVisibility(View.VISIBLE);
                        reconnectMsg.setText(timerVal);
                    } else {
                        reconnectMsg.setVisibility(View.GONE);
                    }
                }

                super.handleMessage(msg);
            } catch (Exception e) {
                ErrorLogHandler.sendErrorToServer(getApplicationContext(), e, "handleMessage()", getClass().getSimpleName());
            }

        }

    }

    /**
     * Dispatches events posted to refreshUiHandler by the msgCode in the Bundle, with the raw
     * payload under orgData when the event carries one; codes without a case are ignored.
     */
    class IndicesHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            try {
                Bundle b = msg.getData();

                if (b != null) {

                    int msgCode = b.getInt("msgCode");
                    byte[] orgData = b.getByteArray("orgData");

                    switch (msgCode) {

                        // Rebuilds the SN grid from the current indices list.
                        case 335: {
                            generateSNWindow();
                        }
                        break;

                        case 382: {
                            // Parses the raw payload into one index record, then updates the
                            // footer and grid.
                            StructIndex structIndex = new StructIndex(orgData);
                            refreshIndices(structIndex);
                        }
                        break;

                        case 5001:
                            // Refreshes a grid tile only when the grid tracks this scrip code and
                            // has an update pending.
                            int structTokenNo = b.getInt("scripCode");

                            if (indicesGrid != null && indicesGrid.isUpdateAvl() && indicesGrid.containsToken(structTokenNo)) {
                                indicesGrid.refreshData(structTokenNo);
                            }
                            break;

                        case 189: {
                            // Order responses are added to the stored message list that
                            // initDateChangeValues clears daily, the popup is opened, and the
                            // messages screen and add-group dialog are notified; only 189 also
                            // notifies market depth.
                            OrderResponse Object = (OrderResponse) b.getSerializable("struct");
                            ObjectHolder.applicationPreference.storeMessages("messages", Object);
                            showConfMsg();
                            notifyMsgScreen(msgCode);
                            notifyMarketDepth(msgCode);
                        }
                        break;
                        case 190: {
                            OrderResponse Object = (OrderResponse) b.getSerializable("struct");
                            ObjectHolder.applicationPreference.storeMessages("messages", Object);
                            showConfMsg();
                            notifyMsgScreen(msgCode);
                        }
                        break;
                        case 611: {
                            Toast.makeText(context, "ScripRate Alert Reached...", Toast.LENGTH_SHORT).show();
                        }
                        break;

                        case 123: {
                            OrderResponse Object = new OrderResponse(orgData);
                            // Shows the server message with a single Ok button tagged exit, so
                            // pressing Ok goes through onOk and closes the app.
                            new AlertBox(GlobalClass.mainContext, "Ok", Object.msg.getValue(), HomeActivity.this, "exit");
                        }
                        break;

                        case 142: {
                            setFontSize();
                        }
                        break;

                        case 1111: {

                            StructFTBackOfficeUpdateResp structFTBackOfficeUpdateResp = new StructFTBackOfficeUpdateResp(orgData);
                            // Shows the back-office update text as an alert and logs it.
                            GlobalClass.BackofficeAlert(structFTBackOfficeUpdateResp.response.getValue());
                            Log.i("FT_BACKOFFICE_UPDATE:: ", structFTBackOfficeUpdateResp.response.getValue());
                        }
                        break;

                        case 600: {
                            StructPINGeneration pinGeneration = new StructPINGeneration(orgData);
                            // Shows the MPIN message built from the generated PIN in the payload.
                            GlobalClass.MPINAlert(GlobalClass.getMPINMsg(pinGeneration.mPin.getValue()));
                        }
                        break;

                        // Mutual fund order responses
                        case 1302: {
                            // Mutual fund order reply: the payload is a pipe-delimited string
                            // whose remarks field is appended to the saved order messages, and the
                            // whole list is then shown. The spinner is dismissed first, so it
                            // closes even if parsing then fails.
                            StaticMethods.dismissProgress();
                            // Decodes the payload bytes with the platform default charset before
                            // splitting.
                            String respStruct = new String(orgData);
                            StructOpenMfOrderResp OpenMfOrderRespStuct = getRespStruct(respStruct);
                            saveMFOrderRespMsgInSharePref(OpenMfOrderRespStuct.remarks.getValue());
                            GlobalClass.showConfMsg(ObjectHolder.mfOrderHandler.getMFMsgList());
                        }
                        break;

                        case 1306: {
                            StaticMethods.dismissProgress();
                            String respStruct = new String(orgData);
                            // Remarks is the seventh field, at index 6. For example,
                            // a|b|c|d|e|f|Done|Y gives Done. A reply with fewer than seven fields
                            // throws, and the outer catch reports it.
                            String remarks = respStruct.split("\\|")[6];
                            saveMFOrderRespMsgInSharePref(remarks);
                            GlobalClass.showConfMsg(ObjectHolder.mfOrderHandler.getMFMsgList());
                        }
                        break;
                        case 1312: {
                            String respStruct = new String(orgData);
                            // Only a first field of 100 is accepted: the second field is stored as
                            // the MF password and the MUTUAL_FUND2 screen opens. Any other first
                            // field shows Invalid Password.
                            if (respStruct.split("\\|")[0].equalsIgnoreCase("100")) {
                                ObjectHolder.mfOrderHandler.setMFPassword(respStruct.split("\\|")[1]);
                                GlobalClass.displayView(eMenu.MUTUAL_FUND2);
                                StaticMethods.dismissProgress();

                            } else {
                                StaticMethods.dismissProgress();
                                GlobalClass.showCustomToast(GlobalClass.mainContext, "Invalid Password");
                            }
                        }
                        break;
                    }
                }

                super.handleMessage(msg);
            } catch (Exception e) {
                ErrorLogHandler.sendErrorToServer(getApplicationContext(), e, "handleMessage()", getClass().getSimpleName());
            }

        }

        /**
         * Tells the order messages screen and the add-group dialog that a new order message
         * arrived, passing only the code; a handler that is null because its screen is not open is
         * skipped in sendDataToHandler.
         */
        private void notifyMsgScreen(int handlerCode) {

            try {
                Handler msgHanler = MessagesFragment.msgHanler;
                sendDataToHandler(handlerCode, msgHanler);
                Handler searchScripHandler = AddGroupAndScrip.searchScripHandler;
                sendDataToHandler(handlerCode, searchScripHandler);
            } catch (Exception e) {
                ErrorLogHandler.sendErrorToServer(getApplicationContext(), e, "notifyMsgScreen()", getClass().getSimpleName());
            }

        }

        /**
         * Tells an open market depth screen about order response 189; when that screen's static
         * handler is null, nothing is sent.
         */
        private void notifyMarketDepth(int handlerCode) {

            try {
                Handler marketDepthHandler = MarketDepthFragment.mktDepthHandler;
                if (marketDepthHandler != null) {
                    sendDataToHandler(handlerCode, marketDepthHandler);
                }
            } catch (Exception e) {
                ErrorLogHandler.sendErrorToServer(getApplicationContext(), e, "notifyMsgScreen()", getClass().getSimpleName());
            }

        }

    }

    /**
     * Called once the connection opens; sends request 13 with no payload on the thread-pool
     * executor, using the global main context.
     */
    @Override
    public void connected() {
        SendDataToServer guestLoginReq = new SendDataToServer(GlobalClass.mainContext, this, 13);
        guestLoginReq.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * No retry or message is given here when the server cannot be reached.
     */
    @Override
    public void serverNotAvailable() {

    }

    /**
     * Rewrites the mf_order_resp_msg preference as every message in the handler's list followed by
     * the new one, each ending in a pipe. Example: list [A, B] with msg C gives A|B|C|, and an
     * empty list gives C|. The list itself is not changed here.
     */
    private void saveMFOrderRespMsgInSharePref(String msg) {
        StringBuffer stringMsg = new StringBuffer();
        List<String> msgList = ObjectHolder.mfOrderHandler.getMFMsgList();

        for (int i = 0; i < msgList.size(); i++) {
            if (msgList.size() > 0) stringMsg.append(msgList.get(i) + "|");
        }
        msg = stringMsg.append(msg + "|").toString();
        ObjectHolder.applicationPreference.storeSharedPref("mf_order_resp_msg", msg);
    }

    /**
     * Splits the reply on pipes and fills the eight fields in order: transCode, uniqueRefNo,
     * orderNo, userID, memberID, clientCode, remarks, successFlag. A reply with fewer than eight
     * fields throws ArrayIndexOutOfBoundsException, which handleMessage's catch reports.
     */
    private StructOpenMfOrderResp getRespStruct(String Resp) {
        StructOpenMfOrderResp StructOpenMfOrderResp = new StructOpenMfOrderResp();
        StructOpenMfOrderResp.transCode.setValue(Resp.split("\\|")[0]);
        StructOpenMfOrderResp.uniqueRefNo.setValue(Resp.split("\\|")[1]);
        StructOpenMfOrderResp.orderNo.setValue(Resp.split("\\|")[2]);
        StructOpenMfOrderResp.userID.setValue(Resp.split("\\|")[3]);
        StructOpenMfOrderResp.memberID.setValue(Resp.split("\\|")[4]);
        StructOpenMfOrderResp.clientCode.setValue(Resp.split("\\|")[5]);
        StructOpenMfOrderResp.remarks.setValue(Resp.split("\\|")[6]);
        StructOpenMfOrderResp.successFlag.setValue(Resp.split("\\|")[7]);
        return StructOpenMfOrderResp;
    }

    /**
     * Sends a message that carries nothing but the msgCode; a null handler is skipped.
     */
    private void sendDataToHandler(int msgCode, Handler handler) {
        if (handler != null) {
            try {
                Message message = Message.obtain(handler);
                Bundle b = new Bundle();
                b.putInt("msgCode", msgCode);
                message.setData(b);
                handler.sendMessage(message);
            } catch (Exception e) {
                ErrorLogHandler.sendErrorToServer(getApplicationContext(), e, "sendDataToHandler()", getClass().getSimpleName());
            }
        }
    }

    /**
     * Builds the drawer groups from appMenuHandler and, for each group flagged isMenu 1, its
     * submenu names. An exception on one group ends the loop, so the groups after it get no
     * submenus.
     */
    private void createGroupList() {
        groupList = new ArrayList<>();

        groupList.addAll(ObjectHolder.appMenuHandler.getAllMenus());

        try {
            for (String group : groupList) {

                if (ObjectHolder.appMenuHandler.getMenuClass(group).getIsMenu() == 1) {
                    ArrayList<String> subMenuNames = ObjectHolder.appMenuHandler.getAllSubMenus(group);
                    menuCollection.put(group, subMenuNames);
                }
            }
        } catch (Exception e) {
            ErrorLogHandler.sendErrorToServer(getApplicationContext(), e, "createGroupList()", getClass().getSimpleName());
        }
    }

    /**
     * Position of the group opened last, -1 before any click; both helpers below share it so only
     * one group stays expanded.
     */
    private int previousItem = -1;

    /**
     * Accordion toggle: clicking a different group collapses the one opened before it, and the
     * clicked group collapses if it is open or expands with animation otherwise. Clicking the same
     * group twice collapses it on the second click.
     */
    private void expandCollapseMenu(int groupPosition) {

        if (groupPosition != previousItem)
            expListView.collapseGroup(previousItem);
        previousItem = groupPosition;
        if (expListView.isGroupExpanded(groupPosition))
            expListView.collapseGroup(groupPosition);
        else
            expListView.expandGroup(groupPosition, true);

    }

    /**
     * Runs before a single-screen group opens: collapses the previously opened group and records
     * this position as the last one opened.
     */
    private void collapsePrevGroup(int groupPosition) {
        if (groupPosition != previousItem)
            expListView.collapseGroup(previousItem);
        previousItem = groupPosition;
    }

    // Permission Checking
    private String _permissionTag = "";
    /**
     * Tag and callback of the pending permission request, kept until onRequestPermissionsResult; a
     * second request before the result arrives replaces them, so only the latest callback can run.
     */
    private OnPermissionAccepted _onpermission;
    /**
     * Request code matched in onRequestPermissionsResult; results under any other code are ignored
     * there.
     */
    public final int REQUEST_CODE_PERMISSION = 10000;

    /**
     * Callback run with the request's tag once every requested permission is granted.
     */
    public interface OnPermissionAccepted {
        void OnPermission(String tag);
    }

    public void checkPermission(String PERMISSIONS[], OnPermissionAccepted onpermission) {
        checkPermission(PERMISSIONS, "", onpermission);
    }

    /**
     * Below Android 6.0 permissions are granted at install, so the callback runs at once. From 6.0
     * it runs at once only if every permission is already granted; otherwise the request is made
     * and the callback waits for the result.
     */
    public void checkPermission(String PERMISSIONS[], String permissionTag, OnPermissionAccepted onpermission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permission_fine = checkPermission(PERMISSIONS);
            if (!permission_fine) {
                _permissionTag = permissionTag;
                _onpermission = onpermission;
                requestPermission(PERMISSIONS);
            } else {
                onpermission.OnPermission(permissionTag);
            }
        } else {
            onpermission.OnPermission(permissionTag);
        }
    }

    /**
     * True only when every permission is granted; the check stops at the first denied one, and an
     * empty array gives true.
     */
    public boolean checkPermission(String PERMISSIONS[]) {
        boolean permission_fine = true;
        for (String perm : PERMISSIONS) {
            permission_fine = ContextCompat.checkSelfPermission(xApplication.getContext(), perm) == PackageManager.PERMISSION_GRANTED;
            if (!permission_fine) break;
        }
        return permission_fine;
    }

    private void requestPermission(String PERMISSIONS[]) {
        ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_CODE_PERMISSION);
    }

    /**
     * Handles only REQUEST_CODE_PERMISSION, and an empty result from a cancelled request does
     * nothing. Grant state is re-read for all permissions rather than taken from grantResults; if
     * all are granted, the stored callback runs with its tag. Otherwise the first permission the
     * system advises a rationale for gets one dialog whose OK asks again. If none qualifies, as
     * after the user chose not to be asked again, nothing happens and the callback never runs.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            case REQUEST_CODE_PERMISSION: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    boolean permission_fine = checkPermission(permissions);
                    if (!permission_fine) {

                        for (String permission : permissions) {
                            boolean showRationale = shouldShowRequestPermissionRationale(permission);
                            // permission denied
                            if (showRationale) {
                                new AlertDialog.Builder(this).
                                        setTitle("Permission Denied!").
                                        setMessage("You need to allow all the permissions to access Features").
                                        setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                requestPermission(permissions);
                                            }
                                        }).setNegativeButton("Cancel", null).create().show();
                                break;
                            }

                        }

                    } else {
                        // permission granted
                        if (_onpermission != null) _onpermission.OnPermission(_permissionTag);
                    }
                }
            }
        }

    }
}
