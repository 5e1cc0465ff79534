// Stand-in for the Huawei HMS Ads SDK's PermissionEntity (the SDK is not served): a permission
// row's name and its type (0 a group heading, 1 a permission in it).
package com.huawei.openalliance.ad.inter.data;

public class PermissionEntity {
    private final String name;
    private final int type;

    public PermissionEntity(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String m() {
        return name;
    }

    public int n() {
        return type;
    }
}
