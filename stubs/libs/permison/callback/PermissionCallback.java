// Stand-in for the unidentified "permison" runtime-permission helper library (not served by any
// package registry): the answer to one PermissionUtil request.
package permison.callback;

public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
