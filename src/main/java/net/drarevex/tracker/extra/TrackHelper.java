/*
 * Turns tracking requests into TrackMe parameter sets through a family of fluent builders. A
 * TrackHelper holds one base TrackMe, and each factory method hands a builder a reference back to
 * that helper. Most builders extend BaseEvent: setters only store fields, and build() starts a new
 * TrackMe from the helper's base and sets that event's parameters. with() or safelyWith() then
 * passes the result to Tracker.track. Dimension and VisitVariables write into the base TrackMe
 * itself, so every builder later made from the same helper carries those values. Download and
 * UncaughtExceptions work directly with the tracker and the base rather than through build().
 */
package net.drarevex.tracker.extra;

import android.app.Activity;

import java.net.URL;
import java.util.ArrayList;

import net.drarevex.tracker.FETT;
import net.drarevex.tracker.FETTLog;
import net.drarevex.tracker.QueryParams;
import net.drarevex.tracker.TrackMe;
import net.drarevex.tracker.Tracker;
import net.drarevex.tracker.model.FetItem;
import net.drarevex.tracker.model.FetPurchase;
import net.drarevex.tracker.tools.ActivityHelper;
import net.drarevex.tracker.tools.CurrencyFormatter;

/**
 * Entry point reached through the static track() factories, because both constructors are private;
 * the nested builder subclasses can still call them because Java lets nested classes reach a
 * private constructor of their enclosing class.
 */
@SuppressWarnings("unused")
public class TrackHelper {
    private final static String TAG = FETT.tag(TrackHelper.class);
    /**
     * Shared by this helper and every builder it creates, and read by BaseEvent at build time
     * rather than when the builder is made, so changes made to it before build() still appear in
     * the hit.
     */
    protected final TrackMe mBaseTrackMe;

    private TrackHelper() {
        this(null);
    }

    /**
     * A null base is replaced by a fresh TrackMe, so mBaseTrackMe is never null; a non-null base
     * is stored as the same object, not a copy made here.
     */
    private TrackHelper(TrackMe baseTrackMe) {
        mBaseTrackMe = (baseTrackMe == null) ? new TrackMe() : baseTrackMe;
    }

    /**
     * Starts from an empty base TrackMe, so hits built from it carry only the parameters their own
     * builder sets.
     */
    public static TrackHelper track() {
        return new TrackHelper();
    }

    /**
     * Lets several hits share common parameters already set on the given TrackMe; passing null
     * behaves like track().
     */
    public static TrackHelper track(TrackMe base) {
        return new TrackHelper(base);
    }

    /**
     * Create a screen with custom path
     *
     * @param path represents the title of the page you are tracking, for example "Help / Feedback"
     * @return Builder for a screen view hit
     */
    public Screen screen(String path) {
        return new Screen(this, path);
    }

    /**
     * Create a screen from an activity
     *
     * @param activity that should be tracked, extracts the path and title
     * @return Builder for a screen view hit
     */
    public Screen screen(Activity activity) {
        // The activity's breadcrumbs are used twice: converted by ActivityHelper into the screen
        // path, and passed unchanged as the title, which Screen.build sends as ACTION_NAME.
        String breadcrumbs = ActivityHelper.getBreadcrumbs(activity);
        return new Screen(this, ActivityHelper.breadcrumbsToPath(breadcrumbs)).title(breadcrumbs);
    }

    /**
     * Open an FET app
     *
     * @return Builder for an open hit
     */
    public OpenBuilder open() {
        return new OpenBuilder(this, "OPEN");
    }

    /**
     * Launch an FET app FIRST_OPEN
     *
     * @return Builder for an open hit
     */
    private OpenBuilder firstOpen() {
        return new OpenBuilder(this, "FIRST_OPEN");
    }

    /**
     * Launch an FET app OPEN from deep link
     *
     * @return Builder for an open hit
     */
    public OpenBuilder deepLinkOpen(String link) {
        // A deep-link open is a plain OPEN hit with source "deeplink" and the link stored for
        // LINK_URL; setTitle or setCampaignId can still be chained afterwards.
        return new OpenBuilder(this, "OPEN").setSource("deeplink").setUrlLink(link);
    }

    /**
     * Launch an FET app OPEN from a notification
     *
     * @return Builder for an open hit
     */
    public OpenBuilder notificationOpen(String pushId) {
        // Same OPEN action as open(), told apart only by the "notification" source and the push
        // id.
        return new OpenBuilder(this, "OPEN").setPushId(pushId).setSource("notification");
    }


    /**
     * The method is stored together with the fixed SIGN_UP action; SignUpBuilder.build sets both
     * even when the method is null.
     */
    public SignUpBuilder signUp(String method) {
        return new SignUpBuilder(this, "SIGN_UP", method);
    }

    /**
     * Logs in with both method and member id; logout() uses the shorter LoginBuilder constructor,
     * so its hit carries neither value unless the setters add them.
     */
    public LoginBuilder login(String method, String memberId) {
        return new LoginBuilder(this, "LOGIN", method, memberId);
    }

