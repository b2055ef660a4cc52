// Stand-in for the analytics SDK's purchase (the tracker library is not in the repo); sent as JSON in a hit.
package net.drarevex.tracker.model

data class FetPurchase(val transaction_id: String, val order: FetOrder)
