/*
 * Body returned by FaqService.getFaq: the FAQ entries plus the response's id and timestamp
 * strings.
 */
package pl.weldevo.drumloops.faq.model

data class FaqApi(
    val id: Int,
    val created_at: String,
    val updated_at: String,
    val entries: List<Faq>,
)