    public LoginBuilder logout() {
        return new LoginBuilder(this, "LOGOUT");
    }


    /**
     * Tracks an event with the specific itemId
     *
     * @param itemId represents the unique name of the event, for example "main-menu-play-button"
     * @return Builder for an event hit
     */
    public EventBuilder click(String itemId) {
        return new EventBuilder(this, "CLICK", itemId);
    }


    /**
     * Cart and wish-list hits hand the whole item list to ShopBuilder as one Object, which is sent
     * unchanged under CUSTOMIZED_OBJECT with the type "EC".
     */
    public ShopBuilder addToCart(ArrayList<FetItem> itemList) {
        return new ShopBuilder(this, "ADD_TO_CART", "EC", itemList);
    }

    public ShopBuilder addToWishList(ArrayList<FetItem> itemList) {
        return new ShopBuilder(this, "ADD_TO_WISHLIST", "EC", itemList);
    }

    /**
     * Single-item variants pass one FetItem instead of a list; ShopBuilder stores whatever object
     * it gets without checking its type.
     */
    public ShopBuilder viewItem(FetItem item) {
        return new ShopBuilder(this, "VIEW_ITEM", "EC", item);
    }

    public ShopBuilder clickItem(FetItem item) {
        return new ShopBuilder(this, "CLICK_ITEM", "EC", item);
    }

    /**
     * The purchase object goes out the same way as items, under CUSTOMIZED_OBJECT, with the action
     * ECOMMERCE_PURCHASE.
     */
    public ShopBuilder purchase(FetPurchase item) {
        return new ShopBuilder(this, "ECOMMERCE_PURCHASE", "EC", item);
    }

    public CloseWebViewBuilder closeWebView(String last_url) {
        return new CloseWebViewBuilder(this, last_url);
    }

    /**
     * Tracks a goal hit
     *
     * @param idGoal the goalId that was achieved
     * @return Builder for a goal hit
     */
    public Goal goal(int idGoal) {
        return new Goal(this, idGoal);
    }

    /**
     * Tracks an outlink
     *
     * @param url the URL of the outlink
     * @return Builder for an outlink hit
     */
    public Outlink outlink(URL url) {
        return new Outlink(this, url);
    }

    /**
     * Search hits always use the action "SEARCH"; the keyword is sent unchecked, so a null keyword
     * reaches the tracker as well.
     */
    public Search search(String keyword) {
        return new Search(this,"SEARCH",keyword);
    }

    /**
     * @param downloadTracker The downloadTracker associated to the Tracker to check the Extra
     * @return Builder for a download hit
     */
    public Download download(DownloadTracker downloadTracker) {
        // The given DownloadTracker is used as is; with a null argument this behaves like
        // download(), and Download.with creates one from the tracker.
        return new Download(downloadTracker, this);
    }

    /**
     * @return Builder for a download hit. Uses a default DownloadTracker created for the tracker.
     */
    public Download download() {
        return new Download(null, this);
    }

    /**
     * @param contentName the name of the ad unit shown
     * @return builder for a contentImpression hits
     */
    public ContentImpression impression(String contentName) {
        return new ContentImpression(this, contentName);
    }

    /**
     * @param contentName the name of the ad unit shown
     * @param contentInteraction the name of the interaction with the ad
     * @return builder for a contentInteraction hits
     */
    public ContentInteraction interaction(String contentName, String contentInteraction) {
        return new ContentInteraction(this, contentName, contentInteraction);
    }

    /**
     * @param grandTotal the total value of the cart
     * @return builder for cart update
     */
    public CartUpdate cartUpdate(int grandTotal) {
        return new CartUpdate(this, grandTotal);
    }

    /**
     * @param orderId    an unique ID for the ecommerce order
     * @param grandTotal the total value of the order
     * @return builder for order
     */
    public Order order(String orderId, int grandTotal) {
        return new Order(this, orderId, grandTotal);
    }

    /**
     * Returns the nested builder named Exception, which shadows java.lang.Exception inside this
     * class.
     */
    public Exception exception(Throwable throwable) {
        return new Exception(this, throwable);
    }

    /**
     * Returns a small wrapper whose with(Tracker) installs the process-wide default
     * uncaught-exception handler.
     */
    public UncaughtExceptions uncaughtExceptions() {
        return new UncaughtExceptions(this);
    }

    /**
     * The new Dimension shares this helper's base TrackMe, so the value also appears in hits built
     * from this helper. The call lands on Dimension's override; without that override this method
     * would call itself on a new Dimension again and again until the stack overflows.
     */
    public Dimension dimension(int id, String value) {
        return new Dimension(mBaseTrackMe).dimension(id, value);
    }

    @Deprecated
    public VisitVariables visitVariables(int id, String name, String value) {
        // Collects the single variable into its own CustomVariables so it can go through the same
        // merge path as the overload below.
        CustomVariables c = new CustomVariables();
        c.put(id, name, value);
        return visitVariables(c);
    }

