/*
 * Small replacement for the gesture-detectors library's RotateGestureDetector (not served by any
 * registry here), written from what the overlay views call. It follows the line between the first
 * two fingers and reports how far it turned since the previous event.
 */
package com.almeros.android.multitouch.gesturedetectors;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGestureDetector {

    public interface OnRotateGestureListener {

        boolean onRotateBegin(RotateGestureDetector detector);

        boolean onRotate(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    private final OnRotateGestureListener listener;
    private boolean isInProgress;
    private float previousAngle;
    private float rotationDegreesDelta;

    public RotateGestureDetector(final Context context, final OnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!isInProgress) {
                    previousAngle = angleOfFirstTwoFingers(event);
                    rotationDegreesDelta = 0;
                    isInProgress = listener.onRotateBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isInProgress) {
                    final float angle = angleOfFirstTwoFingers(event);
                    // Screen y points down, so a clockwise twist makes the angle grow and the
                    // delta negative. Kept within half a turn across the -180/180 seam.
                    rotationDegreesDelta = previousAngle - angle;
                    if (rotationDegreesDelta > 180) {
                        rotationDegreesDelta -= 360;
                    } else if (rotationDegreesDelta < -180) {
                        rotationDegreesDelta += 360;
                    }
                    previousAngle = angle;
                    listener.onRotate(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (isInProgress && event.getActionIndex() < 2) {
                    endRotation();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isInProgress) {
                    endRotation();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public float getRotationDegreesDelta() {
        return rotationDegreesDelta;
    }

    private void endRotation() {
        isInProgress = false;
        listener.onRotateEnd(this);
    }

    private static float angleOfFirstTwoFingers(final MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
