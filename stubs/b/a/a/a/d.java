/*
 * Stand-in for the blur dialog-fragment library's dialog base (an obfuscated copy, package b.a.a.a,
 * of a library not served on Maven Central). A plain DialogFragment: the settings its subclass
 * gives are kept as they are, and the window behind the dialog is dimmed where dimming is on;
 * nothing is blurred.
 */
package b.a.a.a;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.WindowManager;

public class d extends DialogFragment {

	protected int getBlurRadius() {
		return 0;
	}

	protected float getDownScaleFactor() {
		return 1f;
	}

	protected boolean isActionBarBlurred() {
		return false;
	}

	protected boolean isDebugEnable() {
		return false;
	}

	protected boolean isDimmingEnable() {
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null && dialog.getWindow() != null && isDimmingEnable()) {
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
	}
}
