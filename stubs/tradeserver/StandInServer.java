/*
 * Stand-in for the broker's trading server: the TCP trading/broadcast server the app connects to
 * (and, on the same host and port, the HTTP "xfist" back-office pages). Runs on Apache MINA with the
 * project's own server-side pieces: lib.WorkerSocket frames and decompresses what clients send
 * (ELogicType.COMPRESSION) and calls back lib.TCPServerProcess.onDataReceived; handler.RCSocketHandler,
 * ImeiHandler, ClientLoginHandler and WatchesSocketHandler keep the sessions by client code, IMEI and
 * scrip. Replies go out as the client reads them: ComprMsgPkt().getBytes(len, code, body).
 *
 * Usage: java tradeserver.StandInServer <port> [host]   (host defaults to 127.0.0.1; data files are
 * read from stubs/tradeserver/data, or from the folder given by -Dtradeserver.data=...)
 */
package tradeserver;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import com.google.gson.Gson;

import compress.Htbt;
import enums.ELogicType;
import handler.ClientLoginHandler;
import handler.ImeiHandler;
import handler.RCSocketHandler;
import handler.WatchesSocketHandler;
import lib.TCPServerProcess;
import lib.WorkerSocket;
import structure.ComprMsgPkt;
import structure.TypeConverter;

public class StandInServer implements TCPServerProcess {

    /** One part of the server answering a set of message codes. */
    public abstract static class Desk {
        protected final StandInServer srv;

        protected Desk(StandInServer srv) {
            this.srv = srv;
        }

        /** Answers code if it is this desk's; returns false when the code is not its own. */
        public abstract boolean handle(IoSession s, int code, byte[] body) throws Exception;

        /** Called once a second by the server's clock. */
        public void tick(long now) {
        }
    }

    public static final int MAX_FRAME = 30000;

    public final Data data;
    public final Rates rates;
    public final State state;
    public final RCSocketHandler rc = new RCSocketHandler();
    public final ImeiHandler imeis = new ImeiHandler();
    public final ClientLoginHandler logins = new ClientLoginHandler();
    public final WatchesSocketHandler watches = new WatchesSocketHandler();
    public final Gson gson = new Gson();
    private final WorkerSocket worker = new WorkerSocket(this, ELogicType.COMPRESSION);
    private final List<Desk> desks = new ArrayList<>();
    private final List<IoSession> sessions = new java.util.concurrent.CopyOnWriteArrayList<>();
    private NioSocketAcceptor acceptor;
    private ScheduledExecutorService clock;
    private final HttpPages http;
    public final MarketDesk market;
    private int ticks;

    public StandInServer(Data data) {
        this.data = data;
        this.rates = new Rates(data);
        this.state = new State(data);
        this.http = new HttpPages(this);
        desks.add(new LoginDesk(this));
        desks.add(market = new MarketDesk(this));
        desks.add(new OrderDesk(this));
        desks.add(new ReportDesk(this));
    }

