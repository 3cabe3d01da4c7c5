/*
 * Turns taps on a search result's call, email and web actions into analytics tags. Each handler
 * names its action and passes the result to dispatchClick, which builds a JSON payload for listing
 * results and hands it to the TagSink. One random session ID per instance is stamped on every
 * payload, together with the device ID given at construction.
 */
package com.sysator.common.services.analytics;

import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.sysator.common.services.search2.SearchResult;
import com.sysator.common.services.listing.ListingResult;

public class ListingClickTagger extends TagBase {

    /**
     * Generated once when the object is created, so all tags from one instance share it, and a new
     * instance starts a new session.
     */
    private final String sessionId = UUID.randomUUID().toString();

    private final TagSink tagSink;
    private final String deviceId;

    /**
     * The action strings are the same text as the labels of EventType.CLICKTOCALL, CLICKTOEMAIL
     * and CLICKTOWEB.
     */
    @Override public void onClickToCall(SearchResult searchResult) {
        this.dispatchClick("ClickToCall", searchResult);
    }

    @Override public void onClickToEmail(SearchResult searchResult) {
        this.dispatchClick("ClickToEmail", searchResult);
    }

    @Override public void onClickToWeb(SearchResult searchResult) {
        this.dispatchClick("ClickToWeb", searchResult);
    }

    public ListingClickTagger(TagSink tagUrl, String deviceId) {
        this.tagSink = tagUrl;
        this.deviceId = deviceId;
    }

    /**
     * Only ListingResult carries the listing and category IDs the payload needs; any other
     * SearchResult is dropped without output. The action names the tag.
     */
    private void dispatchClick(String action, SearchResult searchResult) {
        if (searchResult instanceof ListingResult) {
            // A result without a category gives no payload, and nothing is passed to tagSink.
            final String payload = this.buildClickJson((ListingResult)searchResult);
            if (payload != null) {
                this.tagSink.send(action, payload);
            }
        }
    }

    /**
     * Returns null when the category ID is null or empty, or when a put throws. Otherwise it
     * returns a flat JSON object with OS fixed to Android. A null listing ID or device ID leaves
     * that key out, because JSONObject.put with a null value removes the key.
     */
    private String buildClickJson(ListingResult listingResult) {
        if (TextUtils.isEmpty(listingResult.getCategoryId())) {
            return null;
        } else {
            try {
                JSONObject root = new JSONObject();
                root.put("ListingID", listingResult.getId());
                root.put("CategoryID", listingResult.getCategoryId());
                root.put("SessionID", this.sessionId);
                root.put("DeviceID", this.deviceId);
                root.put("OS", "Android");
                root.put("OSVersion", Build.VERSION.RELEASE);
                return root.toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }

}
