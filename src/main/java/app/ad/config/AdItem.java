/*
 * A mutable record with public fields and no checks. Only retries and filteredEvents are
 * initialised, so every other reference field starts as null and every number starts at 0.
 */
package app.ad.config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One waterfall slot: a placement's unit as AdQueueBuilder.createSlot fills it.
 */
public class AdItem {

    // 广告位ID
    public String id;
    // 广告场景
    public int adType;
    public String verifyUrl;
    // 广告厂商的APP_ID、APP_NAME、APP_KEY
    public String appId;
    public String appName;
    public String appKey;
    // 广告厂商的广告位ID
    public String placementId;
    public String unitId;
    public int channel;
    public int orientation;
    /**
     * Atomic, so increments made from different threads are not lost.
     */
    public AtomicInteger retries = new AtomicInteger();
    // Position in the waterfall; lower is tried first.
    public int order;
    public String extra;
    // Event names that are not reported for this slot.
    public List<String> filteredEvents = new ArrayList<>();
    // The slots tried before this one, as "c#channel,p#placement;" entries.
    public String history;
}
