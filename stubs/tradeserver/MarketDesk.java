/*
 * Stand-in for the broker's trading server: watch groups and market data. Groups per client (13
 * list, 16 scrips of a group, 17/18 add/remove a scrip, 19/20 add/delete a group, 27 recently viewed),
 * scrip master and search (10001, 701, 703, 704, 702 details, 23001 futures of a symbol, 6608/6609
 * contract description, 14 scrip names), rates computed by Rates (5001 with streaming after
 * 5099/380, 5002 depth until 6099, 5015 best bid/offer, 335 indices list, 382 index push, 29 tick
 * history, 2001 and 5011-5013 movers, 9011 option chain, 9012 pivot levels, 1010 span) and market
 * status (5005, 5061, 5027 events).
 */
package tradeserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.session.IoSession;

import com.bridafen.manubhai.bridafen.watches.strct.StructOpenPriceH3L3Req;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.req.structure.StructAddDeleteGroupReq;
import com.bridafen.manubhai.req.structure.StructAddScripInGroupReq;
import com.bridafen.manubhai.req.structure.StructAddscripRequest;
import com.bridafen.manubhai.req.structure.StructCallPutOptionsReq;
import com.bridafen.manubhai.req.structure.StructFutScripDetailsReq;
import com.bridafen.manubhai.req.structure.StructGroupTokenListReq;
import com.bridafen.manubhai.req.structure.StructMobGroupsListRequest;
import com.bridafen.manubhai.req.structure.StructMobNSEBSESearch;
import com.bridafen.manubhai.req.structure.StructMultiAddscripReq;
import com.bridafen.manubhai.req.structure.StructSearchScripReq;
import com.bridafen.manubhai.req.structure.StructStopScrip;
import com.bridafen.manubhai.req.structure.StructWatchesRatesReq;
import com.bridafen.manubhai.req.structure.analytics.LatestSpanMD;
import com.bridafen.manubhai.req.structure.analytics.StructScripNamesReq;
import com.bridafen.manubhai.respstructure.StructAddDeleteGroupResp;
import com.bridafen.manubhai.respstructure.StructBestBidOff;
import com.bridafen.manubhai.respstructure.StructContractDescription;
import com.bridafen.manubhai.respstructure.StructFutScripCodes;
import com.bridafen.manubhai.respstructure.StructGetFutScripDetails;
import com.bridafen.manubhai.respstructure.StructGroupNames;
import com.bridafen.manubhai.respstructure.StructGroupTokenListResp;
import com.bridafen.manubhai.respstructure.StructGroupsListResponse;
import com.bridafen.manubhai.respstructure.StructIndex;
import com.bridafen.manubhai.respstructure.StructIndicesArrResp;
import com.bridafen.manubhai.respstructure.StructIndicesResp;
import com.bridafen.manubhai.respstructure.StructMDDetail;
import com.bridafen.manubhai.respstructure.StructMktDepth;
import com.bridafen.manubhai.respstructure.StructMktEvent;
import com.bridafen.manubhai.respstructure.StructMktStatus;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.respstructure.StructMobTickDataResponse;
import com.bridafen.manubhai.respstructure.StructScripDetails;
import com.bridafen.manubhai.respstructure.StructSearchScripResp;
import com.bridafen.manubhai.respstructure.StructSecMktStatusClient;
import com.bridafen.manubhai.respstructure.StructSecurityInfo;
import com.bridafen.manubhai.respstructure.StructWatchesRates;
import com.bridafen.manubhai.respstructure.analytics.LatestSPAN;
import com.bridafen.manubhai.respstructure.analytics.StructScripName;
import com.bridafen.manubhai.respstructure.analytics.StructScripNames;
import com.bridafen.manubhai.sudip.masterdownload.ScripMasterResponse;
import com.bridafen.manubhai.sudip.masterdownload.ScripmasterModel;

public class MarketDesk extends StandInServer.Desk {

    private static final int[] EXCHANGES = {0, 1, 2, 3, 4, 6};
    /** Last rate streamed per session and token, so only changes are pushed. */
    private final Map<IoSession, Map<Integer, Double>> streamed = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<IoSession, Integer> depthOf = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<Integer, Integer> lastStatus = new HashMap<>();

    public MarketDesk(StandInServer srv) {
        super(srv);
    }

    /** Prices of NSE currency go out scaled by 100000 (the app divides them back). */
    static float px(Data.Scrip s, double v) {
        return (float) (s != null && s.exch == 3 ? v * 100000.0 : v);
    }

    @Override
    public boolean handle(IoSession s, int code, byte[] body) throws Exception {
        switch (code) {
            case 13: groups(s, body); return true;
            case 16: groupTokens(s, body); return true;
            case 17:
            case 18:
            case 27: addRemoveScrip(s, code, body); return true;
            case 19:
            case 20: addDeleteGroup(s, code, body); return true;
            case 5001: subscribeOne(s, body); return true;
            case 5099: subscribeMany(s, body); return true;
            case 380: startStop(s, body); return true;
            case 5002: depth(s, body, true); return true;
            case 6099: depthOf.remove(s); return true;
            case 702: scripDetails(s, body); return true;
            case 703:
            case 701: search(s, code, body); return true;
            case 704: otherExchange(s, body); return true;
            case 23001: futures(s, body); return true;
            case 6608:
            case 6609: contract(s, code, body); return true;
            case 10001: master(s); return true;
            case 14: scripNames(s, body); return true;
            case 335: indices(s); return true;
            case 29: ticks(s, body); return true;
            case 2001: movers(s, code, new StructWatchesRatesReq(body).segment.getValue(), new StructWatchesRatesReq(body).watcheType.getValue()); return true;
            case 5011:
            case 5012:
            case 5013: moverList(s, code, Wire.read(new StructAddscripRequest(), body).scripCode.getValue()); return true;
            case 9011: optionChain(s, body); return true;
            case 9012: pivots(s, body); return true;
            case 1010: span(s, body); return true;
            case 5005: srv.send(s, 5005, status(System.currentTimeMillis())); return true;
            case 5061: secStatus(s); return true;
            default: return false;
        }
    }

