package app.ads.download;

/**
 * 权限弹窗的宿主接口
 */
public interface PermissionDialogHost {
}
