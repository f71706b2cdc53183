/*
 * Stand-in for the broker's trading server: start-up and sign-in. Version check (1988), the
 * configuration lists the app asks for at start (4321 menu, 4322 analytics tiles, 4323 colours,
 * 4324 about, 4325 functionality, 321 logo), sign-in against clients.csv (1 login, 62 re-login,
 * 6080 OTP, 600/601/602 MPIN, 38 password change, 6652/6011/6012 forgotten password, 5051 reset),
 * guest sign-up (202/203/205), broker rights push (4) and bracket margin rules (1300) after a sign-in, the message that ends a session signed in elsewhere (123), push registration and notifications (760/761/762) and the client error
 * log (2525).
 */
package tradeserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.mina.core.session.IoSession;

import com.bridafen.manubhai.bridafen.fcm.StructNotificationReq;
import com.bridafen.manubhai.bridafen.fcm.StructNotificationStatusUpdate;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.errorLog.StructException;
import com.bridafen.manubhai.otp.StructOTPReqResForAmba;
import com.bridafen.manubhai.otp.StructPINGeneration;
import com.bridafen.manubhai.req.structure.ResetUnlockPassword;
import com.bridafen.manubhai.respstructure.StructBrokerRights;
import com.bridafen.manubhai.respstructure.StructChangeFirstPwdResp;
import com.bridafen.manubhai.respstructure.StructChangePwdReq;
import com.bridafen.manubhai.respstructure.StructClientLoginReq;
import com.bridafen.manubhai.respstructure.StructForgotPwdReq;
import com.bridafen.manubhai.respstructure.StructForgotPwdResp;
import com.bridafen.manubhai.respstructure.StructGuestDetails;
import com.bridafen.manubhai.respstructure.StructGuestErrMsg;
import com.bridafen.manubhai.respstructure.StructGuestOtp;
import com.bridafen.manubhai.respstructure.StructGuestReq;
import com.bridafen.manubhai.respstructure.StructGuestResp;
import com.bridafen.manubhai.respstructure.StructMobClientLoginResp;
import com.bridafen.manubhai.respstructure.StructOtpConfirmation;
import com.bridafen.manubhai.respstructure.StructPwdReq;
import com.bridafen.manubhai.respstructure.StructReqPwdResp;
import com.bridafen.manubhai.respstructure.StructResetUnlockPassword;
import com.bridafen.manubhai.respstructure.StructSplashResp;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class LoginDesk extends StandInServer.Desk {

    /** Segment bits for trading/viewing: NSE, BSE, NSE F&O, NSE currency, MCX, NCDEX. */
    private static final int ALL_SEGMENTS = (1 << 0) | (1 << 1) | (1 << 2) | (1 << 3) | (1 << 4) | (1 << 6);
    private final Random random = new Random();
    private final Map<String, String[]> guests = new LinkedHashMap<>();

    public LoginDesk(StandInServer srv) {
        super(srv);
    }

    @Override
    public boolean handle(IoSession s, int code, byte[] body) throws Exception {
        switch (code) {
            case 1988: splash(s, body); return true;
            case 4321: srv.sendText(s, code, menu()); return true;
            case 4322: srv.sendText(s, code, analyticsTiles()); return true;
            case 4323: srv.sendText(s, code, colours()); return true;
            case 4324: srv.sendText(s, code, about()); return true;
            case 4325: srv.sendText(s, code, functionality()); return true;
            case 321: srv.sendText(s, code, "[{\"tag\":3,\"imagestr\":\"\"},{\"dc\":1}]"); return true;
            case 1:
            case 62: login(s, code, body); return true;
            case 6080: otp(s, body); return true;
            case 600:
            case 601:
            case 602: mpin(s, code, body); return true;
            case 38: changePassword(s, body); return true;
            case 6652:
            case 6011: forgotPassword(s, code, body); return true;
            case 6012: passwordRequest(s, body); return true;
            case 5051: resetPassword(s, body); return true;
            case 202: guestDetails(s, body); return true;
            case 203: guestConfirm(s, body); return true;
            case 205: guestLogin(s, body); return true;
            case 760: pushRegistration(s, body); return true;
            case 761: notificationStatus(s, body); return true;
            case 762: undelivered(s, body); return true;
            case 2525: errorReport(s, body); return true;
            default: return false;
        }
    }

    // ------------------------------------------------------------------ start

    /**
     * 1988 carries StructMobInfo (clCode S10, ipAdd S15, imei S50, deviceModel S15, versionNo I32, ...).
     * Its no-argument constructor reads the device, so only the leading fields are decoded here, with
     * the same field types. An update is offered when the version is below the published one.
     */
    private void splash(IoSession s, byte[] body) throws Exception {
        StructString clCode = new StructString("ClientCode", 10, "");
        StructString ip = new StructString("iPAdd", 15, "");
        StructString imei = new StructString("imei", 50, "");
        StructString model = new StructString("deviceModel", 15, "");
        StructInt version = new StructInt("versionNo", 0);
        new StructValueSetter(new BaseStructure[]{clCode, ip, imei, model, version}, body);
        String code = clCode.getValue().trim().toUpperCase();
        if (!imei.getValue().trim().isEmpty()) s.setAttribute("imei", imei.getValue().trim());
        StructSplashResp r = new StructSplashResp();
        r.clientCode.setValue(code);
        Data.Client c = srv.data.client(code);
        State.ClientState st = c == null ? null : srv.state.get(code);
        r.msg.setValue(c == null ? (code.isEmpty() ? "Welcome" : "Welcome " + code) : "Welcome " + c.name);
        r.date.setValue(System.currentTimeMillis());
        r.otpVerified.setValue(st != null && st.lastLogin > 0 ? 1 : 0);
        int v = version.getValue();
        r.updateAvail.setValue(v < srv.data.latestVersion);
        r.compulsoryUpdate.setValue(v < srv.data.minimumVersion);
        if (v < srv.data.latestVersion) {
            r.msg.setValue("Version " + srv.data.latestVersion + " is available" + (v < srv.data.minimumVersion ? "; please update to continue." : "."));
        }
        r.groupSize.setValue(50);
        srv.send(s, 1988, r);
    }

    /**
     * The drawer: top-level entries (ismenu 1, submenuof 0) and their children (ismenu 0, submenuof =
     * parent id), named as eMenu names them. The headers are the ones HomeActivity expands; every other
     * screen its displayView opens sits under the header whose number range it belongs to.
     */
    static String menu() {
        List<Object[]> rows = new ArrayList<>();
        int seq = 0;
        eMenu[][] tree = {
            {eMenu.Markets, eMenu.Market_Watch, eMenu.NSE, eMenu.BSE, eMenu.MCX_Market, eMenu.NCDEX_Market, eMenu.BP_PRODUCT,
                eMenu.Market_Movers, eMenu.Market_Indices, eMenu.Indices_Heatmap, eMenu.Portfolio_Heatmap, eMenu.Basket,
                eMenu.BASKET_DETAILS, eMenu.BASKET_BUY},
            {eMenu.Dashboard},
            {eMenu.Reports, eMenu.Order_Book, eMenu.Trade_Book, eMenu.Net_Position, eMenu.Margin, eMenu.Holding_Equity,
                eMenu.OCO_POSITION, eMenu.NET_OUTSTANDING, eMenu.GLOBAL_REPORT, eMenu.Messages, eMenu.LAST_5D_TRADE},
            {eMenu.Live_RMS, eMenu.RMS, eMenu.My_Portfolio, eMenu.ANALYTICS_LATEST_SPAN},
            {eMenu.Back_Office, eMenu.Holdings, eMenu.LIVE_HOLDING_DETAILS, eMenu.Ledger, eMenu.LEDGER_SUMMARY, eMenu.FO_Positions,
                eMenu.Share_Payout, eMenu.SHARE_PAYOUT_STATUS, eMenu.PAYOUT},
            {eMenu.Analytics, eMenu.ANALYTICS_FNO, eMenu.ANALYTICS_CASH, eMenu.ANALYTICS_TEJI, eMenu.ANALYTICS_MANDI,
                eMenu.ANALYTICS_OPTION_CHAIN, eMenu.ANALYTICS_OPEN_INTEREST, eMenu.ANALYTICS_OPTION_CALC, eMenu.ANALYTICS_GREEK_CALC,
                eMenu.CB_MTM, eMenu.ANALYTICS_RISING_FALLING, eMenu.ANALYTICS_HEAT_MAP, eMenu.ANALYTICS_SPREADS,
                eMenu.ANALYTICS_CKT_BREAKER, eMenu.ANALYTICS_HIGH_LOW, eMenu.ANALYTICS_MARKET_WIDE, eMenu.ANALYTICS_VOL_SHOCKER},
            {eMenu.MUTUAL_FUND},
            {eMenu.Fund_Transfer},
            {eMenu.KYC},
            {eMenu.Cibil_Report},
            {eMenu.Notification},
            {eMenu.Settings, eMenu.Display, eMenu.Order_Pref, eMenu.Columns, eMenu.Watchlist, eMenu.Market_Status, eMenu.Security,
                eMenu.Rate_Alert, eMenu.SPEECH, eMenu.NOTIFICATION_RES_CALLS, eMenu.NOTIFICATION_TRADES, eMenu.CIBIL_PAGER_FRAGMENT,
                eMenu.MF_Home, eMenu.OPEN_MF_FRAGMENT, eMenu.MUTUAL_FUND_ORDER, eMenu.MF_Orders, eMenu.MF_OPENMF_ORDERBOOK,
                eMenu.MF_ORDERBOOK_DETAILS, eMenu.MF_SIP_ORDERBOOK, eMenu.MF_SIP_ORDERBOOK_DETAILS, eMenu.MF_Messages,
                eMenu.MF_REPORT, eMenu.MF_CATEGORY_DETAILS, eMenu.MF_SCHEME_OVERVIEW_PAGER},
            {eMenu.Change_Password},
            {eMenu.CHANGE_MPIN},
            {eMenu.Links},
            {eMenu.About},
            {eMenu.Share_App},
            {eMenu.Logout},
            {eMenu.Exit},
        };
        StringBuilder sb = new StringBuilder("[");
        for (eMenu[] group : tree) {
            eMenu head = group[0];
            sb.append(item(head.value, head.name, 1, ++seq, 0)).append(',');
            for (int i = 1; i < group.length; i++) {
                sb.append(item(group[i].value, group[i].name, 0, ++seq, head.value)).append(',');
            }
        }
        return sb.append("{\"dc\":1}]").toString();
    }

    private static String item(int id, String name, int isMenu, int seq, int parent) {
        return "{\"id\":" + id + ",\"menuname\":\"" + name + "\",\"active\":1,\"ismenu\":" + isMenu
                + ",\"sequence\":" + seq + ",\"submenuof\":" + parent + "}";
    }

    private static String analyticsTiles() {
        String[][] t = {
            {"F", "TEJI"}, {"F", "MANDI"}, {"F", "OPTION_CHAIN"}, {"F", "OPEN_INTEREST"}, {"F", "GREEK_CALC"}, {"F", "OPTION_CALC"},
            {"F", "LATEST_SPAN"}, {"C", "CIRCUIT_BREAKER"}, {"C", "HIGH_LOW"}, {"C", "MARKET_WIDE"}, {"C", "BADLA"},
            {"C", "RISING_FALLING"}, {"C", "VOLUME_SHOCKER"}, {"C", "SPREADS"}};
        StringBuilder sb = new StringBuilder("[");
        for (String[] r : t) sb.append("{\"cashfno\":\"").append(r[0]).append("\",\"fragment\":\"").append(r[1]).append("\",\"active\":1},");
        return sb.append("{\"dc\":1}]").toString();
    }

    /** No colour overrides: the app keeps its built-in theme. */
    private static String colours() {
        return "[{\"dc\":1}]";
    }

    /** About page as the app reads it: tag 0 app name, 1 company lines, 2 website, 3 member-code lines. */
    private static String about() {
        String[][] v = {{"0", "Trading App"}, {"1", "Stand-in Broking"}, {"1", "support@example.com"}, {"2", "http://127.0.0.1/"},
            {"3", "NSE 00000"}, {"3", "BSE 0000"}};
        StringBuilder sb = new StringBuilder("[");
        for (String[] r : v) sb.append("{\"tag\":").append(r[0]).append(",\"namevalue\":\"").append(r[1]).append("\"},");
        return sb.append("{\"dc\":1}]").toString();
    }

    private static String functionality() {
        String[] f = {"mpin", "lumpsum", "sip", "switch", "spread", "op", "cp"};
        StringBuilder sb = new StringBuilder("[");
        for (String n : f) sb.append("{\"name\":\"").append(n).append("\",\"active\":\"1\"},");
        return sb.append("{\"dc\":1}]").toString();
    }

    // ------------------------------------------------------------------ sign-in

    private static String hashOf(String given) {
        String g = given.trim();
        return g.length() == 40 && g.matches("[0-9a-fA-F]+") ? g.toLowerCase() : Wire.sha1(g);
    }

    private void login(IoSession s, int code, byte[] body) {
        StructClientLoginReq req = Wire.read(new StructClientLoginReq(), body);
        String clCode = req.clientCode.getValue().trim().toUpperCase();
        String imei = req.imei.getValue().trim();
        if (code == 62 && clCode.isEmpty()) {
            // the reconnect of a session not yet signed in (the app sends its client code only after a full sign-in):
            // no one is signed in, and its index feed resumes
            srv.market.indexFeed(s);
            return;
        }
        Data.Client c = srv.data.client(clCode);
        StructMobClientLoginResp r = new StructMobClientLoginResp();
        r.clientCode.setValue(clCode);
        String fail = null;
        State.ClientState st = null;
        if (c == null) {
            fail = "Invalid client code";
        } else {
            st = srv.state.get(clCode);
            String pwd = req.password.getValue().trim();
            String pan = req.pan.getValue().trim();
            int dob = req.dob.getValue();
            if (code == 1 && !hashOf(pwd).equals(st.passwordHash)) {
                fail = "Invalid password";
            } else if (code == 1 && !pan.isEmpty() && !pan.equalsIgnoreCase(c.pan)) {
                fail = "Invalid PAN";
            } else if (code == 1 && pan.isEmpty() && dob != Wire.days1900(c.dob)) {
                fail = "Invalid date of birth";
            }
        }
        if (fail != null) {
            r.success.setValue((char) 0);
            r.msg.setValue(fail);
            srv.send(s, code, r);
            return;
        }
        long now = System.currentTimeMillis();
        r.success.setValue((char) 1);
        r.clientName.setValue(c.name);
        r.transPwd.setValue("");
        r.adminPwdReset.setValue((char) 0);
        r.serverDt.setValue(Wire.secs(now));
        r.seg4Trading.setValue(ALL_SEGMENTS);
        r.seg4Viewing.setValue(ALL_SEGMENTS);
        r.maxScripsInMW.setValue(50);
        r.lastLogin.setValue(st.lastLogin == 0 ? 0 : Wire.secs(st.lastLogin));
        r.lastLoginMacID.setValue("");
        r.clientType.setValue(1);
        r.brokerID.setValue("STANDIN");
        r.msg.setValue("Login successful");
        r.lastPwdModify.setValue(Wire.secs(st.lastPwdChange));
        r.lastTransPwdModify.setValue(Wire.secs(st.lastPwdChange));
        r.userInfo.setValue(c.name + "#" + c.mobile + "#" + c.email);
        r.isTMDefined.setValue((char) 0);
        r.isTM.setValue((char) 0);
        r.isIDBound.setValue((char) 0);
        r.proAllowed.setValue((char) 0);
        r.rights.setValue((char) 1);
        r.mtfClient.setValue(0);
        r.allowOCO.setValue(true);
        // a sign-in from another device ends the client's sessions on the others: the server's message (push 123)
        if (code == 1) {
            for (IoSession o : srv.sessionsOf(clCode)) {
                if (o == s || imei.equals(o.getAttribute("imei"))) continue;
                com.bridafen.manubhai.respstructure.OrderResponse m = new com.bridafen.manubhai.respstructure.OrderResponse();
                m.msg.setValue(clCode + " has signed in on another device.");
                srv.send(o, 123, m);
            }
        }
        s.setAttribute("imei", imei);
        // sessions by client code, IMEI and both
        if (code == 62 && srv.rc.getFirstLoginClientSocket(clCode) != null && srv.rc.getFirstLoginClientSocket(clCode) != s) {
            srv.rc.setSecondLoginSocket(clCode, s);
        } else {
            srv.rc.setClientSocket(clCode, s);
        }
        if (!imei.isEmpty()) {
            srv.imeis.setClientImeiAddress(clCode, imei, s);
            srv.logins.setClientImeiAddress(clCode, imei, s);
        }
        byte[] bytes = Wire.bytes(r);
        srv.rc.setClientLoginData(clCode, bytes);
        srv.send(s, code, bytes);
        // broker rights follow the login (push-only code 4)
        StructBrokerRights rights = new StructBrokerRights(new byte[0]);
        rights.mwplhit.setValue(false);
        srv.send(s, 4, rights);
        // the bracket order margin rules, which every order window reads and the app never asks for
        OrderDesk.bomDefs(srv, s);
        if (code == 1) st.lastLogin = now;
        // the index feed goes to every signed-in session: the app asks its indices list (335) once
        // and keeps it over a reconnect (62) or a new sign-in, asking no index rates itself
        srv.market.indexFeed(s);
        srv.log("login " + clCode + (code == 62 ? " (re-login)" : ""));
    }

    /** The OTP goes back in the reply: the app compares what the user types with it. */
    private void otp(IoSession s, byte[] body) {
        StructOTPReqResForAmba req = new StructOTPReqResForAmba(body);
        String clCode = req.clientCode.getValue().trim().toUpperCase();
        State.ClientState st = srv.state.get(clCode);
        st.lastOtp = String.format("%06d", random.nextInt(1000000));
        StructOTPReqResForAmba r = new StructOTPReqResForAmba(new byte[0]);
        r.clientCode.setValue(clCode);
        r.imei.setValue(req.imei.getValue().trim());
        r.otp.setValue(st.lastOtp);
        srv.send(s, 6080, r);
        Data.Client c = srv.data.client(clCode);
        srv.log("OTP for " + clCode + (c == null ? "" : " (mobile " + c.mobile + ")") + ": " + st.lastOtp);
    }

    /**
     * 600 asks for a new MPIN (issued here, sent in mPin for the app's "Your MPIN is" alert); 601 sets
     * it (imei carries SHA-1 of the new MPIN); 602 gets it: imei carries SHA-1 of the stored MPIN, which
     * ChangeMpinFragment compares with the old MPIN typed. mobileNo "Y" means success.
     */
    private void mpin(IoSession s, int code, byte[] body) {
        StructPINGeneration req = new StructPINGeneration(body);
        String clCode = req.clientCode.getValue().trim().toUpperCase();
        if (clCode.isEmpty()) clCode = srv.client(s);
        Data.Client c = srv.data.client(clCode);
        StructPINGeneration r = new StructPINGeneration();
        r.clientCode.setValue(clCode);
        if (c == null) {
            r.imei.setValue("Unknown client");
            r.mobileNo.setValue("N");
            srv.send(s, code, r);
            return;
        }
        State.ClientState st = srv.state.get(clCode);
        String given = req.imei.getValue().trim().toLowerCase();
        switch (code) {
            case 600:
                String pin = String.format("%04d", random.nextInt(10000));
                st.mpinHash = Wire.sha1(pin);
                r.imei.setValue("MPIN");
                r.mobileNo.setValue("Y");
                r.mPin.setValue(pin);
                break;
            case 601:
                if (given.isEmpty()) {
                    r.imei.setValue("MPIN not set");
                    r.mobileNo.setValue("N");
                } else {
                    st.mpinHash = hashOf(given);
                    r.imei.setValue("MPIN set successfully");
                    r.mobileNo.setValue("Y");
                }
                break;
            default:
                r.imei.setValue(st.mpinHash == null ? "" : st.mpinHash);
                r.mobileNo.setValue(st.mpinHash == null ? "N" : "Y");
                break;
        }
        srv.send(s, code, r);
    }

    /** 38's success flag as both password screens read it: false means the password was changed. */
    private static final boolean CHANGED = false, FAILED = true;

    private void changePassword(IoSession s, byte[] body) {
        StructChangePwdReq req = Wire.read(new StructChangePwdReq(), body);
        String clCode = req.clientCode.getValue().trim().toUpperCase();
        Data.Client c = srv.data.client(clCode);
        StructChangeFirstPwdResp r = new StructChangeFirstPwdResp();
        r.clientCode.setValue(clCode);
        if (c == null) {
            r.success.setValue(FAILED);
            r.msg.setValue("Invalid client code");
        } else {
            State.ClientState st = srv.state.get(clCode);
            String oldP = req.oldPassword.getValue().trim();
            String newP = req.newPassword.getValue().trim();
            if (!hashOf(oldP).equals(st.passwordHash)) {
                r.success.setValue(FAILED);
                r.msg.setValue("Old password does not match");
            } else if (newP.isEmpty() || hashOf(newP).equals(st.passwordHash)) {
                r.success.setValue(FAILED);
                r.msg.setValue("New password must differ from the old one");
            } else {
                st.passwordHash = hashOf(newP);
                st.lastPwdChange = System.currentTimeMillis();
                if (st.lastLogin == 0) st.lastLogin = st.lastPwdChange;
                r.success.setValue(CHANGED);
                r.msg.setValue("Password changed successfully");
            }
        }
        srv.send(s, 38, r);
    }

    /** Forgotten password (6652) or password status (6011): checks PAN/date of birth against the client master. */
    private void forgotPassword(IoSession s, int code, byte[] body) {
        StructForgotPwdReq req = Wire.read(new StructForgotPwdReq(), body);
        String clCode = req.clientCode.getValue().trim().toUpperCase();
        if (clCode.isEmpty()) clCode = srv.client(s);
        Data.Client c = srv.data.client(clCode);
        StructForgotPwdResp r = new StructForgotPwdResp();
        r.clientCode.setValue(clCode);
        r.passwordType.setValue(req.pwdType.getValue());
        r.selfAllow.setValue(1);
        if (c == null) {
            r.success.setValue(false);
            r.msg.setValue("Invalid client code");
        } else if (code == 6011) {
            State.ClientState st = srv.state.get(clCode);
            r.success.setValue(true);
            long days = (System.currentTimeMillis() - st.lastPwdChange) / 86400000L;
            r.msg.setValue("Password last changed " + days + " day(s) ago");
        } else {
            String pan = req.pan.getValue().trim();
            int dob = req.dob.getValue();
            boolean panOk = !pan.isEmpty() && pan.equalsIgnoreCase(c.pan);
            boolean dobOk = dob != 0 && dob == Wire.days1900(c.dob);
            if (!panOk || !dobOk) {
                r.success.setValue(false);
                r.msg.setValue("PAN or date of birth does not match our records");
            } else {
                State.ClientState st = srv.state.get(clCode);
                String temp = "Tmp" + String.format("%06d", random.nextInt(1000000));
                if (req.pwdType.getValue() == 2) {
                    st.mpinHash = null;
                    r.msg.setValue("MPIN reset. Please sign in again and set a new MPIN");
                } else {
                    st.passwordHash = Wire.sha1(temp);
                    st.lastLogin = 0;
                    r.pwd.setValue(temp);
                    r.msg.setValue("Your new password is " + temp + " (sent to " + mask(c.mobile) + ")");
                }
                r.success.setValue(true);
            }
        }
        srv.send(s, code, r);
    }

    private static String mask(String mobile) {
        return mobile.length() > 4 ? "XXXXXX" + mobile.substring(mobile.length() - 4) : mobile;
    }

    private void passwordRequest(IoSession s, byte[] body) {
        StructPwdReq req = Wire.read(new StructPwdReq(), body);
        String clCode = req.clientCode.getValue().trim().toUpperCase();
        Data.Client c = srv.data.client(clCode);
        StructReqPwdResp r = new StructReqPwdResp();
        r.clientCode.setValue(clCode);
        if (c == null) {
            r.msg.setValue("Invalid client code");
        } else {
            r.panNo.setValue(c.pan);
            r.dob.setValue(Wire.days1900(c.dob));
            r.msg.setValue("Password request registered; it will be mailed to " + c.email);
        }
        srv.send(s, 6012, r);
    }

    private void resetPassword(IoSession s, byte[] body) {
        ResetUnlockPassword req = new ResetUnlockPassword(body);
        String clCode = req.userId.getValue().trim().toUpperCase();
        Data.Client c = srv.data.client(clCode);
        StructResetUnlockPassword r = new StructResetUnlockPassword(new byte[0]);
        if (c == null || !c.email.equalsIgnoreCase(req.email.getValue().trim())) {
            r.success.setValue(false);
            r.msg.setValue(c == null ? "Invalid user id" : "E-mail does not match our records");
        } else {
            State.ClientState st = srv.state.get(clCode);
            String temp = "Tmp" + String.format("%06d", random.nextInt(1000000));
            st.passwordHash = Wire.sha1(temp);
            st.lastLogin = 0;
            r.success.setValue(true);
            r.msg.setValue(req.resetTag.getValue() == 1 ? "Account unlocked; new password issued" : "Password reset");
            r.newPassword.setValue(temp);
        }
        srv.send(s, 5051, r);
    }

    // ------------------------------------------------------------------ guests

    private void guestDetails(IoSession s, byte[] body) {
        StructGuestDetails req = new StructGuestDetails(body);
        String id = req.guestCode.getValue().trim();
        if (id.isEmpty()) id = "G" + (srv.state.nextId() % 100000000L);
        int otp = 1000 + random.nextInt(9000); // GuestDetails takes a 4-digit OTP
        guests.put(id.toUpperCase(), new String[]{req.mobile.getValue().trim(), req.email.getValue().trim(), String.valueOf(otp), "0"});
        srv.state.get(id).lastOtp = String.valueOf(otp);
        StructGuestOtp r = new StructGuestOtp();
        r.guestId.setValue(id);
        r.otp.setValue(otp);
        srv.send(s, 202, r);
    }

    private void guestConfirm(IoSession s, byte[] body) {
        StructOtpConfirmation req = new StructOtpConfirmation(body);
        String[] g = guests.get(req.clCode.getValue().trim().toUpperCase());
        if (g != null) g[3] = "1";
    }

    /**
     * Guest login by device: a guest id per IMEI, with the date of its first use and whether its
     * registration (202/203) is done; the app sends a guest past seven days to the registration.
     */
    private void guestLogin(IoSession s, byte[] body) {
        StructGuestReq req = new StructGuestReq(body);
        String imei = req.imei.getValue().trim();
        if (imei.isEmpty()) {
            StructGuestErrMsg e = new StructGuestErrMsg(new byte[0]);
            e.msg.setValue("Guest login needs a device id");
            srv.send(s, 511, e);
            return;
        }
        String id = "G" + Integer.toHexString(imei.hashCode()).toUpperCase();
        if (id.length() > 10) id = id.substring(0, 10);
        State.ClientState st = srv.state.get(id);
        if (st.guestSince == 0) st.guestSince = System.currentTimeMillis();
        String[] g = guests.get(id);
        srv.rc.setClientSocket(id, s);
        srv.imeis.setClientImeiAddress(id, imei, s);
        StructGuestResp r = new StructGuestResp();
        r.guestId.setValue(id);
        r.date.setValue(Wire.secs(st.guestSince));
        r.otpVerified.setValue(g != null && "1".equals(g[3]) ? 1 : 0);
        srv.send(s, 205, r);
    }

    // ------------------------------------------------------------------ notifications, error log

    /** 760 (FCMHandler, StructRegisterUser): the device's push token for the client; no reply. */
    private void pushRegistration(IoSession s, byte[] body) {
        com.bridafen.manubhai.req.structure.StructRegisterUser req = new com.bridafen.manubhai.req.structure.StructRegisterUser(body);
        String code = req.clientCode.getValue().trim().isEmpty() ? srv.client(s) : req.clientCode.getValue().trim();
        srv.state.get(code).pushToken = req.regId.getValue().trim();
    }

    private void notificationStatus(IoSession s, byte[] body) {
        StructNotificationStatusUpdate req = new StructNotificationStatusUpdate(body);
        State.ClientState st = srv.state.get(req.clCode.getValue().trim().isEmpty() ? srv.client(s) : req.clCode.getValue());
        synchronized (st) {
            for (State.Notification n : st.notes) {
                if (n.id == req.id.getValue()) {
                    n.delivered = true;
                    if ("read".equalsIgnoreCase(req.type.getValue().trim())) n.read = true;
                }
            }
        }
    }

    /**
     * Notifications not yet delivered (762): JSON rows with id, msg, title, time. The app hands on
     * only a row's "msg", so it carries the note itself as JSON: its own id, time and date.
     */
    private void undelivered(IoSession s, byte[] body) {
        StructNotificationReq req = new StructNotificationReq(body);
        String code = req.clCode.getValue().trim().isEmpty() ? srv.client(s) : req.clCode.getValue().trim();
        State.ClientState st = srv.state.get(code);
        List<Map<String, ?>> rows = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("ddMMMyy HH:mm:ss");
        synchronized (st) {
            for (State.Notification n : st.notes) {
                if (n.delivered) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", n.id);
                m.put("msg", n.text);
                m.put("title", n.title);
                m.put("type", n.type);
                m.put("time", f.format(new Date(n.time)));
                m.put("date", Wire.secs(n.time));
                Map<String, Object> row = new LinkedHashMap<>(m);
                row.put("msg", srv.gson.toJson(m));
                rows.add(row);
                n.delivered = true;
            }
        }
        srv.sendJsonList(s, 762, rows, true);
    }

    private void errorReport(IoSession s, byte[] body) {
        StructException req = new StructException(body);
        String code = req.clientCode.getValue().trim().isEmpty() ? srv.client(s) : req.clientCode.getValue().trim();
        State.ClientState st = srv.state.get(code);
        synchronized (st) {
            st.errors.add(new Date() + " " + req.exceptStr.getValue().trim());
        }
        srv.log("error report from " + code + ": " + req.exceptStr.getValue().trim());
    }

    /** Adds a notification for a client and pushes nothing: the app fetches them with 762. */
    public static void note(StandInServer srv, String client, String type, String title, String text) {
        State.ClientState st = srv.state.get(client);
        State.Notification n = new State.Notification();
        n.id = srv.state.nextId() % Integer.MAX_VALUE; // the app reports it back (761) as an int
        n.client = client;
        n.type = type;
        n.title = title;
        n.text = text;
        n.time = System.currentTimeMillis();
        synchronized (st) {
            st.notes.add(n);
        }
    }
}
