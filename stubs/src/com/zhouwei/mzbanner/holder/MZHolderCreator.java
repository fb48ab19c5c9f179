// Stand-in for com.zhouwei.mzbanner.holder.MZHolderCreator of the MZBannerView library (not served here).
package com.zhouwei.mzbanner.holder;

/**
 * Makes one holder per banner page.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
