/*
 * Stand-in for the broker's trading server: its analytics and "CB" dashboard services, computed from
 * the scrip master and the current rates (and, for the dashboard, the client's own trades). F&O:
 * 10 open interest, 11 latest SPAN, 12 teji/mandi, 15 strike prices, 21 option prices, 31 expiries,
 * 32 option chain. Cash: 4001 rising/falling, 4002 spreads, 4003 volume shockers, 4004 circuit
 * breakers, 4005 market-wide position limits, 4006 high/low. Dashboard: 402 MTM/trades/ledger, 403
 * MTM by day, 404 exchanges, 405 positions. With a client code (the screens' "My stocks" pin), 10, 11,
 * 12, 4002, 4004 and 4006 list only that client's shares.
 */
package tradeserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.mina.core.session.IoSession;

import com.bridafen.manubhai.req.structure.analytics.LatestSpanReq;
import com.bridafen.manubhai.req.structure.analytics.OpenInterestReq;
import com.bridafen.manubhai.req.structure.analytics.StructClientReq;
import com.bridafen.manubhai.req.structure.analytics.StructOptionChainReq;
import com.bridafen.manubhai.req.structure.analytics.StructStrikePriceReq;
import com.bridafen.manubhai.req.structure.analytics.TejiMandiReq;
import com.bridafen.manubhai.req.structure.analytics.cash.AnalyticsCashCktBreakerReq;
import com.bridafen.manubhai.req.structure.analytics.cash.AnalyticsCashSingleTagReq;
import com.bridafen.manubhai.req.structure.analytics.cash.RisingFallingReq;
import com.bridafen.manubhai.req.structure.cb.StructCBDBChartReq;
import com.bridafen.manubhai.req.structure.cb.StructDBReq;
import com.bridafen.manubhai.respstructure.analytics.LatestSPAN;
import com.bridafen.manubhai.respstructure.analytics.OpenInterest;
import com.bridafen.manubhai.respstructure.analytics.StructCPDDetails;
import com.bridafen.manubhai.respstructure.analytics.StructCBDetails;
import com.bridafen.manubhai.respstructure.analytics.StructGetExch;
import com.bridafen.manubhai.respstructure.analytics.StructGetExpiries;
import com.bridafen.manubhai.respstructure.analytics.StructGetExpiry;
import com.bridafen.manubhai.respstructure.analytics.StructLatestSpan;
import com.bridafen.manubhai.respstructure.analytics.StructOpenInterest;
import com.bridafen.manubhai.respstructure.analytics.StructOptionCalcPrice;
import com.bridafen.manubhai.respstructure.analytics.StructOptionChain;
import com.bridafen.manubhai.respstructure.analytics.StructStrikePrice;
import com.bridafen.manubhai.respstructure.analytics.StructStrikePrices;
import com.bridafen.manubhai.respstructure.analytics.StructTejiMandi;
import com.bridafen.manubhai.respstructure.analytics.TejiMandi;
import com.bridafen.manubhai.respstructure.analytics.cash.CktBreakers;
import com.bridafen.manubhai.respstructure.analytics.cash.HighLow;
import com.bridafen.manubhai.respstructure.analytics.cash.MktWide;
import com.bridafen.manubhai.respstructure.analytics.cash.RisingFalling;
import com.bridafen.manubhai.respstructure.analytics.cash.Spreads;
import com.bridafen.manubhai.respstructure.analytics.cash.StructCktBreakers;
import com.bridafen.manubhai.respstructure.analytics.cash.StructHighLow;
import com.bridafen.manubhai.respstructure.analytics.cash.StructMktWide;
import com.bridafen.manubhai.respstructure.analytics.cash.StructOptionChains;
import com.bridafen.manubhai.respstructure.analytics.cash.StructRisingFalling;
import com.bridafen.manubhai.respstructure.analytics.cash.StructSpreads;
import com.bridafen.manubhai.respstructure.analytics.cash.StructVolumeShockers;
import com.bridafen.manubhai.respstructure.analytics.cash.VolumeShocker;
import com.bridafen.manubhai.respstructure.cb.StructCBDBChart;
import com.bridafen.manubhai.respstructure.cb.StructCBDBChartResp;
import com.bridafen.manubhai.respstructure.cb.StructCBDBResp;

