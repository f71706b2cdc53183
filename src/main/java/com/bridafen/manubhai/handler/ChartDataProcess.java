package com.bridafen.manubhai.handler;

import android.os.AsyncTask;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructAddscripRequest;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.respstructure.StructMobTickDataResponse;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Price history of the scrip on the chart screen. requestChartData asks the server for the tick
 * history (29); TCPClient hands every reply packet to putData until one has downloadComplete = 1,
 * then tells GraphActivityNew.graphHandler. Rate updates (5001) of the same scrip are appended
 * with addRate. Packets and updates of other scrips are ignored.
 */
public class ChartDataProcess implements ReqSent {

    public static final short CHART_REQ = 29;

    /**
     * One point of the price line.
     */
    public static class Tick {
        public final Date time;
        public final float rate;
        public final int qty;

        public Tick(Date time, float rate, int qty) {
            this.time = time;
            this.rate = rate;
            this.qty = qty;
        }
    }

    private final int selectedToken;
    private final List<Tick> ticks = new ArrayList<>();
    private boolean downloadComplete = false;

    public ChartDataProcess(int token) {
        this.selectedToken = token;
    }

    public int getSelectectedToken() {
        return selectedToken;
    }

    /**
     * Sends the tick history request (29) for the selected scrip; ticks kept so far are dropped.
     */
    public void requestChartData() {
        try {
            synchronized (ticks) {
                ticks.clear();
                downloadComplete = false;
            }
            StructAddscripRequest request = new StructAddscripRequest();
            request.scripCode.setValue(selectedToken);
            request.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            byte[] data = request.data.getByteArr(CHART_REQ);
            new SendDataToServer(GlobalClass.mainContext, this, CHART_REQ, data, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * Adds the ticks of one history packet (code 29) of the selected scrip, in time order.
     */
    public void putData(StructMobTickDataResponse response) {
        if (response == null || response.token.getValue() != selectedToken) {
            return;
        }
        float factor = rateFactor();
        synchronized (ticks) {
            for (StructMobTickDataResponse.TickData tick : response.ticks) {
                insertInOrder(new Tick(tick.time.getValue(), tick.rate.getValue() * factor, tick.qty.getValue()));
            }
            if (response.downloadComplete.getValue() == 1) {
                downloadComplete = true;
            }
        }
    }

    /**
     * Appends the rate of a 5001 update of the selected scrip; returns false for other scrips or
     * an update that adds nothing new (same time and rate as the last point).
     */
    public boolean addRate(StructMktWatch mktWatch) {
        if (mktWatch == null || mktWatch.token.getValue() != selectedToken) {
            return false;
        }
        float rate = mktWatch.getLastRate();
        if (rate <= 0) {
            return false;
        }
        Date time = mktWatch.time.getValue();
        synchronized (ticks) {
            if (!ticks.isEmpty()) {
                Tick last = ticks.get(ticks.size() - 1);
                if (!time.after(last.time)) {
                    if (last.rate == rate) {
                        return false;
                    }
                    time = last.time;
                }
            }
            ticks.add(new Tick(time, rate, mktWatch.lastQty.getValue()));
        }
        return true;
    }

    private void insertInOrder(Tick tick) {
        int i = ticks.size();
        while (i > 0 && ticks.get(i - 1).time.after(tick.time)) {
            i--;
        }
        ticks.add(i, tick);
    }

    /**
     * The history carries raw rates; the scale the rate updates of this scrip use (e.g. currency
     * rates) is applied to them.
     */
    private float rateFactor() {
        try {
            StructMktWatch mktWatch = ObjectHolder.mktWatchDataHandler.getMkt5001Data(selectedToken, false);
            if (mktWatch != null && mktWatch.lastRate.getValue() != 0) {
                return mktWatch.getLastRate() / mktWatch.lastRate.getValue();
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        return 1f;
    }

    /**
     * Copy of the points collected so far, oldest first.
     */
    public List<Tick> getTicks() {
        synchronized (ticks) {
            return new ArrayList<>(ticks);
        }
    }

    public boolean isDownloadComplete() {
        synchronized (ticks) {
            return downloadComplete;
        }
    }

    @Override
    public void reqSent(int reqCode) {

    }
}