    public void start(String host, int port) throws Exception {
        acceptor = new NioSocketAcceptor();
        acceptor.setReuseAddress(true);
        acceptor.setHandler(new IoHandlerAdapter() {
            @Override
            public void sessionOpened(IoSession session) {
                sessions.add(session);
                connectionAccepted(session);
            }

            @Override
            public void sessionClosed(IoSession session) {
                sessions.remove(session);
                socketDisconnected(session);
            }

            @Override
            public void messageReceived(IoSession session, Object message) {
                IoBuffer buf = (IoBuffer) message;
                byte[] bytes = new byte[buf.remaining()];
                buf.get(bytes);
                received(session, bytes);
            }

            @Override
            public void messageSent(IoSession session, Object message) {
                // nothing to do
            }

            @Override
            public void exceptionCaught(IoSession session, Throwable cause) {
                onError("session " + session.getId(), cause instanceof Exception ? (Exception) cause : new Exception(cause));
            }
        });
        acceptor.bind(new InetSocketAddress(host, port));
        listeningStarted();
        clock = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stand-in clock");
            t.setDaemon(true);
            return t;
        });
        clock.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    public void stop() {
        if (clock != null) clock.shutdownNow();
        if (acceptor != null) {
            acceptor.unbind();
            acceptor.dispose();
        }
        listeningStopped();
    }

    /** The first bytes of a connection decide: an HTTP request line, or the binary protocol. */
    private void received(IoSession session, byte[] bytes) {
        Object mode = session.getAttribute("mode");
        if (mode == null) {
            String head = new String(bytes, 0, Math.min(5, bytes.length), java.nio.charset.StandardCharsets.ISO_8859_1);
            mode = head.startsWith("GET ") || head.startsWith("POST") || head.startsWith("HEAD") ? "http" : "tcp";
            session.setAttribute("mode", mode);
        }
        if ("http".equals(mode)) {
            http.received(session, bytes);
        } else {
            worker.processData(session, bytes);
        }
    }

    private void tick() {
        long now = System.currentTimeMillis();
        ticks++;
        for (Desk d : desks) {
            try {
                d.tick(now);
            } catch (Exception | LinkageError e) {
                onError("tick " + d.getClass().getSimpleName(), e instanceof Exception ? (Exception) e : new Exception(e));
            }
        }
        if (ticks % 15 == 0) {
            byte[] hb = new Htbt().getHtBtByte();
            for (IoSession s : sessions) {
                if ("tcp".equals(s.getAttribute("mode")) && s.isConnected()) s.write(IoBuffer.wrap(hb.clone()));
            }
        }
    }

    public List<IoSession> sessions() {
        return sessions;
    }

    // ---------------------------------------------------------------- sending

    /** Sends body under code: inner packet len/code/body, then the compressed frame the client expects. */
    public void send(IoSession s, int code, byte[] body) {
        if (s == null || !s.isConnected()) return;
        try {
            byte[] inner = Wire.join(TypeConverter.shortToByte((short) (body.length + 4)), TypeConverter.shortToByte((short) code), body);
            byte[] frame = new ComprMsgPkt().getBytes(inner);
            s.write(IoBuffer.wrap(frame));
            dataSent(s, frame);
        } catch (Exception e) {
            onError("send " + code, e);
        }
    }

    public void send(IoSession s, int code, Object struct) {
        send(s, code, Wire.bytes(struct));
    }

    /** Sends a JSON text as the whole payload. */
    public void sendText(IoSession s, int code, String text) {
        send(s, code, Wire.utf8(text));
    }

    /**
     * Sends records as JSON arrays, each closed by a {"dc": ...} element: "0" while more packets follow
     * for the code, "1" on the last one. dcAsInt writes the flag as a number.
     */
    public void sendJsonList(IoSession s, int code, List<? extends Map<String, ?>> rows, boolean dcAsInt) {
        List<String> parts = new ArrayList<>();
        StringBuilder cur = new StringBuilder("[");
        for (Map<String, ?> r : rows) {
            String j = gson.toJson(r);
            if (cur.length() + j.length() > MAX_FRAME - 40 && cur.length() > 1) {
                parts.add(cur.toString());
                cur = new StringBuilder("[");
            }
            cur.append(j).append(',');
        }
        parts.add(cur.toString());
        for (int i = 0; i < parts.size(); i++) {
            boolean last = i == parts.size() - 1;
            String dc = dcAsInt ? (last ? "1" : "0") : (last ? "\"1\"" : "\"0\"");
            sendText(s, code, parts.get(i) + "{\"dc\":" + dc + "}]");
        }
    }

    /** All sessions of a client (first and second login). */
    public List<IoSession> sessionsOf(String client) {
        return rc.getClientSocketList(client);
    }

    public void push(String client, int code, byte[] body) {
        for (IoSession s : sessionsOf(client)) send(s, code, body);
    }

    public String client(IoSession s) {
        Object c = s.getAttribute("clientcode");
        return c == null ? "" : c.toString().toUpperCase();
    }

    // ---------------------------------------------------------------- TCPServerProcess

    @Override
    public void listeningStarted() {
        log("listening");
    }

    @Override
    public void listeningStopped() {
        log("stopped");
    }

    @Override
    public void connectionAccepted(IoSession socket) {
        log("connection " + socket.getId() + " from " + socket.getRemoteAddress());
    }

    @Override
    public void socketDisconnected(IoSession socket) {
        watches.remove(socket);
        imeis.remove(client(socket), socket);
        logins.remove(socket);
        rc.removeClientSocket(socket);
        log("closed " + socket.getId());
    }

    @Override
    public void dataSent(IoSession sessionId, byte[] data) {
        // nothing kept
    }

    @Override
    public void onDataReceived(IoSession socket, byte[] body, int msgCode) {
        int code = msgCode & 0xFFFF;
        if (code >= 32768) code = msgCode; // negative shorts are not used by the app
        try {
            for (Desk d : desks) {
                if (d.handle(socket, code, body)) return;
            }
            log("no answer for code " + code + " (" + body.length + " bytes) from " + client(socket));
        } catch (Exception e) {
            onError("code " + code + " from " + client(socket), e);
        } catch (LinkageError e) {
            onError("code " + code + " from " + client(socket), new Exception(e));
        }
    }

    @Override
    public void onError(String message, Exception ex) {
        System.err.println("[stand-in] " + message + ": " + ex);
        if (Boolean.getBoolean("tradeserver.trace")) ex.printStackTrace();
    }

    @Override
    public void createLog(IoSession session, String str) {
        log((session == null ? "" : session.getId() + " ") + str);
    }

    public void log(String s) {
        if (!Boolean.getBoolean("tradeserver.quiet")) System.out.println("[stand-in] " + s);
    }

    public static File dataDir() {
        String d = System.getProperty("tradeserver.data");
        if (d != null) return new File(d);
        File f = new File("stubs/tradeserver/data");
        if (f.isDirectory()) return f;
        return new File("data");
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: tradeserver.StandInServer <port> [host]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        String host = args.length > 1 ? args[1] : "127.0.0.1";
        StandInServer srv = new StandInServer(new Data(dataDir()));
        srv.start(host, port);
        System.out.println("[stand-in] trading server stand-in on " + host + ":" + port);
        Runtime.getRuntime().addShutdownHook(new Thread(srv::stop));
        Thread.currentThread().join();
    }
}
