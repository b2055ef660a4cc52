package com.mibevo.lmi

/**
 * A class that logs under a tag: its companion extends [Tag], so the class's log lines read
 * "$logTag: ...".
 */
interface Loggable {
    val logTag: String

    open class Tag(override val logTag: String) : Loggable
}
