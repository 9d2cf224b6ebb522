/*
 * Dialog that hosts a VoiceDialogView for one speech-recognition session and passes an
 * IGetDialogVoice callback to that view and, when one is given, to a cancel listener. The view is
 * built in onCreate, so setCancel works only after the dialog has been created. errorAboutDialog
 * reads a string from the IVoiceError given to setCallfuc, logs it and dismisses the dialog.
 */
package com.vallelin.lianzi.voiceabouttv;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.vallelin.lianzi.R;
import com.vallelin.utils.Log;

public class VoiceDialog extends Dialog {
	private VoiceDialogView voiceDialogView = null;
	public IVoiceError error;
	public String voiceError = "和谐";
	private IGetDialogVoice mGetVoice = null;
	public VoiceDialog(Context context) {
		super(context, R.style.AppCompatAlertDialogStyle);
		mContext=context;
	}
	/**
	 * Only this constructor registers the cancel listener, so cancelling a dialog built with the
	 * context-only constructor neither marks the view cancelled nor notifies a callback.
	 */
	public VoiceDialog(Context context, IGetDialogVoice getVoice){
		super(context,R.style.AppCompatAlertDialogStyle);
		mContext = context;
		mGetVoice = getVoice;
		this.setOnCancelListener(new VoiceDialogCancelListener(this, mGetVoice));
	}
	Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view sets up recognition in its own constructor, so listening starts shortly after
		// the dialog is created.
		voiceDialogView = new VoiceDialogView(mContext, mGetVoice);
		this.setContentView(voiceDialogView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * setCallfuc must have been called first, because error is used at once; every branch ends by
	 * dismissing the dialog, whatever the callback returns.
	 */
	public void errorAboutDialog(){
		voiceError = error.VoiceError();
		Log.i("sun", "voiceError in Dialog"+voiceError);
		voiceError=error.VoiceError();
		Log.i("sun", "voiceError in Dialog"+voiceError);
		this.dismiss();
		if (error.VoiceError()!=null) {
			Log.i("sun", "voiceError in Dialog"+error.VoiceError());
			 this.dismiss();
			 
		}else {
			Log.i("sun", "error.VoiceError()==null");
			this.dismiss();
			
		}				
	}
	public void setCallfuc(IVoiceError error){
		this.error = error;
	}	
	
	public void setCancel(){
		voiceDialogView.setCancel();
	}

	public interface IGetDialogVoice {

		boolean  getVoiceEnd(String str, boolean isCompleted);
		void dialogCancel();
	}
}
