/*
 * Inserts a pending arrangement and makes it current in the repository, the player and the shared
 * view model.
 */
package pl.weldevo.drumloops.activity.viewmodel

import pl.weldevo.drumloops.arrangement.ArrSharedViewModel
import pl.weldevo.drumloops.arrangement.model.ArrangementModel

suspend fun MainViewModel.saveArr(tempArr: ArrangementModel?, shared: ArrSharedViewModel) {
        val tempArr = tempArr ?: return
        val newId = repository.insert(tempArr).toInt()
        shared.arrComponentsId = newId
        // arrId is set before saveCurrent and updateCurrentArr run, so both receive the inserted
        // id.
        tempArr.arrId = newId
        repository.saveCurrent(tempArr)
        arrPlayer.updateCurrentArr(tempArr)
        shared.clearArrToSave()

}