    // ------------------------------------------------------------------ groups

    private State.ClientState owner(IoSession s, String given) {
        String c = given == null ? "" : given.trim();
        return srv.state.get(c.isEmpty() ? srv.client(s) : c);
    }

    /** 13: the client's groups of one segment; the segment is echoed. */
    private void groups(IoSession s, byte[] body) throws Exception {
        StructMobGroupsListRequest req = new StructMobGroupsListRequest(body);
        int seg = req.segment.getValue();
        State.ClientState st = owner(s, req.clientCode.getValue());
        List<byte[]> recs = new ArrayList<>();
        synchronized (st) {
            for (State.Group g : st.groups.values()) {
                if (g.segment != seg) continue;
                StructGroupNames n = new StructGroupNames();
                n.groupCode.setValue(g.code);
                n.groupName.setValue(g.name);
                n.groupSize.setValue(Math.max(g.tokens.size(), 50));
                recs.add(Wire.bytes(n));
            }
        }
        StructGroupsListResponse r = new StructGroupsListResponse();
        r.noOfRecs.setValue(recs.size());
        r.segment.setValue(seg);
        srv.send(s, 13, Wire.join(Wire.bytes(r), Wire.join(recs.toArray(new byte[0][]))));
    }

    private void groupTokens(IoSession s, byte[] body) {
        StructGroupTokenListReq req = Wire.read(new StructGroupTokenListReq(), body);
        State.ClientState st = owner(s, req.clientCode.getValue());
        long gc = req.groupCode.getValue();
        List<byte[]> recs = new ArrayList<>();
        synchronized (st) {
            State.Group g = st.groups.get(gc);
            if (g != null) {
                for (int t : g.tokens) {
                    Data.Scrip sc = srv.data.scrip(t);
                    if (sc == null) continue;
                    GroupScripDetails d = new GroupScripDetails();
                    d.scripCode.setValue(t);
                    d.scripName.setValue(sc.displayName());
                    recs.add(Wire.bytes(d));
                }
            }
        }
        StructGroupTokenListResp r = new StructGroupTokenListResp();
        r.noOfRecs.setValue(recs.size());
        r.segment.setValue(req.segment.getValue());
        r.groupCode.setValue(gc);
        srv.send(s, 16, Wire.join(Wire.bytes(r), Wire.join(recs.toArray(new byte[0][]))));
    }

    /** 17 adds and 18 removes a scrip in a named group; 27 records it in the recently viewed group (98). */
    private void addRemoveScrip(IoSession s, int code, byte[] body) {
        StructAddScripInGroupReq req = Wire.read(new StructAddScripInGroupReq(), body);
        State.ClientState st = owner(s, req.clientCode.getValue());
        int token = req.scripCode.getValue();
        if (srv.data.scrip(token) == null) return;
        String name = req.groupName.getValue().trim();
        synchronized (st) {
            State.Group g = null;
            if (code == 27) {
                g = st.groups.get(98L);
            } else {
                for (State.Group x : st.groups.values()) if (x.name.equalsIgnoreCase(name)) g = x;
                if (g == null) {
                    try {
                        g = st.groups.get(Long.parseLong(name));
                    } catch (NumberFormatException e) {
                        g = null;
                    }
                }
            }
            if (g == null) return;
            Integer t = token;
            if (code == 18) {
                g.tokens.remove(t);
            } else if (!g.tokens.contains(t)) {
                if (code == 27) {
                    g.tokens.add(0, t);
                    while (g.tokens.size() > 20) g.tokens.remove(g.tokens.size() - 1);
                } else {
                    g.tokens.add(t);
                }
            }
        }
    }

    private void addDeleteGroup(IoSession s, int code, byte[] body) {
        StructAddDeleteGroupReq req = new StructAddDeleteGroupReq(body);
        State.ClientState st = owner(s, req.clientCode.getValue());
        String name = req.groupName.getValue().trim();
        // the app reads success 0 as done, any other value as refused with msg
        StructAddDeleteGroupResp r = new StructAddDeleteGroupResp();
        synchronized (st) {
            State.Group found = null;
            for (State.Group g : st.groups.values()) if (g.segment == 500 && g.name.equalsIgnoreCase(name)) found = g;
            if (code == 19) {
                if (name.isEmpty() || found != null) {
                    r.success.setValue(1);
                    r.msg.setValue(name.isEmpty() ? "Group name required" : "Group already exists");
                } else {
                    State.Group g = new State.Group();
                    long max = 100;
                    for (long k : st.groups.keySet()) max = Math.max(max, k);
                    g.code = max + 1;
                    g.name = name;
                    g.segment = 500;
                    st.groups.put(g.code, g);
                    r.success.setValue(0);
                    r.grpCode.setValue(g.code);
                    r.msg.setValue("Group " + name + " added");
                }
            } else {
                if (found == null) {
                    r.success.setValue(1);
                    r.msg.setValue("No such group");
                } else {
                    st.groups.remove(found.code);
                    r.success.setValue(0);
                    r.grpCode.setValue(found.code);
                    r.msg.setValue("Group " + name + " deleted");
                }
            }
        }
        srv.send(s, code, r);
    }

    // ------------------------------------------------------------------ rates

