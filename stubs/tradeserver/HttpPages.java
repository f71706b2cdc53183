/*
 * Stand-in for the broker's trading server: the HTTP "xfist" back-office pages served on the same
 * host and port as the trading protocol (GET /xfist/<page> with clientCode, Tag, selectedSegment,
 * selectedHolding, selectedScrip request headers). Each answer is a run of DataOutputStream.writeUTF
 * rows, fields separated by '#', closed by the row "NA", computed from the same back-office figures
 * as the socket's FIST codes. GET /checkip answers the caller's address (the app's public-address lookup).
 */
package tradeserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

public class HttpPages {
    private final StandInServer srv;
    private final ReportDesk reports;

    public HttpPages(StandInServer srv) {
        this.srv = srv;
        this.reports = new ReportDesk(srv);
    }

    /** Collects the request head (up to the blank line), then answers and closes the connection. */
    public void received(IoSession s, byte[] bytes) {
        byte[] have = (byte[]) s.getAttribute("http");
        byte[] all = have == null ? bytes : Wire.join(have, bytes);
        String text = new String(all, StandardCharsets.ISO_8859_1);
        int end = text.indexOf("\r\n\r\n");
        if (end < 0) {
            if (all.length > 16384) s.closeNow();
            else s.setAttribute("http", all);
            return;
        }
        String[] lines = text.substring(0, end).split("\r\n");
        String[] first = lines[0].split(" ");
        String path = first.length > 1 ? first[1] : "/";
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        Map<String, String> h = new LinkedHashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int c = lines[i].indexOf(':');
            if (c > 0) h.put(lines[i].substring(0, c).trim().toLowerCase(), lines[i].substring(c + 1).trim());
        }
        byte[] body;
        String status = "200 OK";
        try {
            List<String> rows = page(path, h);
            if ("/checkip".equals(path)) {
                // the public-address lookup (IpAddress): the caller's address, one line, as checkip.amazonaws.com answers
                body = (((java.net.InetSocketAddress) s.getRemoteAddress()).getAddress().getHostAddress() + "\n").getBytes(StandardCharsets.ISO_8859_1);
            } else if (rows == null) {
                status = "404 Not Found";
                body = new byte[0];
            } else {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bo);
                for (String r : rows) out.writeUTF(r);
                out.writeUTF("NA");
                out.flush();
                body = bo.toByteArray();
            }
        } catch (Exception e) {
            srv.onError("http " + path, e);
            status = "500 Internal Server Error";
            body = new byte[0];
        }
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: application/octet-stream\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        s.write(IoBuffer.wrap(Wire.join(head.getBytes(StandardCharsets.ISO_8859_1), body)));
        s.closeOnFlush();
        srv.log("http " + path + " -> " + status);
    }

    private static String j(Map<String, ?> m, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            if (sb.length() > 0) sb.append('#');
            Object v = m.get(k);
            sb.append(v == null ? "" : v);
        }
        return sb.toString();
    }

    private List<String> page(String path, Map<String, String> h) {
        if (!path.startsWith("/xfist/")) return null;
        String client = h.getOrDefault("clientcode", "");
        if (srv.data.client(client) == null) return new ArrayList<>();
        String seg = h.getOrDefault("selectedsegment", "");
        List<String> out = new ArrayList<>();
        switch (path.substring(7)) {
            case "BackOfficeHoldings":
                for (Map<String, ?> m : reports.fistRows(7001, client, "")) out.add(j(m, "holdingtype", "holdingvalue"));
                return out;
            case "BackOfficeHoldingDetail":
                for (Map<String, ?> m : reports.fistRows(7002, client, h.getOrDefault("selectedholding", "")))
                    out.add(j(m, "scripname", "qty", "cp", "ltp", "holdingvalue", "scripcode"));
                return out;
            case "BackOfficeLedgerDetail": {
                String now = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm").format(new java.util.Date());
                for (Map<String, ?> m : reports.fistRows(7003, client, "")) {
                    Map<String, Object> x = new LinkedHashMap<>(m);
                    x.put("date", now);
                    out.add(j(x, "segment", "date", "openbal", "debit", "credit", "closebal"));
                }
                return out;
            }
            case "BackOfficeLedgerSegmentDetail":
                for (Map<String, ?> m : reports.fistRows(7004, client, seg)) out.add(j(m, "date", "debit", "credit", "balance", "particulars"));
                return out;
            case "BackOfficePositionDetail":
                for (Map<String, ?> m : reports.fistRows(7005, client, "")) out.add(j(m, "segment", "span", "exposure", "optperm", "total"));
                return out;
            case "BackOfficePositionSegmentDetail":
                for (Map<String, ?> m : reports.fistRows(7006, client, seg)) {
                    out.add(j(m, "contract", "osposn", "closerate", "mtmprem", "scripcode"));
                }
                return out;
            case "KYCDetail": {
                StringBuilder sb = new StringBuilder();
                for (Map<String, ?> m : reports.fistRows(7016, client, h.getOrDefault("tag", "0"))) {
                    if (sb.length() > 0) sb.append('#');
                    sb.append(m.get("value"));
                }
                out.add(sb.toString());
                return out;
            }
            case "LiveRMSDetail":
                for (Map<String, ?> m : reports.fistRows(7007, client, ""))
                    out.add(j(m, "segmentname", "turnover", "trades", "mtm", "ledgerbalance", "liqval", "spanmgn", "expmgn", "totalmgn"));
                return out;
            case "LiveRMSSegmentDetail":
                for (Map<String, ?> m : reports.fistRows(7008, client, seg))
                    out.add(j(m, "scripname", "buyqty", "sellqty", "osposition", "ltp", "chg", "mtm", "totalmgn", "scripcode"));
                return out;
            case "LiveRMSSegmentDetailsOther": {
                String scrip = h.getOrDefault("selectedscrip", "");
                for (Map<String, ?> m : reports.fistRows(7014, client, seg)) {
                    if (!scrip.isEmpty() && !String.valueOf(m.get("symbolseries")).equalsIgnoreCase(scrip)) continue;
                    out.add(j(m, "symbolseries", "bs", "tradeqty", "trdprice", "orderno", "tradeno", "ordertime"));
                }
                return out;
            }
            default:
                return null;
        }
    }
}