    @Deprecated
    public VisitVariables visitVariables(CustomVariables customVariables) {
        return new VisitVariables(this, customVariables);
    }

    /**
     * Extends TrackHelper so the visit variables can be chained straight into a factory call such
     * as screen(...) on the same shared base.
     */
    public static class VisitVariables extends TrackHelper {
        public VisitVariables(TrackHelper baseBuilder, CustomVariables customVariables) {
            super(baseBuilder.mBaseTrackMe);
            // Merges into the existing visit-scope variables instead of replacing them: the stored
            // string is parsed, the new entries are put over it, and the serialized result is
            // written back, so earlier variables stay unless the same id is put again.
            CustomVariables c = new CustomVariables(mBaseTrackMe.get(QueryParams.VISIT_SCOPE_CUSTOM_VARIABLES));
            c.putAll(customVariables);
            mBaseTrackMe.set(QueryParams.VISIT_SCOPE_CUSTOM_VARIABLES, c.toString());
        }

        /**
         * Overridden so that chained calls on a VisitVariables add to the same shared base and
         * return this object instead of creating another wrapper.
         */
        @Override
        public VisitVariables visitVariables(int id, String name, String value) {
            CustomVariables c = new CustomVariables(mBaseTrackMe.get(QueryParams.VISIT_SCOPE_CUSTOM_VARIABLES));
            c.put(id, name, value);
            mBaseTrackMe.set(QueryParams.VISIT_SCOPE_CUSTOM_VARIABLES, c.toString());
            return this;
        }
    }

    /**
     * Returned by TrackHelper.dimension so several dimension(id, value) calls can be chained and
     * then followed by any factory method, all working on one base TrackMe.
     */
    public static class Dimension extends TrackHelper {
        Dimension(TrackMe base) {
            super(base);
        }

        @Override
        public Dimension dimension(int id, String value) {
            // Writes into the base TrackMe itself, not a per-hit copy, so later hits from this
            // helper or any helper sharing that base also carry this dimension.
            CustomDimension.setDimension(mBaseTrackMe, id, value);
            return this;
        }
    }

    public static class UncaughtExceptions {
        private final TrackHelper mBaseBuilder;

        UncaughtExceptions(TrackHelper baseBuilder) {
            mBaseBuilder = baseBuilder;
        }

        public Thread.UncaughtExceptionHandler with(Tracker tracker) {
            // Refuses to wrap a handler of its own type, so a second call fails with a
            // RuntimeException instead of stacking one FettExceptionHandler inside another.
            if (Thread.getDefaultUncaughtExceptionHandler() instanceof FettExceptionHandler)
                throw new RuntimeException("Trying to wrap an existing FettExceptionHandler.");

            // The handler keeps the tracker and the helper's base TrackMe, so crash hits carry the
            // same base parameters as other hits from this helper.
            FettExceptionHandler fetExceptionHandler = new FettExceptionHandler(tracker, mBaseBuilder.mBaseTrackMe);
            Thread.setDefaultUncaughtExceptionHandler(fetExceptionHandler);
            return fetExceptionHandler;
        }
    }

    /**
     * Turns a Throwable into an event hit; the description and fatal flag are optional and default
     * to null and false.
     */
    public static class Exception extends BaseEvent {
        private final Throwable mThrowable;
        private String mDescription;
        private boolean mIsFatal;

        Exception(TrackHelper baseBuilder, Throwable throwable) {
            super(baseBuilder);
            mThrowable = throwable;
        }

        public Exception description(String description) {
            mDescription = description;
            return this;
        }

        public Exception fatal(boolean isFatal) {
            mIsFatal = isFatal;
            return this;
        }

        @Override
        public TrackMe build() {
            // The action text is built from the first stack frame, or from the exception's class
            // name when no frame can be read.
            String exceptionAction = "";
            try {
                StackTraceElement firstElement = mThrowable.getStackTrace()[0];
                exceptionAction += firstElement.getClassName() + "/" + firstElement.getMethodName() + ":" + firstElement.getLineNumber();
            } catch (java.lang.Exception ex) {
                FETTLog.e(TAG, "Couldn't get stack info");
                FETTLog.exception(TAG, ex);
                exceptionAction += mThrowable.getClass().getName();
            }

            // Example: fatal with action "com.a.Foo/run:42" and description "boom" gives
            // "exception/fatal/com.a.Foo/run:42/boom". A null description is joined as the text
            // "null".
            String actionName = "exception/" + (mIsFatal ? "fatal/" : "") + exceptionAction + "/" + mDescription;
            return new TrackMe(super.getBaseTrackMe())
                    .set(QueryParams.ACTION_NAME, actionName)
                    .set(QueryParams.EVENT_CATEGORY, "Exception")
                    .set(QueryParams.EVENT_ACTION, exceptionAction)
                    .set(QueryParams.EVENT_NAME, mDescription)
                    .set(QueryParams.EVENT_VALUE, mIsFatal ? 1 : 0);
        }
    }

