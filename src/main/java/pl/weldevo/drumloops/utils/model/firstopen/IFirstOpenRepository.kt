/*
 * Contract for reading and recording the app's first-launch time.
 */
package pl.weldevo.drumloops.utils.model.firstopen

interface IFirstOpenRepository {

    /**
     * Null until the first launch has been recorded.
     */
    fun getFirstOpen(): FirstOpenModel?

    fun insertFirstOpen(firstOpen: FirstOpenModel)
}
