package com.calbedor.mainlib.business.vrmediaplayer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows the device's pose through the accelerometer and the magnetic field sensor. It tells its
 * listener where the screen turns to (0 facing up, 1 facing down, 2 upright, 3 on its left side,
 * 4 on its right side) each time that changes, and gives the heading measured from south.
 */
public class SenserDetector implements SensorEventListener {

    public interface OnSenserListener {
        void onSenserReceived(int towards);
    }

    private final SensorManager mSensorManager;
    private OnSenserListener mListener;
    private final float[] mGravity = new float[3];
    private final float[] mGeomagnetic = new float[3];
    private boolean mHasGravity;
    private boolean mHasGeomagnetic;
    private int mTowards = -1;

    public SenserDetector(Context context) {
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerOnSenserListener(OnSenserListener listener) {
        mListener = listener;
    }

    public void start() {
        Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (accelerometer != null) {
            mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
        if (magnetic != null) {
            mSensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    /**
     * The direction the screen turns to, -1 before the first reading.
     */
    public int getDeviceTowards() {
        return mTowards;
    }

    /**
     * The heading in degrees from south (-180 to 180), 0 while a sensor has given no reading.
     */
    public float getAngelSouth() {
        float[] rotation = new float[9];
        if (!mHasGravity || !mHasGeomagnetic
                || !SensorManager.getRotationMatrix(rotation, null, mGravity, mGeomagnetic)) {
            return 0;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        float fromNorth = (float) Math.toDegrees(orientation[0]);
        return fromNorth > 0 ? fromNorth - 180 : fromNorth + 180;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, mGeomagnetic, 0, 3);
            mHasGeomagnetic = true;
            return;
        }
        System.arraycopy(event.values, 0, mGravity, 0, 3);
        mHasGravity = true;
        float x = mGravity[0];
        float y = mGravity[1];
        float z = mGravity[2];
        int towards;
        if (Math.abs(z) >= Math.abs(x) && Math.abs(z) >= Math.abs(y)) {
            towards = z > 0 ? 0 : 1;
        } else if (Math.abs(y) >= Math.abs(x)) {
            towards = 2;
        } else {
            towards = x > 0 ? 3 : 4;
        }
        if (towards != mTowards) {
            mTowards = towards;
            if (mListener != null) {
                mListener.onSenserReceived(towards);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
