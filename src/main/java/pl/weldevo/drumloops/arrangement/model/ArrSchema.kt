/*
 * Table and column names kept as constants so every query shares one spelling.
 */
package pl.weldevo.drumloops.arrangement.model

/**
 * Names of the arrangement table and its key column.
 */
object ArrSchema {
    const val TABLE_NAME = "arrangement"
    const val ID = "arrId"
}
