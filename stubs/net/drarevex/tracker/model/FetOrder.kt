// Stand-in for the analytics SDK's order (the tracker library is not in the repo); sent as JSON in a hit.
package net.drarevex.tracker.model

data class FetOrder(val order_id: String, val price: String, val shipping: Double) {
    var currency: String? = null
}
