// Stand-in for TakePhoto (com.jph.takephoto.permission.InvokeListener), which no package registry
// serves: the screen's hook that decides, per TakePhoto call, whether it may run now.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
