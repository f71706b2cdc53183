/*
 * Stand-in for the broker's trading server: its market data feed. Every rate is computed from the
 * scrip's base price (scrips.csv) and the clock, so rates move through the day without a recorded
 * feed; the day's open/high/low/volume follow from the same function.
 */
package tradeserver;

import java.util.Calendar;

public class Rates {

    /** One computed snapshot of a scrip. */
    public static class Quote {
        public int token;
        public double ltp, open, high, low, prevClose, avg, bid, ask, upper, lower, yearHigh, yearLow;
        public int ltq, volume, bidQty, askQty, totalBid, totalAsk, oi, deltaOi;
        public long time;

        public double change() { return ltp - prevClose; }
        public double changePct() { return prevClose == 0 ? 0 : (ltp - prevClose) * 100.0 / prevClose; }
    }

    private final Data data;

    public Rates(Data data) {
        this.data = data;
    }

    /** Seconds from local midnight of the day of t. */
    private static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static double vol(Data.Scrip s) {
        if (s.isOption()) return 6.0;
        if (s.isIndex()) return 0.6;
        if (s.exch == 3) return 0.3;
        return 1.0;
    }

    /**
     * Day-to-day drift: a fixed function of the date, within about +-1.5 %. A contract's follows its
     * underlying's (a put's against it), so calls and puts, and contracts of different underlyings, part ways.
     */
    private double dayFactor(Data.Scrip s, long dayMillis) {
        Data.Scrip u = s.underlying == 0 ? null : data.scrip(s.underlying);
        int token = u == null ? s.token : u.token;
        long day = dayMillis / 86400000L;
        double x = Math.sin(day * 0.7 + token * 0.013) * 0.012 + Math.sin(day * 2.3 + token * 0.031) * 0.004;
        return 1 + ("PE".equals(s.cpType) ? -x : x) * vol(s);
    }

    /** Price of scrip s at time t (millis). */
    public double priceAt(Data.Scrip s, long t) {
        long d0 = dayStart(t);
        double open = s.base * dayFactor(s, d0);
        double sec = (t - d0) / 1000.0;
        double ph = s.token % 97;
        double w = 0.0045 * Math.sin(sec / 1370.0 + ph)
                + 0.0030 * Math.sin(sec / 433.0 + ph * 1.7)
                + 0.0012 * Math.sin(sec / 47.0 + ph * 0.3)
                + 0.0006 * Math.sin(sec / 7.0 + ph * 2.1);
        double p = open * (1 + w * vol(s) - 0.0045 * vol(s) * Math.sin(ph));
        return round(s, Math.max(p, s.tick));
    }

    public static double round(Data.Scrip s, double p) {
        double tick = s.tick > 0 ? s.tick : 0.05;
        return Math.round(p / tick) * tick;
    }

    public double prevClose(Data.Scrip s, long t) {
        return priceAt(s, dayStart(t) - 1000L * 60 * 60 * 8);
    }

    public double ltp(int token) {
        Data.Scrip s = data.scrip(token);
        return s == null ? 0 : priceAt(s, System.currentTimeMillis());
    }

    public Quote quote(int token) {
        return quote(data.scrip(token), System.currentTimeMillis());
    }

