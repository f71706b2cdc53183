package com.bridafen.manubhai.sudip.settings.drivenWatch;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.bridafen.manubhai.pref.TagConstraint;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.util.HashMap;
import java.util.Locale;

/**
 * The app's one text-to-speech engine for the driven watch ("speakerbox"). While muted nothing is
 * spoken; muting also stops what is being read. Every text is spoken with an utterance id so the
 * progress listener that TTSService sets on getTextToSpeech() gets its onDone.
 */
public class SpeechTextToSpeech implements TextToSpeech.OnInitListener {

    private static final String UTTERANCE_ID = "drivenWatch";

    private final TextToSpeech textToSpeech;
    private boolean ready = false;
    private boolean muted = false;
    /**
     * Text asked for before the engine finished starting; spoken once it is ready.
     */
    private String pending;

    public SpeechTextToSpeech(Context context) {
        textToSpeech = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            ready = true;
            if (pending != null && !muted) {
                speak(pending);
            }
            pending = null;
        }
    }

    public TextToSpeech getTextToSpeech() {
        return textToSpeech;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Stops any reading and ignores play until unmute.
     */
    public void mute() {
        muted = true;
        pending = null;
        if (ready) {
            textToSpeech.stop();
        }
    }

    public void unmute() {
        muted = false;
    }

    /**
     * Reads the text aloud, replacing whatever is being read; does nothing while muted.
     */
    public void play(String text) {
        if (muted || text == null) {
            return;
        }
        if (!ready) {
            pending = text;
            return;
        }
        speak(text);
    }

    /**
     * The language DrivenWatch stores by its English name (e.g. "Hindi"), else the device's;
     * English where the engine lacks it.
     */
    private void setLanguage() {
        Locale locale = Locale.getDefault();
        String name = ObjectHolder.applicationPreference.getSharedPrefFromTag(TagConstraint.SPEECH_CURRENT_LANGUAGE, "");
        for (Locale available : Locale.getAvailableLocales()) {
            if (available.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(name)) {
                locale = new Locale(available.getLanguage());
            }
        }
        int result = textToSpeech.setLanguage(locale);
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            textToSpeech.setLanguage(Locale.ENGLISH);
        }
    }

    @SuppressWarnings("deprecation")
    private void speak(String text) {
        setLanguage();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, new Bundle(), UTTERANCE_ID);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UTTERANCE_ID);
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params);
        }
    }
}
