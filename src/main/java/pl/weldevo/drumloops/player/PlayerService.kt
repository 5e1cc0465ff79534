/*
 * Runs the playback service behind a media-style notification that mirrors whichever player, loop
 * or arrangement, last reported a state change. Each state update first picks the play or stop
 * pending intent, which also swaps the button icon on the one shared RemoteViews, then rebuilds
 * and reposts the notification under a fixed ID. Taps on the notification buttons come back to
 * this service as intents whose action strings are dispatched in onStartCommand to the players or
 * to the favourite toggle. The last loop seen is kept so that the favourite button can flip, save
 * and redraw it. Task removal and destruction both hide the notification and release both players.
 */
package pl.weldevo.drumloops.player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleService
import app.drm.ui.ServiceStarter
import app.model.text.summary.arrangementSummary
import app.model.text.summary.loopSummary
import app.ui.extensions.copyLiveData
import app.ui.extensions.observeLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

/**
 * Action of the intent sent by the star button; onStartCommand flips the favourite flag of the
 * loop last shown when it arrives.
 */
const val CHANGE_FAV_STATUS_CODE_ACTION: String = "CHANGE_FAVOURITE_STATUS"

const val CHANGE_FAV_STATUS_CODE: Int = 80

const val START_ACTION_LOOP: String = "START_ACTION_LOOP"
const val STOP_ACTION_LOOP: String = "STOP_ACTION"
const val PLAY_ARR: String = "PLAY_ACTION_ARR"
const val STOP_ARR: String = "STOP_ACTION_ARR"

/**
 * Each pending intent gets its own request code, so the play, stop and favourite intents are kept
 * apart and reposting one does not replace another.
 */
const val START_CODE_LOOP: Int = 60
const val STOP_CODE: Int = 49
const val PLAY_CODE_ARR: Int = 421
const val STOP_CODE_ARR: Int = 420

const val REFRESH_CODE: Int = 50
const val DRUM_LOOPS_PLAYBACK: String = "Drum Loops Playback"
/**
 * A single fixed ID, so each notify call replaces the previous notification instead of adding
 * another.
 */
internal const val NOTIFICATION_ID: Int = 11
const val DRUM_LOOPS_PLAYBACK_CONTROLS: String = "Drum Loops playback controls"
const val SONG_INFO_NAME: String = "SONG_INFO_NAME"
const val CHANNEL_ID: String = "pl.weldevo.drumsloop.PLAYER"

class PlayerService : LifecycleService() {

    /**
     * The four dependencies are resolved from Koin when the service instance is constructed.
     */
    private val database: ILoopsRepository = get()

    private val loopsPlayer: ILoopsPlayer = get()

    private val arrPlayer: IArrPlayer = get()

    private val firebaseAnalytics: FirebaseAnalytics = get()

    private var notificationManager: NotificationManager? = null
    private var notification: Notification? = null
    private var playPauseButtonPendingIntent: PendingIntent? = null
    /**
     * One RemoteViews is reused and mutated for every update, so leftover state such as the star
     * visibility or the button icon carries over unless it is set again.
     */
    private val notificationView: RemoteViews by lazy {
        RemoteViews(packageName, R.layout.notification)
    }
    /**
     * The loop from the most recent loop player state; the favourite action works on this object.
     * Arrangement updates do not clear it, and it stays null until a loop state has arrived.
     */
    private var tempLoop: LoopModel? = null


    override fun onCreate() {
        super.onCreate()
        // The pending intent is chosen before showNotification because building the view reads
        // playPauseButtonPendingIntent, and creating it also sets the play or stop icon.
        loopsPlayer.loopPlayerStateEvents.copyLiveData().observeLiveData(this) { loopPlayerState ->
            arrPlayer.arrPlayerStateEvents.removeObservers(this)
            tempLoop = loopPlayerState.currentLoopModel
            playPauseButtonPendingIntent = if (loopPlayerState.isPlaying) {
                createPausePendingIntentForLoop()
            } else {
                createPlayPendingIntentForLoop()
            }
            showNotification(loopPlayerState.currentLoopModel)
        }

        // Same order as the loop observer; an arrangement has no favourite, so tempLoop is left
        // unchanged.
        arrPlayer.arrPlayerStateEvents.copyLiveData().observeLiveData(this) { arrPlayerState ->

            loopsPlayer.loopPlayerStateEvents.removeObservers(this)
            playPauseButtonPendingIntent = if (arrPlayerState.isPlaying) {
                createStopPendingIntentForArr()
            } else {
                createPLayPendingIntentForArr()
            }
            showNotification(arrPlayerState.currentArr)
        }
    }