    /**
     * Builds an ecommerce order hit. Order id and grand total are fixed when the builder is made;
     * subtotal, tax, shipping, discount and items are optional.
     */
    public static class Order extends BaseEvent {
        private final String mOrderId;
        private final int mGrandTotal;
        /**
         * Boxed Integers, so a value that was never set stays null and is passed to
         * CurrencyFormatter as null.
         */
        private Integer mSubTotal;
        private Integer mTax;
        private Integer mShipping;
        private Integer mDiscount;
        private EcommerceItems mEcommerceItems;

        Order(TrackHelper baseBuilder, String orderId, int grandTotal) {
            super(baseBuilder);
            mOrderId = orderId;
            mGrandTotal = grandTotal;
        }

        public Order subTotal(Integer subTotal) {
            mSubTotal = subTotal;
            return this;
        }

        public Order tax(Integer tax) {
            mTax = tax;
            return this;
        }

        public Order shipping(Integer shipping) {
            mShipping = shipping;
            return this;
        }

        public Order discount(Integer discount) {
            mDiscount = discount;
            return this;
        }

        public Order items(EcommerceItems ecommerceItems) {
            mEcommerceItems = ecommerceItems;
            return this;
        }

        @Override
        public TrackMe build() {
            // A missing item list becomes an empty EcommerceItems stored in the field, so toJson
            // always has an object to serialize and later builds reuse it.
            if (mEcommerceItems == null) {
                mEcommerceItems = new EcommerceItems();
            }

            // Goal id 0 is always sent with the order; each amount goes through
            // CurrencyFormatter.priceString before it is set.
            return new TrackMe(super.getBaseTrackMe())
                    .set(QueryParams.GOAL_ID, 0).set(QueryParams.ORDER_ID, mOrderId)
                    .set(QueryParams.REVENUE, CurrencyFormatter.priceString(mGrandTotal)).set(QueryParams.ECOMMERCE_ITEMS, mEcommerceItems.toJson())
                    .set(QueryParams.SUBTOTAL, CurrencyFormatter.priceString(mSubTotal)).set(QueryParams.TAX, CurrencyFormatter.priceString(mTax))
                    .set(QueryParams.SHIPPING, CurrencyFormatter.priceString(mShipping)).set(QueryParams.DISCOUNT, CurrencyFormatter.priceString(mDiscount));
        }
    }

    /**
     * Like Order, but with no order id and no subtotal, tax, shipping or discount: only the grand
     * total and the items.
     */
    public static class CartUpdate extends BaseEvent {
        private final int mGrandTotal;
        private EcommerceItems mEcommerceItems;

        CartUpdate(TrackHelper baseBuilder, int grandTotal) {
            super(baseBuilder);
            mGrandTotal = grandTotal;
        }

        public CartUpdate items(EcommerceItems ecommerceItems) {
            mEcommerceItems = ecommerceItems;
            return this;
        }

        @Override
        public TrackMe build() {
            if (mEcommerceItems == null) {
                mEcommerceItems = new EcommerceItems();
            }

            // Also sends goal id 0, with the grand total formatted by CurrencyFormatter as the
            // revenue.
            return new TrackMe(super.getBaseTrackMe())
                    .set(QueryParams.GOAL_ID, 0).set(QueryParams.REVENUE, CurrencyFormatter.priceString(mGrandTotal))
                    .set(QueryParams.ECOMMERCE_ITEMS, mEcommerceItems.toJson());
        }
    }

    /**
     * Interaction hit for a named piece of content. Name and interaction are required at build
     * time; piece and target are optional.
     */
    public static class ContentInteraction extends BaseEvent {
        private final String mContentName;
        private String mContentPiece;
        private String mContentTarget;
        private final String mInteraction;

        ContentInteraction(TrackHelper baseBuilder, String contentName, String interaction) {
            super(baseBuilder);
            mContentName = contentName;
            mInteraction = interaction;
        }

        public ContentInteraction piece(String piece) {
            mContentPiece = piece;
            return this;
        }

        public ContentInteraction target(String target) {
            mContentTarget = target;
            return this;
        }

        @Override
        public TrackMe build() {
            // These checks throw IllegalArgumentException, which with() lets through to the caller
            // and safelyWith() catches and turns into false.
            if(mContentName == null || mContentName.length() == 0) {
                throw new IllegalArgumentException("Content name needs to be non-empty");
            }
            if(mInteraction == null || mInteraction.length() == 0) {
                throw new IllegalArgumentException("Interaction name needs to be non-empty");
            }
            // Piece and target are set even when they were never given, so null values reach
            // TrackMe.set.
            return new TrackMe(super.getBaseTrackMe())
                    .set(QueryParams.CONTENT_NAME, mContentName)
                    .set(QueryParams.CONTENT_PIECE, mContentPiece)
                    .set(QueryParams.CONTENT_TARGET, mContentTarget)
                    .set(QueryParams.CONTENT_INTERACTION, mInteraction);
        }

    }

    /**
     * Impression hit for content; only the name is checked, and piece and target are optional.
     */
    public static class ContentImpression extends BaseEvent {
        private final String mContentName;
        private String mContentPiece;
        private String mContentTarget;