    public StructMktWatch mktWatch(Data.Scrip sc) {
        Rates.Quote q = srv.rates.quote(sc, System.currentTimeMillis());
        StructMktWatch m = new StructMktWatch();
        m.token.setValue(sc.token);
        m.segment.setValue(sc.exch);
        m.lastRate.setValue(px(sc, q.ltp));
        m.lastQty.setValue(q.ltq);
        m.totalQty.setValue(q.volume);
        m.high.setValue(px(sc, q.high));
        m.low.setValue(px(sc, q.low));
        m.openRate.setValue(px(sc, q.open));
        m.prevClose.setValue(px(sc, q.prevClose));
        m.avgRate.setValue(px(sc, q.avg));
        m.bestBidQty.setValue(q.bidQty);
        m.bestBidRate.setValue(px(sc, q.bid));
        m.bestAskQty.setValue(q.askQty);
        m.bestAskRate.setValue(px(sc, q.ask));
        m.totalBidQty.setValue(q.totalBid);
        m.totalAskQty.setValue(q.totalAsk);
        m.time.setValue(new Date(q.time));
        m.openInterest.setValue(q.oi);
        m.deltaOI.setValue(q.deltaOi);
        m.dayHighOI.setValue(q.oi);
        m.dayLowOI.setValue(Math.max(0, q.oi - q.deltaOi));
        m.upperCircuit.setValue(px(sc, q.upper));
        m.lowerCircuit.setValue(px(sc, q.lower));
        m.highestEver.setValue(px(sc, q.yearHigh));
        m.lowestEver.setValue(px(sc, q.yearLow));
        m.xToken.setValue(sc.pair);
        m.prevInd.setValue(q.ltp >= q.prevClose ? 1 : 2);
        m.buyVol.setValue(q.volume / 2 + q.bidQty);
        m.sellVol.setValue(q.volume / 2 + q.askQty);
        m.ltq.setValue(q.ltq);
        return m;
    }

    private void subscribe(IoSession s, int token) {
        srv.watches.setSocketList(String.valueOf(token), s);
    }

    /** 5001: the rate now, and the token joins the session's stream. */
    private void subscribeOne(IoSession s, byte[] body) {
        StructAddscripRequest req = Wire.read(new StructAddscripRequest(), body);
        Data.Scrip sc = srv.data.scrip(req.scripCode.getValue());
        if (sc == null) return;
        subscribe(s, sc.token);
        sendRate(s, sc);
    }

    private void sendRate(IoSession s, Data.Scrip sc) {
        StructMktWatch m = mktWatch(sc);
        streamed.computeIfAbsent(s, k -> new java.util.concurrent.ConcurrentHashMap<>()).put(sc.token, (double) m.lastRate.getValue());
        srv.send(s, 5001, m);
        if (sc.isIndex()) srv.send(s, 382, index(sc));
    }

    private void subscribeMany(IoSession s, byte[] body) {
        StructMultiAddscripReq req = new StructMultiAddscripReq(body);
        BaseStructureReader r = new BaseStructureReader(req);
        for (int t : r.tokens()) {
            Data.Scrip sc = srv.data.scrip(t);
            if (sc == null) continue;
            subscribe(s, t);
            sendRate(s, sc);
        }
    }

    /** Reads the scrip codes of a StructMultiAddscripReq: numOfScrip, then the int slots in field order. */
    private static final class BaseStructureReader {
        private final List<Integer> list = new ArrayList<>();

        BaseStructureReader(StructMultiAddscripReq req) {
            int n = req.numOfScrip.getValue();
            for (structure.BaseStructure f : Wire.fields(req)) {
                if (list.size() >= n) break;
                if (f instanceof structure.StructInt) {
                    int v = ((structure.StructInt) f).getValue();
                    if (v != 0) list.add(v);
                }
            }
        }

        List<Integer> tokens() {
            return list;
        }
    }

    /** 380: stream the tokens of the group to start and stop the tokens of the group to stop. */
    private void startStop(IoSession s, byte[] body) {
        StructStopScrip req = Wire.read(new StructStopScrip(new byte[0]), body);
        State.ClientState st = owner(s, req.clCode.getValue());
        List<Integer> start = new ArrayList<>(), stop = new ArrayList<>();
        synchronized (st) {
            State.Group a = st.groups.get(req.startGrpCode.getValue());
            State.Group b = st.groups.get(req.stopGrpCode.getValue());
            if (a != null) start.addAll(a.tokens);
            if (b != null) stop.addAll(b.tokens);
        }
        stop.removeAll(start);
        Map<Integer, Double> mine = streamed.get(s);
        for (int t : stop) {
            List<IoSession> l = srv.watches.getSocketList(String.valueOf(t));
            if (l != null) l.remove(s);
            if (mine != null) mine.remove(t);
        }
        for (int t : start) {
            Data.Scrip sc = srv.data.scrip(t);
            if (sc == null) continue;
            subscribe(s, t);
            sendRate(s, sc);
        }
    }

    private void depth(IoSession s, byte[] body, boolean keep) {
        StructAddscripRequest req = Wire.read(new StructAddscripRequest(), body);
        Data.Scrip sc = srv.data.scrip(req.scripCode.getValue());
        if (sc == null) return;
        if (keep) depthOf.put(s, sc.token);
        sendDepth(s, sc);
    }