    public Quote quote(Data.Scrip s, long t) {
        Quote q = new Quote();
        if (s == null) return q;
        long d0 = dayStart(t);
        // the session the rates have moved through: from the latest 09:15 at or before t (before 09:15, yesterday's)
        long from = dayStart(t - (9 * 60 + 15) * 60000L) + (9 * 60 + 15) * 60000L;
        q.token = s.token;
        q.time = t;
        q.ltp = priceAt(s, t);
        q.prevClose = prevClose(s, t);
        q.open = priceAt(s, Math.min(from, t));
        q.high = Math.max(q.open, q.ltp);
        q.low = Math.min(q.open, q.ltp);
        double sum = 0;
        int n = 0;
        for (long x = from; x < t; x += 60000L) {
            double p = priceAt(s, x);
            q.high = Math.max(q.high, p);
            q.low = Math.min(q.low, p);
            sum += p;
            n++;
        }
        q.avg = n == 0 ? q.ltp : round(s, sum / n);
        double tick = s.tick > 0 ? s.tick : 0.05;
        q.bid = round(s, q.ltp - tick);
        q.ask = round(s, q.ltp + tick);
        long minutes = Math.max(0, (t - from) / 60000L);
        int lot = Math.max(1, s.lot);
        q.ltq = lot * (int) (1 + (t / 1000) % 7);
        // a share trades more on some days than on others, so today's volume differs from yesterday's
        double dayVolume = 1 + 0.5 * Math.sin(d0 / 86400000L * 1.9 + s.token * 0.37);
        q.volume = s.isIndex() ? 0 : (int) Math.min(Integer.MAX_VALUE, lot * (long) ((minutes * 37 + (s.token % 13 + 1) * 11) * dayVolume));
        q.bidQty = lot * (int) (5 + (t / 3000 + s.token) % 20);
        q.askQty = lot * (int) (5 + (t / 4000 + s.token * 3) % 20);
        q.totalBid = q.bidQty * 11;
        q.totalAsk = q.askQty * 12;
        q.upper = round(s, q.prevClose * (1 + s.band / 100));
        q.lower = round(s, q.prevClose * (1 - s.band / 100));
        q.yearHigh = round(s, s.base * 1.25);
        q.yearLow = round(s, s.base * 0.78);
        if (!s.isCash() && !s.isIndex()) {
            // open interest in contracts (lots), so it fits the replies' money fields for every contract;
            // each contract starts from its own figure and changes at its own rate a minute
            int perMinute = 1 + s.token % 7;
            q.deltaOi = (int) (minutes * perMinute);
            q.oi = 20000 + (s.token % 50) * 200 + q.deltaOi;
        }
        return q;
    }

    /** Depth levels: five bids below and five offers above the last rate. */
    public double[][] depth(Data.Scrip s) {
        Quote q = quote(s, System.currentTimeMillis());
        double tick = s.tick > 0 ? s.tick : 0.05;
        double[][] d = new double[10][3];
        for (int i = 0; i < 5; i++) {
            d[i][0] = round(s, q.bid - i * tick);
            d[i][1] = Math.max(1, s.lot) * (3 + (s.token + i * 7) % 17);
            d[i][2] = 1 + (s.token + i) % 9;
            d[5 + i][0] = round(s, q.ask + i * tick);
            d[5 + i][1] = Math.max(1, s.lot) * (4 + (s.token + i * 5) % 15);
            d[5 + i][2] = 1 + (s.token + i * 3) % 8;
        }
        return d;
    }

    /** Market segment status from the clock: 0 closed, 1 pre-open, 2 open, 3 post-close. */
    public static int status(int exch, long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        int dow = c.get(Calendar.DAY_OF_WEEK);
        if (dow == Calendar.SATURDAY || dow == Calendar.SUNDAY) return 0;
        int m = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        int pre, open, close, post;
        switch (exch) {
            case 4: case 5: pre = 8 * 60 + 55; open = 9 * 60; close = 23 * 60 + 30; post = 23 * 60 + 45; break;
            case 6: pre = 9 * 60 + 55; open = 10 * 60; close = 17 * 60; post = 17 * 60 + 15; break;
            case 3: case 16: pre = 8 * 60 + 55; open = 9 * 60; close = 17 * 60; post = 17 * 60 + 15; break;
            default: pre = 9 * 60; open = 9 * 60 + 15; close = 15 * 60 + 30; post = 16 * 60; break;
        }
        if (m >= pre && m < open) return 1;
        if (m >= open && m < close) return 2;
        if (m >= close && m < post) return 3;
        return 0;
    }
}
