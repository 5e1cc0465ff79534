/*
 * Hosts the navigation graph and keeps a shared toolbar, a bottom navigator and a blurred
 * background in step with whichever listed destination is showing. A destination-changed listener,
 * added in onResume and removed in onPause, sends each known destination id to an on...Fragment
 * method. That method calls a setViewFor... helper for the title, tints and background, and a
 * setButtonsFor... helper for the click handlers. LiveData streams from MainViewModel, the shared
 * view models and the core view model fill cached fields such as isNoAdsBought, isSaleTime and
 * currentPlayingLoop, which these helpers read later. onCreate starts and binds PlayerService and
 * registers a volume observer, and onDestroy releases both.
 */
package pl.weldevo.drumloops.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.asLiveData
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import commons.app.ui.helpers.setFavouriteIcon
import app.ui.extensions.showToast
import licensing.response.DrmLog
import app.drm.ui.ActivityCallback
import app.drm.ui.LicenseNotifier
import app.billing.result.PaymentSuccess
import app.main.AppComponent
import corelib.android.ui.base.BaseActivity
import app.ui.extensions.callWithDefault
import app.ui.extensions.safeNavigate
import app.ui.extensions.tintImage
import app.blur.BlurTransformation
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.viewmodel.IMainViewModel
import pl.weldevo.drumloops.activity.viewmodel.MainViewModel
import pl.weldevo.drumloops.arrangement.ArrSharedViewModel
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.LoopsFragment
import pl.weldevo.drumloops.loops.loopInfo.ChangeItemName
import pl.weldevo.drumloops.loops.loopInfo.CurrentLoopSharedViewModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.sort.model.Sort
import pl.weldevo.drumloops.payment.PickerLoopFragmentPayment
import pl.weldevo.drumloops.payment.UnlockForeverAdFragmentPayment
import pl.weldevo.drumloops.player.PlayerService
import pl.weldevo.drumloops.promotedads.PromoteAdDialog
import pl.weldevo.drumloops.promotedads.PromoteAdsPagerAdapter
import pl.weldevo.drumloops.utils.Const
import pl.weldevo.drumloops.utils.JsonProvider
import pl.weldevo.drumloops.utils.moreapps.MoreAppsLoader
import pl.weldevo.drumloops.volume.SettingsContentObserver
import pl.weldevo.drumloops.volume.VolumeSharedViewModel
import push.client.setup.util.getNotificationIcon
import push.client.setup.util.initJapanPush
import push.client.setup.util.setupJapanPrefs
import timber.log.Timber
import java.util.Locale

@Suppress("DEPRECATION")
class MainActivity : BaseActivity() {


    /**
     * Declared as the interface but resolved by Koin as MainViewModel. Toolbar actions, analytics
     * and most observed streams go through it.
     */
    private val mainViewModel: IMainViewModel by viewModel<MainViewModel>()
    /**
     * Receives the music stream maximum, the AudioManager and each fresh STREAM_MUSIC reading from
     * observeVolume.
     */
    private val volumeSharedVM: VolumeSharedViewModel by viewModel()
    private val currentLoopSharedViewModel: CurrentLoopSharedViewModel by viewModel()
    private val arrSharedViewModel: ArrSharedViewModel by viewModel()
    /**
     * Assigned in onCreate before any observer, listener or click handler that reads it is set up.
     * Any code reaching it earlier would throw because it is lateinit.
     */
    lateinit var navController: NavController
    /**
     * Set and cleared only by the connection callbacks. startServiceIfNeeded checks it so a bound
     * service is not started and bound a second time.
     */
    private var serviceBound = false
    /**
     * Mirror of the last adsFlow value. setViewForLoopsFragment reads it to choose between the
     * title text and the promoted-apps pager.
     */
    private var isNoAdsBought = false
    /**
     * Resolved on first use, which happens in observeVolume during onCreate, and reused for every
     * later volume read.
     */
    private val activityAudioManager by lazy { getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    /**
     * Last value emitted by the current-loop shared view model, and null until the first emission.
     * Renaming and favourite toggling do nothing while it is null.
     */
    private var currentPlayingLoop: LoopModel? = null
    /**
     * Written by observeSaleTime. It controls the promo toolbar button, the sale icon animation
     * and the goToSaleKey flag put in shop bundles.
     */
    private var isSaleTime = false

    /**
     * Assigned in observeVolume during onCreate and unregistered in onDestroy, so onDestroy
     * depends on onCreate having reached observeAllComponents.
     */
    private lateinit var settingsContentObserver: SettingsContentObserver

    override fun getViewModelFactory(): AppComponent = ViewModelFactory(this)

    /**
     * The order matters. The layout must be inflated before any findViewById call, and
     * navController must be set before the observers and click handlers that navigate or check the
     * current destination.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Runs after setContentView because, on the Japan path, it hides navigator views by id.
        setupJapanFlavor()
        mainViewModel.sendOnAppOpenEventToAnalytics()
        // Lay the content out behind the system bars
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        // The NavController belongs to the host view with this id inside activity_main.
        navController = findNavController(R.id.navigationComponentActivity)

        // Starts PlayerService and binds to it, which keeps it running for the life of the bind.
        startServiceIfNeeded()
        observeAllComponents()
        setupTopViewPager()
        checkOwnedPurchases()
        manageNewLoopsBoughtSnackbar()
        // The bundled shop JSON version, shop data and colors are handed to the view model, which
        // decides whether the local shop database needs updating.
        val jsonsProvider = JsonProvider()
        mainViewModel.checkForShopDBUpdates(jsonsProvider.getShopJsonVersion(this),
            jsonsProvider.getShop(this),
            jsonsProvider.getColors(this))
        subscribeToShopSaleFCM()
        // Observed after setupTopViewPager and the other observers, so the promo button visibility
        // is settled by the sale-time stream alone.
        observeSaleTime()
    }

    private fun observeAllComponents() {
        observeNoAdsStatus()
        // Each emission is a function that takes the activity, so the core view model can run
        // consent UI that needs an Activity.
        getCoreMainVM().consentEvents.observe(this) { it(this) }
        // A premium click from the payment or ads popup opens the subscription screen and logs
        // this fixed text as the payment type.
        mainViewModel.premiumClickLiveEvent.observe(this, {
            val paymentType = "Payment was called from payment/ads popup"
            initiateNoAdsPayment(paymentType)
        })
        // The loop to unlock travels with the event, so showRewardAd knows what to pause and
        // unlock.
        mainViewModel.buyLoopForAdClickLiveEvent.observe(this, { loopModel ->
            showRewardAd(loopModel)
        })
        mainViewModel.showUnlockLoopForeverForAdEvent.observe(this, {
            showForeverLoopAd()
        })
        observeVolume()
        observeCurrentPlayingLoop()
        manageKeepOnScreen()
    }

    /**
     * The keep-screen-on flag is added on every emission and cleared only when keepOnScreen is
     * exactly false. A null event, or a null keepOnScreen, leaves the screen kept on.
     */
    private fun manageKeepOnScreen() {
        mainViewModel.shouldKeepOnScreen()
            .observe(this) { event ->
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                val screenOn = event?.keepOnScreen
                if (screenOn == false) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
    }

    private fun observeCurrentPlayingLoop() {
        // Besides caching the loop, it refreshes the favourite icon on the toolbar. A null loop or
        // a missing favourite value shows it as not favourite.
        currentLoopSharedViewModel.loop.observe(this) { loopModel ->
            currentPlayingLoop = loopModel
            val favouriteIcon = findViewById<ImageView>(R.id.middleRightToolbarButton)
            favouriteIcon.setFavouriteIcon(currentPlayingLoop?.isFavourite ?: false, false)
        }
    }

    private fun showForeverLoopAd() {
        // The fragment is shown only when canCommitFragments is true, so an event that arrives
        // while showing is not allowed is dropped rather than queued.
        if (canCommitFragments) {
            val newFragment = UnlockForeverAdFragmentPayment()
            newFragment.show(supportFragmentManager, null)
        }
    }

    /**
     * The volume is read once up front, so the seek bar has a value before any change arrives. The
     * observer covers every Settings.System entry, and each change triggers a fresh read of
     * STREAM_MUSIC. It is unregistered in onDestroy.
     */
    private fun observeVolume() {
        updateVolumeSeekBarProgress()

        settingsContentObserver = SettingsContentObserver(this, Handler()) {
            updateVolumeSeekBarProgress()
        }
        applicationContext.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI, true,
            settingsContentObserver,
        )
        // The maximum is read once here, and the seek bar scales against this value for the rest
        // of the activity's life.
        volumeSharedVM.max = activityAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        volumeSharedVM.audioManager = activityAudioManager
    }

    private fun updateVolumeSeekBarProgress() {
        // Reads the current music stream level and publishes it through the shared LiveData. Both
        // the first read and every settings change go through this method.
        val value: Int = activityAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        volumeSharedVM.currentVolume.value = value
    }

    /**
     * Destinations not listed here leave the toolbar, navigator and background exactly as the
     * previous screen set them.
     */
    private val navigationListener = NavController.OnDestinationChangedListener { controller, destination, bundle ->
        when (destination.id) {
            R.id.splashFragment -> onSplashFragment()
            R.id.loopsFragment -> onLoopsFragment()
            R.id.filtersFragment -> onFiltersFragment()
            R.id.menuFragment -> onMenuFragment()
            R.id.loopInfoFragment -> onLoopInfoFragment()
            R.id.aboutUsFragment -> onAboutUsFragment()
            R.id.subscriptionFragment -> onSubscribeFragment()
            R.id.creditsFragment -> onCreditsFragment()
            R.id.faqFragment -> onFaqFragment()
            R.id.shopFragment -> onShopFragment()
            R.id.arrLoopPickerFragment -> onArrangementCreatorFragment()
            R.id.arrListFragment -> onListArrFragment()
            R.id.arrComponentsFragment -> onArrComponentsFragment()
            R.id.shopPremiumFragment -> onShopPremiumFragment()
            R.id.shopPremiumBoughtFragment -> onShopPremiumBoughtFragment()
            R.id.shopFiltersFragment -> onShopFiltersFragment()
            R.id.shopLoopsListFragment -> onShopLoopsListFragment()
        }
    }

    /**
     * Any earlier observer from this owner is removed first, so returning to the loop picker does
     * not stack a second observer that sets the title and button twice.
     */
    private fun observeArrToSave() {
        arrSharedViewModel.arrToSave.removeObservers(this)
        arrSharedViewModel.arrToSave.observe(this) { arrModel ->
            arrModel?.let {
                // The title switches from select_loops to a plural. For example, three chosen
                // loops give loops_selected_count with quantity 3 and the argument 3.
                findViewById<TextView>(R.id.titleTxtViewToolbar).text = if (arrModel.loops.isNullOrEmpty()) {
                    getString(R.string.select_loops)
                } else {
                    resources.getQuantityString(R.plurals.loops_selected_count, arrModel.loops.size, arrModel.loops.size)
                }

                // With no loops the done button is dimmed to half alpha and loses its listener, so
                // an empty arrangement cannot be saved.
                if (arrModel.loops.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.rightToolbarButton).setOnClickListener(null)
                    findViewById<ImageView>(R.id.rightToolbarButton).alpha = 0.5f
                } else {
                    onRightToolbarClickForArrangementCreator(arrModel)
                }
            }
        }
    }

