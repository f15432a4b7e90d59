// Stand-in for the maker's SDK enums (not served by a registry).
package com.bafenyi.zh.bafenyilib.util;

public class Enum {
    public enum ShowUpdateType {ShowUpdateTypeNone, ShowUpdateTypeNormal, ShowUpdateTypeForceUpdate}

    public enum ShowActiveWindowType {ShowActiveWindowTypeNone, ShowActiveWindowTypeScore, ShowActiveWindowTypeShare}

    public enum UrlType {UrlTypeFeedBack, UrlTypeMoreApp}
}
