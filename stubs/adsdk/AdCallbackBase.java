/* Stand-in for the ad SDK's load callback base (no network). */
package adsdk;

import i4.m_2;

/**
 * b(ad) is called with the loaded ad, a(error) when a load fails (the stand-in never fails).
 */
public abstract class AdCallbackBase<T> {

    public abstract void b(T ad);

    public abstract void a(m_2 error);
}
