package uts.sdk.modules.xxXXPermissions;

public final class R {
    private R() {}
}
