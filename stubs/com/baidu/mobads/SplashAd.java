// Stand-in for the Baidu ad SDK's splash ad: only the type that LogoActivity declares. No ad is shown.
package com.baidu.mobads;

public class SplashAd {
}
