package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Baidu TTS's SpeechSynthesizer (com.baidu.tts.client, not served; it has no speech
 * engine). speak(text) after initTts() logs the text, keeps it in the list getSpokenTexts() returns
 * (for tests), and calls the listener back on the main looper: onSynthesizeStart,
 * onSynthesizeFinish, onSpeechStart, onSpeechProgressChanged, onSpeechFinish, with the utterance
 * id "0", "1", ... in the order of the speak calls. Before initTts() (or after release()) speak
 * answers -1 and calls onError instead.
 */
public class SpeechSynthesizer {

    private static final String TAG = "SpeechSynthesizer";
    private static SpeechSynthesizer instance;

    private final List<String> spokenTexts = new ArrayList<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private boolean initialized;
    private int nextUtteranceId;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    /**
     * The mode is ignored and only a set context is checked, whereas Baidu's initTts also needs
     * the app's credentials and fails without them.
     */
    public int initTts(TtsMode ttsMode) {
        initialized = context != null;
        return initialized ? 0 : -1;
    }

    public int speak(String text) {
        final String utteranceId = String.valueOf(nextUtteranceId++);
        final SpeechSynthesizerListener target = listener;
        if (!initialized) {
            Log.w(TAG, "speak before initTts: " + text);
            if (target != null) {
                new Handler(Looper.getMainLooper()).post(() -> target.onError(utteranceId, new SpeechError(-1, "not initialized")));
            }
            return -1;
        }
        Log.i(TAG, "speak " + utteranceId + ": " + text);
        spokenTexts.add(text);
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                target.onSynthesizeStart(utteranceId);
                target.onSynthesizeFinish(utteranceId);
                target.onSpeechStart(utteranceId);
                target.onSpeechProgressChanged(utteranceId, text.length());
                target.onSpeechFinish(utteranceId);
            });
        }
        return 0;
    }

    /** What speak() was asked to say since this instance was made, oldest first. */
    public List<String> getSpokenTexts() {
        return Collections.unmodifiableList(new ArrayList<>(spokenTexts));
    }

    /** Frees the synthesizer; the next getInstance() makes a new one. */
    public void release() {
        initialized = false;
        listener = null;
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