public class AnalyticsDesk extends StandInServer.Desk {

    private static final int GREEN = 1, RED = 2;
    /** 4004's colour: the app paints a row grey where it is 1. */
    private static final int AT_LIMIT = 1;

    public AnalyticsDesk(StandInServer srv) {
        super(srv);
    }

    /** A record built through its byte constructor (the no-argument ones of these classes pass null). */
    static <T> T blank(Class<T> c) {
        try {
            return c.getConstructor(byte[].class).newInstance((Object) new byte[0]);
        } catch (Exception e) {
            try {
                return c.getConstructor().newInstance();
            } catch (Exception e2) {
                throw new IllegalStateException(c.getName(), e2);
            }
        }
    }

    private static <T> byte[] rec(Class<T> c, Object... values) {
        T r = blank(c);
        Wire.setAll(r, values);
        return Wire.bytes(r);
    }

    private void list(IoSession s, int code, byte[] header, List<byte[]> recs) {
        srv.send(s, code, Wire.join(header, Wire.join(recs.toArray(new byte[0][]))));
    }

    @Override
    public boolean handle(IoSession s, int code, byte[] body) throws Exception {
        switch (code) {
            case 10: openInterest(s, new OpenInterestReq(body)); return true;
            case 11: latestSpan(s, new LatestSpanReq(body)); return true;
            case 12: tejiMandi(s, new TejiMandiReq(body)); return true;
            case 15: strikePrices(s, new StructStrikePriceReq(body)); return true;
            case 21: optionPrice(s, new StructStrikePriceReq(body)); return true;
            case 31: expiries(s); return true;
            case 32: optionChain(s, new StructOptionChainReq(body)); return true;
            case 4001: risingFalling(s); return true;
            case 4002: spreads(s, clientSymbols(new RisingFallingReq(body).clCode.getValue())); return true;
            case 4003: volumeShockers(s, new AnalyticsCashSingleTagReq(body).tag.getValue()); return true;
            case 4004: circuitBreakers(s, new AnalyticsCashCktBreakerReq(body)); return true;
            case 4005: marketWide(s); return true;
            case 4006:
                AnalyticsCashSingleTagReq hl = new AnalyticsCashSingleTagReq(body);
                highLow(s, hl.tag.getValue(), clientSymbols(hl.clCode.getValue()));
                return true;
            case 402: dashboard(s, new StructDBReq(body)); return true;
            case 403:
            case 405: chartOrDetails(s, code, new StructCBDBChartReq(body)); return true;
            case 404: exchanges(s, new StructClientReq(body)); return true;
            default: return false;
        }
    }

    private List<Data.Scrip> derivatives() {
        List<Data.Scrip> l = new ArrayList<>();
        for (Data.Scrip sc : srv.data.allScrips()) if (sc.isFuture() || sc.isOption()) l.add(sc);
        return l;
    }

    private List<Data.Scrip> cash() {
        List<Data.Scrip> l = new ArrayList<>();
        for (Data.Scrip sc : srv.data.allScrips()) if (sc.isCash() && !sc.isIndex()) l.add(sc);
        return l;
    }

    /**
     * The pin's "my stocks": the symbols of the shares the client holds (holdings.csv) or has traded
     * here, which its futures and options share; null for an empty client code (the pin off).
     */
    private Set<String> clientSymbols(String clientCode) {
        String c = clientCode == null ? "" : clientCode.trim().toUpperCase();
        if (c.isEmpty()) return null;
        Set<Integer> tokens = new HashSet<>();
        for (Data.Holding h : srv.data.holdings) {
            if (!h.client.equals(c)) continue;
            tokens.add(h.nseToken);
            tokens.add(h.bseToken);
        }
        State.ClientState st = srv.state.get(c);
        synchronized (st) {
            for (State.Trade t : st.trades) tokens.add(t.token);
        }
        Set<String> symbols = new HashSet<>();
        for (int t : tokens) if (srv.data.scrip(t) != null) symbols.add(srv.data.scrip(t).symbol);
        return symbols;
    }

