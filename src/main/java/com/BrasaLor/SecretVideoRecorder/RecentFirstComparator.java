/*
 * Reuses the parent's time snapshot but swaps the arguments, so larger, newer times sort first: a,
 * c, b.
 */
package com.BrasaLor.SecretVideoRecorder;

/**
 * Orders the listed file names by their recording time, newest first.
 */
public class RecentFirstComparator extends OldestFirstComparator {

	public RecentFirstComparator(Filesview_lollipop activity) {
		super(activity);
	}

	@Override
	public int compare(String first, String second) {
		return super.compare(second, first);
	}
}
