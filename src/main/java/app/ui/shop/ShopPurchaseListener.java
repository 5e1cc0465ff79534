package app.ui.shop;

import com.google.android.material.tabs.TabLayoutMediator;

import pl.weldevo.drumloops.shop.shop.ShopFragment;

/**
 * Holds the shop fragment together with a fixed flag: a tab configuration shell without its method.
 */
public abstract class ShopPurchaseListener implements TabLayoutMediator.TabConfigurationStrategy {
    public final ShopFragment shopFragment;
    public final boolean flag;

    public ShopPurchaseListener(ShopFragment shopFragment, boolean flag) {
        this.shopFragment = shopFragment;
        this.flag = flag;
    }
}
