/*
 * Wraps a MainActivity as a one-String function that forwards to changeLoopName; a receiver of any
 * other type makes invoke's cast fail.
 */
package pl.weldevo.drumloops.activity

import kotlin.jvm.internal.FunctionReferenceImpl

class ChangeLoopNameReference(receiver: Any?) : FunctionReferenceImpl(1, receiver, MainActivity::class.java, "changeLoopName", "changeLoopName(Ljava/lang/String;)V", 0), (String) -> Any? {
    override fun invoke(name: String) {
        (receiver as MainActivity).changeLoopName(name)
    }
}
