/*
 * Subclasses supply the local read, the remote call, saving and the fetch rule; asFlow combines
 * them into one cold Flow that runs again for every collector.
 */
package pl.weldevo.drumloops.faq.remoteapi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import retrofit2.Response

/**
 * Serves local data, refreshed first from the remote source when shouldFetch says so. A failed
 * fetch is emitted as an Error, and the stored data still follows.
 */
abstract class NetworkBoundRepository<REMOTE, LOCAL> {

    fun asFlow(): Flow<Resource<LOCAL>> = flow {
        emit(State.Loading)
        // Only the first local value decides whether to fetch, and the network call and save
        // finish before any Success is emitted.
        if (shouldFetch(fetchFromLocal().first())) {
            try {
                val response = fetchFromRemote()
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    saveRemoteData(body)
                } else {
                    emit(State.Error("HTTP ${response.code()}"))
                }
            } catch (e: Exception) {
                emit(State.Error(e.message ?: e.toString()))
            }
        }
        // Follows the local Flow for as long as it runs, so each later local change arrives as
        // another Success.
        emitAll(fetchFromLocal().map { State.Success(it) })
    }

    protected abstract suspend fun saveRemoteData(response: REMOTE)

    protected abstract fun shouldFetch(data: LOCAL?): Boolean

    protected abstract suspend fun fetchFromRemote(): Response<REMOTE>

    protected abstract fun fetchFromLocal(): Flow<LOCAL>
}