    private static boolean sameDay(Date a, Date b) {
        if (a == null || b == null) return b == null;
        return Wire.secs(a) / 86400 == Wire.secs(b) / 86400;
    }

    /** The request's expiry (0 = all). */
    private static boolean expiryMatches(Data.Scrip sc, int expirySecs) {
        return expirySecs == 0 || (sc.expiry != null && Math.abs(Wire.secs(sc.expiry) - expirySecs) < 86400);
    }

    private void openInterest(IoSession s, OpenInterestReq r) {
        String name = r.scripName.getValue().trim();
        String cp = r.cp.getValue().trim();
        int exp = r.expiry.getDateInNumber();
        Set<String> mine = clientSymbols(r.clCode.getValue());
        long now = System.currentTimeMillis();
        List<byte[]> recs = new ArrayList<>();
        for (Data.Scrip sc : derivatives()) {
            if (!name.isEmpty() && !sc.symbol.equalsIgnoreCase(name) || mine != null && !mine.contains(sc.symbol)) continue;
            if (!cp.isEmpty() && !cp.equalsIgnoreCase(sc.isOption() ? sc.cpType : "XX") && !cp.equalsIgnoreCase("FU") && !cp.equalsIgnoreCase("ALL")) continue;
            if (!expiryMatches(sc, exp)) continue;
            Rates.Quote q = srv.rates.quote(sc, now);
            double prevOi = Math.max(1, q.oi - q.deltaOi);
            double iv = sc.isOption() ? 12 + 4 * Math.abs(Math.sin(sc.token)) : 0;
            recs.add(rec(OpenInterest.class, sc.displayName(), q.volume, (float) q.oi, (float) q.deltaOi, (float) (q.deltaOi * 100 / prevOi),
                    (float) (iv * q.changePct() / 100), (float) q.changePct(), sc.token));
        }
        StructOpenInterest h = new StructOpenInterest();
        Wire.setAll(h, recs.size(), 1);
        list(s, 10, Wire.bytes(h), recs);
    }

    private void latestSpan(IoSession s, LatestSpanReq r) {
        int exp = r.expiry.getDateInNumber();
        Set<String> mine = clientSymbols(r.clCode.getValue());
        List<byte[]> recs = new ArrayList<>();
        MarketDesk md = new MarketDesk(srv);
        for (Data.Scrip sc : derivatives()) {
            if (!sc.isFuture() || !expiryMatches(sc, exp) || mine != null && !mine.contains(sc.symbol)) continue;
            LatestSPAN l = md.spanOf(sc);
            recs.add(Wire.bytes(l));
        }
        StructLatestSpan h = new StructLatestSpan();
        Wire.setAll(h, recs.size(), 1, exp);
        list(s, 11, Wire.bytes(h), recs);
    }

