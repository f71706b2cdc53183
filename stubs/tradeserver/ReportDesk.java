/*
 * Stand-in for the broker's trading server: its back office and services. Rate alerts (611 set, with
 * a 611 push when the rate is reached; 612 list; 613 delete), reports (6055 global report, 6056 net
 * outstanding, 7021 last five days' trades), the "FIST" back office over the socket (JSON codes
 * 7001-7022, 7012/7013 portfolio, 9099 holdings at login, 1308/1309 MF holdings), funds (395, 396,
 * 397, 1200, 8020, 8021), mutual funds from mf_schemes.csv and the orders placed (3941-3943,
 * 1301-1303, 1306-1312) and the CIBIL screens from the client master (3929-3932). Every figure is
 * computed from the client's data, trades and the current rates.
 */
package tradeserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.mina.core.session.IoSession;

import com.bridafen.manubhai.cibilReport.StructCibilNextReq;
import com.bridafen.manubhai.cibilReport.StructCibilNextResp;
import com.bridafen.manubhai.cibilReport.StructCibilReportReq;
import com.bridafen.manubhai.cibilReport.StructClientInfo;
import com.bridafen.manubhai.mf.mStruct.StructAMCReq;
import com.bridafen.manubhai.mf.mStruct.StructAMCResRow;
import com.bridafen.manubhai.mf.mStruct.StructAMCResp;
import com.bridafen.manubhai.mf.mStruct.StructMFOrderDetails;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemeResp;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemeRow;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemeTypeReq;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemeTypeResp;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemeTypeRow;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemesReq;
import com.bridafen.manubhai.mf.mStruct.StructSIPOrderReq;
import com.bridafen.manubhai.mfNew.mStruct.MFBasicReqStructure;
import com.bridafen.manubhai.req.structure.ClientAccountInfoReq;
import com.bridafen.manubhai.respstructure.StructFTBackOfficeUpdateResp;
import com.bridafen.manubhai.respstructure.fundtransfer.ClientAccountInfoResp;
import com.bridafen.manubhai.respstructure.fundtransfer.ClientDetails;
import com.bridafen.manubhai.respstructure.fundtransfer.FundTransferInfo;
import com.bridafen.manubhai.respstructure.fundtransfer.FundTransferResp;
import com.bridafen.manubhai.respstructure.fundtransfer.FundtransferCredentials;
import com.bridafen.manubhai.sudip.fundTransfer.FundTransferPayoutInfo;
import com.bridafen.manubhai.sudip.fundTransfer.FundTransferPayoutOutReq;
import com.bridafen.manubhai.sudip.fundTransfer.FundTransferPayoutReqResp;
import com.bridafen.manubhai.sudip.market.setAlert.StructAlertListReq;
import com.bridafen.manubhai.sudip.market.setAlert.StructDeleteRateAlertReq;
import com.bridafen.manubhai.sudip.market.setAlert.StructScripRateAlertReq;
import com.bridafen.manubhai.sudip.reports.GlobalReportResponse;
import com.bridafen.manubhai.sudip.reports.GlobalReportResponseModel;
import com.bridafen.manubhai.sudip.reports.NetOutStandingModel;
import com.bridafen.manubhai.sudip.reports.NetOutStandingResponse;

public class ReportDesk extends StandInServer.Desk {

    private final AnalyticsDesk analytics;

    public ReportDesk(StandInServer srv) {
        super(srv);
        analytics = new AnalyticsDesk(srv);
    }

    @Override
    public boolean handle(IoSession s, int code, byte[] body) throws Exception {
        switch (code) {
            case 611: setAlert(s, body); return true;
            case 612: listAlerts(s, body); return true;
            case 613: deleteAlert(s, body); return true;
            case 6055: globalReport(s, body); return true;
            case 6056: netOutstanding(s, body); return true;
            case 7021: lastFiveDays(s, body); return true;
            case 395: case 396: case 397: case 1200: case 8020: case 8021: funds(s, code, body); return true;
            case 3941: case 3942: case 3943: case 1301: case 1302: case 1303: case 1306: case 1307:
            case 1310: case 1311: case 1312: mf(s, code, body); return true;
            case 3929: case 3930: case 3931: case 3932: cibil(s, code, body); return true;
            default:
                if (code == 9099 || code == 1308 || code == 1309 || (code >= 7001 && code <= 7022)) {
                    fist(s, code, body);
                    return true;
                }
                return analytics.handle(s, code, body);
        }
    }

    private OrderDesk orders() {
        return new OrderDesk(srv);
    }

    private State.ClientState st(IoSession s, String given) {
        String c = given == null ? "" : given.trim();
        return srv.state.get(c.isEmpty() ? srv.client(s) : c);
    }

    static String f2(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    // ------------------------------------------------------------------ rate alerts

    private void setAlert(IoSession s, byte[] body) {
        StructScripRateAlertReq r = new StructScripRateAlertReq(body);
        State.ClientState st = st(s, r.clCode.getValue());
        Data.Scrip sc = srv.data.scrip(r.scripCode.getValue());
        State.Alert a = null;
        synchronized (st) {
            for (State.Alert x : st.alerts) if (r.id.getValue() != 0 && x.id == r.id.getValue()) a = x;
            if (a == null) {
                a = new State.Alert();
                a.id = srv.state.nextId();
                a.created = System.currentTimeMillis();
                st.alerts.add(a);
            }
        }
        a.client = st.code;
        a.token = r.scripCode.getValue();
        a.scripName = r.scripName.getValue().trim();
        a.exch = r.exch.getValue();
        a.rate = OrderDesk.unpx(sc, r.rate.getValue());
        a.comment = r.comment.getValue().trim();
        a.condition = r.condition.getValue();
        a.expiry = r.expiry.getDateInNumber();
        a.active = r.active.getValue();
        a.reached = false;
        a.localId = r.localId.getValue();
        r.id.setValue(a.id);
        srv.send(s, 612, alertJson(java.util.Collections.singletonList(a)));
    }

    private byte[] alertJson(List<State.Alert> list) {
        List<Map<String, ?>> rows = new ArrayList<>();
        for (State.Alert a : list) {
            Data.Scrip sc = srv.data.scrip(a.token);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("localid", String.valueOf(a.localId));
            m.put("id", String.valueOf(a.id));
            m.put("clientcode", a.client);
            m.put("scripcode", String.valueOf(a.token));
            m.put("scripname", a.scripName);
            m.put("exch", String.valueOf(a.exch));
            m.put("rate", String.valueOf(MarketDesk.px(sc, a.rate)));
            m.put("comment", a.comment);
            m.put("condition", String.valueOf(a.condition));
            m.put("sent", a.reached ? "1" : "0");
            m.put("expiry", String.valueOf(a.expiry));
            m.put("msg", a.reached ? a.scripName + " reached " + f2(a.rate) : "");
            m.put("date", String.valueOf(Wire.secs(a.created)));
            m.put("createdate", String.valueOf(Wire.secs(a.created)));
            m.put("alertsetdate", String.valueOf(Wire.secs(a.created)));
            m.put("active", a.active ? "1" : "0");
            rows.add(m);
        }
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, ?> r : rows) sb.append(srv.gson.toJson(r)).append(',');
        return Wire.utf8(sb.append("{\"dc\":\"1\"}]").toString());
    }

    private void listAlerts(IoSession s, byte[] body) {
        StructAlertListReq r = new StructAlertListReq(body);
        State.ClientState st = st(s, r.clientCode.getValue());
        List<State.Alert> list;
        synchronized (st) {
            list = new ArrayList<>(st.alerts);
        }
        srv.send(s, 612, alertJson(list));
    }