    private void sendDepth(IoSession s, Data.Scrip sc) {
        Rates.Quote q = srv.rates.quote(sc, System.currentTimeMillis());
        double[][] lv = srv.rates.depth(sc);
        StructMktDepth d = new StructMktDepth();
        d.token.setValue(sc.token);
        d.xToken.setValue(sc.pair);
        d.totalBidQty.setValue(q.totalBid);
        d.totalOffQty.setValue(q.totalAsk);
        d.time.setValue(new Date());
        List<byte[]> recs = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            StructMDDetail m = new StructMDDetail();
            m.segment.setValue(sc.exch);
            m.qty.setValue((int) lv[i][1]);
            m.price.setValue(px(sc, lv[i][0]));
            m.noOfOrders.setValue((int) lv[i][2]);
            m.ordType.setValue(i < 5 ? 1 : 2);
            recs.add(Wire.bytes(m));
        }
        srv.send(s, 5002, Wire.join(Wire.bytes(d), Wire.join(recs.toArray(new byte[0][]))));
    }

    /** The app's own index codes (enums.Indices: NIFTY 1, SENSEX 101, which its footer shows); others by token. */
    static int indexCode(Data.Scrip sc) {
        for (com.bridafen.manubhai.enums.Indices i : com.bridafen.manubhai.enums.Indices.values()) {
            if (i.name.equals(sc.symbol) && i.exch == sc.exch) return i.indexCode;
        }
        return sc.token % 30000;
    }

    public StructIndex index(Data.Scrip sc) {
        Rates.Quote q = srv.rates.quote(sc, System.currentTimeMillis());
        StructIndex x = new StructIndex(new byte[0]);
        x.indexName.setValue(sc.name.length() > 21 ? sc.name.substring(0, 21) : sc.name);
        x.indexCode.setValue(indexCode(sc));
        x.indexValue.setValue((float) q.ltp);
        x.highIndexValue.setValue((float) q.high);
        x.lowIndexValue.setValue((float) q.low);
        x.openingIndex.setValue((float) q.open);
        x.closingIndex.setValue((float) q.prevClose);
        x.percentChange.setValue((float) q.changePct());
        x.yearlyHigh.setValue((float) q.yearHigh);
        x.yearlyLow.setValue((float) q.yearLow);
        int up = 0, down = 0;
        for (Data.Scrip o : srv.data.allScrips()) {
            if (o.exch != sc.exch || !o.isCash() || o.isIndex()) continue;
            if (srv.rates.ltp(o.token) >= srv.rates.prevClose(o, System.currentTimeMillis())) up++; else down++;
        }
        x.noOfUpMoves.setValue(up);
        x.noOfDownMoves.setValue(down);
        x.marketCapitalisation.setValue((long) (q.ltp * 1000000L));
        x.time.setValue(new Date());
        return x;
    }

    /** 335: the indices shown on the home screen footer/grid. */
    private void indices(IoSession s) {
        List<byte[]> recs = new ArrayList<>();
        for (Data.Scrip sc : srv.data.allScrips()) {
            if (!sc.isIndex()) continue;
            StructIndicesArrResp a = new StructIndicesArrResp(new byte[0]);
            a.exch.setValue(sc.exch);
            a.scripCode.setValue(indexCode(sc)); // the grid looks its 382 values up by the index code
            a.scripName.setValue(sc.symbol);
            a.expiry.setValue(0);
            a.isIndices.setValue(true);
            recs.add(Wire.bytes(a));
        }
        for (Data.Scrip sc : srv.data.allScrips()) {
            if (sc.isFuture() && sc.exch == 2 && sc.underlying == 26000 && recs.size() < 4) {
                StructIndicesArrResp a = new StructIndicesArrResp(new byte[0]);
                a.exch.setValue(sc.exch);
                a.scripCode.setValue(sc.token);
                a.scripName.setValue(sc.symbol + " FUT");
                a.expiry.setValue(sc.expiry);
                a.isIndices.setValue(false);
                recs.add(Wire.bytes(a));
                break;
            }
        }
        StructIndicesResp r = new StructIndicesResp();
        r.noOfRecs.setValue(recs.size());
        r.dc.setValue(1);
        srv.send(s, 335, Wire.join(Wire.bytes(r), Wire.join(recs.toArray(new byte[0][]))));
        indexFeed(s);
    }

    /** The indices' rates and their 382 from now on: with the indices list (335) and on each sign-in (1, 62). */
    public void indexFeed(IoSession s) {
        for (Data.Scrip sc : srv.data.allScrips()) {
            if (!sc.isIndex()) continue;
            subscribe(s, sc.token);
            sendRate(s, sc);
        }
    }

    // ------------------------------------------------------------------ scrip master and search

    public StructScripDetails details(Data.Scrip sc) {
        StructScripDetails d = new StructScripDetails();
        d.exchange.setValue(sc.exch);
        d.scripCode.setValue(sc.token);
        d.symbol.setValue(sc.symbol);
        d.expiry.setValue(Wire.secs(sc.expiry));
        d.cpType.setValue(sc.cpType); // scrips.csv holds the wire value: CE/PE, XX for a future, empty otherwise
        d.strikeRate.setValue(px(sc, sc.strike));
        d.mktLot.setValue(Math.max(1, sc.lot));
        d.exchageName.setValue(exchName(sc.exch));
        d.multiplier.setValue(sc.exch == 3 ? 1000 : 1);
        d.underlyingType.setValue(sc.isIndex() || sc.instrument.endsWith("IDX") ? 1 : 0);
        d.series.setValue(sc.series.length() > 2 ? sc.series.substring(0, 2) : sc.series);
        d.tickSize.setValue(px(sc, sc.tick));
        d.limitQty.setValue(Math.max(1, sc.lot) * 1000);
        // a fraction, which the field carries in hundredths (0.125 would go as 0.13): the depth's details show
        // haircut x 100 as the haircut %
        d.haircut.setValue(sc.isCash() ? 0.12f : 0f);
        d.tradeForTrade.setValue(false);
        d.mwplHit.setValue(false);
        double ltp = srv.rates.ltp(sc.token);
        d.span.setValue((float) (sc.isCash() || sc.isIndex() ? 0 : ltp * Math.max(1, sc.lot) * 0.12));
        d.exposer.setValue((float) (sc.isCash() || sc.isIndex() ? 0 : ltp * Math.max(1, sc.lot) * 0.03));
        return d;
    }

    static String exchName(int exch) {
        switch (exch) {
            case 0: return "NSE";
            case 1: return "BSE";
            case 2: return "NSEFO";
            case 3: return "NSECUR";
            case 4: return "MCX";
            case 5: return "MCXCURR";
            case 6: return "NCDEX";
            case 8: return "BSEFO";
            default: return "EXCH" + exch;
        }
    }

    private void scripDetails(IoSession s, byte[] body) {
        StructAddscripRequest req = Wire.read(new StructAddscripRequest(), body);
        Data.Scrip sc = srv.data.scrip(req.scripCode.getValue());
        if (sc == null) {
            StructScripDetails d = new StructScripDetails();
            d.scripCode.setValue(req.scripCode.getValue());
            srv.send(s, 702, d);
            return;
        }
        srv.send(s, 702, details(sc));
    }

    /** 703 (add-scrip search) and 701 (futures watch search): symbol or name containing the text. */
    private void search(IoSession s, int code, byte[] body) {
        StructSearchScripReq req = new StructSearchScripReq(body);
        String text = req.searchText.getValue().trim().toUpperCase();
        int exch = req.exchange.getValue();
        List<byte[]> recs = new ArrayList<>();
        for (Data.Scrip sc : srv.data.allScrips()) {
            if (exch >= 0 && exch != 100 && sc.exch != exch) continue;
            if (code == 701 && !(sc.isFuture() || sc.isOption())) continue;
            if (!text.isEmpty() && !sc.symbol.toUpperCase().contains(text) && !sc.name.toUpperCase().contains(text)) continue;
            GroupScripDetails d = new GroupScripDetails();
            d.scripCode.setValue(sc.token);
            d.scripName.setValue(sc.displayName());
            recs.add(Wire.bytes(d));
        }
        StructSearchScripResp r = new StructSearchScripResp();
        r.dc.setValue(1);
        r.noOfRecs.setValue(recs.size());
        srv.send(s, code, Wire.join(Wire.bytes(r), Wire.join(recs.toArray(new byte[0][]))));
    }

    /** 704: the same security on the other cash exchange. */
    private void otherExchange(IoSession s, byte[] body) {
        StructMobNSEBSESearch req = new StructMobNSEBSESearch(body);
        Data.Scrip sc = srv.data.scrip(req.scripCode.getValue());
        GroupScripDetails d = new GroupScripDetails();
        Data.Scrip other = sc == null ? null : srv.data.scrip(sc.pair);
        if (other != null) {
            d.scripCode.setValue(other.token);
            d.scripName.setValue(other.displayName());
        }
        srv.send(s, 704, d);
    }

    /** 23001: the futures of a symbol with their expiries, then their rates. */
    private void futures(IoSession s, byte[] body) {
        StructFutScripDetailsReq req = new StructFutScripDetailsReq(body);
        String name = req.scripName.getValue().trim().toUpperCase();
        List<Data.Scrip> list = new ArrayList<>();
        for (Data.Scrip sc : srv.data.allScrips()) if (sc.isFuture() && sc.symbol.equalsIgnoreCase(name)) list.add(sc);
        list.sort(Comparator.comparing(x -> x.expiry));
        List<byte[]> recs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            StructFutScripCodes c = new StructFutScripCodes(new byte[0]);
            c.expiryDate.setValue(list.get(i).expiry);
            c.expiryFlag.setValue(i);
            c.scripCode.setValue(list.get(i).token);
            recs.add(Wire.bytes(c));
        }
        StructGetFutScripDetails r = new StructGetFutScripDetails();
        r.noOfRecs.setValue(recs.size());
        r.scripName.setValue(name);
        r.dc.setValue(1);
        srv.send(s, 23001, Wire.join(Wire.bytes(r), Wire.join(recs.toArray(new byte[0][]))));
        // the app never asks rates of the listed futures (it reads them as 5001 comes): they stream from here on
        for (Data.Scrip sc : list) { subscribe(s, sc.token); sendRate(s, sc); }
    }

    private void contract(IoSession s, int code, byte[] body) {
        StructAddscripRequest req = Wire.read(new StructAddscripRequest(), body);
        Data.Scrip sc = srv.data.scrip(req.scripCode.getValue());
        if (sc == null) return;
        if (code == 6609 || sc.isCash()) {
            StructSecurityInfo i = new StructSecurityInfo(new byte[0]);
            i.scripCode.setValue(sc.token);
            i.name.setValue(sc.symbol);
            i.isin.setValue(sc.isin);
            i.faceValue.setValue((float) sc.faceValue);
            i.mktLot.setValue(Math.max(1, sc.lot));
            i.tickSize.setValue((float) (sc.tick * 100)); // in paise: the app shows it / 100
            i.issueCapital.setValue((long) (sc.base * 1000000));
            i.freezQty.setValue(Math.max(1, sc.lot) * 100000);
            i.purpose.setValue("");
            srv.send(s, 6609, i);
            return;
        }
        StructContractDescription c = new StructContractDescription(new byte[0]);
        c.scripCode.setValue(sc.token);
        c.name.setValue(sc.displayName());
        c.information.setValue(sc.name);
        c.ulAsset.setValue(sc.symbol.length() > 10 ? sc.symbol.substring(0, 10) : sc.symbol);
        Calendar start = Calendar.getInstance();
        start.setTime(sc.expiry);
        start.add(Calendar.MONTH, -3);
        c.contStartDt.setValue(start.getTime());
        c.contEndDt.setValue(sc.expiry);
        c.deliveryUnit.setValue(sc.exch == 4 || sc.exch == 6 ? "KGS" : "QTY");
        c.deliverableQty.setValue(Math.max(1, sc.lot));
        c.tradingCurrency.setValue("INR");
        c.settingCurrency.setValue("INR");
        c.basePrice.setValue((int) Math.round(sc.base * 100));
        c.quotationUnit.setValue("1");
        c.tradingLot.setValue(String.valueOf(sc.lot));
        c.tradingUnit.setValue(String.valueOf(sc.lot));
        c.priceTick.setValue((float) sc.tick);
        c.dpr.setValue("20%");
        c.mktLot.setValue(String.valueOf(sc.lot));
        c.priceNumerator.setValue(1);
        c.priceDenominator.setValue(1);
        c.generalNumerator.setValue(1);
        c.generalDenominator.setValue(1);
        c.priceQuotation.setValue("Per unit");
        c.initMargin.setValue(12);
        c.multiplier.setValue(1);
        c.maxOrderSize.setValue(Math.max(1, sc.lot) * 100);
        c.maxOrderValue.setValue(50000000);
        c.deliveryStartDate.setValue(sc.expiry);
        c.deliveryEndDate.setValue(sc.expiry);
        c.specification.setValue(sc.instrument + " " + sc.symbol);
        c.exerciseStartDate.setValue(sc.expiry);
        c.exerciseEndDate.setValue(sc.expiry);
        c.location.setValue("");
        c.boardLotQty.setValue(Math.max(1, sc.lot));
        c.minLotQty.setValue(Math.max(1, sc.lot));
        c.freezeQty.setValue(Math.max(1, sc.lot) * 100);
        c.margin.setValue(12);
        srv.send(s, 6608, c);
    }

    /** 10001: the whole scrip master, split into frames, dc = 1 on the last. */
    private void master(IoSession s) {
        List<byte[]> recs = new ArrayList<>();
        for (Data.Scrip sc : srv.data.allScrips()) {
            ScripmasterModel m = new ScripmasterModel();
            m.scripcode.setValue(sc.token);
            m.symbol.setValue(sc.symbol.length() > 10 ? sc.symbol.substring(0, 10) : sc.symbol);
            m.exch.setValue(sc.exch);
            m.series.setValue(sc.series.length() > 2 ? sc.series.substring(0, 2) : sc.series);
            m.expiry.setValue(Wire.secs(sc.expiry));
            m.cpType.setValue(sc.cpType);
            m.strikRate.setValue(sc.strike * 100); // the app reads it in hundredths
            recs.add(Wire.bytes(m));
        }
        int per = 500;
        for (int i = 0; i < recs.size() || i == 0; i += per) {
            List<byte[]> part = recs.subList(i, Math.min(recs.size(), i + per));
            ScripMasterResponse r = new ScripMasterResponse();
            r.dc.setValue(i + per >= recs.size() ? 1 : 0);
            r.noOfRecs.setValue(part.size());
            srv.send(s, 10001, Wire.join(Wire.bytes(r), Wire.join(part.toArray(new byte[0][]))));
            if (recs.isEmpty()) break;
        }
    }

    /** 14: the names of the scrips of one exchange (analytics pickers). */
    private void scripNames(IoSession s, byte[] body) {
        StructScripNamesReq req = new StructScripNamesReq(body);
        int exch = req.exchange.getValue();
        List<byte[]> recs = new ArrayList<>();
        Map<String, Boolean> seen = new LinkedHashMap<>();
        for (Data.Scrip sc : srv.data.allScrips()) {
            boolean fno = exch == 2 && (sc.isFuture() || sc.isOption()) && sc.exch == 2;
            if (!(sc.exch == exch || fno) || sc.isIndex()) continue;
            if (seen.put(sc.symbol, true) != null) continue;
            StructScripName n = new StructScripName();
            n.scripCode.setValue(sc.token);
            n.scripName.setValue(sc.symbol);
            recs.add(Wire.bytes(n));
        }
        StructScripNames r = new StructScripNames();
        r.exch.setValue(exch);
        r.noOfRecs.setValue(recs.size());
        r.dc.setValue(1);
        srv.send(s, 14, Wire.join(Wire.bytes(r), Wire.join(recs.toArray(new byte[0][]))));
    }

    /** 29: one-minute ticks of the day so far (from 09:15), in frames, downloadComplete on the last. */
    private void ticks(IoSession s, byte[] body) {
        int token = structure.TypeConverter.byteToInt(java.util.Arrays.copyOfRange(body, 0, 4));
        Data.Scrip sc = srv.data.scrip(token);
        if (sc == null) return;
        long now = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 15);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long from = c.getTimeInMillis();
        if (from > now) from = now - 60 * 60000L;
        List<byte[]> recs = new ArrayList<>();
        for (long t = from; t <= now; t += 60000L) {
            StructMobTickDataResponse.TickData d = new StructMobTickDataResponse.TickData();
            d.time.setValue(new Date(t));
            d.rate.setValue(px(sc, srv.rates.priceAt(sc, t)));
            d.qty.setValue(Math.max(1, sc.lot) * (int) (1 + (t / 60000) % 9));
            recs.add(Wire.bytes(d));
        }
        int per = 1000;
        for (int i = 0; i < recs.size(); i += per) {
            List<byte[]> part = recs.subList(i, Math.min(recs.size(), i + per));
            StructMobTickDataResponse r = new StructMobTickDataResponse();
            r.token.setValue(token);
            r.noOfRecs.setValue(part.size());
            r.downloadComplete.setValue(i + per >= recs.size() ? 1 : 0);
            srv.send(s, 29, Wire.join(Wire.bytes(r), Wire.join(part.toArray(new byte[0][]))));
        }
    }

    /**
     * Movers of a segment: 5011 / type 1 most traded, 5012 / type 2 gainers, 5013 / type 3 losers
     * (2001 carries segment and type). Records are StructMktWatch.
     */
    private void movers(IoSession s, int code, int segment, int type) {
        // the app's 2001 carries the list code (5011-5013) as the type
        List<Data.Scrip> list = ranked(segment, type > 5000 ? type - 5010 : type);
        List<byte[]> recs = new ArrayList<>();
        for (Data.Scrip sc : list) recs.add(Wire.bytes(mktWatch(sc)));
        StructWatchesRates r = new StructWatchesRates();
        r.noOfRecs.setValue(recs.size());
        r.segment.setValue(segment);
        r.watcheType.setValue(type);
        srv.send(s, code, Wire.join(Wire.bytes(r), Wire.join(recs.toArray(new byte[0][]))));
    }

    /**
     * The movers of a segment, best first: type 1 most traded (by value), 2 gainers (the shares that
     * rose, by % rise), 3 losers (the shares that fell, by % fall); at most 20.
     */
    private List<Data.Scrip> ranked(int segment, int type) {
        List<Data.Scrip> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        Map<Integer, Rates.Quote> q = new HashMap<>();
        for (Data.Scrip sc : srv.data.allScrips()) {
            if (sc.isIndex()) continue;
            if (segment >= 0 && segment != 500 && sc.exch != segment) continue;
            Rates.Quote x = srv.rates.quote(sc, now);
            if ((type == 2 && x.changePct() <= 0) || (type == 3 && x.changePct() >= 0)) continue;
            q.put(sc.token, x);
            list.add(sc);
        }
        if (type == 1) list.sort((a, b) -> Double.compare(q.get(b.token).volume * q.get(b.token).ltp, q.get(a.token).volume * q.get(a.token).ltp));
        else if (type == 2) list.sort((a, b) -> Double.compare(q.get(b.token).changePct(), q.get(a.token).changePct()));
        else list.sort((a, b) -> Double.compare(q.get(a.token).changePct(), q.get(b.token).changePct()));
        if (list.size() > 20) list = list.subList(0, 20);
        return list;
    }

    /**
     * 5011 most traded, 5012 gainers, 5013 losers of a segment (the request's scripCode): the
     * segment and the 20 scrip rows the app reads (StructWatches). The app asks no rates of the
     * movers and shows the ones it holds, so their rates go first and stream from here on. Fewer
     * movers fill the 20 rows by repeating the last (the app keeps one row per scrip code, so each
     * shows once; a blank row would show as an empty line); none leaves them blank.
     */
    private void moverList(IoSession s, int code, int segment) {
        List<byte[]> recs = new ArrayList<>();
        for (Data.Scrip sc : ranked(segment, code - 5010)) {
            GroupScripDetails d = new GroupScripDetails();
            d.scripCode.setValue(sc.token);
            d.scripName.setValue(sc.displayName());
            recs.add(Wire.bytes(d));
            subscribe(s, sc.token);
            sendRate(s, sc);
        }
        while (recs.size() < 20) recs.add(recs.isEmpty() ? Wire.bytes(new GroupScripDetails()) : recs.get(recs.size() - 1));
        srv.send(s, code, Wire.join(structure.TypeConverter.intToByte(segment), Wire.join(recs.toArray(new byte[0][]))));
    }

    /** 9011: calls and puts of a symbol and expiry by strike, as JSON. */
    private void optionChain(IoSession s, byte[] body) {
        StructCallPutOptionsReq req = new StructCallPutOptionsReq(body);
        String sym = req.symbolName.getValue().trim();
        Map<Double, Data.Scrip[]> byStrike = new java.util.TreeMap<>();
        for (Data.Scrip sc : srv.data.allScrips()) {
            if (!sc.isOption() || !sc.symbol.equalsIgnoreCase(sym)) continue;
            Data.Scrip[] p = byStrike.computeIfAbsent(sc.strike, k -> new Data.Scrip[2]);
            p["CE".equals(sc.cpType) ? 0 : 1] = sc;
        }
        long now = System.currentTimeMillis();
        List<Map<String, ?>> rows = new ArrayList<>();
        for (Map.Entry<Double, Data.Scrip[]> e : byStrike.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("strkprice", fmt(e.getKey()));
            put(m, "c_", e.getValue()[0], now);
            put(m, "p_", e.getValue()[1], now);
            rows.add(m);
        }
        srv.sendJsonList(s, 9011, rows, true);
    }

    private void put(Map<String, Object> m, String p, Data.Scrip sc, long now) {
        if (sc == null) {
            m.put(p + "oi", "0");
            m.put(p + "chg", "0");
            m.put(p + "ltp", "0");
            return;
        }
        Rates.Quote q = srv.rates.quote(sc, now);
        m.put(p + "oi", String.valueOf(q.oi));
        m.put(p + "chg", fmt(q.changePct()));
        m.put(p + "ltp", fmt(q.ltp));
        m.put(p + "token", String.valueOf(sc.token));
    }

    static String fmt(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    /** 9012: camarilla levels from the previous day's range: buy above H3, sell below L3. */
    private void pivots(IoSession s, byte[] body) {
        StructOpenPriceH3L3Req req = new StructOpenPriceH3L3Req(body);
        int token;
        try {
            token = Integer.parseInt(req.token.getValue().trim());
        } catch (NumberFormatException e) {
            token = 0;
        }
        Data.Scrip sc = srv.data.scrip(token);
        if (sc == null) {
            for (Data.Scrip x : srv.data.allScrips()) if (x.symbol.equalsIgnoreCase(req.scripName.getValue().trim())) { sc = x; break; }
        }
        List<Map<String, ?>> rows = new ArrayList<>();
        if (sc != null) {
            long yday = System.currentTimeMillis() - 86400000L;
            Rates.Quote y = srv.rates.quote(sc, yday);
            double range = Math.max(y.high - y.low, sc.base * 0.01);
            double c = y.ltp;
            double h3 = c + range * 1.1 / 4, l3 = c - range * 1.1 / 4;
            double step = range * 0.25;
            level(rows, "H3", "", h3);
            level(rows, "BUY", "", h3);
            level(rows, "STOP LOSS", "", h3 - step);
            level(rows, "T1", "", h3 + step);
            level(rows, "T2", "", h3 + 2 * step);
            level(rows, "T3", "", h3 + 3 * step);
            level(rows, "L3", "S", l3);
            level(rows, "SELL", "S", l3);
            level(rows, "STOP LOSS", "S", l3 + step);
            level(rows, "T1", "S", l3 - step);
            level(rows, "T2", "S", l3 - 2 * step);
            level(rows, "T3", "S", l3 - 3 * step);
        }
        srv.sendJsonList(s, 9012, rows, true);
    }

    private static void level(List<Map<String, ?>> rows, String name, String side, double v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("scripname", name);
        m.put("slevel", side);
        m.put("svalue", fmt(v));
        rows.add(m);
    }

    /** 1010: SPAN and exposure margins of a derivative (12 % and 3 % of the contract value). */
    private void span(IoSession s, byte[] body) {
        LatestSpanMD req = new LatestSpanMD(body);
        Data.Scrip sc = srv.data.scrip(req.scripCode.getValue());
        if (sc == null) return;
        srv.send(s, 1010, spanOf(sc));
    }

    public LatestSPAN spanOf(Data.Scrip sc) {
        double ltp = srv.rates.ltp(sc.token);
        int lot = Math.max(1, sc.lot);
        double spanP = sc.isOption() ? 0 : 12, expP = sc.isOption() ? 0 : 3;
        LatestSPAN l = new LatestSPAN(new byte[0]);
        l.scripName.setValue(sc.displayName().length() > 40 ? sc.displayName().substring(0, 40) : sc.displayName());
        l.lotSize.setValue(lot);
        if (sc.expiry != null) l.expiry.setValue(sc.expiry);
        l.spanMgnPerc.setValue((float) spanP);
        l.expMgnPerc.setValue((float) expP);
        l.totalMgnPerc.setValue((float) (spanP + expP));
        l.spanMgnByShare.setValue((float) (ltp * spanP / 100));
        l.expMgnByShare.setValue((float) (ltp * expP / 100));
        l.totalMgnByShare.setValue((float) (ltp * (spanP + expP) / 100));
        l.spanMgnByLot.setValue((float) (ltp * lot * spanP / 100));
        l.expMgnByLot.setValue((float) (ltp * lot * expP / 100));
        l.totalMgnByLot.setValue((float) (ltp * lot * (spanP + expP) / 100));
        l.mktMovement.setValue((float) srv.rates.quote(sc, System.currentTimeMillis()).changePct());
        l.mktRate.setValue((float) ltp);
        l.expFlag.setValue(0);
        l.xToken.setValue(sc.token);
        return l;
    }

    // ------------------------------------------------------------------ market status

    /** Bit per exchange segment in each status word. */
    public StructMktStatus status(long now) {
        int pre = 0, normal = 0, post = 0, none = 0;
        for (int e : new int[]{0, 1, 2, 3, 4, 5, 6, 8}) {
            int st = Rates.status(e == 8 ? 1 : e, now);
            if (st == 1) pre |= 1 << e;
            else if (st == 2) normal |= 1 << e;
            else if (st == 3) post |= 1 << e;
            else none |= 1 << e;
        }
        // the status words are private in StructMktStatus: it is built from its own byte layout
        byte[] b = Wire.join(sh(pre), sh(normal), sh(post), sh(0), sh(post), sh(none), sh(0));
        return new StructMktStatus(b);
    }

    private static byte[] sh(int v) {
        return structure.TypeConverter.shortToByte((short) v);
    }

    /** 5061: status per exchange (scripCode carries the exchange), then the status words (5005). */
    private void secStatus(IoSession s) {
        long now = System.currentTimeMillis();
        for (int e : EXCHANGES) {
            StructSecMktStatusClient c = new StructSecMktStatusClient(new byte[0]);
            c.scripCode.setValue(e);
            c.mktStatus.setValue(Rates.status(e, now));
            srv.send(s, 5061, c);
        }
        srv.send(s, 5005, status(now));
    }

    // ------------------------------------------------------------------ streaming

    @Override
    public void tick(long now) {
        // rates that changed, to every session watching them; best bid/offer with them
        for (Map.Entry<IoSession, Map<Integer, Double>> e : streamed.entrySet()) {
            IoSession s = e.getKey();
            if (!s.isConnected()) {
                streamed.remove(s);
                depthOf.remove(s);
                continue;
            }
            List<String> scrips = srv.watches.getScripList(s);
            if (scrips == null) continue;
            for (String key : new ArrayList<>(scrips)) {
                List<IoSession> watchers = srv.watches.getSocketList(key);
                if (watchers == null || !watchers.contains(s)) continue;
                Data.Scrip sc = srv.data.scrip(Integer.parseInt(key));
                if (sc == null) continue;
                double now5001 = px(sc, srv.rates.priceAt(sc, now));
                Double last = e.getValue().get(sc.token);
                if (last != null && Math.abs(last - now5001) < 1e-6) continue;
                sendRate(s, sc);
                Rates.Quote q = srv.rates.quote(sc, now);
                StructBestBidOff b = new StructBestBidOff();
                b.token.setValue(sc.token);
                b.exch1.setValue(sc.exch);
                b.price1.setValue(px(sc, q.bid));
                b.price2.setValue(px(sc, q.ask));
                b.tBidQ.setValue(q.totalBid);
                b.tOffQ.setValue(q.totalAsk);
                srv.send(s, 5015, b);
            }
        }
        for (Map.Entry<IoSession, Integer> d : depthOf.entrySet()) {
            if (now / 1000 % 2 == 0) sendDepth(d.getKey(), srv.data.scrip(d.getValue()));
        }
        // status changes and circuit events
        for (int e : EXCHANGES) {
            int st = Rates.status(e, now);
            Integer was = lastStatus.put(e, st);
            if (was != null && was != st) {
                StructMktStatus m = status(now);
                for (IoSession s : srv.sessions()) if (!srv.client(s).isEmpty()) srv.send(s, 5005, m);
            }
        }
        if (now / 1000 % 60 == 0) events(now);
    }

    /** 5027: a scrip within 1 % of its circuit limit is announced to logged-in sessions. */
    private void events(long now) {
        for (Data.Scrip sc : srv.data.allScrips()) {
            if (sc.isIndex()) continue;
            Rates.Quote q = srv.rates.quote(sc, now);
            int ev = q.ltp >= q.upper * 0.99 ? 1 : (q.ltp <= q.lower * 1.01 ? 2 : 0);
            if (ev == 0) continue;
            StructMktEvent m = new StructMktEvent();
            m.token.setValue(sc.token);
            m.scripName.setValue(sc.displayName());
            m.lastRate.setValue(Math.round(px(sc, q.ltp) * 100));
            m.event.setValue(ev);
            for (IoSession s : srv.sessions()) if (!srv.client(s).isEmpty()) srv.send(s, 5027, m);
        }
    }
}
