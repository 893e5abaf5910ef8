package com.baidu.tts.client;

/**
 * Stand-in for Baidu TTS's SpeechError (com.baidu.tts.client, not served): error code and text
 * handed to SpeechSynthesizerListener.onError.
 */
public class SpeechError {

    public int code;
    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "SpeechError(" + code + ", " + description + ")";
    }
}
