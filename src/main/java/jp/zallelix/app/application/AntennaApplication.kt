/*
 * Sets itself as the process-wide singleton, attaches crash reporting and registers with
 * AppContext on the main thread, then hands further setup to a background daemon thread. The
 * worker runs its tasks in the order they were added: drawable preloading first, then network
 * monitoring, user identifiers, AppInitializer and Glide. On termination it detaches crash
 * reporting and releases the player cache, and on a memory trim at UI-hidden level or above it
 * clears the network layer's memory.
 */
package jp.zallelix.app.application

import androidx.multidex.MultiDexApplication
import crash.CrashReporter
import startup.AppInitializer
import app.ui.SplashFragment
import app.view.UserIdentifierSetup
import jp.zallelix.app.view.movie.PlayerCache
import java.util.ArrayList

class AntennaApplication : MultiDexApplication() {
    companion object {
        @JvmStatic
        fun getInstance(): AntennaApplication {
            return mInstance
        }

        /**
         * Set at the start of onCreate; because it is lateinit, reading it through getInstance
         * before then throws.
         */
        lateinit var mInstance: AntennaApplication

        private fun applyResources() {
            mInstance.resources?.also {
                SplashFragment.preloadDrawable(it)
            }
        }
    }

    inner class InitRunnable(val app: AntennaApplication) : Runnable {
        override fun run() {
            AppContext.subscribe({})
            AppContext.NetworkMonitor.setup(app)
            // A failure here is printed and swallowed, so the later steps in this block are
            // skipped but the worker thread still ends normally.
            try {
                UserIdentifierSetup.setUserIdentifiers(this@AntennaApplication)
                AppInitializer.init(this@AntennaApplication.applicationContext)
                com.bumptech.glide.Glide.get(app)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    class InitThread(mApplication: AntennaApplication) : Thread(
        "app-init-worker"
    ) {
        val tasks = ArrayList<Runnable>(2)
        fun addTask(runnable: Runnable) {
            tasks.add(runnable)
        }

        override fun run() {
            for (it in tasks) {
                it.run()
            }
        }

        init {
            // As a daemon, the worker does not keep the process's JVM alive on its own.
            isDaemon = true
        }
    }

    override fun onCreate() {
        // Assigned before super.onCreate so that code reached from there can already call
        // getInstance.
        mInstance = this
        super.onCreate()
        CrashReporter.attach(this)
        AppContext.register(this)
        val worker = InitThread(this)
        worker.addTask {
            Companion.applyResources()
        }
        worker.addTask(InitRunnable(this))
        worker.start()
    }

    override fun onTerminate() {
        CrashReporter.detach()
        PlayerCache.instance.releaseAll()
        super.onTerminate()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    // This level and every higher trim level trigger the clear.
    if (level >= TRIM_MEMORY_UI_HIDDEN) {
            AppContext.network(this).clearMemory()
        }
    }
}
