package com.vallelin.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** The avatar is the square of the picture under the clip circle, in the middle of the view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipImageViewTest {

	@Test
	public void clipIsTheSquareUnderTheCircle() {
		ClipView.setINNERCIRCLE(50);
		// A 400x400 picture: red left half, blue right half.
		Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		canvas.drawRect(0, 0, 200, 400, paint);
		paint.setColor(Color.BLUE);
		canvas.drawRect(200, 0, 400, 400, paint);

		ClipImageView view = new ClipImageView(RuntimeEnvironment.getApplication());
		view.setImageBitmap(picture);
		view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 400, 400);

		Bitmap clip = view.clip();
		assertEquals(100, clip.getWidth());
		assertEquals(100, clip.getHeight());
		// The clip spans the view's x 150..250: its left part is the picture's red half, its right part the blue one.
		assertEquals(Color.RED, clip.getPixel(10, 50));
		assertEquals(Color.BLUE, clip.getPixel(90, 50));
	}
}