    /**
     * 12: option buying opportunities by premium return. tejiMandi 1 = calls (teji), 2 = puts (mandi);
     * inOutAt 1 in, 2 out of, 3 at the money.
     */
    private void tejiMandi(IoSession s, TejiMandiReq r) {
        int tm = r.tejiMandi.getValue(), io = r.inOutAt.getValue();
        Set<String> mine = clientSymbols(r.clCode.getValue());
        long now = System.currentTimeMillis();
        List<byte[]> recs = new ArrayList<>();
        for (Data.Scrip sc : derivatives()) {
            if (!sc.isOption() || mine != null && !mine.contains(sc.symbol)) continue;
            boolean call = "CE".equals(sc.cpType);
            if (tm == 1 && !call || tm == 2 && call) continue;
            double spot = srv.rates.ltp(sc.underlying);
            int money = moneyness(sc, spot);
            if (io > 0 && io != money) continue;
            Rates.Quote q = srv.rates.quote(sc, now);
            double days = sc.expiry == null ? 1 : Math.max(1, (sc.expiry.getTime() - now) / 86400000.0);
            double premium = q.ltp * Math.max(1, sc.lot);
            double ret = spot == 0 ? 0 : q.ltp * 100 / spot;
            recs.add(rec(TejiMandi.class, sc.displayName(), (float) q.bid, (float) premium, (float) ret, (float) spot, sc.token,
                    new java.text.SimpleDateFormat("HH:mm:ss").format(new Date(now)), q.volume, (float) spot, (float) sc.strike, 6.5f,
                    (float) days, (float) q.ltp, (float) (ret * 365 / days), (float) (12 + 4 * Math.abs(Math.sin(sc.token)))));
        }
        StructTejiMandi h = new StructTejiMandi();
        Wire.setAll(h, recs.size(), tm, io, 1);
        list(s, 12, Wire.bytes(h), recs);
    }

    /** 1 in the money, 2 out of the money, 3 at the money (within 0.5 %). */
    private static int moneyness(Data.Scrip sc, double spot) {
        if (spot == 0 || Math.abs(spot - sc.strike) / spot < 0.005) return 3;
        boolean itm = "CE".equals(sc.cpType) ? spot > sc.strike : spot < sc.strike;
        return itm ? 1 : 2;
    }

    private void strikePrices(IoSession s, StructStrikePriceReq r) {
        String name = r.scripName.getValue().trim(), cp = r.cpType.getValue().trim();
        int exp = r.expiry.getDateInNumber();
        List<byte[]> recs = new ArrayList<>();
        for (Data.Scrip sc : derivatives()) {
            if (!sc.isOption() || !sc.symbol.equalsIgnoreCase(name) || !expiryMatches(sc, exp)) continue;
            if (!cp.isEmpty() && !cp.equalsIgnoreCase(sc.cpType)) continue;
            double spot = srv.rates.ltp(sc.underlying);
            recs.add(rec(StructStrikePrice.class, (int) Math.round(sc.strike), (float) srv.rates.ltp(sc.token), moneyness(sc, spot)));
        }
        StructStrikePrices h = new StructStrikePrices();
        Wire.setAll(h, recs.size(), name, cp, exp, 1);
        list(s, 15, Wire.bytes(h), recs);
    }

    /** 21: call and put prices for a strike (Black-Scholes at 15 % volatility) with the future and cash rates. */
    private void optionPrice(IoSession s, StructStrikePriceReq r) {
        String name = r.scripName.getValue().trim();
        double strike = r.strikePrice.getValue();
        Data.Scrip under = null, fut = null;
        for (Data.Scrip sc : srv.data.allScrips()) {
            if (!sc.symbol.equalsIgnoreCase(name)) continue;
            if (sc.isCash() && under == null) under = sc;
            if (sc.isFuture() && fut == null) fut = sc;
        }
        double spot = under == null ? (fut == null ? 0 : srv.rates.ltp(fut.token)) : srv.rates.ltp(under.token);
        double futP = fut == null ? spot : srv.rates.ltp(fut.token);
        double t = r.expiry.getDateInNumber() == 0 ? 30 / 365.0 : Math.max(1, (r.expiry.getValue().getTime() - System.currentTimeMillis()) / 86400000.0) / 365.0;
        double[] cp = blackScholes(spot, strike == 0 ? spot : strike, t, 0.065, 0.15);
        StructOptionCalcPrice p = blank(StructOptionCalcPrice.class);
        Wire.setAll(p, name, (float) cp[0], (float) cp[1], (float) futP, (float) spot);
        srv.send(s, 21, p);
    }

    static double[] blackScholes(double s, double k, double t, double r, double v) {
        if (s <= 0 || k <= 0 || t <= 0) return new double[]{Math.max(0, s - k), Math.max(0, k - s)};
        double d1 = (Math.log(s / k) + (r + v * v / 2) * t) / (v * Math.sqrt(t));
        double d2 = d1 - v * Math.sqrt(t);
        double call = s * cnd(d1) - k * Math.exp(-r * t) * cnd(d2);
        double put = k * Math.exp(-r * t) * cnd(-d2) - s * cnd(-d1);
        return new double[]{call, put};
    }

