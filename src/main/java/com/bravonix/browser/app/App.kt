/*
 * Sets up the application. The constructor registers the instance and installs the crash handler,
 * and attachBaseContext adds the Rx error handler. onCreate then registers the installation,
 * starts time tracking, initializes analytics and remote actions, and loads the online store and
 * feedback, except in the splash process. The Picasso singleton is built only in the main process.
 */
package com.bravonix.browser.app

import android.content.Context
import app.base.BaseApp
import app.installation.Installation
import app.remote.action.ActionRegistry
import app.core.time.TimeManager
import app.recycler.ProcessName
import app.analytics.AnalyticsInitializer
import app.config.build.BuildTypeKey
import search.action.factory.OpenUrlActionFactory
import app.config.StoreRegistry
import app.crash.CrashHandler
import app.crash.FeedbackService
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

class App : BaseApp() {

    companion object {
        fun getInstance() = BaseApp.getApp() as App
    }

    /**
     * Runs at construction, ahead of attachBaseContext and onCreate.
     */
    init {
        setInstance()
        CrashHandler.install()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        CrashHandler.initRxErrorHandler()
    }

    override fun onExit() {
        super.onExit()
        AnalyticsInitializer.tracker.onAppKill()
    }

    override fun onCreate() {
        super.onCreate()
        // A process named after ProcessName.SPLASH stops here and skips all initialization
        // below.
        if (processInfo.name == ProcessName.SPLASH.value) {
            return
        }

        Installation.register(BuildTypeKey())

        TimeManager.start()

        AnalyticsInitializer.initialize()

        ActionRegistry.apply {
            register(OpenUrlActionFactory())
        }

        StoreRegistry.onlineStore.load()
        FeedbackService.init()
        // Picasso's singleton may be set only once per process, so it is built only in the main
        // process, after all the shared setup.
        if (getInstance().processInfo.name == ProcessName.MAIN.value) {
            val builder = Picasso.Builder(getInstance())
            builder.downloader(OkHttp3Downloader(getInstance()))
            Picasso.setSingletonInstance(builder.build())
            Picasso.get()
        }
    }
}
