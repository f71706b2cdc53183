/*
 * Holds the logged-in client's session state (code, password, name, PAN, date of birth, login
 * flag, login response, broker rights) together with the context of the screen that asked for
 * login (group scrip list, index, order type, source, report id). The depth and buy/sell entry
 * points route the user: client type goes to login when not fully logged in and to market depth
 * when logged in, and any other type gets a guest toast. The password-request status is kept in
 * shared preferences rather than in a field. sendPwdReq sends the client code to the server
 * asynchronously, with this object as the ReqSent callback.
 */
package com.bridafen.manubhai.handler;

import android.os.AsyncTask;

import com.bridafen.manubhai.enums.ClientType;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.respstructure.StructBrokerRights;
import com.bridafen.manubhai.respstructure.StructForgotPwdReq;
import com.bridafen.manubhai.respstructure.StructMobClientLoginResp;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class LoginHandler implements ReqSent{

	private String clCode = "", password = "", clName = "";
	private boolean isUserFullyLoggedIn=false;
	private ArrayList<GroupScripDetails> gsdList;
	private int sIndex, reportId;
	private OrderType ot;
	private String source = "", pan = "";
	/**
	 * Tags passed to setSource to record which screen started the login; checkAndOpenBuySellWindow
	 * sets OPEN_DEPTH.
	 */
	public static final String FROM_NOTIFICATION = "Notification", FROM_MKTWATCH="MktWatch", FROM_BUY_SELL="BuySell", FROM_REPORTS = "Reports", FROM_FIST = "Fist";
	public static final String OPEN_DEPTH = "otherToDetpth";
	private StructBrokerRights brokerRights;
	private StructMobClientLoginResp loginResp;
	private int dob;
	/**
	 * Static and mutable, so it is shared by every instance; each client check compares it
	 * case-insensitively with ClientType.CLIENT.name, and any other value takes the guest path.
	 */
	public static String clType = "clientType";
	public static final String OTP_FROM_SMS = "sms";
	public static final String OTP_FROM_TCP = "tcp";
	
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getReportId() {
		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}


	/**
	 * Resets only the client code and login flag; every other field keeps its declared initial
	 * value.
	 */
	public LoginHandler(){
		clCode = "";
		isUserFullyLoggedIn =false;
	}
	
	/**
	 * The list, index and order type are stored before branching, so they stay readable through
	 * the getters after the login screen finishes, and are stored even on the guest path.
	 */
	public void isUserLoggedIn(ArrayList<GroupScripDetails> gsdList, int sIndex, OrderType ot){
		this.gsdList = gsdList;
		this.ot = ot;
		this.sIndex = sIndex;
		
		if(clType.equalsIgnoreCase(ClientType.CLIENT.name)){
			if(!isUserFullyLoggedIn) { //open login screen in case the user is not logged in, otherwise open depth
				GlobalClass.showLoginFragment();
			}else{
				GlobalClass.showMktDepth(gsdList, sIndex, 0, ot);
			}
		}else{
			GlobalClass.showCustomToast(GlobalClass.mainContext, "You are currently logged in as Guest.");
		}
	}
	
	/**
	 * Works on the shared ObjectHolder.loginHandler, not on this instance; before showing login it
	 * records the OPEN_DEPTH source, the order type and a group list built from the exchange and
	 * scrip code, but leaves sIndex unchanged.
	 */
	public void checkAndOpenBuySellWindow(int exch, String strScripCodeStr, OrderType ot){
		if(clType.equalsIgnoreCase(ClientType.CLIENT.name) ) {
			if(! ObjectHolder.loginHandler.isUserFullyLoggedIn()) {
				ObjectHolder.loginHandler.setSource(LoginHandler.OPEN_DEPTH);
				ObjectHolder.loginHandler.setOt(ot);
				ObjectHolder.loginHandler.setGsdList(GlobalClass.getGsdList(exch, strScripCodeStr));
				//login screen
				GlobalClass.displayView(eMenu.LOGIN);
			} else{
				//open market depth
				GlobalClass.showMktDepth(strScripCodeStr, exch, 0, ot);
			}
		}else{
			GlobalClass.showCustomToast(GlobalClass.mainContext, "You are currently logged in as Guest.");
		}
	}
	
	/**
	 * Same test the two routing methods use to choose between the client and guest branches.
	 */
	public boolean isClient(){
		return clType.equalsIgnoreCase(ClientType.CLIENT.name);
	}

	public ArrayList<GroupScripDetails> getGsdList() {
		return gsdList;
	}

	public void setGsdList(ArrayList<GroupScripDetails> gsdList) {
		this.gsdList = gsdList;
	}

	public int getsIndex() {
		return sIndex;
	}

	public void setsIndex(int sIndex) {
		this.sIndex = sIndex;
	}

	public OrderType getOt() {
		return ot;
	}

	public void setOt(OrderType ot) {
		this.ot = ot;
	}
	
	public String getClCode() {
		return clCode;
	}

	public void setClCode(String clCode) {
		this.clCode = clCode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getClName() {
		return clName;
	}

	public void setClName(String clName) {
		this.clName = clName;
	}

	public boolean isUserFullyLoggedIn() {
		return isUserFullyLoggedIn;
	}

	public void setUserFullyLoggedIn(boolean isUserFullyLoggedIn) {
		this.isUserFullyLoggedIn = isUserFullyLoggedIn;
	}

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public int getDob() {
		return dob;
	}

	public void setDob(int dob) {
		this.dob = dob;
	}

	/**
	 * Stored in shared preferences under "pwdReqStatus", so the value outlives this object.
	 */
	public void setPwdReqStatus(int reqStatus){
		ObjectHolder.applicationPreference.storeSharedPref("pwdReqStatus", reqStatus);
	}
	
	/**
	 * Returns 0 when nothing has been stored yet.
	 */
	public int getPwdStatusReq(){
		return ObjectHolder.applicationPreference.getSharedPrefFromTag("pwdReqStatus", 0);
	}
	
	/**
	 * True both for a stored status of 0 and for a status that was never stored.
	 */
	public boolean isFirstLogin(){
		return getPwdStatusReq()==0;
	}
	
	/**
	 * Sends the current clCode, so setClCode must be called first; message code 6011 is used both
	 * to build the byte header and to tag the sender, which runs on the shared thread pool, and
	 * any exception goes to GlobalClass.onError.
	 */
	public void sendPwdReq(){
		try{
			StructForgotPwdReq request = new StructForgotPwdReq();
			
			request.clientCode.setValue(clCode);
			
			byte[] sendData = request.data.getByteArr((short) 6011);
			
			new SendDataToServer(GlobalClass.mainContext, this, 6011, sendData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
		}catch (Exception e) {
			GlobalClass.onError("Error in "+getClass().getName(), e);
		}
	}

	public StructMobClientLoginResp getLoginResp() {
		return loginResp;
	}

	public void setLoginResp(StructMobClientLoginResp loginResp) {
		this.loginResp = loginResp;
	}
	
	public StructBrokerRights getBrokerRights(){
		return this.brokerRights;
	}
	
	/**
	 * Parses the raw bytes into a new StructBrokerRights, replacing the previous one.
	 */
	public void setBrokerRights(byte[] data){
		brokerRights = new StructBrokerRights(data);
	}

	/**
	 * Required by ReqSent; nothing happens when the request goes out.
	 */
	@Override
	public void reqSent(int msgCode) {
	}
}