    private static double cnd(double x) {
        double l = Math.abs(x), k = 1.0 / (1.0 + 0.2316419 * l);
        double w = 1.0 - 1.0 / Math.sqrt(2 * Math.PI) * Math.exp(-l * l / 2)
                * (0.31938153 * k - 0.356563782 * k * k + 1.781477937 * Math.pow(k, 3) - 1.821255978 * Math.pow(k, 4) + 1.330274429 * Math.pow(k, 5));
        return x < 0 ? 1.0 - w : w;
    }

    private void expiries(IoSession s) {
        TreeSet<Integer> set = new TreeSet<>();
        for (Data.Scrip sc : derivatives()) if (sc.exch == 2 && sc.expiry != null) set.add(Wire.secs(sc.expiry));
        List<byte[]> recs = new ArrayList<>();
        int i = 0;
        for (int e : set) recs.add(rec(StructGetExpiry.class, e, ++i)); // flags 1 near, 2 next, 3 far (Ana_Expiry)
        StructGetExpiries h = blank(StructGetExpiries.class);
        Wire.setAll(h, recs.size(), 1);
        list(s, 31, Wire.bytes(h), recs);
    }

    private void optionChain(IoSession s, StructOptionChainReq r) {
        String sym = r.symbol.getValue().trim();
        int exp = r.expiry.getDateInNumber();
        long now = System.currentTimeMillis();
        List<byte[]> recs = new ArrayList<>();
        for (Data.Scrip sc : derivatives()) {
            if (!sc.isOption() || !sc.symbol.equalsIgnoreCase(sym) || !expiryMatches(sc, exp)) continue;
            Rates.Quote q = srv.rates.quote(sc, now);
            recs.add(rec(StructOptionChains.class, sc.token, (int) Math.round(sc.strike), moneyness(sc, srv.rates.ltp(sc.underlying)),
                    sc.cpType, (float) q.ltp, (float) q.prevClose, (float) q.high, (float) q.low));
        }
        StructOptionChain h = new StructOptionChain();
        Wire.setAll(h, recs.size(), 1, sym, exp);
        list(s, 32, Wire.bytes(h), recs);
    }

    // ------------------------------------------------------------------ cash

    private void risingFalling(IoSession s) {
        long now = System.currentTimeMillis();
        List<byte[]> recs = new ArrayList<>();
        for (Data.Scrip sc : cash()) {
            Rates.Quote q = srv.rates.quote(sc, now);
            double volChg = volumeChange(new Rates.Quote[] {q, srv.rates.quote(sc, now - 86400000L)});
            recs.add(rec(RisingFalling.class, sc.symbol, MarketDesk.exchName(sc.exch), (float) volChg, (float) q.changePct(), (float) q.ltp, (float) q.changePct()));
        }
        StructRisingFalling h = new StructRisingFalling();
        Wire.setAll(h, recs.size(), 1);
        list(s, 4001, Wire.bytes(h), recs);
    }

    /** 4002: the same share's rate on NSE and BSE. */
    private void spreads(IoSession s, Set<String> mine) {
        List<byte[]> recs = new ArrayList<>();
        for (Data.Scrip sc : cash()) {
            if (sc.exch != 0 || mine != null && !mine.contains(sc.symbol)) continue;
            Data.Scrip b = srv.data.scrip(sc.pair);
            if (b == null) continue;
            double n = srv.rates.ltp(sc.token), bb = srv.rates.ltp(b.token);
            recs.add(rec(Spreads.class, sc.symbol, (float) n, (float) bb, (float) (n - bb), n >= bb ? GREEN : RED, sc.token, b.symbol, b.token));
        }
        StructSpreads h = new StructSpreads();
        Wire.setAll(h, recs.size(), 1);
        list(s, 4002, Wire.bytes(h), recs);
    }