        ContentImpression(TrackHelper baseBuilder, String contentName) {
            super(baseBuilder);
            mContentName = contentName;
        }

        public ContentImpression piece(String piece) {
            mContentPiece = piece;
            return this;
        }

        public ContentImpression target(String target) {
            mContentTarget = target;
            return this;
        }

        @Override
        public TrackMe build() {
            if(mContentName == null || mContentName.length() == 0) {
                throw new IllegalArgumentException("Tracking content impressions requires a non-empty content-name");
            }
            return new TrackMe(super.getBaseTrackMe())
                    .set(QueryParams.CONTENT_NAME, mContentName)
                    .set(QueryParams.CONTENT_PIECE, mContentPiece)
                    .set(QueryParams.CONTENT_TARGET, mContentTarget);
        }
    }

    /**
     * Not a BaseEvent: it never builds a TrackMe itself but passes the base TrackMe and the extra
     * to a DownloadTracker.
     */
    public static class Download {
        private final TrackHelper mBaseBuilder;
        private DownloadTracker.Extra mExtra;
        private boolean mForced;
        private String mVersion;
        private DownloadTracker mDownloadTracker;

        /**
         * Defaults are no extra identifier, not forced, no version, and whatever DownloadTracker
         * was passed in, possibly null.
         */
        Download(DownloadTracker downloadTracker, TrackHelper baseBuilder) {
            mExtra = new DownloadTracker.Extra.None();
            mForced = false;
            mDownloadTracker = downloadTracker;
            mBaseBuilder = baseBuilder;
        }

        public Download identifier(DownloadTracker.Extra extra) {
            mExtra = extra;
            return this;
        }

        /**
         * Tracks the download as a new app download instead of tracking it only once.
         *
         * @return the modified download builder
         */
        public Download force() {
            mForced = true;
            return this;
        }

        /**
         * Sets the app version that is passed to the DownloadTracker.
         *
         * @param version The app version
         * @return the modified download builder
         */
        public Download version(String version) {
            mVersion = version;
            return this;
        }

        /**
         * Order matters: the tracker must exist before the version is applied, and the version
         * must be set before the download is tracked so the call below sees it.
         */
        public void with(Tracker tracker) {
            if (mDownloadTracker == null) {
                // The tracker made here is kept in the field, so a second with() on the same
                // builder reuses it even if a different Tracker is passed.
                mDownloadTracker = new DownloadTracker(tracker);
            }
            if (mVersion != null) {
                mDownloadTracker.setVersion(mVersion);
            }
            // force() picks trackNewAppDownload; otherwise trackOnce is used, which by its name
            // records the download only once.
            if (mForced) {
                mDownloadTracker.trackNewAppDownload(mBaseBuilder.mBaseTrackMe, mExtra);
            } else {
                mDownloadTracker.trackOnce(mBaseBuilder.mBaseTrackMe, mExtra);
            }
        }
    }

    /**
     * The event text comes from the factory, which always passes "SEARCH".
     */
    public static class Search extends BaseEvent {
        private String event;
        private String keyword;

        Search(TrackHelper baseBuilder,String event, String keyword) {
            super(baseBuilder);
            this.event = event;
            this.keyword = keyword;
        }

        @Override
        public TrackMe build() {
            // Only the keyword and the action are added on top of the base; nothing is validated,
            // so a null keyword is passed on.
            return new TrackMe(super.getBaseTrackMe())
                    .set(QueryParams.SEARCH_KEYWORD, keyword)
                    .set(QueryParams.EVENT_ACTION, this.event);
        }

    }

    /**
     * Outlink hit for a link that leaves the app; the URL is checked at build time, not when the
     * builder is made.
     */
    public static class Outlink extends BaseEvent {
        private final URL mURL;

        Outlink(TrackHelper baseBuilder, URL url) {
            super(baseBuilder);
            mURL = url;

        }

        @Override
        public TrackMe build() {
            // A null URL or one whose external form is empty is rejected before the protocol is
            // read, so getProtocol below is never called on null.
            if(mURL == null || mURL.toExternalForm().length() == 0) {
                throw new IllegalArgumentException("Outlink tracking requires a non-empty URL");
            }
            // The protocol must match one of the three names exactly, since equals is
            // case-sensitive.
            if(!mURL.getProtocol().equals("http") && !mURL.getProtocol().equals("https") && !mURL.getProtocol().equals("ftp")) {
                throw new IllegalArgumentException("Only http|https|ftp is supported for outlinks");
            }
            // The same external-form string is sent as both LINK and URL_PATH.
            return new TrackMe(super.getBaseTrackMe())
                    .set(QueryParams.LINK, mURL.toExternalForm())
                    .set(QueryParams.URL_PATH, mURL.toExternalForm());
        }
    }

    /**
     * Goal hit with an optional revenue; the goal id is fixed when the builder is made.
     */
    public static class Goal extends BaseEvent {
        private final int mIdGoal;
        private Float mRevenue;

