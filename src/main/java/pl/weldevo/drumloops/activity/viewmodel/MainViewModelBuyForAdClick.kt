package pl.weldevo.drumloops.activity.viewmodel

import pl.weldevo.drumloops.loops.model.LoopModel

suspend fun MainViewModel.buyForAdClick(loop: LoopModel?) {
        // Falls back to the stored current loop when no loop is given
        val loopToShow: LoopModel = loop ?: repository.getCurrentLoop() ?: return

        buyLoopForAdClickLiveEvent.postValue(loopToShow)

        // Only an explicit loop is saved as current and toggled; the fallback is already stored.
        if (loop != null) {
            repository.saveCurrentLoop(loop)
            loopsPlayer.playStopClick(loop)
        }

        sendInfoOnBuyForAdClickToAnalytics()
}