    /**
     * 4003: tag 1 (Shocker) the shares whose volume rose since the same time yesterday, largest rise
     * first; tag 0 (Crasher) those whose volume fell, largest fall first.
     */
    private void volumeShockers(IoSession s, int tag) {
        long now = System.currentTimeMillis();
        Map<Data.Scrip, Rates.Quote[]> quotes = new LinkedHashMap<>();
        for (Data.Scrip sc : cash()) {
            Rates.Quote[] qy = {srv.rates.quote(sc, now), srv.rates.quote(sc, now - 86400000L)};
            double c = volumeChange(qy);
            if (tag == 1 ? c > 0 : c < 0) quotes.put(sc, qy);
        }
        List<Data.Scrip> l = new ArrayList<>(quotes.keySet());
        l.sort((a, b) -> Double.compare(Math.abs(volumeChange(quotes.get(b))), Math.abs(volumeChange(quotes.get(a)))));
        List<byte[]> recs = new ArrayList<>();
        for (Data.Scrip sc : l) {
            Rates.Quote[] qy = quotes.get(sc);
            recs.add(rec(VolumeShocker.class, sc.symbol, sc.token, qy[1].volume, (float) volumeChange(qy), qy[0].volume, (float) qy[0].ltp, (float) qy[0].changePct()));
        }
        StructVolumeShockers h = new StructVolumeShockers();
        Wire.setAll(h, recs.size(), 1);
        list(s, 4003, Wire.bytes(h), recs);
    }

    /** A share's volume now against the same time yesterday ({now, yesterday}), in %. */
    private static double volumeChange(Rates.Quote[] qy) {
        return qy[1].volume == 0 ? 0 : (qy[0].volume - qy[1].volume) * 100.0 / qy[1].volume;
    }

    /**
     * 4004: the shares of one circuit band (the tag is the band the screen's pie offers: 0 5 %, 1 10 %,
     * 2 20 %), nearest their limits first (the nearer of the upper and lower, in % of the previous close).
     */
    private void circuitBreakers(IoSession s, AnalyticsCashCktBreakerReq r) {
        int tag = r.tag.getValue(), exch = r.exch.getValue();
        double band = tag == 0 ? 5 : (tag == 1 ? 10 : 20);
        Set<String> mine = clientSymbols(r.clCode.getValue());
        long now = System.currentTimeMillis();
        Map<Data.Scrip, Rates.Quote> quotes = new LinkedHashMap<>();
        for (Data.Scrip sc : cash()) if ((exch < 0 || exch > 1 || sc.exch == exch) && sc.band == band && (mine == null || mine.contains(sc.symbol))) quotes.put(sc, srv.rates.quote(sc, now));
        List<Data.Scrip> l = new ArrayList<>(quotes.keySet());
        l.sort((a, b) -> Double.compare(toLimit(quotes.get(a)), toLimit(quotes.get(b))));
        List<byte[]> recs = new ArrayList<>();
        for (Data.Scrip sc : l) {
            Rates.Quote q = quotes.get(sc);
            Data.Scrip b = srv.data.scrip(sc.pair);
            recs.add(rec(CktBreakers.class, sc.symbol, sc.token, q.volume, (float) q.ltp, (float) q.changePct(), toLimit(q) <= 0 ? AT_LIMIT : 0,
                    sc.pair, b == null ? "" : b.symbol, sc.pair));
        }
        StructCktBreakers h = new StructCktBreakers();
        Wire.setAll(h, recs.size(), 1);
        list(s, 4004, Wire.bytes(h), recs);
    }

    /** How far a share's rate is from the nearer of its circuit limits, in % of its previous close. */
    private static double toLimit(Rates.Quote q) {
        return Math.min(q.upper - q.ltp, q.ltp - q.lower) * 100 / q.prevClose;
    }

