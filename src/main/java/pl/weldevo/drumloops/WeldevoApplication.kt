/*
 * Starts the app's process-wide services when Android creates the Application: Firebase first,
 * then the Koin container. LoopsModuleDeclaration lists how each dependency is built. Every entry
 * but MainViewModel is a single, so the first request creates one instance and later requests
 * reuse it. Seven interfaces are resolved through get<Repository>(), so they all depend on how
 * Repository itself is registered.
 */
package pl.weldevo.drumloops

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.ModuleDeclaration
import org.koin.dsl.module
import pl.weldevo.drumloops.activity.viewmodel.MainViewModel
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.faq.remoteapi.FaqService
import pl.weldevo.drumloops.faq.repository.IFaqRepository
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository
import pl.weldevo.drumloops.menu.settings.ISettingsRepo
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.shop.filters.repo.IShopFiltersRepository
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.shop.model.transformer.ui.BasicPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.GigaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.MegaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.utils.ILoopsJsonVersion
import retrofit2.converter.gson.GsonConverterFactory

class WeldevoApplication : Application() {
    /**
     * Runs once per process before any activity starts. Koin must be running before anything asks
     * it for a dependency, so container setup belongs here.
     */
    override fun onCreate() {
        super.onCreate()
        // Firebase (analytics, the sale topic) starts from the options in the app's resources.
        FirebaseApp.initializeApp(this)
        setupTimber()
        // startKoin may run only once per process and throws if called again, so this call must
        // stay out of code that can repeat.
        createKoin()
    }

    private fun setupTimber() {}

    private fun createKoin() {
        // androidContext registers this Application as the Context that the player definitions
        // fetch with get<Context>().
        startKoin(appDeclaration = {
            androidContext(this@WeldevoApplication)
            modules(loopsModule)
        })
    }
}

/**
 * A single's lambda runs on its first request, not while this block runs, so reordering these
 * lines does not change when or in what order objects are built.
 */
val LoopsModuleDeclaration: ModuleDeclaration = {
    single<Gson> ( definition = GsonDefinition )

    single<GsonConverterFactory> ( definition = ConverterFactoryDefinition )

    single<IShopFiltersRepository> ( definition = ShopFiltersRepositoryDefinition )

    single<ISettingsRepo> ( definition = SettingsRepoDefinition )

    single<ILoopsPlayer> ( definition = LoopsPlayerDefinition )

    single<IArrPlayer> ( definition = ArrPlayerDefinition )

    single<IShopRepository> ( definition = ShopRepositoryDefinition )

    single<ILoopsJsonVersion> ( definition = LoopsJsonVersionDefinition )

    single<ISortRepository> ( definition = SortRepositoryDefinition )

    single<IArrRepository> ( definition = ArrRepositoryDefinition )

    single<IFaqRepository> ( definition = FaqRepositoryDefinition )

    single<FaqService> ( definition = FaqServiceDefinition )

    single<BasicPackRoomToUiModelTransformer> ( definition =
        BasicPackRoomToUiModelTransformerDefinition )

    single<MegaPackRoomToUiModelTransformer> ( definition =
        MegaPackRoomToUiModelTransformerDefinition )

    single<GigaPackRoomToUiModelTransformer> ( definition =
        GigaPackRoomToUiModelTransformerDefinition )

    viewModel<MainViewModel> ( definition =
        MainViewModelDefinition )
}
