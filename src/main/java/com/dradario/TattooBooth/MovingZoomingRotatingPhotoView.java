/*
 * Custom view that draws one bitmap and lets the user drag, pinch-zoom and twist it. onTouchEvent
 * feeds every event to three detectors. Their listeners change the shared fields movePositionX/Y,
 * scaleFactor and rotationFactor and call invalidate. drawPhoto then applies those fields to the
 * canvas around the bitmap's centre. onResetLocation returns all four values to where they
 * started.
 */
package com.dradario.TattooBooth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.almeros.android.multitouch.gesturedetectors.RotateGestureDetector;

public class MovingZoomingRotatingPhotoView extends View {

	private static final String TAG = MovingZoomingRotatingPhotoView.class.getName();
	private final ScaleGestureDetector scaleGestureDetector;
	private final RotateGestureDetector rotateGestureDetector;
	private final GestureDetector moveGestureDetector;
	/**
	 * Sizes taken from the latest measure specs in onMeasure.
	 */
	private int parentHeight, parentWidth;
	/**
	 * Zoom multiplier, kept between 0.1 and 5.0 by ScaleListener.
	 */
	private float scaleFactor = 1.0f;
	private float rotationFactor = 0f;
	/**
	 * Offsets summed from every scroll step since construction or the last reset.
	 */
	private float movePositionX, movePositionY;
	/**
	 * Identity matrix, so the bitmap is drawn at the origin of whatever transform the canvas
	 * holds.
	 */
	private final Matrix translate = new Matrix();
	private Bitmap photo;

	public MovingZoomingRotatingPhotoView(Context context, Bitmap photo) {

		super(context);
		moveGestureDetector = new GestureDetector(context, new GestureListener(this));
		scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener(this));
		rotateGestureDetector = new RotateGestureDetector(context, new RotateListener(this));
		this.photo = photo;
	}

	private class GestureListener implements GestureDetector.OnGestureListener {

		private final MovingZoomingRotatingPhotoView movingZoomingRotatingPhotoView;

		public GestureListener(MovingZoomingRotatingPhotoView movingZoomingRotatingPhotoView) {

			this.movingZoomingRotatingPhotoView = movingZoomingRotatingPhotoView;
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
			// onScroll reports the old position minus the new one, so the distance is negated: a
			// finger moving right by 10 px gives distanceX -10 and moves the photo by +10.
			this.movingZoomingRotatingPhotoView.onMove(-distanceX, -distanceY);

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

		drawPhoto(canvas);
	}

	private void drawPhoto(Canvas canvas) {

		// Integer centre of the bitmap in its own coordinates; a width of 101 gives 50.
		int photoCenterPointX = photo.getWidth() / 2;
		int photoCenterPointY = photo.getHeight() / 2;

		canvas.save();

		// Translating first means the scale and rotate pivots below are in moved coordinates, so
		// the photo always zooms and turns about its own centre wherever it has been dragged.
		canvas.translate(movePositionX, movePositionY);
		canvas.scale(scaleFactor, scaleFactor, photoCenterPointX, photoCenterPointY);
		canvas.rotate(rotationFactor, photoCenterPointX, photoCenterPointY);
		canvas.drawBitmap(photo, translate, new Paint());

		// Restoring undoes the transforms so nothing drawn after this view inherits them.
		canvas.restore();
	}

	public void onResetLocation() {

		// Restores the values the fields start with, then redraws.
		movePositionX = 0;
		movePositionY = 0;
		scaleFactor = 1.0f;
		rotationFactor = 0f;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Every event goes to all three detectors so a drag, pinch and twist can act together;
		// returning true keeps the rest of the gesture coming to this view.
		scaleGestureDetector.onTouchEvent(event);
		moveGestureDetector.onTouchEvent(event);
		rotateGestureDetector.onTouchEvent(event);

		return true;
	}

	private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

		public ScaleListener(MovingZoomingRotatingPhotoView movingZoomingRotatingPhotoView) {

		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {

			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector scaleGestureDetector) {

			// Zoom is multiplicative and then clamped; at 4.0 a pinch factor of 1.5 gives 6.0,
			// which is cut back to 5.0.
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

		// The raw spec sizes are kept whatever the mode; super.onMeasure still decides the view's
		// own size.
		parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		parentHeight = MeasureSpec.getSize(heightMeasureSpec);

	}

	private class RotateListener implements RotateGestureDetector.OnRotateGestureListener {

		/**
		 * Works on the enclosing view's fields through the inner-class reference.
		 */
		public RotateListener(MovingZoomingRotatingPhotoView movingZoomingRotatingPhotoView) {

		}

		@Override
		public boolean onRotate(RotateGestureDetector rotateGestureDetector) {

			// The detector's delta is subtracted, so rotationFactor moves opposite to the delta's
			// sign; canvas.rotate reads it as degrees.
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
