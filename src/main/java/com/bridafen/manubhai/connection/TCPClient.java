/*
 * Receives every message the socket library delivers for the trading app, turns each payload into
 * typed structures or JSON, stores them in the shared holders reached through ObjectHolder, and
 * posts Android Messages to the static Handler fields of whichever screens are alive.
 * onDataReceived hands each payload with its command key to onDataProcess, whose switch picks the
 * parser, the store and the screens to notify. Every sendDataToHandler overload drops the post
 * when the target Handler is null, so closed screens simply miss updates. Order, trade and
 * stop-loss confirmations are also rendered as readable text and merged into the shared order and
 * trade books. On an unplanned disconnect, static timer state drives repeated rounds of fresh
 * connections, and the instance whose socket reconnects re-sends the login and the scrip
 * subscriptions.
 */
package com.bridafen.manubhai.connection;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bridafen.manubhai.analytics.cash.AnalyticsCashRisingFalling;
import com.bridafen.manubhai.analytics.cash.AnalyticsCashVolShockers;
import com.bridafen.manubhai.cb.CBDetails;
import com.bridafen.manubhai.cb.CBMTM;
import com.bridafen.manubhai.cibilReport.CibilReportFragment;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.customview.CustomRequestPasswordLayout;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.Status;
import com.bridafen.manubhai.enums.WSegment;
import com.bridafen.manubhai.enums.WatchesGroups;
import com.bridafen.manubhai.enums.eRequestType;
import com.bridafen.manubhai.handler.GroupHandler;
import com.bridafen.manubhai.handler.ScripNameHandler;
import com.bridafen.manubhai.mf.mFragments.MFOrderBookFragment;
import com.bridafen.manubhai.mf.mFragments.MFReportDetailsFragment;
import com.bridafen.manubhai.mf.mFragments.MFReportSummaryFragment;
import com.bridafen.manubhai.mf.mFragments.MFSIPOrderBookFragment;
import com.bridafen.manubhai.mf.mFragments.MutualFundOrderFragment;
import com.bridafen.manubhai.mf.mFragments.OpenMfFragment;
import com.bridafen.manubhai.mf.mStruct.StructAMCResp;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemeResp;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemeTypeResp;
import com.bridafen.manubhai.mfNew.mFragments.MFCategoryDetailsFragment;
import com.bridafen.manubhai.mfNew.mFragments.MFCategorySummaryFragment;
import com.bridafen.manubhai.mobile.MobileInfo;
import com.bridafen.manubhai.otp.StructPINGeneration;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.OrderResponse;
import com.bridafen.manubhai.respstructure.StructBestBidOff;
import com.bridafen.manubhai.respstructure.StructClientLoginReq;
import com.bridafen.manubhai.respstructure.StructContractDescription;
import com.bridafen.manubhai.respstructure.StructGroupNames;
import com.bridafen.manubhai.respstructure.StructGroupTokenListResp;
import com.bridafen.manubhai.respstructure.StructGroupsListResponse;
import com.bridafen.manubhai.respstructure.StructHoldingResponse;
import com.bridafen.manubhai.respstructure.StructIndex;
import com.bridafen.manubhai.respstructure.StructIndicesResp;
import com.bridafen.manubhai.respstructure.StructMgnInfoRes;
import com.bridafen.manubhai.respstructure.StructMktDepth;
import com.bridafen.manubhai.respstructure.StructMktEvent;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.respstructure.StructMobTickDataResponse;
import com.bridafen.manubhai.respstructure.StructMobTradeBookResponse;
import com.bridafen.manubhai.respstructure.StructMobTradeConf;
import com.bridafen.manubhai.respstructure.StructOrderBookResponse;
import com.bridafen.manubhai.respstructure.StructOrderRequest;
import com.bridafen.manubhai.respstructure.StructScripDetails;
import com.bridafen.manubhai.respstructure.StructSecurityInfo;
import com.bridafen.manubhai.respstructure.StructStartStop;
import com.bridafen.manubhai.respstructure.StructWatchesRates;
import com.bridafen.manubhai.respstructure.analytics.StructCBDetails;
import com.bridafen.manubhai.respstructure.analytics.StructGetExch;
import com.bridafen.manubhai.respstructure.analytics.StructGetExpiries;
import com.bridafen.manubhai.respstructure.analytics.StructLatestSpan;
import com.bridafen.manubhai.respstructure.analytics.StructOpenInterest;
import com.bridafen.manubhai.respstructure.analytics.StructOptionChain;
import com.bridafen.manubhai.respstructure.analytics.StructScripNames;
import com.bridafen.manubhai.respstructure.analytics.StructStrikePrices;
import com.bridafen.manubhai.respstructure.analytics.StructTejiMandi;
import com.bridafen.manubhai.respstructure.analytics.cash.StructCktBreakers;
import com.bridafen.manubhai.respstructure.analytics.cash.StructHighLow;
import com.bridafen.manubhai.respstructure.analytics.cash.StructMktWide;
import com.bridafen.manubhai.respstructure.analytics.cash.StructRisingFalling;
import com.bridafen.manubhai.respstructure.analytics.cash.StructSpreads;
import com.bridafen.manubhai.respstructure.analytics.cash.StructVolumeShockers;
import com.bridafen.manubhai.respstructure.cb.StructCBDBChart;
import com.bridafen.manubhai.respstructure.cb.StructCBDBResp;
import com.bridafen.manubhai.respstructure.fist.StructFNOHoldingDetails;
import com.bridafen.manubhai.respstructure.fist.StructFOPosition;
import com.bridafen.manubhai.respstructure.fist.StructFOPositionDettails;
import com.bridafen.manubhai.respstructure.fist.StructHolding;
import com.bridafen.manubhai.respstructure.fist.StructHoldingDetails;
import com.bridafen.manubhai.respstructure.fist.StructKycDetails;
import com.bridafen.manubhai.respstructure.fist.StructLRTradeDetils;
import com.bridafen.manubhai.respstructure.fist.StructLedger;
import com.bridafen.manubhai.respstructure.fist.StructLedgerBal;
import com.bridafen.manubhai.respstructure.fist.StructLedgerDetails;
import com.bridafen.manubhai.respstructure.fist.StructLiveRms;
import com.bridafen.manubhai.respstructure.fist.StructLiveRmsDetails;
import com.bridafen.manubhai.respstructure.fist.StructSharePayoutData;
import com.bridafen.manubhai.respstructure.fist.StructSharePayoutStatus;
import com.bridafen.manubhai.respstructure.fundtransfer.ClientAccountInfoResp;
import com.bridafen.manubhai.respstructure.notification.StructGetNotification;
import com.bridafen.manubhai.structrorder.MkttoLimit;
import com.bridafen.manubhai.structrorder.StructExchConf;
import com.bridafen.manubhai.structrorder.StructOrderConf;
import com.bridafen.manubhai.sudip.GillForgotPasswordActivity;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.OCO.BracketOrderPositionFragment;
import com.bridafen.manubhai.sudip.OCO.OCOMargin.ClsBktOrdMgn;
import com.bridafen.manubhai.sudip.OCO.OCOMargin.StructBOMDefs;
import com.bridafen.manubhai.sudip.OTPScreen;
import com.bridafen.manubhai.sudip.PasswordChangeActivity;
import com.bridafen.manubhai.sudip.SplashScreen;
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
import com.bridafen.manubhai.sudip.backOffice.holdings.HoldingDetails;
import com.bridafen.manubhai.sudip.backOffice.holdings.HoldingsFragment;
import com.bridafen.manubhai.sudip.dashboard.DashboardFragment;
import com.bridafen.manubhai.sudip.dialog_fragments.GroupSelectionDialog;
import com.bridafen.manubhai.sudip.fundTransfer.FundTransferFragment;
import com.bridafen.manubhai.sudip.fundTransfer.PayinFragment;
import com.bridafen.manubhai.sudip.fundTransfer.PayoutFragment;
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
import com.bridafen.manubhai.sudip.market.basketBuy.ListBasketDetailsStruct;
import com.bridafen.manubhai.sudip.market.basketBuy.ListBasketStruct;
import com.bridafen.manubhai.sudip.market.dialogs.AddGroupAndScrip;
import com.bridafen.manubhai.sudip.market.setAlert.RateAlertDialog;
import com.bridafen.manubhai.sudip.masterdownload.MasterDataHandler;
import com.bridafen.manubhai.sudip.reports.GlobalReportFragment;
import com.bridafen.manubhai.sudip.reports.HoldingEquityFragment;
import com.bridafen.manubhai.sudip.reports.Last5DaysTradeReport;
import com.bridafen.manubhai.sudip.reports.MarginFragment;
import com.bridafen.manubhai.sudip.reports.NetOutStandingReport;
import com.bridafen.manubhai.sudip.reports.NetPositionFragment;
import com.bridafen.manubhai.sudip.reports.OrderBookFragment;
import com.bridafen.manubhai.sudip.reports.TradeBookFragment;
import com.bridafen.manubhai.sudip.settings.RateAlertFragment;
import com.bridafen.manubhai.sudip.settings.drivenWatch.DrivenWatch;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.sudip.xClients;
import com.bridafen.manubhai.xApplication;
import com.bridafen.manubhai.bridafen.ClientType;
import com.bridafen.manubhai.bridafen.DataUses;
import com.bridafen.manubhai.bridafen.ForgotPassword;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.GuestDetails;
import com.bridafen.manubhai.bridafen.LoginFragment;
import com.bridafen.manubhai.bridafen.Miscellaneous.ChangeMpinFragment;
import com.bridafen.manubhai.bridafen.Miscellaneous.Change_Password;
import com.bridafen.manubhai.bridafen.Miscellaneous.ForgotMpinFragment;
import com.bridafen.manubhai.bridafen.chart.GraphActivityNew;
import com.bridafen.manubhai.bridafen.report.details.HEDFragment;
import com.bridafen.manubhai.bridafen.report.details.NPDFragment;
import com.bridafen.manubhai.bridafen.report.details.NetPositionDetails;
import com.bridafen.manubhai.bridafen.report.details.TBDFragment;
import com.bridafen.manubhai.bridafen.settings.MyStock;
import com.bridafen.manubhai.bridafen.watches.FutScripWatch;
import com.bridafen.manubhai.bridafen.watches.OpenPriceH3L3Fragment;
import com.bridafen.manubhai.bridafen.xFist.bpfist.KycFragment;
import com.bridafen.manubhai.bridafen.xFist.bpfist.LedgerDetails;
import com.bridafen.manubhai.bridafen.xFist.bpfist.LiveRmsDetails;
import com.bridafen.manubhai.bridafen.xFist.bpfist.LiveRmsTradeDetails;
import com.bridafen.manubhai.bridafen.xFist.bpfist.PositionDetails;
import com.bridafen.manubhai.bridafen.xFist.bpfist.SharePayout;
import com.bridafen.manubhai.bridafen.xFist.bpfist.SharePayoutStatus;
import com.bridafen.manubhai.bridafen.xFist.bpfist.hold.HDHoldingDetailsFragment;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import lib.TCPClientProcess;
import lib.BridafenClientHandler;

import org.json.JSONArray;

/**
 * Acts as the callback target of the library socket handler it creates, and as the ReqSent
 * listener for the login request it sends after a reconnect. The reconnect fields are static
 * because each attempt builds a new TCPClient, and the counters must carry over from the instance
 * that lost the socket to the one that regains it.
 */
public class TCPClient extends Client implements TCPClientProcess, ReqSent{

	/**
	 * Prefixed to the messages passed to onError so the class name appears in the printed error.
	 */
	private final String className = getClass().getName();
	/**
	 * Counts group-list responses (command 13) received by this instance. setGroups compares it
	 * with WSegment.sendNoOfSegReq to know when every requested segment has arrived, then resets
	 * it to zero.
	 */
	private int segmentDownloadComplete;
	/**
	 * Listener told about connect and unavailable events. Instances built by connect() during
	 * reconnection get null, so they skip process.connected() and the splash, watch and OTP
	 * notices in setGroups.
	 */
	private ConnectionProcess process;
	/**
	 * Timer of the running reconnect round, or null. socketConnected treats a non-null value as
	 * proof that the connection came from a reconnect, which is why cancelTimer also clears it.
	 */
	private static Timer timerBC;
	/**
	 * Delay in milliseconds before the first tick of the next reconnect round. It is 0 for the
	 * first round after a drop, then 60000 or 600000 as chosen at the end of each round, and goes
	 * back to 0 on a successful connect.
	 */
	private static long waitInterval;
	/**
	 * Number of reconnect rounds started since the last successful connect; socketDisconnected
	 * stops scheduling rounds once it reaches 12.
	 */
	private static int reconnect;
	/**
	 * Set true by the first tick of a round and set back to false when the round ends or a socket
	 * connects. While it is true, startReconnectTimerBC does not start a new round, so disconnect
	 * reports from failing attempts inside a round do not restart it.
	 */
	private static boolean firstStartBC;
	/**
	 * Tick count within the current round: ticks 1 to 11 each try a connection, and the tick that
	 * finds the count above 10 ends the round.
	 */
	private static int timerCountBC;
	
	/**
	 * Creates the library handler with this object as the callback receiver and stores it in the
	 * inherited client field; the name, the label and the two ints are passed through unchanged.
	 * If construction throws, the error is shown and client stays unset, so no connection
	 * callbacks will arrive for this instance.
	 */
	public TCPClient(ConnectionProcess process) {

		try {
			this.process = process;
			client = new BridafenClientHandler("Client",
					"Connect to Server",
					8,
					24,
					this
					);
		} catch (Exception e) {
			StaticMethods.showException(e);
		}

	}

	/**
	 * Builds an instance with no listener, the same kind that connect() creates for reconnect
	 * attempts.
	 */
	public TCPClient() {
		this(null);
	}

	/**
	 * Stops the reconnect round and clears the field. Clearing matters because socketConnected
	 * decides from a non-null timerBC whether to re-send the login and subscriptions.
	 */
	public static void cancelTimer() {
		if (timerBC != null) {
			timerBC.cancel();
			timerBC = null;
		}
	}
	
