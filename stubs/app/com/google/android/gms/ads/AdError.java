// Stand-in for Google Mobile Ads (not served here): the reason a full-screen ad did not show,
// which the app does not read.
package com.google.android.gms.ads;

public class AdError {
}
