package com.prisafen.health;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * Speech synthesizer listener; all callbacks are ignored
 * */
class SportRunSpeechListener implements SpeechSynthesizerListener {
	/**
	 * Every callback is empty, so a failed speech announcement stays silent and SportRunActivity
	 * never hears of it.
	 */
	final SportRunActivity activity;

	SportRunSpeechListener(SportRunActivity activity) {
		this.activity = activity;
	}

	/**
	 * 播放开始
	 * 
	 * @param utteranceId
	 */
	@Override
	public void onSpeechStart(String utteranceId) {

	}

	/**
	 * 合成的语音数据到达
	 * 
	 * @param utteranceId
	 * @param bytes
	 *            二进制语音
	 * @param i
	 */
	@Override
	public void onSynthesizeDataArrived(String utteranceId, byte[] bytes,
			int i) {

	}

	/**
	 * 播放结束
	 * 
	 * @param utteranceId
	 */
	@Override
	public void onSpeechFinish(String utteranceId) {

	}

	/**
	 * 当合成或者播放过程中出错时回调此接口
	 * 
	 * @param utteranceId
	 * @param speechError
	 *            包含错误码和错误信息
	 */
	@Override
	public void onError(String utteranceId, SpeechError speechError) {
	}

	/**
	 * 合成开始
	 *
	 * @param utteranceId
	 */
	@Override
	public void onSynthesizeStart(String utteranceId) {
	}

	/**
	 * 合成结束
	 *
	 * @param utteranceId
	 */
	@Override
	public void onSynthesizeFinish(String utteranceId) {
	}

	/**
	 * 播放进度回调接口
	 * 
	 * @param utteranceId
	 * @param length
	 */
	@Override
	public void onSpeechProgressChanged(String utteranceId, int length) {
	}
}