    /**
     * Each arrToSave emission replaces the listener, so the click always saves the arrangement
     * model from the latest emission.
     */
    private fun onRightToolbarClickForArrangementCreator(arrModel: ArrangementModel) {
        findViewById<ImageView>(R.id.rightToolbarButton).run {
            setImageResource(R.drawable.icn_done)
            alpha = 1.0f
            setOnClickListener {

                // Saving comes before navigation so the components screen works with the
                // arrangement already passed to the shared view model.
                mainViewModel.saveArr(arrModel, arrSharedViewModel)

                safeNavigate(navController, R.id.action_arrLoopPickerFragment_to_arrComponentsFragment)
                this@MainActivity.findViewById<TextView>(R.id.titleTxtViewToolbar).run {
                    text = createArrComponentToolbarTitle(arrModel.name)
                    visibility = View.VISIBLE
                }
                this@MainActivity.findViewById<HorizontalInfiniteCycleViewPager>(R.id.promotedAdsViewPagerToolbar).visibility = View.GONE
                addAnnotationIcon()
            }
        }
    }

    /**
     * Every adsFlow value is cached, pushed to the view model as the loops-bought state, and used
     * to show or hide the promoted-apps pager.
     */
    private fun observeNoAdsStatus() {
        getCoreMainVM().adsFlow.asLiveData().observe(this) { isNoAdsBought ->
            this.isNoAdsBought = isNoAdsBought
            mainViewModel.setLoopsBought(this.isNoAdsBought)
            // On the loops screen a newly ad-free state swaps the pager for the Loops title right
            // away, without waiting for a destination change.
            if (this.isNoAdsBought && navController.currentDestination?.id == R.id.loopsFragment) {
                showTitleBar(R.string.loops)
            }
            // True hides the pager and false shows it, whatever destination is current.
            findViewById<HorizontalInfiniteCycleViewPager>(R.id.promotedAdsViewPagerToolbar).visibility = if (isNoAdsBought) View.GONE else View.VISIBLE
        }
    }

    /**
     * The view model combines the purchases stream and the ads-free stream into a single sale-time
     * flag.
     */
    private fun observeSaleTime() {
        mainViewModel.isSaleTime(getCoreMainVM().purchases, getCoreMainVM().adsFlow.asLiveData()).observe(this) { isSaleTime ->
            this.isSaleTime = isSaleTime
            findViewById<TextView>(R.id.promoToolbarButton).visibility = if (isSaleTime) View.VISIBLE else View.GONE
        }
    }

    /**
     * Public so fragments can clear the right toolbar button. The empty listener still takes
     * clicks but does nothing with them.
     */
    fun clearAnnotationIcon() {
        findViewById<ImageView>(R.id.rightToolbarButton).apply {
            setImageDrawable(null)
            setOnClickListener { }
        }
    }

    /**
     * About Us hides both the navigator and the pager and shows its own title instead.
     */
    private fun onAboutUsFragment() {
        showToolbar()
        hideButtonSubscribe()
        hideNavigation()
        showTitleBar(R.string.about_us)
        findViewById<HorizontalInfiniteCycleViewPager>(R.id.promotedAdsViewPagerToolbar).visibility = View.GONE
    }

    private fun onCreditsFragment() {
        showToolbar()
        hideButtonSubscribe()
        showTitleBar(R.string.credits)
    }

