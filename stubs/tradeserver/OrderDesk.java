/*
 * Stand-in for the broker's trading server: its order management and exchange link. Orders are kept
 * per client and filled by a plain rule against the computed rates (a market order at the current
 * rate; a limit order once the rate reaches its price; a stop-loss order is triggered when the rate
 * crosses its trigger). Answers 100 place, 110 modify, 120 cancel (token 0 = cancel all), 161
 * product conversion, 150/151/152 bracket and cover orders; sends the broker acknowledgement
 * (99/102/122, 112 rejected), the exchange result (1105 confirmed, 1106 rejected, 1108 killed, 1109
 * market to limit), 1110 stop loss triggered and 2222 trades; and the books: 46 orders, 47/48
 * trades, 645/646/647 bracket books, 1300 bracket margin definitions, 40 margin, 42 holdings.
 */
package tradeserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.session.IoSession;

import com.bridafen.manubhai.enums.Status;
import com.bridafen.manubhai.req.structure.MarginInfoRequest;
import com.bridafen.manubhai.req.structure.OrdersTradesReportRequest;
import com.bridafen.manubhai.respstructure.ChgProdTypeRespOrd;
import com.bridafen.manubhai.respstructure.ChgProdTypeRespTrdNP;
import com.bridafen.manubhai.respstructure.StructHoldingData;
import com.bridafen.manubhai.respstructure.StructHoldingResponse;
import com.bridafen.manubhai.respstructure.StructMgnInfoRes;
import com.bridafen.manubhai.respstructure.StructMobTradeBookResponse;
import com.bridafen.manubhai.respstructure.StructMobTradeConf;
import com.bridafen.manubhai.respstructure.StructOrderBookResponse;
import com.bridafen.manubhai.respstructure.StructOrderRequest;
import com.bridafen.manubhai.structrorder.MkttoLimit;
import com.bridafen.manubhai.structrorder.StructExchConf;
import com.bridafen.manubhai.structrorder.StructOrderBookProductConversion;
import com.bridafen.manubhai.structrorder.StructOrderConf;
import com.bridafen.manubhai.sudip.OCO.OCOMargin.StructBOMDefs;
import com.bridafen.manubhai.sudip.OCO.OCOMargin.StructBktOrdMgnDef;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.BracketOrderBkReq;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.StructOCOCloseDet;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.StructOCOOrdBkDet;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.StructOCOOrder;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.StructOCOPosnBook;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.StructOCOPosnDet;

public class OrderDesk extends StandInServer.Desk {

    static final int BUY = 0, SELL = 1;
    static final int INTRADAY = 1, DELIVERY = 2, BRACKET = 4, COVER = 5;
    private static final int ETS_ENTRY = 1, ETS_TARGET = 2, ETS_STOPLOSS = 3;

    public OrderDesk(StandInServer srv) {
        super(srv);
    }

    @Override
    public boolean handle(IoSession s, int code, byte[] body) throws Exception {
        switch (code) {
            case 100: place(s, new StructOrderRequest(body)); return true;
            case 110: modify(s, new StructOrderRequest(body)); return true;
            case 120: cancel(s, new StructOrderRequest(body)); return true;
            case 161: convert(s, body); return true;
            case 150:
            case 151:
            case 152: bracket(s, code, new StructOCOOrder(body)); return true;
            case 46: orderBook(s, body); return true;
            case 47:
            case 48: tradeBook(s, code, body); return true;
            case 645:
            case 646: bracketBooks(s, code, body); return true;
            case 40: margin(s, new MarginInfoRequest(body).clientCode.getValue()); return true;
            case 42: holdings(s, new MarginInfoRequest(body).clientCode.getValue()); return true;
            case 800:
            case 801: baskets(s, code, body); return true;
            default: return false;
        }
    }

    private State.ClientState st(IoSession s, String given) {
        String c = given == null ? "" : given.trim();
        return srv.state.get(c.isEmpty() ? srv.client(s) : c);
    }

    /** App price (NSE currency scaled by 100000) to rupees. */
    static double unpx(Data.Scrip sc, float v) {
        return sc != null && sc.exch == 3 ? v / 100000.0 : v;
    }

    static int lot(Data.Scrip sc) {
        return sc == null ? 1 : Math.max(1, sc.lot);
    }

    // ------------------------------------------------------------------ entry

    private void place(IoSession s, StructOrderRequest r) {
        State.ClientState st = st(s, r.clientCode.getValue());
        Data.Scrip sc = srv.data.scrip(r.token.getValue());
        State.Order o = new State.Order();
        o.brokerId = srv.state.nextId();
        o.client = st.code;
        o.token = r.token.getValue();
        o.exch = sc == null ? r.exchSegment.getValue() : sc.exch;
        o.buySell = r.orderType.getValue() == SELL ? SELL : BUY;
        o.qty = r.qty.getValue();
        o.pending = o.qty;
        o.discQty = r.discQty.getValue();
        boolean atMarket = r.atMarket.getValue() == 1 || r.limitPrice.getValue() == 0;
        o.price = atMarket ? 0 : unpx(sc, r.limitPrice.getValue());
        o.trigger = r.stopLoss.getValue() == 1 ? unpx(sc, r.triggerPrice.getValue()) : 0;
        o.orderType = o.trigger > 0 ? (atMarket ? 4 : 3) : (atMarket ? 1 : 2);
        o.product = r.prodType.getValue() == 0 ? DELIVERY : r.prodType.getValue();
        o.validity = r.timeInForce.getValue();
        o.time = System.currentTimeMillis();
        o.updateTime = o.time;
        o.status = Status.PENDING.name;
        String why = check(st, o, sc);
        synchronized (st) {
            st.orders.add(o);
        }
        if (why != null && why.startsWith("price outside")) {
            // accepted by the broker, rejected by the exchange (1106)
            o.message = "Order accepted";
            srv.push(st.code, 99, Wire.bytes(conf(o, 0)));
            o.exchId = 1000000000000L + o.brokerId % 1000000000L;
            o.status = Status.REJECTEDBYEXCHANGE.name;
            o.message = "Rejected by exchange: " + why;
            o.pending = 0;
            srv.push(st.code, 1106, Wire.bytes(exch(o, 0, o.message)));
            return;
        }
        if (why != null) {
            o.status = Status.REJECTEDBYBROKER.name;
            o.message = "Rejected: " + why;
            o.pending = 0;
            srv.push(st.code, 112, Wire.bytes(conf(o, 0)));
            return;
        }
        o.message = "Order accepted";
        srv.push(st.code, 99, Wire.bytes(conf(o, 0)));
        o.exchId = 1000000000000L + o.brokerId % 1000000000L;
        srv.push(st.code, 1105, Wire.bytes(exch(o, 0, "Confirmed")));
        LoginDesk.note(srv, st.code, "ORDER", "Order placed", describe(o) + " placed, broker order " + o.brokerId);
        tryFill(st, o, System.currentTimeMillis());
    }

