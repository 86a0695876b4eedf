/*
 * Models a test case as an int array, read whole or written one index at a time.
 */
package com.fc.testObject;

public interface TestCase {
	public int[] getData();

	public void set(int index, int value);
}
