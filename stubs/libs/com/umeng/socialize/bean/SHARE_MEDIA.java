// Stand-in for Umeng share (com.umeng.socialize.bean.SHARE_MEDIA), an outside share / sign-in
// service that no package registry serves: the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, SINA
}