    /** Broker-side checks: known scrip, quantity, price band and margin. */
    private String check(State.ClientState st, State.Order o, Data.Scrip sc) {
        if (srv.data.client(st.code) == null) return "unknown client";
        if (sc == null) return "unknown scrip " + o.token;
        if (sc.isIndex()) return "an index cannot be traded";
        if (o.qty <= 0) return "quantity must be positive";
        Rates.Quote q = srv.rates.quote(sc, System.currentTimeMillis());
        if (o.price > 0 && (o.price > q.upper || o.price < q.lower)) return "price outside the day's band " + q.lower + " - " + q.upper;
        if (o.trigger > 0 && o.price > 0 && (o.buySell == BUY ? o.trigger > o.price : o.trigger < o.price))
            return "trigger price must be " + (o.buySell == BUY ? "below" : "above") + " the limit price for a stop-loss order";
        if (sc.isCash() && o.product == DELIVERY && o.buySell == SELL) {
            int free = holdingQty(st.code, sc) + netQty(st, sc.token, DELIVERY) - pendingSellQty(st, sc.token, o);
            if (o.qty > free) return "only " + Math.max(0, free) + " shares available to sell";
        }
        double need = marginFor(sc, o, o.pending, o.price > 0 ? o.price : q.ltp);
        double free = funds(st) - used(st, o);
        if (need > free) return String.format(java.util.Locale.US, "insufficient margin (needs %.2f, available %.2f)", need, free);
        return null;
    }

    private void modify(IoSession s, StructOrderRequest r) {
        State.ClientState st = st(s, r.clientCode.getValue());
        State.Order o = find(st, r);
        Data.Scrip sc = o == null ? null : srv.data.scrip(o.token);
        if (o == null || !isOpen(o)) {
            State.Order x = o != null ? o : ghost(st, r);
            x.message = "Rejected: order is not pending";
            srv.push(st.code, 112, Wire.bytes(conf(x, 1)));
            return;
        }
        int newQty = r.qty.getValue() > 0 ? r.qty.getValue() : o.qty;
        if (newQty <= o.filled) {
            o.message = "Rejected: quantity not above the traded quantity";
            srv.push(st.code, 112, Wire.bytes(conf(o, 1)));
            return;
        }
        boolean atMarket = r.atMarket.getValue() == 1 || r.limitPrice.getValue() == 0;
        double price = atMarket ? 0 : unpx(sc, r.limitPrice.getValue());
        double trigger = r.stopLoss.getValue() == 1 ? unpx(sc, r.triggerPrice.getValue()) : 0;
        Rates.Quote q = srv.rates.quote(sc, System.currentTimeMillis());
        if (price > 0 && (price > q.upper || price < q.lower)) {
            o.message = "Rejected: price outside the day's band";
            srv.push(st.code, 112, Wire.bytes(conf(o, 1)));
            return;
        }
        o.qty = newQty;
        o.pending = newQty - o.filled;
        o.price = price;
        o.trigger = trigger;
        o.triggered = o.triggered && trigger > 0;
        o.orderType = trigger > 0 ? (atMarket ? 4 : 3) : (atMarket ? 1 : 2);
        if (r.discQty.getValue() > 0) o.discQty = r.discQty.getValue();
        o.updateTime = System.currentTimeMillis();
        o.status = o.filled > 0 ? Status.PARTLYEXECUTED.name : Status.PENDING.name;
        o.message = "Modification accepted";
        srv.push(st.code, 102, Wire.bytes(conf(o, 1)));
        srv.push(st.code, 1105, Wire.bytes(exch(o, 1, "Modified")));
        tryFill(st, o, System.currentTimeMillis());
    }

    private void cancel(IoSession s, StructOrderRequest r) {
        State.ClientState st = st(s, r.clientCode.getValue());
        if (r.token.getValue() == 0 && r.brokerOrderID.getValue() == 0 && r.exchOrderID.getValue() == 0) {
            List<State.Order> open = new ArrayList<>();
            synchronized (st) {
                for (State.Order o : st.orders) if (isOpen(o) && o.parentId == 0) open.add(o);
            }
            for (State.Order o : open) cancelOne(st, o, "Cancelled (cancel all)");
            return;
        }
        State.Order o = find(st, r);
        if (o == null || !isOpen(o)) {
            State.Order x = o != null ? o : ghost(st, r);
            x.message = "Rejected: order is not pending";
            srv.push(st.code, 112, Wire.bytes(conf(x, 2)));
            return;
        }
        cancelOne(st, o, "Cancelled by client");
    }

    private void cancelOne(State.ClientState st, State.Order o, String why) {
        o.status = Status.CANCELLED.name;
        o.message = why;
        o.updateTime = System.currentTimeMillis();
        srv.push(st.code, 122, Wire.bytes(conf(o, 2)));
        srv.push(st.code, 1105, Wire.bytes(exch(o, 2, "Cancelled")));
        o.pending = 0;
        LoginDesk.note(srv, st.code, "ORDER", "Order cancelled", describe(o) + " cancelled");
    }

    /** An order the client names that the server does not have: echoed back in the rejection. */
    private State.Order ghost(State.ClientState st, StructOrderRequest r) {
        State.Order x = new State.Order();
        x.client = st.code;
        x.brokerId = r.brokerOrderID.getValue() != 0 ? r.brokerOrderID.getValue() : r.oldBrokerOrderID.getValue();
        x.exchId = r.exchOrderID.getValue();
        x.token = r.token.getValue();
        x.exch = r.exchSegment.getValue();
        x.buySell = r.orderType.getValue();
        x.qty = r.qty.getValue();
        x.status = Status.REJECTEDBYBROKER.name;
        return x;
    }

    private State.Order find(State.ClientState st, StructOrderRequest r) {
        long b = r.brokerOrderID.getValue(), ob = r.oldBrokerOrderID.getValue(), e = r.exchOrderID.getValue();
        synchronized (st) {
            for (State.Order o : st.orders) {
                if ((b != 0 && o.brokerId == b) || (ob != 0 && o.brokerId == ob) || (e != 0 && o.exchId == e)) return o;
            }
        }
        return null;
    }

    static boolean isOpen(State.Order o) {
        return o.pending > 0 && (Status.PENDING.name.equals(o.status) || Status.PARTLYEXECUTED.name.equals(o.status)
                || Status.STOPLOSSTRIGGERED.name.equals(o.status));
    }

    // ------------------------------------------------------------------ matching

    @Override
    public void tick(long now) {
        for (State.ClientState st : srv.state.all()) {
            List<State.Order> open = new ArrayList<>();
            synchronized (st) {
                for (State.Order o : st.orders) if (isOpen(o)) open.add(o);
            }
            for (State.Order o : open) tryFill(st, o, now);
            expire(st, now);
        }
    }

