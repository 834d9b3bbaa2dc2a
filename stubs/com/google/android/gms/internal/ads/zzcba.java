// Stand-in for the Google Mobile Ads SDK class of this name, written for this project: it holds
// only what TaskChainer uses.
package com.google.android.gms.internal.ads;

/**
 * A payload a task processes.
 */
public class zzcba {
}
