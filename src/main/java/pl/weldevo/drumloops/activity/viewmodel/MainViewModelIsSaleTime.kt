/*
 * Loads all available giga packs from the repository and posts the list into the caller's
 * LiveData.
 */
package pl.weldevo.drumloops.activity.viewmodel

import androidx.lifecycle.MutableLiveData
import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel

suspend fun MainViewModel.isSaleTime(allGigaPacks: MutableLiveData<List<GigaPackRoomModel>>) {
        allGigaPacks.postValue(repository.getAllAvailableGigaPacks())
}