    /** Day orders still open after the segment's close are killed by the exchange (1108). */
    private void expire(State.ClientState st, long now) {
        List<State.Order> dead = new ArrayList<>();
        synchronized (st) {
            for (State.Order o : st.orders) {
                if (!isOpen(o) || Rates.status(o.exch, now) != 3) continue;
                if (Rates.status(o.exch, o.time) == 3) continue;
                dead.add(o);
            }
        }
        for (State.Order o : dead) {
            o.status = Status.CANCELLED.name;
            o.message = "Order killed by exchange at market close";
            srv.push(st.code, 1108, Wire.bytes(exch(o, 2, o.message)));
            o.pending = 0;
        }
    }

    private void tryFill(State.ClientState st, State.Order o, long now) {
        Data.Scrip sc = srv.data.scrip(o.token);
        if (sc == null || !isOpen(o)) return;
        double ltp = srv.rates.priceAt(sc, now);
        if (o.trigger > 0 && !o.triggered) {
            boolean hit = o.buySell == BUY ? ltp >= o.trigger : ltp <= o.trigger;
            if (!hit) return;
            o.triggered = true;
            o.status = Status.STOPLOSSTRIGGERED.name;
            srv.push(st.code, 1110, Wire.bytes(tradeConf(o, null, o.pending, ltp)));
            if (o.price == 0) {
                // stop-loss market: the exchange turns it into a limit at the current rate
                MkttoLimit m = new MkttoLimit();
                m.segment.setValue(o.exch);
                m.token.setValue(o.token);
                m.exchOrderID.setValue(o.exchId);
                m.brokerOrderID.setValue(o.brokerId);
                m.trdPrice.setValue(MarketDesk.px(sc, ltp));
                m.clientCode.setValue(o.client);
                m.orderRequesterCode.setValue(o.client);
                srv.push(st.code, 1109, Wire.bytes(m));
            }
        }
        double fillAt;
        if (o.price == 0) fillAt = ltp;
        else if (o.buySell == BUY && ltp <= o.price) fillAt = ltp;
        else if (o.buySell == SELL && ltp >= o.price) fillAt = ltp;
        else return;
        fill(st, o, o.pending, fillAt, now);
    }

    private void fill(State.ClientState st, State.Order o, int qty, double price, long now) {
        State.Trade t = new State.Trade();
        t.tradeNo = srv.state.nextId();
        t.brokerId = o.brokerId;
        t.exchId = o.exchId;
        t.client = o.client;
        t.token = o.token;
        t.exch = o.exch;
        t.buySell = o.buySell;
        t.qty = qty;
        t.product = o.product;
        t.price = price;
        t.time = now;
        synchronized (st) {
            st.trades.add(t);
            o.filled += qty;
            o.pending -= qty;
            o.fillValue += qty * price;
            o.status = o.pending == 0 ? Status.FULLYEXECUTED.name : Status.PARTLYEXECUTED.name;
            o.updateTime = now;
        }
        srv.push(st.code, 2222, Wire.bytes(tradeConf(o, t, qty, price)));
        LoginDesk.note(srv, st.code, "TRADE", "Trade", describe(o) + " traded " + qty + " at " + MarketDesk.fmt(price));
        onBracketFill(st, o, price);
    }

    private String describe(State.Order o) {
        Data.Scrip sc = srv.data.scrip(o.token);
        return (o.buySell == BUY ? "BUY " : "SELL ") + o.qty * lot(sc) + " " + (sc == null ? String.valueOf(o.token) : sc.displayName());
    }

    // ------------------------------------------------------------------ records

    private StructOrderConf conf(State.Order o, int reqType) {
        Data.Scrip sc = srv.data.scrip(o.token);
        StructOrderConf c = new StructOrderConf();
        c.reqType.setValue(reqType);
        c.segment.setValue(o.exch);
        c.orderType.setValue(o.buySell);
        c.token.setValue(o.token);
        c.clientCode.setValue(o.client);
        c.orderRequestCode.setValue(o.client);
        c.brokerOrderID.setValue(o.brokerId);
        c.brokerOrderTime.setValue(new Date(o.updateTime == 0 ? System.currentTimeMillis() : o.updateTime));
        c.status.setValue(Status.valueOf(statusKey(o.status)).value);
        c.qty.setValue(o.qty);
        c.marketLot.setValue(lot(sc));
        c.price.setValue(MarketDesk.px(sc, o.price));
        c.msg.setValue(o.message);
        c.trdQty.setValue(o.filled);
        c.clientType.setValue(1);
        c.preMkt.setValue(false);
        c.prodType.setValue(o.product);
        c.orderPlaceReqCode.setValue(o.client);
        c.lastActivityReference.setValue(o.updateTime);
        c.eETS.setValue(o.leg == 0 ? (o.bracket || o.cover ? ETS_ENTRY : 0) : o.leg + 1);
        c.PosnID.setValue((int) (o.parentId == 0 ? (o.bracket || o.cover ? o.brokerId : 0) : o.parentId));
        return c;
    }

    private static String statusKey(String name) {
        for (Status s : Status.values()) if (s.name.equals(name)) return s.name();
        return Status.OTHERS.name();
    }

    private StructExchConf exch(State.Order o, int reqType, String msg) {
        Data.Scrip sc = srv.data.scrip(o.token);
        StructExchConf e = new StructExchConf();
        e.reqType.setValue(reqType);
        e.segment.setValue(o.exch);
        e.orderType.setValue(o.buySell);
        e.token.setValue(o.token);
        e.qty.setValue(o.qty);
        e.discQty.setValue(o.discQty);
        e.marketLot.setValue(lot(sc));
        e.price.setValue(MarketDesk.px(sc, o.price));
        e.clientCode.setValue(o.client);
        e.orderRequesterCode.setValue(o.client);
        e.brokerOrderID.setValue(o.brokerId);
        e.exchOrderID.setValue(o.exchId);
        e.exchOrderTime.setValue(new Date());
        e.Status.setValue(Status.valueOf(statusKey(o.status)).value);
        e.msg.setValue(msg);
        e.TimeInForce.setValue(o.validity);
        e.triggerPrice.setValue(MarketDesk.px(sc, o.trigger));
        e.trdQty.setValue(o.filled);
        e.clientType.setValue(1);
        e.prodType.setValue(o.product);
        e.orderPlaceReqCode.setValue(o.client);
        e.lastActivityReference.setValue(System.currentTimeMillis());
        e.eETS.setValue(o.leg == 0 ? (o.bracket || o.cover ? ETS_ENTRY : 0) : o.leg + 1);
        e.PosnID.setValue((int) (o.parentId == 0 ? (o.bracket || o.cover ? o.brokerId : 0) : o.parentId));
        return e;
    }

