/*
 * Reads aloud, on a repeating timer, the last rate of each distinct scrip in the "Driven Watch"
 * market-watch group. It uses the shared speakerbox text-to-speech engine. onCreate loads the
 * interval choices, speaks once through startTTS, and registers an utterance listener. Each time
 * an utterance finishes, the listener schedules the next startTTS on the main looper after the
 * chosen number of minutes, and the restart only happens while GlobalClass.isSpeakingActivated is
 * still set. onDestroy mutes the speaker, detaches the listener and removes the pending restart.
 */
package com.bridafen.manubhai.sudip.settings.drivenWatch;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.UtteranceProgressListener;
import android.support.annotation.Nullable;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.WSegment;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TTSService extends Service {
    /**
     * Interval choices read from driven_spinner_items. The entry at the saved spinner position is
     * parsed as a number of minutes.
     */
    private List<String> mList;
    private Handler handler;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.driven_spinner_items)));
        startTTS();
        ObjectHolder.speakerbox.getTextToSpeech().setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {

            }

            @Override
            public void onDone(String s) {
                // Falls back to position 0 when the preference has never been saved.
                int pos = ObjectHolder.applicationPreference.getSharedPrefFromTag("driven_spinner_pos", 0);
                int time;
                // If the position is outside the list or the entry is not an integer, the catch
                // reports it and uses 2 minutes.
                try {
                    time = Integer.parseInt(mList.get(pos));
                } catch (Exception e) {
                    StaticMethods.showException(e);
                    time = 2;
                }

                // A fresh handler is kept for each utterance, so the field always points at the
                // handler of the latest pending restart, which onDestroy clears.
                handler = null;
                handler = new Handler(Looper.getMainLooper());
                // The delay is minutes × 60000 ms, so an entry of "5" waits 300000 ms. The flag is
                // checked when the delay ends, so speaking can be turned off without stopping the
                // service.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (GlobalClass.isSpeakingActivated) {
                            startTTS();
                        }
                    }
                }, time * 1000 * 60);
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ObjectHolder.speakerbox.mute();
            ObjectHolder.speakerbox.getTextToSpeech().setOnUtteranceProgressListener(null);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    private void startTTS() {
        try {
            // The group can list the same scrip more than once. The loop below keeps only the
            // first entry for each scrip code, so each scrip is spoken once.
            List<GroupScripDetails> drivenWatchList = ObjectHolder.gScripHandler.getGroupScrips(ObjectHolder.mktGroupHandler.getGroupCode("Driven Watch"), WSegment.MARKETWATCH.value);
            List<GroupScripDetails> driventWatch = new ArrayList<>();
            List<Integer> codes = new ArrayList<>();
            for (GroupScripDetails d : drivenWatchList) {
                if (!codes.contains(d.scripCode.getValue())) {
                    codes.add(d.scripCode.getValue());
                    driventWatch.add(d);
                }
            }

            // With an empty group nothing is played and the speaker state is left unchanged.
            if (driventWatch.size() > 0) {
                StringBuilder builder = new StringBuilder();


                for (GroupScripDetails t : driventWatch) {

                    // Scrips with no market-watch data are skipped, so the text can be empty while
                    // the group is not.
                    StructMktWatch mktWatch = ObjectHolder.mktWatchDataHandler.getMkt5001Data(t.scripCode.getValue(), true);
                    if (mktWatch != null) {
                        // Each entry becomes name, newline, last rate, then a blank line, which
                        // separates the spoken items.
                        builder.append(getPreferredScripName(t.scripName.getValue()) + "\n" + mktWatch.lastRate.getValue());
                        builder.append("\n");
                        builder.append("\n");
                    }

                }
                ObjectHolder.speakerbox.unmute();
                ObjectHolder.speakerbox.play(builder.toString());
            }
        } catch (Exception e) {
            // Any failure while building or playing the text also mutes the speaker.
            StaticMethods.showException(e);
            ObjectHolder.speakerbox.mute();
        }
    }

    /**
     * Spells out a known exchange prefix so it is read clearly. The text is split on "-" and the
     * first token is compared without regard to case, so "ne-ABC-EQ" becomes "N.S.E-ABC-EQ".
     * Titles without a hyphen, or with an unknown prefix, are returned unchanged.
     */
    private String getPreferredScripName(String title) {
        try {
            if (title.contains("-")) {
                String titles[] = title.split("-");
                if (titles[0].equalsIgnoreCase("NE")) {
                    title = rollOn(titles, "N.S.E");
                } else if (titles[0].equalsIgnoreCase("BE")) {
                    title = rollOn(titles, "B.S.E");
                } else if (titles[0].equalsIgnoreCase("M")) {
                    title = rollOn(titles, "M.C.X");
                } else if (titles[0].equalsIgnoreCase("NF")) {
                    title = rollOn(titles, "F.N.O");
                } else if (titles[0].equalsIgnoreCase("NCUF")) {
                    title = rollOn(titles, "N.S.E CURRENCY");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    /**
     * Rebuilds the title from the replacement text plus tokens 1..n, each preceded by "-". For
     * ["NF", "X", "FUT"] with "F.N.O" the result is "F.N.O-X-FUT".
     */
    private String rollOn(String[] titles, String first) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        for (int i = 1; i < titles.length; i++) {
            builder.append("-" + titles[i]);
        }
        return builder.toString();
    }
}
