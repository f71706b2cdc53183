/*
 * Stand-in for the broker's trading server: the master data it would hold in its database
 * (client master, scrip master, mutual fund schemes, start-of-day demat holdings), read here from the
 * small CSV files in stubs/tradeserver/data.
 */
package tradeserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Data {

    public static class Client {
        public String code, password, pan, mpin, name, mobile, email, bank, account, ifsc, dpId, beneficiary, address;
        public Date dob;
        public boolean mustChangePassword;
        public double ledger;
    }

    public static class Scrip {
        public int token, exch, lot, underlying, pair;
        public String symbol, name, series, instrument, cpType, isin;
        public Date expiry;
        public double strike, tick, base, faceValue;
        /** The circuit band in % either side of the previous close (5, 10 or 20; 20 where scrips.csv gives none). */
        public double band;

        public boolean isIndex() { return "INDEX".equals(instrument); }
        public boolean isCash() { return exch == 0 || exch == 1; }
        public boolean isOption() { return instrument.startsWith("OPT"); }
        public boolean isFuture() { return instrument.startsWith("FUT"); }

        /**
         * The scrip's name as the app writes it (ScripmasterModel.getFormattedName), which the app
         * reads back for the exchange, symbol and expiry: "NE-RELIANCE-EQ", "BE-SBIN-A",
         * "NF-NIFTY-31Dec26", "NO-NIFTY-CE-31Dec26-22500.0", "M-GOLD-28Jan27", "NCUF-USDINR-31Dec26"...
         */
        public String displayName() {
            String e = expiry == null ? "" : "-" + new SimpleDateFormat("ddMMMyy").format(expiry);
            long hundredths = Math.round(strike * 100);
            boolean fut = "XX".equalsIgnoreCase(cpType) || cpType.isEmpty();
            String opt = "-" + symbol + "-" + cpType + e + "-";
            switch (exch) {
                case 0: return "NE-" + symbol + (series.isEmpty() ? "" : "-" + series);
                case 1: return "BE-" + symbol + (series.isEmpty() ? "" : "-" + series);
                case 2: return fut ? "NF-" + symbol + e : "NO" + opt + (hundredths / 100.0);
                case 4: return fut ? "M-" + symbol + e : "MO" + opt + (hundredths / (float) 100);
                case 6: return fut ? "N-" + symbol + e : "N" + opt + (hundredths / 100.0);
                case 3: return "XX".equalsIgnoreCase(cpType) ? "NCUF-" + symbol + e : "NCUO" + opt + (hundredths / 100.0);
                case 5: return "XX".equalsIgnoreCase(cpType) ? "MCUF-" + symbol + e : "MCUO" + opt + (hundredths / 100.0);
                default: return symbol + e;
            }
        }

        /**
         * The name in the order book, where the app puts the exchange's "NE-", "BE-", "M-" or "N-"
         * before it itself (Exchange.getScripName(int, String)): the name above without that part.
         */
        public String bookName() {
            String n = displayName();
            return exch == 0 || exch == 1 || exch == 4 || exch == 6 ? n.substring(n.indexOf('-') + 1) : n;
        }

        public String strikeText() {
            return strike == Math.rint(strike) ? String.valueOf((long) strike) : String.valueOf(strike);
        }
    }

    public static class Scheme {
        public String amcCode, amcName, code, name, isin, type, category, catId;
        public double nav, sipMin, sipMax, multiplier, lumpsumMin;
    }

    public static class Holding {
        public String client;
        public int nseToken, bseToken, qty;
        public double cost;
    }

    public final Map<String, Client> clients = new LinkedHashMap<>();
    public final Map<Integer, Scrip> scrips = new LinkedHashMap<>();
    public final List<Scheme> schemes = new ArrayList<>();
    public final List<Holding> holdings = new ArrayList<>();
    /** Published app version codes (app_versions.csv): the newest, and the oldest still allowed. */
    public int latestVersion = 1, minimumVersion = 1;

    public Data(File dir) throws Exception {
        if (new File(dir, "app_versions.csv").isFile()) {
            for (String[] r : read(new File(dir, "app_versions.csv"))) {
                if (r[0].equals("latest")) latestVersion = Integer.parseInt(r[1]);
                if (r[0].equals("minimum")) minimumVersion = Integer.parseInt(r[1]);
            }
        }
        for (String[] r : read(new File(dir, "clients.csv"))) {
            Client c = new Client();
            c.code = r[0].toUpperCase();
            c.password = r[1];
            c.pan = r[2].toUpperCase();
            c.dob = new SimpleDateFormat("yyyy-MM-dd").parse(r[3]);
            c.mpin = r[4];
            c.name = r[5];
            c.mobile = r[6];
            c.email = r[7];
            c.mustChangePassword = "1".equals(r[8]);
            c.ledger = Double.parseDouble(r[9]);
            c.bank = r[10];
            c.account = r[11];
            c.ifsc = r[12];
            c.dpId = r[13];
            c.beneficiary = r[14];
            c.address = r[15];
            clients.put(c.code, c);
        }
        for (String[] r : read(new File(dir, "scrips.csv"))) {
            Scrip s = new Scrip();
            s.token = Integer.parseInt(r[0]);
            s.exch = Integer.parseInt(r[1]);
            s.symbol = r[2];
            s.name = r[3];
            s.series = r[4];
            s.instrument = r[5];
            s.expiry = expiry(r[6]);
            s.cpType = r[7];
            s.strike = Double.parseDouble(r[8]);
            s.lot = Integer.parseInt(r[9]);
            s.tick = Double.parseDouble(r[10]);
            s.base = Double.parseDouble(r[11]);
            s.underlying = Integer.parseInt(r[12]);
            s.isin = r[13];
            s.faceValue = Double.parseDouble(r[14]);
            s.pair = Integer.parseInt(r[15]);
            s.band = r.length > 16 && !r[16].isEmpty() ? Double.parseDouble(r[16]) : 20;
            scrips.put(s.token, s);
        }
        for (String[] r : read(new File(dir, "mf_schemes.csv"))) {
            Scheme m = new Scheme();
            m.amcCode = r[0];
            m.amcName = r[1];
            m.code = r[2];
            m.name = r[3];
            m.isin = r[4];
            m.type = r[5];
            m.category = r[6];
            m.catId = r[7];
            m.nav = Double.parseDouble(r[8]);
            m.sipMin = Double.parseDouble(r[9]);
            m.sipMax = Double.parseDouble(r[10]);
            m.multiplier = Double.parseDouble(r[11]);
            m.lumpsumMin = Double.parseDouble(r[12]);
            schemes.add(m);
        }
        for (String[] r : read(new File(dir, "holdings.csv"))) {
            Holding h = new Holding();
            h.client = r[0].toUpperCase();
            h.nseToken = Integer.parseInt(r[1]);
            h.bseToken = Integer.parseInt(r[2]);
            h.qty = Integer.parseInt(r[3]);
            h.cost = Double.parseDouble(r[4]);
            holdings.add(h);
        }
    }

    public Client client(String code) {
        return code == null ? null : clients.get(code.trim().toUpperCase());
    }

    public Scrip scrip(int token) {
        return scrips.get(token);
    }

    public Collection<Scrip> allScrips() {
        return scrips.values();
    }

    /** Blank, a date, or Mn = the last Thursday n months on (rolled a month on once it has passed). */
    static Date expiry(String v) throws Exception {
        if (v == null || v.isEmpty()) return null;
        if (v.startsWith("M")) {
            int n = Integer.parseInt(v.substring(1));
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            Calendar c = lastThursday(today, 0);
            if (c.before(today)) c = lastThursday(today, 1);
            if (n > 0) {
                Calendar m = (Calendar) c.clone();
                m.set(Calendar.DAY_OF_MONTH, 1);
                c = lastThursday(m, n);
            }
            c.set(Calendar.HOUR_OF_DAY, 15);
            c.set(Calendar.MINUTE, 30);
            return c.getTime();
        }
        return new SimpleDateFormat("yyyy-MM-dd").parse(v);
    }

    private static Calendar lastThursday(Calendar from, int monthsOn) {
        Calendar c = (Calendar) from.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, monthsOn);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.THURSDAY) c.add(Calendar.DAY_OF_MONTH, -1);
        return c;
    }

    private static List<String[]> read(File f) throws Exception {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] r = line.split(",", -1);
                for (int i = 0; i < r.length; i++) r[i] = r[i].trim();
                rows.add(r);
            }
        }
        return rows;
    }
}