    private fun onFaqFragment() {
        showToolbar()
        hideButtonSubscribe()
        showTitleBar(R.string.faq)
    }

    /**
     * The subscription screen hides the toolbar, resets the background tint and loads its own
     * blurred background, keeping only the back button wired.
     */
    private fun onSubscribeFragment() {
        hideToolbar()
        hideButtonSubscribe()
        showTitleBar(R.string.subscription_plans)
        hideNavigation()
        resetBackgroundAlpha()
        setVisibilityToolbarButtons(left = true)
        setActivityBackground(R.drawable.background_subscribe)
        setButtonsForSubscribeFragment()
    }

    /**
     * The filters screen sets up its views first and then its buttons, and reports the screen name
     * to analytics.
     */
    private fun onFiltersFragment() {
        showToolbar()
        hideButtonSubscribe()
        setViewForFilterFragment()
        setButtonForFilterFragment()
        changeCurrentScreenForAnalytics("Filters Fragment")
    }

    /**
     * The menu goes back to the main blurred background with a tinted overlay and shows only the
     * back button.
     */
    private fun onMenuFragment() {
        showToolbar()
        hideButtonSubscribe()
        setActivityBackground(R.drawable.bg_main)
        setViewForMenuFragment()
        setButtonsForMenuFragment()
        setVisibilityToolbarButtons(left = true)
    }

    /**
     * Once every shop pack is owned, this redirects to the premium screens instead of setting up
     * the shop toolbar. The observer of an earlier visit is removed, and emissions off the shop
     * screen are ignored.
     */
    private fun onShopFragment() {
        showToolbar()
        showButtonSubscribe()
        mainViewModel.isAllShopPackBought.removeObservers(this)
        mainViewModel.isAllShopPackBought.observe(this) { allShopBought ->
            if (navController.currentDestination?.id != R.id.shopFragment) return@observe

            if (allShopBought) {
                navigateToShopPremium()
            } else {
                setViewForShopFragment()
                setButtonsForShopFragment()
            }
        }
        changeCurrentScreenForAnalytics("ShopFragment")
    }

    /**
     * Each adsFlow emission leads to a navigation: ad-free users go to the premium-bought screen,
     * everyone else to the premium offer.
     */
    private fun navigateToShopPremium() {
        getCoreMainVM().adsFlow.asLiveData().observe(this){
            val id = if (it) {
                R.id.action_shopFragment_to_shopPremiumBoughtFragment
            } else {
                R.id.action_shopFragment_to_shopPremiumFragment
            }
            safeNavigate(navController, id)
        }
    }

    /**
     * The premium offer screen shows the shop navigator tab and no toolbar buttons.
     */
    private fun onShopPremiumFragment() {
        showToolbar()
        setViewForShopPremiumFragment()
        setButtonsForShopPremiumFragment()
        hideButtonSubscribe()
    }

    private fun onShopPremiumBoughtFragment() {
        showToolbar()
        hideButtonSubscribe()
        setViewForShopPremiumBoughtFragment()
        setButtonsForShopPremiumBoughtFragment()
    }

    /**
     * The shop list screen gets the shop background, the shop tab tint, and back and filter
     * buttons.
     */
    private fun onShopLoopsListFragment() {
        showToolbar()
        hideButtonSubscribe()
        setViewForShopListFragment()
        setButtonsForShopListFragment()
    }

    private fun onShopFiltersFragment() {
        showToolbar()
        hideButtonSubscribe()
        setViewForShopFiltersFragment()
        setButtonsForShopFiltersFragment()
        changeCurrentScreenForAnalytics("Shop Filters Fragment")
    }

    private fun onListArrFragment() {
        showToolbar()
        setViewForListArrFragment()
        setButtonsForListArrFragment()
        changeCurrentScreenForAnalytics("ArrListFragment")
        hideButtonSubscribe()
    }

    /**
     * The done button starts dimmed with no listener. observeArrToSave enables it once the first
     * loop is picked.
     */
    private fun onArrangementCreatorFragment() {
        showToolbar()
        hideNavigation()
        showTitleBar(R.string.select_loops)
        findViewById<ImageView>(R.id.rightToolbarButton).run {
            setImageResource(R.drawable.icn_done)
            setOnClickListener(null)
            alpha = 0.5f
        }
        findViewById<ImageView>(R.id.leftToolbarButton).run {
            setImageResource(R.drawable.icn_back)
            setOnClickListener {
                // Back from the picker drops the arrangement in progress before popping, so the
                // next visit starts empty.
                arrSharedViewModel.clearArrToSave()
                popBackStack()
            }
        }
        observeArrToSave()
        changeCurrentScreenForAnalytics("LoopPicker")
        hideButtonSubscribe()
    }

    /**
     * Back from the components screen resets the arrangement id, while the info button opens the
     * annotation dialog.
     */
    private fun onArrComponentsFragment() {
        showToolbar()
        hideButtonSubscribe()
        hideNavigation()
        findViewById<ImageView>(R.id.leftToolbarButton).run {
            setImageResource(R.drawable.icn_back)
            setOnClickListener {
                arrSharedViewModel.resetArrId()
                popBackStack()
            }
        }
        findViewById<ImageView>(R.id.rightToolbarButton).run {
            setImageResource(R.drawable.icn_info)
            setOnClickListener {
                showAnnotationDialog()
            }
        }
        findViewById<TextView>(R.id.titleTxtViewToolbar).run {
            // The title is rebuilt from the shared arrangement name. Setting isSelected lets a
            // marquee title scroll when the view is set up for it.
            text = createArrComponentToolbarTitle(arrSharedViewModel.arrNameForToolbar)
            isSelected = true

        }
        changeCurrentScreenForAnalytics("ArrComponentFragment")
    }

    /**
     * Entering the loops screen hides the new-loops badge, which also makes
     * checkIsLatestLoopsBought return false afterwards.
     */
    private fun onLoopsFragment() {
        showToolbar()
        setupNewLoopsInfoVisibility(false)
        setViewForLoopsFragment()
        setButtonsForLoopsFragment()
        hideButtonSubscribe()
        changeCurrentScreenForAnalytics("LoopsFragment")
    }

    private fun onLoopInfoFragment() {
        setViewsForLoopInfoFragment()
        setButtonsForLoopInfoFragment()
        hideButtonSubscribe()
        showToolbar()
    }

    /**
     * Public so the splash screen can trigger it. The view model receives the current ads-free
     * state.
     */
    fun onSplashFragment() {
        mainViewModel.onSplashFragment(getCoreMainVM().isAdsFree)
    }

    /**
     * Hides the three views that together make the subscribe button in the shop.
     */
    private fun hideButtonSubscribe() {
        findViewById<ImageView>(R.id.backgroundButtonSubscribeInShop).visibility = View.GONE
        findViewById<TextView>(R.id.topTextButtonSubscribeInShop).visibility = View.GONE
        findViewById<TextView>(R.id.bottomTextButtonSubscribeInShop).visibility = View.GONE
    }

    /**
     * Only the background image takes clicks. The two text views are shown with it but have no
     * listener.
     */
    private fun showButtonSubscribe() {
        findViewById<ImageView>(R.id.backgroundButtonSubscribeInShop).run {
            visibility = View.VISIBLE
            setOnClickListener {
                safeNavigate(navController, R.id.action_shopFragment_to_subs)
            }
        }
        findViewById<TextView>(R.id.topTextButtonSubscribeInShop).visibility = View.VISIBLE
        findViewById<TextView>(R.id.bottomTextButtonSubscribeInShop).visibility = View.VISIBLE
    }

