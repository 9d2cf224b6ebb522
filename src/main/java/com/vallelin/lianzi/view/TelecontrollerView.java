/*
 * Turns touches on a full-screen pad into TV remote commands sent through TVAdaptation. In normal
 * mode a tap sends center, a swipe sends one arrow on release, a swipe that pauses keeps repeating
 * its arrow through ContinueRunnable, and a path that leaves and re-enters the 100px circle, found
 * by ComputeRunnable, switches to shuttle steps. In mouse mode relative moves drive the pointer, a
 * short press clicks, a second finger switches to absolute positions, and a still 600 ms press
 * with a gyroscope hands over to air mouse. Worker threads share flags and coordinates with the
 * touch handler and report back through the post handler. The listener must be set before touches
 * arrive, since press handling reads its offsets directly.
 */
package com.vallelin.lianzi.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.utils.Log;
import com.obbetia.framework.skycommondefine.ObbetiaKeyMap.ObbetiaKey;

import java.util.ArrayList;

public class TelecontrollerView extends FrameLayout {
	private final int NOMAL = 0;
	private final int MOUSE = 1;
	private int mode = NOMAL;
	private final long outDistance = 100;
	private final int moveJuge = 100;
	private final int directionSendTime = 600;
	/**
	 * Square of the touch slop, compared with squared pixel deltas so no square root is needed; a
	 * slop of 8 gives 64.
	 */
	private int moveJugeDistance;

	private TVAdaptation mTVAdaptation;

	MonitorView monitorView;
	TelecontrollerListener telecontrollerListener = null;

	private Context mContext;

	float downX, downY;
	private float lastX, lastY;
	/**
	 * Written by the touch handler and polled by ComputeRunnable on its own thread.
	 */
	volatile float moveX, moveY;
	float centerX, centerY;

	/**
	 * LayoutListener sets each show size equal to its surface size, so the centering offset
	 * (surfaceWidth - showWidth) / 2 used in mouse mode is 0.
	 */
	int surfaceWidth;
	int surfaceHeight;
	int showWidth;
	int showHeight;

	private VelocityTracker mVelocityTracker;
	/**
	 * Raw positions collected after the slop is crossed; ComputeRunnable averages them into
	 * centerX and centerY.
	 */
	ArrayList pointList = new ArrayList();

	volatile boolean isNeedCompute = false;
	private boolean isMoved = false;
	private boolean stopMove = true;
	private boolean isNeedVelocity = false;
	volatile boolean isMoveOut = false;
	volatile boolean isShuttleMode = false;
	boolean iscontinueDirection = false;

	/**
	 * Time of the last shuttle step; isValidate allows the next only after more than ValidateTime
	 * ms.
	 */
	private long time = 0;
	private int ValidateTime = 150;

	private final int LEFT = 0;
	private final int RIGHT = 1;
	private final int UP = 2;
	private final int DOWN = 3;
	private final int NON = 4;
	private int mDirection = NON;
	/**
	 * Last mapped pointer position, subtracted from the next one to get relative mouse deltas;
	 * reset to 0 after a click.
	 */
	private float mHistoryX = 0;
	private float mHistoryY = 0;
	private VelocityTracker vTracker = null;
	private boolean ismove = false;
	private int moveCount = 0;
	AirMouse airMouse;
	boolean isAirMouse = false;
	/**
	 * Starts true so CheckAirMouseRunnable does nothing until a mouse-mode press clears it.
	 */
	boolean isMouseMoved = true;
	private boolean hasAirSensor = true;
	boolean isNeedCheckAir = false;
	private final int checkAirMouseTime = 600;

	private float radixT = 1;

	/**
	 * Press time in normal mode; Long.MAX_VALUE marks that center was already sent for this press,
	 * and release sets it back to 0.
	 */
	private long longTime = 0;

	private Runnable computeRunnable = new ComputeRunnable(this);
	private Runnable continueRunnable = new ContinueRunnable(this);
	private Runnable checkAirMouse = new CheckAirMouseRunnable(this);

