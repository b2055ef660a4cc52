/*
 * Records analytics for user actions and screen views, sending most calls to the DrareVex tracker,
 * Firebase Analytics and Adobe MobileCore. The object keeps the current screen name and the one
 * before it, so screen() should be called when a page appears; later events stamp that name as
 * their page. Adobe payloads read the session id and member id from App.instance.tracker, which
 * setMemberId fills, so the member id should be set before events that need ce.fetuid. firstOpen,
 * signUp and begin_checkout reach only one sink each, and setMemberId skips Adobe.
 */
package com.drarevex.telemedicinepatient.util

import android.os.Bundle
import com.adobe.marketing.mobile.MobileCore
import com.drarevex.telemedicinepatient.manager.EnvironmentManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import net.drarevex.tracker.extra.TrackHelper
import net.drarevex.tracker.model.FetItem
import net.drarevex.tracker.model.FetOrder
import net.drarevex.tracker.model.FetPurchase

/**
 * Every public call reports the same action to three sinks in turn: the DrareVex TrackHelper,
 * Firebase Analytics and Adobe MobileCore. Adobe keys use the "ce." prefix for events and "cd."
 * for screen views.
 */
object TrackingHelper {
    /**
     * Runs when TrackingHelper is first accessed, so App.instance must already be usable by then.
     * setMemberId reaches Firebase through the Firebase.analytics accessor instead of this field.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(App.instance)

    /**
     * Formats cd.landingTime as device-local wall time to the second, with no zone or offset in
     * the text.
     */
    val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")
    /**
     * Sent unchanged as ce.appID or cd.appID in each Adobe payload built here.
     */
    private val appID: String = "\u5065\u5eb7+ 3.0.33 (208)"

    /**
     * Empty until the first screen() call, so events logged before any screen report an empty page
     * to Firebase and Adobe.
     */
    private var currentScreenName: String = ""
    /**
     * Holds the screen shown before the current one; screen() reads it into the payload before
     * moving it forward.
     */
    private var referrerPage: String = ""

    /**
     * Each Firebase bundle stores the negation as debug_mode, so every non-production flavor sends
     * true.
     */
    private fun isProduction(): Boolean {
        return AppProperty.productFlavorType == EnvironmentManager.Environment.PRODUCTION
    }


    /**
     * Only the DrareVex tracker is told; no Firebase or Adobe event is logged.
     */
    fun firstOpen() {
        TrackHelper.track().open()
            .with(App.instance)
    }

    /**
     * Like firstOpen, this reports to the DrareVex tracker alone.
     */
    fun signUp(method: String) {
        TrackHelper.track().signUp(method).with(App.instance)
    }

    /**
     * Sets the same id on the DrareVex tracker and on Firebase. Later Adobe maps read ce.fetuid back
     * from the tracker. If App.instance.tracker is null, ce.fetuid stays null even after this
     * call. A null memberId is passed through to all three setters.
     */
    fun setMemberId(memberId: String?) {
        App.instance.tracker?.memberId = memberId
        Firebase.analytics.setUserId(memberId)
        Firebase.analytics.setUserProperty("member_id", memberId)
    }

    /**
     * Firebase logs this under the shared name "event", and the action is told apart by the
     * event_name parameter, as in logout and event().
     */
    fun login(method: String, memberId: String) {
        TrackHelper.track().login(method, memberId).with(App.instance)

        val bundleE = Bundle()
        bundleE.putString("event_name", "login")
        bundleE.putString("screen_name", currentScreenName)
        bundleE.putString("method", method)
        bundleE.putString("member_id", memberId)
        bundleE.putBoolean("debug_mode", !isProduction())
        firebaseAnalytics.logEvent("event", bundleE)

        val dataMap = HashMap<String, String?>()
        dataMap["ce.evType"] = "event"
        dataMap["ce.evlabel"] = "\u767b\u5165"
        dataMap["ce.evMethod"] = method
        // The memberId argument is sent here, but ce.fetuid below comes from the tracker, so it
        // only holds this id if setMemberId ran first.
        dataMap["ce.evMemberId"] = memberId
        dataMap["ce.evPage"] =currentScreenName
        // Null whenever App.instance.tracker is null.
        dataMap["ce.sessionID"] = App.instance.tracker?.sessionId
        dataMap["ce.appID"] = appID
        dataMap["ce.fetuid"] = App.instance.tracker?.memberId

        MobileCore.trackAction("login", dataMap)
    }


