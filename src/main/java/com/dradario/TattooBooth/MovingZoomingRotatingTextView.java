/*
 * Custom view that turns a string into a bitmap once, then lets the user drag, pinch-zoom and
 * twist that bitmap. The constructor renders the text through convertToImg and creates three
 * gesture detectors. onTouchEvent passes each event to all of them. Their listeners update
 * movePositionX/Y, scaleFactor and rotationFactor and invalidate. onDraw applies those values
 * around the bitmap's centre. Changing the text after construction would not change the drawing,
 * since only the bitmap is drawn.
 */
package com.dradario.TattooBooth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.almeros.android.multitouch.gesturedetectors.RotateGestureDetector;

public class MovingZoomingRotatingTextView extends View {

	private static final String TAG = MovingZoomingRotatingTextView.class.getName();
	private final ScaleGestureDetector scaleGestureDetector;
	private final RotateGestureDetector rotateGestureDetector;
	private final GestureDetector moveGestureDetector;
	private int parentHeight, parentWidth;
	private float scaleFactor = 1.0f;
	private float rotationFactor = 0f;
	private float movePositionX, movePositionY;
	/**
	 * Identity matrix; the bitmap's placement comes entirely from the canvas transforms in onDraw.
	 */
	private Matrix translate;
	/**
	 * Rendered once from the text in the constructor and drawn unchanged afterwards.
	 */
	private Bitmap bitmap;
	private String text;

	public MovingZoomingRotatingTextView(Context context, String text) {

		super(context);
		this.text = text;
		this.translate = new Matrix();
		this.moveGestureDetector = new GestureDetector(context, new GestureListener(this));
		this.scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener(this));
		this.rotateGestureDetector = new RotateGestureDetector(context, new RotateListener(this));
		// Runs after the detectors are set up; the text is fixed from here on.
		this.bitmap = convertToImg(text, context);
	}

	private class GestureListener implements GestureDetector.OnGestureListener {

		private final MovingZoomingRotatingTextView movingZoomingRotatingTextView;

		public GestureListener(MovingZoomingRotatingTextView movingZoomingRotatingTextView) {

			this.movingZoomingRotatingTextView = movingZoomingRotatingTextView;
		}

		@Override
		public boolean onDown(MotionEvent e) {

			Log.i(TAG, "onDown");
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			Log.i(TAG, "onScroll");
			// Negated because onScroll's distance is old minus new position: moving 15 px down
			// gives distanceY -15 and dy +15.
			this.movingZoomingRotatingTextView.onMove(-distanceX, -distanceY);

			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			return false;
		}
	}

	public void onMove(float dx, float dy) {

		movePositionX += dx;
		movePositionY += dy;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Integer centre of the text bitmap; a width of 301 gives 150.
		int photoCenterPointX = bitmap.getWidth() / 2;
		int photoCenterPointY = bitmap.getHeight() / 2;

		canvas.save();

		// Translate before scale and rotate, so the pivots follow the dragged text and it zooms
		// and turns about its own centre.
		canvas.translate(movePositionX, movePositionY);
		canvas.scale(scaleFactor, scaleFactor, photoCenterPointX, photoCenterPointY);
		canvas.rotate(rotationFactor, photoCenterPointX, photoCenterPointY);
		canvas.drawBitmap(bitmap, translate, new Paint());

		// restore removes this view's transforms before anything else is drawn.
		canvas.restore();
	}

	private Bitmap convertToImg(String text, Context context) {

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.LEFT);
		// STROKE paints only the outlines of the glyphs, in the fixed colour set below.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		int color = Color.parseColor("#a52a2a");
		paint.setColor(color);
		paint.setTextSize(80); // размер текста

		// An empty string measures 0 px, and Bitmap.createBitmap rejects a zero width;
		// CreateTextActivity refuses empty input before it gets here.
		int textBlockW = (int) paint.measureText(text); // ширина---это длина текста в px
		// ascent is negative and descent positive, so with ascent -74 and descent 20 the block is
		// 94 px tall.
		int textBlockH = (int) (paint.descent() - paint.ascent());

		// ARGB_4444 stores each pixel in 16 bits.
		Bitmap btmText = Bitmap.createBitmap(textBlockW, textBlockH, Bitmap.Config.ARGB_4444);
		Canvas cnvText = new Canvas(btmText);
		// The baseline sits at 1 - ascent, so the tallest glyphs start about 1 px below the top
		// edge and the descenders reach the bottom edge.
		cnvText.drawText(text, 0, 1 - paint.ascent(), paint);
		return btmText;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Each event goes to all three detectors so the gestures can combine; returning true keeps
		// later events of the gesture coming here.
		scaleGestureDetector.onTouchEvent(event);
		moveGestureDetector.onTouchEvent(event);
		rotateGestureDetector.onTouchEvent(event);

		return true;
	}

	private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

		public ScaleListener(MovingZoomingRotatingTextView movingZoomingRotatingTextView) {

		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {

			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector scaleGestureDetector) {

			// The pinch factor multiplies the current zoom, which is then clamped: 0.2 times 0.4
			// is 0.08, raised to 0.1.
			scaleFactor *= scaleGestureDetector.getScaleFactor();

			scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 5.0f));

			invalidate();
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector arg0) {

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Spec sizes are stored as given; the view's own size is still set by super.onMeasure.
		parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		parentHeight = MeasureSpec.getSize(heightMeasureSpec);

	}

	private class RotateListener implements RotateGestureDetector.OnRotateGestureListener {

		/**
		 * Changes reach the enclosing view's fields directly as an inner class.
		 */
		public RotateListener(MovingZoomingRotatingTextView movingZoomingRotatingTextView) {

		}

		@Override
		public boolean onRotate(RotateGestureDetector rotateGestureDetector) {

			// The delta is subtracted, so rotationFactor moves opposite to the detector's delta
			// sign; canvas.rotate takes degrees.
			rotationFactor -= rotateGestureDetector.getRotationDegreesDelta();
			invalidate();
			return true;
		}

		@Override
		public boolean onRotateBegin(RotateGestureDetector arg0) {

			return true;
		}

		@Override
		public void onRotateEnd(RotateGestureDetector arg0) {

		}
	}
}