	public TelecontrollerView(Context context) {
		super(context);
		this.mContext = context;
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		initView();
	}

	public TelecontrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public TelecontrollerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}

	private void initView() {
		SensorManager mSensorManager = (SensorManager) getContext()
				.getSystemService(Context.SENSOR_SERVICE);
		// Air mouse needs a gyroscope
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		// Without a gyroscope isNeedCheckAir is never set, so a still press never switches to air
		// mouse.
		if (sensor == null) {
			hasAirSensor = false;
		}

		monitorView = new MonitorView(mContext);
		addView(monitorView);

		// Added after monitorView, so this tiled background is drawn on top of it in the
		// FrameLayout.
		View frameView = new View(mContext);
		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
				R.drawable.touchpad_bg);
		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		bd.setDither(true);
		frameView.setBackgroundDrawable(bd);

		addView(frameView);

		initVariable();
		int touchSlop;
		if (mContext == null) {
			touchSlop = ViewConfiguration.getTouchSlop();
		} else {
			final ViewConfiguration configuration = ViewConfiguration
					.get(mContext);
			touchSlop = configuration.getScaledTouchSlop();
		}

		moveJugeDistance = touchSlop * touchSlop;
	}

	private void initVariable() {
		getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (mode) {
		case NOMAL:
			// Returns false once a press ends without moving
			return _onTouchEvent(event);

		case MOUSE:

			_onTouchEventMouse(event);

			break;
		default:
			break;
		}

		// Mouse mode consumes every event regardless of what its handler returns.
		return true;
	}

	private boolean _onTouchEventMouse(MotionEvent event) {
		float count;
		float count2;
		float moveX = 0, moveY = 0;
		float calmoveX;
		float[] x = new float[event.getPointerCount()];
		float[] y = new float[event.getPointerCount()];

		// Map touch points to a 1920x1080 screen
		for (int i = 0; i < event.getPointerCount(); i++) {
			// With showWidth 1080 and no offset, x 540 maps to 540 * 1920 / 1080 = 960. With
			// several pointers, moveX, moveY and the history end up from the last pointer.
			x[i] = (event.getX(i) - (surfaceWidth - showWidth) / 2) * 1920
					/ showWidth;
			y[i] = (event.getY(i) - (surfaceHeight - showHeight) / 2) * 1080
					/ showHeight;

			count = mHistoryX;
			count2 = mHistoryY;

			// On ACTION_DOWN this delta is not used, but updating the history makes the first
			// move's delta start from the press point.
			moveX = x[i] - count;
			moveY = y[i] - count2;

			mHistoryX = x[i];
			mHistoryY = y[i];
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			moveCount = 0;
			ismove = true;
			isAirMouse = false;
			isMouseMoved = false;

			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			} else {
				mVelocityTracker.clear();
			}

			this.downX = event.getRawX();
			this.downY = event.getRawY();

			mVelocityTracker.addMovement(event);

			if (hasAirSensor) {
				isNeedCheckAir = true;
			}

			// Started on each press; without the sensor isNeedCheckAir stays false and the thread
			// ends without effect.
			new Thread(checkAirMouse).start();

			monitorView.startMove(
					event.getRawX() - telecontrollerListener.getLeft(),
					event.getRawY() - telecontrollerListener.getTop());

			break;

		case MotionEvent.ACTION_MOVE:
			mVelocityTracker.addMovement(event);
			if (!isAirMouse) {

				// While the 600 ms check is pending, a speed over 100 px/s
				// (computeCurrentVelocity(1000) gives pixels per second) or a 25px drift from the
				// press marks the finger as moved, which stops the switch to air mouse.
				if (!isMouseMoved && isNeedCheckAir) {
					mVelocityTracker.computeCurrentVelocity(1000);
					double velocity = Math.sqrt(Math.pow(
							mVelocityTracker.getXVelocity(), 2)
							+ Math.pow(mVelocityTracker.getYVelocity(), 2));

					double moveJuge = Math.sqrt(Math.pow(
							event.getRawX() - downX, 2)
							+ Math.pow(event.getRawY() - downY, 2));
					if (velocity > 100 || moveJuge > 25) {
						isMouseMoved = true;
					}

				}

				calmoveX = moveX * moveX + moveY * moveY;
				moveCount++;

				// ismove is false once a second finger has gone down, and from then on pointer 0's
				// absolute position is sent instead of a relative move.
				if (!ismove) {
					if (event.getPointerId(0) == 0) {
						float[] xr = new float[1];
						float[] yr = new float[1];

						xr[0] = (event.getX(0) - (surfaceWidth - showWidth) / 2)
								* 1920 / showWidth;
						yr[0] = (event.getY(0) - (surfaceHeight - showHeight)
								/ 2) * 1080 / showHeight;

						if (mTVAdaptation != null) {
							mTVAdaptation.skyTouchMove(xr, yr, 1);
						}
					}

				} else {
					if (mTVAdaptation != null) {
						mTVAdaptation.skyMouseMove(moveX * radixT, moveY
								* radixT);
					}

				}

			}

			monitorView.moveTo(
					event.getRawX() - telecontrollerListener.getLeft(),
					event.getRawY() - telecontrollerListener.getTop());

			break;

		case MotionEvent.ACTION_UP:

			isNeedCheckAir = false;

			if (!isAirMouse) {

				if (!ismove) {

					if (mTVAdaptation != null) {
						mTVAdaptation.skyTouchMove(x, y, 1);
					}

				} else {
					// Fewer than 8 move events counts as a tap and sends a mouse click.
					if (moveCount < 8) {
						if (mTVAdaptation != null) {
							mTVAdaptation
									.skyMouseClick(ObbetiaKey.SKY_KEY_MOUSE_OK);
						}
						mHistoryX = 0;
						mHistoryY = 0;
					}

				}

			}else{
				// Air mouse was switched on during this press, so release switches back to the
				// touch mouse.
				airMouse.chageToMouse();
			}

			isAirMouse = false;
			isMouseMoved = true;
			monitorView.stopMove();
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			isNeedCheckAir = false;
			ismove = false;
			break;

		default:
			break;
		}

		return false;
	}

	private boolean _onTouchEvent(MotionEvent event) {
		// The action is not masked, so only single-pointer action codes match these cases.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			longTime = System.currentTimeMillis();
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			} else {
				mVelocityTracker.clear();
			}
			mVelocityTracker.addMovement(event);
			isMoved = false;
			isShuttleMode = false;
			stopMove = true;
			this.downX = event.getRawX();
			this.downY = event.getRawY();
			lastX = event.getRawX();
			lastY = event.getRawY();

			monitorView.startMove(downX - telecontrollerListener.getLeft(),
					downY - telecontrollerListener.getTop());

			break;
		case MotionEvent.ACTION_MOVE:

			mVelocityTracker.addMovement(event);
			VelocityTracker vt = mVelocityTracker;
			vt.computeCurrentVelocity(1000);

			// While the arrow repeats, a move beyond the slop ends it; stopMove stays true, so the
			// rest of the press sends no shuttle steps and release sends no further arrow.
			if (iscontinueDirection) {
				int distance;
				int deltaX = (int) (event.getRawX() - lastX), deltaY = (int) (event
						.getRawY() - lastY);
				distance = deltaX * deltaX + deltaY * deltaY;
				if (distance > moveJugeDistance) {
					iscontinueDirection = false;
				}
			} else {
				int length;
				int deltaX = (int) (event.getRawX() - lastX), deltaY = (int) (event
						.getRawY() - lastY);
				length = deltaX * deltaX + deltaY * deltaY;

				// The first move beyond the slop from the press point starts ComputeRunnable and
				// point collection; until then lastX stays at the press point because the early
				// return below skips its update.
				if (!isMoved) {
					if (length > moveJugeDistance) {
						isMoved = true;
						stopMove = false;
						startCompute();
					}
				}

				moveX = event.getRawX();
				moveY = event.getRawY();

				if (isMoved && isNeedVelocity) {
					pointList.add(new TouchPoint(moveX, moveY));
				}

				// Finger stopped after a swipe: keep repeating the direction
				if (!isShuttleMode) {
					if (!stopMove) {
						// length is the step since the previous move, so a small step counts as a
						// pause: with slop 8, a step of (5, 5) gives 50 < 64 and starts the
						// repeating arrow.
						if (length < moveJugeDistance) {
							stopMove = true;
							stopCompute();
							iscontinueDirection = true;
							initDirection(moveX, moveY);
							new Thread(continueRunnable).start();
						}
					}
				}

				if (!stopMove) {
					if (isShuttleMode) {

						// The tracker's velocity in px/s is passed as the second point, which
						// shuttle treats as the motion vector.
						shuttle(moveX, moveY, vt.getXVelocity(), vt.getYVelocity());
					}

				}
			}

			// A move before the slop is crossed resets the gesture. If it comes more than 600 ms
			// after the press, it also sends center, once for the press: neither later moves nor
			// the release send it again.
			if (!isMoved) {
				if (System.currentTimeMillis() - longTime > directionSendTime) {
					if (mTVAdaptation != null) {
						mTVAdaptation.skyRemoteKeyClick(ObbetiaKey.SKY_KEY_CENTER);
					}
					longTime = Long.MAX_VALUE;
				}

				stopCompute();
				monitorView.clearCenter();
				monitorView.stopMove();
				isMoved = false;
				isShuttleMode = false;
				iscontinueDirection = false;
				mDirection = NON;
				return false;
			}

			lastX = event.getRawX();
			lastY = event.getRawY();

			monitorView.moveTo(
					event.getRawX() - telecontrollerListener.getLeft(),
					event.getRawY() - telecontrollerListener.getTop());
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:

			lastX = event.getRawX();
			lastY = event.getRawY();

			mVelocityTracker.addMovement(event);
			stopCompute();
			monitorView.clearCenter();
			monitorView.stopMove();
			// A swipe that never paused and never became shuttle sends a single arrow picked from
			// the total displacement since the press.
			if (isMoved) {
				if (!isShuttleMode) {
					if (!stopMove) {
						initDirection(event.getRawX(), event.getRawY());
						sendDirection();
					}

				}

			} else {

				// A tap sends center unless the long-press path already did.
				if (mTVAdaptation != null && longTime != Long.MAX_VALUE) {
					mTVAdaptation.skyRemoteKeyClick(ObbetiaKey.SKY_KEY_CENTER);
				}

			}

			isMoved = false;
			isShuttleMode = false;
			iscontinueDirection = false;
			mDirection = NON;
			longTime = 0;
			break;

		default:
			break;
		}

		return true;
	}

	/**
	 * Called both on release and from the ContinueRunnable thread; NON sends nothing.
	 */
	final void sendDirection() {

		switch (mDirection) {
		case LEFT:
			if (mTVAdaptation != null) {
				mTVAdaptation.skyRemoteKeyClick(ObbetiaKey.SKY_KEY_LEFT);
			}
			break;

		case RIGHT:
			if (mTVAdaptation != null) {
				mTVAdaptation.skyRemoteKeyClick(ObbetiaKey.SKY_KEY_RIGHT);
			}

			break;

		case UP:
			if (mTVAdaptation != null) {
				mTVAdaptation.skyRemoteKeyClick(ObbetiaKey.SKY_KEY_UP);
			}

			break;

		case DOWN:
			if (mTVAdaptation != null) {
				mTVAdaptation.skyRemoteKeyClick(ObbetiaKey.SKY_KEY_DOWN);
			}

			break;

		case NON:
			break;

		default:
			break;
		}

	}

	/**
	 * Clearing isNeedCompute ends the ComputeRunnable loop on its next check; clearing
	 * isNeedVelocity stops point collection.
	 */
	final void stopCompute() {
		isNeedCompute = false;
		isNeedVelocity = false;
		isMoveOut = false;
		pointList.removeAll(pointList);
	}

	// Angle in degrees of the point around the shuttle center
	private double getAngle(float x, float y) {
		double angle;

		float tx = x - centerX;
		float ty = y - centerY;
		if (tx == 0) {
			if (ty >= 0) {
				angle = 90;
			} else {
				angle = -90;
			}
		} else {
			// atan covers only -90..90, so left-half points are shifted by 180: (-1, 1) from the
			// center gives -45 + 180 = 135, and (-1, 0) gives 180; results lie in (-180, 180].
			angle = Math.atan(ty / tx) * 180 / Math.PI;
			if (tx < 0) {
				if (ty > 0) {
					angle = angle + 180;
				} else if (ty < 0){
					angle = angle - 180;
				} else {
					angle = 180;
				}
			}
		}

		return angle;
	}

	/**
	 * py*x0 > px*y0 reduces to x0*y1 - y0*x1 > 0, the cross product of the centered position and
	 * the velocity; that case returns -1, all others, including 0, return 1.
	 */
	private int judgeDirection(float x0, float y0, float x1, float y1) {
		int direction;
		float px = x0 + x1;
		float py = y0 + y1;
		Log.v("ShuttleMonitorView", "direction ------- x0 = " + x0
				+ "  direction ------- y0 = " + y0);
		Log.v("ShuttleMonitorView", "direction ------- x = " + px
				+ "   direction ------- y = " + py);

		if (py * x0 > px * y0) {
			direction = -1;
		} else {
			 direction = 1;
		}
		return direction;
	}

	// Angle in radians between (x, y) and (x - x1, y - y1)
	private float generateRoateMatrix(float x, float y, float x1, float y1,
			int direction) {
		float src = 0.0f;
		float px2 = x - x1;
		float py2 = y - y1;

		double mod1 = Math.sqrt(x * x + y * y);
		double mod2 = Math.sqrt(px2 * px2 + py2 * py2);
		float divisor = (float) (mod1 * mod2);

		// The result is in 0..π radians and stays 0 when either vector has zero length; shuttle
		// passes the raw position and the velocity, so the second vector is position minus
		// velocity.
		if (divisor != 0) {
			src = (float) (Math.acos((x * px2 + y * py2) / divisor));
		}

		return src;
	}

	/**
	 * Maps the angle in radians to a step size: 0.1 gives 3, 0.25 gives 4, 0.5 gives 5, and values
	 * from 0.3 to 0.4 give 0.
	 */
	private int generateSignal(float angle) {
		int signal = 0;

		if (angle < 0.02f) {
			signal = 1;
		} else if (angle < 0.04f) {
			signal = 2;
		} else if (angle < 0.2f) {
			signal = 3;
		} else if (angle < 0.3f) {
			signal = 4;
		} else if (angle > 0.4f) {
			signal = 5;
		}

		return signal;
	}

	/**
	 * True only when strictly more than 150 ms passed since setSendTime; time starts at 0, so the
	 * first step passes.
	 */
	private boolean isValidate() {

		if (System.currentTimeMillis() - time > ValidateTime) {
			return true;
		} else {
			return false;
		}
	}

	private void setSendTime() {
		time = System.currentTimeMillis();
	}

	private void shuttle(float x1, float y1, float x2, float y2) {
		Matrix matrix = new Matrix();
		double angle1;
		double angle2;
		float angle;
		int direction;
		int signal;
		float Rmatrix;

		angle1 = getAngle(x1, y1);
		angle2 = getAngle(downX, downY);

		angle = (float) (angle1 - angle2);

		direction = judgeDirection(x1 - centerX, y1 - centerY, x2, y2);

		Rmatrix = generateRoateMatrix(x1, y1, x2, y2, direction);

		matrix.postRotate(angle, (this.getWidth() / 2), (this.getHeight() / 2));

		// One step per 150 ms at most; the signed step is size times turning side, so an angle of
		// 0.1 with direction -1 sends anticlockwise 3.
		if (isValidate()) {
			signal = generateSignal(Rmatrix);
			sendSingal(signal * direction);
			setSendTime();
		}
	}

	private void startCompute() {
		isNeedCompute = true;
		isNeedVelocity = true;
		isMoveOut = false;
		// Each call starts a fresh thread; ComputeRunnable keeps looping until isNeedCompute is
		// cleared.
		new Thread(computeRunnable).start();
	}

	/**
	 * Integer division picks up or down only when the vertical delta is at least twice the
	 * horizontal: (10, 25) gives 2 and DOWN, (10, 19) gives 1 and RIGHT, (-10, 25) gives -2 and
	 * DOWN. With deltaX 0, mDirection keeps its previous value.
	 */
	private void initDirection(float x, float y) {
		int deltaX = (int) (x - downX);
		int deltaY = (int) (y - downY);

		int allValue;

		if (deltaX > 0) {
			allValue = deltaY / deltaX;

			if (allValue > 1) {
				mDirection = DOWN;
			} else if (allValue < -1) {
				mDirection = UP;
			} else {
				mDirection = RIGHT;
			}
		} else if (deltaX < 0) {
			allValue = deltaY / deltaX;
			if (allValue > 1) {
				mDirection = UP;
			} else if (allValue < -1) {
				mDirection = DOWN;
			} else {
				mDirection = LEFT;
			}
		}

	}

	/**
	 * Positive signals go clockwise; zero and negative go anticlockwise with the sign removed.
	 */
	public void sendSingal(int signal) {
		if (mTVAdaptation != null) {
			if (signal > 0) {
				mTVAdaptation.skyRemoteShuttleClockwise(signal);

			} else {
				mTVAdaptation.skyRemoteShuttleAntiClockwise(-signal);

			}
		}

	}

	public void setTelecontrollerListener(
			TelecontrollerListener telecontrollerListener) {
		this.telecontrollerListener = telecontrollerListener;
	}

	public boolean isMouse() {
		return mode == MOUSE;
	}

	/**
	 * Clearing the flag lets a running ContinueRunnable leave its loop after its current sleep.
	 */
	public void onDestroy() {
		iscontinueDirection = false;

	}

	public void setAirMouse(AirMouse airMouse) {
		this.airMouse = airMouse;
	}

	public void setToMouse() {
		mode = MOUSE;
	}

	public void setToNomal() {
		mode = NOMAL;
	}

	public void setTvAdaptation(TVAdaptation tvAdaptation) {
		this.mTVAdaptation = tvAdaptation;
	}

	class TouchPoint {
		public float x, y;

		public TouchPoint(float x, float y) {
			this.x = x;
			this.y = y;
			
		}

	}

	/**
	 * chageToAirMouse is called from the handler after a still press; chageToMouse on a release
	 * after air mouse was active.
	 */
	public interface AirMouse {
		public void chageToAirMouse();
		public void chageToMouse();
	}

	/**
	 * Offsets subtracted from raw screen coordinates before they reach monitorView.
	 */
	public interface TelecontrollerListener {

		public int getLeft();

		public int getTop();

	}

	private final int CREAT_CENTER = 1;
	private final int ACCESS_AIR_MOUSE = 2;

	/**
	 * Created with no Looper argument, so it runs on the thread that built the view, letting
	 * worker threads hand monitorView updates back to it.
	 */
	Handler post = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case CREAT_CENTER:
				monitorView.creatCenter(
						centerX - telecontrollerListener.getLeft(), centerY
								- telecontrollerListener.getTop());

				break;

			case ACCESS_AIR_MOUSE:

				// Rechecked because a release or a second finger during the 600 ms wait clears the
				// flag.
				if (isNeedCheckAir) {
					airMouse.chageToAirMouse();
				}

				break;
			default:
				break;
			}
		}

	};

}