	/**
	 * Runs when the library reports a connected socket. All reconnect counters are reset first, so
	 * a later drop starts again from round one with no wait. A timer that is still set means
	 * connect() made this connection from a timer tick, so the timer is stopped and the session is
	 * restored by re-sending the login and re-subscribing every scrip before any listener is told.
	 * The reconnect banner is cleared last with notifyReconnect(false, "").
	 */
	@Override
	public void socketConnected() {
		
		createLog("socketConnected");
		try {
			
			firstStartBC = false;
			timerCountBC = 0;
			waitInterval = 0;
			reconnect = 0;
			
			// cancelTimer runs before the login is sent so that no further tick can open another
			// socket while the session is being restored.
			if(timerBC != null){
				cancelTimer();
				sendLoginDetails();
				sendAddScripReq();
				createLog("timer stop");
			}
			
			
			if(process != null){
				process.connected();
			}
			
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
		
		notifyReconnect(false, "");
	}

	/**
	 * Runs when the library reports that the server cannot be reached. Both references to the
	 * socket handler are dropped so nothing more is sent through it, and the listener is notified
	 * once and then forgotten. Unlike socketDisconnected, this path schedules no reconnect round.
	 */
	@Override
	public void socketNotAvailable() {

		try {

			createLog("socketNotAvailable");

			client = null;
			ObjectHolder.client = null;
			
			if(process != null)
			{
				process.serverNotAvailable();
				process = null;
			}

		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}

	/**
	 * Runs when an open socket closes. References to the handler and the listener are dropped,
	 * then a reconnect round is scheduled unless the inherited isManualDisconnected flag marks the
	 * close as requested. The flag is cleared afterwards, so only the disconnect right after a
	 * manual request is treated as intended.
	 */
	@Override
	public void socketDisconnected() {

		try {

			createLog("socketDisconnected1");

			client = null;
			ObjectHolder.client = null;
			process = null;

			//retry until 12 reconnect rounds have been started
			if (!isManualDisconnected) {
				createLog("Reconnect : " + reconnect);

				// The limit is checked against the rounds already started: once 12 have started, a
				// further disconnect shows the failure toast instead of scheduling. Rounds chained
				// by the timer itself do not pass through this check.
				if (reconnect < 12) {
					startReconnectTimerBC(waitInterval);
				} else {
					createLog("Could not connect to server. Please check your connection.");
					GlobalClass.handleUiThread_Toast(GlobalClass.mainContext, "Could not connect to server. Please check your connection.");
				}
			}
			
			isManualDisconnected = false;

		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}

	/**
	 * A failed send is only printed; there is no retry and no notice on screen.
	 */
	@Override
	public void dataSendingFailed(byte[] values) {
		
		System.err.println("data sending failed");
	}

	/**
	 * Starts one reconnect round: a Timer whose first tick comes after interval milliseconds and
	 * then repeats every 6 seconds. The retry banner appears only when waitInterval is positive,
	 * so the first round after a drop (wait 0) shows its attempts at once, while a later round
	 * with 60000 first shows "Retry after 60 seconds...". Nothing is started while firstStartBC is
	 * true, so a second call during a running round is ignored. Otherwise the round counter rises
	 * and any earlier timer is cancelled first, so only one round runs at a time.
	 */
	public void startReconnectTimerBC(long interval) {

		createLog("Wait interval : " + interval);
		if(waitInterval > 0){
			notifyReconnect(true, "Retry after "+(int)(waitInterval/1000)+" seconds...");
		}
		
		if (firstStartBC == false) {

			reconnect++;

			if (timerBC != null) {
				timerBC.cancel();
				timerBC = null;
			}

			timerBC = new Timer();
			timerBC.scheduleAtFixedRate(new TimerTask() {

				@Override
				public void run() {

					try {

						// Marks the round as running from its first tick, so the
						// startReconnectTimerBC calls made by socketDisconnected of failing
						// attempts leave this timer alone.
						firstStartBC = true;

						// Ends the round after eleven connection attempts. Ticks raise the count
						// from 1 to 11, and the twelfth tick, seeing 11, resets the count and the
						// running flag, stops this timer and chains the next round. At that point
						// reconnect equals the number of rounds done, and a multiple of 3 selects
						// a 10-minute wait, otherwise 1 minute. Trace: round 1 ends with reconnect
						// 1 and a wait of 60000, round 2 also waits 60000, and round 3 ends with
						// 600000.
						if (timerCountBC > 10) {

							timerCountBC = 0;
							firstStartBC = false;

							// java.util.Timer allows cancel from inside its own task: the current
							// run finishes and no further ticks fire, so the chained call below
							// starts a fresh timer.
							cancelTimer();

							if (reconnect % 3 == 0) {
								waitInterval = 10 * 60 * 1000; // 10 min in millisecond
							} else {
								waitInterval = 1 * 60 * 1000; // 1 min in millisecond
							}

							startReconnectTimerBC(waitInterval);

						} else {

							timerCountBC++;

							// Tick 11 still connects, but with the count now at 11 it posts no
							// banner; ticks 1 to 10 show "#Attempts : n".
							if (timerCountBC <= 10) {
								notifyReconnect(true, "Connection Failed. #Attempts : " + timerCountBC + ". Reconnecting in 6 seconds...");
							}

							// Each tick opens a brand-new client, and ObjectHolder.client is
							// reassigned to it even if an earlier attempt has not finished.
							connect();
						}

						createLog("In TimerBC : " + timerCountBC);

					} catch (Exception e) {
						e.printStackTrace();
						createLog("Timer Exception ..");
					}

				}
			}, interval, 1000 * 6); // 6 second
		}
	}

	/**
	 * Opens a fresh connection with a listener-less TCPClient. It is published in
	 * ObjectHolder.client before connect is called, so the rest of the app sends through the new
	 * handler. Host and port are read from xClients on every attempt, so a changed server setting
	 * takes effect on the next tick.
	 */
	private void connect() {

		try {

			createLog("connect: ");

			ObjectHolder.client = new TCPClient(null);
			String ip = xClients.getServerHost();
			int port = xClients.getServerPort();
			ObjectHolder.client.connect(ip, port);

		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}

	/**
	 * Entry point for every received message; cmdKey is the command code that selects a branch in
	 * onDataProcess. Payloads that arrive while GlobalClass.isAppOnResume is false are not
	 * processed at all. Their size is still added to the received-byte count, and code 379 is
	 * posted to the data-usage screen.
	 */
	@Override
	public void onDataReceived(byte[] values, int cmdKey) {

		if (GlobalClass.isAppOnResume) {
			
			onDataProcess(values, cmdKey);
		}
		DataUses.bytestReceived += values.length;
		notifyDataUses(379);
	}

	/**
	 * Adds each sent payload's length to the sent-byte total and posts code 378 to the data-usage
	 * screen.
	 */
	@Override
	public void dataSent(byte[] values) {

		DataUses.bytestSent += values.length;
		notifyDataUses(378);
	}

	/**
	 * Prints the message and stack trace only; e must be non-null, or printStackTrace throws.
	 */
	@Override
	public void onError(String errorMsg, Exception e) {

		System.err.println(errorMsg);
		e.printStackTrace();
	}

	/**
	 * Console log line with the current Date appended, used for connection and timer tracing.
	 */
	@Override
	public void createLog(String msg) {

		System.out.println(msg + ":" + new Date());
	}

	// data handling after success
	private void onDataProcess(byte[] data, int msgCode) {

		// Parses data according to msgCode and routes it to stores and screens. In a case without
		// its own try, any exception, such as a malformed payload or a missing holder in
		// ObjectHolder, abandons only this message and is shown through
		// StaticMethods.showException. The order and trade confirmation cases catch their own
		// errors and report them through onError instead. Codes without a case fall to default and
		// are ignored.
		try {

			switch (msgCode) {

			// The login response goes to the login screen and to the OTP screen, whichever Handler
			// is set.
			case 1:
				notifyLoginResp(data,msgCode);
				break;

			case 4:
				ObjectHolder.loginHandler.setBrokerRights(data);
				break;

			case 10:
				StructOpenInterest openInterest = new StructOpenInterest(data);
				ObjectHolder.analyticsHandler.setOpenInterest(openInterest);
				notifyOpenInterest(msgCode);
				break;

			case 11:
				StructLatestSpan latestSpan = new StructLatestSpan(data);
				ObjectHolder.analyticsHandler.setLatestSpan(latestSpan);
				notifyLatestSpan(msgCode);
				break;

			// StructTejiMandi data is stored on every packet, but the screen is notified only when
			// dc equals 1, so packets with other dc values are absorbed without a notice. The same
			// dc gate appears in the option chain, CB chart, basket, MF dropdown and some cash
			// analytics cases.
			case 12:
				StructTejiMandi structTejiMandi = new StructTejiMandi(data);
				ObjectHolder.analyticsHandler.setTejiMandi(structTejiMandi);
				if(structTejiMandi.dc.getValue() == 1){
					notifyTejiMandi(msgCode);
				}
				break;

			case 13:
				setGroups(data);
				break;

			// Scrip names go to a new ScripNameHandler on each message, so this case keeps no
			// handler of its own.
			case 14:
				StructScripNames struct = new StructScripNames(data);
				new ScripNameHandler().setScripNames(struct);
				break;

			case 15:
				System.out.println("strike price:"+msgCode);
				StructStrikePrices structstrikePrice = new StructStrikePrices(data);
				ObjectHolder.spHandler.setStrikePrice(structstrikePrice);
				notifyStrikePrice(msgCode, structstrikePrice);
				break;

			// The group token list reaches the watch screens through notifyGroupTokenList, and the
			// driven-watch and indices heat map screens as raw bytes.
			case 16:
				notifyGroupTokenList(data, msgCode);
				sendDataToHandler(DrivenWatch.drivenWatchHandler, msgCode, data);
				notifiyHeatMap(data, msgCode);
				break;

			case 19:
			case 20:
				notifyAddDeleteGroup(data, msgCode);
				break;

			case 21:
				notifyPrice(msgCode, data);
				break;

			// Chart tick data has its own try, so a bad packet only prints its trace. Data
			// accumulates in chartDataProcess, and the chart is told about the token only when
			// downloadComplete equals 1.
			case 29:
				try {
					StructMobTickDataResponse responseGraph = new StructMobTickDataResponse(data);
					ObjectHolder.chartDataProcess.putData(responseGraph);
					if (responseGraph.downloadComplete.getValue() == 1) {
						notifyGraph(responseGraph.token.getValue());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// Expiry data is stored in expiryHandler, and the latest-span screen is notified with
			// code 31.
			case 31:
				ObjectHolder.expiryHandler.setExpiryStruct(new StructGetExpiries(data));
				notifyLatestSpan(msgCode);
				break;

			case 32:
				StructOptionChain structOptionChain = new StructOptionChain(data);
				ObjectHolder.optionChainHandler.setOptionChainData(structOptionChain);
				if(structOptionChain.dc.getValue() == 1){
					notifyOptionChain(msgCode,structOptionChain);
				}
				break;

			case 38: // Change Password Response
				notifyChangePwdActivity(data, msgCode);
				notifyChangePwdScreen(data, msgCode);
				break;

			// Margin info replaces ObjectHolder.mgnInfoRes entirely on each message. The margin,
			// fund transfer, basket details and dashboard screens are then told.
			case 40:
				ObjectHolder.mgnInfoRes = new StructMgnInfoRes(data);
				notifyMargin(data, msgCode);
				notifyBasketDetails(data, msgCode);
				notifyReports(msgCode);
				break;

			case 42:
				StructHoldingResponse holdingResponse = new StructHoldingResponse(data);
				ObjectHolder.holdingEquity.setHoldingData(holdingResponse);
				notifyHoldingEquity(data, msgCode);
				break;

			// Order book records are added chunk by chunk, and the receive time is stamped in the
			// 1980-based long form. notifyOrderData stamps it again and refreshes the order
			// screens.
			case 46:
				StructOrderBookResponse orderBook= new StructOrderBookResponse(data);
				ObjectHolder.objOrderBook.addOrderStruct(orderBook);
				ObjectHolder.objOrderBook.setLngOrdBkRecvTime(DateUtil.getcurrentLongTimeFrom1980());
				notifyOrderData();
				break;

			// Codes 47 and 48 both add trade book records. Code 48 also stamps the trade book
			// receive time before notifyTradeData, which stamps it again.
			case 47:
				StructMobTradeBookResponse structTrade = new StructMobTradeBookResponse(data);
				ObjectHolder.objTradeBook.addTradeStruct(structTrade);
				notifyTradeData();
				break;
				
			case 48:
				structTrade = new StructMobTradeBookResponse(data);
				ObjectHolder.objTradeBook.addTradeStruct(structTrade);
				ObjectHolder.objTradeBook.setLngTrdBkRecvTime(DateUtil.getcurrentLongTimeFrom1980());
				notifyTradeData();
				break;

			// For broker confirmations, getStatus derives the order status from the message text
			// and the pre-market flag. Building the text also updates the order book in the
			// branches that getMsgOrderRejectByBroker writes. The message carries the broker order
			// time.
			case 99:
			case 102:
			case 122:
				StructOrderConf structOrderConf = new StructOrderConf(data);
				generateMSg(getMsgOrderRejectByBroker(structOrderConf, getStatus(structOrderConf)), structOrderConf.brokerOrderTime.getValue());
				break;

			// Code 112 passes REJECTEDBYBROKER as the status instead of a derived one.
			case 112:
				StructOrderConf structOrderConf1 = new StructOrderConf(data);
				generateMSg(getMsgOrderRejectByBroker(structOrderConf1, Status.REJECTEDBYBROKER.name), structOrderConf1.brokerOrderTime.getValue());
				break;

			case 123:
				notifyHomeScreen(data,msgCode);
				break;

			// The position conversion response goes to the net position detail, trade book detail
			// and market depth screens.
			case 161:
				notifyNetPositionConversion(data,msgCode);
				notifyTradePositionConversion(data,msgCode);
				notifyOrderPositionConversion(data,msgCode);
				break;

			case 202:
				notifyGuestDetailsScreen(data, msgCode);
				break;

			case 205:
				GlobalClass.log("GUEST_REQ_RESP:"+msgCode);
				notifyGuestScreen(data,msgCode);
				break;

			// This JSON payload, like the others below, is decoded with new String(data), which
			// uses the platform default charset.
			case 321:
				ObjectHolder.logoHandler.setLogoStr(new JSONArray(new String(data)));
				break;

			case 335:
				StructIndicesResp indicesResp = new StructIndicesResp(data);
				ObjectHolder.indicesHanler.setIndicesList(indicesResp);
				notifyHomeScreen(data,msgCode);
				break;

			case 381:
				// Start/stop group data is only stored; no screen is told.
				StructStartStop startStop = new StructStartStop(data);
				ObjectHolder.startStopGrpHandler.setStartStop(startStop);
				break;

			case 382:
				// The index packet is stored both as indices data and as 5001 rate data, so
				// lookups made for rate updates also find index values.
				StructIndex structIndex = new StructIndex(data);
				ObjectHolder.mktWatchDataHandler.setMktIndicesData(structIndex);
				ObjectHolder.mktWatchDataHandler.setMkt5001Data(structIndex);
				notifyHomeScreen(data,msgCode);
				break;

			case 395:
				// Fund transfer messages 395 to 397 all go to the pay-in screen; 395 first stores
				// credentials and 396 first stores client account info.
				ObjectHolder.fundTransferHandler.setCredentials(data);
				notifyFundTransfer(data, msgCode);
				break;

			case 396:
				ClientAccountInfoResp clientAccInfoResp = new ClientAccountInfoResp(data);
				ObjectHolder.fundTransferHandler.setClientAccountInfo(clientAccInfoResp);
				notifyFundTransfer(data, msgCode);
				break;

			case 397:
				notifyFundTransfer(data, msgCode);
				break;

			case 402:
				StructCBDBResp dbResponse = new StructCBDBResp(data);
				ObjectHolder.cbHandler.setSummaryData(dbResponse);
				notifyCBDashboard(msgCode, data);
				break;

			case 403:
				// CB chart data is stored per packet, and the struct itself is sent to the CBMTM
				// handler once dc equals 1.
				StructCBDBChart cbDBChartResponse = new StructCBDBChart(data);
				ObjectHolder.cbHandler.setChartDataMap(cbDBChartResponse);
				if(cbDBChartResponse.dc.getValue() == 1){
					sendDataToHandler(CBMTM.handler, msgCode, cbDBChartResponse);
				}
				break;

			case 404:
				StructGetExch structGetExch = new StructGetExch(data);
				ObjectHolder.cbHandler.setExchList(structGetExch);
				notifyCBMTM(msgCode);
				break;

			case 405:
				StructCBDetails structCBDetails = new StructCBDetails(data);
				System.out.println("dbdetail"+structCBDetails.toString());
				ObjectHolder.cbHandler.setDataMap(structCBDetails, msgCode);
				sendDataToHandler(CBDetails.uiHandler, msgCode);
				break;

			case 511:
				// Code 511 goes to both the splash screen and the client-type screen.
				notifySplashScreen(data, msgCode);
				notifyGuestScreen(data, msgCode);
				break;

			//mpin creation response
			case 600:
				// The MPIN from the response and today's date are saved in shared preferences
				// before the home screen is told.
				StructPINGeneration pinGeneration = new StructPINGeneration(data);
				ObjectHolder.applicationPreference.storeSharedPref("mpin_pin",pinGeneration.mPin.getValue());
				ObjectHolder.applicationPreference.storeSharedPref("current_date_check", GlobalClass.getTodayDate());
				notifyHomeScreen(data,msgCode);
				break;

			//change mpin response
			case 601:
			// Codes 601 and 602 reach the login, OTP and change-MPIN screens.
			case 602:
				notifyLoginResp(data, msgCode);
				notifyChangeMpinFragment(data, msgCode);
				break;

			case 611:
				notifyHomeScreen(data,msgCode);
				break;

			case 612:
				ObjectHolder.alertHandler.setData(data);
				sendDataToHandler(RateAlertFragment.refreshHandler, msgCode);
				break;

			case 645:
			// Bracket order book data for 645 and 647 is only stored; 646 also refreshes the
			// bracket order position screen.
			case 647:
				ObjectHolder.bracketOrderBookDataHandler.setBracketOrderData(data, msgCode);
				break;

			case 646:
				ObjectHolder.bracketOrderBookDataHandler.setBracketOrderData(data, msgCode);
				notifyOCONetPons(msgCode);
				break;

			case 701:
				notifyFutureSearchScrip(data, msgCode);
				break;

			case 702:
				// Scrip details are cached by token in mktWatchDataHandler. The confirmation cases
				// later read lot size, scrip name and exchange from this cache through
				// getMkt702DataForMsg.
				StructScripDetails structScripDetails = new StructScripDetails(data);
				ObjectHolder.mktWatchDataHandler.setMkt702Data(structScripDetails);
				notifyMktDepthScreen(data, msgCode,structScripDetails.scripCode.getValue());
				notifyBasketBuyFragment(msgCode,data);
				break;

			case 703:
				notifySearchScrip(data, msgCode);
				break;

			case 704:
				notifyMktDepthScreen(data, msgCode,0);
				break;

			case 762:
				ObjectHolder.notificationUpdateHandlerl.setData(new JSONArray(new String(data)));
				break;

			case 800:
				// The basket list and the basket details are stored per packet, and their screens
				// are told only when dc equals 1, with no payload attached.
				ListBasketStruct listBasketStruct = new ListBasketStruct(data);
				ObjectHolder.basketBuyHandler.setBasketList(listBasketStruct);
				if(listBasketStruct.dc.getValue() == 1){
					notifyBasketFragment(msgCode,null);
				}
				break;

			case 801:
				ListBasketDetailsStruct listBasketDetailsStruct = new ListBasketDetailsStruct(data);
				ObjectHolder.basketBuyHandler.setBasketDetails(listBasketDetailsStruct);
				if(listBasketDetailsStruct.dc.getValue() == 1){
					notifyBasketDetailsFragment(msgCode, null);	
				}
				break;

			case 1010:
				//latest span market depth
				notifyLatestSpanMD(msgCode, data);
				break;

			case 1105: // order confirmed by exchange
				try {
					StructExchConf structExchConf = new StructExchConf(data);
					double price = structExchConf.price.getValue();
					String remarks;
					String status;
					
					// The lot size is copied from the cached scrip details into the confirmation
					// before any quantity is computed. The same details supply the scrip and
					// exchange names for the text.
					StructScripDetails satDet = ObjectHolder.mktWatchDataHandler.getMkt702DataForMsg(structExchConf.token.getValue());
				    structExchConf.marketLot.setValue(satDet.mktLot.getValue());
				    
				    Formatter formatter = new Formatter();
					// The price is formatted with the NumberFormat that Formatter returns for the
					// confirmation's segment.
					NumberFormat ft = formatter.getFormatter(structExchConf.segment.getValue());
					String pricePattern = ft.format(structExchConf.getPrice());
				    
					// A placement reports the full calculated quantity, while a modification or
					// cancellation reports what is left untraded. Example: a calculated quantity
					// of 100 with 40 already traded gives "60 qty(s) of ...".
					if (structExchConf.reqType.getValue() == eRequestType.PLACE.value) {
						String orderType = structExchConf.getCalculatedQty() + " qty(s) of "+ satDet.getScripName()+" in "+satDet.exchageName.getValue()+" at ";
						String confirmMsg = getSLMsg(structExchConf.triggerPrice.getValue(),structExchConf.segment.getValue())+ " is confirmed by Exchange. ExchangeOrderID is " + structExchConf.exchOrderID.getValue() + ". Order Placed by: "+structExchConf.orderRequesterCode.getValue()+". BrokerOrderID is " + structExchConf.brokerOrderID.getValue();
						
						if (structExchConf.orderType.getValue() == OrderType.BUY.value) {
							remarks = "ORDER : PLACE order request to BUY " + orderType;
							// A zero price marks a market order, so "Market rate" stands in place
							// of the price text.
							if (price != 0) {
								remarks += "Rs. " + pricePattern + confirmMsg;
							} else {
								remarks += "Market rate " + confirmMsg;
							}
						} else {
							remarks = "ORDER : PLACE order request to SELL " + orderType ;
							if (price != 0) {
								remarks += pricePattern + confirmMsg;
							} else {
								remarks += "Market rate " + confirmMsg;
							}
						}
						status = Status.PLACED.name;
					} else if (structExchConf.reqType.getValue() == eRequestType.MODIFY.value) {
						String orderType = structExchConf.getCalculatedQty()- structExchConf.getCalculatedTrdQty() + " qty(s) of "+ satDet.getScripName()+" in "+satDet.exchageName.getValue()+" at ";
						String confirmMsg = getSLMsg(structExchConf.triggerPrice.getValue(),structExchConf.segment.getValue()) + " is confirmed by Exchange. ExchangeOrderID is "+ structExchConf.exchOrderID.getValue()+ ". Order Modified by: "+ structExchConf.orderRequesterCode.getValue()+ ". BrokerOrderID is "+ structExchConf.brokerOrderID.getValue();
									
						if (structExchConf.orderType.getValue() == OrderType.BUY.value) {
							remarks = "ORDER : MODIFY order request to BUY " + orderType;
							if (price != 0) {
								remarks += pricePattern + confirmMsg;
							} else {
								remarks += "Market rate " + confirmMsg;
							}
						} else {
							remarks = "ORDER : MODIFY order request to SELL " + orderType;
							if (price != 0) {
								remarks += "Rs. " +pricePattern+ confirmMsg;
							} else {
								remarks += "Market rate " + confirmMsg;
							}
						}
						status = Status.MODIFIED.name;
					} else if (structExchConf.reqType.getValue() == eRequestType.CANCEL.value) {
						String orderType = structExchConf.getCalculatedQty()- structExchConf.getCalculatedTrdQty() + " qty(s) of "+ satDet.getScripName()+" in "+satDet.exchageName.getValue()+" at ";
						String confirmMsg = getSLMsg(structExchConf.triggerPrice.getValue(),structExchConf.segment.getValue()) + " is confirmed by Exchange. ExchangeOrderID is "+ structExchConf.exchOrderID.getValue()+ ". Order Cancelled by: "+ structExchConf.orderRequesterCode.getValue()+ ". BrokerOrderID is "+ structExchConf.brokerOrderID.getValue();
						
						if (structExchConf.orderType.getValue() == OrderType.BUY.value) {
							remarks = "ORDER : CANCEL order request to BUY " + orderType;
							if (price != 0) {
								remarks += "Rs. " + pricePattern + confirmMsg;
							} else {
								remarks += "Market rate " + confirmMsg;
							}
						} else {
							remarks = "ORDER : CANCEL order request to SELL " + orderType;
							if (price != 0) {
								remarks += "Rs. " + pricePattern + confirmMsg;
							} else {
								remarks += "Market rate " + confirmMsg;
							}
						}
						status = Status.CANCELLED.name;
					} else {
						status = "";
						remarks = "";
					}
					
					// The message goes out before the order book update, and that update then
					// refreshes the order screens through notifyOrderData.
					generateMSg(remarks, structExchConf.exchOrderTime.getValue());
					setOrderRequestStruct(structExchConf, status, msgCode);
				} catch (Exception e) {
					onError("Error in " + className, e);
				}
				break;

			case 1106: // order rejected by exchange
				try {
					StructExchConf structExchConf_2 = new StructExchConf(data);
					StructScripDetails scripDetils = ObjectHolder.mktWatchDataHandler.getMkt702DataForMsg(structExchConf_2.token.getValue());
					structExchConf_2.marketLot.setValue(scripDetils.mktLot.getValue());
					NumberFormat ft = new Formatter().getFormatter(structExchConf_2.segment.getValue());
					String pricePattern = ft.format(structExchConf_2.getPrice());
					String formater = "";
					
					// Only a rejected placement updates the order book, with REJECTEDBYEXCHANGE.
					// Rejected modifications and cancellations produce only the message, so the
					// booked order keeps its previous state.
					if (structExchConf_2.reqType.getValue() == eRequestType.PLACE.value) {
						String remarks = structExchConf_2.getCalculatedQty() + " qty(s) of "
								+ scripDetils.getScripName() + " in "+ scripDetils.exchageName.getValue() + " at Rs. " + pricePattern
								+ getSLMsg(structExchConf_2.triggerPrice.getValue(), structExchConf_2.segment.getValue())
								+ " is rejected by Exchange. " + structExchConf_2.msg.getValue();
						if (structExchConf_2.orderType.getValue() == OrderType.BUY.value) {
							formater = "REJECT : PLACE Order request to BUY " + remarks;
						} else {
							formater = "REJECT : PLACE Order request to SELL " + remarks;
						}
						setOrderRequestStruct(structExchConf_2, Status.REJECTEDBYEXCHANGE.name, msgCode);

					} else if (structExchConf_2.reqType.getValue() == eRequestType.MODIFY.value) {
						String remarks = structExchConf_2.getCalculatedQty()- structExchConf_2.getCalculatedTrdQty() + " qty(s) of "
								+ scripDetils.getScripName() + " in "+ scripDetils.exchageName.getValue() + " at Rs. " + pricePattern
								+ getSLMsg(structExchConf_2.triggerPrice.getValue(), structExchConf_2.segment.getValue())
								+ " is rejected by Exchange. " + structExchConf_2.msg.getValue();
						if (structExchConf_2.orderType.getValue() == OrderType.BUY.value) {
							formater = "REJECT : MODIFY Order request to BUY " + remarks;
						} else {
							formater = "REJECT : MODIFY Order request to SELL " + remarks;
						}

					} else if (structExchConf_2.reqType.getValue() == eRequestType.CANCEL.value) {
						String remarks = structExchConf_2.getCalculatedQty()- structExchConf_2.getCalculatedTrdQty() + " qty(s) of "
								+ scripDetils.getScripName() + " in "+ scripDetils.exchageName.getValue() + " at Rs. " + pricePattern
								+ getSLMsg(structExchConf_2.triggerPrice.getValue(), structExchConf_2.segment.getValue())
								+ " is rejected by Exchange. " + structExchConf_2.msg.getValue();
						if (structExchConf_2.orderType.getValue() == OrderType.BUY.value) {
							formater = "REJECT : CANCEL Order request to BUY " + remarks;
						} else {
							formater = "REJECT : CANCEL Order request to SELL " + remarks;
						}
					}

					// formater stays empty when the request type is none of the three, and then an
					// empty message is posted.
					generateMSg(formater, structExchConf_2.exchOrderTime.getValue());
				} catch (Exception e) {
					onError("Error in " + className, e);
				}
				break;

			case 1108: // order killed by exchange
				try {
					GlobalClass.log("ORDER_EXCH_KILLS:1108");
					StructExchConf structExchConf2 = new StructExchConf(data);
					StructScripDetails scripDetils1 = ObjectHolder.mktWatchDataHandler.getMkt702DataForMsg(structExchConf2.token.getValue());
					structExchConf2.marketLot.setValue(scripDetils1.mktLot.getValue());
					NumberFormat ft = new Formatter().getFormatter(structExchConf2.segment.getValue());
					// qtyTraded holds the calculated order quantity. A kill message and the
					// CANCELLED status are built only when it is positive; with zero or less, an
					// empty message and an empty status are still passed on.
					int qtyTraded = structExchConf2.getCalculatedQty();
					String orderType = "";
					String status = "";
					if(qtyTraded > 0){
						String cReq = "PLACE";
						// Every request type other than PLACE is reported as MODIFY in the text.
						if (structExchConf2.reqType.getValue() != eRequestType.PLACE.value) {
							cReq = "MODIFY";
						}
						orderType = "ORDER : " + cReq + " order request to ";
						String rateMsg = structExchConf2.getCalculatedQty() + " qty(s) of " + scripDetils1.getScripName() + " in "+ scripDetils1.exchageName.getValue() + " at ";
						String remarks = " is killed by Exchange. ExchangeOrderID is " + structExchConf2.exchOrderID.getValue() + ". Order "+cReq+" by: "+ structExchConf2.orderRequesterCode.getValue()+ ". BrokerOrderID is "+ structExchConf2.brokerOrderID.getValue();
						if (structExchConf2.orderType.getValue() == OrderType.BUY.value) {
							orderType += "BUY " + rateMsg;
							if (structExchConf2.price.getValue() != 0) {
								orderType += "Rs. " + ft.format(structExchConf2.price.getValue()) + remarks;
							} else {
								orderType += "Market rate " + remarks;
							}
						} else {
							orderType += "SELL " + rateMsg;
							if (structExchConf2.price.getValue() != 0) {
								orderType += "Rs. " + ft.format(structExchConf2.price.getValue()) + remarks;
							} else {
								orderType += "Market rate " + remarks;
							}
						}
						status  = Status.CANCELLED.name;
					}

					generateMSg(orderType, structExchConf2.exchOrderTime.getValue());
					setOrderRequestStruct(structExchConf2, status, msgCode);
				} catch (Exception e) {
					onError("Error in " + className, e);
				}
				break;

			case 1109:
				try {
					MkttoLimit mkttoLimit = new MkttoLimit(data);
					// This message is stamped with the current device time rather than an exchange
					// time.
					String orderType1 = "ORDER converted from mkt to limit at Market (Rs ";
					NumberFormat ft = new Formatter().getFormatter(mkttoLimit.segment.getValue());
					String tradePrice = ft.format(mkttoLimit.trdPrice.getValue());
					orderType1 += tradePrice + ") " + mkttoLimit.exchOrderID.getValue()+". Order Placed by: "+ mkttoLimit.orderRequesterCode.getValue()+". BrokerOrderID is "+ mkttoLimit.brokerOrderID.getValue();
					generateMSg(orderType1, new Date());
				} catch (Exception e) {
					onError("Error in " + className, e);
				}
				break;
				
			case 1110:// trigger stoploss
				try {
					// The stop-loss trigger text reports getMktLotPendQty after the lot size is
					// copied from the cached scrip details. The order is then updated through
					// setOrderStopLossStruct.
					StructMobTradeConf structMobTrdConf = new StructMobTradeConf(data);
					StructScripDetails scripDetils = ObjectHolder.mktWatchDataHandler.getMkt702DataForMsg(structMobTrdConf.token.getValue());
					structMobTrdConf.marketLot.setValue(scripDetils.mktLot.getValue());
					NumberFormat ft = new Formatter().getFormatter(structMobTrdConf.exchSegment.getValue());
					String rateMsg = structMobTrdConf.getMktLotPendQty() + " qty(s) of " + scripDetils.getScripName() + " in "+ scripDetils.exchageName.getValue() + " at Rs. ";
					String remarks = rateMsg + ft.format(structMobTrdConf.trdPrice.getValue()) + ". ExchangeOrderID is "+ structMobTrdConf.exchOrderID.getValue()+". Order Placed by: "+ structMobTrdConf.orderRequesterCode.getValue()+". BrokerOrderID is "+ structMobTrdConf.brokerOrderID.getValue();
					
					if (structMobTrdConf.orderType.getValue() == OrderType.BUY.value) {
						remarks = "ORDER : StopLoss Triggered for order request to BUY " + remarks;
					} else {
						remarks = "ORDER : StopLoss Triggered for order request to SELL " + remarks;
					}
					generateMSg(remarks, structMobTrdConf.exchTradeTime.getValue());
					setOrderStopLossStruct(structMobTrdConf, Status.PENDING.name);
				} catch (Exception e) {
					onError("Error in " + className, e);
				}
				break;

			case 1111:
				notifyHomeScreen(data,msgCode);
				break;

			case 1200:
				notifyFTransfer(data, msgCode);
				break;

			case 1300: // bracket order margin definitions
				try {
					StructBOMDefs structBOMDefs = new StructBOMDefs(data);
					// Each 1300 message replaces the whole bracket order margin table with a new
					// ClsBktOrdMgn that holds only this message's definitions.
					ObjectHolder.clsBktOrdMgn = new ClsBktOrdMgn();
					ObjectHolder.clsBktOrdMgn.addItems(structBOMDefs.structBktOrdMgnDefs);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 1301:
				// The MF scheme list is stored as JSON and sent to both the MF order screen and
				// the scheme selection screen.
				JSONArray parseWebServiceData = new JSONArray(new String(data));
				ObjectHolder.mfOrderHandler.setMFSchemeStruct(parseWebServiceData);
				notifyMutualFundOrderFragment(data, msgCode);
				notifyMFSchemeSelectionFragment(data, msgCode);
				break;

			case 1302:
				notifyHomeScreen(data,msgCode);
				break;

			case 1303:
				JSONArray mfOrderBook = new JSONArray(new String(data));
				ObjectHolder.mfOrderHandler.setOrderBookData(mfOrderBook);
				notifyMFOrderBookScreen(data, msgCode);
				break;

			case 1306:
				notifyHomeScreen(data,msgCode);
				break;

			case 1307:
				JSONArray mfSipOrderBook = new JSONArray(new String(data));
				ObjectHolder.mfOrderHandler.setSIPMFOrderBookData(mfSipOrderBook);
				notifyMFSIPOrderBookScreen(data, msgCode);
				break;

			case 1308:
				ObjectHolder.mfOrderHandler.setFistData(msgCode,data,new StructHolding());
				notifyMfReport(msgCode,data);
				break;

			case 1309:
				// For 1309, 7002 and 7022, the boolean returned by setFistDetailsData decides
				// whether the details screen hears about this packet.
				if(ObjectHolder.mfOrderHandler.setFistDetailsData(msgCode,data,new StructHoldingDetails())){
					notifyMfReportDetails(msgCode,data);
				}
				break;

			case 1310:
				ObjectHolder.mfDataHandlerNew.setMfCategorySummaryData(new JSONArray(new String(data)));
				notifyMFCategorySummaryFragment(data, msgCode);
				break;

			case 1311:
				ObjectHolder.mfDataHandlerNew.setMfCategoryDetailsData(new JSONArray(new String(data)));
				notifyMFCategoryDetailsFragment(data, msgCode);
				break;

			case 1312:
				notifyMutualFundOrderFragment(data, msgCode);
				break;

			case 1988:
				notifySplashScreen(data,msgCode);
				GlobalClass.log("VERSION_CHECK:"+msgCode);
				break;

			case 2001:
				// Watches rate packets are routed by the watch type inside the payload; see
				// notifyWatchesRate.
				notifyWatchesRate(data, msgCode);
				break;

			case 2222: // trade confirmation
				try {
					StructMobTradeConf structMobTrdConf_1 = new StructMobTradeConf(data);
					
					NumberFormat ft = new Formatter().getFormatter(structMobTrdConf_1.exchSegment.getValue());
					String tradePrice = ft.format(structMobTrdConf_1.getTradePrice());
					String msg = "TRADE CONFIRMATION : " + structMobTrdConf_1.getMktLotTrdQty2() + " qty(s) of " + structMobTrdConf_1.scripName.getValue() + " at Rs. " + tradePrice;
					
					if (structMobTrdConf_1.orderType.getValue() == OrderType.BUY.value) {
						msg = "TRADE : " + "BUY " + msg;
					} else {
						msg = "TRADE : " + "SELL " + msg;
					}

					// The stop-loss suffix can come only from a newly added trade. When addTrade
					// returns false for a repeated trade, sl stays 0, the order book update and
					// refreshes are skipped, and the message is still shown without stop-loss
					// text. When the matching order is found, its trigger price supplies the
					// suffix.
					double sl = 0;
					boolean isAdded = ObjectHolder.objTradeBook.addTrade(structMobTrdConf_1);
					if (isAdded) {
						ObjectHolder.objTradeBook.setLngTrdBkRecvTime(DateUtil.getcurrentLongTimeFrom1980());
						// setTradeDataInOrderBook returns null when no order has this exchange
						// order id, and sl then stays 0.
						StructOrderRequest structOrderRequest = setTradeDataInOrderBook(structMobTrdConf_1);
						notifyTradeData();
						notifyOrderData();
						if (structOrderRequest != null) {
							sl = structOrderRequest.triggerPrice.getValue();
						}
					}
					msg += getSLMsg(sl, structMobTrdConf_1.exchSegment.getValue()) + ". ExchangeOrderID is " + structMobTrdConf_1.exchOrderID.getValue() + ". ExchangeTradeID is "+ structMobTrdConf_1.exchTradeID.getValue() + ". Order Placed by: "	+ structMobTrdConf_1.orderRequesterCode.getValue();
					// Trade messages use code 189 and the trade book's confirmation time, while
					// order messages use 190 and the order book's.
					generateTradeMSg(msg,structMobTrdConf_1.exchTradeTime.getValue());
				} catch (Exception e) {
					onError("Error in " + className, e);
				}
				break;

			case 3929:
			case 3930:
			case 3931:
			case 3932:
				notifyCibilReportHandler(data, msgCode);
				break;

			case 3941:
				// The MF dropdown lists (AMC names, scheme types and schemes) are stored per
				// packet, and the open-MF screen is told when dc equals 1.
				StructAMCResp amcResp = new StructAMCResp(data);
				ObjectHolder.mfDropdownHandler.setAMCNamesInterest(amcResp);
				if(amcResp.dc.getValue() == 1){
					notifyOpenMf(msgCode);
				}
				break;

			case 3942:
				StructMFSchemeTypeResp data1 = new StructMFSchemeTypeResp(data);
				ObjectHolder.mfDropdownHandler.setSchemeTypeInterest(data1);
				if(data1.dc.getValue() == 1){
					notifyOpenMf(msgCode);
				}
				break;
				
			case 3943:
				StructMFSchemeResp data2 = new StructMFSchemeResp(data); 
				ObjectHolder.mfDropdownHandler.setMFSchemeInterest(data2);
				if(data2.dc.getValue() == 1){
					notifyOpenMf(msgCode);
				}
				break;

			case 4001:
				// Rising/falling, spreads and volume shockers notify on every packet, while
				// circuit breakers, market wide and high/low notify only when dc equals 1.
				StructRisingFalling structRisingFalling = new StructRisingFalling(data);
				ObjectHolder.analyticsCashHandler.setRisingFalling(structRisingFalling);
				notifyAnalyticsCash(msgCode);
				break;
				
			case 4002:
				StructSpreads structSpreads = new StructSpreads(data);
				ObjectHolder.analyticsCashHandler.setSpreadsd(structSpreads);
				notifyAnalyticsCash(msgCode);
				break;
				
			case 4003:
				StructVolumeShockers structVolumeShockers = new StructVolumeShockers(data);
				ObjectHolder.analyticsCashHandler.setVolShockers(structVolumeShockers);
				notifyAnalyticsCash(msgCode);
				break;
				
			case 4004:
				StructCktBreakers structCktBreakers = new StructCktBreakers(data);
				ObjectHolder.analyticsCashHandler.setCktBreakers(structCktBreakers);
				if(structCktBreakers.dc.getValue() == 1){
					notifyAnalyticsCash(msgCode);
				}
				break;
				
			case 4005:
				StructMktWide structMktWide = new StructMktWide(data);
				ObjectHolder.analyticsCashHandler.setmktWide(structMktWide);
				if(structMktWide.dc.getValue() == 1){
					notifyAnalyticsCash(msgCode);
				}
				break;
				
			case 4006:
				StructHighLow structHighLow = new StructHighLow(data);
				ObjectHolder.analyticsCashHandler.setHighLow(structHighLow);
				if(structHighLow.dc.getValue() == 1){
					notifyAnalyticsCash(msgCode);
				}
				break;

			case 4321:
				// The menu JSON is stored raw in shared preferences under "app_menu_maneu" and is
				// also parsed into appMenuHandler before the splash screen is told.
				String menu = new String(data);
				JSONArray array  = new JSONArray(menu);
				ObjectHolder.applicationPreference.storeSharedPref("app_menu_maneu", menu);
				ObjectHolder.appMenuHandler.handleMenuResponse(array);
				notifySplashScreen(data, msgCode);
				break;
				
			case 4322:
				// menu and array were declared in the 4321 case; all cases of a switch share one
				// scope, so here they are only reassigned.
				menu = new String(data);
				array  = new JSONArray(menu);
				ObjectHolder.appMenuHandler.setMenuAnalyticsData(array);
				break;

			case 4323:
				ObjectHolder.colorHandler.setColorMap(new JSONArray(new String(data)));
				break;

			case 4324:
				ObjectHolder.aboutHandler.setAboutData(new JSONArray(new String(data)));
				break;

			case 4325:
				ObjectHolder.functionalityHandler.setFunctionality(new JSONArray(new String(data)));
				break;

			case 5001: // rate update
				// A rate update is stored in the watch cache and in the holding details map, then
				// fanned out. The watch and holding screens, market depth, both heat maps and the
				// alert dialog always receive it, and the chart receives it when this token is
				// selected. The home screen, net position and basket screens receive it only under
				// the conditions below.
				StructMktWatch structMktWatch = new StructMktWatch(data);
				int scripCode = structMktWatch.token.getValue();
				ObjectHolder.mktWatchDataHandler.setMkt5001Data(structMktWatch);
				ObjectHolder.holdingDetailsDataHandlerForJelly.setMkt5001DataMap(structMktWatch);
				notifyMktWatchScreen(data, msgCode, scripCode);
				notifyGraphUpdate(msgCode, structMktWatch, scripCode);
				notifyMktDepthScreen(data, msgCode, scripCode);
				notifiyHeatMap(data, msgCode);
				notifiyPortfolioHeatMap(data, msgCode);
				notifiySetAlertDialog(data, msgCode);
				if (HomeActivity.indicesGrid != null) {
					notifyHomeScreen(data, msgCode, scripCode);
				}
				// Net position screens are told only about scrips present in the net position.
				if (ObjectHolder.objNetPosn.getAllScripCodeInNetPosition().contains(scripCode)) {
					notifyNetPosition(data, msgCode, scripCode);
					notifyNetPositionDetails(msgCode, data, scripCode);
				}
				// When the basket details handler is set, the basket list handler is posted.
				// Otherwise the stored basket details are refreshed directly from this rate.
				if (ObjectHolder.basketBuyHandler != null && ObjectHolder.basketBuyHandler.containScripCode(scripCode)) {
					if (BasketDetailsFragment.uiHandler != null) {
						notifyBasketFragment(msgCode, data);
					} else {
						ObjectHolder.basketBuyHandler.refreshBasketDetails(structMktWatch);
					}
				}
				break;

			//Subs 5002 market depth handler
			case 5002: 
				// The market depth packet is stored and sent to the depth screen with its token.
				StructMktDepth structMktDepth = new StructMktDepth(data);
				ObjectHolder.mktWatchDataHandler.setMktDepthData(structMktDepth);
				notifyMktDepthScreen(data, msgCode,structMktDepth.token.getValue());
				break;

			case 5005:
				ObjectHolder.mktStatusHandler.setMktStatust(data);
				break;

			case 5011:
				notifyTopTraded(data, msgCode);
				break;

			case 5012:
				notifyTopGainer(data, msgCode);
				break;

			case 5013:
				notifyTopLooser(data, msgCode);
				break;

			case 5015:
				// Best bid/offer updates go only through market watch routing, keyed by token.
				StructBestBidOff bestBidOff = new StructBestBidOff(data);
				ObjectHolder.mktWatchDataHandler.setMkt5015Data(bestBidOff);
				notifyMktWatchScreen(data, msgCode, bestBidOff.token.getValue());
				break;

			case 5027:
				// The market event is parsed only to log its token; the home screen gets the raw
				// bytes.
				GlobalClass.log("mkt event :" + new StructMktEvent(data).token.getValue());
				notifyHomeScreen(data,msgCode);
				break;

			case 5051:
				notifyResetPasswordScreen(data, msgCode);
				break;

			case 5061:
				ObjectHolder.mktStatusHandler.setSecMktStatust(data);
				break;

			case 6010: // OTP screen
				notifyOtpScreen(data, msgCode);
				break;

			case 6011:
				notifyLoginResp(data, msgCode);
				break;

			case 6012:
				notifyRequestPwdScreen(data, msgCode);
				break;

			case 6055: // Trade Report
				sendDataToHandler(GlobalReportFragment.uiHandler, msgCode, data);
				break;

			case 6056: // Net Outstanding Res
				sendDataToHandler(NetOutStandingReport.uiHandler, msgCode, data);
				break;

			case 6080:
				notifyLoginResp(data, msgCode);
				break;

			case 6608:
				// Contract description and security info both go into the same contract data cache
				// keyed by scrip code. The parsed struct itself is posted to the fundamental
				// screen.
				StructContractDescription contractDescription = new StructContractDescription(data);
				ObjectHolder.mktWatchDataHandler.setContractDescData(contractDescription,contractDescription.scripCode.getValue());
				sendDataToHandler(FundamentalFragment.rcResponseHandler, msgCode, contractDescription);
				break;

			case 6609:
				StructSecurityInfo securityInfo = new StructSecurityInfo(data);
				ObjectHolder.mktWatchDataHandler.setContractDescData(securityInfo,securityInfo.scripCode.getValue());
				sendDataToHandler(FundamentalFragment.rcResponseHandler, msgCode, securityInfo);
				break;

			case 6652:
				//react for forgot password
				notifyFgtPwdScreen(data, msgCode);
				break;

			case 7001: // holding response
				ObjectHolder.fistHandler.setFistData(msgCode,data,new StructHolding());
				notifyHolding(msgCode,data);
				break;

			case 7002: // holding details
				if(ObjectHolder.fistHandler.setFistDetailsData(msgCode,data,new StructHoldingDetails())){
					notifyHoldingDetails(msgCode,data);
				}
				break;
				
			case 7003: // ledger response
				ObjectHolder.fistHandler.setFistData(msgCode,data,new StructLedger());
				sendDataToHandler(LedgerFragment.uiHandler, msgCode, data);
				break;
				
			case 7004: // ledger details response
				ObjectHolder.fistHandler.setFistDetailsData(msgCode,data,new StructLedgerDetails());
				sendDataToHandler(LedgerDetails.uiHandler, msgCode, data);
				break;
				
			case 7005: // Position fo response
				ObjectHolder.fistHandler.setFistData(msgCode,data,new StructFOPosition());
				sendDataToHandler(FOPositionFragment.uiHandler, msgCode, data);
				break;
				
			case 7006: // Position response
				ObjectHolder.fistHandler.setFistDetailsData(msgCode,data,new StructFOPositionDettails());
				sendDataToHandler(PositionDetails.uiHandler, msgCode, data);
				break;
				
			case 7007: // live rms
				ObjectHolder.fistHandler.setFistData(msgCode,data,new StructLiveRms());
				sendDataToHandler(LiveRmsFragment.uiHandler, msgCode, data);
				break;

			case 7008: // live rms details
				// Live RMS details are parsed either as trade details or as plain details,
				// depending on whether GlobalClass.LiveRmsTag contains "Trade", and go to the
				// matching screen.
				if(GlobalClass.LiveRmsTag.contains("Trade")){
					ObjectHolder.fistHandler.setFistDetailsData(msgCode,data,new StructLRTradeDetils());
					sendDataToHandler(LiveRmsTradeDetails.uiHandler, msgCode, data);
				}else{
					ObjectHolder.fistHandler.setFistDetailsData(msgCode,data,new StructLiveRmsDetails());
					sendDataToHandler(LiveRmsDetails.uiHandler, msgCode, data);
				}
				break;
				
			case 7012: // for dp holding data
				// dc is read from the last object of the JSON array, and the portfolio screen is
				// told only when it equals 1. An empty array throws here, and the outer catch
				// reports it.
				JSONArray jsonObj = GlobalClass.byteArrToJsonArray(data);
				ObjectHolder.xFistHandler.setData(msgCode, jsonObj);
				if(jsonObj.getJSONObject(jsonObj.length()-1).getInt("dc") == 1){
					notifyMyPortfolio(data,msgCode);
				}
				break;
				
			case 7013:
				jsonObj = GlobalClass.byteArrToJsonArray(data);
				ObjectHolder.xFistHandler.setData(msgCode, jsonObj);
				if(jsonObj.getJSONObject(jsonObj.length()-1).getInt("dc") == 1){
					notifyMyPortfolioDetails(data,msgCode);
				}
				break;
				
			case 7014: // trade details
				ObjectHolder.fistHandler.setFistDetailsData(msgCode,data,new StructLRTradeDetils());
				sendDataToHandler(LiveRmsTradeDetails.uiHandler, msgCode, data);
				break;
				
			case 7015: // share payout data
				ObjectHolder.fistHandler.setFistData(msgCode,data,new StructSharePayoutData());
				sendDataToHandler(SharePayout.uiHandler, msgCode, data);
				break;
				
			case 7016: // kyc screen
				ObjectHolder.fistHandler.setFistData(msgCode,data,new StructKycDetails());
				sendDataToHandler(KycFragment.uiHandler, msgCode, data);
				break;
				
			case 7017: // share pay out details
				// Share payout details (7017) and the ledger balance (7019) go to the same share
				// payout screen as 7015, but 7017 stores nothing first.
				sendDataToHandler(SharePayout.uiHandler, msgCode, data);
				break;
				
			case 7018: // share pay out status
				ObjectHolder.fistHandler.setFistData(msgCode,data,new StructSharePayoutStatus());
				sendDataToHandler(SharePayoutStatus.uiHandler, msgCode, data);
				break;
				
			case 7019: // ledger balance
				ObjectHolder.fistHandler.setFistData(msgCode,data,new StructLedgerBal());
				sendDataToHandler(SharePayout.uiHandler, msgCode, data);
				break;

			case 7021: // Last 5 day trade report
				sendDataToHandler(Last5DaysTradeReport.uiHandler, msgCode, data);
				break;
				
			case 7022: // F&O holding details
				if(ObjectHolder.fistHandler.setFistDetailsData(msgCode,data,new StructFNOHoldingDetails())){
					notifyHoldingDetails(msgCode,data);
				}
				break;

			case 8020:
			case 8021:
				notifyPayout(data, msgCode);
				break;

			case 9011:
				notifyMktDepthScreen(data, msgCode,0);
				break;

			case 9012:
				notifyOpenPriceH3L3(data,msgCode);
				break;

			case 9099:
				// Holding data for 9099 is only stored.
				ObjectHolder.fistHandler.storeHoldingData(msgCode,data,new StructHoldingDetails());
				break;

			case 10001:
				// Master download chunks are handed to the MasterDataHandler singleton.
				MasterDataHandler.getInstance().save_Response_data(data);
				break;

			case 23001: // future scrip watch
				// Future scrip data is stored, then sent to the future scrip watch and to market
				// depth with token 0.
				ObjectHolder.mktWatchDataHandler.setFutScripData(data);
				sendDataToHandler(FutScripWatch.uiHandler, msgCode, data);
				notifyMktDepthScreen(data, msgCode,0);
				break;
					
			default:
				break;
			}

		} catch (Exception e) {
			StaticMethods.showException(e);
		}

	}
	
	/**
	 * Passes reset-password responses to the handler returned by
	 * GillForgotPasswordActivity.getHandler() when one is set.
	 */
	private void notifyResetPasswordScreen(byte[] data, int msgCode) {

		try {
			
			Handler resetPwdHandler = GillForgotPasswordActivity.getHandler();
			
			if(resetPwdHandler != null){
			
				sendDataToHandler(resetPwdHandler, msgCode, data);
				
			}
			
		} catch (Exception e) {
			
			StaticMethods.showException(e);
		}
		
	}

	/**
	 * Refreshes the bracket order position screen; errors go through onError rather than
	 * showException.
	 */
	private void notifyOCONetPons(int msgCode) {

		try {
			
			if(BracketOrderPositionFragment.uiHandler != null)
			{
				sendDataToHandler(BracketOrderPositionFragment.uiHandler, msgCode);
			}
			
		} catch (Exception e) {
			
			onError("Error in in notify:"+className, e);
			
		}
		
	}
	
	/**
	 * Posts the code only, with no payload attached.
	 */
	private void notifyOpenMf(int msgCode){
		Handler mhandler = OpenMfFragment.uiHandler;
		
		if(mhandler != null){
			
			sendDataToHandler(mhandler, msgCode);
			
		}
	}
	
	/**
	 * Builds the stop-loss suffix appended to order and trade messages, or returns an empty string
	 * when trigger is 0, so callers can always append the result. For the NSECUR segment the
	 * trigger is divided by 100000 before formatting; for example, 7550000 becomes 75.5 before the
	 * segment formatter runs. Other segments format the value as received.
	 */
	private String getSLMsg(double trigger, int segment) {

		String slMsg = "";
		Formatter f = new Formatter();
		NumberFormat ft = f.getFormatter(segment);
		int divider = 1;
		
		if (segment == Exch.NSECUR.value) {
			divider = 100000;
		}

		if (trigger != 0) {
			slMsg += " with STOPLOSS at Trigger of Rs." + ft.format(trigger/ divider);
		}
		return slMsg;
	}

	/**
	 * Parses a notification payload and keeps nothing; a parse failure is shown.
	 */
	private void setNotificationMsg(byte[] data) {

		try {

			new StructGetNotification(data);

		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}

	/**
	 * Applies a trade to the order with the same exchange order id: the traded quantity grows by
	 * the trade, and the pending quantity becomes ordered minus traded. Example: an order of 100
	 * with 30 traded, plus a trade of 20, gives trdQty 50 and pendQty 50. The trade's time,
	 * activity reference, market and stop-loss flags, P/L field, product type and request code are
	 * copied too. With no matching order, the dereference of null is caught and null is returned.
	 */
	private StructOrderRequest setTradeDataInOrderBook(StructMobTradeConf structMobTrdConf_1) {
		StructOrderRequest structOrderRequest = null;
		try {
			structOrderRequest = ObjectHolder.objOrderBook.getOrder(structMobTrdConf_1.exchOrderID.getValue());
			int trdQty = structOrderRequest.trdQty.getValue() + structMobTrdConf_1.trdQty.getValue();
			int pendQty = structOrderRequest.qty.getValue() - trdQty;
			structOrderRequest.pendQty.setValue(pendQty);
			structOrderRequest.trdQty.setValue(trdQty);
			structOrderRequest.lastModifiedTime.setValue(structMobTrdConf_1.exchTradeTime.getValue());
			structOrderRequest.lastActivityReference.setValue(structMobTrdConf_1.lastActivityReference.getValue());
			structOrderRequest.atMarket.setValue(structMobTrdConf_1.atMarket.getValue());
			structOrderRequest.stopLoss.setValue(structMobTrdConf_1.withSL.getValue());
			structOrderRequest.expl.setValue(structMobTrdConf_1.exPL.getValue());
			structOrderRequest.prodType.setValue(structMobTrdConf_1.prodType.getValue());
			structOrderRequest.orderPlaceReqCode.setValue(structMobTrdConf_1.orderPlaceReqCode.getValue());
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
		return structOrderRequest;
	}

	/**
	 * Derives the status for a broker confirmation. Any message containing "rejected", in any
	 * case, gives REJECTEDBYBROKER. Otherwise a pre-market placement is UNCONFIRMED and a
	 * pre-market cancellation is CANCELLED, and every other case, including a pre-market
	 * modification, gives an empty string.
	 */
	private String getStatus(StructOrderConf structOrderConf) {

		String status = "";

		if(structOrderConf.msg.getValue().toLowerCase().contains("rejected")){
			status = Status.REJECTEDBYBROKER.name;
		}else if (structOrderConf.preMkt.getValue()) // if premarket order
		{
			if (structOrderConf.reqType.getValue() == eRequestType.PLACE.value) {

				status = Status.UNCONFIRMED.name;

			} else if (structOrderConf.reqType.getValue() == eRequestType.CANCEL.value) {
				status = Status.CANCELLED.name;
			}

		}
		return status;
	}

	/**
	 * Builds the text for a broker confirmation and, in some branches, updates the order book. A
	 * message containing "rejected", "logoff" or "failed" produces a rejection text for place,
	 * modify or cancel, but only placements are written to the book. Otherwise, pre-market place
	 * and cancel confirmations produce an RMS-cleared or cancel-confirmed text, and every
	 * pre-market confirmation is written to the book. A confirmation that is neither returns an
	 * empty string. The scrip lookup sits outside the try, so a failure there reaches the catch in
	 * onDataProcess.
	 */
	private String getMsgOrderRejectByBroker(StructOrderConf structOrderConf,
			String status) {

		String remarks = "";
		Formatter f = new Formatter();
		NumberFormat ft = f.getFormatter(structOrderConf.segment.getValue());
		StructScripDetails scripDetils = ObjectHolder.mktWatchDataHandler.getMkt702DataForMsg(structOrderConf.token.getValue());
		structOrderConf.marketLot.setValue(scripDetils.mktLot.getValue());

		try {
			// The local named qty holds the formatted price, which the texts place after "Rs.".
			String qty = ft.format(structOrderConf.getPrice());
			String rateMsg = "";
			
			if (structOrderConf.msg.getValue().toLowerCase().contains("rejected") ||
					structOrderConf.msg.getValue().toLowerCase().contains("logoff") ||
					structOrderConf.msg.getValue().toLowerCase().contains("failed")) {
				
				if (structOrderConf.reqType.getValue() == eRequestType.PLACE.value) {
					rateMsg = structOrderConf.qty.getValue() + " qty(s) of "+ scripDetils.getScripName().trim()+" in "+scripDetils.exchageName.getValue()+" at Rs. ";
					remarks = rateMsg + qty + " is rejected by Broker. " + structOrderConf.msg.getValue();

					if (structOrderConf.orderType.getValue() == OrderType.BUY.value) {
						remarks = "REJECT : PLACE Order request to BUY " + remarks;
					} else {
						remarks = "REJECT : PLACE Order request to SELL " + remarks;
					}
					// The status is computed again here, so a "logoff" or "failed" message without
					// "rejected" and outside pre-market is booked with an empty status.
					setOrderRequestStruct(structOrderConf, getStatus(structOrderConf));

				
				} else if (structOrderConf.reqType.getValue() == eRequestType.MODIFY.value) {
					rateMsg = structOrderConf.qty.getValue() + " qty(s) of "+ scripDetils.getScripName().trim()+" in "+scripDetils.exchageName.getValue()+" at Rs. ";
					remarks = rateMsg + qty + " is rejected by Broker. " + structOrderConf.msg.getValue();

					if (structOrderConf.orderType.getValue() == OrderType.BUY.value) {
						remarks = "REJECT : MODIFY Order request to BUY " + remarks;
					} else {
						remarks = "REJECT : MODIFY Order request to SELl " + remarks;
					}

				} else if (structOrderConf.reqType.getValue() == eRequestType.CANCEL.value) {
					
					rateMsg = structOrderConf.qty.getValue() + " qty(s) of "+ scripDetils.getScripName().trim()+" in "+scripDetils.exchageName.getValue()+" at Rs. ";
					remarks = rateMsg + qty + " is rejected by Broker. "+ structOrderConf.msg.getValue();

					if (structOrderConf.orderType.getValue() == OrderType.BUY.value) {
						remarks = "REJECT : CANCEL Order request to BUY "+ remarks;
					} else {
						remarks = "REJECT : CANCEL Order request to SELL " + remarks;
					}
				}

			} else if(structOrderConf.preMkt.getValue()) {
				
				if (structOrderConf.reqType.getValue() == eRequestType.PLACE.value) {

					rateMsg =  structOrderConf.getActualQty()+ " qty(s) of "+ scripDetils.getScripName()+" in "+scripDetils.exchageName.getValue()+" at ";

					String placedBy = " BrokerOrderID is "+ structOrderConf.brokerOrderID.getValue()+ ". Order Placed by: "+ structOrderConf.orderRequestCode.getValue()+ ". ";

					if (structOrderConf.orderType.getValue() == OrderType.BUY.value) {
						remarks = "ORDER : PLACE order request to BUY " + rateMsg;
						if (structOrderConf.price.getValue() != 0) {
							remarks += "Rs. " + qty+ " is cleared by RMS and Sent to ExchConn."+ placedBy;
						} else {
							remarks += "Market rate  is cleared by RMS and Sent to ExchConn."+ placedBy;
						}
					} else {
						remarks = "ORDER : PLACE order request to SELL " + rateMsg;
						if (structOrderConf.price.getValue() != 0) {
							remarks += qty+ " is cleared by RMS and Sent to ExchConn."+ placedBy;
						} else {
							remarks += " Market rate  is cleared by RMS and Sent to ExchConn."+ placedBy;
						}
					}
				} else if (structOrderConf.reqType.getValue() == eRequestType.CANCEL.value) {

					rateMsg = structOrderConf.getActualQty()+ " qty(s) of "+ scripDetils.getScripName()+" in "+scripDetils.exchageName.getValue()+" at ";
								
					String cancelledBy =  " is confirmed. BrokerOrderID is "+ structOrderConf.brokerOrderID.getValue()+ ". Order Cancelled by: "+ structOrderConf.orderRequestCode.getValue()+ ". ";
								
					if (structOrderConf.orderType.getValue() == OrderType.BUY.value) {
						remarks = "ORDER : CANCEL order request to BUY " + rateMsg;
						if (structOrderConf.price.getValue() != 0) {
							remarks += "Rs. " + qty + cancelledBy;
						} else {
							remarks += "Market rate " + cancelledBy;
						}
					} else {
						remarks = "ORDER : CANCEL order request to SELL "+ rateMsg;
						if (structOrderConf.price.getValue() != 0) {
							remarks += "Rs. " +qty+ cancelledBy;
						} else {
							remarks += "Market rate " + cancelledBy;
						}
					}
				}
				setOrderRequestStruct(structOrderConf, getStatus(structOrderConf));
			}
				

		} catch (Exception e) {
			StaticMethods.showException(e);
		}

		return remarks;

	}

	/**
	 * Records a stop-loss trigger on the order with the same exchange order id, or on a new order
	 * record when none matches. When the trade's withSL is 0, slTriggered becomes 1 and the
	 * trigger price is cleared to 0. The record is stored with addOrder, and no screen is notified
	 * here.
	 */
	private void setOrderStopLossStruct(StructMobTradeConf structMobTrd, String status) {

		try {

			long orderID = structMobTrd.exchOrderID.getValue();
			StructOrderRequest structOrderRequest = ObjectHolder.objOrderBook.getOrder(orderID);

			if (structOrderRequest == null) {
				structOrderRequest = new StructOrderRequest();
			}

			byte stopLoss = structMobTrd.withSL.getValue();
			structOrderRequest.stopLoss.setValue(stopLoss);
			structOrderRequest.brokerOrderID.setValue(structMobTrd.brokerOrderID.getValue());
			structOrderRequest.orderPlaceReqCode.setValue(structMobTrd.orderPlaceReqCode.getValue());

			if (stopLoss == 0) // if triggered
			{
				structOrderRequest.slTriggered.setValue((byte) 1);
				structOrderRequest.triggerPrice.setValue(0);
			}

			structOrderRequest.lastModifiedTime.setValue(structMobTrd.exchTradeTime.getValue());
			structOrderRequest.lastActivityReference.setValue(structMobTrd.lastActivityReference.getValue());

			ObjectHolder.objOrderBook.addOrder(structOrderRequest);

		} catch (Exception e) {
			StaticMethods.showException(e);
		}

	}

	/**
	 * Merges an exchange confirmation into the order book. The order is looked up by exchange
	 * order id, then by broker order id (the id the broker-confirmation path looks up by), and a
	 * new record is made if neither matches. Nearly every field is then overwritten from the
	 * confirmation, the scrip-derived fields are filled, the record is stored, and the order
	 * screens are refreshed.
	 */
	private void setOrderRequestStruct(StructExchConf structExchConf,
			String status, int msgCode) {

		try {

			int segment = structExchConf.segment.getValue();

			// get order part
			long orderID = structExchConf.exchOrderID.getValue();
			StructOrderRequest structOrderRequest = ObjectHolder.objOrderBook.getOrder(orderID);

			// if null check for broker order id
			if (structOrderRequest == null) {
				orderID = structExchConf.brokerOrderID.getValue();
				structOrderRequest = ObjectHolder.objOrderBook.getOrder(orderID);
				if (structOrderRequest == null) {
					structOrderRequest = new StructOrderRequest();
				}
			}
			
			
			if (msgCode == 1110) {
				structOrderRequest.stopLoss.setValue((byte)0);
				structOrderRequest.slTriggered.setValue((byte)1);
			}else{
				byte stopLoss = 0;
				// Outside the 1110 branch, the stop-loss flag follows the trigger: a positive
				// trigger gives 1, and zero or a negative value gives 0.
				if (structExchConf.triggerPrice.getValue() > 0) {
					stopLoss = 1;
				}
				structOrderRequest.stopLoss.setValue(stopLoss);
			}
			

			// nnfField is taken from the confirmation only while the record has none (0), so an
			// existing value is kept.
			if (structOrderRequest.nnfField.getValue() == 0) {
				structOrderRequest.nnfField.setValue(structExchConf.nnfField.getValue());
			}
			structOrderRequest.reqType.setValue(structExchConf.reqType.getValue());
			structOrderRequest.exchSegment.setValue(segment);
			structOrderRequest.orderType.setValue(structExchConf.orderType.getValue());
			structOrderRequest.token.setValue(structExchConf.token.getValue());
			structOrderRequest.clientCode.setValue(structExchConf.clientCode.getValue());
			structOrderRequest.orderRequestCode.setValue(structExchConf.orderRequesterCode.getValue());
			structOrderRequest.brokerOrderID.setValue(structExchConf.brokerOrderID.getValue());
			structOrderRequest.stratID.setValue(structExchConf.stratID.getValue());
			structOrderRequest.status.setValue(status);
			structOrderRequest.qtyType.setValue(structExchConf.qtyType.getValue());
			structOrderRequest.qty.setValue(structExchConf.qty.getValue());
			// Pending is ordered minus traded; for example, qty 100 with trdQty 25 gives 75.
			structOrderRequest.pendQty.setValue(structExchConf.qty.getValue() - structExchConf.trdQty.getValue());
			structOrderRequest.marketLot.setValue(structExchConf.marketLot.getValue());
			structOrderRequest.limitPrice.setValue(structExchConf.price.getValue());
			structOrderRequest.imOrderID.setValue(structExchConf.imOrderID.getValue());
			structOrderRequest.exchOrderID.setValue(structExchConf.exchOrderID.getValue());
			structOrderRequest.exchOrderTime.setValue(structExchConf.exchOrderTime.getValue());
			structOrderRequest.timeInForce.setValue(structExchConf.TimeInForce.getValue());
			structOrderRequest.validityDate.setValue(structExchConf.validityDate.getValue());
			structOrderRequest.triggerPrice.setValue(structExchConf.triggerPrice.getValue());
			structOrderRequest.trdQty.setValue(structExchConf.trdQty.getValue());
			structOrderRequest.msg.setValue(structExchConf.msg.getValue());
			structOrderRequest.expl.setValue(structExchConf.expl.getValue());
			structOrderRequest.securityID.setValue(structExchConf.secID.getValue());
			structOrderRequest.clientType.setValue(structExchConf.clientType.getValue());
			// lastModifiedTime uses getExchOrderTime() rather than the raw exchOrderTime field
			// stored above.
			structOrderRequest.lastModifiedTime.setValue(structExchConf.getExchOrderTime());
			structOrderRequest.lastActivityReference.setValue(structExchConf.lastActivityReference.getValue());
			structOrderRequest.discQty.setValue(structExchConf.discQty.getValue());
			
			structOrderRequest.prodType.setValue(structExchConf.prodType.getValue());
			structOrderRequest.preMkt.setValue(structExchConf.preMkt.getValue());
			structOrderRequest.orderPlaceReqCode.setValue(structExchConf.orderPlaceReqCode.getValue());
			
			// Symbol, expiry, series, strike, instrument type and display name come from the
			// cached scrip details for the token.
			setOrdeBookStructFromScripDet(structOrderRequest,structExchConf.token.getValue());
			
			ObjectHolder.objOrderBook.addOrder(structOrderRequest);
			
			notifyOrderData();
			
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}
	
		/**
		 * Merges a broker confirmation into the order book, keyed by broker order id or, when that
		 * is 0, by the local order id. qty and oldQty are set from getActualQty, while pendQty
		 * gets the raw qty field. The record is stored, and then the order screens are refreshed.
		 */
		private void setOrderRequestStruct(StructOrderConf structOrderConf,String status) {

			try {

				long orderID = structOrderConf.brokerOrderID.getValue();
				if (structOrderConf.brokerOrderID.getValue() == 0) {
					orderID = structOrderConf.localOrderID.getValue();
				}

				StructOrderRequest structOrderRequest = ObjectHolder.objOrderBook.getOrder(orderID);

				if (structOrderRequest == null) {
					structOrderRequest = new StructOrderRequest();
				}

				structOrderRequest.reqType.setValue(structOrderConf.reqType.getValue());
				structOrderRequest.exchSegment.setValue(structOrderConf.segment.getValue());
				structOrderRequest.orderType.setValue(structOrderConf.orderType.getValue());
				structOrderRequest.token.setValue(structOrderConf.token.getValue());
				structOrderRequest.clientCode.setValue(structOrderConf.clientCode.getValue());
				structOrderRequest.orderRequestCode.setValue(structOrderConf.orderRequestCode.getValue());
				structOrderRequest.localOrderID.setValue(structOrderConf.localOrderID.getValue());
				structOrderRequest.brokerOrderID.setValue(structOrderConf.brokerOrderID.getValue());
				structOrderRequest.brokerOrderTime.setValue(structOrderConf.brokerOrderTime.getValue());
				structOrderRequest.localStratID.setValue(structOrderConf.localStratID.getValue());

				
				structOrderRequest.stratID.setValue(structOrderConf.stratID.getValue());
				structOrderRequest.status.setValue(status);
				structOrderRequest.qtyType.setValue(structOrderConf.qtyType.getValue());
				
				structOrderRequest.qty.setValue(structOrderConf.getActualQty());
				structOrderRequest.pendQty.setValue(structOrderConf.qty.getValue());
				structOrderRequest.marketLot.setValue(structOrderConf.marketLot.getValue());
				structOrderRequest.limitPrice.setValue(structOrderConf.price.getValue());
				structOrderRequest.msg.setValue(structOrderConf.msg.getValue());
				structOrderRequest.expl.setValue(structOrderConf.expl.getValue());
				structOrderRequest.exerciseOrder.setValue(structOrderConf.excerciseOrder.getValue());
				structOrderRequest.securityID.setValue(structOrderConf.securityID.getValue());
				structOrderRequest.retry.setValue(structOrderConf.retry.getValue());
				structOrderRequest.ecip.setValue(structOrderConf.ecip.getValue());
				structOrderRequest.clientType.setValue(structOrderConf.clientType.getValue());
				structOrderRequest.oldQty.setValue(structOrderConf.getActualQty());
				structOrderRequest.prodType.setValue(structOrderConf.prodType.getValue());
				structOrderRequest.preMkt.setValue(structOrderConf.preMkt.getValue());
				structOrderRequest.orderPlaceReqCode.setValue(structOrderConf.orderPlaceReqCode.getValue());
				structOrderRequest.lastActivityReference.setValue(structOrderConf.lastActivityReference.getValue());
				
				setOrdeBookStructFromScripDet(structOrderRequest,structOrderConf.token.getValue());
				
				ObjectHolder.objOrderBook.addOrder(structOrderRequest);

				
				// nnfField is set after addOrder, and only when the record has none.
				if (structOrderRequest.nnfField.getValue() == 0) {
					structOrderRequest.nnfField.setValue(structOrderConf.nnfField.getValue());
				}
				
				notifyOrderData();

			} catch (Exception e) {
				StaticMethods.showException(e);
			}

		}

		/**
		 * Fills the scrip-derived fields of an order record, here named structExchConf, from the
		 * cached scrip details for scripCode. In the FNO segment the disclosed quantity is forced
		 * to 0, and the display name joins the symbol, the expiry as ddMMMyy, cpType and the
		 * strike with spaces; an instrument type of 0 sets the strike to -0.01. Other segments get
		 * instrument type 0 and the plain symbol as name.
		 */
		private void setOrdeBookStructFromScripDet(StructOrderRequest structExchConf,int scripCode) {

			try {
				StructScripDetails structScripDetails = ObjectHolder.mktWatchDataHandler.getMkt702DataForMsg(scripCode);
				structExchConf.expiryDate.setValue(structScripDetails.expiry.getValue());
				structExchConf.symbol.setValue(structScripDetails.symbol.getValue());
				structExchConf.underlyingType.setValue(structScripDetails.underlyingType.getValue());
				structExchConf.series.setValue(structScripDetails.series.getValue());
				structExchConf.strikePrice.setValue(structScripDetails.strikeRate.getValue());
				String scripName = structScripDetails.symbol.getValue();
				
				if (structExchConf.exchSegment.getValue() == Exch.FNO.value) {
					
					structExchConf.discQty.setValue(0);
					
					scripName  = scripName + " "+ DateUtil.dateFormatter(structScripDetails.expiry.getValue(), "ddMMMyy") + " "+ structScripDetails.cpType.getValue() + " "+ structScripDetails.strikeRate.getValue();
					structExchConf.scripName.setValue(scripName);
					short instType = structScripDetails.getInstrument();
					structExchConf.instType.setValue(instType);
					
					if(instType == (byte)0){
						structExchConf.strikePrice.setValue(-0.01f);
					}
				
				} else {
					structExchConf.instType.setValue((byte)0);
					structExchConf.scripName.setValue(structScripDetails.symbol.getValue());
				}
			} catch (Exception e) {
				StaticMethods.showException(e);
			}
		}

		/**
		 * Stamps the trade book receive time and posts code 48 to the trade book, to net position
		 * (empty data, scrip 0) and to the dashboard report screen.
		 */
		private void notifyTradeData() {

			try {
				ObjectHolder.objTradeBook.setLngTrdBkRecvTime(DateUtil.getcurrentLongTimeFrom1980());
				notifyTradeBook(48);
				notifyNetPosition(new byte[0],48,0);
				
				notifyReports(48);
			} catch (Exception e) {
				StaticMethods.showException(e);
			}

		}

		/**
		 * Stamps the order book receive time and posts code 46 to the order book and dashboard
		 * report screens.
		 */
		private void notifyOrderData() {

			try {
				ObjectHolder.objOrderBook.setLngOrdBkRecvTime(DateUtil.getcurrentLongTimeFrom1980());
				notifyOrderBook(46);
				notifyReports(46);
			} catch (Exception e) {
				StaticMethods.showException(e);
			}

		}

		/**
		 * Wraps an order message and its time in an OrderResponse, stamps the order book's
		 * confirmation-message time and posts it to the home screen with code 190.
		 */
		private void generateMSg(String msg, Date dt) {

			try {
				OrderResponse structOrderResp = new OrderResponse();
				structOrderResp.msg.setValue(msg);
				structOrderResp.time.setValue(dt);
				ObjectHolder.objOrderBook.setLngConfMsgTime(DateUtil.getcurrentLongTimeFrom1980());
				
				notifyMsg(structOrderResp, 190);
			} catch (Exception e) {
				StaticMethods.showException(e);
			}

		}

		/**
		 * The trade counterpart of generateMSg: it stamps the trade book's confirmation-message
		 * time and posts with code 189.
		 */
		private void generateTradeMSg(String msg, Date dt) {

			try {
				OrderResponse structOrderResp = new OrderResponse();
				structOrderResp.msg.setValue(msg);
				structOrderResp.time.setValue(dt);
				ObjectHolder.objTradeBook.setLngConfMsgTime(DateUtil.getcurrentLongTimeFrom1980());
				notifyMsg(structOrderResp,189);
			} catch (Exception e) {
				StaticMethods.showException(e);
			}
			
		}
		

		private void notifyOpenInterest(int msgCode){
			
			try {
				sendDataToHandler(OpenInterestFragment.openInterestHandler, msgCode);
				
			} catch (Exception e) {
				
				StaticMethods.showException(e);
				
			}
			
		}
		

	private void notifyLatestSpan(int msgCode){
		
		try {
			sendDataToHandler(LatestSpanFragment.lsHandler, msgCode);
			
		} catch (Exception e) {
			
			StaticMethods.showException(e);
			
		}
		
	}
	
	private void notifyLatestSpanMD(int msgCode, byte[] orgData){
		
		try {
			
			sendDataToHandler(MarketDepthFragment.mktDepthHandler, msgCode,orgData);
			
		} catch (Exception e) {
			
			StaticMethods.showException(e);
			
		}
		
	}
	private void notifyTejiMandi(int msgCode){
		
		try {
			sendDataToHandler(TejiMandiFragment.tejiMandiHandler, msgCode);
			
		} catch (Exception e) {
			
			StaticMethods.showException(e);
			
		}
		
	}
	
	/**
	 * Strike prices go to both the option calculator and the greek calculator screens as a
	 * serialized struct; notifyPrice below sends raw price bytes to the same two.
	 */
	private void notifyStrikePrice(int msgCode,StructStrikePrices stcSp){
		
		try {
			sendDataToHandler(OptionCalculatorFragment.handler, msgCode, stcSp);
			sendDataToHandler(GreekCalculatorFragment.greekCalcHandler, msgCode, stcSp);
			
		} catch (Exception e) {
			
			StaticMethods.showException(e);
			
		}
		
	}
	private void notifyPrice(int msgCode,byte[] data){
		
		try {
			sendDataToHandler(OptionCalculatorFragment.handler, msgCode, data);
			sendDataToHandler(GreekCalculatorFragment.greekCalcHandler, msgCode, data);
			
		} catch (Exception e) {
			
			StaticMethods.showException(e);
			
		}
		
	}
	private void notifyOptionChain(int msgCode,StructOptionChain optionChain){
		
		// Sends the parsed option chain struct itself rather than the raw bytes.
		Handler optionChainHandler = OptionChainFragment.handler;
		
		if(optionChainHandler != null){
			
			sendDataToHandler(optionChainHandler, msgCode, optionChain);
		}
	}
	
	private void notifyMyPortfolio(byte[] orgData,int msgCode){
		 
		 MyPortfolioFragment.UIHandler uiHandler = MyPortfolioFragment.UiHandler;
		 
		 if(uiHandler != null){
			 
			 sendDataToHandler(uiHandler, msgCode, orgData);
		 }
	}
	
	/**
	 * Portfolio details also go to the dashboard report handler, whether or not the details screen
	 * is open.
	 */
	private void notifyMyPortfolioDetails(byte[] orgData,int msgCode){
		 
		 MyPortfolioDetails.UIHandler uiHandler = MyPortfolioDetails.UiHandler;
		 
		 if(uiHandler != null){
			 
			 sendDataToHandler(uiHandler, msgCode, orgData);
		 }
		 
		 sendDataToHandler(DashboardFragment.reportHandler, msgCode, orgData);
	}
	
	
	/**
	 * The CB dashboard summary goes to the CBMTM handler with its raw bytes; notifyCBMTM below
	 * sends only the code for the exchange list.
	 */
	private void notifyCBDashboard(int msgCode,byte[] orgData){

		try {
			 sendDataToHandler(CBMTM.handler, msgCode, orgData);
		} catch (Exception e) {
			StaticMethods.showException(e);
			
		}
		
	}
	
	private void notifyCBMTM(int msgCode){

		try {
			 sendDataToHandler(CBMTM.handler, msgCode);
		} catch (Exception e) {
			StaticMethods.showException(e);
			
		}
		
	}
	
	/**
	 * Uses the overload that carries both a struct and an empty byte array, so the home screen
	 * finds the OrderResponse under "struct".
	 */
	private void notifyMsg(OrderResponse orderResponse,int msgCode){

		try {
			 sendDataToHandler(HomeActivity.refreshUiHandler, msgCode,orderResponse, new byte[0]);
		} catch (Exception e) {
			StaticMethods.showException(e);
			
		}
		
	}
	
	/**
	 * Login-type responses go to both the login screen and the OTP screen when their handlers are
	 * set, so whichever screen is showing receives them.
	 */
	private void notifyLoginResp(byte[] orgData,int msgCode){

		try {
			
			Handler rcResponseHandler = LoginFragment.rcResponseHandler;
			
			if(rcResponseHandler != null){
				
				sendDataToHandler(rcResponseHandler, msgCode, orgData);
			
			}

			Handler rcOTPResponseHandler = OTPScreen.rcResponseHandler;
			
			if(rcOTPResponseHandler != null){
				
				sendDataToHandler(rcOTPResponseHandler, msgCode, orgData);
			
			}
			
		} catch (Exception e) {
			
			StaticMethods.showException(e);
			
		}
	}
	
	private void notifyChangeMpinFragment(byte[] orgData,int msgCode){
		
		try{
			
			Handler rcHandler = ChangeMpinFragment.changeMpinhandlr;
			
			if(rcHandler!=null){
				
				sendDataToHandler(rcHandler,msgCode,orgData);
				
			}
		}
		
		catch(Exception e){
			
			e.printStackTrace();
		}
	}
	
/**
 * Fund transfer responses go only to the pay-in screen.
 */
private void notifyFundTransfer(byte[] orgData,int msgCode){

		try {
			
			sendDataToHandler(PayinFragment.uiHandler, msgCode, orgData);
		
		} catch (Exception e) {
			
			StaticMethods.showException(e);
			
		}
	}
	
	/**
	 * Payout responses prefer the payout screen and fall back to the fund transfer screen when the
	 * payout handler is null.
	 */
	private void notifyPayout(byte[] orgData,int msgCode){

		try {
			
			Handler uiHandler = PayoutFragment.uiHandler;
			
			if(uiHandler == null)
			{
				uiHandler = FundTransferFragment.uiHandler;
			}
			
			sendDataToHandler(uiHandler, msgCode, orgData);
			
		} catch (Exception e) {
			
			StaticMethods.showException(e);
			
		}
	}

	
private void notifyFTransfer(byte[] orgData,int msgCode){

		try {
			
			sendDataToHandler(FundTransferFragment.uiHandler, msgCode, orgData);
		} catch (Exception e) {
			
			StaticMethods.showException(e);
			
		}
	}

	/**
	 * Posts the reconnect banner state to the home screen: "flag" true with text during retries,
	 * and false with empty text after a socket connects.
	 */
	private void notifyReconnect(boolean isRetry,String msg) {

		try {

			Handler handler = HomeActivity.reconnectHandler;

			if (handler != null) {
				Message message = Message.obtain(handler);
				Bundle bundle = new Bundle();
				bundle.putBoolean("flag", isRetry);
				bundle.putString("msg", msg);
				message.setData(bundle);
				handler.sendMessage(message);
			}

		} catch (Exception e) {
			StaticMethods.showException(e);
		}

	}

	// react for change password
	private void notifyChangePwdScreen(byte[] orgData, int msgCode) {

		try {
			if(Change_Password.rcResponseHandler != null)
			{
				sendDataToHandler(Change_Password.rcResponseHandler, msgCode,orgData);
			}
		} catch (Exception e) {
			StaticMethods.showException(e);
		}

	}
	
	/**
	 * Password change responses reach both change-password handlers, through this method and
	 * notifyChangePwdScreen.
	 */
	private void notifyChangePwdActivity(byte[] orgData,int msgCode){

		try {
			if(PasswordChangeActivity.rcResponseHandler != null)
			{
				
				sendDataToHandler(PasswordChangeActivity.rcResponseHandler, msgCode, orgData);
			}
		
		} catch (Exception e) {
			
			StaticMethods.showException(e);
			
		}
	}
	
	// holding react
	private void notifyHoldingEquity(byte[] orgData, int msgCode) {

		try {
			sendDataToHandler(HoldingEquityFragment.holdingHandler, msgCode,orgData);
		} catch (Exception e) {
			StaticMethods.showException(e);
		}

	}
	
	//react for forgot password
	private void notifyFgtPwdScreen(byte[] orgData,int msgCode){
		
		// Forgot-password responses go to the forgot-password, OTP and forgot-MPIN screens, each
		// only if its handler is set.
		try {
			
			Handler rcHandler = ForgotPassword.rcResponseHandler;
			
			if(rcHandler != null){
				
				sendDataToHandler(rcHandler, msgCode, orgData);
				
			}

			Handler rcOTPResponseHandler = OTPScreen.rcResponseHandler;
			
			if(rcOTPResponseHandler != null){
				
				sendDataToHandler(rcOTPResponseHandler, msgCode, orgData);
			
			}
			
			Handler rcMPINHandler = ForgotMpinFragment.changeMpinhandlr;
			
			if(rcMPINHandler != null){
				
				sendDataToHandler(rcMPINHandler, msgCode, orgData);
				
			}
			
		} catch (Exception e) {
			
			StaticMethods.showException(e);
			
		}
	}
	
	private void notifyGuestScreen(byte[] orgData,int msgCode){
		
		try {
			
			Handler rcHandler = ClientType.rcResponseHandler;
			
			if(rcHandler != null){
				
				sendDataToHandler(rcHandler, msgCode, orgData);
				
			}else if(SplashScreen.groupUiHandler != null){
				
				sendDataToHandler(rcHandler, msgCode, orgData);
			}
			
		} catch (Exception e) {
			
			StaticMethods.showException(e);
			
		}
	}

	// react for net position
	private void notifyNetPosition(byte[] orgData, int msgCode,int scripCode) {

		// Receives rate updates with their scrip code, and trade refreshes from notifyTradeData
		// with scrip 0 and empty data.
		try {

			sendDataToHandler(NetPositionFragment.netPositionHandler, msgCode, scripCode,orgData);

		} catch (Exception e) {

			StaticMethods.showException(e);

		}
	}
	
	private void notifyNetPositionDetails(int msgCode, byte[] orgData,int scripCode) {

		try {

			sendDataToHandler(NetPositionDetails.uiHandler, msgCode, scripCode,orgData);

		} catch (Exception e) {

			StaticMethods.showException(e);

		}
	}
	
	/**
	 * Builds the message directly and adds "src" = "tcp" to the bundle, a key the shared
	 * sendDataToHandler overloads never set.
	 */
	private void notifyGuestDetailsScreen(byte[] orgData,int msgCode){

		try {
			
			Handler guestDetailsHandler = GuestDetails.rcResponseHandler;
			
			if(guestDetailsHandler != null){
				
				Message message = Message.obtain(guestDetailsHandler);
				Bundle bundle = new Bundle();
				bundle.putString("src", "tcp");
				bundle.putInt("msgCode", msgCode);
				bundle.putByteArray("orgData", orgData);
				message.setData(bundle);
				guestDetailsHandler.sendMessage(message);
			
			}
		
		} catch (Exception e) {
			
			StaticMethods.showException(e);
			
		}
	}
	
	/**
	 * Uses the same bundle layout as notifyGuestDetailsScreen, with "src" marking the data as
	 * coming from the socket.
	 */
	private void notifyOtpScreen(byte[] orgData,int msgCode){

		try {
			
			Handler otpHandler = OTPScreen.rcResponseHandler;
			
			if(otpHandler != null){
			
				Message message = Message.obtain(otpHandler);
				Bundle bundle = new Bundle();
				bundle.putString("src", "tcp");
				bundle.putInt("msgCode", msgCode);
				bundle.putByteArray("orgData", orgData);
				message.setData(bundle);
				otpHandler.sendMessage(message);			
			
			}
		
		} catch (Exception e) {
			
			StaticMethods.showException(e);
			
		}
	}

	// request password screen
	private void notifyRequestPwdScreen(byte[] orgData, int msgCode) {

		try {
			
			Handler rcResponseHandler = CustomRequestPasswordLayout.rcResponseHandler;
			
			if(rcResponseHandler != null){
				
				sendDataToHandler(rcResponseHandler, msgCode, orgData);			
			
			}
			
		} catch (Exception e) {
			
			StaticMethods.showException(e);
			
		}
	}

	private void notifySplashScreen(byte[] orgData, int msgCode) {
		try {
			// The splash handler may be null; sendDataToHandler then drops the post.
			sendDataToHandler(SplashScreen.groupUiHandler, msgCode,
					orgData);

		} catch (Exception e) {
			StaticMethods.showException(e);
		}

	}
	
	private void notifyHomeScreen(byte[] orgData, int msgCode) {

		try {

			sendDataToHandler(HomeActivity.refreshUiHandler, msgCode, orgData);

		} catch (Exception e) {

			StaticMethods.showException(e);
		}

	}
	
	private void notifyMFCategorySummaryFragment(byte[] orgData, int msgCode) {

		try {

			sendDataToHandler(MFCategorySummaryFragment.uiHandler, msgCode, orgData);
			
		} catch (Exception e) {

			StaticMethods.showException(e);
		}

	}
	
	private void notifyMFCategoryDetailsFragment(byte[] orgData, int msgCode) {

		try {

			sendDataToHandler(MFCategoryDetailsFragment.uiHandler, msgCode, orgData);
			
		} catch (Exception e) {

			StaticMethods.showException(e);
		}

	}

	private void notifyMFSIPOrderBookScreen(byte[] orgData, int msgCode) {

		try {

			sendDataToHandler(MFSIPOrderBookFragment.uiMFOrderbookHandler, msgCode, orgData);
			
		} catch (Exception e) {

			StaticMethods.showException(e);
		}

	}
	
	private void notifyMFOrderBookScreen(byte[] orgData, int msgCode) {

		try {

			sendDataToHandler(MFOrderBookFragment.uiMFOrderbookHandler, msgCode, orgData);
			
		} catch (Exception e) {

			StaticMethods.showException(e);
		}

	}

	private void notifyMutualFundOrderFragment(byte[] orgData, int msgCode) {

		try {

			Handler handler = MutualFundOrderFragment.uiHandler;
			
			if(handler != null){	
				sendDataToHandler(handler, msgCode, orgData);
			}

		} catch (Exception e) {

			StaticMethods.showException(e);
		}

	}
	
	private void notifyMFSchemeSelectionFragment(byte[] orgData, int msgCode) {

		try {

			Handler handler = OpenMfFragment.uiHandler;
			
			if(handler != null){	
				sendDataToHandler(handler, msgCode, orgData);
			}

		} catch (Exception e) {

			StaticMethods.showException(e);
		}

	}
	
	private void notifyCibilReportHandler(byte[] orgData, int msgCode) {

		try {

			sendDataToHandler(CibilReportFragment.cibilReportHandlerHandler, msgCode, orgData);

		} catch (Exception e) {

			StaticMethods.showException(e);
		}

	}

	private void notifyHomeScreen(byte[] orgData, int msgCode,int scripCode) {

		try {

			sendDataToHandler(HomeActivity.refreshUiHandler, msgCode, scripCode,orgData);

		} catch (Exception e) {

			StaticMethods.showException(e);
		}

	}
	
	/**
	 * Parses the payload only to read watcheType, then reuses the top traded, gainer and loser
	 * routes. msgCode stays 2001, so receivers see 2001 with the payload, and other watch types
	 * are ignored.
	 */
	private void notifyWatchesRate(byte[] orgData, int msgCode) {

		try {
			
			StructWatchesRates obj = new StructWatchesRates(orgData);
			
			switch(obj.watcheType.getValue())
			{
				case 5011:
					notifyTopTraded(orgData, msgCode);
					break;
				case 5012:
					notifyTopGainer(orgData, msgCode);
					break;
				case 5013:
					notifyTopLooser(orgData, msgCode);
					break;
				default:
					break;
			}
			
		} catch (Exception e) {

			StaticMethods.showException(e);
		}

	}
	
	/**
	 * The chart notice carries msgCode 0 and the token under "scripCode", with an empty payload.
	 */
	private void notifyGraph(int token) {

		try {

			sendDataToHandler(GraphActivityNew.graphHandler, 0, token, new byte[] {});

		} catch (Exception e) {

			StaticMethods.showException(e);
		}

	}

	private void notifyMktWatch(int msgCode, byte[] orgData) {
		sendWatchData(ObjectHolder.mktWatch,msgCode,orgData);
	}
	
	//HEAT map 
	
private void notifiyHeatMap(byte[] orgData, int msgCode) {
		// The indices heat map receives both group token lists and rate updates as raw bytes.
		sendDataToHandler(IndicesHeatmapFragment.uiHandler,msgCode,orgData);
	}
	
private void notifiySetAlertDialog(byte[] orgData, int msgCode) {
	sendDataToHandler(RateAlertDialog.setAlertHandler,msgCode,orgData);
}


private void notifiyPortfolioHeatMap(byte[] orgData, int msgCode) {
	sendDataToHandler(PortfolioHeatmapFragment.mktWatchHandler,msgCode,orgData);
}
	
	// rate updates-react for market watch
	private void notifyMktWatchScreen(byte[] orgData, int msgCode,int scripCode) {

		// The holding equity and holding-equity detail screens get the rate only for scrips in
		// ObjectHolder.holdingEquity, and the holding details screen only for scrips in
		// ObjectHolder.holdingDetails. Every market watch is then offered the scrip, each
		// filtering by its selected group, and the future scrip watch gets it when
		// containsFutScrip reports the scrip.
		try {
			
			Handler rcMktHandler = HoldingEquityFragment.holdingHandler;
			//if holding equity listen then send data
			if(rcMktHandler != null && ObjectHolder.holdingEquity != null){
				
				if (ObjectHolder.holdingEquity.containsScripCode(scripCode)) {
					sendDataToHandler(rcMktHandler, msgCode, scripCode, orgData);
				}
				
			}
			
			Handler rcHandler = HEDFragment.uiHandler;
			
			if(rcHandler != null && ObjectHolder.holdingEquity != null){
				
				if (ObjectHolder.holdingEquity.containsScripCode(scripCode)) {
					sendDataToHandler(rcHandler, msgCode, scripCode, orgData);
				}
			}
			
			Handler holdingHandler = HDHoldingDetailsFragment.uiHandler;
			
			if(holdingHandler != null && ObjectHolder.holdingDetails != null){
				
				if (ObjectHolder.holdingDetails.containsScripCode(scripCode)) {
					sendDataToHandler(holdingHandler, msgCode, scripCode, orgData);
				}
			}
			
			
			sendDataToMktWatch(msgCode, scripCode);
			
			//for future scrip
			if(ObjectHolder.mktWatchDataHandler.containsFutScrip(scripCode)){
				sendDataToHandler(FutScripWatch.uiHandler, msgCode, scripCode);
			}
			
		} catch (Exception e) {

			StaticMethods.showException(e);
		}

	}
	
	/**
	 * Offers the scrip to all six watch fragments; sendWatchData skips null fragments and scrips
	 * outside each fragment's selected group.
	 */
	private void sendDataToMktWatch(int msgCode, int scripCode) {
		try {
			sendWatchData(ObjectHolder.mktWatch,msgCode,scripCode);
			sendWatchData(ObjectHolder.nseWatch,msgCode,scripCode);
			sendWatchData(ObjectHolder.bseWatch,msgCode,scripCode);
			sendWatchData(ObjectHolder.bpProductWatch,msgCode,scripCode);
			sendWatchData(ObjectHolder.mcxWatch,msgCode,scripCode);
			sendWatchData(ObjectHolder.ncdexWatch,msgCode,scripCode);
		}catch (Exception e) {
			StaticMethods.showException(e);
		}
	}
	
	/**
	 * The chart is told only when chart data exists and its selected token equals this scrip.
	 */
	private void notifyGraphUpdate(int msgCode,StructBase base,int scripCode) {
		try {
			if(ObjectHolder.chartDataProcess != null && ObjectHolder.chartDataProcess.getSelectectedToken() == scripCode){
				sendDataToHandler(GraphActivityNew.uiHandler, msgCode, base);
			}
		}catch (Exception e) {
			StaticMethods.showException(e);
		}
	}
	
	private void notifyTopTraded(byte[] orgData, int msgCode) {
		
		try {
			// The handler is read from the fragment object kept in ObjectHolder, so nothing is
			// sent until that fragment is registered there.
			if(ObjectHolder.topTradedMoversFragment != null){
				sendDataToHandler(ObjectHolder.topTradedMoversFragment.mktWatchHandler, msgCode, orgData);
			}
		} catch (Exception e) {
			onError("Error in notifyTopTraded "+className, e);
		}
	}
	
	private void notifyTopGainer(byte[] orgData, int msgCode) {
		
		try {
			if(ObjectHolder.topGainerMoversFragment != null){
				Handler handler = ObjectHolder.topGainerMoversFragment.mktWatchHandler;
				GlobalClass.log("msgCode:::"+msgCode);
				sendDataToHandler(handler, msgCode, orgData);
			}
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}
	
	private void notifyTopLooser(byte[] orgData, int msgCode) {
		
		try {
			if(ObjectHolder.topLooserMoversFragment != null){
				Handler handler = ObjectHolder.topLooserMoversFragment.mktWatchHandler;
				GlobalClass.log("msgCode:::"+msgCode);
				sendDataToHandler(handler, msgCode, orgData);
			}
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}

	/**
	 * Group add/delete responses reach the main market watch, the my-stock groups, the driven
	 * watch and the group selection dialog.
	 */
	private void notifyAddDeleteGroup(byte[] orgData, int msgCode) {

		sendDataToHandler(ObjectHolder.mktWatch.mktWatchHandler, msgCode, orgData);
		//my stock group
		sendDataToHandler(MyStock.groupHandler, msgCode, orgData);
		//driven watch
		sendDataToHandler(DrivenWatch.drivenWatchHandler, msgCode, orgData);
		sendDataToHandler(GroupSelectionDialog.getUIHandler(), msgCode, orgData);
	}

	// update watch screen
	private void notifyGroupTokenList(byte[] orgData, int msgCode) {

		// Stores the scrip list of a group, then chooses which watch screens to refresh. Group
		// code 1 goes to the main and NSE watches and to the heat map, whatever its segment. Other
		// groups are routed by segment, with BSE also reaching the heat map, and segments outside
		// the listed ones only update the store.
		try {
			
			StructGroupTokenListResp obj = new StructGroupTokenListResp(
					orgData);
			long grpCode = obj.groupCode.getValue();
			ObjectHolder.gScripHandler.setGroupScripsList(obj);
			
			short segment = obj.segment.getValue();
			
			if(grpCode == 1)// 1 is market watch group code.
			{
				sendWatchData(ObjectHolder.mktWatch,msgCode,orgData);
				sendWatchData(ObjectHolder.nseWatch,msgCode,orgData);
				notifiyHeatMap(orgData, msgCode);
			}
			else if(segment == WSegment.NSE.value)
			{
				sendWatchData(ObjectHolder.nseWatch,msgCode,orgData);
			}
			else if(segment == WSegment.BSE.value)
			{
				sendWatchData(ObjectHolder.bseWatch,msgCode,orgData);
				notifiyHeatMap(orgData, msgCode);
			}
			else if(segment == WSegment.MARKETWATCH.value)
			{
				sendWatchData(ObjectHolder.mktWatch,msgCode,orgData);
			}
			else if(segment == WSegment.BPPRODUCT.value)
			{
				sendWatchData(ObjectHolder.bpProductWatch,msgCode,orgData);
			}
			else if(segment == WSegment.MCX.value)
			{
				sendWatchData(ObjectHolder.mcxWatch,msgCode,orgData);
			}
			else if(segment == WSegment.NCDEX.value)
			{
				sendWatchData(ObjectHolder.ncdexWatch,msgCode,orgData);
			}
			
		} catch (Exception e) {
			StaticMethods.showException(e);
		}

	}
	
	/**
	 * Rate variant: posts only when the fragment exists, has a group handler, and gScripHandler
	 * lists the scrip in the fragment's selected group.
	 */
	private void sendWatchData(MarketWatchFragment fragment, int msgCode,int scripCode){
		
		if(fragment != null && fragment.groupHandler != null){
			 long grpCode = fragment.groupHandler.getSelectedGrpCode();
			 
			 if(ObjectHolder.gScripHandler.contains(grpCode, scripCode)){
				 sendDataToHandler(fragment.mktWatchHandler, msgCode, scripCode);
			 }
		}
	}

	/**
	 * Payload variant: applies no group filtering and needs only the fragment.
	 */
	private void sendWatchData(MarketWatchFragment fragment, int msgCode,byte[] orgData){

		if(fragment != null){
			sendDataToHandler(fragment.mktWatchHandler, msgCode, orgData);
		}
	}

	// react for mkt depth
	private void notifyMktDepthScreen(byte[] orgData, int msgCode ,int token ) {
		// Token 0 is passed by callers whose data is not tied to a single scrip.
		try {
			sendDataToHandler(MarketDepthFragment.mktDepthHandler, msgCode,token, orgData);
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}
	
	// react for add scrip dialog
	private void notifySearchScrip(byte[] orgData, int msgCode) {

		try {

			Handler searchScripHandler = AddGroupAndScrip.searchScripHandler;

			if (searchScripHandler != null) {
				sendDataToHandler(searchScripHandler, msgCode, orgData);
			}

		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}
	
	private void notifyOpenPriceH3L3(byte[] orgData, int msgCode) {
		try {
			
			Handler openPriceH3L3 = OpenPriceH3L3Fragment.openPriceH3L3;
			
			if(openPriceH3L3 != null){	
				sendDataToHandler(openPriceH3L3, msgCode, orgData);
			}
			
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}
	
	private void notifyBasketFragment(int msgCode,byte[] orgData) {

		try {
			sendDataToHandler(BasketListFragment.uiHandler, msgCode, orgData);
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}
	
	private void notifyBasketDetailsFragment(int msgCode,byte[] orgData) {

		try {
			sendDataToHandler(BasketDetailsFragment.uiHandler, msgCode, orgData);
		}  catch (Exception e) {
			StaticMethods.showException(e);
		}
	}
	
	 private void notifyNetPositionConversion(byte[] orgData, int msgCode) {

		try {
			sendDataToHandler(NPDFragment.posConversionHandler, msgCode, orgData);

		}  catch (Exception e) {

			StaticMethods.showException(e);
		}
	}
	 
	 private void notifyTradePositionConversion(byte[] orgData, int msgCode) {

			try {
				sendDataToHandler(TBDFragment.tradeBookDetailsHandler, msgCode,
						orgData);

			}  catch (Exception e) {

				StaticMethods.showException(e);
			}
		}
	 
	 private void notifyOrderPositionConversion(byte[] orgData, int msgCode) {

			try {
				sendDataToHandler(MarketDepthFragment.mktDepthHandler, msgCode,
						orgData);

			}  catch (Exception e) {

				StaticMethods.showException(e);
			}
		}
	
	private void notifyFutureSearchScrip(byte[] orgData, int msgCode) {

		try {
			Handler uiHandler = FutScripWatch.uiHandler;
			if (uiHandler != null) {
				sendDataToHandler(uiHandler, msgCode, orgData);
			}
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}

	public void notifyMargin(byte[] orgData, int msgCode) {

		try {
			// Margin data goes to both the margin report and the fund transfer screens.
			sendDataToHandler(MarginFragment.marginHanler, msgCode, orgData);
			sendDataToHandler(FundTransferFragment.uiHandler, msgCode, orgData);
		} catch (Exception e) {
			StaticMethods.showException(e);
		}

	}
	
	public void notifyBasketDetails(byte[] orgData, int msgCode) {

		try {
			sendDataToHandler(BasketDetailsFragment.uiHandler, msgCode, orgData);
		} catch (Exception e) {
			StaticMethods.showException(e);
		}

	}
	
	public void notifyBasketBuyFragment(int msgCode,byte[] orgData) {

		try {
			sendDataToHandler(BasketBuyFragment.uiHandler, msgCode, orgData);
		} catch (Exception e) {
			StaticMethods.showException(e);
		}

	}

	public void notifyTradeBook(int msgCode) {

		try {
			sendDataToHandler(TradeBookFragment.tradeBookHandler, msgCode);
		} catch (Exception e) {
			StaticMethods.showException(e);
		}

	}
	
	private void notifyDataUses(int msgCode) {

		try {
			sendDataToHandler(DataUses.uiHandler, msgCode);
		} catch (Exception e) {
			StaticMethods.showException(e);
		}

	}
	
	private void notifyReports(int msgCode) {

		try {
			sendDataToHandler(DashboardFragment.reportHandler, msgCode);
		} catch (Exception e) {
			StaticMethods.showException(e);
		}

	}

	private void notifyOrderBook(int msgCode) {
		try {
			sendDataToHandler(OrderBookFragment.orderBookHandler, msgCode);
			// setStatusEnable(true) runs only after the post has been made.
			ObjectHolder.objOrderBook.setStatusEnable(true);
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}
	

	
	/**
	 * Maps each cash analytics code to its screen; an unlisted code leaves rcHandler null, and the
	 * post is dropped.
	 */
	private void notifyAnalyticsCash(int msgCode) {

		try {

			Handler rcHandler = null;

			switch (msgCode) {
			case 4001:
				rcHandler = AnalyticsCashRisingFalling.rnfHandler;
				break;
			case 4002:
				rcHandler = BadlaFragment.uiHandler;
				break;
			case 4003:
				rcHandler = AnalyticsCashVolShockers.uiHandler;
				break;
			case 4004:
				rcHandler = CircuitBreakerFragment.uiHandler;
				break;
			case 4005:
				rcHandler = MarketWideFragment.uiHandler;
				break;
			case 4006:
				rcHandler = HighLowFragment.uiHandler;
				break;
			default:
				break;
			}
			
			sendDataToHandler(rcHandler, msgCode);

		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}
	
	private void setGroups(byte[] orgData) {

		// Called once per group-list packet. Every packet counts toward segmentDownloadComplete,
		// even one whose segment matches no branch, and the segment decides which group handler in
		// ObjectHolder is replaced. When the count equals WSegment.sendNoOfSegReq it resets and
		// the local watches group is built; with three segments requested, for example, the third
		// packet completes the set. The splash, market watch and OTP screens are told only on an
		// instance with a listener, which reconnect instances lack.
		try {
			++segmentDownloadComplete;
			
			StructGroupsListResponse obj = new StructGroupsListResponse(orgData);

			if (obj.segment.getValue() == WSegment.MARKETWATCH.value) {
				ObjectHolder.mktGroupHandler = new GroupHandler(obj);
			}
			else if(obj.segment.getValue() == WSegment.NSE.value){
				ObjectHolder.nseGroupHandler = new GroupHandler(obj);
			}
			else if(obj.segment.getValue() == WSegment.BSE.value){
				ObjectHolder.bseGroupHandler =  new GroupHandler(obj);
			}
			else if(obj.segment.getValue() == WSegment.BPPRODUCT.value){
				ObjectHolder.bpProductGroupHandler =  new GroupHandler(obj);
			}
			else if(obj.segment.getValue() == WSegment.MCX.value){
				ObjectHolder.mcxGroupHandler =  new GroupHandler(obj);
			}
			else if(obj.segment.getValue() == WSegment.NCDEX.value){
				ObjectHolder.ncdexGroupHandler =  new GroupHandler(obj);
			}
			
			// all requested segments received
			if(segmentDownloadComplete == WSegment.sendNoOfSegReq){
				
				segmentDownloadComplete = 0;
				ObjectHolder.watchesGroupHandler = new GroupHandler(getWatchesGroups());
				
				if(process != null){
					notifySplashScreen(orgData, 13);
					notifyMktWatch(13,orgData);
					
					sendDataToHandler(OTPScreen.rcResponseHandler,13,orgData);
				}
			}

		} catch (Exception e) {
			StaticMethods.showException(e);
		}

	}

	// request to add scrip for group
	private void sendAddScripReq() {

		// Re-subscribes every scrip through startStopGrpHandler after a reconnect.
		try {

			ObjectHolder.startStopGrpHandler.subscribeAllScrip();
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}
	
	/**
	 * Builds a group list without server data, with one entry per WatchesGroups constant in
	 * declaration order holding its name and group code. The segment value -500 sets it apart from
	 * the segments the server sends.
	 */
	private StructGroupsListResponse getWatchesGroups(){
		StructGroupsListResponse groupNames = new StructGroupsListResponse();
		
		int temp = WatchesGroups.values().length;
		groupNames.noOfRecs.setValue(temp);
		groupNames.segment.setValue(-500);
		
		groupNames.grpNames = new StructGroupNames[temp];
		
		int count = 0;
		StructGroupNames structGroupNames = null;
		for(WatchesGroups obj : WatchesGroups.values()){
			
			structGroupNames = new StructGroupNames();
			structGroupNames.groupName.setValue(obj.name);
			structGroupNames.groupCode.setValue(obj.grpCode);
			groupNames.grpNames[count] = structGroupNames;
			++count;
		}
		
		return groupNames;
		
	}

	/**
	 * Rebuilds the login request from the stored credentials after a reconnect. The client code is
	 * sent only when the user is fully logged in and is empty otherwise; the password, PAN, date
	 * of birth, device IP and device id follow. Request code 62 is used both for serialization and
	 * for SendDataToServer, which runs on the AsyncTask thread pool so the calling thread does not
	 * wait for the send.
	 */
	private void sendLoginDetails() {
		try {
			StructClientLoginReq structClientLoginReq = new StructClientLoginReq();
			String userID = ObjectHolder.loginHandler.isUserFullyLoggedIn() ? ObjectHolder.loginHandler.getClCode() : "";
			String pass = ObjectHolder.loginHandler.getPassword();
			String pan = ObjectHolder.loginHandler.getPan();
			int dob = ObjectHolder.loginHandler.getDob(); 
			
			structClientLoginReq.clientCode.setValue(userID);
			structClientLoginReq.password.setValue(pass);
			structClientLoginReq.pan.setValue(pan);
			structClientLoginReq.dob.setValue(dob);
			structClientLoginReq.ipAdd.setValue(MobileInfo.getIPAddress(true));
			structClientLoginReq.imei.setValue(MobileInfo.getDeviceID(xApplication
							.getContext()));
			
			byte[] data = structClientLoginReq.data.getByteArr((short) 62);

			SendDataToServer sendData = new SendDataToServer(
					GlobalClass.mainContext, this, 62, data);
			
			sendData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		} catch (IOException e) {
			StaticMethods.showException(e);
		}
		catch (Exception e) {
			StaticMethods.showException(e);
		}
	}

	//notify the holding to dashboard
	private void notifyHolding(int msgCode,byte[] orgData){
		
		
		// Holding fragment
		sendDataToHandler(HoldingsFragment.uiHandler, msgCode,orgData);
		
		// Home dashboard
		sendDataToHandler(DashboardFragment.reportHandler, msgCode,orgData);
		
		// Holding responses go to the holdings, dashboard and holding details screens.
		sendDataToHandler(HoldingDetails.uiHandler, msgCode,orgData);
		
	}
	
	private void notifyMfReport(int msgCode,byte[] orgData){
			
		sendDataToHandler(MFReportSummaryFragment.uiHandler, msgCode,orgData);
	}
	
private void notifyMfReportDetails(int msgCode,byte[] orgData){
		
		
		// mf report details
		sendDataToHandler(MFReportDetailsFragment.uiHandler, msgCode,orgData);
		
	}
	
	private void notifyHoldingDetails(int msgCode, byte[] orgData) {
		
		// Holding details go to the holding details screen and to the portfolio heat map.
		sendDataToHandler(HoldingDetails.uiHandler, msgCode,orgData);
		
		sendDataToHandler(PortfolioHeatmapFragment.mktWatchHandler, msgCode,orgData);
		
		
	}
	
	/**
	 * All sendDataToHandler overloads follow one pattern: skip a null handler, take a Message from
	 * the handler's pool, put "msgCode" and any of "scripCode", "orgData" or "struct" in a Bundle,
	 * and send it. Screens therefore find their data under these exact keys. This form sends the
	 * code alone.
	 */
	private void sendDataToHandler(Handler handler, int msgCode) {

		try {

			if (handler != null) {

				Message message = Message.obtain(handler);

				Bundle data = new Bundle();

				data.putInt("msgCode", msgCode);

				message.setData(data);

				handler.sendMessage(message);

			}

		} catch (Exception e) {

			StaticMethods.showException(e);

		}

	}
	
	private void sendDataToHandler(Handler handler, int msgCode,byte[] orgData) {

		try {

			if (handler != null) {

				Message message = Message.obtain(handler);

				Bundle data = new Bundle();

				data.putInt("msgCode", msgCode);

				data.putByteArray("orgData", orgData);

				message.setData(data);

				handler.sendMessage(message);

			}

		} catch (Exception e) {

			StaticMethods.showException(e);

		}

	}

	
	/**
	 * Adds an empty "orgData" so that receivers reading it get an empty array rather than null.
	 */
	private void sendDataToHandler(Handler handler, int msgCode,int scrip) {
			
			try {
				
				if (handler != null) {
				
					Message message = Message.obtain(handler);
					Bundle data = new Bundle();
					data.putInt("msgCode", msgCode);
					data.putInt("scripCode", scrip);
					data.putByteArray("orgData", new byte[]{});
					message.setData(data);
					handler.sendMessage(message);
				
				}
				
			} catch (Exception e) {
				
				StaticMethods.showException(e);
				
			}
		}

	private void sendDataToHandler(Handler handler, int msgCode,int scrip,byte[] orgData) {
		
		try {
			
			if (handler != null) {
			
				Message message = Message.obtain(handler);
				Bundle data = new Bundle();
				data.putInt("msgCode", msgCode);
				data.putInt("scripCode", scrip);
				data.putByteArray("orgData", orgData);
				message.setData(data);
				handler.sendMessage(message);
			
			}
			
		} catch (Exception e) {
			
			StaticMethods.showException(e);
			
		}
	}
	
	/**
	 * The struct is stored with putSerializable, so StructBase types must be Serializable;
	 * receivers read it under "struct".
	 */
	private void sendDataToHandler(Handler handler, int msgCode, StructBase struct) {

		try {

			if (handler != null) {

				Message message = Message.obtain(handler);

				Bundle data = new Bundle();

				data.putInt("msgCode", msgCode);

				data.putSerializable("struct", struct);

				message.setData(data);

				handler.sendMessage(message);

			}

		} catch (Exception e) {
			StaticMethods.showException(e);
		}

	}
	
	private void sendDataToHandler(Handler handler, int msgCode, StructBase struct,byte[]orgData) {
		
		try {
			
			if (handler != null) {
			
				Message message = Message.obtain(handler);
				
				Bundle data = new Bundle();
				
				data.putInt("msgCode", msgCode);
				
				data.putSerializable("struct", struct);
				
				data.putByteArray("orgData", orgData);
				
				message.setData(data);
				
				handler.sendMessage(message);
			}
			
		} catch (Exception e) {
			
			StaticMethods.showException(e);
			
		}
	}

	/**
	 * Callback from SendDataToServer for the login sent by sendLoginDetails; nothing more is done
	 * once the request is sent.
	 */
	@Override
	public void reqSent(int msgCode) {
		
	}	

}