    private StructMobTradeConf tradeConf(State.Order o, State.Trade t, int qty, double price) {
        Data.Scrip sc = srv.data.scrip(o.token);
        StructMobTradeConf c = new StructMobTradeConf();
        c.token.setValue(o.token);
        c.exchSegment.setValue(o.exch);
        c.orderType.setValue(o.buySell);
        c.clientCode.setValue(o.client);
        c.orderRequesterCode.setValue(o.client);
        c.orderPlaceReqCode.setValue(o.client);
        c.scripName.setValue(sc == null ? "" : sc.displayName());
        c.brokerOrderID.setValue(o.brokerId);
        c.exchOrderID.setValue(o.exchId);
        c.exchTradeID.setValue(t == null ? "" : String.valueOf(t.tradeNo));
        c.exchTradeTime.setValue(new Date(t == null ? System.currentTimeMillis() : t.time));
        c.qty.setValue(o.qty);
        c.trdQty.setValue(qty);
        c.trdPrice.setValue(MarketDesk.px(sc, price));
        c.marketLot.setValue(lot(sc));
        c.multiplier.setValue(sc != null && sc.exch == 3 ? 1000 : 1);
        c.prodType.setValue(o.product);
        c.atMarket.setValue(o.price == 0 ? 1 : 0);
        c.withSL.setValue(o.trigger > 0 ? 1 : 0);
        c.lastActivityReference.setValue(System.currentTimeMillis());
        return c;
    }

    private StructMobTradeConf tradeRecord(State.Trade t) {
        State.Order o = new State.Order();
        o.token = t.token;
        o.exch = t.exch;
        o.buySell = t.buySell;
        o.client = t.client;
        o.brokerId = t.brokerId;
        o.exchId = t.exchId;
        o.qty = t.qty;
        o.product = t.product;
        o.price = t.price;
        return tradeConf(o, t, t.qty, t.price);
    }

    StructOrderRequest orderRecord(State.Order o) {
        Data.Scrip sc = srv.data.scrip(o.token);
        StructOrderRequest r = new StructOrderRequest();
        r.reqType.setValue(0);
        r.exchSegment.setValue(o.exch);
        r.orderType.setValue(o.buySell);
        r.token.setValue(o.token);
        r.clientCode.setValue(o.client);
        r.orderRequestCode.setValue(o.client);
        r.orderPlaceReqCode.setValue(o.client);
        r.localOrderTime.setValue(new Date(o.time));
        r.brokerOrderID.setValue(o.brokerId);
        r.brokerOrderTime.setValue(new Date(o.time));
        r.exchOrderID.setValue(o.exchId);
        r.exchOrderTime.setValue(new Date(o.time));
        r.lastModifiedTime.setValue(new Date(o.updateTime));
        r.status.setValue(o.status);
        r.qty.setValue(o.qty);
        r.pendQty.setValue(Math.max(0, o.pending));
        r.trdQty.setValue(o.filled);
        r.discQty.setValue(o.discQty);
        r.marketLot.setValue(lot(sc));
        r.limitPrice.setValue(MarketDesk.px(sc, o.filled > 0 && o.pending == 0 ? o.avgPrice() : o.price));
        r.triggerPrice.setValue(MarketDesk.px(sc, o.trigger));
        r.atMarket.setValue(o.price == 0 ? 1 : 0);
        r.stopLoss.setValue(o.trigger > 0 && !o.triggered ? 1 : 0);
        r.slTriggered.setValue(o.triggered ? 1 : 0);
        r.timeInForce.setValue(o.validity);
        r.prodType.setValue(o.product);
        r.proClient.setValue(1);
        if (sc != null) {
            r.underlyingType.setValue(sc.instrument.endsWith("IDX") ? 1 : 0);
            r.expiryDate.setValue(Wire.secs(sc.expiry));
            r.strikePrice.setValue(MarketDesk.px(sc, sc.strike));
            r.symbol.setValue(sc.symbol);
            r.series.setValue(sc.series.length() > 2 ? sc.series.substring(0, 2) : sc.series);
            r.scripName.setValue(sc.bookName());
            r.securityID.setValue(sc.symbol);
        }
        r.msg.setValue(o.message);
        r.clientType.setValue(1);
        r.lastActivityReference.setValue(o.updateTime);
        r.eets.setValue(o.leg == 0 ? (o.bracket || o.cover ? ETS_ENTRY : 0) : o.leg + 1);
        r.PosnID.setValue((int) (o.parentId == 0 ? (o.bracket || o.cover ? o.brokerId : 0) : o.parentId));
        return r;
    }

    // ------------------------------------------------------------------ books

    /** Sends records under a [noOfRecs I16, dc B] header, in frames that fit, dc = 1 on the last. */
    private void sendList(IoSession s, int code, List<byte[]> recs, java.util.function.BiFunction<Integer, Boolean, byte[]> header) {
        int size = recs.isEmpty() ? 1 : recs.get(0).length;
        int per = Math.max(1, (StandInServer.MAX_FRAME - 64) / size);
        int i = 0;
        do {
            List<byte[]> part = recs.subList(i, Math.min(recs.size(), i + per));
            boolean last = i + per >= recs.size();
            srv.send(s, code, Wire.join(header.apply(part.size(), last), Wire.join(part.toArray(new byte[0][]))));
            i += per;
        } while (i < recs.size());
    }

    private void orderBook(IoSession s, byte[] body) {
        OrdersTradesReportRequest req = new OrdersTradesReportRequest(body);
        State.ClientState st = st(s, req.clientCode.getValue());
        int token = req.token.getValue();
        List<byte[]> recs = new ArrayList<>();
        synchronized (st) {
            for (State.Order o : st.orders) {
                if (o.parentId != 0) continue;
                if (token != 0 && o.token != token) continue;
                recs.add(Wire.bytes(orderRecord(o)));
            }
        }
        sendList(s, 46, recs, (n, last) -> {
            StructOrderBookResponse h = new StructOrderBookResponse();
            h.noOfRecs.setValue(n);
            h.dc.setValue(last ? 1 : 0);
            return Wire.bytes(h);
        });
    }

    /** 48 today's trades; 47 the trades of one token (or all), both within the asked time window. */
    private void tradeBook(IoSession s, int code, byte[] body) {
        OrdersTradesReportRequest req = new OrdersTradesReportRequest(body);
        State.ClientState st = st(s, req.clientCode.getValue());
        int from = req.startExchTime.getDateInNumber(), to = req.endExchTime.getDateInNumber();
        int token = req.token.getValue();
        List<byte[]> recs = new ArrayList<>();
        synchronized (st) {
            for (State.Trade t : st.trades) {
                int ts = Wire.secs(t.time);
                if (from > 0 && ts < from) continue;
                if (to > 0 && ts > to) continue;
                if (token != 0 && t.token != token) continue;
                recs.add(Wire.bytes(tradeRecord(t)));
            }
        }
        sendList(s, code, recs, (n, last) -> {
            StructMobTradeBookResponse h = new StructMobTradeBookResponse();
            h.noOfRecs.setValue(n);
            h.dc.setValue(last ? 1 : 0);
            return Wire.bytes(h);
        });
    }

    // ------------------------------------------------------------------ positions, margin, holdings