    /**
     * The member id is not cleared here, so ce.fetuid keeps the earlier id unless
     * setMemberId(null) is called.
     */
    fun logout() {
        TrackHelper.track().logout().with(App.instance)

        val bundleE = Bundle()
        bundleE.putString("event_name", "logout")
        bundleE.putString("screen_name", currentScreenName)
        bundleE.putBoolean("debug_mode", !isProduction())
        firebaseAnalytics.logEvent("event", bundleE)


        val dataMap = HashMap<String, String?>()
        dataMap["ce.evType"] = "event"
        dataMap["ce.evlabel"] = "\u767b\u51fa"
        dataMap["ce.evPage"] = currentScreenName
        dataMap["ce.sessionID"] = App.instance.tracker?.sessionId
        dataMap["ce.appID"] = appID
        dataMap["ce.fetuid"] = App.instance.tracker?.memberId

        MobileCore.trackAction("logout", dataMap)
    }

    /**
     * currentScreenName is set before any sink is called, so this report and every later event
     * name this screen. A null url leaves the tracker field and the Firebase "parameters" value
     * null.
     */
    fun screen(screenName: String, url: String? = null) {
        currentScreenName = screenName
        TrackHelper.track().screen(screenName)
            .setCustomized("event", "web", url)
            .with(App.instance)

        val bundleS = Bundle()
        bundleS.putString("screen_name", screenName)
        bundleS.putString("parameters", url)
        bundleS.putBoolean("debug_mode", !isProduction())
        firebaseAnalytics.logEvent("screen_view", bundleS)


        // Uses the device default time zone.
        val timeString = LocalDateTime.now().format(formatter)

        val dataMap = HashMap<String, String?>()
        dataMap["cd.eventType "] = "screen view"
        dataMap["cd.pageName"] = screenName
        dataMap["cd.landingTime"] = timeString
        // Holds the previous screen at this point: after screen("A") then screen("B"), the second
        // call sends "A" here and then moves the referrer to "B"; calling screen("B") again would
        // send "B".
        dataMap["cd.referrerPage"] = referrerPage
        dataMap["cd.sessionID"] = App.instance.tracker?.sessionId
        dataMap["cd.appID"] = appID
        dataMap["ce.fetuid"] = App.instance.tracker?.memberId


        // The Adobe state name is the screen name itself, with the same map of context data.
        MobileCore.trackState(screenName, dataMap)

        // Remember this screen as the referrer of the next one
        if (referrerPage != currentScreenName) {
            referrerPage = currentScreenName
        }
    }

    /**
     * The keyword is both the Firebase "parameters" value and the Adobe label; ce.clickElement is
     * fixed to "button".
     */
    fun search(keyword: String) {
        TrackHelper.track().search(keyword).with(App.instance)

        val bundleS = Bundle()
        bundleS.putString("screen_name", currentScreenName)
        bundleS.putString("parameters", keyword)
        bundleS.putBoolean("debug_mode", !isProduction())
        firebaseAnalytics.logEvent("search", bundleS)

        val dataMap = HashMap<String, String?>()
        dataMap["ce.evType"] = "event"
        dataMap["ce.evlabel"] = keyword
        dataMap["ce.evAction"] = "search"
        dataMap["ce.evPage"] = currentScreenName
        dataMap["ce.clickElement"] = "button"
        dataMap["ce.sessionID"] = App.instance.tracker?.sessionId
        dataMap["ce.appID"] = appID
        dataMap["ce.fetuid"] = App.instance.tracker?.memberId

        MobileCore.trackAction("search", dataMap)
    }

