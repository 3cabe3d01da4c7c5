package com.sysator.common.services.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * The device's compass, from its magnetometer and accelerometer. The sensors are listened to only
 * while the compass is on.
 */
public class CompassService implements SensorEventListener {

    private final SensorManager sensorManager;
    private final BehaviorProcessor<Boolean> enabled = BehaviorProcessor.createDefault(false);
    private final BehaviorProcessor<Integer> accuracy = BehaviorProcessor.create();
    private final PublishProcessor<Float> heading = PublishProcessor.create();
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private boolean hasGravity;
    private boolean hasGeomagnetic;

    public CompassService(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Emits whether the compass is on, now and on each change.
     */
    public Flowable<Boolean> observeCompassEnabled() {
        return enabled.distinctUntilChanged();
    }

    /**
     * Emits the magnetometer's calibration as SensorManager's SENSOR_STATUS values, from the
     * first reading on: 0 (unreliable) means the compass needs calibrating.
     */
    public Flowable<Integer> observeAccuracy() {
        return accuracy.distinctUntilChanged();
    }

    /**
     * Emits the direction the top of the device points to, in degrees clockwise from north.
     */
    public Flowable<Float> observeHeading() {
        return heading;
    }

    public void setCompassEnabled(boolean on) {
        if (on == enabled.getValue()) {
            return;
        }
        if (on) {
            for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
                final Sensor sensor = sensorManager.getDefaultSensor(type);
                if (sensor != null) {
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
        } else {
            sensorManager.unregisterListener(this);
            hasGravity = false;
            hasGeomagnetic = false;
        }
        enabled.onNext(on);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
            accuracy.onNext(event.accuracy);
        }
        final float[] rotation = new float[9];
        if (hasGravity && hasGeomagnetic && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            final float[] orientation = SensorManager.getOrientation(rotation, new float[3]);
            heading.onNext(((float) Math.toDegrees(orientation[0]) + 360) % 360);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int sensorAccuracy) {
        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            accuracy.onNext(sensorAccuracy);
        }
    }
}