    /** 4005: open interest of each F&O underlying, in contracts, against a market-wide limit of 40,000 contracts for each of its contracts. */
    private void marketWide(IoSession s) {
        long now = System.currentTimeMillis();
        Map<String, double[]> agg = new LinkedHashMap<>();
        for (Data.Scrip sc : derivatives()) {
            if (sc.exch != 2) continue;
            Rates.Quote q = srv.rates.quote(sc, now);
            double[] a = agg.computeIfAbsent(sc.symbol + "|" + sc.underlying, k -> new double[2]);
            a[0] += q.oi;
            a[1] += 40000.0;
        }
        List<byte[]> recs = new ArrayList<>();
        for (Map.Entry<String, double[]> e : agg.entrySet()) {
            String[] k = e.getKey().split("\\|");
            double pct = e.getValue()[0] * 100 / e.getValue()[1];
            recs.add(rec(MktWide.class, k[0], (float) e.getValue()[0], (int) e.getValue()[1], (float) pct, pct > 80 ? RED : GREEN, Integer.parseInt(k[1])));
        }
        StructMktWide h = new StructMktWide();
        Wire.setAll(h, recs.size(), 1);
        list(s, 4005, Wire.bytes(h), recs);
    }

    /** 4006: tag 0 the shares nearest their day's high, 1 those nearest their day's low, nearest first. */
    private void highLow(IoSession s, int tag, Set<String> mine) {
        long now = System.currentTimeMillis();
        Map<Data.Scrip, Rates.Quote> quotes = new LinkedHashMap<>();
        for (Data.Scrip sc : cash()) if (mine == null || mine.contains(sc.symbol)) quotes.put(sc, srv.rates.quote(sc, now));
        List<Data.Scrip> l = new ArrayList<>(quotes.keySet());
        l.sort((a, b) -> Double.compare(fromHighLow(quotes.get(a), tag), fromHighLow(quotes.get(b), tag)));
        List<byte[]> recs = new ArrayList<>();
        for (Data.Scrip sc : l) {
            Rates.Quote q = quotes.get(sc);
            recs.add(rec(HighLow.class, sc.symbol, sc.token, (float) q.prevClose, (float) q.high, (float) q.ltp, (float) q.low, q.change() >= 0 ? GREEN : RED));
        }
        StructHighLow h = new StructHighLow();
        Wire.setAll(h, recs.size(), 1);
        list(s, 4006, Wire.bytes(h), recs);
    }

    /** How far a share's rate is from its day's high (tag 0) or low (tag 1), in % of that high or low. */
    private static double fromHighLow(Rates.Quote q, int tag) {
        return tag == 0 ? (q.high - q.ltp) * 100 / q.high : (q.ltp - q.low) * 100 / q.low;
    }

    // ------------------------------------------------------------------ client dashboard

    private State.ClientState st(IoSession s, String given) {
        String c = given == null ? "" : given.trim();
        return srv.state.get(c.isEmpty() ? srv.client(s) : c);
    }

    /** Trades of the period (timePeriod 0 today, 1 week, 2 month, 3 year) and segment (-1/255 all). */
    private List<State.Trade> trades(State.ClientState st, int segment, int period) {
        long days = period == 0 ? 1 : period == 1 ? 7 : period == 2 ? 31 : 366;
        long from = System.currentTimeMillis() - days * 86400000L;
        List<State.Trade> l = new ArrayList<>();
        synchronized (st) {
            for (State.Trade t : st.trades) {
                if (t.time < from) continue;
                if (segment >= 0 && segment < 100 && t.exch != segment) continue;
                l.add(t);
            }
        }
        return l;
    }

    private double mtm(List<State.Trade> trades) {
        Map<Integer, double[]> p = new LinkedHashMap<>();
        for (State.Trade t : trades) {
            Data.Scrip sc = srv.data.scrip(t.token);
            double[] a = p.computeIfAbsent(t.token, k -> new double[2]);
            int q = t.qty * OrderDesk.lot(sc);
            a[0] += t.buySell == 0 ? q : -q;
            a[1] += t.buySell == 0 ? -q * t.price : q * t.price;
        }
        double m = 0;
        for (Map.Entry<Integer, double[]> e : p.entrySet()) m += e.getValue()[1] + e.getValue()[0] * srv.rates.ltp(e.getKey());
        return m;
    }