    /**
     * actionType defaults to "button" and becomes ce.clickElement. Firebase names this "ui_click"
     * and Adobe "clicked", so reports are matched by label rather than by event name.
     */
    fun click(
        id: String,
        actionType: String = "button",
        param: String? = null,
        webUrl: String? = null
    ) {
        TrackHelper.track().click(id)
            .setActionType(actionType)
            .setDestination(webUrl,TrackHelper.EventBuilder.TargetWeb.INTERNAL)
            .setCustomized("click", "parameters", hashMapOf("param" to param))
            .with(App.instance)

        val bundleC = Bundle()
        bundleC.putString("button_name", id)
        bundleC.putString("parameters", param)
        bundleC.putString("screen_name", currentScreenName)
        bundleC.putBoolean("debug_mode", !isProduction())
        firebaseAnalytics.logEvent("ui_click", bundleC)


        val dataMap = HashMap<String, String?>()
        dataMap["ce.evType"] = "event"
        dataMap["ce.evlabel"] = id
        dataMap["ce.evAction"] = "click"
        dataMap["ce.evPage"] = currentScreenName
        dataMap["ce.clickElement"] = actionType
        dataMap["ce.sessionID"] = App.instance.tracker?.sessionId
        dataMap["ce.appID"] = appID
        dataMap["ce.fetuid"] = App.instance.tracker?.memberId

        MobileCore.trackAction("clicked", dataMap)
    }

    /**
     * Reuses the tracker's click builder with action type "event" and the event name as the
     * customized key; Adobe records it as action "showed" with ce.evAction "show".
     */
    fun event(event: String,parms : String? = null) {

        TrackHelper.track().click(event)
            .setActionType("event")
            .setCustomized(event, "parameters", parms)
            .with(App.instance)

        val bundleE = Bundle()
        bundleE.putString("event_name", event)
        bundleE.putString("screen_name", currentScreenName)
        bundleE.putString("parameters", parms)
        bundleE.putBoolean("debug_mode", !isProduction())
        firebaseAnalytics.logEvent("event", bundleE)

        val dataMap = HashMap<String, String?>()
        dataMap["ce.evType"] = "event"
        dataMap["ce.evlabel"] = event
        dataMap["ce.evAction"] = "show"
        dataMap["ce.evPage"] = currentScreenName
        dataMap["ce.sessionID"] = App.instance.tracker?.sessionId
        dataMap["ce.appID"] = appID
        dataMap["ce.fetuid"] = App.instance.tracker?.memberId

        MobileCore.trackAction("showed", dataMap)
    }

    fun viewItem(id: String, name: String,category: String, price: Double) {
        // item_id goes through the constructor and the other fields are set afterwards in apply.
        val item = FetItem(item_id = id).apply {
            item_price = price
            item_name = name
            itemCategory = category
        }

        TrackHelper.track().viewItem(item).with(App.instance)

        val bundleVI = Bundle()
        bundleVI.putString("item_id", id)
        bundleVI.putString("item_name", name)
        bundleVI.putString("item_category", category)
        bundleVI.putDouble("price", price)
        bundleVI.putBoolean("debug_mode", !isProduction())

        // Firebase item events take items as a list of Bundles under "items"; here it holds
        // exactly one.
        val bundleArray = arrayListOf(bundleVI)

        val bundleE = Bundle().apply {
            putParcelableArrayList(
                "items",
                bundleArray
            )
            // Currency is fixed to TWD here and in Adobe's ce.evCurrency.
            putString("currency", "TWD")
            putBoolean("debug_mode", !isProduction())
        }

        firebaseAnalytics.logEvent("view_item", bundleE)

        val dataMap = HashMap<String, String?>()
        dataMap["ce.evType"] = "event"
        dataMap["ce.evCategory"] = category
        dataMap["ce.evItemId"] = id
        dataMap["ce.evlabel"] = "\u5546\u54c1\u9801"
        dataMap["ce.evAction"] = "show"
        dataMap["ce.evPage"] = currentScreenName
        dataMap["ce.evCurrency"] = "TWD"
        // Uses Double's string form: 350.0 gives "350.0", while 12000000.0 gives "1.2E7".
        dataMap["ce.evPrice"] = "${price}"
        dataMap["ce.evItemName"] = name
        dataMap["ce.sessionID"] = App.instance.tracker?.sessionId
        dataMap["ce.appID"] = appID
        dataMap["ce.fetuid"] = App.instance.tracker?.memberId

        MobileCore.trackAction("view_item", dataMap)
    }