    private void deleteAlert(IoSession s, byte[] body) {
        StructDeleteRateAlertReq r = new StructDeleteRateAlertReq(body);
        State.ClientState st = st(s, r.clCode.getValue());
        synchronized (st) {
            st.alerts.removeIf(a -> a.id == r.id.getValue());
        }
    }

    /** Alerts whose condition is met are pushed once (611) and recorded as a notification. */
    @Override
    public void tick(long now) {
        for (State.ClientState st : srv.state.all()) {
            List<State.Alert> hit = new ArrayList<>();
            synchronized (st) {
                for (State.Alert a : st.alerts) {
                    if (!a.active || a.reached) continue;
                    if (a.expiry > 0 && Wire.secs(now) > a.expiry) continue;
                    double ltp = srv.rates.ltp(a.token);
                    if (ltp == 0) continue;
                    // the app sends 1 for "greater" (RateAlertDialog.greaterCondition), 2 for "lesser"
                    boolean ok = a.condition == 1 ? ltp >= a.rate : ltp <= a.rate;
                    if (ok) {
                        a.reached = true;
                        hit.add(a);
                    }
                }
            }
            for (State.Alert a : hit) {
                Data.Scrip sc = srv.data.scrip(a.token);
                StructScripRateAlertReq p = new StructScripRateAlertReq(new byte[0]);
                p.localId.setValue(a.localId);
                p.id.setValue(a.id);
                p.clCode.setValue(a.client);
                p.scripCode.setValue(a.token);
                p.scripName.setValue(a.scripName);
                p.exch.setValue(a.exch);
                p.rate.setValue(MarketDesk.px(sc, a.rate));
                p.comment.setValue(a.comment);
                p.condition.setValue(a.condition);
                p.active.setValue(true);
                srv.push(st.code, 611, Wire.bytes(p));
                LoginDesk.note(srv, st.code, "ALERT", "Rate alert", a.scripName + " reached " + f2(a.rate)
                        + (a.comment.isEmpty() ? "" : " (" + a.comment + ")"));
            }
        }
        analytics.tick(now);
    }

    // ------------------------------------------------------------------ reports

    private String clientOf(IoSession s, byte[] body) {
        ClientAccountInfoReq r = new ClientAccountInfoReq(body.length >= 10 ? java.util.Arrays.copyOf(body, 10) : new byte[0]);
        return r.clientCode.getValue();
    }

    /** 6055: per scrip, the day's buys and sells, the balance and its profit at the current rate. */
    private void globalReport(IoSession s, byte[] body) {
        State.ClientState st = st(s, clientOf(s, body));
        Data.Client c = srv.data.client(st.code);
        List<byte[]> recs = new ArrayList<>();
        for (Map.Entry<String, double[]> e : orders().positions(st).entrySet()) {
            Data.Scrip sc = srv.data.scrip(Integer.parseInt(e.getKey().split(":")[0]));
            if (sc == null) continue;
            double[] p = e.getValue();
            double bal = p[0] - p[1];
            double ltp = srv.rates.ltp(sc.token);
            double pl = p[3] - p[2] + bal * ltp;
            GlobalReportResponseModel m = new GlobalReportResponseModel(new byte[0]);
            Wire.setAll(m, st.code, c == null ? "" : c.name, sc.token, sc.displayName(), (long) p[0], f2(p[0] == 0 ? 0 : p[2] / p[0]),
                    (long) p[1], f2(p[1] == 0 ? 0 : p[3] / p[1]), (long) bal, f2(bal == 0 ? 0 : (p[2] - p[3]) / bal), f2(ltp), f2(pl),
                    sc.isOption() ? sc.cpType : "", sc.isOption() ? sc.strikeText() : "0", sc.expiry == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(sc.expiry));
            recs.add(Wire.bytes(m));
        }
        GlobalReportResponse h = new GlobalReportResponse();
        Wire.setAll(h, 1, recs.size());
        srv.send(s, 6055, Wire.join(Wire.bytes(h), Wire.join(recs.toArray(new byte[0][]))));
    }

    /** 6056: open (non-zero) derivative and cash positions with their average rates. */
    private void netOutstanding(IoSession s, byte[] body) {
        State.ClientState st = st(s, clientOf(s, body));
        Data.Client c = srv.data.client(st.code);
        List<byte[]> recs = new ArrayList<>();
        for (Map.Entry<String, double[]> e : orders().positions(st).entrySet()) {
            Data.Scrip sc = srv.data.scrip(Integer.parseInt(e.getKey().split(":")[0]));
            double[] p = e.getValue();
            double bal = p[0] - p[1];
            if (sc == null || bal == 0) continue;
            NetOutStandingModel m = new NetOutStandingModel(new byte[0]);
            Wire.setAll(m, st.code, c == null ? "" : c.name, sc.displayName(), sc.isOption() ? sc.cpType : "",
                    sc.isOption() ? sc.strikeText() : "0", sc.expiry == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(sc.expiry),
                    f2(p[0] == 0 ? 0 : p[2] / p[0]), f2(p[1] == 0 ? 0 : p[3] / p[1]), (long) bal);
            recs.add(Wire.bytes(m));
        }
        NetOutStandingResponse h = new NetOutStandingResponse();
        Wire.setAll(h, 1, recs.size());
        srv.send(s, 6056, Wire.join(Wire.bytes(h), Wire.join(recs.toArray(new byte[0][]))));
    }

