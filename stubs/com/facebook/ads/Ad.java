// Stand-in for the Audience Network SDK's ad type, which cannot run here.
package com.facebook.ads;

public interface Ad {
}
