package com.drarevex.telemedicinepatient.manager.health

/**
 * A user slot of a multi-user meter; index is the userSeq the server keeps ("1", "2").
 */
enum class UserSeqType(val index: Int) {
    User1(1),
    User2(2)
}