    private void dashboard(IoSession s, StructDBReq r) {
        State.ClientState st = st(s, r.clientCode.getValue());
        int seg = r.segment.getValue() & 0xff, tp = r.timePeriod.getValue();
        List<State.Trade> l = trades(st, seg == 255 ? -1 : seg, tp);
        Data.Client c = srv.data.client(st.code);
        StructCBDBResp a = blank(StructCBDBResp.class);
        Wire.setAll(a, (float) mtm(l), l.size(), (float) (c == null ? 0 : new OrderDesk(srv).funds(st)), seg, tp);
        srv.send(s, 402, a);
    }

    private void chartOrDetails(IoSession s, int code, StructCBDBChartReq r) {
        State.ClientState st = st(s, r.clientCode.getValue());
        int type = r.type.getValue(), seg = r.segment.getValue(), tp = r.timePeriod.getValue();
        List<State.Trade> l = trades(st, seg, tp);
        if (code == 403) {
            Map<Integer, List<State.Trade>> byDay = new java.util.TreeMap<>();
            for (State.Trade t : l) byDay.computeIfAbsent(Wire.secs(t.time) / 86400, k -> new ArrayList<>()).add(t);
            List<byte[]> recs = new ArrayList<>();
            for (Map.Entry<Integer, List<State.Trade>> e : byDay.entrySet()) {
                recs.add(rec(StructCBDBChartResp.class, e.getKey() * 86400, (float) mtm(e.getValue())));
            }
            if (recs.isEmpty()) {
                Calendar cal = Calendar.getInstance();
                recs.add(rec(StructCBDBChartResp.class, Wire.secs(cal.getTime()), 0f));
            }
            StructCBDBChart h = new StructCBDBChart();
            Wire.setAll(h, recs.size(), 1, type, seg, tp);
            list(s, 403, Wire.bytes(h), recs);
            return;
        }
        Map<Integer, double[]> agg = new LinkedHashMap<>();
        for (State.Trade t : l) {
            Data.Scrip sc = srv.data.scrip(t.token);
            double[] a = agg.computeIfAbsent(t.token, k -> new double[5]);
            int q = t.qty * OrderDesk.lot(sc);
            if (t.buySell == 0) {
                a[0] += q;
                a[2] += q * t.price;
            } else {
                a[1] += q;
                a[3] += q * t.price;
            }
            a[4] = Math.max(a[4], t.time);
        }
        List<byte[]> recs = new ArrayList<>();
        for (Map.Entry<Integer, double[]> e : agg.entrySet()) {
            Data.Scrip sc = srv.data.scrip(e.getKey());
            if (sc == null) continue;
            double[] a = e.getValue();
            recs.add(rec(StructCPDDetails.class, sc.token, sc.symbol, sc.series, (int) a[0], (int) a[1], (int) (a[0] - a[1]),
                    Wire.secs((long) a[4]), (float) (a[0] == 0 ? 0 : a[2] / a[0]), (float) (a[1] == 0 ? 0 : a[3] / a[1]),
                    sc.instrument, Wire.secs(sc.expiry), (float) sc.strike));
        }
        StructCBDetails h = new StructCBDetails();
        Wire.setAll(h, recs.size(), 1, st.code, type, seg, tp);
        list(s, 405, Wire.bytes(h), recs);
    }

    private void exchanges(IoSession s, StructClientReq r) {
        StructGetExch e = blank(StructGetExch.class);
        java.util.TreeSet<Integer> ex = new java.util.TreeSet<>();
        for (Data.Scrip sc : srv.data.scrips.values()) ex.add(sc.exch);
        StringBuilder sb = new StringBuilder();
        for (int x : ex) sb.append(sb.length() == 0 ? "" : ",").append(x);
        Wire.setAll(e, sb.toString());
        srv.send(s, 404, e);
    }
}
