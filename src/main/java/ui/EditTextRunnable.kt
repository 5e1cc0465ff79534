package ui

/** The name ArrNameDialog posts to its field: the same job as ShowKeyboard (focus, then the keyboard). */
typealias EditTextRunnable = keyboard.ShowKeyboard
