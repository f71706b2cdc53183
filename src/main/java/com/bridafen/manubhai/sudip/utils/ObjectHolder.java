/*
 * Keeps one process-wide instance of each handler, fragment, timer and data structure in public
 * static fields, so any screen or network class can reach the same object without passing
 * references around. Fields with an initializer are built once, in declaration order, when the
 * class is first initialized; the rest stay null (or false) until other code assigns them, and
 * every read must expect that. Fields marked final always point at the object created here, while
 * non-final ones can be swapped, leaving earlier readers holding the old object. No field is
 * volatile and nothing locks, so ordering between threads that write and read these references
 * rests with the callers.
 */
package com.bridafen.manubhai.sudip.utils;

import com.bridafen.manubhai.appColor.AboutHandler;
import com.bridafen.manubhai.appColor.ColorHandler;
import com.bridafen.manubhai.appColor.CustomDrawables;
import com.bridafen.manubhai.appColor.FunctionalityHandler;
import com.bridafen.manubhai.appColor.LogoHandler;
import com.bridafen.manubhai.connection.CreateRequest;
import com.bridafen.manubhai.connection.TCPClient;
import com.bridafen.manubhai.handler.AnalyticsCashHandler;
import com.bridafen.manubhai.handler.AnalyticsHandler;
import com.bridafen.manubhai.handler.ApppColorHandler;
import com.bridafen.manubhai.handler.ButtonClickHandler;
import com.bridafen.manubhai.handler.CBHandler;
import com.bridafen.manubhai.handler.ChartDataProcess;
import com.bridafen.manubhai.handler.ClsNetPosn;
import com.bridafen.manubhai.handler.ClsOrderBook;
import com.bridafen.manubhai.handler.ClsTradeBook;
import com.bridafen.manubhai.handler.ExpiryHandler;
import com.bridafen.manubhai.handler.FistHandler;
import com.bridafen.manubhai.handler.FundTransferHandler;
import com.bridafen.manubhai.handler.GroupHandler;
import com.bridafen.manubhai.handler.GroupScripHandler;
import com.bridafen.manubhai.handler.HoldingDataHandler;
import com.bridafen.manubhai.handler.HoldingDetailsDataHandlerForJelly;
import com.bridafen.manubhai.handler.IndicesHanler;
import com.bridafen.manubhai.handler.LiveRmsDataHandler;
import com.bridafen.manubhai.handler.LoginHandler;
import com.bridafen.manubhai.handler.MDLatestSpanHandler;
import com.bridafen.manubhai.handler.MarginHandler;
import com.bridafen.manubhai.handler.MenuHandler;
import com.bridafen.manubhai.handler.MktDataHandler;
import com.bridafen.manubhai.handler.MktStatusHandler;
import com.bridafen.manubhai.handler.OptionChainHandler;
import com.bridafen.manubhai.handler.RefreshTimer;
import com.bridafen.manubhai.handler.StartStopGroupHandler;
import com.bridafen.manubhai.handler.StrikePriceHandler;
import com.bridafen.manubhai.handler.StructTokenNameReports;
import com.bridafen.manubhai.handler.WatchesScripHandlerOld;
import com.bridafen.manubhai.handler.XFistHandler;
import com.bridafen.manubhai.lib.font.OverrideFont;
import com.bridafen.manubhai.listener.FamilyClients;
import com.bridafen.manubhai.mf.mHandler.MFDropdownHandler;
import com.bridafen.manubhai.mf.mHandler.MFOrderHandler;
import com.bridafen.manubhai.mfNew.mHandler.MfDataHandlerNew;
import com.bridafen.manubhai.otp.StructOTPReqResForAmba;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.respstructure.StructMgnInfoRes;
import com.bridafen.manubhai.sudip.OCO.OCOMargin.ClsBktOrdMgn;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.BracketOrderBookDataHandler;
import com.bridafen.manubhai.sudip.fundTransfer.FundTransferPayoutInfo;
import com.bridafen.manubhai.sudip.market.MarketWatchFragment;
import com.bridafen.manubhai.sudip.market.basketBuy.BasketBuyHandler;
import com.bridafen.manubhai.sudip.market.mktMovers.MoversFragment;
import com.bridafen.manubhai.sudip.market.setAlert.RateAlertHandler;
import com.bridafen.manubhai.sudip.settings.drivenWatch.SpeechTextToSpeech;
import com.bridafen.manubhai.sudip.settings.drivenWatch.TTSService;
import com.bridafen.manubhai.xApplication;
import com.bridafen.manubhai.bridafen.Disconnector;
import com.bridafen.manubhai.bridafen.MenuOptions;
import com.bridafen.manubhai.bridafen.fcm.NotificationUpdateHandler;
import com.bridafen.manubhai.bridafen.report.MsgAdapter;
import com.bridafen.manubhai.bridafen.watches.StructCallPutOptionItem;
import com.bridafen.manubhai.bridafen.xFist.MarketLotSwitcherModel;
import com.bridafen.manubhai.bridafen.xFist.RupeesHandler;
import com.bridafen.manubhai.bridafen.xFist.bpfist.hold.HoldingDetailsDataHandler;

