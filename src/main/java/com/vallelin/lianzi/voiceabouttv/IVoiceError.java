/*
 * Callback that VoiceDialog queries for a voice-error string; VoiceDialogView implements it.
 */
package com.vallelin.lianzi.voiceabouttv;

/*
 * voiceError回调接口
 */
public interface IVoiceError {
	String VoiceError();
}
