/*
 * Stand-in for the blur dialog-fragment library's fragment base (an obfuscated copy, package
 * b.a.a.a, of a library not served on Maven Central). A plain Fragment whose engine, given the
 * fragment's view, dims behind it where dimming is on; nothing is blurred.
 */
package b.a.a.a;

import android.app.Fragment;
import android.graphics.Color;
import android.view.View;

public class h extends Fragment {

	protected final BlurEngine mBlurEngine = new BlurEngine();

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

	public class BlurEngine {
		/** Lays a dim background under the fragment's view where it has none. */
		public void a(View view) {
			if (view != null && isDimmingEnable() && view.getBackground() == null) {
				view.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
			}
		}
	}
}
