// Stand-in for JD Kepler: extra parameters sent with an opened page (none are set here).
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