import java.util.ArrayList;

/**
 * Holds only static fields and no methods; Java supplies a public no-argument constructor, but an
 * instance adds nothing because every field is static.
 */
public class ObjectHolder {
    public static FundTransferPayoutInfo fundTransferPayoutInfo;
    public static FundTransferHandler fundTransferHandler;
    public static ChartDataProcess chartDataProcess;

    public static BasketBuyHandler basketBuyHandler;
    public static MoversFragment topGainerMoversFragment,topLooserMoversFragment,topTradedMoversFragment;
    public static RateAlertHandler alertHandler;
    public static ApplicationPreference applicationPreference;
    /**
     * Created eagerly at class initialization, unlike the fields just above it, which start null.
     */
    public static NotificationUpdateHandler notificationUpdateHandlerl = new NotificationUpdateHandler();

    /**
     * Defaults to false until code elsewhere sets it; as a static boolean it is shared by the
     * whole process.
     */
    public static boolean isAppActive;
    /**
     * Six fragment references share one type and each starts null, so a screen reading one before
     * it is assigned gets null rather than a fresh fragment.
     */
    public static MarketWatchFragment bpProductWatch,nseWatch,ncdexWatch,mcxWatch,bseWatch,mktWatch;
    /**
     * Seven separate handler references, all null until assigned; assigning one does not fill any
     * of the others.
     */
    public static GroupHandler bpProductGroupHandler,mcxGroupHandler,nseGroupHandler,ncdexGroupHandler,mktGroupHandler,bseGroupHandler,watchesGroupHandler;

    /**
     * Both null until assigned, unlike CORBEL_BOLD and CORBEL_FONT below, which are built during
     * class initialization.
     */
    public static OverrideFont overrideFont,overrideFont1;

    public static FamilyClients familyClientsInterface;
    /**
     * Explicitly initialized to false, the same value the field would have by default.
     */
    public static boolean is_oco_activated=false;


    public static SpeechTextToSpeech speakerbox;
    public static TTSService ttsService;


    /**
     * These three start null and are filled only by assignments made outside this class.
     */
    public static ClsBktOrdMgn clsBktOrdMgn;
    public static GroupScripDetails buySellScrip;
    public static Disconnector disconnector;

    /**
     * Explicit null; it stays null until assigned elsewhere.
     */
    public static MsgAdapter confirmatinMsgAdapter = null;
    /**
     * From here on most fields are created at class initialization in textual order, so a
     * constructor that reads a field of this class declared further down sees null at that moment.
     */
    public static CreateRequest createRequest = new CreateRequest();
    public static AboutHandler aboutHandler = new AboutHandler();
    public static LogoHandler logoHandler = new LogoHandler();
    public static MFOrderHandler mfOrderHandler = new MFOrderHandler();
    public static MFDropdownHandler mfDropdownHandler = new MFDropdownHandler();

    public static WatchesScripHandlerOld watchesScripHandler;
    public static StructMgnInfoRes mgnInfoRes;
    public static MenuOptions menuOptions;

    /**
     * One shared mutable ArrayList without synchronization; because the field is non-final,
     * replacing it leaves code that kept the old reference working on a detached list.
     */
    public static ArrayList<StructCallPutOptionItem> callPutOptionDataList = new ArrayList<>();