    /**
     * The listener is removed while paused, so destination changes in the background do not touch
     * the toolbar.
     */
    override fun onPause() {
        navController.removeOnDestinationChangedListener(navigationListener)
        super.onPause()
    }

    /**
     * The listener is added again after super.onResume, and the two calls below make it fire for
     * the destination already showing.
     */
    override fun onResume() {
        super.onResume()
        navController.addOnDestinationChangedListener(navigationListener)
        // Navigates to the current destination, or to the graph start when there is none. This
        // pushes a second entry and fires the listener just added.
        navController.navigate(navController.currentDestination?.id ?: navController.graph.startDestination)
        // Pops the entry just pushed, which returns to the original destination and leaves the
        // toolbar set up for it.
        onBackPressed()
    }

    /**
     * This view's visibility also serves as the new-loops-bought flag that
     * checkIsLatestLoopsBought reads.
     */
    private fun setupNewLoopsInfoVisibility(visible: Boolean) {
        findViewById<ImageView>(R.id.newLoopsToolbarButton).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The pager is filled from the bundled more-apps JSON. Tapping a page calls openPromoteDialog
     * with that app's package and name.
     */
    private fun setupTopViewPager() {
        findViewById<HorizontalInfiniteCycleViewPager>(R.id.promotedAdsViewPagerToolbar).run {
            visibility = View.VISIBLE
            val moreAppsFromJson = MoreAppsLoader().getMoreAppsFromJson(this@MainActivity)
            adapter = PromoteAdsPagerAdapter(this@MainActivity, moreAppsFromJson, this@MainActivity::openPromoteDialog)
        }
    }

    /**
     * Glide loads the drawable with a BlurTransformation and puts the result into the full-screen
     * background view. Each call replaces the previous background.
     */
    private fun setActivityBackground(imageResource: Int) {
        Glide.with(this)
            .asDrawable()
            .load(imageResource)
            .apply(
                RequestOptions.bitmapTransform(
                    BlurTransformation(
                        25,
                        3,
                    ),
                ),
            )
            .into(findViewById<ImageView>(R.id.backgroundActivityImageView))
    }

    /**
     * Any exception from starting or binding is caught and ignored, so onCreate carries on and
     * serviceBound stays false.
     */
    private fun startServiceIfNeeded() {
        if (!serviceBound) {
            try {
                val intent = Intent(this, PlayerService::class.java)
                // The service is started and also bound, so it does not rely on the bind alone to
                // exist.
                startService(intent)
                bindService(intent, connection, BIND_AUTO_CREATE)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Only tracks bound state. The IBinder is never used by this activity.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            serviceBound = true
        }

        override fun onServiceDisconnected(className: ComponentName) {
            serviceBound = false
        }
    }

    /**
     * This pairs with the bindService in startServiceIfNeeded, and the unregister with observeVolume.
     */
    override fun onDestroy() {
        super.onDestroy()
        applicationContext.contentResolver.unregisterContentObserver(settingsContentObserver)
        unbindService(connection)
    }

    /**
     * Loops and arrangements are reached through transparent click-thief views over the navigator
     * tabs. The arrangements route runs the interstitial first.
     */
    private fun setButtonForFilterFragment() {
        setVisibilityToolbarButtons(left = true, right = true)
        findViewById<View>(R.id.loopClickThiefNavigator).setOnClickListener {
            safeNavigate(
                navController = navController,
                id = R.id.action_filtersFragment_to_loopsFragment,
                args = LoopsFragment.getBundle(checkIsLatestLoopsBought()),
            )
        }
        findViewById<View>(R.id.arrangementClickThiefNavigator).setOnClickListener {
            getCoreMainVM().interstitialAd.callWithDefault {
                safeNavigate(navController, R.id.action_filtersFragment_to_arrListFragment)
            }
        }
        findViewById<ImageView>(R.id.leftToolbarButton).run {
            setImageResource(R.drawable.icn_back)
            setOnClickListener {
                popBackStack()
            }
        }
        findViewById<ImageView>(R.id.rightToolbarButton).run {
            setImageResource(R.drawable.icn_reset)
        }
        // Removing first prevents a second observer on a repeat visit. It also removes the
        // observer that setButtonsForLoopsFragment added, since both belong to this owner.
        mainViewModel.filtersAndSortModels.removeObservers(this)
        mainViewModel.filtersAndSortModels.observe(this) { models ->
            findViewById<ImageView>(R.id.rightToolbarButton).apply {
                // Reset is enabled only when the filters or the sort differ from default. With
                // default filters and sortBy DEFAULT the button is dimmed and its listener is
                // removed.
                if (models.first.isDefault() && models.second.sortBy == Sort.DEFAULT) {
                    alpha = 0.5f
                    setOnClickListener(null)
                } else {
                    alpha = 1.0f
                    setOnClickListener {
                        mainViewModel.resetFiltersAndSortOption()
                    }
                }
            }
        }
    }

    /**
     * Returns true only while the new-loops toolbar badge is visible. That happens after a shop
     * purchase succeeds and lasts until the loops screen hides it.
     */
    private fun checkIsLatestLoopsBought(): Boolean {
        val newLoopsVisibility = findViewById<ImageView>(R.id.newLoopsToolbarButton).visibility
        return newLoopsVisibility == View.VISIBLE
    }

    /**
     * Every call sets all four buttons. Any flag left out falls back to false and hides that
     * button, so a call with no arguments hides them all.
     */
    private fun setVisibilityToolbarButtons(
        middleRight: Boolean = false,
        left: Boolean = false,
        right: Boolean = false,
        filter: Boolean = false,
    ) {
        findViewById<ImageView>(R.id.middleRightToolbarButton).visibility = if (middleRight) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.leftToolbarButton).visibility = if (left) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.rightToolbarButton).visibility = if (right) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.filterOnToolbarButton).visibility = if (filter) View.VISIBLE else View.GONE
    }

    /**
     * The filter indicator is shown when either the filters or the sort are not at default. Left
     * and right stay visible on every emission.
     */
    private fun setButtonsForLoopsFragment() {

        mainViewModel.filtersAndSortModels.observe(this) { models ->
            setVisibilityToolbarButtons(
                left = true,
                right = true,
                filter = !models.first.isDefault() || !models.second.isDefault(),
            )
        }
        // The menu and filters buttons run the interstitial ad first and navigate inside its
        // callback.
        findViewById<ImageView>(R.id.leftToolbarButton).setOnClickListener {
            getCoreMainVM().interstitialAd.callWithDefault {
                safeNavigate(navController, R.id.action_loopsFragment_to_menuFragment)
            }
        }
        findViewById<ImageView>(R.id.rightToolbarButton).run {
            setImageResource(R.drawable.icn_filters)
            alpha = 1.0f
            setOnClickListener {
                getCoreMainVM().interstitialAd.callWithDefault {
                    safeNavigate(navController, R.id.action_loopsFragment_to_filtersFragment)
                }
            }
        }
        findViewById<ImageView>(R.id.leftToolbarButton).setImageResource(R.drawable.icn_menu)
        // Playback is stopped before leaving for arrangements or the shop, while the interstitial
        // is shown only on the arrangements route.
        findViewById<View>(R.id.arrangementClickThiefNavigator).setOnClickListener {
            mainViewModel.stopPlaying()
            getCoreMainVM().interstitialAd.callWithDefault {
                safeNavigate(navController, R.id.action_loopsFragment_to_arrListFragment)
            }
        }
        findViewById<View>(R.id.shopClickThiefNavigator).setOnClickListener {
            mainViewModel.stopPlaying()
            safeNavigate(
                navController = navController,
                id = R.id.action_loopsFragment_to_shopFragment,
                args = getShopBundle(),
            )
        }
    }

    /**
     * The same goToSaleKey is written by manegeGoToShop, so the shop screen reads it the same way
     * from both routes.
     */
    private fun getShopBundle(): Bundle {
        return Bundle().apply {
            putBoolean("goToSaleKey", isSaleTime)
        }
    }

    /**
     * Loop info uses back, favourite (middle right) and rename (right). The edit icon and its
     * listener are set in separate blocks on the same view.
     */
    private fun setButtonsForLoopInfoFragment() {
        setVisibilityToolbarButtons(middleRight = true, left = true, right = true)
        findViewById<ImageView>(R.id.leftToolbarButton).run {
            setImageResource(R.drawable.icn_back)
            setOnClickListener {
                popBackStack()
            }
        }
        findViewById<ImageView>(R.id.rightToolbarButton).run {
            setImageResource(R.drawable.icn_edit)
        }
        findViewById<ImageView>(R.id.middleRightToolbarButton).run {
            setOnClickListener { changeLoopFavouriteStatus() }
        }
        findViewById<ImageView>(R.id.rightToolbarButton).run {
            setOnClickListener { showChangeLoopNameDialogFragment() }
        }
        findViewById<ImageView>(R.id.middleRightToolbarButton).run {
            visibility = View.VISIBLE
        }
    }

    /**
     * Acts on the cached loop, so it does nothing until the current-loop stream has emitted.
     */
    private fun changeLoopFavouriteStatus() {
        currentPlayingLoop?.let {
            mainViewModel.changeFavorite(it)
        }
    }

    /**
     * The shop-list filter observer is removed before all buttons are hidden. If it stayed
     * attached, its next emission would show the buttons again on this screen.
     */
    private fun setButtonsForShopPremiumBoughtFragment() {
        mainViewModel.shopFiltersModel.removeObservers(this)
        setVisibilityToolbarButtons()
        findViewById<View>(R.id.arrangementClickThiefNavigator).setOnClickListener {
            getCoreMainVM().interstitialAd.callWithDefault {
                safeNavigate(navController, R.id.action_shopPremiumBoughtFragment_to_arrListFragment)
            }
        }
        findViewById<View>(R.id.loopClickThiefNavigator).setOnClickListener {
            safeNavigate(
                navController = navController,
                id = R.id.action_shopPremiumBoughtFragment_to_loopsFragment,
                args = LoopsFragment.getBundle(checkIsLatestLoopsBought()))
        }
    }

    /**
     * Old observers are cleared, then the filter indicator follows the shop filters: a non-default
     * filter state shows it.
     */
    private fun setButtonsForShopListFragment() {

        mainViewModel.shopFiltersModel.removeObservers(this)
        mainViewModel.shopFiltersModel.observe(this) { filters ->
            setVisibilityToolbarButtons(left = true, right = true, filter = !filters.isDefault)
        }
        findViewById<ImageView>(R.id.leftToolbarButton).run {
            setImageResource(R.drawable.icn_back)
            setOnClickListener {
                popBackStack()
            }
        }
        findViewById<ImageView>(R.id.rightToolbarButton).run {
            setImageResource(R.drawable.icn_filters)
            alpha = 1.0f
            setOnClickListener {
                safeNavigate(navController, R.id.action_shopLoopsListFragment_to_shopFiltersFragment)
            }
        }
        findViewById<View>(R.id.arrangementClickThiefNavigator).setOnClickListener {
            getCoreMainVM().interstitialAd.callWithDefault {
                safeNavigate(navController, R.id.action_shopLoopsListFragment_to_arrListFragment)
            }
        }
        findViewById<View>(R.id.loopClickThiefNavigator).setOnClickListener {
            safeNavigate(
                navController = navController,
                id = R.id.action_shopLoopsListFragment_to_loopsFragment,
                args = LoopsFragment.getBundle(checkIsLatestLoopsBought()))
        }
    }

    /**
     * Same pattern as the premium-bought screen: the shop filter observer is dropped, all buttons
     * are hidden, and the navigator tabs are wired.
     */
    private fun setButtonsForShopPremiumFragment() {
        mainViewModel.shopFiltersModel.removeObservers(this)
        setVisibilityToolbarButtons()
        findViewById<View>(R.id.arrangementClickThiefNavigator).setOnClickListener {
            getCoreMainVM().interstitialAd.callWithDefault {
                safeNavigate(navController, R.id.action_shopPremiumFragment_to_arrListFragment)
            }
        }
        findViewById<View>(R.id.loopClickThiefNavigator).setOnClickListener {
            safeNavigate(
                navController = navController,
                id = R.id.action_shopPremiumFragment_to_loopsFragment,
                args = LoopsFragment.getBundle(checkIsLatestLoopsBought()))
        }
    }

    /**
     * The reset button below starts with only its icon and gets its alpha and listener from the
     * shop filters observer.
     */
    private fun setButtonsForShopFiltersFragment() {

        setVisibilityToolbarButtons(right = true, left = true)
        findViewById<ImageView>(R.id.leftToolbarButton).run {
            setImageResource(R.drawable.icn_back)
            setOnClickListener {
                popBackStack()
                // The shop-filters analytics event is sent on back, after the pop has been
                // requested.
                mainViewModel.sendOnShopFiltersUsedEventToAnalytics()
            }
        }
        findViewById<ImageView>(R.id.rightToolbarButton).run {
            setImageResource(R.drawable.icn_reset)
        }
        mainViewModel.shopFiltersModel.removeObservers(this)
        mainViewModel.shopFiltersModel.observe(this) { shopFiltersModel ->
            findViewById<ImageView>(R.id.rightToolbarButton).apply {

                // Reset is dimmed and has no listener while the shop filters are default, and is
                // active and calls resetShopFilters otherwise.
                if (shopFiltersModel.isDefault) {
                    alpha = 0.5f
                    setOnClickListener(null)
                } else {
                    alpha = 1.0f
                    setOnClickListener {
                        mainViewModel.resetShopFilters()
                    }
                }
            }
        }
    }

    /**
     * The right button keeps no image and an empty listener, so taps on it do nothing on the menu.
     */
    private fun setButtonsForMenuFragment() {
        findViewById<ImageView>(R.id.leftToolbarButton).run {
            setImageResource(R.drawable.icn_back)
            setOnClickListener {
                popBackStack()
            }
        }
        findViewById<ImageView>(R.id.rightToolbarButton).run {
            setImageBitmap(null)
            setOnClickListener { }
        }
    }

    /**
     * Both filter observers are removed so neither can bring back buttons that the call below
     * hides.
     */
    private fun setButtonsForShopFragment() {
        mainViewModel.filtersAndSortModels.removeObservers(this)
        mainViewModel.shopFiltersModel.removeObservers(this)
        setVisibilityToolbarButtons()
        findViewById<View>(R.id.arrangementClickThiefNavigator).setOnClickListener {
            getCoreMainVM().interstitialAd.callWithDefault {
                safeNavigate(navController, R.id.action_shopFragment_to_arrListFragment)
            }
        }
        findViewById<View>(R.id.loopClickThiefNavigator).setOnClickListener {
            safeNavigate(
                navController = navController,
                id = R.id.action_shopFragment_to_loopsFragment,
                args = LoopsFragment.getBundle(checkIsLatestLoopsBought()))
        }
    }

    /**
     * Arrangements list: the left button becomes the menu, and the right button is emptied but
     * kept visible.
     */
    private fun setButtonsForListArrFragment() {
        setVisibilityToolbarButtons(right = true, left = true)
        findViewById<View>(R.id.loopClickThiefNavigator).setOnClickListener {
            safeNavigate(
                navController = navController,
                id = R.id.action_arrListFragment_to_loopsFragment,
                args = LoopsFragment.getBundle(checkIsLatestLoopsBought()))
        }
        findViewById<View>(R.id.shopClickThiefNavigator).setOnClickListener {
            safeNavigate(
                navController = navController,
                id = R.id.action_arrListFragment_to_shopFragment,
                args = getShopBundle(),
            )
        }
        findViewById<ImageView>(R.id.leftToolbarButton).run {
            setOnClickListener {
                safeNavigate(navController, R.id.action_arrListFragment_to_menuFragment)
            }
            setImageResource(R.drawable.icn_menu)
        }
        findViewById<ImageView>(R.id.rightToolbarButton).run {
            alpha = 1.0f
            setImageDrawable(null)
            setOnClickListener(null)
        }
    }

    private fun setButtonsForSubscribeFragment() {
        findViewById<ImageView>(R.id.leftToolbarButton).run {
            setImageResource(R.drawable.icn_back)
            setOnClickListener {
                popBackStack()
            }
        }
    }

    /**
     * Ad-free users see the Loops title. Others see the pager, unless the core view model reports
     * ads-free, in which case the title stays as it was.
     */
    private fun setViewForLoopsFragment() {
        showNavigator()
        if (isNoAdsBought) {
            showTitleBar(R.string.loops)
        } else {
            showMoreAppsViewPager()
        }
        setActivityBackground(R.drawable.bg_main)
        resetBackgroundAlpha()
        clearNavigatorButtonsTint()
        // The loops tab is tinted after clearNavigatorButtonsTint resets all three tabs, so only
        // this tab stays highlighted.
        findViewById<ImageView>(R.id.loopIconNavigator).tintImage(R.color.dialog_accent, PorterDuff.Mode.MULTIPLY)
        findViewById<AppCompatTextView>(R.id.loopTxtViewNavigator).setTextColor(ContextCompat.getColor(this, R.color.dialog_accent))

    }

    /**
     * Returns early for ads-free users without touching either view.
     */
    private fun showMoreAppsViewPager() {
        if (getCoreMainVM().isAdsFree) return
        findViewById<TextView>(R.id.titleTxtViewToolbar).visibility = View.GONE
        findViewById<HorizontalInfiniteCycleViewPager>(R.id.promotedAdsViewPagerToolbar).visibility = View.VISIBLE
    }

    /**
     * The shop entry, premium and premium-bought screens share the same look: shop background,
     * shop title and the shop tab highlighted.
     */
    private fun setViewForShopFragment() {
        setActivityBackground(R.drawable.bg_shop)
        showNavigator()
        showTitleBar(R.string.shop)
        resetBackgroundAlpha()
        clearNavigatorButtonsTint()
        findViewById<ImageView>(R.id.shopIconNavigator).tintImage(R.color.dialog_accent, PorterDuff.Mode.MULTIPLY)
        findViewById<AppCompatTextView>(R.id.shopTxtViewNavigator).setTextColor(ContextCompat.getColor(this, R.color.dialog_accent))
    }

    private fun setViewForShopPremiumFragment() {
        setActivityBackground(R.drawable.bg_shop)
        showNavigator()
        showTitleBar(R.string.shop)
        resetBackgroundAlpha()
        clearNavigatorButtonsTint()
        findViewById<ImageView>(R.id.shopIconNavigator).tintImage(R.color.dialog_accent, PorterDuff.Mode.MULTIPLY)
        findViewById<AppCompatTextView>(R.id.shopTxtViewNavigator).setTextColor(ContextCompat.getColor(this, R.color.dialog_accent))
    }

    private fun setViewForShopPremiumBoughtFragment() {
        setActivityBackground(R.drawable.bg_shop)
        showNavigator()
        showTitleBar(R.string.shop)
        resetBackgroundAlpha()
        clearNavigatorButtonsTint()
        findViewById<ImageView>(R.id.shopIconNavigator).tintImage(R.color.dialog_accent, PorterDuff.Mode.MULTIPLY)
        findViewById<AppCompatTextView>(R.id.shopTxtViewNavigator).setTextColor(ContextCompat.getColor(this, R.color.dialog_accent))
    }

    /**
     * Unlike the other shop helpers, this one skips clearNavigatorButtonsTint, so a tint left by a
     * previous screen stays on its tab.
     */
    private fun setViewForShopListFragment() {
        setActivityBackground(R.drawable.bg_shop)
        showNavigator()
        showTitleBar(R.string.shop)
        resetBackgroundAlpha()
        changeCurrentScreenForAnalytics("ShopLoopsListFragment")
        findViewById<ImageView>(R.id.shopIconNavigator).tintImage(R.color.dialog_accent, PorterDuff.Mode.MULTIPLY)
        findViewById<AppCompatTextView>(R.id.shopTxtViewNavigator).setTextColor(ContextCompat.getColor(this, R.color.dialog_accent))
    }

    /**
     * Shop filters hides the navigator and only clears the tab tints.
     */
    private fun setViewForShopFiltersFragment() {
        setActivityBackground(R.drawable.bg_shop)
        hideNavigation()
        showTitleBar(R.string.filters)
        resetBackgroundAlpha()
        clearNavigatorButtonsTint()
    }

    private fun setViewForListArrFragment() {
        setActivityBackground(R.drawable.bg_main)
        // Leaving the picker for the list stops arrToSave from rewriting the toolbar title here.
        arrSharedViewModel.arrToSave.removeObservers(this)
        showTitleBar(R.string.arrangements)
        resetBackgroundAlpha()
        showNavigator()
        clearNavigatorButtonsTint()
        findViewById<ImageView>(R.id.arrangementIconNavigator).tintImage(R.color.dialog_accent, PorterDuff.Mode.MULTIPLY)
        findViewById<AppCompatTextView>(R.id.arrangementTxtViewNavigator).setTextColor(ContextCompat.getColor(this, R.color.dialog_accent))
    }

    /**
     * Resets all three navigator tabs to an uncoloured icon and white text. Callers then highlight
     * the active tab.
     */
    private fun clearNavigatorButtonsTint() {
        findViewById<ImageView>(R.id.loopIconNavigator).clearColorFilter()
        findViewById<AppCompatTextView>(R.id.loopTxtViewNavigator).setTextColor(Color.WHITE)
        findViewById<ImageView>(R.id.arrangementIconNavigator).clearColorFilter()
        findViewById<AppCompatTextView>(R.id.arrangementTxtViewNavigator).setTextColor(Color.WHITE)
        findViewById<ImageView>(R.id.shopIconNavigator).clearColorFilter()
        findViewById<AppCompatTextView>(R.id.shopTxtViewNavigator).setTextColor(Color.WHITE)
    }

    /**
     * Removes the overlay colour that setBackgroundAlpha and loop info put on the background
     * image.
     */
    private fun resetBackgroundAlpha() {
        findViewById<ImageView>(R.id.backgroundActivityImageView).clearColorFilter()
    }

    private fun popBackStack() {
        navController.popBackStack()
    }

    /**
     * Loop info lays the filtersBackgroundColor filter over the background, as menu and filters do
     * through setBackgroundAlpha.
     */
    private fun setViewsForLoopInfoFragment() {

        hideNavigation()
        showTitleBar(R.string.empty)
        findViewById<ImageView>(R.id.backgroundActivityImageView).setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.filtersBackgroundColor,
            ),
        )
    }

    private fun setViewForMenuFragment() {

        hideNavigation()
        showTitleBar(R.string.menu)
        setBackgroundAlpha()
    }

    private fun setViewForFilterFragment() {

        hideNavigation()
        showTitleBar(R.string.filters)
        setBackgroundAlpha()
        clearNavigatorButtonsTint()
    }

    /**
     * Tints the background image with filtersBackgroundColor. resetBackgroundAlpha undoes it.
     */
    private fun setBackgroundAlpha() {
        findViewById<ImageView>(R.id.backgroundActivityImageView).setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.filtersBackgroundColor,
            ),
        )
    }

    private fun hideNavigation() {
        findViewById<View>(R.id.navigatorLayoutActivity).visibility = View.GONE
    }

    /**
     * Shows the navigator, and the shop tab is hidden only when the flavour string contains
     * "japan".
     */
    private fun showNavigator() {
        findViewById<View>(R.id.navigatorLayoutActivity).visibility = View.VISIBLE
        val disableShop = "drumnbasePlay".lowercase(Locale.ROOT).contains("japan")

        if (disableShop) {
            findViewById<View>(R.id.shopClickThiefNavigator).visibility = View.GONE
        }
        // The sale icon animates only on the loops and arrangements list screens. On any other
        // destination it is stopped.
        val notBuyable = navController.currentDestination?.id != R.id.loopsFragment &&
            navController.currentDestination?.id != R.id.arrListFragment

        setSaleIconAnimation(!notBuyable)
    }

    private fun showNavigatorWithBanner() {
        showNavigator()
    }

    private fun hideToolbar() {
        findViewById<View>(R.id.toolbarActivity).visibility = View.GONE
    }

    private fun showToolbar() {
        findViewById<View>(R.id.toolbarActivity).visibility = View.VISIBLE
    }

    private fun hideStatusBar() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun showStatusBar() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * The title and the promoted-apps pager are mutually exclusive, so showing a title always
     * hides the pager.
     */
    private fun showTitleBar(title: Int) {
        findViewById<TextView>(R.id.titleTxtViewToolbar).run {
            visibility = View.VISIBLE
            setText(title)
        }
        findViewById<HorizontalInfiniteCycleViewPager>(R.id.promotedAdsViewPagerToolbar).visibility = View.GONE
    }

    /**
     * Nothing happens outside sale time, so an animation already running is only stopped while
     * isSaleTime is true.
     */
    private fun setSaleIconAnimation(show: Boolean) {
        val anim = R.anim.sale_icon_anim
        val icon = findViewById<TextView>(R.id.promoToolbarButton)
        if (isSaleTime) {
            if (show) {
                icon.startAnimation(
                    AnimationUtils.loadAnimation(
                        this,
                        anim,
                    ),
                )
            } else {
                icon.clearAnimation()
            }
        }
    }

    /**
     * The loop is paused when a rewarded ad is ready, and a connection toast is shown when none
     * is. showAd is called in both cases.
     */
    private fun showRewardAd(loopModel: LoopModel) {
        ifRewardedVideoIsLoadedStopMusic(loopModel)
        // The unlock happens only when the callback reports true. A false result leaves the loop
        // locked.
        getCoreMainVM().rewardedAd().showAd { isLoaded ->
            if (isLoaded) {
                mainViewModel.unlockForAd(loopModel)
            } else return@showAd
        }
    }

    private fun ifRewardedVideoIsLoadedStopMusic(loopModel: LoopModel) {
        if (getCoreMainVM().rewardedAd().isLoaded()) {
            mainViewModel.pauseLoop(loopModel)
        } else {
            val text = getString(R.string.check_internet_connection)
            showToast(text)
        }
    }

    /**
     * Public so loop list fragments can open the paid-loop picker, with the same
     * canCommitFragments guard as the other dialogs.
     */
    fun onPaidLoopClicked() {
        if (canCommitFragments) {
            val newFragment = PickerLoopFragmentPayment()
            newFragment.show(supportFragmentManager, null)
        }
    }

    /**
     * Sets the typeface for both drawing and measuring, so the text is measured with the same font
     * it is drawn with.
     */
    class CustomTypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {
        override fun updateDrawState(paint: TextPaint) {
            paint.typeface = typeface
        }

        override fun updateMeasureState(paint: TextPaint) {
            paint.typeface = typeface
        }
    }

    /**
     * For a name "Beat" the text becomes the arrangement string, " • " and "Beat". The span runs
     * from 0 to the length of the arrangement string, so it covers only that word.
     */
    private fun createArrComponentToolbarTitle(name: String): SpannableString {
        val arrang = getString(R.string.arrangement)
        val title = "$arrang • $name"
        val font: Typeface? = ResourcesCompat.getFont(this, R.font.rubik_regular)
        // Only the "arrangement" prefix gets the regular font
        return SpannableString(title).apply {
            setSpan(CustomTypefaceSpan(font), 0, arrang.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Public because it is passed to ChangeItemName as the rename callback. It acts on the cached
     * loop and logs a VIEW_ITEM analytics event.
     */
    fun changeLoopName(name: String) {
        currentPlayingLoop?.let {
            mainViewModel.changeLoopName(it, name)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Loop name was changed")
            mainViewModel.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
        }
    }

    /**
     * The dialog receives the user-given name and the stock name of the loop. Nothing opens while
     * no loop is cached.
     */
    private fun showChangeLoopNameDialogFragment() {
        currentPlayingLoop?.let {
            ChangeItemName.newInstance(
                ::changeLoopName,
                it.nameGivenByUser,
                it.name
            ).show(supportFragmentManager, "changeName")
        }
    }

    /**
     * Public so fragments can restore the info button. The same setup is used after saving an
     * arrangement.
     */
    fun addAnnotationIcon() {
        findViewById<ImageView>(R.id.rightToolbarButton).run {
            setImageResource(R.drawable.icn_info)
            setOnClickListener {
                showAnnotationDialog()
            }
        }
    }

    /**
     * Reports the screen name through the view model's FirebaseAnalytics instance.
     */
    private fun changeCurrentScreenForAnalytics(screenName: String) {
        mainViewModel.firebaseAnalytics.setCurrentScreen(this, screenName, null)
    }

    private fun showAnnotationDialog() = AnnotationDialog().show(supportFragmentManager, "anootation")

    /**
     * Playback stops before the dialog opens. The dialog's play callback plays the promotion loop
     * of packageName.
     */
    fun openPromoteDialog(packageName: String, appName: String) {
        stopPlayer()
        val dialog = PromoteAdDialog(packageName, appName,
            { playPromoteLoop(packageName) },
            { stopPlayer() })
        dialog.show(supportFragmentManager, "promoteAds")
    }

    /**
     * The view model plays the promotion loop for the given package.
     */
    private fun playPromoteLoop(packageName: String) {
        mainViewModel.playPromotionLoop(packageName)
    }

    private fun stopPlayer() {
        mainViewModel.stopPlaying()
    }

    /**
     * Clearing FLAG_FULLSCREEN brings the status bar back after the splash. The shop extra is
     * handled only after moving to the loops screen, so the shop sits on top of loops.
     */
    fun onCloseSplash() {
        showStatusBar()
        showToolbar()
        safeNavigate(navController, R.id.action_splashFragment_to_loopsFragment)
        manegeGoToShop(intent)
    }

    /**
     * Each SKU list emission is written to the database for this package name.
     */
    private fun checkOwnedPurchases() {
        getCoreMainVM().skuList.observe(this) { purchasesList ->
            Timber.d("alex checkOwnedPurchases" + purchasesList)
            mainViewModel.updatePurchasesInDB(packageName, purchasesList)
        }
    }

    /**
     * For each successful payment, the view model checks whether the SKU belongs to the shop. A
     * shop purchase shows a snackbar that opens the loops screen with the new-loops flag, and
     * shows the badge.
     */
    private fun manageNewLoopsBoughtSnackbar() {
        getCoreMainVM().paymentResults.observe(this) { paymentResult ->

            if (paymentResult is PaymentSuccess) {
                // A new observer on the isShopSku LiveData is attached for every PaymentSuccess
                // emission.
                mainViewModel.isShopSku(paymentResult.sku).observe(this) { isShopSku ->
                    if (isShopSku) {
                        val snackbar = Snackbar.make(findViewById<ConstraintLayout>(R.id.content), getString(R.string.added_new_loops), Snackbar.LENGTH_LONG)
                        snackbar.setAction(snackbar.context.getText(R.string.show_me)) {
                            navController.navigate(R.id.loopsFragment, LoopsFragment.getBundle(true))
                        }
                        snackbar.show()
                        setupNewLoopsInfoVisibility(true)
                    }
                }
            }
        }
    }

    /**
     * Only intents whose extras contain KEY_GO_TO_SHOP navigate. The sale flag is set when the
     * value's text equals "true".
     */
    private fun manegeGoToShop(intent: Intent?) {
        if (intent != null) {
            val extras = intent.extras
            if (extras != null && extras.containsKey(KEY_GO_TO_SHOP)) {
                val bundle = Bundle()
                // For example, "true" gives goToSale true, while "false" or a null value (text
                // "null") still opens the shop with goToSale false.
                val goToSale = extras[KEY_GO_TO_SHOP].toString() == TRUE
                bundle.putBoolean("goToSaleKey", goToSale)
                navController.navigate(R.id.shopFragment, bundle)
            }
        }
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, an intent from getIntent reaches the running instance here
     * rather than through a new onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        manegeGoToShop(intent)
    }

    /**
     * The BaseActivity ad hooks do nothing here. Pager visibility follows adsFlow in
     * observeNoAdsStatus instead.
     */
    override fun hideAds() {}

    override fun showAds() {}

    companion object {

        const val KEY_GO_TO_SHOP = "showShopFragment"
        const val TRUE = "true"

        /**
         * The shop extra and its action are added only when goToShop is not null. The flags are
         * set in every case.
         */
        fun getIntent(context: Context, goToShop: String? = null): Intent {
            return Intent(context, MainActivity::class.java).apply {
                if (goToShop != null) {
                    val bundle = Bundle()
                    bundle.putString(KEY_GO_TO_SHOP, goToShop)
                    putExtras(bundle)
                    action = KEY_GO_TO_SHOP
                }
                // An existing instance is reused and the activities above it are cleared, so
                // manegeGoToShop runs through onNewIntent.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }
    }

    /**
     * Subscribes this install to the shop sale topic on every onCreate.
     */
    private fun subscribeToShopSaleFCM() {
        FirebaseMessaging.getInstance().subscribeToTopic(Const.FCM_SHOP_SALE_TOPIC)
    }

    /**
     * Logs ADD_PAYMENT_INFO with whereWasCalled as the payment_type parameter.
     */
    fun logFirebaseEvent(whereWasCalled: String) {
        val bundle = Bundle()
        bundle.putString("payment_type", whereWasCalled)
        mainViewModel.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, bundle)
    }

    /**
     * Opens the subscription screen through the shop-to-subscription action, then logs the caller
     * text.
     */
    fun initiateNoAdsPayment(whereWasCalled: String) {
        safeNavigate(navController, R.id.action_shopFragment_to_subs)
        logFirebaseEvent(whereWasCalled)
    }

    /**
     * Everything here runs only when the flavour string contains "japan". It sets up push, stores
     * prefs and hides the three shop navigator views.
     */
    private fun setupJapanFlavor() {
        val flavorName = "drumnbasePlay".lowercase(Locale.ROOT)
        if (flavorName.contains("japan")) {
            initJapanPush(this)
            // The app id preference is written only when the stored value differs, which avoids a
            // write on each launch.
            if ("YOUR_PUSH_APP_ID" != PreferenceManager.getDefaultSharedPreferences(this).getString("C2_PREF_APP_ID", null)) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("C2_PREF_APP_ID", "YOUR_PUSH_APP_ID").apply()
            }

            // The notification icon preference is written only when getNotificationIcon returns a
            // different resource.
            if (R.drawable.icn_notification != getNotificationIcon(this)) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("C2_PREF_NOTIF_ICON_RES", R.drawable.icn_notification).apply()
            }

            setupJapanPrefs(this)

            showPrivacyDialog()

            findViewById<View>(R.id.shopClickThiefNavigator).visibility = View.GONE
            findViewById<ImageView>(R.id.shopIconNavigator).visibility = View.GONE
            findViewById<TextView>(R.id.shopTxtViewNavigator).visibility = View.GONE
        }
    }

    private fun showPrivacyDialog() {
        val isPrivacyShown = this.applicationContext.getSharedPreferences("JapanPrefs", MODE_PRIVATE)
            .getBoolean("PRIVACY_ACCEPTED", false)
        if (!isPrivacyShown && canCommitFragments) {
        }
    }

    /**
     * On the UI thread, it creates the shared LicenseNotifier once and runs its license check with
     * a callback bound to the given activity.
     */
    private fun validate(activity: Activity) {
        val flavorName = "drumnbasePlay".lowercase(Locale.ROOT)
        if (flavorName.contains("japan")) {
            activity.runOnUiThread {
                DrmLog.logLevel = 1
                if (null == LicenseNotifier.instance) {
                    LicenseNotifier.instance = LicenseNotifier(activity)
                }
                val notifier = LicenseNotifier.instance
                notifier.licenseChecker.checkLicense(
                    activity,
                    ActivityCallback(notifier, activity),
                )
            }
        }
    }

    /**
     * Logs the current default language, then sets Japanese as the default locale and applies it
     * to this activity's resources configuration.
     */
    private fun setupLanguage() {

        val language = Locale.getDefault().language
        Timber.d(language)
        val myLocale = Locale("ja")
        Locale.setDefault(myLocale)
        val res: Resources = resources
        val config: Configuration = res.configuration
        config.setLocale(myLocale)
        res.updateConfiguration(config, res.displayMetrics)
    }
}
