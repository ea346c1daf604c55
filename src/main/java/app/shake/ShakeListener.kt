/*
 * Turns sensor events into shake callbacks. The first three values are scaled to units of g, and
 * the target is notified when their combined magnitude is above a fixed threshold. Both listener
 * methods return early while CrashShieldHandler reports this object as crashing, and any throwable
 * from processing is handed to CrashShieldHandler.
 */
package app.shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import kotlin.math.sqrt

class ShakeListener : SensorEventListener {

    /**
     * While no target is set, events are read but ignored.
     */
    var target: ShakeTarget? = null

    fun interface ShakeTarget {
        fun onShake()
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }
        try {
            val target = target ?: return

            val values = event.values
            // Dividing by SensorManager.GRAVITY_EARTH turns a reading of about 9.81 into about 1.
            val accelerationX = (values[0] / SensorManager.GRAVITY_EARTH).toDouble()
            val accelerationY = (values[1] / SensorManager.GRAVITY_EARTH).toDouble()
            val accelerationZ = (values[2] / SensorManager.GRAVITY_EARTH).toDouble()

            // total acceleration in units of g
            val acceleration = sqrt(accelerationX * accelerationX + accelerationY * accelerationY + accelerationZ * accelerationZ)
            // For example, x = 20, y = 0 and z = 9.81 give about 2.04, 0 and 1.0, a magnitude of
            // about 2.27, so there is no shake. Every event above 2.3 calls onShake again.
            if (acceleration > 2.3) {
                target.onShake()
            }

        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
        }
    }

}
