/*
 * Maps a list of basic packs to one Boolean: true when the list is empty or every pack is bought,
 * otherwise false.
 */
package pl.weldevo.drumloops.activity.viewmodel

import androidx.arch.core.util.Function
import pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel

class IsSaleTimeMapper : Function<List<BasicPackRoomModel>, Boolean> {
    override fun apply(listOfPacks: List<BasicPackRoomModel>): Boolean {
        val listOfBoolean = listOfPacks.map {
             it.isBought
        }
        return (listOfBoolean.isEmpty() || listOfBoolean.all { it })
    }
}
