/*
 * Stand-in for the broker's trading server: the per-client state its back end would keep (watch
 * groups and their scrips, orders, trades, rate alerts, notifications, mutual fund orders, error
 * reports, passwords and MPINs changed during the run). Kept in memory only.
 */
package tradeserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class State {

    public static class Group {
        public long code;
        public String name;
        public int segment;
        public final List<Integer> tokens = new ArrayList<>();
    }

    public static class Order {
        public long brokerId, exchId;
        public String client;
        public int token, exch, buySell; // buySell 1 buy, 2 sell
        public int qty, pending, filled, discQty;
        public double price, trigger, fillValue;
        public int orderType;   // 1 market, 2 limit, 3 stop-loss limit, 4 stop-loss market
        public int product;     // 0 delivery, 1 intraday (and others as sent)
        public int validity;
        public String status = "PENDING"; // PENDING, TRIGGER_PENDING, TRADED, CANCELLED, REJECTED
        public String message = "";
        public long time, updateTime;
        public long parentId;   // bracket/cover legs
        public int leg;         // 0 main, 1 target, 2 stop loss
        public double target, stopLoss, trailing;
        public boolean bracket, cover;
        public boolean triggered;

        public double avgPrice() { return filled == 0 ? 0 : fillValue / filled; }
    }

    public static class Trade {
        public long tradeNo, brokerId, exchId;
        public String client;
        public int token, exch, buySell, qty, product;
        public double price;
        public long time;
    }

    public static class Alert {
        public long id;
        public String client, scripName, comment;
        public int token, exch, condition; // condition 0: rate >= , 1: rate <=
        public double rate;
        public int expiry;
        public boolean active = true, reached;
        public long created, localId;
    }

    public static class Notification {
        public long id;
        public String client, type, title, text;
        public long time;
        public boolean delivered, read;
    }

    public static class MfOrder {
        public String orderNo, client, schemeCode, schemeName, buySell, transCode, remarks, refNo, folio;
        public double amount, units, nav;
        public long time;
        public boolean sip;
        public int installments;
        public String frequency, startDate;
    }

    public static class ClientState {
        public final String code;
        public final Map<Long, Group> groups = new LinkedHashMap<>();
        public final List<Order> orders = new ArrayList<>();
        public final List<Trade> trades = new ArrayList<>();
        public final List<Alert> alerts = new ArrayList<>();
        public final List<Notification> notes = new ArrayList<>();
        public final List<MfOrder> mfOrders = new ArrayList<>();
        public final List<String> errors = new ArrayList<>();
        public final List<String[]> payoutRequests = new ArrayList<>();
        public String passwordHash, mpinHash, lastOtp = "", pushToken = "";
        public long lastLogin, lastPwdChange, lastCibilRequest, guestSince;
        public double payin, payout;

        ClientState(String code) {
            this.code = code;
        }
    }

    private final Map<String, ClientState> clients = new ConcurrentHashMap<>();
    public final AtomicLong ids = new AtomicLong(System.currentTimeMillis() / 1000 % 100000000 * 10); // fits the int position ids of the bracket books
    private final Data data;

    public State(Data data) {
        this.data = data;
    }

    public synchronized ClientState get(String code) {
        String key = code == null ? "" : code.trim().toUpperCase();
        ClientState c = clients.get(key);
        if (c == null) {
            c = new ClientState(key);
            Data.Client dc = data.client(key);
            if (dc != null) {
                c.passwordHash = Wire.sha1(dc.password);
                c.mpinHash = Wire.sha1(dc.mpin);
                long day = 86400000L;
                c.lastLogin = dc.mustChangePassword ? 0 : System.currentTimeMillis() - day;
                c.lastPwdChange = System.currentTimeMillis() - (dc.mustChangePassword ? 30 : 2) * day;
            }
            seedGroups(c);
            clients.put(key, c);
        }
        return c;
    }

    /** Segment codes the app asks groups for: 500 market watch, 0 NSE, 1 BSE, 4 MCX, 6 NCDEX, 99 BP product. */
    private void seedGroups(ClientState c) {
        addGroup(c, 1, "MARKET WATCH", 500, new int[]{26000, 2885, 1594, 11536, 1333, 3045, 35001, 220822});
        addGroup(c, 0, "NSE", 0, null);
        addGroup(c, 1, "BSE", 1, null);
        addGroup(c, 4, "MCX", 4, null);
        addGroup(c, 6, "NCDEX", 6, null);
        addGroup(c, 2, "NSE F&O", 99, null);
        addGroup(c, 3, "NSE CURRENCY", 99, null);
        // the indices heat map's BSE tab asks for group 50 (its NSE tab for group 1): SENSEX and the BSE shares
        // of the market watch, each the BSE pair of a group 1 scrip; a group by its code only, in no segment's list
        Group sensex = new Group();
        sensex.code = 50;
        sensex.name = "SENSEX";
        sensex.segment = -1;
        for (int t : c.groups.get(1L).tokens) {
            Data.Scrip s = data.scrip(data.scrip(t).pair);
            if (s != null && s.exch == 1) sensex.tokens.add(s.token);
        }
        c.groups.put(sensex.code, sensex);
        // the recently viewed scrips (27): a group of the market watch list, under the code the app keeps them in (98)
        Group recent = new Group();
        recent.code = 98;
        recent.name = "Recent Watchlist";
        recent.segment = 500;
        c.groups.put(recent.code, recent);
    }

    /** Exchange groups hold every scrip of their exchange(s); the market watch group holds the listed ones. */
    private void addGroup(ClientState c, int exch, String name, int segment, int[] tokens) {
        Group g = new Group();
        g.code = segment == 500 ? 1 : 1000 + segment * 10 + exch;
        g.name = name;
        g.segment = segment;
        if (tokens != null) {
            for (int t : tokens) if (data.scrip(t) != null) g.tokens.add(t);
        } else {
            for (Data.Scrip s : data.allScrips()) if (s.exch == exch) g.tokens.add(s.token);
        }
        c.groups.put(g.code, g);
    }

    public Iterable<ClientState> all() {
        return clients.values();
    }

    public long nextId() {
        return ids.incrementAndGet();
    }
}