    private fun showNotification(model: ArrangementModel) {
        // Notification channels exist only from API 26. Creating a channel again with the same ID
        // does not reset it, so calling this on every update is harmless.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            createChannel()
        }
        notification = createNotification(model)
        notification?.let { notification ->
            if (notificationManager == null) {
                notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            }
            notificationManager?.let {
                it.notify(NOTIFICATION_ID,notification)
            }
        }
    }


    private fun showNotification(model: LoopModel) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            createChannel()
        }
        notification = createNotification(model)
        notification?.let { notification ->
            if (notificationManager == null) {
                notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            }
            notificationManager?.let {
                it.notify(NOTIFICATION_ID,notification)
            }
        }
    }

    private fun hideNotification() {
        // If nothing was ever posted there is nothing to cancel, so the method returns early.
        // cancelAll removes every notification of the app, not only NOTIFICATION_ID.
        val notificationManager = notificationManager ?: return
        notificationManager.cancelAll()
        stopForeground(true)
    }

    private fun createNotification(model: ArrangementModel): Notification {
        val pendingIntent = createActivityPendingIntent(model.name)
        val remoteView = createAndSetupViewForNotification(model)

        var notificationBuilder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
        // Priority matters only below API 26; from 26 on, the channel's low importance applies
        // instead.
        notificationBuilder.priority = NotificationCompat.PRIORITY_HIGH
        notificationBuilder.setSmallIcon(R.drawable.icn_status_bar)
        // Reposting under the same ID on each state change updates the view silently instead of
        // alerting again.
        notificationBuilder.setOnlyAlertOnce(true)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setCustomContentView(remoteView)
        return notificationBuilder.build()
    }

    private fun createNotification(model: LoopModel): Notification {
        val pendingIntent = createActivityPendingIntent(model.name)
        var remoteView = createAndSetupViewForNotification(model)

        var notificationBuilder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
        notificationBuilder.priority = NotificationCompat.PRIORITY_HIGH
        notificationBuilder.setSmallIcon(R.drawable.icn_status_bar)
        notificationBuilder.setOnlyAlertOnce(true)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setCustomContentView(remoteView)
        return notificationBuilder.build()
    }

    private fun createAndSetupViewForNotification(model: ArrangementModel): RemoteViews {
        var changeStatusPendingIntent = createChangeStatusPendingIntent()
        setNotificationTexts(notificationView, model.name, model.arrangementSummary())
        // Arrangements cannot be favourited, so the star is hidden. The shared view keeps it
        // hidden until a loop update makes it visible again.
        notificationView.setViewVisibility(R.id.iconStarNotification, View.GONE)
        notificationView.setOnClickPendingIntent(R.id.iconPauseNotification, playPauseButtonPendingIntent)
        notificationView.setOnClickPendingIntent(R.id.iconStarNotification, changeStatusPendingIntent)
        return notificationView
    }

    private fun createAndSetupViewForNotification(model: LoopModel): RemoteViews {
        var changeStatusPendingIntent = createChangeStatusPendingIntent()
        // Loops show the user-given name, whereas the arrangement view uses model.name.
        setNotificationTexts(notificationView, model.nameGivenByUser, model.loopSummary())
        provideProperFavouriteIcon(notificationView, model.isFavourite)
        notificationView.setOnClickPendingIntent(R.id.iconPauseNotification, playPauseButtonPendingIntent)
        notificationView.setOnClickPendingIntent(R.id.iconStarNotification, changeStatusPendingIntent)
        return notificationView
    }

    private fun setNotificationTexts(notificationView: RemoteViews, nameGivenByUser: String, summary: String) {
        notificationView.setTextViewText(R.id.loopNameNotification, nameGivenByUser)
        notificationView.setTextViewText(R.id.loopSummaryNotification, summary)

        // Text colours are set in code because the custom layout does not follow the system theme:
        // near-white and light grey in dark mode, black and mid grey otherwise.
        if (isDarkTheme()) {
            notificationView.setTextColor(R.id.loopNameNotification, Color.rgb(254, 254, 254))
            notificationView.setTextColor(R.id.loopSummaryNotification, Color.rgb(188, 188, 188))
        } else {
            notificationView.setTextColor(R.id.loopNameNotification, Color.BLACK)
            notificationView.setTextColor(R.id.loopSummaryNotification, Color.rgb(95, 95, 95))
        }
    }

    private fun provideProperFavouriteIcon(notificationView: RemoteViews, isFavourite: Boolean) {
        // Visibility is restored on every loop update because an earlier arrangement update may
        // have set it to GONE.
        notificationView.setViewVisibility(R.id.iconStarNotification, View.VISIBLE)
        if (isDarkTheme()) {
            if (isFavourite) {
                notificationView.setImageViewResource(R.id.iconStarNotification, R.drawable.icn_notification_favourite_filled_dark)
            } else {
                notificationView.setImageViewResource(R.id.iconStarNotification, R.drawable.icn_notification_favourite_dark)
            }
        } else {
            if (isFavourite) {
                notificationView.setImageViewResource(R.id.iconStarNotification, R.drawable.icn_notification_favourite_filled_light)
            } else {
                notificationView.setImageViewResource(R.id.iconStarNotification, R.drawable.icn_notification_favourite_light)
            }
        }
    }

    /**
     * Masks uiMode down to its night bits, so, for example, a night-yes configuration returns true
     * whatever the other mode bits hold.
     */
    private fun isDarkTheme() = (applicationContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    private fun createChangeStatusPendingIntent(): PendingIntent {
        val changeFavouriteIntent = Intent(applicationContext, PlayerService::class.java)
        changeFavouriteIntent.action = CHANGE_FAV_STATUS_CODE_ACTION
        // FLAG_UPDATE_CURRENT keeps a single pending intent for this request code and refreshes
        // its extras each time it is created again.
        return PendingIntent.getService(
                this,
                CHANGE_FAV_STATUS_CODE,
                changeFavouriteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun createPausePendingIntentForLoop(): PendingIntent {
        val pauseIntent = Intent(applicationContext, PlayerService::class.java)
        pauseIntent.action = STOP_ACTION_LOOP
        // The icon is set here as a side effect, so the visible button always matches the intent
        // attached to it; a playing loop shows stop and tapping it sends STOP_ACTION_LOOP.
        provideProperStopIcon()
        return PendingIntent.getService(this, STOP_CODE, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createStopPendingIntentForArr(): PendingIntent {
        val pauseIntent = Intent(applicationContext, PlayerService::class.java)
        pauseIntent.action = STOP_ARR
        provideProperStopIcon()
        return PendingIntent.getService(this, STOP_CODE_ARR, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }


    private fun createPlayPendingIntentForLoop(): PendingIntent {
        val playIntent = Intent(applicationContext, PlayerService::class.java)
        playIntent.action = START_ACTION_LOOP
        provideProperPlayIcon()
        return PendingIntent.getService(this, START_CODE_LOOP, playIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createPLayPendingIntentForArr(): PendingIntent {
        val playIntent = Intent(applicationContext, PlayerService::class.java)
        playIntent.action = PLAY_ARR
        provideProperPlayIcon()
        return PendingIntent.getService(this, PLAY_CODE_ARR, playIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun provideProperPlayIcon() {
        if (isDarkTheme()) {
            notificationView.setImageViewResource(R.id.iconPauseNotification, R.drawable.icn_notification_play_dark)
        } else {
            notificationView.setImageViewResource(R.id.iconPauseNotification, R.drawable.icn_notification_play_light)
        }
    }

    private fun provideProperStopIcon() {
        if (isDarkTheme()) {
            notificationView.setImageViewResource(R.id.iconPauseNotification, R.drawable.icn_notification_stop_dark)
        } else {
            notificationView.setImageViewResource(R.id.iconPauseNotification, R.drawable.icn_notification_stop_light)
        }
    }

    private fun createActivityPendingIntent(nameOfUserSong: String): PendingIntent {
        val notificationIntent = Intent(applicationContext, MainActivity::class.java)
        notificationIntent.putExtra(SONG_INFO_NAME, nameOfUserSong)
        // All content intents share REFRESH_CODE, and FLAG_UPDATE_CURRENT overwrites the extras.
        // Showing loop "A" and then arrangement "B" leaves SONG_INFO_NAME set to "B" when the
        // notification is tapped.
        return PendingIntent.getActivity(this, REFRESH_CODE, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }


    /** MainActivity binds to the service; the binder only tells it that the connection is made. */
    override fun onBind(intent: Intent): IBinder {
        // LifecycleService needs the super call to dispatch its lifecycle event; the LiveData
        // observers registered in onCreate depend on that lifecycle.
        super.onBind(intent)
        return Binder()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ServiceStarter.start(this)
        // A null intent or an unknown action falls through without doing anything.
        intent?.action?.let {
            when (it) {
                STOP_ACTION_LOOP -> loopsPlayer.stopPlayingLoop()
                STOP_ARR -> arrPlayer.stopPlayingArr()
                START_ACTION_LOOP -> loopsPlayer.playLastLoop()
                PLAY_ARR -> arrPlayer.playLastArr()
                CHANGE_FAV_STATUS_CODE_ACTION -> {
                    // With no loop state received yet, tempLoop is null and the tap is ignored.
                    // The flag is flipped in place on the shared object before the coroutine
                    // copies it out to the database and the player.
                    tempLoop?.let { loop ->

                        loop.isFavourite = !loop.isFavourite

                        // The steps run in order: persist, push to the player, redraw, then log
                        // the new value, on the main thread that also redraws the notification.
                        // The coroutine is not cancelled with the service.
                        GlobalScope.launch(Dispatchers.Main) {
                            database.updateCopy(loop)
                            loopsPlayer.updateCurrentLoopForNotification(loop)
                            showNotification(loop)
                            sendInfoToAnalytics(loop)
                        }
                    }
                }
                else -> {}
            }
        }
        // The return value, and with it the restart behaviour, is whatever the base class returns.
        return super.onStartCommand(intent, flags, startId)
    }

    private fun sendInfoToAnalytics(loop: LoopModel) {
        // The event carries the loop's id, name and new favourite value; after a toggle from not
        // favourite to favourite, VALUE is true.
        var bundle = bundleOf(FirebaseAnalytics.Param.CONTENT_TYPE to "loop_favourite_notification")
        bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, loop.id)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, loop.name)
        bundle.putBoolean(FirebaseAnalytics.Param.VALUE, loop.isFavourite)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle)
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        // Swiping the app away ends playback and removes the notification, because the service
        // would otherwise keep running.
        stopAndRelease()
        super.onTaskRemoved(rootIntent)
    }

    override fun onDestroy() {
        // This may run after onTaskRemoved has already released everything, so hideNotification
        // and the guarded release calls can run a second time.
        stopAndRelease()
        super.onDestroy()
    }

    private fun stopAndRelease() {
        hideNotification()
        // Both releases share one try block, so exceptions raised during release are printed and
        // do not escape from onDestroy.
        try {
            loopsPlayer.releasePlayer()
            arrPlayer.releasePlayer()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun createChannel() {
        val notificationManager = application.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Low importance means the notification posts without sound. Public lockscreen visibility
        // lets the playback controls show on the lock screen, and the badge is turned off.
        val notificationChannel = NotificationChannel(CHANNEL_ID, DRUM_LOOPS_PLAYBACK, NotificationManager.IMPORTANCE_LOW).apply {
            description = DRUM_LOOPS_PLAYBACK_CONTROLS
            setShowBadge(false)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
        notificationManager.createNotificationChannel(notificationChannel)
    }
}