    /** Net position per token and product from the day's trades: {buyQty, sellQty, buyValue, sellValue} in shares. */
    Map<String, double[]> positions(State.ClientState st) {
        Map<String, double[]> m = new LinkedHashMap<>();
        synchronized (st) {
            for (State.Trade t : st.trades) {
                Data.Scrip sc = srv.data.scrip(t.token);
                double[] p = m.computeIfAbsent(t.token + ":" + t.product, k -> new double[4]);
                int q = t.qty * lot(sc);
                if (t.buySell == BUY) {
                    p[0] += q;
                    p[2] += q * t.price;
                } else {
                    p[1] += q;
                    p[3] += q * t.price;
                }
            }
        }
        return m;
    }

    int netQty(State.ClientState st, int token, int product) {
        double[] p = positions(st).get(token + ":" + product);
        return p == null ? 0 : (int) (p[0] - p[1]);
    }

    private int pendingSellQty(State.ClientState st, int token, State.Order except) {
        int q = 0;
        synchronized (st) {
            for (State.Order o : st.orders) {
                if (o != except && isOpen(o) && o.token == token && o.buySell == SELL && o.product == DELIVERY) q += o.pending;
            }
        }
        return q;
    }

    int holdingQty(String client, Data.Scrip sc) {
        int q = 0;
        for (Data.Holding h : srv.data.holdings) {
            if (h.client.equalsIgnoreCase(client) && (h.nseToken == sc.token || h.bseToken == sc.token)) q += h.qty;
        }
        return q;
    }

    /** Margin for qty lots of an order at price: delivery buy in full, intraday 20 %, futures and option writing 15 %, option buying the premium. */
    double marginFor(Data.Scrip sc, State.Order o, int lots, double price) {
        double value = lots * lot(sc) * price;
        if (sc.isCash()) {
            if (o.product == DELIVERY) return o.buySell == BUY ? value : 0;
            return value * 0.20;
        }
        if (sc.isOption()) return o.buySell == BUY ? value : lots * lot(sc) * srv.rates.ltp(sc.underlying > 0 ? sc.underlying : sc.token) * 0.15;
        return value * (sc.exch == 3 ? 0.05 : 0.15);
    }

    /** Funds: ledger, pay-in less pay-out, and the day's booked and marked-to-market P/L. */
    double funds(State.ClientState st) {
        Data.Client c = srv.data.client(st.code);
        return (c == null ? 0 : c.ledger) + st.payin - st.payout + pnl(st);
    }

    double pnl(State.ClientState st) {
        double pl = 0;
        for (Map.Entry<String, double[]> e : positions(st).entrySet()) {
            int token = Integer.parseInt(e.getKey().split(":")[0]);
            double[] p = e.getValue();
            double net = p[0] - p[1];
            pl += p[3] - p[2] + net * srv.rates.ltp(token);
        }
        return pl;
    }

    /** Margin in use: pending orders (except one) plus open positions. */
    double used(State.ClientState st, State.Order except) {
        return pendingMargin(st, except) + positionMargin(st);
    }

    double pendingMargin(State.ClientState st, State.Order except) {
        double m = 0;
        synchronized (st) {
            for (State.Order o : st.orders) {
                if (o == except || !isOpen(o)) continue;
                Data.Scrip sc = srv.data.scrip(o.token);
                if (sc == null) continue;
                m += marginFor(sc, o, o.pending, o.price > 0 ? o.price : srv.rates.ltp(o.token));
            }
        }
        return m;
    }

    double positionMargin(State.ClientState st) {
        double m = 0;
        for (Map.Entry<String, double[]> e : positions(st).entrySet()) {
            String[] k = e.getKey().split(":");
            Data.Scrip sc = srv.data.scrip(Integer.parseInt(k[0]));
            if (sc == null) continue;
            double[] p = e.getValue();
            double net = p[0] - p[1];
            if (net == 0) continue;
            State.Order o = new State.Order();
            o.product = Integer.parseInt(k[1]);
            o.buySell = net > 0 ? BUY : SELL;
            m += marginFor(sc, o, (int) Math.abs(net) / lot(sc), srv.rates.ltp(sc.token));
        }
        return m;
    }

    double holdingsValue(String client) {
        double v = 0;
        for (Data.Holding h : srv.data.holdings) if (h.client.equalsIgnoreCase(client)) v += h.qty * srv.rates.ltp(h.nseToken);
        return v;
    }

    private void margin(IoSession s, String given) {
        State.ClientState st = st(s, given);
        Data.Client c = srv.data.client(st.code);
        StructMgnInfoRes r = new StructMgnInfoRes();
        r.clientCode.setValue(st.code);
        r.ledBal.setValue(c == null ? 0 : c.ledger);
        r.pdhv.setValue(holdingsValue(st.code) * 0.5);
        r.recPay.setValue(st.payin - st.payout);
        r.bookedPlOrMtmPl.setValue(pnl(st));
        r.adhoc.setValue(0);
        r.mbpo.setValue(pendingMargin(st, null));
        r.mbop.setValue(positionMargin(st));
        double premPend = 0, premPosn = 0, premCr = 0;
        synchronized (st) {
            for (State.Order o : st.orders) {
                Data.Scrip sc = srv.data.scrip(o.token);
                if (sc != null && sc.isOption() && isOpen(o) && o.buySell == BUY) premPend += o.pending * lot(sc) * (o.price > 0 ? o.price : srv.rates.ltp(o.token));
            }
            for (State.Trade t : st.trades) {
                Data.Scrip sc = srv.data.scrip(t.token);
                if (sc == null || !sc.isOption()) continue;
                if (t.buySell == BUY) premPosn += t.qty * lot(sc) * t.price;
                else premCr += t.qty * lot(sc) * t.price;
            }
        }
        r.optPremPend.setValue(premPend);
        r.optPremPosn.setValue(premPosn);
        r.premCr.setValue(premCr);
        int trades;
        synchronized (st) {
            trades = st.trades.size();
        }
        r.charges.setValue(trades * 20.0);
        srv.send(s, 40, r);
    }

    /** 42: demat holdings with today's delivery sales per exchange. */
    private void holdings(IoSession s, String given) {
        State.ClientState st = st(s, given);
        List<byte[]> recs = new ArrayList<>();
        for (Data.Holding h : srv.data.holdings) {
            if (!h.client.equalsIgnoreCase(st.code)) continue;
            Data.Scrip nse = srv.data.scrip(h.nseToken);
            int soldN = 0, soldB = 0;
            synchronized (st) {
                for (State.Trade t : st.trades) {
                    if (t.buySell != SELL || t.product != DELIVERY) continue;
                    if (t.token == h.nseToken) soldN += t.qty;
                    if (t.token == h.bseToken) soldB += t.qty;
                }
            }
            StructHoldingData d = new StructHoldingData(new byte[0]);
            Wire.setAll(d, h.bseToken, h.nseToken, h.qty, soldN, soldB, 0, h.qty, 0, 0, nse == null ? "" : nse.symbol);
            recs.add(Wire.bytes(d));
        }
        // fixed layout: client code (10), 50 record slots, then the download-complete flag
        StructHoldingResponse r = new StructHoldingResponse();
        Wire.setAll(r, st.code, 1);
        byte[] head = Wire.bytes(r);
        int size = Wire.size(new StructHoldingData(new byte[0]));
        byte[] out = new byte[10 + 50 * size + 2];
        System.arraycopy(head, 0, out, 0, 10);
        for (int i = 0; i < recs.size() && i < 50; i++) System.arraycopy(recs.get(i), 0, out, 10 + i * size, size);
        System.arraycopy(head, 10, out, 10 + 50 * size, 2);
        srv.send(s, 42, out);
    }

