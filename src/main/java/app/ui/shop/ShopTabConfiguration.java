/*
 * Abstract tab strategy that gives subclasses the shop fragment and the sale-time flag;
 * TabLayoutMediator calls the subclass's onConfigureTab for each tab, and both values stay fixed
 * after construction.
 */
package app.ui.shop;

import com.google.android.material.tabs.TabLayoutMediator;

import pl.weldevo.drumloops.shop.shop.ShopFragment;

/**
 * The shop's tab configuration: the shop fragment together with whether it is sale time; a shell
 * without its method.
 */
public abstract class ShopTabConfiguration implements TabLayoutMediator.TabConfigurationStrategy {
    public final ShopFragment shopFragment;
    public final boolean isSaleTime;

    public ShopTabConfiguration(ShopFragment shopFragment, boolean isSaleTime) {
        this.shopFragment = shopFragment;
        this.isSaleTime = isSaleTime;
    }
}
