// Stand-in for the Facebook Audience Network SDK: no ad network is reachable here, so every load
// serves a plain placeholder ad, later on the main thread. Only the members the app calls.
package com.facebook.ads;

public class AdError {
}
