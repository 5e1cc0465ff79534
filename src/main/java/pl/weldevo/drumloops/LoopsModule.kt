package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pl.weldevo.drumloops.activity.viewmodel.MainViewModel
import pl.weldevo.drumloops.arrangement.ArrSharedViewModel
import pl.weldevo.drumloops.arrangement.composition.viewmodel.ArrComponentsViewModel
import pl.weldevo.drumloops.arrangement.creator.viewmodel.ArrLoopPickerViewModel
import pl.weldevo.drumloops.arrangement.list.viewmodel.ArrListViewModel
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.database.LoopsDatabase
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.faq.remoteapi.FaqService
import pl.weldevo.drumloops.faq.repository.IFaqRepository
import pl.weldevo.drumloops.faq.viewmodel.FaqViewModel
import pl.weldevo.drumloops.filters.model.repo.IFiltersRepo
import pl.weldevo.drumloops.filters.viewmodel.FiltersViewModel
import pl.weldevo.drumloops.loops.loopInfo.CurrentLoopSharedViewModel
import pl.weldevo.drumloops.loops.loopInfo.viewmodel.LoopInfoViewModel
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository
import pl.weldevo.drumloops.loops.viewmodel.LoopsViewModel
import pl.weldevo.drumloops.menu.settings.ISettingsRepo
import pl.weldevo.drumloops.menu.viewmodel.MenuViewModel
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.fragment.arrplayerfragment.PlayerArrViewModel
import pl.weldevo.drumloops.player.fragment.loopplayerfragment.PlayerLoopViewModel
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.seekbars.bpm.BpmSeekBarViewModel
import pl.weldevo.drumloops.shop.filters.repo.IShopFiltersRepository
import pl.weldevo.drumloops.shop.filters.viewmodel.ShopFiltersViewModel
import pl.weldevo.drumloops.shop.loops.viewmodel.ShopLoopsListViewModel
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.shop.model.transformer.ui.BasicPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.GigaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.MegaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.shop.pack.viewmodel.ShopPackViewModel
import pl.weldevo.drumloops.shop.shop.viewmodel.ShopViewModel
import pl.weldevo.drumloops.utils.ILoopsJsonVersion
import pl.weldevo.drumloops.volume.VolumeSharedViewModel

/**
 * Definitions are resolved lazily on first request, so declaration order does not matter, but a
 * dependency cycle between singles fails when first resolved.
 */
internal val loopsModule = module {
    // Each get() is resolved by the declared type of the matching parameter, so two parameters of
    // the same type receive the same registered instance.
    single<Gson> { gsonDefinition(get()) }
    single<o.e0.a.a> { converterFactoryDefinition(get()) }
    single<OkHttpClient> { okHttpClientDefinition(get(), get()) }
    single<o.z> { apiClientDefinition(get(), get()) }
    single<LoopsDatabase> { loopsDatabaseDefinition(get()) }
    single<FirebaseAnalytics> { firebaseAnalyticsDefinition(get()) }
    single<Repository> { repositoryDefinition() }
    single<ILoopsRepository> { loopsRepositoryDefinition(get(), get(), get()) }
    // androidContext() throws at first resolution unless the Koin start-up registered an Android
    // context.
    single<IFiltersRepo> { filtersRepoDefinition(androidContext()) }
    single<IShopFiltersRepository> { shopFiltersRepositoryDefinition() }
    single<ISettingsRepo> { settingsRepoDefinition(androidContext()) }
    single<ILoopsPlayer> { loopsPlayerDefinition(get()) }
    single<IArrPlayer> { arrPlayerDefinition(get()) }
    // The number of get() calls must match the definition function's parameters; each one needs a
    // registered definition for that type, or resolution fails when this single is first created.
    single<IShopRepository> { shopRepositoryDefinition(get(), get(), get(), get(), get(), get(), get()) }
    single<ILoopsJsonVersion> { loopsJsonVersionDefinition(get()) }
    single<ISortRepository> { sortRepositoryDefinition(get()) }
    single<IArrRepository> { arrRepositoryDefinition(get(), get(), get(), get()) }
    single<IFaqRepository> { faqRepositoryDefinition(get(), get()) }
    single<FaqService> { faqServiceDefinition(get()) }

    // These transformers are singles, so every view model that asks for one shares the same
    // instance.
    single<BasicPackRoomToUiModelTransformer> { basicPackTransformerDefinition() }
    single<MegaPackRoomToUiModelTransformer> { megaPackTransformerDefinition() }
    single<GigaPackRoomToUiModelTransformer> { gigaPackTransformerDefinition() }

    // A viewModel definition creates one instance per ViewModelStoreOwner and keeps it across
    // configuration changes, unlike the singles above.
    viewModel<MainViewModel> { mainViewModelDefinition(get()) }
    viewModel<LoopsViewModel> { loopsViewModelDefinition(get(), get(), get()) }
    viewModel<ShopViewModel> { shopViewModelDefinition(
        androidContext(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()
    )
    }
    viewModel<ShopPackViewModel> { shopPackViewModelDefinition(get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel<ShopLoopsListViewModel> { shopLoopsListViewModelDefinition(get(), get(), get(), get(), get(), get()) }
    viewModel<ShopFiltersViewModel> { shopFiltersViewModelDefinition(get(), get(), get(), get(), get()) }
    viewModel<FiltersViewModel> { filtersViewModelDefinition(get(), get(), get()) }
    viewModel<MenuViewModel> { menuViewModelDefinition(
        androidContext(),
        get(),
        get(),
        get(),
        get()
    )
    }
    viewModel<FaqViewModel> { faqViewModelDefinition(get(), get()) }
    viewModel<LoopInfoViewModel> { loopInfoViewModelDefinition(get(), get(), get()) }
    viewModel<ArrLoopPickerViewModel> { arrLoopPickerViewModelDefinition(get()) }
    viewModel<ArrListViewModel> { arrListViewModelDefinition(get(), get()) }
    viewModel<ArrComponentsViewModel> { arrComponentsViewModelDefinition(get(), get()) }
    viewModel<PlayerLoopViewModel> { playerLoopViewModelDefinition(get(), get(), get()) }
    viewModel<PlayerArrViewModel> { playerArrViewModelDefinition(get(), get()) }

    // These take no dependencies; they are shared only between screens that request them from the
    // same owner, such as the hosting activity.
    viewModel<ArrSharedViewModel> { arrSharedViewModelDefinition() }
    viewModel<CurrentLoopSharedViewModel> { currentLoopSharedViewModelDefinition() }
    viewModel<VolumeSharedViewModel> { volumeSharedViewModelDefinition() }
    viewModel<BpmSeekBarViewModel> { bpmSeekBarViewModelDefinition() }
}