    // ------------------------------------------------------------------ product conversion

    /**
     * 161: either ChgProdTypeReqTrdNP (net position / trade book: convert the traded quantity of a
     * scrip to another product) or StructOrderBookProductConversion (one order's product).
     */
    private void convert(IoSession s, byte[] body) {
        if (body.length == Wire.size(new StructOrderBookProductConversion())) { // the trade-book/net-position request (ChgProdTypeReqTrdNP) is longer
            StructOrderBookProductConversion r = new StructOrderBookProductConversion(body);
            State.ClientState st = st(s, r.clientCode.getValue());
            State.Order found = null;
            synchronized (st) {
                for (State.Order o : st.orders) if (o.brokerId == r.brokerOrderID.getValue() || (o.exchId != 0 && o.exchId == r.exchOrderID.getValue())) found = o;
            }
            ChgProdTypeRespOrd a = new ChgProdTypeRespOrd();
            a.brokerOrderID.setValue(r.brokerOrderID.getValue());
            a.exchOrderID.setValue(r.exchOrderID.getValue());
            a.clientcode.setValue(st.code);
            a.orderRequesterCode.setValue(st.code);
            a.token.setValue(r.token.getValue());
            a.segment.setValue(r.exchSegment.getValue());
            a.orderType.setValue(r.orderType.getValue());
            a.quantity.setValue(r.qty.getValue());
            int to = r.prodType.getValue();
            a.prodType.setValue(to);
            if (found == null) {
                a.status.setValue(1);
                a.msg.setValue("Order not found");
            } else {
                synchronized (st) {
                    found.product = to;
                    for (State.Trade t : st.trades) if (t.brokerId == found.brokerId) t.product = to;
                }
                a.status.setValue(0);
                a.msg.setValue("Product type changed");
            }
            srv.send(s, 161, a);
            return;
        }
        ChgProdTypeRespTrdNP a = new ChgProdTypeRespTrdNP();
        BaseFields.copyLeading(body, a);
        State.ClientState st = st(s, a.clientCode.getValue());
        int token = a.scripCode.getValue();
        int to = a.prodType.getValue();
        int side = a.orderType.getValue();
        int lots = a.qty.getValue();
        int moved = 0;
        synchronized (st) {
            for (State.Trade t : st.trades) {
                if (moved >= lots) break;
                if (t.token != token || t.buySell != side || t.product == to) continue;
                if (t.qty <= lots - moved) {
                    t.product = to;
                    moved += t.qty;
                } else {
                    State.Trade part = new State.Trade();
                    part.tradeNo = srv.state.nextId();
                    part.brokerId = t.brokerId;
                    part.exchId = t.exchId;
                    part.client = t.client;
                    part.token = t.token;
                    part.exch = t.exch;
                    part.buySell = t.buySell;
                    part.price = t.price;
                    part.time = t.time;
                    part.qty = lots - moved;
                    part.product = to;
                    t.qty -= part.qty;
                    st.trades.add(part);
                    moved = lots;
                    break;
                }
            }
        }
        a.status.setValue(moved == lots && lots > 0 ? 0 : 1);
        a.msg.setValue(moved == lots && lots > 0 ? "Converted " + moved + " lot(s)" : "Only " + moved + " lot(s) could be converted");
        // the reply's layout: the leading fields, the block of 100 trade ids, then complete/status/msg
        srv.send(s, 161, Wire.join(new structure.StructValueSetter(new structure.BaseStructure[] {a.repType, a.clientCode, a.orderReqCode,
                a.scripCode, a.segment, a.prodType, a.orderType, a.inclBfd, a.qty, a.rate, a.noOfTrdIds}).getByteArr(),
                new byte[100 * 20],
                new structure.StructValueSetter(new structure.BaseStructure[] {a.sendComp, a.status, a.msg}).getByteArr()));
    }