        Goal(TrackHelper baseBuilder, int idGoal) {
            super(baseBuilder);
            mIdGoal = idGoal;
        }

        public Goal revenue(Float revenue) {
            mRevenue = revenue;
            return this;
        }

        @Override
        public TrackMe build() {
            // Negative ids are rejected, while 0 passes; Order and CartUpdate also send goal id 0.
            if(mIdGoal < 0) {
                throw new IllegalArgumentException("Goal id needs to be >=0");
            }
            TrackMe trackme = new TrackMe(super.getBaseTrackMe()).set(QueryParams.GOAL_ID, mIdGoal);
            // Revenue is added only when set, so a goal without revenue sends no REVENUE
            // parameter.
            if(mRevenue != null) {
                trackme.set(QueryParams.REVENUE, mRevenue);
            }
            return trackme;
        }
    }

    /**
     * Records closing a web view together with the last URL shown; the URL is set even when it is
     * null.
     */
    public static class CloseWebViewBuilder extends BaseEvent{

        private String mLastUrl;

        CloseWebViewBuilder(TrackHelper builder, String last_url){
            super(builder);
            mLastUrl = last_url;
        }

        @Override
        public TrackMe build() {
            TrackMe trackme  = new TrackMe(super.getBaseTrackMe())
                    .set(QueryParams.EVENT_ACTION, "CLOSE_WEB_VIEW");
            trackme.set(QueryParams.LAST_URL, mLastUrl);
            return trackme;
        }
    }


    /**
     * Shared by the cart, wish-list, item and purchase factories, which differ only in action and
     * payload.
     */
    public static class ShopBuilder extends BaseEvent {

        private final String mAction;

        private String customizedType;

        private Object customizedObject;

        /**
         * The payload is kept as a plain Object, so a list, a single FetItem or a FetPurchase can
         * all be passed through to CUSTOMIZED_OBJECT unchanged.
         */
        ShopBuilder(TrackHelper builder, String action,String type,Object itemList) {
            super(builder);
            mAction = action;
            customizedType = type;
            customizedObject = itemList;
        }

        @Override
        public TrackMe build() {
            TrackMe trackme = new TrackMe(super.getBaseTrackMe())
                    .set(QueryParams.EVENT_ACTION, mAction);

            if (customizedType != null) {
                trackme.set(QueryParams.CUSTOMIZED_TYPE, customizedType);
            }
            if (customizedObject != null) {
                trackme.set(QueryParams.CUSTOMIZED_OBJECT, customizedObject);
            }
            return trackme;
        }
    }



    /**
     * Event builder behind click(): the item id is required, and every other field is optional and
     * is sent only when non-null.
     */
    public static class EventBuilder extends BaseEvent {

        private String mCampaignId;
        private final String mAction;
        private final String mItemId;
        private String mName;
        private Float mValue;
        private String mDestination;
        private String mPath;
        private String mRecommend_mode;
        private String mCategory;
        private String mItemCategory;
        private String mActionType;
        private String mItemLocationId;
        private String mItemName;
        /**
         * Sent as the constant's name, "INTERNAL" or "EXTERNAL", under OPEN_TYPE.
         */
        private TargetWeb mTargetWeb;
        private String customizedType;
        private String customizedEvent;
        private Object customizedObject;


        public enum TargetWeb {
            INTERNAL, EXTERNAL
        }

        EventBuilder(TrackHelper builder, String action, String itemId) {
            super(builder);
            mAction = action;
            mItemId = itemId;
        }

        /**
         * Optional
         */
        public EventBuilder path(String path) {
            mPath = path;
            return this;
        }

        public EventBuilder name(String name) {
            mName = name;
            return this;
        }

        public EventBuilder value(Float value) {
            mValue = value;
            return this;
        }

        /**
         * @param url    the destination URL
         * @param target whether the destination opens internally or externally
         * @return the modified event builder
         */
        public EventBuilder setDestination(String url, TargetWeb target) {
            mDestination = url;
            mTargetWeb = target;
            return this;
        }

        public EventBuilder recommend_mode(String recommend_mode) {
            mRecommend_mode = recommend_mode;
            return this;
        }

        public EventBuilder setCategory(String category) {
            mCategory = category;
            return this;
        }

        public EventBuilder setActionType(String actionType) {
            mActionType = actionType;
            return this;
        }

        public EventBuilder setItemName(String itemName) {
            mItemName = itemName;
            return this;
        }

        public EventBuilder setItemCategory(String itemCategory) {
            mItemCategory = itemCategory;
            return this;
        }

        public EventBuilder setItemLocationId(String itemLocationId) {
            mItemLocationId = itemLocationId;
            return this;
        }

        /**
         * The three values are stored together; in build() the customized event replaces the
         * action as EVENT_ACTION, while type and object are added as their own parameters.
         */
        public EventBuilder setCustomized(String customizedEvent, String customizedType, Object customizedObject) {
            this.customizedEvent = customizedEvent;
            this.customizedType = customizedType;
            this.customizedObject = customizedObject;
            return this;
        }

