/*
 * Builds the app's Koin dependency graph as one internal module that maps each requested type to a
 * named definition. Services, repositories, players and transformers are bound as singletons, and
 * screen view models are bound through Koin's viewModel support. Nothing is built here. Instances
 * are created only when first requested, once this module is loaded into a started Koin
 * application, and each definition draws its own dependencies from the same graph.
 */
package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import okhttp3.OkHttpClient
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
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal val loopsModule = module {
    // Each definition resolves its own dependencies by type, so two parameters of the same type
    // receive the same registered instance.
    single<Gson>(definition = GsonDefinition)
    // A single is created lazily on first request, and that same object is then returned to every
    // later request in the Koin application. The order of these lines therefore does not matter,
    // because lookups happen at resolution time rather than at declaration.
    single<GsonConverterFactory>(definition = ConverterFactoryDefinition)
    single<OkHttpClient>(definition = okHttpClientDefinition)
    single<Retrofit>(definition = RetrofitFactory)
    // Because it is a single, one LoopsDatabase object serves every definition that asks for it.
    single<LoopsDatabase>(definition = LoopsDatabaseFactory)
    single<FirebaseAnalytics>(definition = FirebaseAnalyticsFactory)
    single<Repository>(definition = RepositoryFactory)
    // The explicit type argument is the key the binding is stored under, so callers must request
    // ILoopsRepository rather than the implementing class. The same holds for every
    // interface-typed entry in this module.
    single<ILoopsRepository>(definition = ILoopsRepositoryFactory)
    single<IFiltersRepo>(definition = IFiltersRepoFactory)
    single<IShopFiltersRepository>(definition = ShopFiltersRepositoryDefinition)
    single<ISettingsRepo>(definition = SettingsRepoDefinition)
    // Both players are singletons, so every screen that injects ILoopsPlayer or IArrPlayer
    // receives the same player object, and that object outlives any single screen.
    single<ILoopsPlayer>(definition = LoopsPlayerDefinition)
    single<IArrPlayer>(definition = ArrPlayerDefinition)
    single<IShopRepository>(definition = ShopRepositoryDefinition)
    single<ILoopsJsonVersion>(definition = LoopsJsonVersionDefinition)
    single<ISortRepository>(definition = SortRepositoryDefinition)
    single<IArrRepository>(definition = ArrRepositoryDefinition)
    single<IFaqRepository>(definition = FaqRepositoryDefinition)
    single<FaqService>(definition = FaqServiceDefinition)

    // The three pack transformers are keyed by their concrete classes, so injection points must
    // name those exact classes.
    single<BasicPackRoomToUiModelTransformer>(definition = BasicPackRoomToUiModelTransformerDefinition)
    single<MegaPackRoomToUiModelTransformer>(definition = MegaPackRoomToUiModelTransformerDefinition)
    single<GigaPackRoomToUiModelTransformer>(definition = GigaPackRoomToUiModelTransformerDefinition)

    // Each viewModel definition yields one instance per ViewModelStoreOwner. The androidx
    // ViewModel store keeps that instance across configuration changes and clears it only when its
    // owner is finally destroyed. A fragment and its activity that ask for the same type therefore
    // get separate instances.
    viewModel<MainViewModel>(definition = MainViewModelDefinition)
    viewModel<LoopsViewModel>(definition = loopsViewModelDefinition)
    viewModel<ShopViewModel>(definition = shopViewModelDefinition)
    viewModel<ShopPackViewModel>(definition = shopPackViewModelDefinition)
    viewModel<ShopLoopsListViewModel>(definition = shopLoopsListViewModelDefinition)
    viewModel<ShopFiltersViewModel>(definition = shopFiltersViewModelDefinition)
    viewModel<FiltersViewModel>(definition = filtersViewModelDefinition)
    viewModel<MenuViewModel>(definition = menuViewModelDefinition)
    viewModel<FaqViewModel>(definition = faqViewModelDefinition)
    viewModel<LoopInfoViewModel>(definition = loopInfoViewModelDefinition)
    viewModel<ArrLoopPickerViewModel>(definition = arrLoopPickerViewModelDefinition)
    viewModel<ArrListViewModel>(definition = arrListViewModelDefinition)
    viewModel<ArrComponentsViewModel>(definition = arrComponentsViewModelDefinition)
    viewModel<PlayerLoopViewModel>(definition = playerLoopViewModelDefinition)
    viewModel<PlayerArrViewModel>(definition = playerArrViewModelDefinition)

    // These are shared only between screens that request them from the same owner, such as the
    // hosting activity.
    viewModel<ArrSharedViewModel>(definition = ArrSharedViewModelFactory)
    // As with the entry above, two fragments share this instance only if both resolve it against
    // the activity. Resolving it against the fragment itself gives that fragment a private copy.
    viewModel<CurrentLoopSharedViewModel>(definition = CurrentLoopSharedViewModelFactory)
    viewModel<VolumeSharedViewModel>(definition = VolumeSharedViewModelFactory)
    viewModel<BpmSeekBarViewModel>(definition = BpmSeekBarViewModelFactory)
}
