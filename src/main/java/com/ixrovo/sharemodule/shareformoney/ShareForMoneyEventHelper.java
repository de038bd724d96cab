/*
 * Sends analytics events for the share-for-money flow, with one public method per event, each
 * passing a fixed event name to send. send puts the item id under "spu_id" and, when given, the
 * extra string under "source", then hands the map to the PajkComponetEventHelper singleton. The
 * methods keep no state and need no call order.
 */
package com.ixrovo.sharemodule.shareformoney;

import android.content.Context;

import com.ixrovo.androidtools.dataanalyze.PajkComponetEventHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Every method takes the item id. Only onPostClick also takes an extra string of parameters (the share source).
 * The events' names are not in the tree: the named ones report under their own names (onOptionClick
 * under "share_for_money_d"), the rest under "share_for_money_" plus their letter.
 */
public class ShareForMoneyEventHelper {

    /**
     * A null otherParams leaves the "source" key out instead of sending null, and the id is stored
     * boxed as a Long. Example: onPostClick(ctx, 42, "x") sends "share_for_money_post_click" with
     * spu_id 42 and source "x".
     */
    public static void send(Context context, String event, long itemId, String otherParams) {
        Map<String, Object> params = new HashMap<>();
        params.put("spu_id", itemId);
        if (otherParams != null) {
            params.put("source", otherParams);
        }
        PajkComponetEventHelper.getInstance().sendEvent(context, event, params);
    }

    public static void onMaterialPageShow(Context context, long itemId) {
        send(context, "share_for_money_material_show", itemId, null);
    }

    public static void onPostDialogShow(Context context, long itemId) {
        send(context, "share_for_money_post_dialog_show", itemId, null);
    }

    public static void onCopyClick(Context context, long itemId) {
        send(context, "share_for_money_copy_click", itemId, null);
    }

    public static void onOptionClick(Context context, long itemId) {
        send(context, "share_for_money_d", itemId, null);
    }

    public static void onPostClick(Context context, long itemId, String otherParams) {
        send(context, "share_for_money_post_click", itemId, otherParams);
    }

    public static void f(Context context, long itemId) {
        send(context, "share_for_money_f", itemId, null);
    }

    public static void g(Context context, long itemId) {
        send(context, "share_for_money_g", itemId, null);
    }

    public static void h(Context context, long itemId) {
        send(context, "share_for_money_h", itemId, null);
    }

    public static void i(Context context, long itemId) {
        send(context, "share_for_money_i", itemId, null);
    }

    public static void j(Context context, long itemId) {
        send(context, "share_for_money_j", itemId, null);
    }

    public static void k(Context context, long itemId) {
        send(context, "share_for_money_k", itemId, null);
    }

    public static void l(Context context, long itemId) {
        send(context, "share_for_money_l", itemId, null);
    }

    public static void m(Context context, long itemId) {
        send(context, "share_for_money_m", itemId, null);
    }

    public static void n(Context context, long itemId) {
        send(context, "share_for_money_n", itemId, null);
    }

}