        public EventBuilder setCampaignId(String campaignId) {
            this.mCampaignId = campaignId;
            return this;
        }

        @Override
        public TrackMe build() {
            // ITEM_ID is always set, even when the item id is null.
            TrackMe trackme = new TrackMe(super.getBaseTrackMe())
                    .set(QueryParams.ITEM_ID, mItemId);

            if (mPath != null) {
                trackme.set(QueryParams.URL_PATH, mPath);
            }
            if (mCategory != null) {
                trackme.set(QueryParams.EVENT_CATEGORY, mCategory);
            }
            // EVENT_ACTION is written here and may be written again below: a non-null
            // customizedEvent runs later and wins. Example: click("play") with
            // setCustomized("PLAY_VIDEO", ...) sends EVENT_ACTION "PLAY_VIDEO", not "CLICK".
            if (mAction != null) {
                trackme.set(QueryParams.EVENT_ACTION, mAction);
            }
            if (mActionType != null) {
                trackme.set(QueryParams.EVENT_TYPE, mActionType);
            }
            if (mItemCategory != null) {
                trackme.set(QueryParams.ITEM_CATEGORY, mItemCategory);
            }
            if (mItemName != null) {
                trackme.set(QueryParams.ITEM_NAME, mItemName);
            }
            if (mItemLocationId != null) {
                trackme.set(QueryParams.ITEM_LOCATION_ID, mItemLocationId);
            }
            if (mTargetWeb != null) {
                trackme.set(QueryParams.OPEN_TYPE, mTargetWeb.name());
            }
            if (customizedEvent != null) {
                trackme.set(QueryParams.EVENT_ACTION, customizedEvent);
            }
            if (customizedType != null) {
                trackme.set(QueryParams.CUSTOMIZED_TYPE, customizedType);
            }
            if (customizedObject != null) {
                trackme.set(QueryParams.CUSTOMIZED_OBJECT, customizedObject);
            }

            if (mName != null) {
                trackme.set(QueryParams.EVENT_NAME, mName);
            }
            if (mRecommend_mode != null) {
                trackme.set(QueryParams.RECOMMEND_MODE, mRecommend_mode);
            }
            if (mDestination != null) {
                trackme.set(QueryParams.DESTINATION, mDestination);
            }
            if (mValue != null) {
                trackme.set(QueryParams.EVENT_VALUE, mValue);
            }
            if (mCampaignId != null) {
                trackme.set(QueryParams.CAMPAIGN_ID, mCampaignId);
            }
            return trackme;
        }
    }

    /**
     * Builder for login and logout. Its setters return void, so unlike the other builders they
     * cannot be chained with with().
     */
    public static class LoginBuilder extends BaseEvent {
        private String method;
        private String memberId;
        private String event;

        /**
         * Delegates to the two-argument constructor first so the event is stored, then adds method
         * and member id; the logout path stops at that shorter constructor.
         */
        LoginBuilder(TrackHelper builder, String event, String method, String memberId) {
            this(builder, event);
            this.method = method;
            this.memberId = memberId;
        }

        LoginBuilder(TrackHelper builder, String event) {
            super(builder);
            this.event = event;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        @Override
        public TrackMe build() {
            TrackMe trackme = new TrackMe(super.getBaseTrackMe());
            // Each value is added only when non-null, so a logout hit carries just its action
            // unless the setters were used.
            if (event != null) {
                trackme.set(QueryParams.EVENT_ACTION, event);
            }
            if (method != null) {
                trackme.set(QueryParams.METHOD, method);
            }
            if (memberId != null) {
                trackme.set(QueryParams.MEMBER_ID, memberId);
            }
            return trackme;
        }
    }

    /**
     * Sign-up builder with void setters like LoginBuilder; both values are sent even when null.
     */
    public static class SignUpBuilder extends BaseEvent {
        private String method;
        private String event;

        SignUpBuilder(TrackHelper builder, String event, String method) {
            super(builder);
            this.method = method;
            this.event = event;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        @Override
        public TrackMe build() {
            TrackMe trackme = new TrackMe(super.getBaseTrackMe())
                    .set(QueryParams.EVENT_ACTION, event).set(QueryParams.METHOD, method);
            return trackme;
        }
    }

    /**
     * Builder for app-open hits; action, source, link, push id, title and campaign id are the only
     * values it adds to the base.
     */
    public static class OpenBuilder extends BaseEvent {
        private String action;
        private String source;
        private String pushId;
        private String title;
        private String link;
        private String campaignId;

        OpenBuilder(TrackHelper builder, String action) {
            super(builder);
            this.action = action;
        }

        public OpenBuilder setSource(String sr) {
            this.source = sr;
            return this;
        }
        public OpenBuilder setUrlLink(String ss) {
            this.link= ss;
            return this;
        }

        public OpenBuilder setPushId(String st) {
            this.pushId= st;
            return this;
        }

        public OpenBuilder setTitle(String dt) {
            this.title = dt;
            return this;
        }

