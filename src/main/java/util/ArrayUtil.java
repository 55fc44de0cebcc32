/*
 * Holds a lower-bound binary search over sorted long arrays.
 */
package util;

/**
 * Searches in sorted arrays.
 */
public final class ArrayUtil {

	/**
	 * Returns the index of the first element at or above {@code value} ({@code inclusive}) or above it, which is
	 * {@code array.length} when there is none; with {@code stayInBounds}, at most the last index.
	 */
	public static int binarySearch(long[] array, long value, boolean inclusive, boolean stayInBounds) {
		int low = 0;
		int high = array.length;
		while (low < high) {
			// The unsigned shift keeps the midpoint right even if low + high overflows int.
			int mid = (low + high) >>> 1;
			if (array[mid] < value || (!inclusive && array[mid] == value)) {
				low = mid + 1;
			} else {
				high = mid;
			}
		}
		// For example, in {10, 20, 30}, a search for 20 gives 1 inclusive and 2 exclusive. A
		// search for 35 gives 3, or 2 with stayInBounds. An empty array gives -1 with
		// stayInBounds.
		return stayInBounds ? Math.min(array.length - 1, low) : low;
	}
}
