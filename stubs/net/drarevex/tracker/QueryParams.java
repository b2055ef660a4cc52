// Stand-in for the analytics SDK's hit parameter names (the tracker library is not in the repo):
// the keys TrackHelper sets on a TrackMe, each with the query name it is sent under.
package net.drarevex.tracker;

public enum QueryParams {
    ACTION_NAME("action_name"), CAMPAIGN_ID("campaign_id"), CONTENT_INTERACTION("c_i"), CONTENT_NAME("c_n"),
    CONTENT_PIECE("c_p"), CONTENT_TARGET("c_t"), CUSTOMIZED_OBJECT("customized_object"),
    CUSTOMIZED_TYPE("customized_type"), DESTINATION("destination"), DISCOUNT("ec_dt"), ECOMMERCE_ITEMS("ec_items"),
    EVENT_ACTION("e_a"), EVENT_CATEGORY("e_c"), EVENT_NAME("e_n"), EVENT_TYPE("e_t"), EVENT_VALUE("e_v"),
    GOAL_ID("idgoal"), ITEM_CATEGORY("item_category"), ITEM_ID("item_id"), ITEM_LOCATION_ID("item_location_id"),
    ITEM_NAME("item_name"), LAST_URL("last_url"), LINK("link"), LINK_URL("link_url"), MEMBER_ID("member_id"),
    METHOD("method"), OPEN_TYPE("open_type"), ORDER_ID("ec_id"), PAGE_NAME("page_name"), PUSH_ID("push_id"),
    RECOMMEND_MODE("recommend_mode"), REVENUE("revenue"), SEARCH_KEYWORD("search"), SHIPPING("ec_sh"),
    SOURCE_TYPE("source_type"), SUBTOTAL("ec_st"), TAX("ec_tx"), TITLE("title"), URL_PATH("url"),
    VISIT_SCOPE_CUSTOM_VARIABLES("_cvar"), SESSION_ID("session_id"), AAID("aaid");

    private final String value;

    QueryParams(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