    public static GroupScripHandler gScripHandler = new GroupScripHandler();
    public static StartStopGroupHandler startStopGrpHandler = new StartStopGroupHandler();
    public static MktDataHandler mktWatchDataHandler = new MktDataHandler();
    public static HoldingDetailsDataHandlerForJelly holdingDetailsDataHandlerForJelly = new HoldingDetailsDataHandlerForJelly();

    public static ButtonClickHandler btnClickHandler = new ButtonClickHandler();
    public static LiveRmsDataHandler liveRmsDataHandler = new LiveRmsDataHandler();

    public static MktStatusHandler mktStatusHandler = new MktStatusHandler();

    public static MarginHandler objMarginHandler = new MarginHandler();
    public static MarketLotSwitcherModel lotSwitcherModel = new MarketLotSwitcherModel();

    public static ClsTradeBook objTradeBook = new ClsTradeBook();
    public static ClsOrderBook objOrderBook = new ClsOrderBook();
    public static ClsNetPosn objNetPosn = new ClsNetPosn();

    public static MenuHandler appMenuHandler = new MenuHandler();
    public static ColorHandler colorHandler = new ColorHandler();
    public static CustomDrawables custDrawable = new CustomDrawables();
    public static FunctionalityHandler functionalityHandler = new FunctionalityHandler();
    public static StructOTPReqResForAmba structOTPReqResForAmba;

    public static LoginHandler loginHandler = new LoginHandler();
    public static RupeesHandler rupeesHandler = new RupeesHandler();
    /**
     * Eleven distinct RefreshTimer objects, one per field, all final, so the references can never
     * be reassigned and only their internal state can change.
     */
    public static final RefreshTimer refreshOrderBook = new RefreshTimer();
    public static final RefreshTimer refreshTradeBook = new RefreshTimer();
    public static final RefreshTimer refreshMargin = new RefreshTimer();
    public static final RefreshTimer refreshDashBoard = new RefreshTimer();
    public static final RefreshTimer refreshHolding = new RefreshTimer();
    public static final RefreshTimer refreshFistHolding = new RefreshTimer();
    public static final RefreshTimer refreshFistPosition = new RefreshTimer();
    public static final RefreshTimer refreshFistLedger = new RefreshTimer();
    public static final RefreshTimer refreshKyc = new RefreshTimer();
    public static final RefreshTimer refreshLiveRms = new RefreshTimer();
    public static final RefreshTimer refreshTejiMandi = new RefreshTimer();

    public static IndicesHanler indicesHanler = new IndicesHanler();
    public static final HoldingDataHandler holdingEquity = new HoldingDataHandler();
    public static final HoldingDetailsDataHandler holdingDetails = new HoldingDetailsDataHandler();
    public static final AnalyticsHandler analyticsHandler = new AnalyticsHandler();

    public static MDLatestSpanHandler mdLatestSpanHandler = new MDLatestSpanHandler();
    public static final OptionChainHandler optionChainHandler = new OptionChainHandler();
    public static final StrikePriceHandler spHandler = new StrikePriceHandler();

    /**
     * xApplication.getContext() is read once, when ObjectHolder is first initialized, so both
     * fonts get whatever context is returned then; if this or any other initializer throws, class
     * initialization fails and Java reports ExceptionInInitializerError on first access and
     * NoClassDefFoundError afterwards.
     */
    public static final OverrideFont CORBEL_BOLD = new OverrideFont(xApplication.getContext(),"CorbelBold.ttf");
    public static final OverrideFont CORBEL_FONT = new OverrideFont(xApplication.getContext(),"corbel.ttf");

    public static final ExpiryHandler expiryHandler = new ExpiryHandler();
    public static CBHandler cbHandler = new CBHandler();
    public static final AnalyticsCashHandler analyticsCashHandler = new AnalyticsCashHandler();

    public static final FistHandler fistHandler = new FistHandler();

    public static ApppColorHandler apppColorHandler = new ApppColorHandler();
    public static final StructTokenNameReports BODHANDLER = new StructTokenNameReports();
    public static XFistHandler xFistHandler = new XFistHandler();
    public static MfDataHandlerNew mfDataHandlerNew = new MfDataHandlerNew();

    /**
     * Null until assigned elsewhere, so any call made through it before then throws
     * NullPointerException.
     */
    public static TCPClient client;

    public static final BracketOrderBookDataHandler bracketOrderBookDataHandler = new BracketOrderBookDataHandler();
}