    /** Copies the fixed leading fields of a request into a reply that starts with the same fields. */
    private static final class BaseFields {
        static void copyLeading(byte[] body, Object reply) {
            structure.BaseStructure[] f = Wire.fields(reply);
            List<structure.BaseStructure> lead = new ArrayList<>();
            for (structure.BaseStructure b : f) {
                if (b == null) continue;
                lead.add(b);
            }
            try {
                new structure.StructValueSetter(lead.toArray(new structure.BaseStructure[0]), body);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    // ------------------------------------------------------------------ bracket and cover orders

    /**
     * 150 places the entry order with its target and stop-loss legs (cover: stop loss only), 151
     * changes the legs (or the pending entry), 152 exits the position at market and cancels the legs.
     */
    private void bracket(IoSession s, int code, StructOCOOrder req) {
        StructOrderRequest r = req.orderRequest;
        State.ClientState st = st(s, r.clientCode.getValue());
        Data.Scrip sc = srv.data.scrip(r.token.getValue());
        if (code == 150) {
            int before;
            synchronized (st) {
                before = st.orders.size();
            }
            place(s, r);
            State.Order o;
            synchronized (st) {
                if (st.orders.size() == before) return;
                o = st.orders.get(before);
            }
            o.bracket = r.prodType.getValue() != COVER;
            o.cover = r.prodType.getValue() == COVER;
            o.target = o.cover ? 0 : distance(sc, req.TP);
            o.stopLoss = distance(sc, req.SL);
            o.trailing = req.isTrailingSL.getValue() == 1 ? req.TrlSL.getValue() * (sc == null ? 0.05 : sc.tick) : 0;
            if (o.filled > 0) onBracketFill(st, o, o.avgPrice());
            srv.push(st.code, 647, Wire.join(header(1), Wire.bytes(orderRecord(o))));
            return;
        }
        State.Order entry = find(st, r);
        if (entry == null) {
            synchronized (st) {
                for (State.Order o : st.orders) if (o.brokerId == r.PosnID.getValue() && (o.bracket || o.cover)) entry = o;
            }
        }
        if (entry == null) {
            State.Order x = ghost(st, r);
            x.message = "Rejected: no such bracket/cover order";
            srv.push(st.code, 112, Wire.bytes(conf(x, code == 151 ? 1 : 2)));
            return;
        }
        if (code == 151) {
            if (req.EntryChgd.getValue() == 1 && isOpen(entry)) modify(s, r);
            if (req.TPChgd.getValue() == 1) entry.target = distance(sc, req.TP);
            if (req.SLChgd.getValue() == 1) entry.stopLoss = distance(sc, req.SL);
            for (State.Order leg : legs(st, entry)) {
                if (!isOpen(leg)) continue;
                if (leg.leg == 1 && entry.target > 0) leg.price = entry.avgPrice() + (entry.buySell == BUY ? entry.target : -entry.target);
                if (leg.leg == 2 && entry.stopLoss > 0) leg.trigger = entry.avgPrice() + (entry.buySell == BUY ? -entry.stopLoss : entry.stopLoss);
                leg.message = "Leg modified";
                srv.push(st.code, 102, Wire.bytes(conf(leg, 1)));
            }
            return;
        }
        // 152: exit
        if (isOpen(entry)) cancelOne(st, entry, "Bracket order exited");
        int open = 0;
        for (State.Order leg : legs(st, entry)) {
            if (isOpen(leg)) {
                open = Math.max(open, leg.pending);
                cancelOne(st, leg, "Bracket order exited");
            }
        }
        if (open > 0) {
            State.Order exit = new State.Order();
            exit.brokerId = srv.state.nextId();
            exit.exchId = 1000000000000L + exit.brokerId % 1000000000L;
            exit.client = st.code;
            exit.token = entry.token;
            exit.exch = entry.exch;
            exit.buySell = entry.buySell == BUY ? SELL : BUY;
            exit.qty = open;
            exit.pending = open;
            exit.product = entry.product;
            exit.orderType = 1;
            exit.parentId = entry.brokerId;
            exit.leg = 3;
            exit.time = System.currentTimeMillis();
            exit.updateTime = exit.time;
            exit.status = Status.PENDING.name;
            exit.message = "Exit at market";
            synchronized (st) {
                st.orders.add(exit);
            }
            srv.push(st.code, 1105, Wire.bytes(exch(exit, 0, "Exit")));
            tryFill(st, exit, System.currentTimeMillis());
        }
    }

    private static double distance(Data.Scrip sc, StructOCOCloseDet d) {
        if (d == null) return 0;
        if (d.AbsTicks.getValue() == 2) return d.Ticks.getValue() * (sc == null ? 0.05 : sc.tick); // eAbsTicks: 1 absolute, 2 ticks
        return unpx(sc, d.AbsVal.getValue());
    }

    private byte[] header(int n) {
        StructOrderBookResponse h = new StructOrderBookResponse();
        h.noOfRecs.setValue(n);
        h.dc.setValue(1);
        return Wire.bytes(h);
    }

    private List<State.Order> legs(State.ClientState st, State.Order entry) {
        List<State.Order> l = new ArrayList<>();
        synchronized (st) {
            for (State.Order o : st.orders) if (o.parentId == entry.brokerId) l.add(o);
        }
        return l;
    }

    /** When a bracket entry trades, its target and stop-loss legs go to the exchange; when a leg trades, the other is cancelled. */
    private void onBracketFill(State.ClientState st, State.Order o, double price) {
        if ((o.bracket || o.cover) && o.leg == 0 && o.pending == 0) {
            if (!legs(st, o).isEmpty()) return;
            if (o.target > 0) addLeg(st, o, 1, price + (o.buySell == BUY ? o.target : -o.target), 0);
            if (o.stopLoss > 0) addLeg(st, o, 2, 0, price + (o.buySell == BUY ? -o.stopLoss : o.stopLoss));
            return;
        }
        if (o.parentId != 0 && (o.leg == 1 || o.leg == 2) && o.pending == 0) {
            State.Order parent = null;
            synchronized (st) {
                for (State.Order p : st.orders) if (p.brokerId == o.parentId) parent = p;
            }
            if (parent == null) return;
            for (State.Order leg : legs(st, parent)) if (leg != o && isOpen(leg)) cancelOne(st, leg, "Other leg traded");
        }
    }

    private void addLeg(State.ClientState st, State.Order entry, int leg, double price, double trigger) {
        Data.Scrip sc = srv.data.scrip(entry.token);
        State.Order o = new State.Order();
        o.brokerId = srv.state.nextId();
        o.exchId = 1000000000000L + o.brokerId % 1000000000L;
        o.client = st.code;
        o.token = entry.token;
        o.exch = entry.exch;
        o.buySell = entry.buySell == BUY ? SELL : BUY;
        o.qty = entry.filled;
        o.pending = entry.filled;
        o.product = entry.product;
        o.price = sc == null ? price : Rates.round(sc, price);
        o.trigger = sc == null ? trigger : Rates.round(sc, trigger);
        o.orderType = leg == 1 ? 2 : 4;
        o.parentId = entry.brokerId;
        o.leg = leg;
        o.time = System.currentTimeMillis();
        o.updateTime = o.time;
        o.status = Status.PENDING.name;
        o.message = leg == 1 ? "Target leg" : "Stop-loss leg";
        synchronized (st) {
            st.orders.add(o);
        }
        srv.push(st.code, 1105, Wire.bytes(exch(o, 0, o.message)));
    }

    /** 645 bracket order book (legs' settings per position), 646 bracket positions; 647 entry orders go with them. */
    private void bracketBooks(IoSession s, int code, byte[] body) {
        BracketOrderBkReq req = new BracketOrderBkReq(body);
        State.ClientState st = st(s, req.clientCode.getValue());
        List<State.Order> entries = new ArrayList<>();
        synchronized (st) {
            for (State.Order o : st.orders) if ((o.bracket || o.cover) && o.leg == 0) entries.add(o);
        }
        if (code == 645) {
            StructOCOOrderBook_ book = new StructOCOOrderBook_(st.code);
            for (State.Order e : entries) {
                Data.Scrip sc = srv.data.scrip(e.token);
                StructOCOOrdBkDet d = new StructOCOOrdBkDet();
                d.positionID.setValue((int) e.brokerId);
                d.scripCode.setValue(e.token);
                d.qty.setValue(e.qty);
                d.closeAtTP.setValue(e.target > 0 ? 1 : 0);
                d.absTicksTP.setValue(0);
                d.absValTP.setValue(MarketDesk.px(sc, e.target));
                d.closeAtSL.setValue(e.stopLoss > 0 ? 1 : 0);
                d.absTicksSL.setValue(0);
                d.absValSL.setValue(MarketDesk.px(sc, e.stopLoss));
                d.tickSize.setValue(MarketDesk.px(sc, sc == null ? 0.05 : sc.tick));
                d.isTrailingSL.setValue(e.trailing > 0 ? 1 : 0);
                d.trlSL.setValue(e.trailing > 0 && sc != null ? (int) Math.round(e.trailing / sc.tick) : 0);
                book.add(Wire.bytes(d));
            }
            srv.send(s, 645, book.bytes(Wire.size(new StructOCOOrdBkDet())));
            List<byte[]> recs = new ArrayList<>();
            for (State.Order e : entries) recs.add(Wire.bytes(orderRecord(e)));
            sendList(s, 647, recs, (n, last) -> {
                StructOrderBookResponse h = new StructOrderBookResponse();
                h.noOfRecs.setValue(n);
                h.dc.setValue(last ? 1 : 0);
                return Wire.bytes(h);
            });
        } else {
            StructOCOOrderBook_ book = new StructOCOOrderBook_(st.code);
            for (State.Order e : entries) {
                if (e.filled == 0) continue;
                Data.Scrip sc = srv.data.scrip(e.token);
                int closed = 0;
                double closeValue = 0;
                long closeTime = 0;
                for (State.Order leg : legs(st, e)) {
                    closed += leg.filled;
                    closeValue += leg.fillValue;
                    if (leg.filled > 0) closeTime = leg.updateTime;
                }
                double open = e.avgPrice();
                double close = closed == 0 ? 0 : closeValue / closed;
                int sign = e.buySell == BUY ? 1 : -1;
                double bkpl = closed * lot(sc) * (close - open) * sign;
                StructOCOPosnDet d = new StructOCOPosnDet();
                d.positionID.setValue((int) e.brokerId);
                d.scripCode.setValue(e.token);
                d.scripName.setValue(sc == null ? "" : sc.displayName());
                d.productType.setValue(e.product);
                d.direction.setValue(e.buySell == BUY ? 1 : 2); // eDirection: 1 long, 2 short
                d.qty.setValue(e.filled - closed);
                d.openPrice.setValue(MarketDesk.px(sc, open));
                d.takeProf.setValue(MarketDesk.px(sc, e.target > 0 ? open + sign * e.target : 0));
                d.stopLoss.setValue(MarketDesk.px(sc, e.stopLoss > 0 ? open - sign * e.stopLoss : 0));
                d.closePrice.setValue(MarketDesk.px(sc, close));
                d.entryTime.setValue(new Date(e.updateTime));
                if (closeTime > 0) d.closeTime.setValue(new Date(closeTime));
                d.bkpl.setValue(bkpl);
                d.status.setValue(closed >= e.filled ? "CLOSED" : "OPEN");
                book.add(Wire.bytes(d));
            }
            srv.send(s, 646, book.bytes(Wire.size(new StructOCOPosnDet())));
        }
    }

    /** The 50-slot layout of StructOCOOrderBook / StructOCOPosnBook: client code, 50 records, dc, irecv. */
    private static final class StructOCOOrderBook_ {
        private final String client;
        private final List<byte[]> recs = new ArrayList<>();

        StructOCOOrderBook_(String client) {
            this.client = client;
        }

        void add(byte[] r) {
            if (recs.size() < 50) recs.add(r);
        }

        byte[] bytes(int recSize) {
            StructOCOPosnBook h = new StructOCOPosnBook();
            h.clientCode.setValue(client);
            h.downloadComplete.setValue(1);
            h.irecv.setValue(recs.size());
            byte[] head = Wire.bytes(h);
            byte[] out = new byte[10 + 50 * recSize + 2];
            System.arraycopy(head, 0, out, 0, 10);
            for (int i = 0; i < recs.size(); i++) System.arraycopy(recs.get(i), 0, out, 10 + i * recSize, recSize);
            System.arraycopy(head, 10, out, 10 + 50 * recSize, 2);
            return out;
        }
    }

    /**
     * 1300: bracket order margin rules per category (the keys the app's ClsBktOrdMgn looks up, upper case), 20 slots
     * then the trailer. The app asks for none: they go out at sign-in (LoginDesk), and every order window reads them.
     * The ratios (the minimum margin's share of the price, 0.1 % minimum total spread, 0.05 % minimum spread) go
     * out scaled by 100000, as StructBktOrdMgnDef reads them.
     */
    static void bomDefs(StandInServer srv, IoSession s) {
        String[][] cats = {{"HIMRSAMPLED", "20", "1.5", "5", "0.2", "10000"}, {"INDEXFUTURES", "15", "1.2", "3", "0.15", "500"},
            {"STOCKFUTURES", "15", "1.2", "3", "0.15", "500"}, {"INDEXSHORTOPTIONS", "100", "1.0", "30", "1.0", "500"},
            {"STOCKSHORTOPTIONS", "100", "1.0", "30", "1.0", "500"}, {"CURRFUTURES", "5", "1.2", "1", "0.05", "1000"},
            {"COMMFUTURES", "10", "1.2", "3", "0.1", "200"}};
        List<byte[]> recs = new ArrayList<>();
        for (String[] c : cats) {
            StructBktOrdMgnDef d = new StructBktOrdMgnDef();
            Wire.setAll(d, c[0], Float.parseFloat(c[1]), Float.parseFloat(c[2]), Float.parseFloat(c[3]),
                    Double.parseDouble(c[4]) * 100000, Integer.parseInt(c[5]), 0.001 * 100000, 0.0005 * 100000, 1.0);
            recs.add(Wire.bytes(d));
        }
        while (recs.size() < 20) recs.add(Wire.bytes(new StructBktOrdMgnDef()));
        StructBOMDefs h = new StructBOMDefs();
        Wire.setAll(h, cats.length, cats.length, 1);
        srv.send(s, 1300, Wire.join(Wire.join(recs.toArray(new byte[0][])), Wire.bytes(h)));
    }

    /** 800 the baskets of data/baskets.csv, 801 one basket's scrips with their market lots and current rates. */
    private void baskets(IoSession s, int code, byte[] body) throws Exception {
        int want = code == 801 ? new com.bridafen.manubhai.sudip.market.basketBuy.BasketDetailsReq(body).basketCode.getValue() : 0;
        List<byte[]> recs = new ArrayList<>();
        for (String line : java.nio.file.Files.readAllLines(new java.io.File(StandInServer.dataDir(), "baskets.csv").toPath())) {
            String[] r = line.trim().split(",");
            if (r.length < 3 || r[0].startsWith("#")) continue;
            if (code == 800) {
                recs.add(Wire.bytes(setAll(new com.bridafen.manubhai.sudip.market.basketBuy.BasketStruct(), Integer.parseInt(r[0]), r[1])));
            } else if (Integer.parseInt(r[0]) == want) {
                for (String t : r[2].trim().split("\\s+")) {
                    Data.Scrip sc = srv.data.scrip(Integer.parseInt(t));
                    if (sc == null) continue;
                    recs.add(Wire.bytes(setAll(new com.bridafen.manubhai.sudip.market.basketBuy.BasketDetailsStruct(),
                            sc.token, sc.displayName(), lot(sc), MarketDesk.px(sc, srv.rates.ltp(sc.token)))));
                }
            }
        }
        Object h = code == 800 ? new com.bridafen.manubhai.sudip.market.basketBuy.ListBasketStruct()
                : setAll(new com.bridafen.manubhai.sudip.market.basketBuy.ListBasketDetailsStruct(), recs.size(), 1, want);
        if (code == 800) Wire.setAll(h, recs.size(), 1);
        srv.send(s, code, Wire.join(Wire.bytes(h), Wire.join(recs.toArray(new byte[0][]))));
    }

    private static <T> T setAll(T s, Object... values) {
        Wire.setAll(s, values);
        return s;
    }
}
