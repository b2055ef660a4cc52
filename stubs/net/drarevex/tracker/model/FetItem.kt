// Stand-in for the analytics SDK's e-commerce item (the tracker library is not in the repo); sent as JSON in a hit.
package net.drarevex.tracker.model

data class FetItem(val item_id: String) {
    var item_name: String? = null
    var itemCategory: String? = null
    var item_price: Double? = null
    var item_quantity: Int? = null
}
