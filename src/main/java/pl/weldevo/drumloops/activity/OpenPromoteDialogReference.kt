/*
 * Wraps a MainActivity as a two-String function that passes packageName then appName to
 * openPromoteDialog; a receiver of any other type makes invoke's cast fail.
 */
package pl.weldevo.drumloops.activity

import kotlin.jvm.internal.FunctionReferenceImpl

class OpenPromoteDialogReference(receiver: Any?) : FunctionReferenceImpl(2, receiver, MainActivity::class.java, "openPromoteDialog", "openPromoteDialog(Ljava/lang/String;Ljava/lang/String;)V", 0), (String, String) -> Any? {
    override fun invoke(packageName: String, appName: String) {
        (receiver as MainActivity).openPromoteDialog(packageName, appName)
    }
}
