/*
 * One FAQ entry; its id is also the number shown before the question in FaqAdapter.
 */
package pl.weldevo.drumloops.faq.model

data class Faq(
    val id: Int,
    val question: String,
    val answer: String,
)
