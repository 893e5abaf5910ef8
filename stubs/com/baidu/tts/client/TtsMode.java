package com.baidu.tts.client;

/**
 * Stand-in for Baidu TTS's TtsMode (com.baidu.tts.client, not served): the mode given to
 * SpeechSynthesizer.initTts.
 */
public enum TtsMode {
    ONLINE
}
