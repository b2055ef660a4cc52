/*
 * Three fixed states, whose ordinals follow the order declared below.
 */
package com.drarevex.telemedicinepatient.network.model.response

enum class PostChargeStatus {
    PENDING, NOT_PAID, FINISH;
}
