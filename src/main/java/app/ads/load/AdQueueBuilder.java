package app.ads.load;

import app.ad.config.AdItem;
import app.ad.config.AdUnitConfig;
import app.ad.config.PlacementConfig;
import app.ad.runtime.SdkState;

import com.cybeno.sdk.api.CqSdk;

import java.util.Comparator;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

public class AdQueueBuilder {

    /**
     * Builds the order in which slots are tried for one placement, and an unknown id gives an
     * empty queue. Each slot's order equals its creation number, so slots come out in the order
     * built: flowCount rounds over the units, with flowSubCount copies of each eligible unit.
     * Example: flowCount 2, units A and B, flowSubCount 1 gives A, B, A, B.
     */
    public static Queue<AdItem> buildQueue(String id) {
        int seq = 0;
        Comparator<AdItem> comparator = Comparator.comparingInt(o -> o.order);
        Queue<AdItem> queue = new PriorityQueue<>(10, comparator);
        PlacementConfig placement = findPlacement(id);
        if (placement == null) {
            return queue;
        }
        AdItem lastAdInfo = null;
        for (int page = 0; page < SdkState.getFlowCount(); ++page) {
            for (AdUnitConfig unit : placement.units) {
                if (placement.scene == CqSdk.SCENE_REWARD && isExcludedByChannel(unit)) {
                    continue;
                }
                if (placement.scene == CqSdk.SCENE_INTERSTITIAL && isExcludedByType(unit)) {
                    continue;
                }
                // A unit is used only if its channel was initialised and is not excluded.
                if (!SdkState.getInitedChannels().contains(unit.channel)) {
                    continue;
                }
                // 如果渠道被排除，则跳过
                if (SdkState.getExcludedChannels().contains(unit.channel)) {
                    continue;
                }
                for (int i = 0; i < SdkState.getFlowSubCount(); ++i) {
                    lastAdInfo = createSlot(placement, unit, seq++);
                    // Every slot gets this error marker except the last one built, which is
                    // cleared below.
                    lastAdInfo.filteredEvents.add("adp_on_error");
                    queue.add(lastAdInfo);
                }
            }
        }
        // Null when no unit passed the filters.
        if (lastAdInfo != null) {
            lastAdInfo.filteredEvents.clear();
        }
        return queue;
    }

    /**
     * With a nonzero orientation, scene 3 keeps channel 1 units and units whose orientation
     * equals it.
     */
    public static boolean isExcludedByChannel(AdUnitConfig unit) {
        return SdkState.getOrientation() != CqSdk.ORIENTATION_UNSPECIFIED && unit.channel != CqSdk.CH_GDT && unit.orientation != SdkState.getOrientation();
    }

    /**
     * Throws NullPointerException for a null id.
     */
    public static PlacementConfig findPlacement(String id) {
        PlacementConfig found = null;
        for (Map.Entry<String, PlacementConfig> entry : SdkState.getPlacements().entrySet()) {
            if (id.equals(entry.getKey())) {
                found = entry.getValue();
            }
        }
        return found;
    }

    /**
     * With a nonzero orientation, scene 5 drops channel 5 units whose orientation differs from
     * it.
     */
    public static boolean isExcludedByType(AdUnitConfig unit) {
        return SdkState.getOrientation() != CqSdk.ORIENTATION_UNSPECIFIED && unit.channel == CqSdk.CH_GROMORE && unit.orientation != SdkState.getOrientation();
    }

    // Helper to create an AdItem instance
    public static AdItem createSlot(PlacementConfig placement, AdUnitConfig unit, int seq) {
        AdItem slot = new AdItem();
        slot.id = String.valueOf(placement.id);
        slot.adType = placement.scene;
        slot.verifyUrl = placement.verifyUrl;
        slot.appId = unit.appId;
        slot.appName = unit.appName;
        slot.appKey = unit.appKey;
        slot.placementId = unit.placementId;
        slot.unitId = unit.unitId;
        slot.channel = unit.channel;
        slot.orientation = unit.orientation;
        // Each slot gets its own retry counter, starting at the configured maximum.
        slot.retries = new AtomicInteger(SdkState.getMaxRetry());
        slot.order = seq;
        slot.extra = SdkState.getExtra();
        return slot;
    }
}
