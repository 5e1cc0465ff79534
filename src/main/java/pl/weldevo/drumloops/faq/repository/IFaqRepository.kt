/*
 * Callers get FAQ results only as a Flow of Resource, which is State under another name.
 */
package pl.weldevo.drumloops.faq.repository

import kotlinx.coroutines.flow.Flow
import pl.weldevo.drumloops.faq.model.Faq
import pl.weldevo.drumloops.faq.remoteapi.Resource

interface IFaqRepository {
    fun getFaqFromApi(): Flow<Resource<List<Faq>>>
}
