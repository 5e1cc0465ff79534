/*
 * Applies the same rule as IsSaleTimeMapper: an empty pack list, or one where all packs are
 * bought, yields true.
 */
package pl.weldevo.drumloops.activity.viewmodel

import androidx.arch.core.util.Function
import pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel

class SpecialMapper : Function<List<BasicPackRoomModel>, Boolean> {
    override fun apply(listOfPacks: List<BasicPackRoomModel>): Boolean {
        val listOfBoolean = listOfPacks.map {
             it.isBought
        }
        // For example, three packs with one not bought give false.
        return (listOfBoolean.isEmpty() || listOfBoolean.all { it })
    }
}
