package app.ui.shop;

import f.d.b.e.y.e_2;

import pl.weldevo.drumloops.shop.shop.ShopFragment;

/**
 * Holds the shop fragment together with a fixed flag.
 */
public final class ShopPurchaseListener implements e_2.b {
    public final ShopFragment shopFragment;
    public final boolean flag;

    public ShopPurchaseListener(ShopFragment shopFragment, boolean flag) {
        this.shopFragment = shopFragment;
        this.flag = flag;
    }
}