    /** 7021: trades of the last five days, one row per scrip and day. */
    private void lastFiveDays(IoSession s, byte[] body) {
        State.ClientState st = st(s, clientOf(s, body));
        long from = System.currentTimeMillis() - 5 * 86400000L;
        Map<String, double[]> agg = new LinkedHashMap<>();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        synchronized (st) {
            for (State.Trade t : st.trades) {
                if (t.time < from) continue;
                Data.Scrip sc = srv.data.scrip(t.token);
                String key = (sc == null ? String.valueOf(t.token) : sc.displayName()) + "|" + df.format(new Date(t.time)) + "|" + (t.buySell == 0 ? "B" : "S");
                double[] a = agg.computeIfAbsent(key, k -> new double[2]);
                int q = t.qty * OrderDesk.lot(sc);
                a[0] += q;
                a[1] += q * t.price;
            }
        }
        List<Map<String, ?>> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : agg.entrySet()) {
            String[] k = e.getKey().split("\\|");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("scripname", k[0]);
            m.put("tradedate", k[1]);
            m.put("buysellqty", (k[2].equals("B") ? "" : "-") + (long) e.getValue()[0]);
            m.put("tradevalue", f2(e.getValue()[1]));
            rows.add(m);
        }
        srv.sendJsonList(s, 7021, rows, false);
    }

    // ------------------------------------------------------------------ FIST back office (JSON)

    @SuppressWarnings("unchecked")
    private Map<String, Object> json(byte[] body) {
        try {
            String t = Wire.text(body);
            if (t.startsWith("{")) return srv.gson.fromJson(t, Map.class);
        } catch (Exception e) {
            // not JSON
        }
        return new LinkedHashMap<>();
    }

    private static String str(Map<String, Object> m, String k) {
        for (Map.Entry<String, Object> e : m.entrySet()) if (e.getKey().equalsIgnoreCase(k) && e.getValue() != null) return String.valueOf(e.getValue());
        return "";
    }

    /** The back-office segments, named as the app names them (FistHandler's segment list) with their index there. */
    static final String[] LEDGER_SEGMENTS = {"NSE Cash", "BSE Cash", "NSE FO", "NSE Cur", "MCX Comm", "NCDEX Comm"};
    static final int[] SEGMENT_IDS = {0, 1, 2, 3, 4, 6};

    /** Whether ledger segment i is asked for: an empty request means all, else a comma list of names or app segment ids. */
    static boolean segWanted(String spec, int i) {
        if (spec == null || spec.trim().isEmpty()) return true;
        for (String x : spec.split(",")) if (x.trim().equalsIgnoreCase(LEDGER_SEGMENTS[i]) || x.trim().equals(String.valueOf(SEGMENT_IDS[i]))) return true;
        return false;
    }

    static int ledgerSeg(int exch) {
        switch (exch) {
            case 0: return 0;
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            default: return 5;
        }
    }

    private void fist(IoSession s, int code, byte[] body) {
        Map<String, Object> req = json(body);
        String given = str(req, "clientCode");
        State.ClientState st = st(s, given);
        List<Map<String, ?>> rows;
        switch (code) {
            case 7001: rows = withTotal(holdingSummary(st, false)); break;
            case 1308: rows = withTotal(holdingSummary(st, true)); break;
            case 7002:
                rows = "MUTUAL FUND".equalsIgnoreCase(str(req, "segment")) ? mfHoldings(st) : holdingDetails(st, false);
                // the cache key of the app's reply is the holding type it asked for ("" = all, the
                // portfolio heatmap, which takes no total row)
                if ("".equals(req.get("holdingType"))) for (Map<String, ?> r : rows) ((Map<String, Object>) r).put("holdingtype", "");
                else rows = withTotal(rows);
                break;
            case 9099: rows = holdingDetails(st, false); break;
            case 1309: rows = withTotal(mfHoldings(st)); break;
            case 7022: rows = withTotal(holdingDetails(st, true)); break;
            case 7003: rows = ledger(st); break;
            case 7004: rows = ledgerStatement(st, str(req, "segment")); break;
            case 7005: rows = foPositions(st); break;
            case 7006: rows = positionDetails(st, str(req, "segment")); break;
            case 7007: rows = liveRms(st); break;
            case 7008: rows = "2".equals(str(req, "tag")) ? scripTrades(st, str(req, "segment")) : liveRmsDetails(st, str(req, "segment")); break;
            case 7014: rows = tradeDetails(st, str(req, "segment")); break;
            case 7015: rows = payoutHoldings(st); break;
            case 7016: rows = kyc(st, str(req, "tag")); break;
            case 7017: sharePayout(s, st, body); return;
            case 7018: rows = payoutStatus(st); break;
            case 7019: rows = ledgerBal(st); break;
            case 7012: srv.sendJsonList(s, code, portfolio(st), true); return;
            case 7013: srv.sendJsonList(s, code, portfolioDetails(st, str(req, "holdingType")), true); return;
            default: rows = new ArrayList<>(); break;
        }
        srv.sendJsonList(s, code, rows, false);
    }

    /** The back-office rows of a FIST code for a client (also used by the HTTP pages); arg = segment or holding type. */
    public List<Map<String, ?>> fistRows(int code, String client, String arg) {
        State.ClientState st = srv.state.get(client);
        switch (code) {
            case 7001: return holdingSummary(st, false);
            case 7002: return "MUTUAL FUND".equalsIgnoreCase(arg) ? mfHoldings(st) : holdingDetails(st, false);
            case 7003: return ledger(st);
            case 7004: return ledgerDetails(st, arg);
            case 7005: return foPositions(st);
            case 7006: return positionDetails(st, arg);
            case 7007: return liveRms(st);
            case 7008: return liveRmsDetails(st, arg);
            case 7014: return tradeDetails(st, arg);
            case 7016: return kyc(st, arg);
            default: return new ArrayList<>();
        }
    }

    private List<Map<String, ?>> holdingSummary(State.ClientState st, boolean mfOnly) {
        List<Map<String, ?>> rows = new ArrayList<>();
        double eq = 0;
        for (Data.Holding h : srv.data.holdings) if (h.client.equalsIgnoreCase(st.code)) eq += heldQty(st, h) * srv.rates.ltp(h.nseToken);
        double mf = 0;
        for (Map<String, ?> m : mfHoldings(st)) mf += Double.parseDouble(String.valueOf(m.get("holdingvalue")));
        if (!mfOnly) rows.add(row("clientcode", st.code, "holdingtype", "EQUITY", "holdingvalue", f2(eq)));
        rows.add(row("clientcode", st.code, "holdingtype", "MUTUAL FUND", "holdingvalue", f2(mf)));
        return rows;
    }

    /** The holdings replies end with a "Total" row (the screens take the last row as the total). */
    private List<Map<String, ?>> withTotal(List<Map<String, ?>> rows) {
        double value = 0;
        for (Map<String, ?> m : rows) value += Double.parseDouble(String.valueOf(m.get("holdingvalue")));
        Map<String, Object> t = new LinkedHashMap<>();
        if (!rows.isEmpty()) for (String k : rows.get(0).keySet()) t.put(k, "");
        t.put("holdingtype", "Total");
        t.put("holdingvalue", f2(value));
        t.put("wtg", rows.isEmpty() ? "0" : "100.00");
        List<Map<String, ?>> out = new ArrayList<>(rows);
        out.add(t);
        return out;
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
        return m;
    }

    private List<Map<String, ?>> holdingDetails(State.ClientState st, boolean fno) {
        List<Map<String, ?>> rows = new ArrayList<>();
        double total = 0;
        for (Data.Holding h : srv.data.holdings) if (h.client.equalsIgnoreCase(st.code)) total += heldQty(st, h) * srv.rates.ltp(h.nseToken);
        OrderDesk od = orders();
        for (Data.Holding h : srv.data.holdings) {
            if (!h.client.equalsIgnoreCase(st.code)) continue;
            Data.Scrip n = srv.data.scrip(h.nseToken), b = srv.data.scrip(h.bseToken);
            double ltp = srv.rates.ltp(h.nseToken);
            int qty = heldQty(st, h);
            double value = qty * ltp;
            Map<String, Object> m = row("clientcode", st.code, "scripcode", h.nseToken, "scripname", n == null ? "" : n.symbol,
                    "qty", qty, "wtg", f2(total == 0 ? 0 : value * 100 / total), "cp", f2(h.cost), "holdingvalue", f2(value),
                    "xtoken", h.bseToken, "scripnameb", b == null ? "" : b.symbol, "holdingtype", "EQUITY", "bod", h.qty, "ltp", f2(ltp));
            if (fno) {
                m.put("bseCode", String.valueOf(h.bseToken));
                m.put("nseCode", String.valueOf(h.nseToken));
                m.put("soldInNSE", String.valueOf(Math.max(0, -(n == null ? 0 : od.netQty(st, n.token, OrderDesk.DELIVERY)))));
                m.put("soldInBSE", String.valueOf(Math.max(0, -(b == null ? 0 : od.netQty(st, b.token, OrderDesk.DELIVERY)))));
                m.put("dp", String.valueOf(h.qty));
                m.put("ben", "0");
                m.put("sit", "0");
            }
            rows.add(m);
        }
        return rows;
    }

    /** A holding's quantity now: the file's start-of-day quantity and the day's delivery trades on either exchange. */
    private int heldQty(State.ClientState st, Data.Holding h) {
        OrderDesk od = orders();
        Data.Scrip n = srv.data.scrip(h.nseToken), b = srv.data.scrip(h.bseToken);
        return h.qty + (n == null ? 0 : od.netQty(st, n.token, OrderDesk.DELIVERY)) + (b == null ? 0 : od.netQty(st, b.token, OrderDesk.DELIVERY));
    }

    /** Units per scheme from the client's mutual fund purchases (less redemptions), valued at the scheme's NAV. */
    @SuppressWarnings("unchecked")
    private List<Map<String, ?>> mfHoldings(State.ClientState st) {
        Map<String, double[]> units = new LinkedHashMap<>();
        synchronized (st) {
            for (State.MfOrder o : st.mfOrders) {
                if ("CXL".equalsIgnoreCase(o.transCode)) continue;
                double[] u = units.computeIfAbsent(o.schemeCode, k -> new double[2]);
                double sign = "R".equalsIgnoreCase(o.buySell) ? -1 : 1;
                u[0] += sign * o.units;
                u[1] += sign * o.amount;
            }
        }
        List<Map<String, ?>> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : units.entrySet()) {
            Data.Scheme sc = scheme(e.getKey());
            if (sc == null || e.getValue()[0] <= 0) continue;
            double u = e.getValue()[0];
            rows.add(row("clientcode", st.code, "scripcode", sc.code, "scripname", sc.name, "qty", (long) u, "wtg", "0", // the app reads whole units
                    "cp", f2(e.getValue()[1] / u), "holdingvalue", f2(u * sc.nav), "xtoken", "0", "scripnameb", sc.name,
                    "holdingtype", "MUTUAL FUND", "bod", f2(u), "ltp", f2(sc.nav)));
        }
        // each scheme's weight in the fund holdings' value
        double total = 0;
        for (Map<String, ?> m : rows) total += Double.parseDouble(String.valueOf(m.get("holdingvalue")));
        for (Map<String, ?> m : rows) ((Map<String, Object>) m).put("wtg", f2(Double.parseDouble(String.valueOf(m.get("holdingvalue"))) * 100 / total));
        return rows;
    }

    private List<Map<String, ?>> ledger(State.ClientState st) {
        Data.Client c = srv.data.client(st.code);
        double[][] seg = ledgerMoves(st);
        List<Map<String, ?>> rows = new ArrayList<>();
        for (int i = 0; i < LEDGER_SEGMENTS.length; i++) {
            double open = i == 0 && c != null ? c.ledger : 0;
            rows.add(row("clientcode", st.code, "segment", LEDGER_SEGMENTS[i], "openbal", f2(open), "debit", f2(seg[i][0]),
                    "credit", f2(seg[i][1]), "closebal", f2(open - seg[i][0] + seg[i][1])));
        }
        return rows;
    }

    /** Debits and credits per ledger segment: buys and pay-outs debit, sells and pay-ins credit. */
    private double[][] ledgerMoves(State.ClientState st) {
        double[][] seg = new double[LEDGER_SEGMENTS.length][2];
        synchronized (st) {
            for (State.Trade t : st.trades) {
                Data.Scrip sc = srv.data.scrip(t.token);
                double v = t.qty * OrderDesk.lot(sc) * t.price;
                seg[ledgerSeg(t.exch)][t.buySell == 0 ? 0 : 1] += v;
            }
        }
        seg[0][1] += st.payin;
        seg[0][0] += st.payout;
        return seg;
    }

    private List<Map<String, ?>> ledgerDetails(State.ClientState st, String segment) {
        Data.Client c = srv.data.client(st.code);
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        List<Map<String, ?>> rows = new ArrayList<>();
        double bal = c == null ? 0 : c.ledger;
        if (segWanted(segment, 0)) rows.add(row("reqseg", segment, "clientcode", st.code, "date", df.format(new Date()), "debit", "0", "credit", "0", "balance", f2(bal), "particulars", "Opening balance"));
        synchronized (st) {
            for (State.Trade t : st.trades) {
                int sg = ledgerSeg(t.exch);
                if (!segWanted(segment, sg)) continue;
                Data.Scrip sc = srv.data.scrip(t.token);
                double v = t.qty * OrderDesk.lot(sc) * t.price;
                bal += t.buySell == 0 ? -v : v;
                rows.add(row("reqseg", segment, "clientcode", st.code, "date", df.format(new Date(t.time)), "debit", f2(t.buySell == 0 ? v : 0),
                        "credit", f2(t.buySell == 0 ? 0 : v), "balance", f2(bal), "particulars",
                        (t.buySell == 0 ? "Bought " : "Sold ") + t.qty * OrderDesk.lot(sc) + " " + (sc == null ? "" : sc.displayName()) + " @ " + f2(t.price)));
            }
        }
        return rows;
    }

    /**
     * 7004 as LedgerDetails reads it: the entries newest first, then the opening balance (as a credit
     * or debit) and last the closing balance.
     */
    private List<Map<String, ?>> ledgerStatement(State.ClientState st, String segment) {
        Data.Client c = srv.data.client(st.code);
        double open = segWanted(segment, 0) && c != null ? c.ledger : 0, close = open;
        List<Map<String, ?>> rows = new ArrayList<>();
        for (Map<String, ?> m : ledgerDetails(st, segment)) {
            if ("Opening balance".equals(m.get("particulars"))) continue;
            rows.add(0, m);
            close += Double.parseDouble(String.valueOf(m.get("credit"))) - Double.parseDouble(String.valueOf(m.get("debit")));
        }
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        rows.add(row("reqseg", segment, "clientcode", st.code, "date", today, "debit", f2(Math.max(0, -open)), "credit", f2(Math.max(0, open)),
                "balance", f2(open), "particulars", "Opening Balance"));
        rows.add(row("reqseg", segment, "clientcode", st.code, "date", today, "debit", "0.00", "credit", "0.00", "balance", f2(close),
                "particulars", "Closing Balance"));
        return rows;
    }

    private List<Map<String, ?>> foPositions(State.ClientState st) {
        double[] span = new double[LEDGER_SEGMENTS.length], expo = new double[LEDGER_SEGMENTS.length], prem = new double[LEDGER_SEGMENTS.length];
        for (Map.Entry<String, double[]> e : orders().positions(st).entrySet()) {
            Data.Scrip sc = srv.data.scrip(Integer.parseInt(e.getKey().split(":")[0]));
            if (sc == null || sc.isCash()) continue;
            double net = e.getValue()[0] - e.getValue()[1];
            double v = Math.abs(net) * srv.rates.ltp(sc.token);
            int i = ledgerSeg(sc.exch);
            if (sc.isOption() && net > 0) prem[i] += v;
            else {
                span[i] += v * 0.12;
                expo[i] += v * 0.03;
            }
        }
        List<Map<String, ?>> rows = new ArrayList<>();
        for (int i = 2; i < LEDGER_SEGMENTS.length; i++) {
            rows.add(row("clientcode", st.code, "segment", LEDGER_SEGMENTS[i], "span", f2(span[i]), "optperm", f2(prem[i]), "exposure", f2(expo[i]),
                    "additional", "0", "tender", "0", "special", "0", "total", f2(span[i] + expo[i] + prem[i])));
        }
        return rows;
    }

    private List<Map<String, ?>> positionDetails(State.ClientState st, String segment) {
        List<Map<String, ?>> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : orders().positions(st).entrySet()) {
            Data.Scrip sc = srv.data.scrip(Integer.parseInt(e.getKey().split(":")[0]));
            if (sc == null || sc.isCash() || !segWanted(segment, ledgerSeg(sc.exch))) continue;
            double[] p = e.getValue();
            double net = p[0] - p[1];
            double ltp = srv.rates.ltp(sc.token);
            rows.add(row("clientcode", st.code, "segment", SEGMENT_IDS[ledgerSeg(sc.exch)], "contract", sc.displayName(), "osposn", (long) net,
                    "closerate", f2(ltp), "mtmprem", f2(p[3] - p[2] + net * ltp), "scripcode", sc.token));
        }
        return rows;
    }

    private List<Map<String, ?>> liveRms(State.ClientState st) {
        Data.Client c = srv.data.client(st.code);
        double[] turnover = new double[LEDGER_SEGMENTS.length], mtm = new double[LEDGER_SEGMENTS.length], mgn = new double[LEDGER_SEGMENTS.length];
        int[] trades = new int[LEDGER_SEGMENTS.length];
        synchronized (st) {
            for (State.Trade t : st.trades) {
                Data.Scrip sc = srv.data.scrip(t.token);
                int i = ledgerSeg(t.exch);
                turnover[i] += t.qty * OrderDesk.lot(sc) * t.price;
                trades[i]++;
            }
        }
        for (Map.Entry<String, double[]> e : orders().positions(st).entrySet()) {
            Data.Scrip sc = srv.data.scrip(Integer.parseInt(e.getKey().split(":")[0]));
            if (sc == null) continue;
            double[] p = e.getValue();
            double net = p[0] - p[1];
            double ltp = srv.rates.ltp(sc.token);
            int i = ledgerSeg(sc.exch);
            mtm[i] += p[3] - p[2] + net * ltp;
            if (!sc.isCash()) mgn[i] += Math.abs(net) * ltp * 0.15;
        }
        double liq = orders().holdingsValue(st.code) * 0.5;
        List<Map<String, ?>> rows = new ArrayList<>();
        for (int i = 0; i < LEDGER_SEGMENTS.length; i++) {
            rows.add(row("clientcode", st.code, "segmentname", LEDGER_SEGMENTS[i], "turnover", f2(turnover[i]), "trades", trades[i],
                    "mtm", f2(mtm[i]), "ledgerbalance", f2(i == 0 && c != null ? c.ledger : 0), "liqval", f2(i == 0 ? liq : 0),
                    "spanmgn", f2(mgn[i] * 0.8), "expmgn", f2(mgn[i] * 0.2), "totalmgn", f2(mgn[i])));
        }
        return rows;
    }

    private List<Map<String, ?>> liveRmsDetails(State.ClientState st, String segment) {
        List<Map<String, ?>> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : orders().positions(st).entrySet()) {
            Data.Scrip sc = srv.data.scrip(Integer.parseInt(e.getKey().split(":")[0]));
            if (sc == null) continue;
            int sg = ledgerSeg(sc.exch);
            if (!segWanted(segment, sg)) continue;
            double[] p = e.getValue();
            double net = p[0] - p[1];
            Rates.Quote q = srv.rates.quote(sc, System.currentTimeMillis());
            double mg = sc.isCash() ? 0 : Math.abs(net) * q.ltp * 0.15;
            rows.add(row("clientcode", st.code, "segid", sg, "scripname", sc.displayName(), "bod", 0, "buyqty", (long) p[0], "sellqty", (long) p[1],
                    "osposition", (long) net, "ltp", f2(q.ltp), "chg", f2(q.change()), "mtm", f2(p[3] - p[2] + net * q.ltp),
                    "spanmtm", f2(mg * 0.8), "expmgn", f2(mg * 0.2), "totalmgn", f2(mg), "buyvalue", f2(p[2]), "sellvalue", f2(p[3]),
                    "scripcode", sc.token, "reqseg", segment));
        }
        return rows;
    }

    private List<Map<String, ?>> tradeDetails(State.ClientState st, String segment) {
        List<Map<String, ?>> rows = new ArrayList<>();
        SimpleDateFormat tf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        synchronized (st) {
            for (State.Trade t : st.trades) {
                Data.Scrip sc = srv.data.scrip(t.token);
                int sg = ledgerSeg(t.exch);
                if (!segWanted(segment, sg)) continue;
                rows.add(row("clientcode", st.code, "segname", LEDGER_SEGMENTS[sg], "symbolseries", sc == null ? "" : sc.displayName(),
                        "bs", t.buySell == 0 ? "B" : "S", "tradeqty", t.qty * OrderDesk.lot(sc), "trdprice", f2(t.price),
                        "orderno", t.brokerId, "tradeno", t.tradeNo, "ordertime", tf.format(new Date(t.time))));
            }
        }
        return rows;
    }

    /** 7008 with tag 2 (LiveRmsTradeDetails): the trades of one scrip, asked for as "scrip|segment". */
    private List<Map<String, ?>> scripTrades(State.ClientState st, String scripAndSegment) {
        String[] p = scripAndSegment.split("\\|", 2);
        List<Map<String, ?>> rows = new ArrayList<>();
        for (Map<String, ?> m : tradeDetails(st, p.length > 1 ? p[1] : "")) if (p[0].equalsIgnoreCase(String.valueOf(m.get("symbolseries")))) rows.add(m);
        return rows;
    }

    private List<Map<String, ?>> payoutHoldings(State.ClientState st) {
        List<Map<String, ?>> rows = new ArrayList<>();
        for (Map<String, ?> h : holdingDetails(st, false)) {
            Map<String, Object> m = new LinkedHashMap<>(h);
            m.remove("holdingtype");
            m.remove("bod");
            m.remove("ltp");
            rows.add(m);
        }
        return rows;
    }

    private List<Map<String, ?>> kyc(State.ClientState st, String tag) {
        Data.Client c = srv.data.client(st.code);
        List<Map<String, ?>> rows = new ArrayList<>();
        if (c == null) return rows;
        String[][] bank = {{"Bank Name", c.bank}, {"Account No", c.account}, {"IFSC", c.ifsc}};
        String[][] dp = {{"DP Id", c.dpId}, {"Beneficiary Id", c.beneficiary}, {"Depository", "NSDL"}};
        String[][] f;
        if ("1".equals(tag)) {
            f = bank;
        } else if ("2".equals(tag)) {
            f = dp;
        } else {
            // all of it (KycFragment's tag 3): each section after the heading row it looks for
            String[][] basic = {{"Client Code", c.code}, {"Name", c.name}, {"PAN", c.pan}, {"Date of Birth", new SimpleDateFormat("dd/MM/yyyy").format(c.dob)},
                {"Mobile", c.mobile}, {"E-mail", c.email}, {"Address", c.address}};
            List<String[]> all = new ArrayList<>();
            all.add(new String[]{"Basic", ""});
            all.addAll(java.util.Arrays.asList(basic));
            all.add(new String[]{"Bank", ""});
            all.addAll(java.util.Arrays.asList(bank));
            all.add(new String[]{"DP", ""});
            all.addAll(java.util.Arrays.asList(dp));
            f = all.toArray(new String[0][]);
        }
        for (String[] x : f) rows.add(row("fieldtype", x[0], "value", x[1]));
        return rows;
    }

    /** 7017: the client's selection of shares to pay out (a JSON array); each becomes a request with a status. */
    private void sharePayout(IoSession s, State.ClientState st, byte[] body) {
        int n = 0;
        try {
            List<?> sel = srv.gson.fromJson(Wire.text(body), List.class);
            for (Object o : sel) {
                if (!(o instanceof Map)) continue;
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) o;
                if (m.containsKey("dc")) continue;
                synchronized (st) {
                    st.payoutRequests.add(new String[]{String.valueOf(srv.state.nextId()), str(m, "scripcode"), str(m, "qty"),
                        new SimpleDateFormat("dd/MM/yyyy").format(new Date()), "1"}); // status 1: request (SPStatus)
                }
                n++;
            }
        } catch (Exception e) {
            n = 0;
        }
        srv.sendText(s, 7017, "[{\"msg\":\"" + n + " share payout request(s) registered\",\"count\":\"" + n + "\"},{\"dc\":\"1\"}]");
    }

    private List<Map<String, ?>> payoutStatus(State.ClientState st) {
        Data.Client c = srv.data.client(st.code);
        List<Map<String, ?>> rows = new ArrayList<>();
        synchronized (st) {
            for (String[] r : st.payoutRequests) {
                rows.add(row("reqid", r[0], "clientcode", st.code, "ledgerbal", f2(orders().funds(st)), "reqdate", r[3],
                        "dpid", c == null ? "" : c.dpId, "clientid", c == null ? "" : c.beneficiary, "status", r[4], "processdate", ""));
            }
        }
        return rows;
    }

    private List<Map<String, ?>> ledgerBal(State.ClientState st) {
        List<Map<String, ?>> rows = new ArrayList<>();
        OrderDesk od = orders();
        rows.add(row("clientcode", st.code, "closingbal", f2(od.funds(st)), "usedbal", f2(od.used(st, null))));
        return rows;
    }

    private List<Map<String, ?>> portfolio(State.ClientState st) {
        List<Map<String, ?>> rows = new ArrayList<>();
        double eqCost = 0, eqVal = 0;
        for (Data.Holding h : srv.data.holdings) {
            if (!h.client.equalsIgnoreCase(st.code)) continue;
            // the quantity after the day's trades, as the details (7013) count it
            int qty = heldQty(st, h);
            eqCost += qty * h.cost;
            eqVal += qty * srv.rates.ltp(h.nseToken);
        }
        double mfCost = 0, mfVal = 0;
        for (Map<String, ?> m : mfHoldings(st)) {
            mfCost += Double.parseDouble(String.valueOf(m.get("qty"))) * Double.parseDouble(String.valueOf(m.get("cp")));
            mfVal += Double.parseDouble(String.valueOf(m.get("holdingvalue")));
        }
        // as MyPortfolioFragment reads them: holdingvalue at today's rates, ltpvalue at cost (UP when the first is higher)
        rows.add(row("holdingtype", "EQUITY", "holdingvalue", f2(eqVal), "ltpvalue", f2(eqCost)));
        rows.add(row("holdingtype", "MUTUAL FUND", "holdingvalue", f2(mfVal), "ltpvalue", f2(mfCost)));
        return rows;
    }

    private List<Map<String, ?>> portfolioDetails(State.ClientState st, String type) {
        List<Map<String, ?>> rows = new ArrayList<>();
        List<Map<String, ?>> src = "MUTUAL FUND".equalsIgnoreCase(type) ? mfHoldings(st) : holdingDetails(st, false);
        double total = 0;
        for (Map<String, ?> m : src) total += Double.parseDouble(String.valueOf(m.get("holdingvalue")));
        for (Map<String, ?> m : src) {
            double v = Double.parseDouble(String.valueOf(m.get("holdingvalue")));
            rows.add(row("scrip name", m.get("scripname"), "scrip code", m.get("scripcode"), "qty", m.get("qty"), "cp", m.get("cp"),
                    "ltp", m.get("ltp"), "xtoken", m.get("xtoken"), "scripnameb", m.get("scripnameb"), "holdingvalue", f2(v),
                    "wtg%", f2(total == 0 ? 0 : v * 100 / total)));
        }
        return rows;
    }

    // ------------------------------------------------------------------ funds

    private void funds(IoSession s, int code, byte[] body) {
        State.ClientState st = st(s, clientOf(s, body));
        Data.Client c = srv.data.client(st.code);
        OrderDesk od = orders();
        switch (code) {
            case 395: {
                FundtransferCredentials f = new FundtransferCredentials(new byte[0]);
                Wire.setAll(f, st.code, "", 0, "INR", "http://127.0.0.1/payin", "stand-in");
                srv.send(s, 395, f);
                break;
            }
            case 396: {
                ClientDetails d = new ClientDetails(new byte[0]);
                Wire.setAll(d, c == null ? "" : c.account, 1, c == null ? "" : c.bank);
                ClientAccountInfoResp h = new ClientAccountInfoResp();
                Wire.setAll(h, st.code, 1, 1, true);
                srv.send(s, 396, Wire.join(Wire.bytes(h), Wire.bytes(d)));
                break;
            }
            case 397: {
                FundTransferInfo in = new FundTransferInfo(body);
                FundTransferResp r = new FundTransferResp(new byte[0]);
                double amt = Math.abs(in.amt.getValue());
                boolean ok = amt > 0 && !in.txnStatus.getValue().trim().toUpperCase().startsWith("F");
                if (ok) st.payin += amt;
                Wire.setAll(r, ok, ok ? "Funds of " + f2(amt) + " added to your ledger" : "Payment failed", st.code, in.bank_Txn.getValue().trim());
                srv.send(s, 397, r);
                if (ok) {
                    // the back office's confirmation of the credit (push 1111)
                    StructFTBackOfficeUpdateResp u = new StructFTBackOfficeUpdateResp(new byte[0]);
                    Wire.setAll(u, st.code, "Rs " + f2(amt) + " credited to your trading account, ref " + in.bank_Txn.getValue().trim());
                    srv.push(st.code, 1111, Wire.bytes(u));
                }
                break;
            }
            case 1200: {
                int status = Rates.status(0, System.currentTimeMillis());
                Calendar cal = Calendar.getInstance();
                boolean window = cal.get(Calendar.HOUR_OF_DAY) >= 9 && cal.get(Calendar.HOUR_OF_DAY) < 18
                        && cal.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("tag", window ? 1 : 0);
                m.put("msg", window ? "Payout requests are open" : "Payout requests are accepted between 09:00 and 18:00 on working days");
                m.put("servertime", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
                m.put("mktstatus", status);
                srv.sendText(s, 1200, srv.gson.toJson(m));
                break;
            }
            case 8020: {
                FundTransferPayoutInfo p = new FundTransferPayoutInfo(new byte[0]);
                Wire.setAll(p, st.code, c == null ? "" : c.account, c == null ? "" : c.bank, c == null ? "" : c.ifsc,
                        f2(Math.max(0, od.funds(st) - od.used(st, null))));
                srv.send(s, 8020, p);
                break;
            }
            default: {
                double amt;
                try {
                    // amt and source are the last two 10-byte fields; read from the end, as longer
                    // bank names and account numbers widen the fields before them
                    String t = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
                    amt = Double.parseDouble(t.substring(t.length() - 20, t.length() - 10).trim().replace(",", ""));
                } catch (Exception e) {
                    amt = 0;
                }
                double free = od.funds(st) - od.used(st, null);
                FundTransferPayoutReqResp r = new FundTransferPayoutReqResp(new byte[0]);
                if (amt <= 0 || amt > free) {
                    Wire.setAll(r, "FAIL", amt <= 0 ? "Enter an amount" : "Amount exceeds the withdrawable balance of " + f2(free));
                } else {
                    st.payout += amt;
                    Wire.setAll(r, "SUCCESS", "Payout of " + f2(amt) + " requested to " + (c == null ? "your bank" : c.bank));
                }
                srv.send(s, 8021, r);
                break;
            }
        }
    }

    // ------------------------------------------------------------------ mutual funds

    private Data.Scheme scheme(String code) {
        for (Data.Scheme sc : srv.data.schemes) if (sc.code.equalsIgnoreCase(code.trim())) return sc;
        return null;
    }

    /** A client's MF order by its number (or SIP registration). */
    private static State.MfOrder mfOrder(State.ClientState st, String no) {
        synchronized (st) {
            for (State.MfOrder o : st.mfOrders) if (o.orderNo.equals(no.trim())) return o;
        }
        return null;
    }

    private void mf(IoSession s, int code, byte[] body) {
        switch (code) {
            case 3941: {
                State.ClientState st = st(s, new StructAMCReq(body).clientCode.getValue());
                Map<String, String> amcs = new LinkedHashMap<>();
                for (Data.Scheme sc : srv.data.schemes) amcs.put(sc.amcCode, sc.amcName);
                List<byte[]> recs = new ArrayList<>();
                for (Map.Entry<String, String> e : amcs.entrySet()) {
                    StructAMCResRow r = new StructAMCResRow(new byte[0]);
                    r.amcName.setValue(e.getValue());
                    r.amcCode.setValue(e.getKey());
                    recs.add(Wire.bytes(r));
                }
                StructAMCResp h = new StructAMCResp();
                h.dc.setValue(1);
                h.noOfRecs.setValue(recs.size());
                srv.send(s, 3941, Wire.join(Wire.bytes(h), Wire.join(recs.toArray(new byte[0][]))));
                break;
            }
            case 3942: {
                StructMFSchemeTypeReq r = new StructMFSchemeTypeReq(body);
                List<String> types = new ArrayList<>();
                for (Data.Scheme sc : srv.data.schemes) if (sc.amcCode.equalsIgnoreCase(r.amcCode.getValue().trim()) && !types.contains(sc.type)) types.add(sc.type);
                List<byte[]> recs = new ArrayList<>();
                for (String t : types) {
                    StructMFSchemeTypeRow row = new StructMFSchemeTypeRow(new byte[0]);
                    row.schemeType.setValue(t);
                    recs.add(Wire.bytes(row));
                }
                StructMFSchemeTypeResp h = new StructMFSchemeTypeResp();
                h.dc.setValue(1);
                h.noOfRecs.setValue(recs.size());
                srv.send(s, 3942, Wire.join(Wire.bytes(h), Wire.join(recs.toArray(new byte[0][]))));
                break;
            }
            case 3943:
            case 1301: {
                StructMFSchemesReq r = new StructMFSchemesReq(body);
                String amc = r.amcCode.getValue().trim(), type = r.schemeType.getValue().trim();
                List<Data.Scheme> list = new ArrayList<>();
                for (Data.Scheme sc : srv.data.schemes) {
                    if (!amc.isEmpty() && !sc.amcCode.equalsIgnoreCase(amc) && !sc.code.equalsIgnoreCase(amc)) continue;
                    if (!type.isEmpty() && !sc.type.equalsIgnoreCase(type)) continue;
                    list.add(sc);
                }
                if (code == 3943) {
                    List<byte[]> recs = new ArrayList<>();
                    for (Data.Scheme sc : list) {
                        StructMFSchemeRow row = new StructMFSchemeRow(new byte[0]);
                        row.schemeName.setValue(sc.name);
                        row.schemeCode.setValue(sc.code);
                        row.schemeISIN.setValue(sc.isin);
                        recs.add(Wire.bytes(row));
                    }
                    StructMFSchemeResp h = new StructMFSchemeResp();
                    h.dc.setValue(1);
                    h.noOfRecs.setValue(recs.size());
                    srv.send(s, 3943, Wire.join(Wire.bytes(h), Wire.join(recs.toArray(new byte[0][]))));
                } else {
                    List<Map<String, ?>> rows = new ArrayList<>();
                    for (Data.Scheme sc : list) {
                        // keys as the app's mfTags reads them
                        rows.add(row("amccode", sc.amcCode, "amcname", sc.amcName, "schemecode", sc.code, "schemename", sc.name,
                                "schemeisin", sc.isin, "sipmininstamt", f2(sc.sipMin), "sipmaxinstamt", f2(sc.sipMax), "sipmultiplieramt", f2(sc.multiplier),
                                "schemetype", sc.type, "nav", f2(sc.nav), "lumpsumMin", f2(sc.lumpsumMin), "category", sc.category));
                    }
                    srv.sendJsonList(s, 1301, rows, false);
                }
                break;
            }
            case 1302: {
                StructMFOrderDetails r = new StructMFOrderDetails(body);
                State.ClientState st = st(s, r.clientCode.getValue());
                Data.Scheme sc = scheme(r.schemeCd.getValue());
                double amt = parse(r.orderVal.getValue()), units = parse(r.Qty.getValue());
                String reply;
                State.MfOrder c = "CXL".equalsIgnoreCase(r.transCode.getValue().trim()) ? mfOrder(st, r.orderId.getValue()) : null;
                if (c != null) {
                    c.transCode = "CXL";
                    c.remarks = "Order cancelled";
                    reply = "SUCCESS|Order " + c.orderNo + " cancelled for " + c.schemeName + " (" + f2(c.amount) + ")";
                } else if (sc == null) {
                    reply = "FAIL|Unknown scheme " + r.schemeCd.getValue().trim();
                } else if ("P".equalsIgnoreCase(r.buySell.getValue().trim()) && amt < sc.sipMin) {
                    reply = "FAIL|Minimum purchase amount is " + f2(sc.sipMin); // the minimum the app shows (sipmininstamt)
                } else {
                    State.MfOrder o = new State.MfOrder();
                    o.orderNo = String.valueOf(srv.state.nextId() % 100000000); // the app's order id field holds 8 characters
                    o.client = st.code;
                    o.schemeCode = sc.code;
                    o.schemeName = sc.name;
                    o.buySell = r.buySell.getValue().trim();
                    o.transCode = r.transCode.getValue().trim();
                    o.amount = amt > 0 ? amt : units * sc.nav;
                    o.units = units > 0 ? units : amt / sc.nav;
                    o.nav = sc.nav;
                    o.refNo = r.refNo.getValue().trim();
                    o.folio = r.folioNo.getValue().trim();
                    o.time = System.currentTimeMillis();
                    o.remarks = "Order placed";
                    synchronized (st) {
                        st.mfOrders.add(o);
                    }
                    reply = "SUCCESS|Order " + o.orderNo + " placed for " + sc.name + " (" + f2(o.amount) + ")";
                }
                // as the app reads it: transCode|uniqueRefNo|orderNo|userId|memberId|clientCode|remarks|successFlag (0 ok)
                String[] rp = reply.split("\\|", 2);
                boolean ok = rp[0].equals("SUCCESS");
                String orderNo = ok ? rp[1].split(" ")[1] : "0";
                srv.sendText(s, 1302, r.transCode.getValue().trim() + "|" + r.refNo.getValue().trim() + "|" + orderNo + "|" + st.code + "|STANDIN|"
                        + st.code + "|" + rp[1] + "|" + (ok ? "0" : "1"));
                break;
            }
            case 1306: {
                StructSIPOrderReq r = new StructSIPOrderReq(body);
                State.ClientState st = st(s, r.clientCode.getValue());
                Data.Scheme sc = scheme(r.schemeCd.getValue());
                double inst = parse(r.installmentAmt.getValue());
                String refNo = String.valueOf(srv.state.nextId());
                String ok, msg;
                State.MfOrder c = "CXL".equalsIgnoreCase(r.transCode.getValue().trim()) ? mfOrder(st, r.RegID.getValue()) : null;
                if (c != null) {
                    c.transCode = "CXL";
                    c.remarks = "SIP cancelled";
                    ok = "0";
                    msg = "SIP " + c.orderNo + " cancelled for " + c.schemeName;
                } else if (sc == null) {
                    ok = "1";
                    msg = "Unknown scheme";
                } else if (inst < sc.sipMin || (sc.sipMax > 0 && inst > sc.sipMax)) {
                    ok = "1";
                    msg = "Installment must be between " + f2(sc.sipMin) + " and " + f2(sc.sipMax);
                } else {
                    State.MfOrder o = new State.MfOrder();
                    o.orderNo = refNo;
                    o.client = st.code;
                    o.schemeCode = sc.code;
                    o.schemeName = sc.name;
                    o.buySell = "P";
                    o.sip = true;
                    o.amount = inst;
                    o.units = inst / sc.nav;
                    o.nav = sc.nav;
                    o.installments = (int) parse(r.noOfInstallment.getValue());
                    o.frequency = r.freqType.getValue().trim();
                    o.startDate = r.startDate.getValue().trim();
                    o.time = System.currentTimeMillis();
                    o.remarks = "SIP registered";
                    synchronized (st) {
                        st.mfOrders.add(o);
                    }
                    ok = "0";
                    msg = "SIP registered for " + sc.name + ", registration " + refNo;
                }
                // '|' separated: trans code, reference, order/registration id, user, member, client, message, flag
                srv.sendText(s, 1306, "NEW|" + refNo + "|" + refNo + "|" + st.code + "|STANDIN|" + st.code + "|" + msg + "|" + ok);
                break;
            }
            case 1303:
            case 1307: {
                State.ClientState st = st(s, clientOf(s, body));
                boolean sip = code == 1307;
                List<Map<String, ?>> rows = new ArrayList<>();
                SimpleDateFormat tf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                synchronized (st) {
                    for (State.MfOrder o : st.mfOrders) {
                        // 1303: the lump-sum orders; 1307: all orders, mfcode 1 lump sum, 2 SIP
                        if (!sip && o.sip) continue;
                        // flat keys as the app's mfTags reads them
                        rows.add(row("schemecode", o.schemeCode, "schemename", o.schemeName, "qty", f2(o.units), "amount", f2(o.amount),
                                "transcode", o.transCode == null || o.transCode.isEmpty() ? "NEW" : o.transCode, "orderno", o.orderNo, "successflag", "0",
                                "uniquerefno", o.refNo == null || o.refNo.isEmpty() ? o.orderNo : o.refNo, "ordertime", tf.format(new Date(o.time)),
                                "clientcode", o.client, "buysell", o.buySell, "remarks", o.remarks, "mfcode", o.sip ? "2" : "1",
                                "sipregid", o.sip ? o.orderNo : "", "installmentamt", f2(o.amount), "noofinstallment", String.valueOf(o.installments),
                                "startdate", o.startDate == null ? "" : o.startDate, "stopdate", "", "freqtype", o.frequency == null ? "" : o.frequency));
                    }
                }
                srv.sendJsonList(s, code, rows, false);
                break;
            }
            case 1310:
            case 1311: {
                MFBasicReqStructure r = new MFBasicReqStructure(body);
                String[] v = strings(r);
                State.ClientState st = st(s, v.length > 0 ? v[0] : "");
                String cat = v.length > 1 ? v[1] : "";
                // 1310: the scheme categories (id, catname); 1311: the schemes of one category, keyed as 1301
                List<Map<String, ?>> rows = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                for (Data.Scheme sc : srv.data.schemes) {
                    if (code == 1310) {
                        if (!seen.contains(sc.catId)) {
                            seen.add(sc.catId);
                            rows.add(row("id", sc.catId, "catname", sc.type));
                        }
                    } else if (cat.isEmpty() || cat.equals(sc.catId)) {
                        rows.add(row("amccode", sc.amcCode, "amcname", sc.amcName, "schemecode", sc.code, "schemename", sc.name,
                                "schemeisin", sc.isin, "sipmininstamt", f2(sc.sipMin), "sipmaxinstamt", f2(sc.sipMax), "sipmultiplieramt", f2(sc.multiplier),
                                "schemetype", sc.type, "nav", f2(sc.nav), "category", sc.category));
                    }
                }
                srv.sendJsonList(s, code, rows, false);
                break;
            }
            default: {
                // 1312: MF access for the client: "100|<password>" when allowed
                State.ClientState st = st(s, clientOf(s, body));
                Data.Client c = srv.data.client(st.code);
                srv.sendText(s, 1312, c == null ? "101|Client not registered for mutual funds" : "100|" + Wire.sha1(st.code + c.pan).substring(0, 12));
                break;
            }
        }
    }

    private static String[] strings(Object s) {
        List<String> v = new ArrayList<>();
        for (structure.BaseStructure b : Wire.fields(s)) if (b instanceof structure.StructString) v.add(((structure.StructString) b).getValue().trim());
        return v.toArray(new String[0]);
    }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v.trim().replace(",", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ CIBIL

    /** Days between two CIBIL report requests. */
    static final int CIBIL_DAYS = 30;

    private void cibil(IoSession s, int code, byte[] body) {
        switch (code) {
            case 3930: {
                State.ClientState st = st(s, clientOf(s, body));
                Data.Client c = srv.data.client(st.code);
                StructClientInfo i = new StructClientInfo();
                if (c != null) {
                    String[] a = (c.address + "    ").split(" ");
                    String addr = c.address.replace("|", " ");
                    Wire.setAll(i, c.code, c.name, c.mobile, c.email, c.pan, new SimpleDateFormat("dd/MM/yyyy").format(c.dob) + " 00:00:00", "1",
                            addr + "| | |" + (a.length > 0 ? a[a.length - 1] : "") + "|000000|NA");
                }
                srv.send(s, 3930, i);
                break;
            }
            case 3929:
            case 3932: {
                String clientCode;
                if (code == 3929) clientCode = new StructCibilReportReq(body).clientCode.getValue();
                else clientCode = new StructCibilNextReq(body).clientCode.getValue();
                State.ClientState st = st(s, clientCode);
                if (code == 3929) st.lastCibilRequest = System.currentTimeMillis();
                srv.sendText(s, code, cibilReport(st));
                break;
            }
            default: {
                // status 3: no earlier request; 1: last request over CIBIL_DAYS ago; 2: not yet allowed.
                // msg: "last request date|next allowed date"
                StructCibilNextReq r = new StructCibilNextReq(body);
                State.ClientState st = st(s, r.clientCode.getValue());
                Data.Client c = srv.data.client(st.code);
                StructCibilNextResp a = new StructCibilNextResp();
                boolean ok = c != null && c.pan.equalsIgnoreCase(r.pan.getValue().trim());
                long last = st.lastCibilRequest, next = last + CIBIL_DAYS * 86400000L;
                SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                a.status.setValue(!ok ? 0 : last == 0 ? 3 : System.currentTimeMillis() >= next ? 1 : 2);
                a.msg.setValue(!ok ? "PAN does not match our records" : last == 0 ? "" : f.format(new Date(last)) + "|" + f.format(new Date(next)));
                srv.send(s, 3931, a);
                break;
            }
        }
    }

    /** A credit report built from the client master and the client's ledger (score from the ledger size). */
    private String cibilReport(State.ClientState st) {
        Data.Client c = srv.data.client(st.code);
        Map<String, Object> root = new LinkedHashMap<>();
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("fullName", c == null ? st.code : c.name);
        body.put("pan", c == null ? "" : c.pan);
        body.put("mobile", c == null ? "" : c.mobile);
        root.put("RequestBodyType", body);
        Map<String, Object> report = new LinkedHashMap<>();
        Map<String, Object> score = new LinkedHashMap<>();
        double ledger = c == null ? 0 : c.ledger;
        score.put("ScoreValue", (int) Math.min(900, 650 + Math.log10(Math.max(10, ledger)) * 40));
        report.put("ScoreType", score);
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("recentAccount", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        summary.put("singleHighestSanctionAmount", f2(ledger * 2));
        summary.put("totalMonthlyPaymentAmount", f2(ledger * 0.02));
        summary.put("accountStatus", "Active");
        report.put("CreditReportSummaryType", summary);
        List<Map<String, Object>> accounts = new ArrayList<>();
        Map<String, Object> acc = new LinkedHashMap<>();
        acc.put("accountStatus", "Active");
        acc.put("fullName", c == null ? st.code : c.name);
        acc.put("recentAccount", c == null ? "" : c.bank + " " + c.account);
        acc.put("singleHighestSanctionAmount", f2(ledger * 2));
        acc.put("totalMonthlyPaymentAmount", f2(ledger * 0.02));
        accounts.add(acc);
        report.put("accountDetailsType", accounts);
        root.put("ReportType", report);
        return srv.gson.toJson(root);
    }
}
