/*
 * Layout that runs one voice-recognition session. It inflates the prompt, volume icon and stop
 * control, loads three sounds and eight volume icons, then posts voiceProcessing 600 ms later.
 * voiceProcessing starts a VoiceDialogListenThread, and from then on VoiceDialogRecognizerListener
 * and VoiceDialogHandler update this view's package-private fields directly. The outcome reaches
 * the caller through IGetDialogVoice, while errorAboutVoice keeps the final prompt text for
 * VoiceError.
 */
package com.vallelin.lianzi.voiceabouttv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechRecognizer;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.speech.SynthesizerPlayerListener;
import com.vallelin.lianzi.R;
import com.vallelin.utils.Log;
import com.obbetia.deservice.SRTDEUDPServiceClient;

public class VoiceDialogView extends LinearLayout implements
		SynthesizerPlayerListener, IVoiceError {
	private Context mContext = null;

	// 语音听写对象
	SpeechRecognizer recognizer;

	/**
	 * Created once in initDialogView and released by releaseSounds when a session ends.
	 */
	MediaPlayer mMediaStart;
	MediaPlayer mMediaFail;
	MediaPlayer mMediaDone;

	/**
	 * Collects recognized text across result batches; onResults replaces it at the start of each
	 * new session.
	 */
	StringBuilder voiceSpeak;

	TextView txtSpeak;
	ImageView imgVoice;
	ImageView loadVoice;
	/**
	 * Current animation, assigned only by handler messages 0 and 2; it stays null until one of
	 * them is handled.
	 */
	AnimationDrawable ad;

	VoiceDialogHandler handler;
	private View stopSpeek;


	/**
	 * Volume icons that onBufferReceived picks from: voiceNormal for levels 0 and 9, voice1 to
	 * voice7 for levels 1 to 7.
	 */
	Drawable voiceNormal;
	Drawable voice1;
	Drawable voice2;
	Drawable voice3;
	Drawable voice4;
	Drawable voice5;
	Drawable voice6;
	Drawable voice7;

	private SRTDEUDPServiceClient client;
	private int screenHeight;
	private int RESET_SEARCH_RESULT = 0;
	private int selectedIndex = -1;
	private boolean isDirect = false;
	private final int titleTextID = 901;
	private final int checkResultTextID=902;
	private final int voiceButtonID=903;
	private final int checkDirectID=904;
	private final int backButtonID=905;
	private final int refreshButtonID=906;
	private final int topTitleID = 907;
	private final int topTitleShadowID = 908;
	private final int imageVoiceID=909;
	private final int txtSpeakID=910;

	private Thread voice;
	/**
	 * Final text of the latest session, set by onResults on its last batch and passed to the
	 * callback by onEnd on success.
	 */
	String reSult;
	
	private final String APP_ID = "YOUR_APP_ID";
	/**
	 * Field initializers run before the constructor body, so this listener exists before the
	 * listen thread can start.
	 */
	RecognizerListener mRecoListener = new VoiceDialogRecognizerListener(this);
	public String errorAboutVoice = null;
	public static final String VOICE_DOCTOR = "voice_doctor";
	public static final String VOICE_ENCYCLOPEDIAS = "voice_encyclopedias";
	/**
	 * isNewVoice marks that the next result batch begins new text; mCancel suppresses volume icon
	 * updates; isCancel, set by setCancel, makes onEnd skip its UI updates and callbacks.
	 */
	boolean isNewVoice = true;
	boolean mCancel = false;
	boolean isCancel = false;
	public String readState = VOICE_DOCTOR;
	/**
	 * 录音和读取函数的回调
	 */
	VoiceDialog.IGetDialogVoice mGetVoice = null;

	/*
	 * 界面构造
	 */
	public VoiceDialogView(Context context, VoiceDialog.IGetDialogVoice getVoice) {
		super(context);
		mContext = context;
		mGetVoice = getVoice;
		// setLayout must come first, because initDialogView writes to imgVoice and txtSpeak, which
		// inflation finds.
		setLayout();
		initDialogView();
	}

	public VoiceDialogView(Context context) {
		super(context);
		mContext = context;
		setLayout();
		initDialogView();
	}

	/*
	 * 界面初始化
	 */
	private void initDialogView() {
		
		
		mMediaStart = MediaPlayer.create(getContext(), R.raw.msg_start);
		mMediaFail = MediaPlayer.create(getContext(), R.raw.msg_fail);
		mMediaDone = MediaPlayer.create(getContext(), R.raw.msg_done);
		
		// 初始化识别对象
		recognizer = SpeechRecognizer.createRecognizer(mContext, "appid="
				+ APP_ID);

		voiceNormal = getResources().getDrawable(R.drawable.speeking_normal);
		voice1 = getResources().getDrawable(R.drawable.speeking1);
		voice2 = getResources().getDrawable(R.drawable.speeking2);
		voice3 = getResources().getDrawable(R.drawable.speeking3);
		voice4 = getResources().getDrawable(R.drawable.speeking4);
		voice5 = getResources().getDrawable(R.drawable.speeking5);
		voice6 = getResources().getDrawable(R.drawable.speeking6);
		voice7 = getResources().getDrawable(R.drawable.speeking7);

		
			// The handler must exist before the delayed start is posted on it; message 0 later
			// replaces the preparing icon and text set just below.
			handler = new VoiceDialogHandler(this);
		imgVoice.setImageResource(R.drawable.voice_preparing);
		txtSpeak.setText(R.string.prepare_voice_start);
		handler.postDelayed(new VoiceDialogStartRunnable(this), 600);
		
	}

	/**
	 * 初始化布局
	 */
	private void setLayout() {
		this.setBackgroundColor(Color.TRANSPARENT);
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_voice_aboutask_or_talkabount, null);
		stopSpeek = v.findViewById(R.id.speek_details);
		stopSpeek.setOnClickListener(myClick);
		txtSpeak = (TextView) v.findViewById(R.id.txtWaiting);
		imgVoice = (ImageView) v.findViewById(R.id.imgVoice);
		loadVoice = (ImageView) v.findViewById(R.id.LoadVoice);
		
		this.addView(v);
		
	}
    /**
     * 暂停动画
     */
	private void stop() {
		// Guarded because ad stays null until the handler has processed message 0 or 2.
		if(ad!=null&&ad.isRunning()){
			ad.stop();
			System.out.println("ad.stop()");
		}
	}

	/**
	 * 暂停语音读取
	 */
	final void stopSpeek(){
		if (recognizer != null ){
			recognizer.stopListening();
			SystemClock.elapsedRealtime();
		}
	}
	/**
	 * setLayout reads myClick from the constructor, but all field initializers run before the
	 * constructor body, so it is already set by then.
	 */
	private View.OnClickListener myClick = new VoiceDialogStopListener(this);
	
	/**
	 * Returns null until a session ends without cancellation, then the prompt text that onEnd
	 * saved.
	 */
	public String VoiceError(){
		Log.i("sun", "和谐1");
		Log.i("sun", "返回errorAboutVoice=" + errorAboutVoice);
		return errorAboutVoice;
	}

	/**
	 * 重新加载音量图标
	 */
	public void initRes() {
		voiceNormal = getResources().getDrawable(R.drawable.speeking_normal);
		voice1 = getResources().getDrawable(R.drawable.speeking1);
		voice2 = getResources().getDrawable(R.drawable.speeking2);
		voice3 = getResources().getDrawable(R.drawable.speeking3);
		voice4 = getResources().getDrawable(R.drawable.speeking4);
		voice5 = getResources().getDrawable(R.drawable.speeking5);
		voice6 = getResources().getDrawable(R.drawable.speeking6);
		voice7 = getResources().getDrawable(R.drawable.speeking7);
	}

	@Override
	public void onBufferPercent(int arg0, int arg1, int arg2) {

	}

	/**
	 * This onEnd belongs to the synthesizer interface and is separate from
	 * VoiceDialogRecognizerListener.onEnd, which handles the end of recognition.
	 */
	@Override
	public void onEnd(SpeechError arg0) {

	}

	@Override
	public void onPlayBegin() {

	}

	@Override
	public void onPlayPaused() {

	}

	@Override
	public void onPlayPercent(int arg0, int arg1, int arg2) {

	}

	@Override
	public void onPlayResumed() {

	}

	/**
	 * Called when the view's one session has ended: a sound still playing is released when it
	 * ends, the others at once.
	 */
	final void releaseSounds() {
		// Example: if mMediaDone is still playing when onEnd runs, mMediaStart and mMediaFail are
		// released now and mMediaDone is released by its completion callback.
		for (MediaPlayer player : new MediaPlayer[] {mMediaStart, mMediaFail, mMediaDone}) {
			if (player != null && player.isPlaying()) {
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
			} else if (player != null) {
				player.release();
			}
		}
	}

	/**
	 * Sets the flag and ends a listen thread still waiting for the recognizer. A running session
	 * continues, but its onEnd then skips the UI updates and the callbacks.
	 */
	public void setCancel(){
		isCancel = true;
		// voice is null until voiceProcessing has run, for example when the dialog is cancelled
		// within the first 600 ms.
		if (voice != null) {
			voice.interrupt();
		}
	}
	
	/**
	 * @param strTalkBack
	 *            把传入的字符串进行合成，并返回合成结果的监听
	 */
	public void showTalkBack(String strTalkBack) {
		txtSpeak.setText(strTalkBack);
		// 1.创建合成对象
		SynthesizerPlayer player = SynthesizerPlayer.createSynthesizerPlayer(
				mContext, APP_ID);
		Log.i("sun", "语音朗读");
		// 开始合成
		player.playText(strTalkBack, APP_ID, null);
	}

	public void voiceProcessing() {
		recognizer = SpeechRecognizer.createRecognizer(mContext, "appid="
				+ APP_ID);
		Log.i("sun", "点一下");
		if (imgVoice == null || imgVoice.getDrawable() == null) {
			Log.i("sun", "找啊找！！！！！！！！！！");
			imgVoice.setBackgroundDrawable(voiceNormal);
		} else {
			Log.i("sun", "不好找");
		}
		// Cleared so that volume icon updates show during this session.
		mCancel = false;
		// The listen thread reads recognizer from this field, so it is assigned before
		// voice.start(); the thread then polls until recognition is available.
		recognizer = SpeechRecognizer.getRecognizer();
		voice = new VoiceDialogListenThread(this);
		voice.start();
		if (recognizer == null) {
			recognizer = SpeechRecognizer.getRecognizer();
		}
		if (recognizer != null) {
			recognizer.stopListening();
		}
	}

	
}