    /**
     * Quantity is fixed at 1 in all three sinks, so the Firebase value equals the unit price.
     */
    fun addToCart(id: String, name: String, category: String, price: Double) {
        val item = FetItem(item_id = id).apply {
            item_name = name
            item_price = price
            itemCategory = category
            item_quantity = 1
        }

        TrackHelper.track().addToCart(arrayListOf(item)).with(App.instance)

        val bundleAC = Bundle().apply {
            putString("item_id", id)
            putString("item_name", name)
            putString("item_category", category)
            putDouble("price", price)
            putInt("quantity", 1)
        }

        val bundleArray = arrayListOf(bundleAC)

        val bundleE = Bundle().apply {
            putParcelableArrayList(
                "items",
                bundleArray
            )
            putString("currency", "TWD")
            // With quantity 1, value is the price itself: a 350.0 item sends value 350.0.
            putDouble("value", price)
            putBoolean("debug_mode", !isProduction())
        }

        firebaseAnalytics.logEvent("add_to_cart", bundleE)

        val dataMap = HashMap<String, String?>()
        dataMap["ce.evType"] = "event"
        dataMap["ce.evCategory"] = category
        dataMap["ce.evlabel"] = "\u52a0\u5165\u8cfc\u7269\u8eca"
        dataMap["ce.evItemId"] = id
        dataMap["ce.evAction"] = "add_to_cart"
        dataMap["ce.evPage"] = currentScreenName
        dataMap["ce.evCurrency"] = "TWD"
        dataMap["ce.evPrice"] = "$price"
        dataMap["ce.evItemName"] = name
        dataMap["ce.evQuantity"] = "1"
        dataMap["ce.sessionID"] = App.instance.tracker?.sessionId
        dataMap["ce.appID"] = appID
        dataMap["ce.fetuid"] = App.instance.tracker?.memberId

        MobileCore.trackAction("add_to_cart", dataMap)
    }

    /**
     * Reaches Firebase only; neither the tracker nor Adobe is called. The single item carries
     * actualPrice, which is also the event value.
     */
    fun begin_checkout(id: String, actualPrice: Double) {

        val bundleBC = Bundle().apply {
            putString("item_id", id)
            putString("item_name", "")
            putDouble("price", actualPrice)
            putInt("quantity", 1)
        }

        val bundleArray = arrayListOf(bundleBC)

        val bundleE = Bundle().apply {
            putParcelableArrayList(
                "items",
                bundleArray
            )
            putString("currency", "TWD")
            putDouble("value", actualPrice)
            putBoolean("debug_mode", !isProduction())
        }

        firebaseAnalytics.logEvent("begin_checkout", bundleE)
    }

    fun purchase(id: String, totalPrice: String, actualPrice: Double) {
        // The order gets totalPrice as its price string and actualPrice as its shipping value.
        val order = FetOrder(
            order_id = id,
            price = totalPrice,
            shipping = actualPrice
        ).apply {
            currency = "TWD"
        }


        // The order id doubles as the transaction id.
        val purchase = FetPurchase(
            transaction_id = id,
            order = order
        )
        TrackHelper.track().purchase(purchase).with(App.instance)

        val bundleP = Bundle()
        // The order id is also sent as the Firebase item id.
        bundleP.putString("item_id", id)
        bundleP.putString("item_name", "")
        bundleP.putDouble("price", actualPrice)
        bundleP.putInt("quantity", 1)


        val bundleArray = arrayListOf(bundleP)

        val bundleE = Bundle()
        bundleE.putString("transaction_id", id)
        bundleE.putString("currency", "TWD")
        // Firebase value and Adobe ce.evPrice both use actualPrice; totalPrice is passed only to
        // the tracker's order.
        bundleE.putDouble("value", actualPrice)
        bundleE.putParcelableArrayList(
            "items",
            bundleArray
        )
        bundleE.putBoolean("debug_mode", !isProduction())
        firebaseAnalytics.logEvent(
            "purchase",
            bundleE
        )

        val dataMap = HashMap<String, String?>();
        dataMap["ce.evType"] = "event"
        dataMap["ce.evlabel"] = "\u7d50\u5e33"
        dataMap["ce.evTransactionId"] = id
        dataMap["ce.evPage"] = currentScreenName
        dataMap["ce.evCurrency"] = "TWD"
        dataMap["ce.evPrice"] = "$actualPrice"
        dataMap["ce.sessionID"] = App.instance.tracker?.sessionId
        dataMap["ce.appID"] = appID
        // Read from the tracker like the other Adobe calls, so it is null when no tracker exists.
        dataMap["ce.fetuid"] = App.instance.tracker?.memberId

        MobileCore.trackAction("purchase", dataMap)
    }
}
