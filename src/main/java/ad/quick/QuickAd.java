/*
 * Common contract for one ad request that starts itself through tryExecute.
 */
package ad.quick;

public interface QuickAd {
    void tryExecute();
}