        public OpenBuilder setCampaignId(String ca) {
            this.campaignId = ca;
            return this;
        }

        @Override
        public TrackMe build() {
            // EVENT_CATEGORY is always set to the same fixed empty-string value; the optional
            // fields below are added only when non-null.
            TrackMe trackme = new TrackMe(super.getBaseTrackMe())
                    .set(QueryParams.EVENT_CATEGORY, "")
                    .set(QueryParams.EVENT_ACTION, action);
            if (source != null) {
                trackme.set(QueryParams.SOURCE_TYPE, source);
            }
            if (link != null) {
                trackme.set(QueryParams.LINK_URL, link);
            }
            if (pushId != null) {
                trackme.set(QueryParams.PUSH_ID, pushId);
            }
            if (title != null) {
                trackme.set(QueryParams.TITLE, title);
            }
            if (campaignId != null) {
                trackme.set(QueryParams.CAMPAIGN_ID, campaignId);
            }
            return trackme;
        }
    }

    /**
     * Screen-view builder: the path is required, and title, recommend mode, category and
     * customized values are optional.
     */
    public static class Screen extends BaseEvent {
        private final String mPath;
        private String mTitle;
        private String mRecommendMode;
        private String mCategory;
        private String mCustomizedType;
        private Object mCustomizedObject;
        private String mCustomizedEvent;

        Screen(TrackHelper baseBuilder, String path) {
            super(baseBuilder);
            mPath = path;

        }

        public Screen title(String title) {
            mTitle = title;
            return this;
        }

        /**
         * @param mode the recommend mode sent with the screen view
         * @return the modified screen builder
         */
        public Screen recommendMode(String mode) {
            mRecommendMode = mode;
            return this;
        }

        public Screen setCategory(String category) {
            mCategory = category;
            return this;
        }

        /**
         * As in EventBuilder, the customized event replaces "SCREEN_VIEW" as EVENT_ACTION when it
         * is non-null.
         */
        public Screen setCustomized(String customizedEvent, String customizedType, Object customizedObject) {
            mCustomizedEvent = customizedEvent;
            mCustomizedType = customizedType;
            mCustomizedObject = customizedObject;
            return this;
        }

        @Override
        public TrackMe build() {
            // Only null is checked here, so an empty path still builds.
            if(mPath == null) {
                throw new IllegalArgumentException("Screen tracking requires a non-empty path");
            }
            // The path is sent as PAGE_NAME, and the action defaults to "SCREEN_VIEW" until a
            // customized event overrides it below.
            TrackMe trackme = new TrackMe(super.getBaseTrackMe())
                    .set(QueryParams.EVENT_ACTION, "SCREEN_VIEW").set(QueryParams.PAGE_NAME,mPath);

            if (mCategory != null){
                trackme.set(QueryParams.EVENT_CATEGORY, mCategory);
            }
            if (mCustomizedEvent != null){
                trackme.set(QueryParams.EVENT_ACTION, mCustomizedEvent);
            }
            if (mCustomizedType != null){
                trackme.set(QueryParams.CUSTOMIZED_TYPE, mCustomizedType);
            }
            if (mCustomizedObject != null){
                trackme.set(QueryParams.CUSTOMIZED_OBJECT, mCustomizedObject);
            }
            if (mRecommendMode != null){
                trackme.set(QueryParams.RECOMMEND_MODE, mRecommendMode);
            }
            // The title goes out as ACTION_NAME, the same parameter the Exception builder uses for
            // its composed action text.
            if (mTitle != null) {
                trackme.set(QueryParams.ACTION_NAME, mTitle);
            }
            return trackme;
        }
    }

    /**
     * Common base for the builders that produce one TrackMe: subclasses supply build(), and this
     * class sends the result to a Tracker.
     */
    static abstract class BaseEvent {
        private final TrackHelper mBaseBuilder;

        BaseEvent(TrackHelper baseBuilder) {
            mBaseBuilder = baseBuilder;

        }

        /**
         * Reads the helper's base each time it is called, so values added to that base after the
         * builder was made are still picked up.
         */
        TrackMe getBaseTrackMe() {
            return mBaseBuilder.mBaseTrackMe;
        }

        public void with(FetApplication fetApplication) {
            with(fetApplication.getTracker());
        }

        /**
         * build() runs first; an IllegalArgumentException from its checks reaches the caller and
         * nothing is sent.
         */
        public void with(Tracker tracker) {
            tracker.track(build());
        }

        public boolean safelyWith(FetApplication fetApplication) {
            return safelyWith(fetApplication.getTracker());
        }

        /**
         * Same as with(), but catches only IllegalArgumentException, logs it under TrackHelper's
         * TAG and returns false; any other exception still reaches the caller.
         */
        public boolean safelyWith(Tracker tracker) {
            try {
                tracker.track(build());
                return true;
            } catch (IllegalArgumentException e) {
                FETTLog.exception(TAG, e);
                return false;
            }
        }

        public abstract TrackMe build();
    }
}
